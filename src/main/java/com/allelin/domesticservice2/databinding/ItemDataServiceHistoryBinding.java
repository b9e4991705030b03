/*
 * Binds the item_data_service_history layout, exposing its name, phone, time and content text
 * views plus a nested binding for an included horizontal line layout. The constructor maps six
 * slots, where slot 1 holds the included binding and slots 2 to 5 hold the text views found by id.
 * The parent forwards invalidation, pending checks, lifecycle owner and execution to the nested
 * binding, so both stay in step. No variables are declared, so the parent itself binds no values.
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

public class ItemDataServiceHistoryBinding extends ViewDataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The include table has six slots. The entry for the view at slot 0 says its single
        // included layout, view_line_h, goes into slot 1 as a nested binding.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0, 
            new String[] {"view_line_h"},
            new int[] {1},
            new int[] {R.layout.view_line_h});
        // Slots 2 to 5 are found by view id. Slot 0 is the root, and slot 1 comes from the include
        // table.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.name, 2);
        sViewsWithIds.put(R.id.phone, 3);
        sViewsWithIds.put(R.id.time, 4);
        sViewsWithIds.put(R.id.content, 5);
    }
    // views
    @NonNull
    public final android.widget.TextView content;
    @NonNull
    private final android.widget.LinearLayout containerLayout;
    @Nullable
    private final com.allelin.domesticservice2.databinding.ViewLineHBinding lineH;
    @NonNull
    public final android.widget.TextView name;
    @NonNull
    public final android.widget.TextView phone;
    @NonNull
    public final android.widget.TextView time;

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    public ItemDataServiceHistoryBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The count 6 gives slots 0 through 5.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.content = (android.widget.TextView) bindings[5];
        this.lineH = (com.allelin.domesticservice2.databinding.ViewLineHBinding) bindings[1];
        // Registers lineH as a child of this binding, so it is treated as part of this binding.
        setContainedBinding(this.lineH);
        this.containerLayout = (android.widget.LinearLayout) bindings[0];
        // Slot 0 is the root container. Its binding tag is cleared once it is captured.
        this.containerLayout.setTag(null);
        this.name = (android.widget.TextView) bindings[2];
        this.phone = (android.widget.TextView) bindings[3];
        this.time = (android.widget.TextView) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Cascades the invalidation, so the nested line layout is also marked dirty before this
        // binding requests a rebind.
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
        // Reports pending work if the nested binding still has some, even when this binding's own
        // flags are zero.
        if (lineH.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable android.arch.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the same owner to the nested binding, so both bindings share one owner.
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Runs the nested binding's pending work as part of this pass, so a single rebind of the
        // item also refreshes the line.
        executeBindingsOn(lineH);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    @NonNull
    public static ItemDataServiceHistoryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemDataServiceHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates detached with a null parent, then checks the root tag through bind.
        return bind(inflater.inflate(R.layout.item_data_service_history, null, false), bindingComponent);
    }

    @NonNull
    public static ItemDataServiceHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemDataServiceHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ItemDataServiceHistoryBinding>inflate(inflater, R.layout.item_data_service_history, parent, attachToParent, bindingComponent);
    }

    @NonNull
    public static ItemDataServiceHistoryBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemDataServiceHistoryBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // A null or different tag throws, so only a root tagged as this layout can be bound.
        if (!"layout/item_data_service_history_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemDataServiceHistoryBinding(bindingComponent, view);
    }
}
