/*
 * Loads a page of customers on a background thread and appends it to the shared adapter on the
 * main thread. getCustomers may clear the adapter first. A new thread then asks
 * Domain.getCustomerInfos for the range from the adapter's count to ten past it and sends the
 * response to mHandler as message 2. The handler shows the failure reason or a no-more-data toast,
 * or posts getData to the list. getData adds the items and closes both pull indicators.
 */
package com.allelin.domesticservice2.ui.order.add.customer;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.allelin.domesticservice2.app.AppContext;
import com.allelin.domesticservice2.core.bean.Vender;
import com.allelin.domesticservice2.core.bean.server.GetCustomerInfoResp;
import com.allelin.domesticservice2.core.net.Domain;
import com.allelin.domesticservice2.ui.list.PullListView;
import com.allelin.domesticservice2.ui.order.add.bean.Customer;

import java.util.List;

class CustomerLoader {

    /**
     * Offset subtracted from loop positions in getData once eleven or more items are shown.
     */
    private int pageStart = 0;
    private CustomerActivity.CustomerAdapter adapter;
    private PullListView plv;
    private boolean first = true;

    CustomerLoader(CustomerActivity.CustomerAdapter adapter, PullListView plv) {
        this.adapter = adapter;
        this.plv = plv;
    }

    /**
     * 从服务器获取数据
     */
    void getCustomers(final Vender vender, final String key,final int type, boolean isFresh) {
        Log.d("sunny", "当前的：" + isFresh);
        // Clearing first makes the adapter count 0, so a fresh load asks for the range starting at
        // 0.
        if (isFresh) {
            adapter.clear();
            pageStart = 0;
        }
        new Thread(new Runnable() {

            @Override
            public void run() {
                // The requested range is built from the current item count; with 20 items shown it
                // asks for 20 to 30.
                int count = adapter.getCount();
                GetCustomerInfoResp customerInfos = Domain.getCustomerInfos(vender, key, type, count, count + 10);
                Message message = new Message();
                message.what = 2;
                message.obj = customerInfos;
                mHandler.sendMessage(message);
            }
        }).start();
    }

    /**
     * Created without a Looper argument, so messages are handled on the thread that built the
     * loader, and the adapter and list are touched only there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            if (msg.what == 2) {
                GetCustomerInfoResp resp = (GetCustomerInfoResp) msg.obj;
                Context context = AppContext.getInstance().getApplicationContext();
                // On failure nothing is added; the pull indicators are still closed.
                if (!resp.isSuccess()) {
                    Toast.makeText(context, resp.getReason(), Toast.LENGTH_SHORT).show();
                    plv.refreshComplete();
                    plv.getMoreComplete();
                    return;
                }
                final List<Customer> list = resp.getCustomers();
                System.out.println("在handler中获取服务器中customers的大小是:    " + list.size());

                // A non-empty page is handed to getData through the list's message queue; an empty
                // page only closes the indicators.
                if (!(list.size() == 0)) {
                    if (first) {
                        first = false;
                    }
                    plv.post(new Runnable() {
                        @Override
                        public void run() {
                            getData(list);
                            plv = null;
                        }
                    });
                } else {
                    Toast.makeText(context, "暂无更多数据", Toast.LENGTH_SHORT).show();
                    plv.refreshComplete();
                    plv.getMoreComplete();
                }
            }
        }
    };


    /**
     * The loop runs eleven times, from count to count + 10. Below 11 the list is read at index i:
     * with an empty adapter, items 0 to 10 of the page are added, as many as it holds.
     */
    private void getData(List<Customer> list) {
        int count = adapter.getCount();
        // Example: with 11 items already shown, pageStart becomes 11, so list index = i - 11 and i
        // from 11 to 21 maps to 0 to 10.
        if (count >= 11) {
            pageStart = count;
        }
        //将list的数据添加到adapter当中去
        for (int i = count; i <= count + 10; i++) {
            if (i >= 11) {
                int index = i - pageStart;
                if (index >= 0 && index < list.size()) {
                    adapter.add(list.get(index));
                }
            } else {
                if (i >= 0 && i < list.size()) {
                    adapter.add(list.get(i));
                }
            }
        }

        // Refreshes the list once after all adds and then ends both pull states, so the list can
        // accept the next pull.
        adapter.notifyDataSetChanged(); // 引发视图变化
        plv.refreshComplete();  // 通知刷新完毕
        plv.getMoreComplete();  // 通知上拉完毕

        System.out.println("在getData（）中的cout的值为" + count);
        System.out.println("在getData（）中的temp的值为" + pageStart);
    }
}
