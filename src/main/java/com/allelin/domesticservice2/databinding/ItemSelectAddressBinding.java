/*
 * Binds the item_select_address layout, exposing one text view and a nested binding for an
 * included horizontal line layout. The constructor maps three slots: the root container in slot 0,
 * the included binding in slot 1, and the text view, found by id, in slot 2. The parent declares
 * no variables and forwards invalidation, pending checks, lifecycle owner and execution to the
 * nested binding, so the two rebind together.
 */
package com.allelin.domesticservice2.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.allelin.domesticservice2.R;

public class ItemSelectAddressBinding extends ViewDataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The include table has three slots. The root view at slot 0 holds view_line_h, and that
        // nested binding goes into slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0, 
            new String[] {"view_line_h"},
            new int[] {1},
            new int[] {R.layout.view_line_h});
        // Only the text view is found by id, at slot 2.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.text, 2);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout containerLayout;
    @Nullable
    private final com.allelin.domesticservice2.databinding.ViewLineHBinding lineH;
    @NonNull
    public final android.widget.TextView text;

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    public ItemSelectAddressBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The count 3 gives slots 0 through 2.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.lineH = (com.allelin.domesticservice2.databinding.ViewLineHBinding) bindings[1];
        // Registers the included binding as a child, so it is treated as part of this binding.
        setContainedBinding(this.lineH);
        this.containerLayout = (android.widget.LinearLayout) bindings[0];
        // Clears the root container's binding tag once it is captured.
        this.containerLayout.setTag(null);
        this.text = (android.widget.TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any earlier flags with 0x1, which marks this binding as pending until
                // the next pass.
                mDirtyFlags = 0x1L;
        }
        // Cascades the invalidation, so the included line is also scheduled.
        lineH.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Returns true when only the nested binding has pending work, even if this binding's own
        // flags are zero.
        if (lineH.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable android.arch.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Shares the same owner with the nested binding.
        lineH.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and zeroing happen under one lock, so an invalidateAll that runs after this
            // block leaves the binding pending again.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // This binding has no values of its own, so its pass consists of running the included line
        // binding.
        executeBindingsOn(lineH);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    @NonNull
    public static ItemSelectAddressBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemSelectAddressBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates detached with a null parent, then checks the root tag in bind.
        return bind(inflater.inflate(R.layout.item_select_address, null, false), bindingComponent);
    }

    @NonNull
    public static ItemSelectAddressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemSelectAddressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ItemSelectAddressBinding>inflate(inflater, R.layout.item_select_address, parent, attachToParent, bindingComponent);
    }

    @NonNull
    public static ItemSelectAddressBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemSelectAddressBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // A root with a null or different tag throws a RuntimeException that shows the tag it
        // found.
        if (!"layout/item_select_address_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemSelectAddressBinding(bindingComponent, view);
    }
}
