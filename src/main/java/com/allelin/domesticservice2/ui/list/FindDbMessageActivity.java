/*
 * Shows the completed orders stored in the local order database in a pull-to-refresh list, and
 * opens the upload screen for a tapped order. onCreate stops early when no operator is logged in.
 * Otherwise it queries the completed orders once, then sets up the adapter and the refresh and
 * get-more listeners, which both page through that same list with DataUtil. A refresh starts when
 * the view is set up and again on each resume. Since a refresh clears the adapter first, the list
 * returns to its first five entries each time.
 */
package com.allelin.domesticservice2.ui.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.allelin.domesticservice2.R;
import com.allelin.domesticservice2.app.AppContext;
import com.allelin.domesticservice2.biz.OrderStatus;
import com.allelin.domesticservice2.core.bean.Vender;
import com.allelin.domesticservice2.core.dbhelper.OrderDao;
import com.allelin.domesticservice2.core.dbhelper.OrderProcess;
import com.allelin.domesticservice2.ui.base.BaseActivity;
import com.allelin.domesticservice2.utils.TimeUtil;

import java.util.List;

public class FindDbMessageActivity extends BaseActivity {

    private String orderId;
    // 先定义一个订单信息队列
    List<OrderProcess> orderProcesses;
    private Vender mVender;
    /**
     * Built during field initialization, with the activity as context, before onCreate runs.
     */
    OrderDao orderDao = new OrderDao(this);
    private MyAdapter orderProcessArrayAdapter;
    private PullListView pullListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_db_message);

        mVender = AppContext.getInstance().getOperator();
        // Without an operator, pullListView stays null and nothing is loaded; onResume checks for
        // that.
        if (mVender == null) {
            return;
        }

        // 并从这个订单数据日志类中得到了订单列表
        orderProcesses = orderDao.queryByState(OrderStatus.ORDER_STATUS_COMPLETE);
        // 将这个订单数组队列放入adapter中
        // 准备在界面中显示出来
        orderProcessArrayAdapter = new MyAdapter(this, R.layout.arraylist_item);

        pullListView = (PullListView) findViewById(R.id.plv_data);

        initView();

        pullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(AppContext.getInstance().getApplicationContext(), UploadActivity.class);
                // The row's position is shifted down by one to index orderProcesses, whose entries
                // are added to the adapter in order starting from index zero.
                intent.putExtra("order_id",orderProcesses.get(position-1).getOrder_id());
                startActivity(intent);
                // The upload screen is started with the order id and this screen closes, so it is
                // not left behind it.
                FindDbMessageActivity.this.finish();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // 没有操作员时列表未初始化
        if (pullListView != null) {
            // Guarded because pullListView is assigned only when an operator exists; on first
            // start this refresh follows the one from initView.
            pullListView.performRefresh();
        }
    }

    private void initView() {
        // 设置刷新监听事件
        pullListView.setOnRefreshListener(new PullListView.OnRefreshListener() {
            // 刷新方法
            @Override
            public void onRefresh() {
                // 取得刷新的数据 true参数表示刷新时先清空原来的数据
                DataUtil.getData(orderProcesses, true, orderProcessArrayAdapter, pullListView);
            }
        });

        // A get-more keeps the shown rows and appends the next five from orderProcesses, which is
        // not queried again.
        pullListView.setOnGetMoreListener(new PullListView.OnGetMoreListener() {
            @Override
            public void onGetMore() {
                DataUtil.getData(orderProcesses, false, orderProcessArrayAdapter, pullListView);
            }
        });


        // 为ListView设置数组适配器
        pullListView.setAdapter(orderProcessArrayAdapter);
        pullListView.performRefresh();
    }


    // 自定义数组适配器的内部类
    class MyAdapter extends ArrayAdapter<OrderProcess> {

        /**
         * Layout id reused in getView to inflate each new row.
         */
        private int resourceId;

        // 传入上下文 以及传进来的布局编号 设置resourcid为id号
        public MyAdapter(Context context, int textViewResourceId) {
            super(context, textViewResourceId);
            resourceId = textViewResourceId;
        }

        @NonNull
        @Override
        // 在这里设置好listview列表里面item的样式及其数据信息
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {

            // 用于将数据放置到每一行的Arraylistitem的布局中
            OrderProcess order = getItem(position);

            ViewHolder viewHolder;

            // getview方法来向item容纳的类中填充view
            if (convertView == null) {

                // A new holder is made only when no recycled row is passed in; recycled rows carry
                // theirs in the tag.
                viewHolder = new ViewHolder();

                convertView = getLayoutInflater().inflate(resourceId, null);

                viewHolder.orderNum = (TextView) convertView.findViewById(R.id.tv_order_num);
                viewHolder.doneTime = (TextView) convertView.findViewById(R.id.tv_done_time);

                convertView.setTag(viewHolder);
            } else {

                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Both texts are set on every call, so a recycled row never keeps the previous order's
            // values.
            viewHolder.orderNum.setText(String.format("订单号：%s", order.getOrderNum()));
            String time = TimeUtil.transferLongToDate(order.getWorkdone_time());
            viewHolder.doneTime.setText(String.format("完成的时间为：%s", time));
            return convertView;
        }

        // 我自己创建ViewHolder类
        private class ViewHolder {
            TextView doneTime;
            TextView orderNum;
        }
    }
}
