/*
 * Shows a stored service order's record (start and end times, blood pressure, blood sugar, heart
 * rate, two photos and whether a recording exists) and sends it to the server in five steps when
 * the upload button is pressed. The steps run one after another on a background thread: vital
 * signs, start photo, done photo, recording, then an order status change. Each step posts its
 * response to the main-thread handler as message what 1 to 5, and each of the first four is
 * followed by a progress message with what 0. A failed response clears the shared success flag,
 * and only if step 5 arrives with the flag still set is the local order state changed to uploaded.
 */
package com.allelin.domesticservice2.ui.list;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.allelin.domesticservice2.R;
import com.allelin.domesticservice2.app.AppContext;
import com.allelin.domesticservice2.biz.OrderBizUtil;
import com.allelin.domesticservice2.biz.OrderStatus;
import com.allelin.domesticservice2.core.bean.Vender;
import com.allelin.domesticservice2.core.bean.server.base.BaseResp;
import com.allelin.domesticservice2.core.dbhelper.OrderDao;
import com.allelin.domesticservice2.core.dbhelper.OrderProcess;
import com.allelin.domesticservice2.core.net.Domain;
import com.allelin.domesticservice2.ui.base.BaseActivity;
import com.allelin.domesticservice2.utils.BitmapUtils;
import com.allelin.domesticservice2.utils.TimeUtil;

public class UploadActivity extends BaseActivity {

    private TextView tvShowStartTime;
    private TextView tvShowDoneTime;
    private TextView tvShowBloodHigh;
    private TextView tvShowBloodLow;
    private TextView tvShowBloodSugar;
    private TextView tvShowHeartReat;
    private TextView tvShowRecord;
    private ImageView iv_show_done_pic;
    private ImageView iv_show_start_pic;
    private FlikerProgressBar flikerProgressBar;
    private OrderDao orderDao;
    private OrderProcess orderProcess;  //当前订单的记录
    private String orderId;
    /**
     * Starts true and is set only to false, by isSuccessUp, so one failed step keeps it false for
     * the rest of this activity's life.
     */
    private boolean isSuccessUpload = true;  //判断各步上传是否都成功了。

    private Vender mVender;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload);
        // The logged-in operator is kept here because the status-change step needs it.
        mVender = ((AppContext) getApplication()).getOperator();
        orderDao = new OrderDao(this);
        orderId = getIntent().getStringExtra("order_id");
        // The whole record is loaded once; both the display and every upload step read from this
        // object.
        orderProcess = orderDao.queryById(orderId);
        // Must run before the setText calls below, which would otherwise hit null views.
        assignViews();
        tvShowStartTime.setText("开始时间：" + TimeUtil.transferLongToDate(Long.valueOf(orderProcess.getStartwork_time())));
        tvShowDoneTime.setText("结束时间：" + TimeUtil.transferLongToDate(Long.valueOf(orderProcess.getWorkdone_time())));
        tvShowBloodHigh.setText("高压：" + orderProcess.getBlood_hign());
        tvShowBloodLow.setText("低压：" + orderProcess.getBlood_low());
        tvShowHeartReat.setText("心率：" + orderProcess.getHeart_rate());
        tvShowBloodSugar.setText("血糖：" + orderProcess.getBlood_sugar());
        // Photos are stored as strings and decoded to bitmaps only for display; the upload sends
        // the stored strings.
        iv_show_start_pic.setImageBitmap(BitmapUtils.string2Bitmap(orderProcess.getStart_pic()));
        iv_show_done_pic.setImageBitmap(BitmapUtils.string2Bitmap(orderProcess.getDone_pic()));
        if (hasRecording()) {
            tvShowRecord.setText("录音情况：存在录音");
        } else {
            tvShowRecord.setText("录音情况：录音不存在");
        }
    }

    /**
     * 更改数据库中订单状态的值为7,代表上传成功
     */
    private void UpdateDataBaseType(){
        orderDao.updateOrderState(orderId, OrderStatus.ORDER_STATUS_UPLOAD);
    }

    private void assignViews() {
        tvShowStartTime = (TextView) findViewById(R.id.tv_show_start_time);
        tvShowDoneTime = (TextView) findViewById(R.id.tv_show_done_time);
        tvShowBloodHigh = (TextView) findViewById(R.id.tv_show_blood_high);
        tvShowBloodLow = (TextView) findViewById(R.id.tv_show_blood_low);
        tvShowBloodSugar = (TextView) findViewById(R.id.tv_show_blood_sugar);
        tvShowHeartReat = (TextView) findViewById(R.id.tv_show_heart_reat);
        tvShowRecord = (TextView) findViewById(R.id.tv_show_record);
        iv_show_done_pic = (ImageView) findViewById(R.id.iv_show_done_pic);
        iv_show_start_pic = (ImageView) findViewById(R.id.iv_show_start_pic);
        flikerProgressBar = (FlikerProgressBar) findViewById(R.id.flikerbar);
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so a missing recording field counts as no
     * recording.
     */
    private boolean hasRecording() {
        return !TextUtils.isEmpty(orderProcess.getRecording());
    }

    /**
     * Only the upload button is handled; clicks from any other view id fall through and do
     * nothing.
     */
    public void click(View v) {
        switch (v.getId()) {
            case R.id.id_btn_upload:
                Toast.makeText(this, "正在上传...", Toast.LENGTH_SHORT).show();
                DataUpLoad();
                break;
        }
    }

    private void DataUpLoad() {

        // Network calls run off the main thread, and every result goes back through the handler so
        // that views and toasts are touched only on the main thread.
        new Thread(new Runnable() {

            @Override
            public void run() {
                // No step checks the previous response, so all five requests are sent even when an
                // earlier one fails.
                String vendeePhone = orderProcess.getVendeePhone();
                String order_id = orderProcess.getOrder_id();
                //上传体征
                BaseResp baseResp = Domain.uploadHealthData(vendeePhone, order_id, orderProcess.getBlood_low(), orderProcess.getBlood_hign(), orderProcess.getBlood_sugar(), orderProcess.getHeart_rate());
                sendDataMessage(baseResp, 1);
                sendProgressMessage();
                //上传第一张图片
                baseResp = Domain.updateWorkPic(1, order_id, orderProcess.getStart_pic(), orderProcess.getStart_shooting_time());
                sendDataMessage(baseResp, 2);
                sendProgressMessage();
                //上传第二张图片
                baseResp = Domain.updateWorkPic(3, order_id, orderProcess.getDone_pic(), orderProcess.getWorkdone_time());
                sendDataMessage(baseResp, 3);
                sendProgressMessage();
                //上传语音
                baseResp = Domain.uploadEstimateRecord(order_id, orderProcess.getRecording());
                sendDataMessage(baseResp, 4);
                sendProgressMessage();
                //更改订单状态
                baseResp = Domain.changeOrderStatus(mVender, order_id, OrderBizUtil.getStatusId(5));
                // The status change sends no progress message, so the bar reaches 100 after the
                // recording step; step 5 ends the upload.
                sendDataMessage(baseResp,5);
            }
        }).start();
    }


    private void sendDataMessage(BaseResp resp, int what) {
        Message message = new Message();
        // The step number 1 to 5 selects the handler case, and obj carries the response that
        // isSuccessUp reads.
        message.what = what;
        message.obj = resp;
        handler.sendMessage(message);
    }

    private void sendProgressMessage() {
        // Each call adds 25 to the bar's current value, so the four calls in the upload thread go
        // 25, 50, 75 and then 100.
        float progress = flikerProgressBar.getProgress() + 25;
        // obtainMessage leaves what at 0, which routes this message to the handler's progress
        // case.
        Message message = handler.obtainMessage();
        message.arg1 = (int) progress;
        handler.sendMessage(message);
    }

    /**
     * Created with no Looper argument during activity construction, so it runs on the main thread
     * and handles messages in the order they were sent, which puts step 5 after steps 1 to 4.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    // Only the progress messages move the bar; the step messages carry no arg1.
                    flikerProgressBar.setProgress(msg.arg1);
                    break;
                // Steps 1 to 4 only record a failure; nothing is written to the database until
                // step 5.
                case 1:
                    isSuccessUp(msg);
                    break;
                case 2:
                    isSuccessUp(msg);
                    break;
                case 3:
                    isSuccessUp(msg);
                    break;
                case 4:
                    isSuccessUp(msg);
                    break;
                case 5:
                    isSuccessUp(msg);
                    // The order is marked uploaded only if no step, the status change included,
                    // reported a failure. Otherwise the stored state stays as it was.
                    if(isSuccessUpload){    //全部上传成功的话，改变数据库标志
                        UpdateDataBaseType();
                        flikerProgressBar.finishLoad();
                        Toast.makeText(UploadActivity.this, "上传完成", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }

        }
    };

    /**
     * 判断是否成功了
     */
    private void  isSuccessUp(Message msg){
        // Each failing step shows its own reason, so several failures give several toasts.
        BaseResp baseResp = (BaseResp)msg.obj;
        if(!baseResp.isSuccess()){
            isSuccessUpload = false;
            Toast.makeText(this,baseResp.getReason(),Toast.LENGTH_SHORT).show();
        }
    }
}
