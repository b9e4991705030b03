/*
 * Registers a new vendor account with phone, SMS code and password. A tap on the code button
 * checks the number, disables the button and requests a code on a worker thread. If that succeeds,
 * a second thread counts down the code's validity period on the button label once a second and
 * then restores the button. A tap on register checks the fields, disables its button and submits
 * on a worker thread. Every thread reports back through mHandler, which applies each result on the
 * main thread.
 */
package com.allelin.domesticservice2.ui.user;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.allelin.domesticservice2.R;
import com.allelin.domesticservice2.core.bean.server.RegisterVerifyingCodeResp;
import com.allelin.domesticservice2.core.bean.server.base.BaseResp;
import com.allelin.domesticservice2.core.net.Domain;
import com.allelin.domesticservice2.ui.base.BaseActivity;
import com.allelin.domesticservice2.utils.RegexUtil;

public class RegisterActivity extends BaseActivity {

    private EditText edtPhone, edtCheckCode, edtPwd, edtConfirmPwd;
    private Button btnCode, btnRegister;

    /**
     * Message codes: 1 shows a string, 2 sets a countdown label, 3 re-enables the code button with
     * its reset label, 4 carries the register response and 5 carries the code-request response.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    String toast = (String) msg.obj;
                    Toast.makeText(RegisterActivity.this, toast, Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    String text = (String) msg.obj;
                    btnCode.setText(text);
                    break;
                case 3:
                    btnCode.setEnabled(true);
                    String resetText = (String) msg.obj;
                    btnCode.setText(resetText);
                    break;
                case 4:
                    btnRegister.setEnabled(true);
                    BaseResp resultStatus = (BaseResp) msg.obj;
                    if (resultStatus.isSuccess()) {
                        Toast.makeText(RegisterActivity.this, "注册成功", Toast.LENGTH_SHORT).show();
                        // Only success closes the screen; a failure keeps the form for another
                        // attempt.
                        finish();
                    } else {
                        String reason = resultStatus.getReason();
                        Toast.makeText(RegisterActivity.this, "注册失败：" + reason, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 5:
                    RegisterVerifyingCodeResp registerVerifyingCodeResp = (RegisterVerifyingCodeResp) msg.obj;
                    if (registerVerifyingCodeResp.isSuccess()) {
                        // On success the code button stays disabled until the countdown's final
                        // what 3 message. On failure it is re-enabled at once.
                        final int period = registerVerifyingCodeResp.getValidityPeriod();
                        btnCode.setEnabled(false);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Counts from period - 1 down to 0, posting one label and then
                                // sleeping a second. For a period of 60 it shows 59 down to 0 over
                                // about 60 seconds, then what 3 restores the button. A period of 0
                                // or less skips the loop and restores the button at once.
                                for (int i = period - 1; i >= 0; i--) {
                                    Message msg = mHandler.obtainMessage();
                                    msg.what = 2;
                                    msg.obj = "" + i + "秒";
                                    msg.sendToTarget();
                                    try {
                                        Thread.sleep(1000);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                                Message msg = mHandler.obtainMessage();
                                msg.what = 3;
                                msg.obj = "获取验证码";
                                msg.sendToTarget();
                            }
                        }).start();
                    } else {
                        btnCode.setEnabled(true);
                        Toast.makeText(RegisterActivity.this, registerVerifyingCodeResp.getReason(), Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        edtPhone = (EditText) findViewById(R.id.id_et_phone);
        edtCheckCode = (EditText) findViewById(R.id.id_et_check_code);
        edtPwd = (EditText) findViewById(R.id.id_et_password);
        edtConfirmPwd = (EditText) findViewById(R.id.id_et_confirm_password);

        btnCode = (Button) findViewById(R.id.id_btn_obtain_check_code);
        btnRegister = (Button) findViewById(R.id.id_btn_register);
    }

    public void doClick(View view) {

        final String phone = edtPhone.getText().toString();
        final String pwd = edtPwd.getText().toString();
        final String confirmPwd = edtConfirmPwd.getText().toString();

        int id = view.getId();
        switch (id) {
            case R.id.id_iv_back: // 返回按钮

                finish();

                break;
            case R.id.id_btn_obtain_check_code: // 获取验证码

                if (!RegexUtil.isPhone(phone)) {
                    Toast.makeText(this, "手机号码无效", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Disabled before the request so repeated taps cannot send several codes; the what
                // 5 case decides when it is enabled again.
                btnCode.setEnabled(false);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Passes true here; GetPasswordActivity makes the same call with false.
                        RegisterVerifyingCodeResp resp = Domain.registerVenderVerifyingCode(phone, true);
                        System.gc();
                        Message msg = new Message();
                        msg.what = 5;
                        msg.obj = resp;
                        mHandler.sendMessage(msg);
                    }
                }).start();

                break;
            case R.id.id_btn_register: // 注册

                if (!RegexUtil.isPhone(phone)) {
                    Toast.makeText(this, "手机号码无效", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Both entries must pass the word check before they are compared, so malformed
                // input is reported as invalid rather than as a mismatch.
                if (!RegexUtil.isWord(pwd) || !RegexUtil.isWord(confirmPwd)) {
                    Toast.makeText(this, "密码无效", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (!pwd.equals(confirmPwd)) {
                    Toast.makeText(this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Re-enabled in the what 4 case whatever the outcome.
                btnRegister.setEnabled(false);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The code is read when the thread runs and is sent as typed. confirmPwd
                        // equals pwd after the check above.
                        String checkCode = edtCheckCode.getText().toString();
                        BaseResp resultStatus = Domain.registerVender(phone, checkCode, confirmPwd, true);
                        System.gc();
                        Message msg = new Message();
                        msg.what = 4;
                        msg.obj = resultStatus;
                        mHandler.sendMessage(msg);
                    }
                }).start();

                break;
        }

    }

}
