/*
 * Shows a paged, pull-to-refresh list of waiting orders for the current operator. Opening an
 * order's detail first requires a server check. onResume calls update, which re-reads the operator
 * and either shows the not-logged-in panel or loads the list. Pull-to-refresh reloads from index
 * 1, and load-more appends the next page. Page offsets come from getSizeFromTime, which counts
 * loaded orders on one side of timePoint; timePoint is fixed when the activity is created. Tapping
 * a row runs checkOrder before gotoDetail. The detail screen's result updates that order's status
 * in place, and then the list is reloaded.
 */
package com.allelin.domesticservice2.ui.order.wait;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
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
import com.allelin.domesticservice2.databinding.ActivityOrderWaitActiviyBinding;
import com.allelin.domesticservice2.ui.base.BaseActivity;
import com.allelin.domesticservice2.ui.order.display.DisplayOrderDetailActivity;
import com.allelin.domesticservice2.ui.order.more.FindOrderActivity;
import com.allelin.domesticservice2.utils.BitmapUtils;
import com.allelin.domesticservice2.utils.simple.SimpleSHSOnRefreshListener;
import com.allelin.domesticservice2.z.core.RetrofitUtil;
import com.allelin.domesticservice2.z.core.api.IApi;
import com.allelin.domesticservice2.z.core.callback.SimpleSubscriber;
import com.allelin.domesticservice2.z.core.pojo.BaseReq;
import com.allelin.domesticservice2.z.core.pojo.content.EmptyContent;
import com.allelin.domesticservice2.z.core.pojo.param.DefaultParam;

import java.util.Collections;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OrderWaitActivity extends BaseActivity {

    /**
     * Order category passed as the first argument of Domain.getRunningOrders2.
     */
    private static final int ORDER_WAIT = 2;
    /**
     * Request code matched in onActivityResult.
     */
    private static final int REQUEST_DETAIL = 100;
    /**
     * Page size: each request asks for INTERVAL rows, and a shorter successful reply turns
     * load-more off.
     */
    private static final int INTERVAL = 10;
    private String orderType;
    /**
     * Set once when the activity is created and sent with every page request. getSizeFromTime
     * splits loaded orders around it.
     */
    private long timePoint = System.currentTimeMillis();
    private Vender vender;

    private ActivityOrderWaitActiviyBinding binding;
    private OrderWaitAdapter adapter;
    private LinearLayout notLogin;
    private LinearLayout hasData;
    private LinearLayout noData;

    /**
     * orderType travels as the extra_type extra and is read back in onCreate.
     */
    public static void startActivity(Context from, String orderType) {
        Intent intent = new Intent(from, OrderWaitActivity.class);
        intent.putExtra("extra_type", orderType);
        from.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_order_wait_activiy);
        notLogin = (LinearLayout) findViewById(R.id.id_ll_notlogin);
        hasData = (LinearLayout) findViewById(R.id.id_ll_hasData);
        noData = (LinearLayout) findViewById(R.id.id_ll_noData);

        // All three panels start hidden; update, called from onResume, decides which one to show.
        hasData.setVisibility(View.GONE);
        BitmapUtils.hideLayout(notLogin);
        BitmapUtils.hideLayout(noData);

        adapter = new OrderWaitAdapter(AppContext.getInstance().getApplicationContext());
        binding.list.setAdapter(adapter);
        binding.list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                checkOrder(position);
            }
        });

        binding.refreshLayout.setOnRefreshListener(new SimpleSHSOnRefreshListener() {
            @Override
            public void onRefresh() {
                request(true, false);
            }

            @Override
            public void onLoading() {
                request(false, true);
            }
        });
        // Re-read in update and doClick, so those see the current operator rather than this
        // snapshot.
        vender = AppContext.getInstance().getOperator();
        orderType = getIntent().getStringExtra("extra_type");

        UploadUtils.upload(this, vender);
    }

    private void checkOrder(final int position) {
        // The dialog is not cancelable, so it stays up until onFinish dismisses it.
        final ProgressDialog dialog = ProgressDialog.show(this, "提示", "检查数据中", false, false);

        // The reply is observed on the main thread because the callbacks dismiss the dialog and
        // start an activity.
        BaseReq<DefaultParam> req = BaseReq.req("servant_get_orders_by_appstates");
        RetrofitUtil.createApi(IApi.class).checkUnfinishOrders(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<EmptyContent>() {
                    @Override
                    protected void onFinish() {
                        dialog.dismiss();
                        // The detail screen opens only when a reply is present and marked success.
                        if (getResp() != null && getResp().success) {
                            gotoDetail(position);
                        }
                    }

                    @Override
                    protected void onFail(@Nullable String reason) {
                        // Shows the same unfinished-order message whatever reason is passed in.
                        AppContext.showToast("你还有工单未完成，请先完成!");
                    }
                });
    }

    private void gotoDetail(int position) {
        // Guards against a position that no longer exists, since the adapter can be reloaded while
        // the check is running.
        if (position < 0 || position >= adapter.size()) {
            return;
        }

        Intent intent = new Intent(this, DisplayOrderDetailActivity.class);
        // Only the order id is passed, under the order key; the outcome returns through
        // onActivityResult with REQUEST_DETAIL.
        intent.putExtra("order", adapter.getItem(position).getId());
        startActivityForResult(intent, REQUEST_DETAIL);
    }

    @Override
    public void onResume() {
        super.onResume();
        update();

    }

    private void update() {
        vender = AppContext.getInstance().getOperator();
        adapter.notifyDataSetChanged();

        if (vender != null) {
            UploadUtils.upload(this, vender);
        }


        // With no operator, the not-logged-in image is shown and no request is made. Otherwise the
        // list panel is shown and a page is loaded with refresh and more both false, which
        // replaces the list.
        if (vender == null) {
            BitmapUtils.hideLayout(noData);
            hasData.setVisibility(View.GONE);
            BitmapUtils.showLayout(notLogin, R.drawable.not_login);


        } else {
            hasData.setVisibility(View.VISIBLE);
            BitmapUtils.hideLayout(noData);
            BitmapUtils.hideLayout(notLogin);
            request(false, false);
        }
    }

    @OnClick({R.id.id_iv_back, R.id.id_btn_find_new_order})
    public void doClick(View view) {
        vender = AppContext.getInstance().getOperator();

        if (vender == null) {
            return;
        }


        switch (view.getId()) {
            case R.id.id_iv_back:
                finish();
                break;
            case R.id.id_btn_find_new_order:
                startActivity(new Intent(this, FindOrderActivity.class));
                break;
        }
    }


    /**
     * Builds a 1-based inclusive range of INTERVAL rows. Refresh always asks for 1 to 10.
     * Otherwise the start is one past getSizeFromTime. For example, with more = true and 10 loaded
     * orders older than timePoint, it asks for 11 to 20. With more = false it counts orders newer
     * than timePoint, so a first load on an empty adapter asks for 1 to 10.
     */
    private void request(boolean refresh, final boolean more) {
        int startIndex;
        int endIndex;
        if (refresh) {
            startIndex = 1;
            endIndex = startIndex + (INTERVAL - 1);
        } else {
            startIndex = getSizeFromTime(adapter.getData(), more) + 1;
            endIndex = startIndex + (INTERVAL - 1);
        }

        Domain.getRunningOrders2(ORDER_WAIT, vender, orderType, startIndex, endIndex, timePoint, true)
                .subscribe(new NormalSubscriber<GetRunningOrdersResp>() {
                    @Override
                    public void onNext(GetRunningOrdersResp resp) {
                        super.onNext(resp);
                        // Both spinners are stopped, whichever gesture started the request.
                        binding.refreshLayout.finishRefresh();
                        binding.refreshLayout.finishLoadmore();

                        // Load-more stays enabled unless a successful reply returns fewer than
                        // INTERVAL orders; a failed reply leaves it enabled.
                        boolean hasMore = true;
                        if (resp.isSuccess()) {
                            List<Order> data = resp.getOrders();
                            // A null list is treated as empty, which also turns load-more off
                            // because 0 < INTERVAL.
                            if (data == null) {
                                data = Collections.emptyList();
                            }

                            if (data.size() < INTERVAL) {
                                hasMore = false;
                            }

                            for (Order datum : data) {
                                Log.e("OrderWaitActivity", "onNext: " + datum.getStatusId());
                            }
                            // Load-more appends. Refresh and the update load replace the whole
                            // list.
                            if (more) {
                                adapter.addAll(data);
                            } else {
                                adapter.replaceAll(data);

                            }
                        } else {
                            AppContext.showToast(resp.getReason());
                        }
                        // The empty state is judged from the adapter, so a failed load-more keeps
                        // showing the rows already loaded.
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
     * Counts orders whose getTimePlace is strictly before timePoint when more is true, or strictly
     * after it otherwise. An order exactly at timePoint is counted in neither case. A null list
     * counts as 0.
     */
    private int getSizeFromTime(List<Order> datas, boolean more) {
        if (datas == null) {
            return 0;
        }

        int count = 0;
        for (Order data : datas) {
            boolean accept = more ? data.getTimePlace() < timePoint : data.getTimePlace() > timePoint;
            if (accept) {
                count++;
            }
        }

        return count;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_DETAIL:
                if (resultCode == RESULT_OK) {
                    // Updates only the first loaded order whose id matches. If none matches, the
                    // rows stay as they are, and update then reloads from the server.
                    String orderId = data.getStringExtra("orderId");
                    String statusId = data.getStringExtra("statusId");
                    for (Order order : adapter.getData()) {
                        if (orderId.equals(order.getId())) {
                            order.setStatusId(statusId);
                            break;
                        }
                    }

                    adapter.notifyDataSetChanged();
                    update();
                }
                break;
        }
    }
}
