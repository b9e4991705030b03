/*
 * Gives typed access to the views of the activity_order_wait_activiy layout: a back image, a
 * title, a find-order button, a swipe-refresh layout holding a list, and panels for the has-data,
 * no-data and not-logged-in states. Callers use one of the inflate or bind factories, which check
 * the root tag before the constructor runs. The constructor has mapBindings fill nine slots and
 * casts each slot into a field. mDirtyFlags, guarded by the object's lock, is set by
 * invalidateAll, read by hasPendingBindings and cleared by executeBindings.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allelin.domesticservice2.R;
import com.scu.miomin.shswiperefresh.core.SHSwipeRefreshLayout;
import com.scu.miomin.shswiperefresh.view.SHListView;

public class ActivityOrderWaitActiviyBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    public final Button idBtnFindNewOrder;
    @NonNull
    public final ImageView idIvBack;
    @NonNull
    public final LinearLayout idLlHasData;
    @NonNull
    public final LinearLayout idLlNoData;
    @NonNull
    public final LinearLayout idLlNotlogin;
    @NonNull
    public final SHListView list;
    /**
     * Any non-zero value means a bind pass is pending; every access to it is made under the
     * object's lock.
     */
    private long mDirtyFlags = -1;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final SHSwipeRefreshLayout refreshLayout;
    @NonNull
    public final TextView tvTitle;

    static {
        sViewsWithIds.put(R.id.id_iv_back, 2);
        sViewsWithIds.put(R.id.id_btn_find_new_order, 3);
        sViewsWithIds.put(R.id.tv_title, 4);
        sViewsWithIds.put(R.id.id_ll_hasData, 5);
        sViewsWithIds.put(R.id.refreshLayout, 6);
        sViewsWithIds.put(R.id.list, 7);
        sViewsWithIds.put(R.id.id_ll_notlogin, 8);
    }

    /**
     * Passing 0 to super registers no observable local fields.
     */
    public ActivityOrderWaitActiviyBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The count 9 must cover every slot index used below, from 0 to 8; a smaller value would
        // leave the casts reading past the array.
        Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.idBtnFindNewOrder = (Button) bindings[3];
        this.idIvBack = (ImageView) bindings[2];
        this.idLlHasData = (LinearLayout) bindings[5];
        this.idLlNoData = (LinearLayout) bindings[1];
        // The binding tag was needed only so that mapBindings could find this view, so it is
        // cleared here.
        this.idLlNoData.setTag(null);
        this.idLlNotlogin = (LinearLayout) bindings[8];
        this.list = (SHListView) bindings[7];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.refreshLayout = (SHSwipeRefreshLayout) bindings[6];
        this.tvTitle = (TextView) bindings[4];
        // Stores this binding on the root view for later lookup from that view.
        setRootTag(root);
        // Schedules the first bind pass.
        invalidateAll();
    }

    /**
     * Sets the flag under the lock, then requests a rebind outside it so that the scheduling work
     * does not hold the lock.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    /**
     * Only this binding's own flag is checked, since nothing is nested.
     */
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * Clears the flag under the lock; no view properties are set, because the layout has no
     * binding expressions.
     */
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ActivityOrderWaitActiviyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Falls back to the default DataBindingComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityOrderWaitActiviyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The layout id tells DataBindingUtil which binding class to build, and attachToRoot
        // decides whether the view is added to root.
        return DataBindingUtil.inflate(inflater, R.layout.activity_order_wait_activiy, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityOrderWaitActiviyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityOrderWaitActiviyBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // A null parent means the root element's layout params are ignored; bind then validates
        // the tag.
        return bind(inflater.inflate(R.layout.activity_order_wait_activiy, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityOrderWaitActiviyBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityOrderWaitActiviyBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only the tag layout/activity_order_wait_activiy_0 is accepted; a null or different tag
        // throws, and the message includes the tag found.
        if ("layout/activity_order_wait_activiy_0".equals(view.getTag())) {
            return new ActivityOrderWaitActiviyBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for any variable id without storing the value.
        return true;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields, no change can trigger a rebind.
        return false;
    }
}
