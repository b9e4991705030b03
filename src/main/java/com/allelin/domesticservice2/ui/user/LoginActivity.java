/*
 * Signs a vendor in with phone and password and, on success, stores the session details, starts
 * the background services and opens the main screen. login checks the fields, disables the login
 * button and runs the network login on a worker thread, which posts the response to mHandler on
 * the main thread. The handler re-enables the button and either completes the sign-in or shows why
 * it failed. A hidden gesture of rapid taps on the login image opens a dialog that switches the
 * app between test and live environments through EnvUtil.
 */
package com.allelin.domesticservice2.ui.user;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.allelin.domesticservice2.R;
import com.allelin.domesticservice2.app.AppContext;
import com.allelin.domesticservice2.biz.BizUserManager;
import com.allelin.domesticservice2.core.bean.server.VenderLoginResp;
import com.allelin.domesticservice2.core.net.UploadUtils;
import com.allelin.domesticservice2.ui.MainActivity;
import com.allelin.domesticservice2.ui.base.BaseActivity;
import com.allelin.domesticservice2.ui.service.NewAppointedService;
import com.allelin.domesticservice2.ui.service.PositionService;
import com.allelin.domesticservice2.utils.RegexUtil;
import com.allelin.domesticservice2.z.core.env.EnvUtil;

import java.util.Date;

public class LoginActivity extends BaseActivity {
    private EditText edtPhone, edtPwd;
    private Button btnLogin;

    /**
     * count and lastClickTime track the run of rapid taps on the login image that opens the
     * environment dialog.
     */
    private int count = 0;
    private long lastClickTime = 0;

    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final Context context = getContext();
            switch (msg.what) {
                case 1:
                    String result = (String) msg.obj;
                    Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    // Re-enabled first so that every outcome below, failure included, lets the
                    // user try again; login disabled it.
                    btnLogin.setEnabled(true);

                    VenderLoginResp resp = (VenderLoginResp) msg.obj;
                    if (resp.isSuccess()) {
                        String loginPhone = edtPhone.getText().toString();
                        // A successful reply that carries no vendor is treated as an unknown
                        // account and reported with the typed phone number.
                        if (resp.getVender() != null) {
                            SharedPreferences.Editor editor = getSharedPreferences("config", MODE_PRIVATE).edit();
                            editor.putBoolean("position_report", true);
                            // Stores the number from the server reply, not the typed one. This
                            // screen and GetPasswordActivity use it to prefill the phone field;
                            // the typed login values go under separate keys.
                            editor.putString("vender_phone", resp.getVender().getPhone());
                            editor.putBoolean("new_appointed", true);
                            editor.putString("login_phone", loginPhone);
                            editor.putString("login_password", edtPwd.getText().toString());
                            editor.apply();

                            // 上传商家信息
                            UploadUtils.upload(context, resp.getVender());

                            // 开启位置上报服务
                            startService(new Intent(context, PositionService.class));
                            // 开启新预约服务
                            startService(new Intent(context, NewAppointedService.class));

                            Toast.makeText(context, "登录成功", Toast.LENGTH_SHORT).show();

                            // 全局化登录信息。
                            AppContext app = AppContext.getInstance();
                            // The app-wide operator is set before MainActivity is started.
                            // Finishing afterwards removes the login screen from the back stack,
                            // so Back does not return to it.
                            app.setOperator(resp.getVender());
                            // 跳转
                            Intent intent = new Intent(context, MainActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            Toast.makeText(context, "未找到" + loginPhone, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(context, resp.getReason(), Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        edtPhone = (EditText) findViewById(R.id.id_et_phone);
        edtPwd = (EditText) findViewById(R.id.id_et_password);

        btnLogin = (Button) findViewById(R.id.id_btn_login);

        // Prefills the number saved by the last successful login, if there is one; an empty string
        // counts as none.
        SharedPreferences sp = getSharedPreferences("config", MODE_PRIVATE);
        String phone = sp.getString("vender_phone", null);
        if (phone != null && phone.length() > 0) {
            edtPhone.setText(phone);
        }

        initEnv();
    }

    private void initEnv() {
        View ivLoginImage = findViewById(R.id.ivLoginImage);
        ivLoginImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap within 1000 ms of the previous one extends the run, and a slower tap
                // resets it to zero. Starting from a slow tap (count 0), ten further taps each
                // under a second apart bring count to 10, so eleven quick taps open the dialog.
                // count is then reset so the next run starts over.
                long now = new Date().getTime();
                long disMillis = now - lastClickTime;
                if (disMillis < 1000) {
                    count++;
                } else {
                    count = 0;
                }
                lastClickTime = now;

                if (count >= 10) {
                    count = 0;
                    final String[] singleChoiceItems = new String[]{"测试环境", "线上环境"};
                    // Preselects the current environment: index 0 for test, 1 for live, in the
                    // same order as singleChoiceItems.
                    int checkedItem = 0;
                    if (!EnvUtil.isTest()) {
                        checkedItem = 1;
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("选择App环境")
                            .setSingleChoiceItems(singleChoiceItems, checkedItem, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Choosing the first item selects test and the second selects
                                    // live. The dialog is not cancelable, so it closes only
                                    // through a choice made here.
                                    EnvUtil.setEnv(which == 0);
                                    dialog.cancel();
                                }
                            })
                            .setCancelable(false)
                            .create().show();
                }
            }
        });
    }

    /**
     * Click handler wired from the layout. Each view id maps to one action; any other id does
     * nothing.
     */
    public void doClick(View view) {
        int id = view.getId();

        switch (id) {
            case R.id.id_iv_back: // 返回
                finish();
                break;
            case R.id.id_btn_login: // 登录
                login();
                break;
            case R.id.id_btn_register: // 注册
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            case R.id.id_btn_miss_pwd: // 忘记密码
                startActivity(new Intent(this, GetPasswordActivity.class));
                break;
            case R.id.v_esc_phone:
                edtPhone.setText("");
                break;
            case R.id.v_esc_pwd:
                edtPwd.setText("");
                break;
        }
    }

    /**
     * The phone and password are checked locally first. Only when both pass is the button disabled
     * and the request sent, so a rejected entry leaves the button usable.
     */
    private void login() {
        if (!RegexUtil.isPhone(edtPhone.getText().toString())) {
            Toast.makeText(this, "电话号码无效", Toast.LENGTH_SHORT).show();
            return;
        }

        if (!RegexUtil.isWord(edtPwd.getText().toString())) {
            Toast.makeText(this, "密码无效", Toast.LENGTH_SHORT).show();
            return;
        }

        // Stays disabled until the handler's what 2 case, which stops repeated taps from starting
        // parallel logins.
        btnLogin.setEnabled(false);

        new Thread(new Runnable() {
            @Override
            public void run() {
                String phone = edtPhone.getText().toString();
                String pwd = edtPwd.getText().toString();
                BizUserManager bizUserManager = BizUserManager.getInstance();
                VenderLoginResp resp = bizUserManager.login(phone, pwd);

                // 主动请求业务状态和业务类型
                AppContext app = AppContext.getInstance();
                // Business statuses and types are requested after the login call whatever its
                // result, and before the response is posted. The handler therefore runs only after
                // both calls have returned.
                app.getBusinessStatuses();
                app.getBusinessTypes();

                Message msg = new Message();
                msg.what = 2;
                msg.obj = resp;
                mHandler.sendMessage(msg);
            }
        }).start();
    }

}
