/*
 * Lists the logged-in operator's finished orders in a pull-to-refresh list and pages them from the
 * server ten at a time. onCreate wires the views, the adapter and the refresh listener, and reads
 * the order type from the intent. onResume calls update, which either shows the not-logged-in
 * layout or starts a request. request works out a 1-based start and end index and calls
 * Domain.getRunningOrders2 with the fixed timePoint; its subscriber replaces or appends adapter
 * data and switches between the data and no-data layouts. Tapping a row opens the detail screen,
 * whose returned status is written into the matching order before update reloads.
 */
package com.allelin.domesticservice2.ui.order.done;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.OnClick;

import com.allelin.domesticservice2.R;
import com.allelin.domesticservice2.app.AppContext;
import com.allelin.domesticservice2.core.bean.Order;
import com.allelin.domesticservice2.core.bean.Vender;
import com.allelin.domesticservice2.core.bean.server.GetRunningOrdersResp;
import com.allelin.domesticservice2.core.net.Domain;
import com.allelin.domesticservice2.core.net.UploadUtils;
import com.allelin.domesticservice2.core.rx.NormalSubscriber;
import com.allelin.domesticservice2.databinding.ActivityOrderBinding;
import com.allelin.domesticservice2.ui.base.BaseActivity;
import com.allelin.domesticservice2.ui.order.display.DisplayOrderDoneActivity;
import com.allelin.domesticservice2.ui.order.more.FindOrderActivity;
import com.allelin.domesticservice2.utils.BitmapUtils;
import com.allelin.domesticservice2.utils.simple.SimpleSHSOnRefreshListener;

import java.util.Collections;
import java.util.List;

public class OrderDoneActivity extends BaseActivity {

    /**
     * Request code for the detail screen; onActivityResult handles only results that carry this
     * code.
     */
    private static final int REQUEST_DETAIL = 100;
    /**
     * Page size: a refresh asks for indices 1..INTERVAL, later windows span INTERVAL indices, and
     * a reply shorter than this turns load-more off.
     */
    private static final int INTERVAL = 10;
    private static final int ORDER_DONE = 5;
    private String orderType;
    private Vender vender;
    private LinearLayout notLogin;
    private LinearLayout hasData;
    private LinearLayout noData;
    private OrderDoneAdapter adapter;
    private ActivityOrderBinding binding;
    /**
     * Set once when the activity object is created and sent with every request; getSizeFromTime
     * compares order times against it to decide how many loaded rows count toward the next start
     * index.
     */
    private long timePoint = System.currentTimeMillis();

    /**
     * The type string is stored under "extra_type" and read back in onCreate as the order type
     * filter.
     */
    public static void startActivity(Context context, String type){
        Intent intent = new Intent(context, OrderDoneActivity.class);
        intent.putExtra("extra_type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding's list and refreshLayout are used alongside findViewById lookups on the same
        // layout; the three state layouts start hidden, and update decides which one to show.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_order);
        notLogin = (LinearLayout) findViewById(R.id.id_ll_notlogin);
        hasData = (LinearLayout) findViewById(R.id.id_ll_hasData);
        noData = (LinearLayout) findViewById(R.id.id_ll_noData);

        Button btnFindNewOrder = (Button) findViewById(R.id.id_btn_find_new_order) ;
        // Hidden on this screen; doClick still routes this id to FindOrderActivity when an
        // operator is logged in.
        btnFindNewOrder.setVisibility(View.GONE);

        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText("已完成任务");

        hasData.setVisibility(View.GONE);

        BitmapUtils.hideLayout(notLogin);
        BitmapUtils.hideLayout(noData);

        adapter = new OrderDoneAdapter(this);
        binding.list.setAdapter(adapter);
        binding.list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Guards against positions outside the adapter's data, such as a header or footer
                // row, before reading the item.
                if (position < 0 || position >= adapter.size())
                    return;

                Intent intent = new Intent(OrderDoneActivity.this, DisplayOrderDoneActivity.class);
                // Only the order id is passed; onActivityResult expects the detail screen to
                // return "orderId" and "statusId" extras.
                intent.putExtra("order", adapter.getItem(position).getId());
                startActivityForResult(intent, REQUEST_DETAIL);
            }
        });

        binding.refreshLayout.setOnRefreshListener(new SimpleSHSOnRefreshListener() {
            @Override
            public void onRefresh() {
                //请求服务器刷新
                request(true,false);
            }
            @Override
            public void onLoading() {
                //请求服务器加载数据
                request(false,true);
            }
        });
        // This operator value is replaced on each update, because onResume always follows
        // onCreate.
        vender = AppContext.getInstance().getOperator();
        orderType = getIntent().getStringExtra("extra_type");
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the screen, including after the detail screen closes, so the
        // list reloads each time.
        update();
    }

    private void update(){
        // Read again on each call so a login or logout made elsewhere is reflected before a layout
        // is chosen.
        vender = AppContext.getInstance().getOperator();
        //根据用户信息展示订单内容
        adapter.notifyDataSetChanged();
        if(vender != null){
            UploadUtils.upload(this,vender);
        }
        if (vender == null) {
            BitmapUtils.hideLayout(noData);
            hasData.setVisibility(View.GONE);
            BitmapUtils.showLayout(notLogin, R.drawable.not_login);
        } else {
            hasData.setVisibility(View.VISIBLE);
            BitmapUtils.hideLayout(noData);
            BitmapUtils.hideLayout(notLogin);
            //请求服务器正在进行的订单
            request(false, false);
        }
    }

    @OnClick({R.id.id_iv_back, R.id.id_btn_find_new_order})
    public void doClick(View view) {
        vender = AppContext.getInstance().getOperator();
        // Back always works; the other button needs a logged-in operator.
        if(vender == null && view.getId() != R.id.id_iv_back){
            return;
        }
        switch (view.getId()) {
            case R.id.id_btn_find_new_order:
                Intent intent = new Intent(OrderDoneActivity.this, FindOrderActivity.class);
                startActivity(intent);
                break;

            case R.id.id_iv_back:
                finish();
                break;
        }
    }

    private void request(boolean isRefresh, boolean isMore){
        // A refresh always asks for 1..INTERVAL. Otherwise start is one past the count from
        // getSizeFromTime: with 12 loaded orders, 3 of them timed before timePoint, load-more asks
        // for 4..13.
        int start = 1, end;
        if(!isRefresh) {
            List<Order> orders = adapter.getData();
            start = getSizeFromTime(orders, isMore) + 1;
            end = start + INTERVAL - 1;
        }else{
            end = INTERVAL;
        }

        // The same subscriber serves refresh, load-more and the plain reload from update; only
        // isMore decides whether results are appended or replace the list.
        Domain.getRunningOrders2(ORDER_DONE, vender, orderType, start, end, timePoint, true)
                .subscribe(new NormalSubscriber<GetRunningOrdersResp>() {
                    @Override
                    public void onNext(GetRunningOrdersResp resp) {
                        super.onNext(resp);
                        // Both indicators are stopped whatever the outcome, because this one
                        // handler serves both the refresh and the load-more gesture.
                        binding.refreshLayout.finishRefresh();
                        binding.refreshLayout.finishLoadmore();
                        boolean loadmoreEnable = true;
                        if(resp.isSuccess()){
                            List<Order> result = resp.getOrders();
                            // A null order list is treated as empty, so the size check and the
                            // adapter calls below need no null handling.
                            if(result == null) result = Collections.emptyList();
                            // A short page, including an empty one, means no further pages, so
                            // load-more is disabled at the end; after a failed response it stays
                            // enabled.
                            if(result.size() < INTERVAL) {
                                loadmoreEnable = false;
                            }

                            if(isMore){
                                adapter.addAll(result);
                            }else{
                                adapter.replaceAll(result);
                            }
                        }else{
                            AppContext.showToast(resp.getReason());
                        }

                        // Decided from the adapter's contents after the update, so a failed
                        // load-more over existing rows still shows the list.
                        if(adapter.isEmpty()) {
                            BitmapUtils.showLayout(binding.idLlNoData);
                            binding.idLlHasData.setVisibility(View.INVISIBLE);
                        }else{
                            BitmapUtils.hidenoDataLayout(binding.idLlNoData);
                            binding.idLlHasData.setVisibility(View.VISIBLE);
                        }

                        binding.refreshLayout.setLoadmoreEnable(loadmoreEnable);
                    }
                });
    }

    /**
     * Counts the orders outside the time window: for load-more, those timed strictly before
     * timePoint; otherwise, those strictly after it. Orders at exactly timePoint are never
     * counted, and a null list gives 0, so the next start is 1.
     */
    private int getSizeFromTime(List<Order> orders, boolean isMore){
        int size = 0;
        if(orders == null) return size;

        for(Order order : orders){
            boolean isRange = isMore? order.getTimePlace() >= timePoint : order.getTimePlace() <= timePoint;
            if(isRange){
                continue;
            }
            size++;
        }

        return size;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed detail screen leaves the list untouched.
        if(resultCode != RESULT_OK)
            return;

        switch (requestCode){
            case REQUEST_DETAIL :
                // The returned status is written into the first cached order with that id so the
                // row shows it at once; update then reloads from the server anyway.
                String orderId = data.getStringExtra("orderId");
                String statusId = data.getStringExtra("statusId");
                for(Order o : adapter.getData()){
                    if(orderId.equals(o.getId())){
                        o.setStatusId(statusId);
                        break;
                    }
                }
                adapter.notifyDataSetChanged();
                update();
                break;
        }
    }
}
