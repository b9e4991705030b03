/*
 * Lets the logged-in operator write and submit a titled text entry. onResume fills in the author
 * name and the current time. The confirm button checks that title and content are non-empty,
 * builds an Assistant and sends it through Domain.addAssistant on a background thread. Results
 * come back to the main thread through mHandler: message code 1 shows a text toast, and code 2
 * carries the server response and closes the screen on success.
 */
package com.allelin.domesticservice2.ui.order.more;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.allelin.domesticservice2.R;
import com.allelin.domesticservice2.app.AppContext;
import com.allelin.domesticservice2.core.bean.Assistant;
import com.allelin.domesticservice2.core.bean.Vender;
import com.allelin.domesticservice2.core.bean.server.base.BaseResp;
import com.allelin.domesticservice2.core.net.Domain;
import com.allelin.domesticservice2.ui.base.BaseActivity;
import com.allelin.domesticservice2.utils.Util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AddAssistantActivity extends BaseActivity {

    private EditText tittle;        //标题
    private TextView author;      //作者
    private TextView time;          //时间
    private EditText content;       //内容

    private Vender vender;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_assistant);
        tittle = (EditText) findViewById(R.id.id_et_tittle);
        author = (TextView) findViewById(R.id.id_tv_author);
        time = (TextView) findViewById(R.id.id_tv_time);
        content = (EditText) findViewById(R.id.id_et_content);
        // Read once here for the author label; the submit path later replaces it with
        // Util.getVender.
        vender = ((AppContext) getApplication()).getOperator();
    }

    @Override
    protected void onResume() {
        super.onResume();

        //今日时间
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        author.setText(vender.getName());
        time.setText(sdf.format(new Date(System.currentTimeMillis())));
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.id_iv_back:
                finish();
                break;

            case R.id.id_btn_sure:
                Message msg;
                // Validation errors go through mHandler with code 1 rather than a direct toast, so
                // error and result messages share one display route.
                if (tittle.getText().toString().length() == 0) {
                    msg = mHandler.obtainMessage();
                    msg.what = 1;
                    msg.obj = "标题不能为空";
                    msg.sendToTarget();
                    return;
                }
                if (content.getText().toString().length() == 0) {
                    msg = mHandler.obtainMessage();
                    msg.what = 1;
                    msg.obj = "内容不能为空";
                    msg.sendToTarget();
                    return;
                }
                // The request uses the operator from Util.getVender rather than the one read in
                // onCreate, and the background thread captures the final assistant.
                vender = Util.getVender(this);
                final Assistant assistant = new Assistant();
                assistant.setContent(content.getText().toString());
                assistant.setTittle(tittle.getText().toString());
                assistant.setAuthorPhone(vender.getPhone());
                assistant.setTime(System.currentTimeMillis());

                // The network call runs off the main thread; its response comes back in a message
                // because the toast and finish must run on the main thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        BaseResp status = Domain.addAssistant(vender, assistant);
                        System.gc();
                        // Code 2 tells handleMessage that obj is a BaseResp rather than a String.
                        Message msg = new Message();
                        msg.what = 2;
                        msg.obj = status;
                        mHandler.sendMessage(msg);
                    }
                }).start();
                break;

        }
    }

    /**
     * Created on the main thread during construction, so handleMessage runs there for messages
     * from both doClick and the worker thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    String info = (String) msg.obj;
                    Toast.makeText(AddAssistantActivity.this, info, Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    BaseResp status = (BaseResp) msg.obj;
                    // On failure the server's reason is shown and the screen stays open for
                    // another attempt; only success finishes the activity.
                    if (!status.isSuccess()) {
                        Toast.makeText(AddAssistantActivity.this, status.getReason(), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Toast.makeText(AddAssistantActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                    finish();
                    break;
            }
        }
    };

}
