/*
 * Binds a statistics layout to a DataServiceContent bean: three TextViews show the bean's
 * quantity, totalEstimate and countFinished, and four copies of view_line_h are included as child
 * bindings. setBean or invalidateAll sets a dirty bit and requests a rebind. executeBindings then
 * reads and clears the bits, formats the three ints as text and writes them only when bit 0x1 or
 * 0x2 is set. Each invalidate, pending-check, lifecycle-owner and execute step is also forwarded
 * to the four included bindings, so they refresh together with this one.
 */
package com.allelin.domesticservice2.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allelin.domesticservice2.R;
import com.allelin.domesticservice2.z.core.pojo.content.DataServiceContent;

public class ActivityDataCollectBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Eleven slots in all. The four view_line_h includes sit inside the LinearLayout in slot
        // 1, and their bindings fill slots 5 to 8.
        sIncludes = new ViewDataBinding.IncludedLayouts(11);
        sIncludes.setIncludes(1,
                new String[]{"view_line_h", "view_line_h", "view_line_h", "view_line_h"},
                new int[]{5, 6, 7, 8},
                new int[]{R.layout.view_line_h,
                        R.layout.view_line_h,
                        R.layout.view_line_h,
                        R.layout.view_line_h});
        // The back ImageView and the history LinearLayout go to slots 9 and 10, after the four
        // include slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.id_iv_back, 9);
        sViewsWithIds.put(R.id.llHistory, 10);
    }

    @NonNull
    public final ImageView idIvBack;
    @NonNull
    public final LinearLayout idLlMain;
    @NonNull
    public final LinearLayout llHistory;
    /**
     * Stays null until setBean is called; executeBindings then shows zeros.
     */
    @Nullable
    private DataServiceContent mBean;
    /**
     * Bit 0x1 means the bean changed and bit 0x2 means a full refresh. The initial value sets
     * every bit until the constructor's invalidateAll replaces it with 2.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final LinearLayout mboundView1;
    /**
     * Included view_line_h bindings; the constructor assigns all four before invalidateAll
     * dereferences them.
     */
    @Nullable
    private final ViewLineHBinding mboundView11; // included layout
    @Nullable
    private final ViewLineHBinding mboundView12; // included layout
    @Nullable
    private final ViewLineHBinding mboundView13; // included layout
    @Nullable
    private final ViewLineHBinding mboundView14; // included layout
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final TextView mboundView3;
    @NonNull
    private final TextView mboundView4;

    public ActivityDataCollectBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);

        this.idIvBack = (ImageView) bindings[9];
        this.idLlMain = (LinearLayout) bindings[0];
        this.idLlMain.setTag(null);
        this.llHistory = (LinearLayout) bindings[10];
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView11 = (ViewLineHBinding) bindings[5];
        // Registers the included binding as a child of this one, so it follows this binding's
        // rebinds.
        setContainedBinding(this.mboundView11);
        this.mboundView12 = (ViewLineHBinding) bindings[6];
        setContainedBinding(this.mboundView12);
        this.mboundView13 = (ViewLineHBinding) bindings[7];
        setContainedBinding(this.mboundView13);
        this.mboundView14 = (ViewLineHBinding) bindings[8];
        setContainedBinding(this.mboundView14);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);

        // Must stay after the four include fields are assigned, because invalidateAll calls into
        // each of them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets only the full-refresh bit, replacing any bean bit; executeBindings tests both
            // bits with one mask, so the result is the same.
            mDirtyFlags = 2;
        }
        mboundView11.invalidateAll();
        mboundView12.invalidateAll();
        mboundView13.invalidateAll();
        mboundView14.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // An included layout with pending work counts as pending for the whole binding, even when
        // this binding's own flags are 0.
        if (mboundView11.hasPendingBindings()) {
            return true;
        }
        if (mboundView12.hasPendingBindings()) {
            return true;
        }
        if (mboundView13.hasPendingBindings()) {
            return true;
        }
        if (mboundView14.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Variable id 1 is routed to setBean and must hold a DataServiceContent, or the cast
        // throws ClassCastException. Any other id returns false.
        if (1 == variableId) {
            setBean((DataServiceContent) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setBean(@Nullable DataServiceContent Bean) {
        this.mBean = Bean;
        synchronized (this) {
            // Sets the bean bit under the lock; notifyPropertyChanged then tells observers, and
            // requestRebind schedules executeBindings.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Nullable
    public DataServiceContent getBean() {
        return mBean;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the owner to each included binding too, so they share this binding's lifecycle.
        mboundView11.setLifecycleOwner(lifecycleOwner);
        mboundView12.setLifecycleOwner(lifecycleOwner);
        mboundView13.setLifecycleOwner(lifecycleOwner);
        mboundView14.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes a snapshot of the flags and clears them in one locked step, so a setBean that
        // arrives after this point sets a new bit and causes another rebind.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        DataServiceContent bean = mBean;
        java.lang.String beanTotalEstimateMboundView3 = null;
        java.lang.String beanQuantityMboundView2 = null;
        java.lang.String beanCountFinishedMboundView4 = null;
        int beanTotalEstimate = 0;
        int beanCountFinished = 0;
        int beanQuantity = 0;

        // Mask 0x3 covers both the bean bit and the full-refresh bit, so either one makes the
        // texts recompute.
        if ((dirtyFlags & 0x3L) != 0) {


            // A null bean leaves all three ints at 0, which produces "0", "0分" and "0小时". For
            // example, quantity 12, totalEstimate 85 and countFinished 3 give "12", "85分" and
            // "3小时".
            if (bean != null) {
                // read bean.totalEstimate
                beanTotalEstimate = bean.totalEstimate;
                // read bean.countFinished
                beanCountFinished = bean.countFinished;
                // read bean.quantity
                beanQuantity = bean.quantity;
            }


            // read bean.totalEstimate + "分"
            beanTotalEstimateMboundView3 = (beanTotalEstimate) + ("分");
            // read bean.countFinished + "小时"
            beanCountFinishedMboundView4 = (beanCountFinished) + ("小时");
            // read bean.quantity + ""
            beanQuantityMboundView2 = (beanQuantity) + ("");
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // Writes each text only in the same dirty case that computed it, so a rebind with no
            // bit set leaves the TextViews untouched.
            TextViewBindingAdapter.setText(this.mboundView2, beanQuantityMboundView2);
            TextViewBindingAdapter.setText(this.mboundView3, beanTotalEstimateMboundView3);
            TextViewBindingAdapter.setText(this.mboundView4, beanCountFinishedMboundView4);
        }
        // Runs whatever bindings are pending on each include, whatever this binding's own flags
        // were.
        executeBindingsOn(mboundView11);
        executeBindingsOn(mboundView12);
        executeBindingsOn(mboundView13);
        executeBindingsOn(mboundView14);
    }

    @NonNull
    public static ActivityDataCollectBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup root,
            boolean attachToParent) {
        return android.databinding.DataBindingUtil
                .<ActivityDataCollectBinding>inflate(
                        inflater,
                        R.layout.activity_data_collect,
                        root,
                        attachToParent,
                        DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityDataCollectBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup root,
            boolean attachToParent,
            @Nullable DataBindingComponent component) {
        return android.databinding.DataBindingUtil
                .<ActivityDataCollectBinding>inflate(
                        inflater,
                        R.layout.activity_data_collect,
                        root,
                        attachToParent,
                        component);
    }

    @NonNull
    public static ActivityDataCollectBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(
                inflater,
                DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityDataCollectBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable DataBindingComponent component) {
        return bind(
                inflater.inflate(R.layout.activity_data_collect,
                        null,
                        false),
                component);
    }

    @NonNull
    public static ActivityDataCollectBinding bind(@NonNull View view) {
        return bind(
                view,
                DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityDataCollectBinding bind(
            @NonNull View view,
            @Nullable DataBindingComponent component) {
        // Only a view that carries this layout's root marker tag is accepted; any other view
        // throws, and the message includes the tag that was found.
        if (!"layout/activity_data_collect_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityDataCollectBinding(component, view);
    }
}
