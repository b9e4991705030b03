package com.allelin.domesticservice2.view.recyclerview;

/**
 * 所有RecyclerView用到的model都要实现这个接口
 */
public interface IRecyclerViewItemModel {
}
