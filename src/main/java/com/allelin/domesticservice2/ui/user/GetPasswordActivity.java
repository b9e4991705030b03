/*
 * Lets a user reset a password by phone. A tap on the code button checks the number and requests
 * an SMS code; a tap on the modify button checks the number and both passwords, then submits them
 * with the entered code. Each network call runs on a new worker thread and passes its response to
 * mHandler, which runs on the main thread, shows the result as a toast and closes the screen after
 * a successful change. onResume refills the phone field from the shared "config" preferences.
 */
package com.allelin.domesticservice2.ui.user;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.allelin.domesticservice2.R;
import com.allelin.domesticservice2.core.bean.server.RegisterVerifyingCodeResp;
import com.allelin.domesticservice2.core.bean.server.base.BaseResp;
import com.allelin.domesticservice2.core.net.Domain;
import com.allelin.domesticservice2.ui.base.BaseActivity;
import com.allelin.domesticservice2.utils.RegexUtil;

public class GetPasswordActivity extends BaseActivity {

    private EditText edtPhone, edtCheckCode, edtPwd, edtConfirmPwd;

    /**
     * Dispatches on msg.what: 1 carries a ready string to show, 2 the code-request response and 3
     * the password-change response. The worker threads below set what and obj to match.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    String result = (String) msg.obj;
                    Toast.makeText(GetPasswordActivity.this, result, Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    BaseResp resp = (BaseResp) msg.obj;
                    if (resp.isSuccess()) {
                        Toast.makeText(GetPasswordActivity.this, "发送成功，请接收短信", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(GetPasswordActivity.this, resp.getReason(), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 3:
                    BaseResp resultStatus = (BaseResp) msg.obj;
                    if (resultStatus.isSuccess()) {
                        Toast.makeText(GetPasswordActivity.this, "修改密码成功", Toast.LENGTH_SHORT).show();
                        // Only a successful change closes the screen; on failure the form stays
                        // filled so the user can try again.
                        finish();
                    } else {
                        Toast.makeText(GetPasswordActivity.this, "修改密码失败：" + resultStatus.getReason(), Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_password);

        edtPhone = (EditText) findViewById(R.id.id_et_phone);
        edtCheckCode = (EditText) findViewById(R.id.id_et_check_code);
        edtPwd = (EditText) findViewById(R.id.id_et_password);
        edtConfirmPwd = (EditText) findViewById(R.id.id_et_confirm_password);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // LoginActivity writes this same file and key after a successful login. Because this runs
        // on every resume, coming back to the screen replaces whatever was typed in the phone
        // field with the stored number.
        SharedPreferences sp = getSharedPreferences("config", MODE_PRIVATE);
        String phone = sp.getString("vender_phone", null);
        if (phone != null && phone.length() > 0) {
            edtPhone.setText(phone);
        }
    }

    /**
     * Shared click handler for the layout's views. The field values are captured up front as final
     * so the worker threads below can use them.
     */
    public void doClick(View view) {
        final String phone = edtPhone.getText().toString();
        final String pwd = edtPwd.getText().toString();
        final String confirmPwd = edtConfirmPwd.getText().toString();

        int id = view.getId();
        switch (id) {
            case R.id.id_iv_back: // 返回
                finish();
                break;
            case R.id.id_btn_obtain_check_code: // 获取验证码
                if (!RegexUtil.isPhone(phone)) {
                    Toast.makeText(this, "手机号码无效", Toast.LENGTH_SHORT).show();
                    return;
                }

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // A blocking network call, which is why it runs on a worker thread.
                        // RegisterActivity makes the same call with true; this screen passes
                        // false.
                        RegisterVerifyingCodeResp result = Domain.registerVenderVerifyingCode(phone, false);
                        System.gc();
                        Message msg = new Message();
                        msg.what = 2;
                        msg.obj = result;
                        mHandler.sendMessage(msg);
                    }
                }).start();

                break;
            case R.id.id_btn_modify: // 修改

                if (!RegexUtil.isPhone(phone)) {
                    Toast.makeText(this, "手机号码无效", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Both entries must pass the word check before they are compared, so an empty or
                // malformed pair is rejected here rather than reported as a mismatch.
                if (!RegexUtil.isWord(pwd) || !RegexUtil.isWord(confirmPwd)) {
                    Toast.makeText(this, "密码无效", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (!pwd.equals(confirmPwd)) {
                    Toast.makeText(this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
                    return;
                }

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The code is read when the thread runs and is sent as typed, with no
                        // local format check. confirmPwd is sent; after the check above it equals
                        // pwd.
                        String checkCode = edtCheckCode.getText().toString();
                        BaseResp result = Domain.registerVender(phone, checkCode, confirmPwd, false);
                        System.gc();
                        Message msg = new Message();
                        msg.what = 3;
                        msg.obj = result;
                        mHandler.sendMessage(msg);
                    }
                }).start();

                break;
        }
    }

}
