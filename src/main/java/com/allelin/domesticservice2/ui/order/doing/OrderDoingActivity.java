/*
 * Lists the orders the operator has taken, with pull-to-refresh and load-more paging. Each
 * onResume runs update, which re-reads the logged-in operator: with none it shows the
 * not-logged-in view, otherwise it requests a page. request asks the server for a 1-based
 * inclusive range of INTERVAL orders measured against timePoint. It then replaces or appends the
 * adapter data and switches between the list and the empty view. Tapping a row opens the detail
 * screen for a result, and a returned status id is written into the matching listed order.
 */
package com.allelin.domesticservice2.ui.order.doing;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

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
import com.allelin.domesticservice2.ui.order.display.DisplayOrderDetailActivity;
import com.allelin.domesticservice2.ui.order.more.FindOrderActivity;
import com.allelin.domesticservice2.utils.BitmapUtils;
import com.allelin.domesticservice2.utils.simple.SimpleSHSOnRefreshListener;

import java.util.Collections;
import java.util.List;

/**
 * <p/>
 * 已接单列表
 */

public class OrderDoingActivity extends BaseActivity {

    /**
     * Page size. Each request asks for this many orders, and a page shorter than this turns
     * load-more off.
     */
    private static final int INTERVAL = 10;

    private static final String KEY_TYPE = "extra_type";

    public static final int REQUEST_DETAIL = 100;

    public static final int ORDER_DOING = 3; //已接单

    private OrderDoingAdapter adapter;


    private ActivityOrderBinding binding;


    private String orderType;

    /**
     * Fixed when the activity is created. It is sent with every request and used by
     * getSizeFromTime to decide which listed orders count towards the next offset.
     */
    private long timePoint = System.currentTimeMillis();

    private Vender vender;


    private LinearLayout notLogin, hasData, noData;

    public static void startActivity(Context context, String type) {
        Intent intent = new Intent(context, OrderDoingActivity.class);
        intent.putExtra(KEY_TYPE, type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_order);
        binding.idBtnFindNewOrder.setVisibility(View.GONE);

        notLogin = (LinearLayout) findViewById(R.id.id_ll_notlogin);
        hasData = (LinearLayout) findViewById(R.id.id_ll_hasData);
        noData = (LinearLayout) findViewById(R.id.id_ll_noData);
        hasData.setVisibility(View.GONE);
        BitmapUtils.hideLayout(notLogin);
        BitmapUtils.hideLayout(noData);

        adapter = new OrderDoingAdapter(this);
        binding.list.setAdapter(adapter);
        binding.list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only positions inside the adapter data open the detail screen.
                if (position >= 0 && position < adapter.size()) {
                    Intent intent = new Intent(OrderDoingActivity.this, DisplayOrderDetailActivity.class);
                    intent.putExtra("order", adapter.getItem(position).getId());
                    // onActivityResult handles the REQUEST_DETAIL result to update that row's
                    // status.
                    startActivityForResult(intent, REQUEST_DETAIL);
                }
            }
        });

        binding.refreshLayout.setOnRefreshListener(new SimpleSHSOnRefreshListener() {
            @Override
            public void onRefresh() {
                request(true, false); // 刷新
            }

            @Override
            public void onLoading() {
                request(false, true); // 加载更多
            }
        });

        vender = AppContext.getInstance().getOperator();
        orderType = getIntent().getStringExtra(KEY_TYPE);
        UploadUtils.upload(this, vender);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        update();
    }

    private void update()
    {
        // The operator is re-read each time, so a login or logout done elsewhere takes effect on
        // return.
        vender = AppContext.getInstance().getOperator();
        adapter.notifyDataSetChanged();
        if (vender != null) UploadUtils.upload(this, vender);

        if (vender == null)
        {
            BitmapUtils.hideLayout(noData);
            hasData.setVisibility(View.GONE);
            BitmapUtils.showLayout(notLogin, R.drawable.not_login);
        }
        else
        {
            hasData.setVisibility(View.VISIBLE);
            BitmapUtils.hideLayout(noData);
            BitmapUtils.hideLayout(notLogin);
            // Neither refresh nor load-more, so start comes from getSizeFromTime and the result
            // replaces the list.
            request(false, false);
        }
    }


    @OnClick({R.id.id_iv_back, R.id.id_btn_find_new_order})
    public void doClick(View view)
    {
        vender = AppContext.getInstance().getOperator();
        if (vender != null)
        {
            switch (view.getId())
            {
                case R.id.id_iv_back:
                    finish();
                    break;
                case R.id.id_btn_find_new_order:
                    startActivity(new Intent(this, FindOrderActivity.class));
                    break;
            }
        }
    }

    private void request(boolean isRefresh, final boolean isLoadMore) {
        // Refresh always asks for orders 1 to 10. Otherwise start is one past the count from
        // getSizeFromTime, so a count of 10 gives start 11 and end 20.
        int start = 1, end = INTERVAL;
        if (!isRefresh)
        {
            start = getSizeFromTime(adapter.getData(), isLoadMore) + 1;
            end = start + INTERVAL - 1;
        }

        Domain.getRunningOrders2(ORDER_DOING, vender, orderType, start, end, timePoint, true)
              .subscribe(new NormalSubscriber<GetRunningOrdersResp>() {
                  @Override
                  public void onNext(GetRunningOrdersResp resp) {
                      super.onNext(resp);
                      binding.refreshLayout.finishRefresh();
                      binding.refreshLayout.finishLoadmore();
                      // Stays true when the request fails, so load-more remains enabled for
                      // another try.
                      boolean hasMore = true;
                      if (resp.isSuccess()) {
                          List<Order> orders = resp.getOrders();
                          // A missing order list counts as empty: it clears the adapter on a
                          // non-load-more request and turns load-more off.
                          if (orders == null) orders = Collections.emptyList();
                          hasMore = orders.size() >= INTERVAL;
                          if (isLoadMore) {
                              adapter.addAll(orders);
                          } else {
                              adapter.replaceAll(orders);
                          }
                      } else {
                          AppContext.showToast(resp.getReason());
                      }

                      // The empty view is chosen from the adapter after the change, so a failed
                      // load-more keeps showing the orders already listed.
                      if (adapter.isEmpty()) {
                          BitmapUtils.showLayout(binding.idLlNoData);
                          binding.idLlHasData.setVisibility(View.INVISIBLE);
                      } else {
                          BitmapUtils.hidenoDataLayout(binding.idLlNoData);
                          binding.idLlHasData.setVisibility(View.VISIBLE);
                      }

                      binding.refreshLayout.setLoadmoreEnable(hasMore);
                  }
              });
    }

    /**
     * Counts the orders that fail the time test: for load-more, orders placed before timePoint,
     * otherwise orders placed after it. Example: with timePoint 1000 and places 900, 1000 and
     * 1100, load-more counts 1 (900) and the plain request counts 1 (1100). A null list counts 0.
     */
    private int getSizeFromTime(List<Order> orders, boolean isLoadMore) {
        if (orders == null) return 0;
        int count = 0;
        for (Order o : orders) {
            boolean flag = isLoadMore ? o.getTimePlace() >= timePoint : o.getTimePlace() <= timePoint;
            if (!flag) count++;
        }
        return count;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_DETAIL:
                if (resultCode == RESULT_OK)
                {
                    // The detail screen returns the order id and the new status id; only the first
                    // listed order with that id is changed.
                    String orderId = data.getStringExtra("orderId");
                    String statusId = data.getStringExtra("statusId");
                    for (Order order : adapter.getData())
                    {
                        if (orderId.equals(order.getId()))
                        {
                            order.setStatusId(statusId);
                            break;
                        }
                    }
                    adapter.notifyDataSetChanged();
                    // update also requests the list again from the server.
                    update();
                }
                break;
        }
    }
}
