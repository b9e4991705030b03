/*
 * Binds the item_man_list layout to one SubManItemModel, copying the name, status text, date,
 * phone, ID number and address of the model's item into six text views. The setBean method or
 * setVariable with id 1 stores the model and marks flag 0x1. invalidateAll marks flag 0x2, and
 * executeBindings redraws the texts when either flag is set. The layout also includes a horizontal
 * line layout at slot 8, and that nested binding follows this binding's invalidation, pending
 * checks, lifecycle owner and execution.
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

public class ItemManListBinding extends ViewDataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The include table has ten slots. The view at slot 1, contentLayout, holds view_line_h,
        // and its binding goes into slot 8.
        sIncludes = new ViewDataBinding.IncludedLayouts(10);
        sIncludes.setIncludes(1, 
            new String[] {"view_line_h"},
            new int[] {8},
            new int[] {R.layout.view_line_h});
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the image container is found by id, at slot 9. Slots 0 to 7 come from binding tags,
        // and slot 8 comes from the include table.
        sViewsWithIds.put(R.id.llImageContainer, 9);
    }
    // views
    @NonNull
    public final android.widget.TextView btnName;
    @NonNull
    public final android.widget.TextView btnStatus;
    @NonNull
    private final android.widget.LinearLayout contentLayout;
    @Nullable
    private final com.allelin.domesticservice2.databinding.ViewLineHBinding lineH;
    @NonNull
    public final android.widget.LinearLayout llImageContainer;
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @NonNull
    public final android.widget.TextView tvAddress;
    @NonNull
    public final android.widget.TextView tvCardNo;
    @NonNull
    public final android.widget.TextView tvDate;
    @NonNull
    public final android.widget.TextView tvTelephone;
    // variables
    @Nullable
    private com.allelin.domesticservice2.z.ui.man.SubManItemModel mBean;

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Id 1 is the only variable accepted. A value of another type fails the cast with a
            // ClassCastException, and any other id returns false without storing anything.
            if (1 == variableId) {
                setBean((com.allelin.domesticservice2.z.ui.man.SubManItemModel) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    public void setBean(@Nullable com.allelin.domesticservice2.z.ui.man.SubManItemModel Bean) {
        // Stores the model before raising the flag, so the pass triggered below reads the new
        // value.
        this.mBean = Bean;
        synchronized(this) {
            // ORs in 0x1, so a pending 0x2 from invalidateAll survives. For example, 0x2 | 0x1
            // gives 0x3.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Nullable
    public com.allelin.domesticservice2.z.ui.man.SubManItemModel getBean() {
        return mBean;
    }

    public ItemManListBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The count 10 gives slots 0 through 9.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.btnName = (android.widget.TextView) bindings[2];
        // Clears the binding tag of each tagged view once it is captured. The views found by id,
        // and the included binding, need no clearing.
        this.btnName.setTag(null);
        this.btnStatus = (android.widget.TextView) bindings[3];
        this.btnStatus.setTag(null);
        this.contentLayout = (android.widget.LinearLayout) bindings[1];
        this.contentLayout.setTag(null);
        this.lineH = (com.allelin.domesticservice2.databinding.ViewLineHBinding) bindings[8];
        setContainedBinding(this.lineH);
        this.llImageContainer = (android.widget.LinearLayout) bindings[9];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvAddress = (android.widget.TextView) bindings[7];
        this.tvAddress.setTag(null);
        this.tvCardNo = (android.widget.TextView) bindings[6];
        this.tvCardNo.setTag(null);
        this.tvDate = (android.widget.TextView) bindings[4];
        this.tvDate.setTag(null);
        this.tvTelephone = (android.widget.TextView) bindings[5];
        this.tvTelephone.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets bit 0x2, which is separate from the bean bit 0x1. Because the pass tests
                // the mask 0x3, either bit causes the text views to be refreshed.
                mDirtyFlags = 0x2L;
        }
        // Cascades the invalidation to the included line binding before requesting a rebind.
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
        // Forwards the owner, so the nested binding shares it.
        lineH.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        com.allelin.domesticservice2.z.core.pojo.content.CustomerItem beanItem = null;
        java.lang.String tvDateJavaLangStringCreateTime = null;
        java.lang.String btnStatusItemStatusText = null;
        // Reads the model into a local before taking the lock. A setBean call made during this
        // pass sets the flag again and so schedules another pass.
        com.allelin.domesticservice2.z.ui.man.SubManItemModel bean = mBean;
        java.lang.String btnNameItemName = null;
        java.lang.String tvTelephoneItemPhone = null;
        java.lang.String tvAddressItemAddress = null;
        java.lang.String tvCardNoItemIdNumber = null;

        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // With flags 0x1, 0x2 or 0x3, the masked value is nonzero and the values are read. With
        // flags 0, nothing is read.
        if ((dirtyFlags & 0x3L) != 0) {



                // A null model leaves beanItem null, so every text below stays null.
                if (bean != null) {
                    // read bean.item
                    beanItem = bean.item;
                }


                if (beanItem != null) {
                    // read bean.item.createTime
                    tvDateJavaLangStringCreateTime = beanItem.createTime;
                    // read bean.item.statusText()
                    btnStatusItemStatusText = beanItem.statusText();
                    // read bean.item.name
                    btnNameItemName = beanItem.name;
                    // read bean.item.phone
                    tvTelephoneItemPhone = beanItem.phone;
                    // read bean.item.address
                    tvAddressItemAddress = beanItem.address;
                    // read bean.item.idNumber
                    tvCardNoItemIdNumber = beanItem.idNumber;
                }
        }
        // Tests the same mask as the read step, so the views are written only in the passes that
        // read new values. A null model or item writes null into all six views.
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.btnName, btnNameItemName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.btnStatus, btnStatusItemStatusText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvAddress, tvAddressItemAddress);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvCardNo, tvCardNoItemIdNumber);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvDate, tvDateJavaLangStringCreateTime);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvTelephone, tvTelephoneItemPhone);
        }
        // Runs the nested line binding in the same pass, whether or not this binding's own flags
        // were set.
        executeBindingsOn(lineH);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): bean
    flag mapping end*/
    @NonNull
    public static ItemManListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemManListBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates detached with a null parent, then checks the root tag in bind.
        return bind(inflater.inflate(R.layout.item_man_list, null, false), bindingComponent);
    }

    @NonNull
    public static ItemManListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemManListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ItemManListBinding>inflate(inflater, R.layout.item_man_list, parent, attachToParent, bindingComponent);
    }

    @NonNull
    public static ItemManListBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemManListBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // A null or different tag throws, so a view from another layout cannot be bound as this
        // type.
        if (!"layout/item_man_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemManListBinding(bindingComponent, view);
    }
}
