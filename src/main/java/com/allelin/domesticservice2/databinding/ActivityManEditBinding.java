/*
 * Binds the activity_man_edit layout: it exposes its views as fields, owns nine included
 * view_line_h bindings and, unlike the other two bindings in this set, routes changes for three of
 * those includes as local fields. A static block assigns 23 slots, and the constructor fills them
 * through mapBindings and registers each include as a child. onFieldChange turns a whole-object
 * change in any of the three named includes into its own bit in mDirtyFlags. invalidateAll,
 * hasPendingBindings, setLifecycleOwner and executeBindings walk the six anonymous includes first
 * and then the three named ones. Construction goes through the inflate and bind factories, which
 * check the layout's root tag.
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

public class ActivityManEditBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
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
    /**
     * Included line at slot 8, public unlike the six anonymous includes and handled as local field
     * 2 in onFieldChange.
     */
    @Nullable
    public final ViewLineHBinding llImageAddLine;
    @NonNull
    public final LinearLayout llImageContainer;
    @NonNull
    public final LinearLayout llImageContainer2;
    /**
     * Included line at slot 9, handled as local field 1.
     */
    @Nullable
    public final ViewLineHBinding llImageContainer2Line;
    @NonNull
    public final LinearLayout llImageOrig;
    /**
     * Included line at slot 10, handled as local field 0.
     */
    @Nullable
    public final ViewLineHBinding llImageOrigLine;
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
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final TextView tvAddress1;
    @NonNull
    public final TextView tvAddress2;
    @NonNull
    public final TextView tvImageOrig;
    /**
     * Bits 1, 2 and 4 are set by the three change handlers and 8 is set by invalidateAll;
     * executeBindings clears them all together.
     */
    private long mDirtyFlags;

    public ActivityManEditBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 local observable fields, matching cases 0 to 2 in onFieldChange.
        super(bindingComponent, root, 3);
        this.mDirtyFlags = -1L;
        // 23 slots: 0 is the root, 1 the inner LinearLayout, 2 to 10 the includes, and 11 to 22
        // the id-mapped views.
        Object[] bindings = mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds);
        this.edtAddress3 = (EditText)bindings[17];
        this.edtManCardNo = (EditText)bindings[14];
        this.edtManName = (EditText)bindings[12];
        this.edtManTelephone = (EditText)bindings[13];
        this.llImageAdd = (LinearLayout)bindings[18];
        this.llImageAddLine = (ViewLineHBinding)bindings[8];
        this.setContainedBinding(this.llImageAddLine);
        // Slot numbers follow the order of the static id map rather than field order, so
        // llImageContainer sits at 22 after llImageContainer2 at 19.
        this.llImageContainer = (LinearLayout)bindings[22];
        this.llImageContainer2 = (LinearLayout)bindings[19];
        this.llImageContainer2Line = (ViewLineHBinding)bindings[9];
        this.setContainedBinding(this.llImageContainer2Line);
        this.llImageOrig = (LinearLayout)bindings[20];
        this.llImageOrigLine = (ViewLineHBinding)bindings[10];
        this.setContainedBinding(this.llImageOrigLine);
        this.mboundView0 = (LinearLayout)bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (LinearLayout)bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView11 = (ViewLineHBinding)bindings[2];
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
        this.toolbar = (Toolbar)bindings[11];
        this.tvAddress1 = (TextView)bindings[15];
        this.tvAddress2 = (TextView)bindings[16];
        this.tvImageOrig = (TextView)bindings[21];
        this.setRootTag(root);
        // Marks everything dirty and schedules the first pass, replacing the all-ones value set
        // above with 8.
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs, so any bits 1, 2 or 4 already set by change handlers are
            // dropped; any nonzero value is enough for hasPendingBindings.
            this.mDirtyFlags = 8L;
        }

        this.mboundView11.invalidateAll();
        this.mboundView12.invalidateAll();
        this.mboundView13.invalidateAll();
        this.mboundView14.invalidateAll();
        this.mboundView15.invalidateAll();
        this.mboundView16.invalidateAll();
        // The named includes come after the anonymous ones here, the same order every walk in this
        // class uses.
        this.llImageAddLine.invalidateAll();
        this.llImageContainer2Line.invalidateAll();
        this.llImageOrigLine.invalidateAll();
        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any pending bit at this level, including one from a change handler, answers true
            // without asking the includes.
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }

        // Checks the nine includes in order and stops at the first with pending work.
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
        } else if (this.llImageAddLine.hasPendingBindings()) {
            return true;
        } else if (this.llImageContainer2Line.hasPendingBindings()) {
            return true;
        } else {
            return this.llImageOrigLine.hasPendingBindings();
        }
    }

    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.mboundView11.setLifecycleOwner(lifecycleOwner);
        this.mboundView12.setLifecycleOwner(lifecycleOwner);
        this.mboundView13.setLifecycleOwner(lifecycleOwner);
        this.mboundView14.setLifecycleOwner(lifecycleOwner);
        this.mboundView15.setLifecycleOwner(lifecycleOwner);
        this.mboundView16.setLifecycleOwner(lifecycleOwner);
        this.llImageAddLine.setLifecycleOwner(lifecycleOwner);
        this.llImageContainer2Line.setLifecycleOwner(lifecycleOwner);
        this.llImageOrigLine.setLifecycleOwner(lifecycleOwner);
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the registration index: 0 is llImageOrigLine, 1 is llImageContainer2Line
        // and 2 is llImageAddLine; any other id is ignored and returns false.
        switch(localFieldId) {
            case 0:
                // The cast relies on index 0 only ever being registered for a ViewLineHBinding.
                return this.onChangeLlImageOrigLine((ViewLineHBinding)object, fieldId);
            case 1:
                return this.onChangeLlImageContainer2Line((ViewLineHBinding)object, fieldId);
            case 2:
                return this.onChangeLlImageAddLine((ViewLineHBinding)object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeLlImageOrigLine(ViewLineHBinding llImageOrigLine, int fieldId) {
        // fieldId 0 is the data binding whole-object id, so only a change to the whole include
        // counts; a change to a single property returns false and leaves the flags untouched.
        if (fieldId != 0) {
            return false;
        } else {
            synchronized(this) {
                // OR keeps bits from earlier changes; after llImageOrigLine and then
                // llImageAddLine change, the flags are 1 | 4 = 5.
                this.mDirtyFlags |= 1L;
                // Returning true tells the base class that this binding became dirty and should
                // schedule a rebind.
                return true;
            }
        }
    }

    private boolean onChangeLlImageContainer2Line(ViewLineHBinding llImageContainer2Line, int fieldId) {
        if (fieldId != 0) {
            return false;
        } else {
            synchronized(this) {
                // Same rule as the handler above, with bit 2 for llImageContainer2Line.
                this.mDirtyFlags |= 2L;
                return true;
            }
        }
    }

    private boolean onChangeLlImageAddLine(ViewLineHBinding llImageAddLine, int fieldId) {
        if (fieldId != 0) {
            return false;
        } else {
            synchronized(this) {
                // Same rule, with bit 4 for llImageAddLine.
                this.mDirtyFlags |= 4L;
                return true;
            }
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Stores nothing and returns true for any id and value.
        return true;
    }

    protected void executeBindings() {
        synchronized(this) {
            long dirtyFlags = this.mDirtyFlags;
            // Clears every bit at once, including any set by the change handlers, under the same
            // lock they use.
            this.mDirtyFlags = 0L;
        }

        // Runs the anonymous includes first in declaration order.
        executeBindingsOn(this.mboundView11);
        executeBindingsOn(this.mboundView12);
        executeBindingsOn(this.mboundView13);
        executeBindingsOn(this.mboundView14);
        executeBindingsOn(this.mboundView15);
        executeBindingsOn(this.mboundView16);
        // Then runs the three named includes, in the same order invalidateAll uses.
        executeBindingsOn(this.llImageAddLine);
        executeBindingsOn(this.llImageContainer2Line);
        executeBindingsOn(this.llImageOrigLine);
    }

    @NonNull
    public static ActivityManEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityManEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil picks the binding class for activity_man_edit and attaches the tree to
        // root only when attachToRoot is true.
        return DataBindingUtil.inflate(inflater, R.layout.activity_man_edit, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityManEditBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityManEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached from any parent and then runs the tag check in bind.
        return bind(inflater.inflate(R.layout.activity_man_edit, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityManEditBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityManEditBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root tagged for this layout is accepted; a root already bound here has had its
        // plain tag cleared and is rejected too.
        if ("layout/activity_man_edit_0".equals(view.getTag())) {
            return new ActivityManEditBinding(bindingComponent, view);
        } else {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
    }

    static {
        // Sized to the same 23 slots passed to mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(23);
        // Nine includes under slot 1, taking slots 2 to 10; the last three become llImageAddLine,
        // llImageContainer2Line and llImageOrigLine in the constructor.
        sIncludes.setIncludes(1, new String[]{"view_line_h", "view_line_h", "view_line_h", "view_line_h", "view_line_h", "view_line_h", "view_line_h", "view_line_h", "view_line_h"}, new int[]{2, 3, 4, 5, 6, 7, 8, 9, 10}, new int[]{R.layout.view_line_h, R.layout.view_line_h, R.layout.view_line_h, R.layout.view_line_h, R.layout.view_line_h, R.layout.view_line_h, R.layout.view_line_h, R.layout.view_line_h, R.layout.view_line_h});
        sViewsWithIds = new SparseIntArray();
        // Id-mapped views start at slot 11, right after the last include.
        sViewsWithIds.put(R.id.toolbar, 11);
        sViewsWithIds.put(R.id.edtManName, 12);
        sViewsWithIds.put(R.id.edtManTelephone, 13);
        sViewsWithIds.put(R.id.edtManCardNo, 14);
        sViewsWithIds.put(R.id.tvAddress1, 15);
        sViewsWithIds.put(R.id.tvAddress2, 16);
        sViewsWithIds.put(R.id.edtAddress3, 17);
        sViewsWithIds.put(R.id.llImageAdd, 18);
        // These three slots are the views next to the named includes; changing their order here
        // means changing the casts at the same indexes.
        sViewsWithIds.put(R.id.llImageContainer2, 19);
        sViewsWithIds.put(R.id.llImageOrig, 20);
        sViewsWithIds.put(R.id.tvImageOrig, 21);
        sViewsWithIds.put(R.id.llImageContainer, 22);
    }
}
