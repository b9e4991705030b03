/*
 * Collects four numeric readings from text fields and uploads them on a background thread,
 * together with the customer phone and pgdId from the launching intent. On success it returns the
 * readings to the caller. doClick parses and checks the inputs, copies them into pl, ph, sp and
 * se, disables the upload button and starts the thread. The thread posts the server reply to
 * mHandler with what = 2. Since mHandler is built on the main thread, that branch runs there: it
 * re-enables the button and either shows the failure reason or sets RESULT_OK with the four values
 * and finishes.
 */
package com.allelin.domesticservice2.ui.order.other;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.allelin.domesticservice2.R;
import com.allelin.domesticservice2.app.AppContext;
import com.allelin.domesticservice2.core.bean.server.base.BaseResp;
import com.allelin.domesticservice2.core.net.Domain;
import com.allelin.domesticservice2.ui.base.BaseActivity;

public class UploadHealthDataActivity extends BaseActivity {

    private EditText pressureLow;
    private EditText pressureHigh;
    private EditText sugarEmpty;
    private EditText sugarPlasma;
    private Button upload;
    private String customerPhone;
    private String pgdId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_health_data);
        pressureLow = (EditText) findViewById(R.id.id_et_pressure_low);
        pressureHigh = (EditText) findViewById(R.id.id_et_pressure_high);
        sugarEmpty = (EditText) findViewById(R.id.id_et_sugar_empty);
        sugarPlasma = (EditText) findViewById(R.id.id_et_sugar_plasma);
        upload = (Button) findViewById(R.id.id_btn_upload);
        // getStringExtra returns null when an extra is absent; both values go to the upload as
        // given.
        customerPhone = getIntent().getStringExtra("customerPhone");
        pgdId = getIntent().getStringExtra("pgdId");
    }

    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.id_iv_back:
                finish();
                break;
            case R.id.id_btn_upload:
                double lowValue;
                double highValue;
                double plasmaValue;
                double emptyValue;
                try {
                    // An empty field counts as 0. Text that is not a number makes Double.valueOf
                    // throw, which is caught below. For example, "12a" aborts with a toast before
                    // any field is changed.
                    lowValue = pressureLow.getText().toString().length() > 0 ? Double.valueOf(pressureLow.getText().toString()) : 0;
                    highValue = pressureHigh.getText().toString().length() > 0 ? Double.valueOf(pressureHigh.getText().toString()) : 0;
                    plasmaValue = sugarPlasma.getText().toString().length() > 0 ? Double.valueOf(sugarPlasma.getText().toString()) : 0;
                    emptyValue = sugarEmpty.getText().toString().length() > 0 ? Double.valueOf(sugarEmpty.getText().toString()) : 0;
                } catch (Exception e) {
                    Toast.makeText(this, "参数必须为数值", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The thread and the handler read these fields, not the locals.
                pl = lowValue;
                ph = highValue;
                sp = plasmaValue;
                se = emptyValue;

                // Rejects the input when pl, ph and sp are all zero or less, for example all three
                // left empty; one positive value among them is enough. se is checked separately
                // and must be positive.
                if (pl <= 0 && ph <= 0 && sp<=0) {
                    Toast.makeText(this, "血压、血糖至少检测一项", Toast.LENGTH_SHORT).show();
                    return;
                }
                if(se<=0){
                    Toast.makeText(this,"心率，数据无效",Toast.LENGTH_SHORT).show();
                    return;
                }



                // Stays disabled until the reply reaches the handler, so a second upload cannot
                // start while one is in flight.
                upload.setEnabled(false);

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The network call runs on this background thread. Its result reaches the
                        // UI only through mHandler.
                        BaseResp baseResp = Domain.uploadHealthData(
                                customerPhone, pgdId, pl, ph, sp, se);
                        Message msg = new Message();
                        msg.obj = baseResp;
                        // what = 2 selects the reply branch in handleMessage.
                        msg.what = 2;
                        mHandler.sendMessage(msg);
                    }
                }).start();

                break;

        }

    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Expects msg.obj to be a String to show as a toast.
                    String warn = (String) msg.obj;
                    Toast.makeText(UploadHealthDataActivity.this, warn, Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    upload.setEnabled(true);
                    //处理回执
                    BaseResp baseResp = (BaseResp) msg.obj;
                    if (!baseResp.isSuccess()) {
                        Toast.makeText(UploadHealthDataActivity.this, baseResp.getReason(), Toast.LENGTH_SHORT).show();
                    } else {
                        // Uses the application context, so the toast is not tied to the activity
                        // that finishes next.
                        Toast.makeText(AppContext.getInstance(), "上传成功", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent();
                        // The caller reads the four values back as doubles under these keys.
                        intent.putExtra("pl",pl);
                        intent.putExtra("ph",ph);
                        intent.putExtra("sp",sp);
                        intent.putExtra("se",se);
                        setResult(RESULT_OK,intent);
                        finish();
                    }


                    break;
            }
        }
    };
    /**
     * pl, ph, sp and se hold the last accepted values parsed from pressureLow, pressureHigh,
     * sugarPlasma and sugarEmpty, in that order.
     */
    private double pl;
    private double ph;
    private double sp;
    private double se;
}
