package com.allelin.domesticservice2.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.allelin.domesticservice2.R;

/**
 * Binding for the view_line_h layout. It declares no variables and no bound expressions, so it
 * only holds the root view.
 */
public class ViewLineHBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    @NonNull
    private final android.view.View mboundView0;

    public ViewLineHBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        super(bindingComponent, root, 0);
        // One slot is collected: index 0 is the root, which carries the tag
        // "layout/view_line_h_0". With no includes and no id map, nothing else is mapped.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.view.View) bindings[0];
        // The root's tag held the layout marker that bind() checks. It is cleared here, and
        // setRootTag then stores this binding on the root, so the same view cannot pass bind() a
        // second time.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules a first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only flag bit 0 exists (see the flag mapping), so "everything dirty" is 0x1
                // here. This replaces the all-ones starting value of the field.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true between invalidateAll() and the next executeBindings().
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // There are no variables, so every id is reported as set and the value is ignored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observed fields, so a field change never causes a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are read and cleared under the same lock as invalidateAll(). A concurrent
        // invalidation is either picked up here or stays set for the next pass. Nothing is
        // applied, so clearing is the only effect.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
    /**
     * Inflates the view hierarchy represented by this binding.
     * 
     * @param inflater Inflater used to inflate the view hierarchy.
     * @return An instance of this binding.
     */
    @NonNull
    public static ViewLineHBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates the view hierarchy represented by this binding.
     * 
     * @param inflater Inflater used to inflate the view hierarchy.
     * @param bindingComponent The binding component, if there is one. (May be null.)
     * @return An instance of this binding.
     */
    @NonNull
    public static ViewLineHBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent, so no parent layout params are applied. bind() then checks the
        // tag.
        return bind(inflater.inflate(R.layout.view_line_h, null, false), bindingComponent);
    }

    /**
     * Inflates the view hierarchy represented by this binding.
     * 
     * @param inflater Inflater used to inflate the view hierarchy.
     * @param root The parent for the view hierarchy. (May be null.)
     * @param attachToRoot {@code true} to attach the view hierarchy to the parent. {@code false} otherwise.
     * @return An instance of this binding.
     */
    @NonNull
    public static ViewLineHBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates the view hierarchy represented by this binding.
     * 
     * @param inflater Inflater used to inflate the view hierarchy.
     * @param root The parent for the view hierarchy. (May be null.)
     * @param attachToRoot {@code true} to attach the view hierarchy to the parent. {@code false} otherwise.
     * @param bindingComponent The binding component, if there is one. (May be null.)
     * @return An instance of this binding.
     */
    @NonNull
    public static ViewLineHBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ViewLineHBinding>inflate(inflater, R.layout.view_line_h, root, attachToRoot, bindingComponent);
    }

    /**
     * Binds to the given root.
     * @param root The root must have the layout or included layout being bound to.
     * @return An instance of this binding; throws if the layout does not match.
     */
    @NonNull
    public static ViewLineHBinding bind(@NonNull android.view.View root) {
        return bind(root, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    /**
     * Binds to the given root.
     * @param root The root must have the layout or included layout being bound to.
     * @param bindingComponent The binding component, if there is one. (May be null.)
     * @return An instance of this binding; throws if the layout does not match.
     */
    @NonNull
    public static ViewLineHBinding bind(@NonNull android.view.View root, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag. Any other view throws, and so does a view that is
        // already bound, because the constructor cleared its tag.
        if (!"layout/view_line_h_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new ViewLineHBinding(bindingComponent, root);
    }
    // {"className":"ViewLineHBinding","indices":{"_all":[0],"view_line_h":[0],"view_line_h_0":[0]},"isFinal":true,"layout":"view_line_h","listenerSet":[],"listeners":[],"namedIncludes":[],"variables":[]}
}
