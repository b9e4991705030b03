/*
 * Shows the details of one order, loaded by id from the server. onCreate binds the views, reads
 * the order id from the "order" intent extra and fetches the order on a background thread. The
 * result comes back to mHandler as message 100, which runs on the main thread, stores the order in
 * the order field and calls update. update fills all text, pictures and rating stars from that
 * field and also runs on every onResume, where it does nothing until the fetch has stored an
 * order. Depending on the order's status id, update then hands over to one of three doStatus
 * methods that clear or hide parts it has just filled.
 */
package com.allelin.domesticservice2.ui.order.display;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.allelin.domesticservice2.R;
import com.allelin.domesticservice2.app.AppContext;
import com.allelin.domesticservice2.biz.OrderBizUtil;
import com.allelin.domesticservice2.core.bean.Order;
import com.allelin.domesticservice2.core.bean.Vender;
import com.allelin.domesticservice2.core.bean.server.GetOrderByIdResp;
import com.allelin.domesticservice2.core.net.Domain;
import com.allelin.domesticservice2.ui.base.BaseActivity;
import com.allelin.domesticservice2.utils.BitmapUtils;
import com.allelin.domesticservice2.utils.MathUtil;
import com.allelin.domesticservice2.utils.NetPicTask;
import com.allelin.domesticservice2.utils.PhoneUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 订单执行以结束后的界面
 */
public class DisplayOrderDoneActivity extends BaseActivity {

    /**
     * Operator taken from the application in onCreate and passed with the order id to the server
     * request.
     */
    private Vender mVender;

    /**
     * update loads the two work pictures only while this is false.
     */
    private boolean isRequestingPic = false;

    /**
     * Order returned by the server. It stays null until a fetch succeeds, so update returns early
     * before that.
     */
    private Order order;

    TextView type; //类型

    TextView vendee; //雇主姓名

    TextView phone; //雇主电话

    TextView phone2; //雇主电话2

    TextView time; //服务开始时间

    TextView timeEnd; //服务结束时间

    TextView address; //雇主地址

    TextView note; //订单备注

    TextView period; //服务时长

    TextView status; //订单状态

    TextView estimate; //评价备注

    /**
     * Filled in by update according to the estimate level, and hidden again by each doStatus
     * method.
     */
    ImageView pentagram1, pentagram2, pentagram3, pentagram4, pentagram5; //评价等级五角星

    LinearLayout layAccept, layStart, layFinish; //订单受理,开始,结束 Button 布局

    Button accept,     //受理按钮
            start,    //开始按钮
            finish,    //结束按钮
            refuse;   //拒绝按钮

    /**
     * Work pictures for the start and finish of service. They get placeholder backgrounds in
     * onCreate and their images from NetPicTask in update.
     */
    ImageView picStart, picFinish;

    /**
     * hasData holds the detail views and noData the empty view; the handler switches between them
     * by whether the fetch succeeded.
     */
    private LinearLayout hasData, noData;

    private ProgressBar progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_order_detail);

        // Read before the fetch thread starts, because the Runnable uses it.
        mVender = ((AppContext) getApplication()).getOperator();

        Intent intent = getIntent();
        // Id of the order to show; it is final so the background Runnable can use it.
        final String orderId = intent.getStringExtra("order");

        hasData = (LinearLayout) findViewById(R.id.id_ll_hasData);
        noData = (LinearLayout) findViewById(R.id.id_ll_noData);
        progress = (ProgressBar) findViewById(R.id.progress);

        type = (TextView) findViewById(R.id.id_tv_order_detail_type);
        vendee = (TextView) findViewById(R.id.id_tv_order_detail_vendee);
        phone = (TextView) findViewById(R.id.id_tv_order_detail_vender_phone);
        phone2 = (TextView) findViewById(R.id.id_tv_order_detail_vender_phone2);
        time = (TextView) findViewById(R.id.id_tv_order_detail_time);
        timeEnd = (TextView) findViewById(R.id.id_tv_order_detail_time_end);
        address = (TextView) findViewById(R.id.id_tv_order_detail_address);
        note = (TextView) findViewById(R.id.id_tv_order_detail_note);
        picStart = (ImageView) findViewById(R.id.ivStart);
        picFinish = (ImageView) findViewById(R.id.ivFinish);
        period = (TextView) findViewById(R.id.id_tv_order_detail_period);
        status = (TextView) findViewById(R.id.id_tv_order_detail_status);
        pentagram1 = (ImageView) findViewById(R.id.id_iv_order_detail_level_1);
        pentagram2 = (ImageView) findViewById(R.id.id_iv_order_detail_level_2);
        pentagram3 = (ImageView) findViewById(R.id.id_iv_order_detail_level_3);
        pentagram4 = (ImageView) findViewById(R.id.id_iv_order_detail_level_4);
        pentagram5 = (ImageView) findViewById(R.id.id_iv_order_detail_level_5);

        estimate = (TextView) findViewById(R.id.id_tv_order_detail_estimate);

        layAccept = (LinearLayout) findViewById(R.id.id_ll_accept);
        layStart = (LinearLayout) findViewById(R.id.id_ll_start);
        layFinish = (LinearLayout) findViewById(R.id.id_ll_finish);
        accept = (Button) findViewById(R.id.id_btn_order_detail_accept);
        refuse = (Button) findViewById(R.id.id_btn_order_detail_refuse);
        start = (Button) findViewById(R.id.id_btn_order_detail_start);
        finish = (Button) findViewById(R.id.id_btn_order_detail_finish);

        // Underlines the phone numbers to mark them as clickable; the listeners below dial the
        // text shown.
        phone.setPaintFlags(phone.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        phone2.setPaintFlags(phone2.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // Until the fetch returns, only the progress bar shows; the handler hides it and shows
        // either the data or the empty view.
        hasData.setVisibility(View.GONE);
        BitmapUtils.hideLayout(noData);
        progress.setVisibility(View.VISIBLE);
        // The network call runs off the main thread, and its response goes back through mHandler
        // with what = 100 because views may only be touched on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                GetOrderByIdResp resp = Domain.getOrderById(mVender, orderId);
                Message msg = new Message();
                msg.what = 100;
                msg.obj = resp;
                mHandler.sendMessage(msg);
            }
        }).start();

        picStart.setBackgroundResource(R.drawable.work_pic_start);
        picFinish.setBackgroundResource(R.drawable.work_pic_finish);

        phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the number at click time, so it dials whatever the view holds then, which
                // is the order's phone only once update has run.
                String number = phone.getText().toString();
                PhoneUtil.callPhone(DisplayOrderDoneActivity.this, number);
            }
        });
        phone2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String number = phone2.getText().toString();
                PhoneUtil.callPhone(DisplayOrderDoneActivity.this, number);
            }
        });
    }

    /**
     * Closes the screen when the back icon is tapped; any other view id is ignored.
     */
    public void doClick(View view) {
        int id = view.getId();
        if (id == R.id.id_iv_back) {
            finish();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Re-renders on each return to the screen. The first call after onCreate normally finds
        // order still null because the fetch has not returned yet.
        update();
    }

    private void update() {

        // With no order yet (fetch pending or failed) the views are left as they are.
        if (order == null) return;

        //雇主姓名
        vendee.setText(order.getVendeeName());
        //雇主电话
        phone.setText(order.getVendeePhone());
        phone2.setText(order.getVendeePhone2());

        type.setText(order.getProductName());
        // Start and end times are epoch milliseconds, shown as date and time to the second.
        Date date = new Date(order.getTimeStart());
        Date dateEnd = new Date(order.getTimeEnd());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        //服务开始时间
        time.setText(String.format("开始时间：%s", sdf.format(date)));
        //服务结束时间
        timeEnd.setText(String.format("结束时间：%s", sdf.format(dateEnd)));
        //雇主地址
        address.setText(order.getAddress());
        //订单备注
        note.setText(order.getNote());

        //订单时长
        long orderDuration = order.getTimeEnd() - order.getTimeStart();
        // Example: start 0, end 7200000 and period 3600000 give a duration of 7200000, which is
        // longer than the period. The text is then the duration's description, then ", 超时" and the
        // description of the 3600000 difference. If the duration is not longer, only the duration
        // is shown.
        boolean isLongService = order.getPeriod() < orderDuration;
        // A zero duration leaves the period text unchanged.
        if (orderDuration != 0) {
            long longTime = orderDuration - order.getPeriod();
            String longService = MathUtil.getTimeDes(longTime);
            String res = MathUtil.getTimeDes(orderDuration) + (isLongService ? ", 超时" + longService : "");
            period.setText(res);
        }

        status.setText(order.getStatusDes());
        //评价备注
        estimate.setText(order.getEstimate());

        // Each call starts two new picture downloads, so every onResume with a loaded order
        // fetches them again.
        if (!isRequestingPic) {
            new NetPicTask(picStart, 10).execute(order.getWorkPicStart());
            new NetPicTask(picFinish, 10).execute(order.getWorkPicFinish());
        }

        // Stars are filled from the first upward: level 3 fills stars 1 to 3 and leaves 4 and 5
        // untouched. A level of 0 or less fills none, and anything above 5 fills all five.
        int level = order.getEstimateLevel();
        if (level >= 5) {
            pentagram5.setImageResource(R.drawable.yellow_pentagram_solid);
        }
        if (level >= 4) {
            pentagram4.setImageResource(R.drawable.yellow_pentagram_solid);
        }
        if (level >= 3) {
            pentagram3.setImageResource(R.drawable.yellow_pentagram_solid);
        }
        if (level >= 2) {
            pentagram2.setImageResource(R.drawable.yellow_pentagram_solid);
        }
        if (level >= 1) {
            pentagram1.setImageResource(R.drawable.yellow_pentagram_solid);
        }

        // Status ids are compared with those OrderBizUtil gives for 4, 5 and 6. The order must
        // carry a non-null status id, or equals throws. Any other status keeps everything filled
        // above, with the stars and button rows as the layout set them.
        String statusId = order.getStatusId();
        if (statusId.equals(OrderBizUtil.getStatusId(4))) {
            doStatus4();
        }
        else if (statusId.equals(OrderBizUtil.getStatusId(5))) {
            doStatus5();
        }
        else if (statusId.equals(OrderBizUtil.getStatusId(6))) {
            doStatus6();
        }
    }

    /**
     * Disables both pictures, clears the period and estimate that update just set, and hides the
     * stars and all action button rows.
     */
    private void doStatus4() {
        picStart.setEnabled(false);
        picFinish.setEnabled(false);
        //服务时长
        period.setText("");
        //评价备注
        estimate.setText("");
        //五角星全部隐藏
        pentagram1.setVisibility(View.GONE);
        pentagram2.setVisibility(View.GONE);
        pentagram3.setVisibility(View.GONE);
        pentagram4.setVisibility(View.GONE);
        pentagram5.setVisibility(View.GONE);
        //隐藏订单受理,开始,结束 Button 布局
        layAccept.setVisibility(View.GONE);
        layStart.setVisibility(View.GONE);
        layFinish.setVisibility(View.GONE);
    }

    /**
     * Same as doStatus4 except that the period text is kept.
     */
    private void doStatus5() {
        picStart.setEnabled(false);
        picFinish.setEnabled(false);
        estimate.setText("");
        pentagram1.setVisibility(View.GONE);
        pentagram2.setVisibility(View.GONE);
        pentagram3.setVisibility(View.GONE);
        pentagram4.setVisibility(View.GONE);
        pentagram5.setVisibility(View.GONE);
        layAccept.setVisibility(View.GONE);
        layStart.setVisibility(View.GONE);
        layFinish.setVisibility(View.GONE);
    }

    /**
     * Like doStatus5 but also keeps the estimate text, so only the pictures, stars and button rows
     * change.
     */
    private void doStatus6() {
        picStart.setEnabled(false);
        picFinish.setEnabled(false);
        //五角星全部隐藏
        pentagram1.setVisibility(View.GONE);
        pentagram2.setVisibility(View.GONE);
        pentagram3.setVisibility(View.GONE);
        pentagram4.setVisibility(View.GONE);
        pentagram5.setVisibility(View.GONE);
        //隐藏 Button 布局
        layAccept.setVisibility(View.GONE);
        layStart.setVisibility(View.GONE);
        layFinish.setVisibility(View.GONE);
    }

    /**
     * Created on the main thread while the activity is built, so it dispatches on the main looper
     * and its code may touch views. Message 100 carries the GetOrderByIdResp from the fetch
     * thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    progress.setVisibility(View.VISIBLE);
                    break;
                case 100:
                    progress.setVisibility(View.GONE);
                    GetOrderByIdResp resp = (GetOrderByIdResp) msg.obj;
                    // On success the order is stored before update runs, because update reads only
                    // the field. On failure the server's reason is shown as a toast along with the
                    // empty view.
                    if (resp.isSuccess()) {
                        hasData.setVisibility(View.VISIBLE);
                        BitmapUtils.hideLayout(noData);
                        order = resp.getOrder();
                        update();
                    } else {
                        Toast.makeText(DisplayOrderDoneActivity.this, resp.getReason(), Toast.LENGTH_SHORT).show();
                        hasData.setVisibility(View.GONE);
                        BitmapUtils.showLayout(noData);
                    }
                    break;
                case 1:
                    String text = (String) msg.obj;
                    Toast.makeText(DisplayOrderDoneActivity.this, text, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

}
