/*
 * Holds direct references to the views of the activity_man_add layout and keeps seven included
 * view_line_h bindings in step with it. The static block records where each view lands in a slot
 * array. The constructor lets mapBindings fill that array from the inflated tree, then casts each
 * slot into a field. Dirty state lives in mDirtyFlags and is touched only inside
 * synchronized(this). invalidateAll, hasPendingBindings, setLifecycleOwner and executeBindings
 * each forward to the included bindings, so the whole tree refreshes together. Instances come from
 * the inflate or bind factories, and bind rejects a view whose root tag does not name this layout.
 */
package com.allelin.domesticservice2.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allelin.domesticservice2.R;

public class ActivityManAddBinding extends ViewDataBinding {
    /**
     * Says that slot 1 is the parent of seven view_line_h includes occupying slots 2 to 8; it is
     * filled in the static block before any constructor runs.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps layout view ids to slots 9 to 17, so mapBindings can place views that are found by id
     * rather than by a binding tag.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final EditText edtAddress3;
    @NonNull
    public final EditText edtManCardNo;
    @NonNull
    public final EditText edtManName;
    @NonNull
    public final EditText edtManTelephone;
    @NonNull
    public final LinearLayout llImageAdd;
    @NonNull
    public final LinearLayout llImageContainer;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final LinearLayout mboundView1;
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
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final TextView tvAddress1;
    @NonNull
    public final TextView tvAddress2;
    /**
     * Pending-work bits for this level only: 1 after invalidateAll and 0 after executeBindings,
     * read and written only while holding the lock on this.
     */
    private long mDirtyFlags;

    public ActivityManAddBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Passes 0 as the local observable field count, so onFieldChange never has a field to
        // route here.
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1L;
        // 18 is the slot count: slot 0 is the root, slot 1 the inner LinearLayout, 2 to 8 the
        // includes, and 9 to 17 the id-mapped views; it must match the size given to
        // IncludedLayouts.
        Object[] bindings = mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds);
        this.edtAddress3 = (EditText)bindings[15];
        this.edtManCardNo = (EditText)bindings[12];
        this.edtManName = (EditText)bindings[10];
        this.edtManTelephone = (EditText)bindings[11];
        this.llImageAdd = (LinearLayout)bindings[16];
        this.llImageContainer = (LinearLayout)bindings[17];
        this.mboundView0 = (LinearLayout)bindings[0];
        // Clears the plain lookup tag that bind checked, so the root no longer looks like an
        // unbound layout; setRootTag below then links this binding to root.
        this.mboundView0.setTag(null);
        this.mboundView1 = (LinearLayout)bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView11 = (ViewLineHBinding)bindings[2];
        // Registers each included binding as a child of this one so it is tied to this binding's
        // rebinds.
        this.setContainedBinding(this.mboundView11);
        this.mboundView12 = (ViewLineHBinding)bindings[3];
        this.setContainedBinding(this.mboundView12);
        this.mboundView13 = (ViewLineHBinding)bindings[4];
        this.setContainedBinding(this.mboundView13);
        this.mboundView14 = (ViewLineHBinding)bindings[5];
        this.setContainedBinding(this.mboundView14);
        this.mboundView15 = (ViewLineHBinding)bindings[6];
        this.setContainedBinding(this.mboundView15);
        this.mboundView16 = (ViewLineHBinding)bindings[7];
        this.setContainedBinding(this.mboundView16);
        this.mboundView17 = (ViewLineHBinding)bindings[8];
        this.setContainedBinding(this.mboundView17);
        this.toolbar = (Toolbar)bindings[9];
        this.tvAddress1 = (TextView)bindings[13];
        this.tvAddress2 = (TextView)bindings[14];
        this.setRootTag(root);
        // Marks everything dirty and schedules the first pass, replacing the all-ones value set
        // above with 1.
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 1L;
        }

        // Each include keeps its own flags, so each must be invalidated separately or it would
        // keep stale state after this call.
        this.mboundView11.invalidateAll();
        this.mboundView12.invalidateAll();
        this.mboundView13.invalidateAll();
        this.mboundView14.invalidateAll();
        this.mboundView15.invalidateAll();
        this.mboundView16.invalidateAll();
        this.mboundView17.invalidateAll();
        // Schedules executeBindings for a later frame instead of running it on this call.
        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit at this level answers true without asking the children.
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }

        // Asks the includes in declaration order and stops at the first one with pending work.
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
        } else {
            return this.mboundView17.hasPendingBindings();
        }
    }

    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // Hands the same owner to every include so each one follows the same lifecycle as this
        // binding.
        super.setLifecycleOwner(lifecycleOwner);
        this.mboundView11.setLifecycleOwner(lifecycleOwner);
        this.mboundView12.setLifecycleOwner(lifecycleOwner);
        this.mboundView13.setLifecycleOwner(lifecycleOwner);
        this.mboundView14.setLifecycleOwner(lifecycleOwner);
        this.mboundView15.setLifecycleOwner(lifecycleOwner);
        this.mboundView16.setLifecycleOwner(lifecycleOwner);
        this.mboundView17.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Returns false because the constructor registered no observable fields, so no change
     * notification can mark this binding dirty.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    protected void executeBindings() {
        synchronized(this) {
            long dirtyFlags = this.mDirtyFlags;
            // Flags are read and cleared under the lock, so an invalidateAll that arrives after
            // this point sets them again and leads to another pass.
            this.mDirtyFlags = 0L;
        }

        // Runs each include's pending bindings in declaration order; this method updates none of
        // this binding's own views.
        executeBindingsOn(this.mboundView11);
        executeBindingsOn(this.mboundView12);
        executeBindingsOn(this.mboundView13);
        executeBindingsOn(this.mboundView14);
        executeBindingsOn(this.mboundView15);
        executeBindingsOn(this.mboundView16);
        executeBindingsOn(this.mboundView17);
    }

    @NonNull
    public static ActivityManAddBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the application-wide default component from DataBindingUtil, which is null unless
        // one was set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityManAddBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil finds the binding class for this layout and, when attachToRoot is true,
        // adds the inflated tree to root.
        return DataBindingUtil.inflate(inflater, R.layout.activity_man_add, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityManAddBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityManAddBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the root's XML layout params are not applied, then validates
        // the tag through bind.
        return bind(inflater.inflate(R.layout.activity_man_add, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityManAddBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityManAddBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The tag string marks the root of this layout; a view from another layout, or a root
        // already bound here whose plain tag the constructor cleared, fails this check.
        if ("layout/activity_man_add_0".equals(view.getTag())) {
            return new ActivityManAddBinding(bindingComponent, view);
        } else {
            // A view with no tag produces the message ending in null.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
    }

    static {
        // Sized to the same 18 slots passed to mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(18);
        // The first argument is the parent slot, and the second array gives the slot for each
        // include in the same order as the layout names.
        sIncludes.setIncludes(1, new String[]{"view_line_h", "view_line_h", "view_line_h", "view_line_h", "view_line_h", "view_line_h", "view_line_h"}, new int[]{2, 3, 4, 5, 6, 7, 8}, new int[]{R.layout.view_line_h, R.layout.view_line_h, R.layout.view_line_h, R.layout.view_line_h, R.layout.view_line_h, R.layout.view_line_h, R.layout.view_line_h});
        sViewsWithIds = new SparseIntArray();
        // These slots follow on after the includes, so adding an include shifts these numbers and
        // every matching cast in the constructor.
        sViewsWithIds.put(R.id.toolbar, 9);
        sViewsWithIds.put(R.id.edtManName, 10);
        sViewsWithIds.put(R.id.edtManTelephone, 11);
        sViewsWithIds.put(R.id.edtManCardNo, 12);
        sViewsWithIds.put(R.id.tvAddress1, 13);
        sViewsWithIds.put(R.id.tvAddress2, 14);
        sViewsWithIds.put(R.id.edtAddress3, 15);
        sViewsWithIds.put(R.id.llImageAdd, 16);
        sViewsWithIds.put(R.id.llImageContainer, 17);
    }
}
