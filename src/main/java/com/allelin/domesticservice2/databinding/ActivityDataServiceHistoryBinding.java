/*
 * Holds the view references for a screen with a back ImageView, an SHSwipeRefreshLayout and an
 * SHListView inside an outer LinearLayout. Each static inflate and bind overload reaches the
 * constructor, which maps the inflated tree into four slots and stores the views as fields. No
 * variables are bound, so executeBindings only clears the pending flag that invalidateAll sets.
 */
package com.allelin.domesticservice2.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.allelin.domesticservice2.R;
import com.scu.miomin.shswiperefresh.core.SHSwipeRefreshLayout;
import com.scu.miomin.shswiperefresh.view.SHListView;

public class ActivityDataServiceHistoryBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Assigns slot 1 to the back image, slot 2 to the refresh layout and slot 3 to the
        // SHListView held as recyclerView; slot 0 holds the outer LinearLayout.
        sViewsWithIds.put(R.id.id_iv_back, 1);
        sViewsWithIds.put(R.id.refreshLayout, 2);
        sViewsWithIds.put(R.id.recyclerView, 3);
    }

    @NonNull
    public final ImageView idIvBack;
    @NonNull
    public final LinearLayout idLlMain;
    @NonNull
    public final SHListView recyclerView;
    @NonNull
    public final SHSwipeRefreshLayout refreshLayout;
    /**
     * Starts with every bit set; the constructor's invalidateAll narrows it to 1, and
     * executeBindings resets it to 0.
     */
    private long mDirtyFlags = -1L;

    public ActivityDataServiceHistoryBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The count 4 is slot 0 plus the three mapped ids; sIncludes is null because nothing is
        // included.
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);

        this.idIvBack = (ImageView) bindings[1];
        this.idLlMain = (LinearLayout) bindings[0];
        // Clears the marker tag that located the outer layout, now that idLlMain holds it.
        this.idLlMain.setTag(null);
        this.recyclerView = (SHListView) bindings[3];
        this.refreshLayout = (SHSwipeRefreshLayout) bindings[2];
        this.setRootTag(root);

        // Marks the binding dirty and schedules the first rebind.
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
        synchronized (this) {
            // Returns true from construction or from any invalidateAll until executeBindings runs.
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

        // Resets the flags under the lock that invalidateAll uses; there are no view values to
        // write.
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ActivityDataServiceHistoryBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup root,
            boolean attachToParent) {
        // Inflates into the given parent with the default component; the view is added to root
        // only when attachToParent is true.
        return android.databinding.DataBindingUtil
                .<ActivityDataServiceHistoryBinding>inflate(
                        inflater,
                        com.allelin.domesticservice2.R.layout.activity_data_service_history,
                        root,
                        attachToParent,
                        DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityDataServiceHistoryBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup root,
            boolean attachToParent,
            @Nullable android.databinding.DataBindingComponent component) {
        return android.databinding.DataBindingUtil
                .<ActivityDataServiceHistoryBinding>inflate(
                        inflater,
                        com.allelin.domesticservice2.R.layout.activity_data_service_history,
                        root,
                        attachToParent,
                        component);
    }

    @NonNull
    public static ActivityDataServiceHistoryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(
                inflater,
                DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityDataServiceHistoryBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable android.databinding.DataBindingComponent component) {
        // Inflates detached with a null parent, then hands the root to bind for the tag check and
        // construction.
        return bind(
                inflater.inflate(R.layout.activity_data_service_history,
                        null,
                        false),
                component);
    }

    @NonNull
    public static ActivityDataServiceHistoryBinding bind(@NonNull View view) {
        return bind(
                view,
                DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityDataServiceHistoryBinding bind(
            @NonNull View view,
            @Nullable android.databinding.DataBindingComponent component) {
        // Throws for any view that lacks this layout's root marker tag and reports the tag it
        // found, so a view from another layout cannot be bound here.
        if (!"layout/activity_data_service_history_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityDataServiceHistoryBinding(component, view);
    }
}
