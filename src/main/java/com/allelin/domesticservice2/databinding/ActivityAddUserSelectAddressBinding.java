/*
 * Holds the view references for a layout with a toolbar and a RecyclerView inside an outer
 * LinearLayout. Every static inflate and bind overload ends in the constructor, which maps the
 * inflated tree into a three-slot array and keeps the views as fields. The layout binds no
 * variables. The dirty-flag bookkeeping therefore only records that a rebind is pending, and
 * executeBindings has nothing to write.
 */
package com.allelin.domesticservice2.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.allelin.domesticservice2.R;

public class ActivityAddUserSelectAddressBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Assigns the toolbar to slot 1 and recyclerView to slot 2 of the array that mapBindings
        // fills; slot 0 holds the outer LinearLayout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.recyclerView, 2);
    }

    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final Toolbar toolbar;
    /**
     * Starts with every bit set. The constructor's invalidateAll narrows it to 1, and
     * executeBindings resets it to 0, which is the value hasPendingBindings tests.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public ActivityAddUserSelectAddressBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);

        // The count 3 covers slot 0 plus the two mapped ids; sIncludes is null because this layout
        // has no included layouts.
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);

        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the marker tag that located this view during mapping, now that the field holds
        // it.
        this.mboundView0.setTag(null);
        this.recyclerView = (RecyclerView) bindings[2];
        this.toolbar = (Toolbar) bindings[1];
        this.setRootTag(root);

        // Marks the binding dirty and schedules the first rebind, so hasPendingBindings reports
        // true until it runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Returns true from construction or from any invalidateAll until executeBindings resets
        // the flags.
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {

        // Resets the flags under the same lock that invalidateAll takes; with no bound variables,
        // clearing the flags is the only work.
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ActivityAddUserSelectAddressBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup root,
            boolean attachToParent) {
        // Inflates into the given parent through DataBindingUtil with the default component;
        // attachToParent decides whether the view is actually added to root.
        return android.databinding.DataBindingUtil
                .<ActivityAddUserSelectAddressBinding>inflate(
                        inflater,
                        com.allelin.domesticservice2.R.layout.activity_add_user_select_address,
                        root,
                        attachToParent,
                        DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityAddUserSelectAddressBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup root,
            boolean attachToParent,
            @Nullable android.databinding.DataBindingComponent component) {
        return android.databinding.DataBindingUtil
                .<ActivityAddUserSelectAddressBinding>inflate(
                        inflater,
                        com.allelin.domesticservice2.R.layout.activity_add_user_select_address,
                        root,
                        attachToParent,
                        component);
    }

    @NonNull
    public static ActivityAddUserSelectAddressBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(
                inflater,
                DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityAddUserSelectAddressBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable android.databinding.DataBindingComponent component) {
        // Inflates with no parent and without attaching, then sends the new root through bind for
        // the tag check and construction.
        return bind(
                inflater.inflate(R.layout.activity_add_user_select_address,
                        null,
                        false),
                component);
    }

    @NonNull
    public static ActivityAddUserSelectAddressBinding bind(@NonNull View view) {
        return bind(
                view,
                DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityAddUserSelectAddressBinding bind(
            @NonNull View view,
            @Nullable android.databinding.DataBindingComponent component) {
        // Rejects any view that does not carry this layout's root marker tag, for example a view
        // inflated from another layout, and the exception message reports the tag that was found.
        if (!"layout/activity_add_user_select_address_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityAddUserSelectAddressBinding(component, view);
    }
}
