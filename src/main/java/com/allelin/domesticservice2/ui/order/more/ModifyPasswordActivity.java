/*
 * Changes the operator's password after checking the old one locally, then saves it to the server
 * on a background thread. doClick validates the three fields, writes the new password into the
 * shared operator object, and sends that object with Domain.updateInfo. The thread posts the
 * response to mHandler as message 2. On success the handler keeps the change and stores it in the
 * "config" preferences; on failure it puts the old password back on the operator. The screen
 * closes in both cases.
 */
package com.allelin.domesticservice2.ui.order.more;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.allelin.domesticservice2.R;
import com.allelin.domesticservice2.app.AppContext;
import com.allelin.domesticservice2.core.bean.Vender;
import com.allelin.domesticservice2.core.bean.server.DataUrlResp;
import com.allelin.domesticservice2.core.bean.server.base.BaseResp;
import com.allelin.domesticservice2.core.net.Domain;
import com.allelin.domesticservice2.ui.base.BaseActivity;
import com.allelin.domesticservice2.utils.RegexUtil;

public class ModifyPasswordActivity extends BaseActivity {
    private EditText oldPassword;
    private EditText newPassword;
    private EditText confirm;

    /**
     * The application's operator object, edited in place; it must be non-null with a password set,
     * since doClick compares against getPwd().
     */
    private Vender mVender;

    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ModifyPasswordActivity activity = ModifyPasswordActivity.this;
            String value;
            switch (msg.what) {
                case 1:
                    value = (String) msg.obj;
                    Toast.makeText(activity, value, Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    // The response is used without a null check, so updateInfo is expected to
                    // return an object.
                    BaseResp res = (BaseResp) msg.obj;
                    if (res.isSuccess()) {
                        value = "修改成功";
                        // mVender already holds the new password here, so that is the value saved
                        // under "login_password".
                        getSharedPreferences("config", MODE_PRIVATE).edit().putString("login_password", mVender.getPwd()).apply();
                    } else {
                        value = res.getReason();
                        // Restores the password from the old-password field, which doClick checked
                        // matched the stored one, so a refused request leaves the in-memory
                        // operator as it was.
                        mVender.setPwd(oldPassword.getText().toString());
                    }
                    Toast.makeText(activity, value, Toast.LENGTH_SHORT).show();
                    activity.finish();
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
        oldPassword = (EditText) findViewById(R.id.id_et_old_password);
        newPassword = (EditText) findViewById(R.id.id_et_new_password);
        confirm = (EditText) findViewById(R.id.id_et_confirm);
        mVender = ((AppContext) getApplication()).getOperator();
    }

    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.id_iv_back:
                finish();
                break;
            case R.id.id_btn_sure:
                String oldPwd = oldPassword.getText().toString();
                String newPwd = newPassword.getText().toString();
                // The old password must pass RegexUtil.isWord and equal the stored one before the
                // new pair is looked at; a failure here shows only the old-password message.
                if (RegexUtil.isWord(oldPwd) && mVender.getPwd().equals(oldPwd)) {
                    if (RegexUtil.isWord(newPwd) && RegexUtil.isWord(confirm.getText().toString()) && newPwd.equals(confirm.getText().toString())) {
                        // Set before the request because updateInfo sends the whole operator
                        // object; the handler undoes this if the server refuses.
                        mVender.setPwd(newPwd);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                DataUrlResp<Vender> venderDataUrlResp = Domain.updateInfo(mVender, false);
                                System.gc();
                                Message msg = new Message();
                                msg.what = 2;
                                msg.obj = venderDataUrlResp;
                                mHandler.sendMessage(msg);
                            }
                        }).start();
                    } else {
                        Toast.makeText(this, "新密码无效", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "旧密码无效 ", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
