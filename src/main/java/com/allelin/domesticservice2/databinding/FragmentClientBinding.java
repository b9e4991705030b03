/*
 * Binds the fragment_client layout to typed view references, so callers can reach its buttons,
 * sort row, swipe-refresh container and list without view lookups. The inflate overloads and bind
 * all end in the constructor. The constructor maps the view tree once into a ten-slot array and
 * copies each slot into a final field. The layout declares no variables, so the dirty-flag cycle
 * only records and then clears a pending state.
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

public class FragmentClientBinding extends ViewDataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps each view id to its slot in the bindings array, covering slots 2 to 9. Slots 0 and
        // 1 are absent from this table, so they are located through their binding tags instead.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.id_btn_select_city, 2);
        sViewsWithIds.put(R.id.btnAdd, 3);
        sViewsWithIds.put(R.id.id_ll_hasData, 4);
        sViewsWithIds.put(R.id.id_ll_sort, 5);
        sViewsWithIds.put(R.id.id_tv_sort, 6);
        sViewsWithIds.put(R.id.swipeRefreshLayout, 7);
        sViewsWithIds.put(R.id.list, 8);
        sViewsWithIds.put(R.id.id_ll_notlogin, 9);
    }
    // views
    @NonNull
    public final android.widget.TextView btnAdd;
    @NonNull
    public final android.widget.TextView idBtnSelectCity;
    @NonNull
    public final android.widget.LinearLayout idLlClient;
    @NonNull
    public final android.widget.LinearLayout idLlHasData;
    @NonNull
    public final android.widget.LinearLayout idLlNoData;
    @NonNull
    public final android.widget.LinearLayout idLlNotlogin;
    @NonNull
    public final android.widget.LinearLayout idLlSort;
    @NonNull
    public final android.widget.TextView idTvSort;
    @NonNull
    public final com.scu.miomin.shswiperefresh.view.SHListView list;
    @NonNull
    public final com.scu.miomin.shswiperefresh.core.SHSwipeRefreshLayout swipeRefreshLayout;

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    public FragmentClientBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The count 10 sizes the array for slots 0 through 9, which matches the highest index read
        // below.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.btnAdd = (android.widget.TextView) bindings[3];
        this.idBtnSelectCity = (android.widget.TextView) bindings[2];
        // Slot 0 is the root layout. Its binding tag is cleared once it is captured, and the same
        // is done for slot 1 just below.
        this.idLlClient = (android.widget.LinearLayout) bindings[0];
        this.idLlClient.setTag(null);
        this.idLlHasData = (android.widget.LinearLayout) bindings[4];
        this.idLlNoData = (android.widget.LinearLayout) bindings[1];
        this.idLlNoData.setTag(null);
        this.idLlNotlogin = (android.widget.LinearLayout) bindings[9];
        this.idLlSort = (android.widget.LinearLayout) bindings[5];
        this.idTvSort = (android.widget.TextView) bindings[6];
        this.list = (com.scu.miomin.shswiperefresh.view.SHListView) bindings[8];
        this.swipeRefreshLayout = (com.scu.miomin.shswiperefresh.core.SHSwipeRefreshLayout) bindings[7];
        // Associates the root with this binding before the first rebind request is made.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so any earlier flags are replaced by the single flag
                // 0x1. Any nonzero value makes hasPendingBindings return true.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and zeroes the flags under the same lock that invalidateAll uses. With nothing to
        // bind, the only effect is that hasPendingBindings reports false until the next
        // invalidateAll.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    @NonNull
    public static FragmentClientBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentClientBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attachment, then passes the root through bind so its tag
        // is checked.
        return bind(inflater.inflate(R.layout.fragment_client, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentClientBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentClientBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<FragmentClientBinding>inflate(inflater, R.layout.fragment_client, parent, attachToParent, bindingComponent);
    }

    @NonNull
    public static FragmentClientBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentClientBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The literal is on the left, so a view with a null tag fails the check and throws here
        // instead of raising a NullPointerException.
        if (!"layout/fragment_client_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentClientBinding(bindingComponent, view);
    }
}
