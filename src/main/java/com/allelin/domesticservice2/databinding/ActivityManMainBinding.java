/*
 * Binds the activity_man_main layout, exposing its toolbar, tab layout and view pager as fields
 * and owning one included view_line_h binding placed directly under the root. The static block
 * assigns five slots and the constructor casts them into fields. The remaining methods keep dirty
 * state in mDirtyFlags under synchronized(this) while forwarding invalidation, pending checks, the
 * lifecycle owner and binding runs to that single include. Instances come from the inflate and
 * bind factories, which accept only a root tagged for this layout.
 */
package com.allelin.domesticservice2.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.allelin.domesticservice2.R;

public class ActivityManMainBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * The included line from slot 1; the root LinearLayout in slot 0 is held by mboundView01.
     */
    @Nullable
    private final ViewLineHBinding mboundView0;
    @NonNull
    private final LinearLayout mboundView01;
    @NonNull
    public final TabLayout tabLayout;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final ViewPager viewPager;
    private long mDirtyFlags;

    public ActivityManMainBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // No local observable fields, so onFieldChange has nothing to handle.
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1L;
        // Five slots: 0 is the root, 1 the include, and 2 to 4 the toolbar, tab layout and view
        // pager.
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.mboundView0 = (ViewLineHBinding)bindings[1];
        this.setContainedBinding(this.mboundView0);
        this.mboundView01 = (LinearLayout)bindings[0];
        // Clears the plain tag that bind checked; setRootTag below then links this binding to the
        // root.
        this.mboundView01.setTag(null);
        this.tabLayout = (TabLayout)bindings[3];
        this.toolbar = (Toolbar)bindings[2];
        this.viewPager = (ViewPager)bindings[4];
        this.setRootTag(root);
        // Replaces the all-ones flags with 1 and schedules the first binding pass.
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // Any nonzero value marks this level as pending.
            this.mDirtyFlags = 1L;
        }

        this.mboundView0.invalidateAll();
        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }

        // With one include, the answer is true if either this level or that include has pending
        // work.
        if (this.mboundView0.hasPendingBindings()) {
            return true;
        } else {
            return false;
        }
    }

    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Gives the include the same lifecycle owner as this binding.
        this.mboundView0.setLifecycleOwner(lifecycleOwner);
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because no observable fields are registered here.
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    protected void executeBindings() {
        synchronized(this) {
            long dirtyFlags = this.mDirtyFlags;
            // Cleared under the lock, so a later invalidateAll sets the flags again and schedules
            // another pass.
            this.mDirtyFlags = 0L;
        }

        // The only work in a pass is running the include's pending bindings.
        executeBindingsOn(this.mboundView0);
    }

    @NonNull
    public static ActivityManMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityManMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil resolves the binding class for activity_man_main and attaches to root
        // only when attachToRoot is true.
        return DataBindingUtil.inflate(inflater, R.layout.activity_man_main, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityManMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityManMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent and then validates the tag through bind.
        return bind(inflater.inflate(R.layout.activity_man_main, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityManMainBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityManMainBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects any view whose plain tag does not name this layout, including a root this class
        // has already bound.
        if ("layout/activity_man_main_0".equals(view.getTag())) {
            return new ActivityManMainBinding(bindingComponent, view);
        } else {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
    }

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        // The include sits directly under slot 0, the root, and takes slot 1.
        sIncludes.setIncludes(0, new String[]{"view_line_h"}, new int[]{1}, new int[]{R.layout.view_line_h});
        sViewsWithIds = new SparseIntArray();
        // Id-mapped views take slots 2 to 4, matching the casts in the constructor.
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.tabLayout, 3);
        sViewsWithIds.put(R.id.viewPager, 4);
    }
}
