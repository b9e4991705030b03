/*
 * Loads completed-order entries into the list adapter five at a time. On refresh it starts from
 * the beginning, and on get-more it continues after what is already shown. It then rebinds the
 * scroll listener, notifies the adapter and ends both the refresh and get-more states of the pull
 * list view.
 */
package com.allelin.domesticservice2.ui.list;

import android.widget.AbsListView;

import com.allelin.domesticservice2.core.dbhelper.OrderProcess;

import java.util.List;

public class DataUtil {

    //refresh标识是否为刷新，刷新时先清空原来的内容
    public static void getData(List<OrderProcess> orderProcesses, boolean refresh, FindDbMessageActivity.MyAdapter orderProcessArrayAdapter, final PullListView pullListView) {
        //listView刷新的时候，要把原来的内容全部清除掉
        if (refresh) {
            orderProcessArrayAdapter.clear();
        }
        // 得到了adapter这个数组队列里面之前已经存了多少条数 int类型
        int i = orderProcessArrayAdapter.getCount();

        // Paging starts at the adapter's current count. With 12 orders and 5 shown, end is 10, so
        // indices 5 to 9 are added; the next call has i at 10 and end at 15, which is not below
        // 12, so only 10 and 11 are added. A null or empty list adds nothing.
        if (orderProcesses != null && orderProcesses.size() != 0) {
            int end = i + 5;
            if (end < orderProcesses.size()) {

                // 每次刷新5条数据
                for (; i < end; i++) {
                    // 将每一条信息放到orderProcessArrayAdapter队列中去
                    // 这样就可以将之前添加的东西显示出来了
                    orderProcessArrayAdapter.add(orderProcesses.get(i));
                }
            } else {
                // 剩余不足5条时 把剩下的数据全部添加进去
                for (; i < orderProcesses.size(); i++) {
                    orderProcessArrayAdapter.add(orderProcesses.get(i));
                }
            }
        }


        // 滚动时交给PullListView处理，并在全部数据都已显示时标记没有更多数据
        pullListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                pullListView.doOnScrollStateChanged(view, scrollState);

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // Scroll events still go to the pull list view first; this listener is set anew on
                // every call, replacing the previous one.
                pullListView.doOnScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);

                // 如果这个ListView总共的item数目(另有2项)等于了订单列表的个数
                if (orderProcesses != null && totalItemCount == orderProcesses.size() + 2) {

                    pullListView.setNoMore();
                }
            }
        });


        // 在任务完成的时候用来提示用户刷新完成
        orderProcessArrayAdapter.notifyDataSetChanged();
        // Both completion calls run whichever kind of load this was.
        pullListView.refreshComplete();

        pullListView.getMoreComplete();

    }
}
