/*
 * Gives typed access to the views of the activity_me_more layout: its buttons, its five star
 * images, its back image and its scroll view. One of the inflate or bind factories checks the root
 * tag and then runs the constructor. The constructor has mapBindings fill a 24-slot array, casts
 * each slot into a field, and registers eight nested ViewLineHBinding instances as contained
 * bindings. invalidateAll, hasPendingBindings and executeBindings share mDirtyFlags under the
 * object's lock, and each one also forwards its work to the eight nested bindings. No variables
 * are bound, so a bind pass only reaches the nested bindings.
 */
package com.allelin.domesticservice2.databinding;

import android.arch.lifecycle.LifecycleOwner;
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
import android.widget.ScrollView;

import com.allelin.domesticservice2.R;

public class ActivityMeMoreBinding extends ViewDataBinding {
    /**
     * Places all eight included view_line_h layouts under the container in slot 1, in binding
     * slots 2 through 9.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Puts views that have an id but no binding expression into slots 10 to 23, so that
     * mapBindings can place them in the array.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final LinearLayout idBtnAbout;
    @NonNull
    public final LinearLayout idBtnAssistant;
    @NonNull
    public final LinearLayout idBtnDataCollect;
    @NonNull
    public final LinearLayout idBtnEstimate;
    @NonNull
    public final LinearLayout idBtnGreatestNurseList;
    @NonNull
    public final LinearLayout idBtnInsurance;
    @NonNull
    public final LinearLayout idBtnTrain;
    @NonNull
    public final ImageView idIvBack;
    @NonNull
    public final ImageView idIvNurseDetailTotalEstimate1;
    @NonNull
    public final ImageView idIvNurseDetailTotalEstimate2;
    @NonNull
    public final ImageView idIvNurseDetailTotalEstimate3;
    @NonNull
    public final ImageView idIvNurseDetailTotalEstimate4;
    @NonNull
    public final ImageView idIvNurseDetailTotalEstimate5;
    @NonNull
    public final LinearLayout idLlMain;
    /**
     * Read and written only under this object's monitor; invalidateAll sets it to 1 and
     * executeBindings sets it to 0, so any non-zero value means a bind pass is pending.
     */
    private long mDirtyFlags = -1;
    /**
     * Slot 1 is the container that holds the included lines; the constructor uses it only to clear
     * its tag.
     */
    @NonNull
    private final LinearLayout mboundView1;
    /**
     * mboundView11 to mboundView18 take slots 2 to 9 in the order given to setIncludes.
     */
    @Nullable
    private final ViewLineHBinding mboundView11;
    @Nullable
    private final ViewLineHBinding mboundView12;
    @Nullable
    private final ViewLineHBinding mboundView13;
    @Nullable
    private final ViewLineHBinding mboundView14;
    @Nullable
    private final ViewLineHBinding mboundView15;
    @Nullable
    private final ViewLineHBinding mboundView16;
    @Nullable
    private final ViewLineHBinding mboundView17;
    @Nullable
    private final ViewLineHBinding mboundView18;
    @NonNull
    public final ScrollView scrollView;

    static {
        // 24 counts the root (0), the container (1), the eight includes (2 to 9) and fourteen id
        // views (10 to 23); it must equal the size passed to mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(24);
        // The three arrays are read in parallel: entry i gives the layout name, the slot and the
        // resource, so the first view_line_h goes to slot 2 and becomes mboundView11.
        sIncludes.setIncludes(1, new String[]{"view_line_h", "view_line_h", "view_line_h", "view_line_h", "view_line_h", "view_line_h", "view_line_h", "view_line_h"}, new int[]{2, 3, 4, 5, 6, 7, 8, 9}, new int[]{R.layout.view_line_h, R.layout.view_line_h, R.layout.view_line_h, R.layout.view_line_h, R.layout.view_line_h, R.layout.view_line_h, R.layout.view_line_h, R.layout.view_line_h});
        sViewsWithIds = new SparseIntArray();
        // Each slot number here must match a cast in the constructor; for example id_btn_estimate
        // is in slot 12 and is read back as idBtnEstimate.
        sViewsWithIds.put(R.id.id_iv_back, 10);
        sViewsWithIds.put(R.id.scroll_view, 11);
        sViewsWithIds.put(R.id.id_btn_estimate, 12);
        sViewsWithIds.put(R.id.id_iv_nurse_detail_total_estimate_1, 13);
        sViewsWithIds.put(R.id.id_iv_nurse_detail_total_estimate_2, 14);
        sViewsWithIds.put(R.id.id_iv_nurse_detail_total_estimate_3, 15);
        sViewsWithIds.put(R.id.id_iv_nurse_detail_total_estimate_4, 16);
        sViewsWithIds.put(R.id.id_iv_nurse_detail_total_estimate_5, 17);
        sViewsWithIds.put(R.id.id_btn_greatest_nurse_list, 18);
        sViewsWithIds.put(R.id.id_btn_data_collect, 19);
        sViewsWithIds.put(R.id.id_btn_assistant, 20);
        sViewsWithIds.put(R.id.id_btn_insurance, 21);
        sViewsWithIds.put(R.id.id_btn_train, 22);
        sViewsWithIds.put(R.id.id_btn_about, 23);
    }

    /**
     * The 0 passed to super means this binding observes no local fields, which is why
     * onFieldChange always returns false.
     */
    public ActivityMeMoreBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // mapBindings walks the view tree once and fills the array by tag, by id and by include;
        // slots for views not found stay null.
        Object[] bindings = mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds);
        this.idBtnAbout = (LinearLayout) bindings[23];
        this.idBtnAssistant = (LinearLayout) bindings[20];
        this.idBtnDataCollect = (LinearLayout) bindings[19];
        this.idBtnEstimate = (LinearLayout) bindings[12];
        this.idBtnGreatestNurseList = (LinearLayout) bindings[18];
        this.idBtnInsurance = (LinearLayout) bindings[21];
        this.idBtnTrain = (LinearLayout) bindings[22];
        this.idIvBack = (ImageView) bindings[10];
        this.idIvNurseDetailTotalEstimate1 = (ImageView) bindings[13];
        this.idIvNurseDetailTotalEstimate2 = (ImageView) bindings[14];
        this.idIvNurseDetailTotalEstimate3 = (ImageView) bindings[15];
        this.idIvNurseDetailTotalEstimate4 = (ImageView) bindings[16];
        this.idIvNurseDetailTotalEstimate5 = (ImageView) bindings[17];
        this.idLlMain = (LinearLayout) bindings[0];
        // The tags on the root and on the container only served to locate them during mapBindings,
        // so they are cleared afterwards.
        this.idLlMain.setTag(null);
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView11 = (ViewLineHBinding) bindings[2];
        // Linking each nested binding to this one makes it follow this binding's rebinds and
        // lifecycle.
        setContainedBinding(this.mboundView11);
        this.mboundView12 = (ViewLineHBinding) bindings[3];
        setContainedBinding(this.mboundView12);
        this.mboundView13 = (ViewLineHBinding) bindings[4];
        setContainedBinding(this.mboundView13);
        this.mboundView14 = (ViewLineHBinding) bindings[5];
        setContainedBinding(this.mboundView14);
        this.mboundView15 = (ViewLineHBinding) bindings[6];
        setContainedBinding(this.mboundView15);
        this.mboundView16 = (ViewLineHBinding) bindings[7];
        setContainedBinding(this.mboundView16);
        this.mboundView17 = (ViewLineHBinding) bindings[8];
        setContainedBinding(this.mboundView17);
        this.mboundView18 = (ViewLineHBinding) bindings[9];
        setContainedBinding(this.mboundView18);
        this.scrollView = (ScrollView) bindings[11];
        // Stores this binding on the root view so it can be looked up again from that view.
        setRootTag(root);
        // Schedules the first bind pass once every field has been assigned.
        invalidateAll();
    }

    /**
     * Sets the flag under the lock but invalidates the nested bindings outside it, then
     * requestRebind schedules executeBindings.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        this.mboundView11.invalidateAll();
        this.mboundView12.invalidateAll();
        this.mboundView13.invalidateAll();
        this.mboundView14.invalidateAll();
        this.mboundView15.invalidateAll();
        this.mboundView16.invalidateAll();
        this.mboundView17.invalidateAll();
        this.mboundView18.invalidateAll();
        requestRebind();
    }

    /**
     * Returns true if this binding's own flag is non-zero or if any nested binding is pending; it
     * checks mboundView11 through mboundView18 in order and stops at the first true, so false
     * means all nine are clean.
     */
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.mboundView11.hasPendingBindings()) {
            return true;
        } else if (this.mboundView12.hasPendingBindings()) {
            return true;
        } else if (this.mboundView13.hasPendingBindings()) {
            return true;
        } else if (this.mboundView14.hasPendingBindings()) {
            return true;
        } else if (this.mboundView15.hasPendingBindings()) {
            return true;
        } else if (this.mboundView16.hasPendingBindings()) {
            return true;
        } else if (this.mboundView17.hasPendingBindings()) {
            return true;
        } else if (this.mboundView18.hasPendingBindings()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Passes the same owner to every nested binding so that their lifecycle-aware updates follow
     * this one.
     */
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.mboundView11.setLifecycleOwner(lifecycleOwner);
        this.mboundView12.setLifecycleOwner(lifecycleOwner);
        this.mboundView13.setLifecycleOwner(lifecycleOwner);
        this.mboundView14.setLifecycleOwner(lifecycleOwner);
        this.mboundView15.setLifecycleOwner(lifecycleOwner);
        this.mboundView16.setLifecycleOwner(lifecycleOwner);
        this.mboundView17.setLifecycleOwner(lifecycleOwner);
        this.mboundView18.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Clears the flag under the lock before doing any work, so an invalidateAll that arrives
     * during the pass schedules another one; then it runs each nested binding in include order.
     */
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        executeBindingsOn(this.mboundView11);
        executeBindingsOn(this.mboundView12);
        executeBindingsOn(this.mboundView13);
        executeBindingsOn(this.mboundView14);
        executeBindingsOn(this.mboundView15);
        executeBindingsOn(this.mboundView16);
        executeBindingsOn(this.mboundView17);
        executeBindingsOn(this.mboundView18);
    }

    @NonNull
    public static ActivityMeMoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityMeMoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil.inflate picks the binding class from the layout id and attaches the view
        // to root when attachToRoot is true.
        return DataBindingUtil.inflate(inflater, R.layout.activity_me_more, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityMeMoreBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityMeMoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the layout params of the root element are not applied; bind
        // then checks the tag.
        return bind(inflater.inflate(R.layout.activity_me_more, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityMeMoreBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityMeMoreBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view inflated from this layout carries the tag layout/activity_me_more_0. Because
        // equals is called on the literal, a null tag just fails the check, and any other tag
        // throws.
        if ("layout/activity_me_more_0".equals(view.getTag())) {
            return new ActivityMeMoreBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Ignores both the id and the value and returns true.
        return true;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields exist, so a change never triggers a rebind.
        return false;
    }
}
