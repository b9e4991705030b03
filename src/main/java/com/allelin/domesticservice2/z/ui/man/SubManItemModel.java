/*
 * Wraps one CustomerItem as a row model for the recycler adapter. ManSubFragment binds it as each
 * row's bean.
 */
package com.allelin.domesticservice2.z.ui.man;

import com.allelin.domesticservice2.view.recyclerview.IRecyclerViewItemModel;
import com.allelin.domesticservice2.z.core.pojo.content.CustomerItem;

/**
 * 客户列表项model
 */
public class SubManItemModel implements IRecyclerViewItemModel {

    public CustomerItem item;

    public SubManItemModel(CustomerItem item) {
        this.item = item;
    }
}
