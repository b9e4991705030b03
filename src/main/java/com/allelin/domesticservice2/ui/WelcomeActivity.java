/*
 * Startup screen that animates a welcome image and then picks where the app goes next. On API 23
 * and later it first asks for dangerous permissions through PermissionManager and only continues
 * once all are granted; earlier versions continue at once. loadInitData fetches business statuses
 * and types on a worker thread with up to three tries each and, back on the UI thread, runs
 * checkCity. checkCity opens SetCityActivity when no protocol and authority value is saved, and
 * otherwise checkLogin either opens LoginActivity or logs in on a worker thread with saved
 * credentials. The login result reaches mHandler as message 2. On success, mHandler stores the
 * operator and preference flags, starts location and two services, and opens MainActivity. Each
 * path that leaves this screen finishes it.
 */
package com.allelin.domesticservice2.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.Toast;

import com.baidu.mobstat.SendStrategyEnum;
import com.baidu.mobstat.StatService;
import com.allelin.domesticservice2.R;
import com.allelin.domesticservice2.app.AppContext;
import com.allelin.domesticservice2.biz.BizUserManager;
import com.allelin.domesticservice2.core.bean.Vender;
import com.allelin.domesticservice2.core.bean.server.VenderLoginResp;
import com.allelin.domesticservice2.ui.base.BaseActivity;
import com.allelin.domesticservice2.ui.city.SetCityActivity;
import com.allelin.domesticservice2.ui.service.NewAppointedService;
import com.allelin.domesticservice2.ui.service.PositionService;
import com.allelin.domesticservice2.ui.user.LoginActivity;
import com.allelin.domesticservice2.utils.BitmapUtils;
import com.allelin.domesticservice2.utils.permission.PermissionManager;

import java.util.List;

/**
 * @desc 欢迎界面
 */
public class WelcomeActivity extends BaseActivity {

    /**
     * Passed to PermissionManager and checked there again when the result comes back through
     * onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST_CODE = 100;
    private static final String TAG = "WelcomeActivity";

    private PermissionManager permissionManager;
    private ImageView welcome;

    /**
     * Created while the activity is built on the main thread, so handleMessage runs on the UI
     * thread even when the message is sent from checkLogin's worker thread; message values other
     * than 1 and 2 are ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            Activity activity = WelcomeActivity.this;
            switch (msg.what) {
                case 1: //获取失败
                    // For what == 1, obj is expected to be a String to show as a toast.
                    String reason = (String)msg.obj;
                    Toast.makeText(activity, reason, Toast.LENGTH_SHORT).show();
                    break;
                case 2: { //自动登录的结果。
                    // For what == 2, obj is the VenderLoginResp that checkLogin's worker thread
                    // puts in the message.
                    VenderLoginResp vrp = (VenderLoginResp)msg.obj;
                    AppContext context = AppContext.getInstance();
                    // Three outcomes: success with a vender moves on to the main screen, success
                    // without a vender shows a generic failure toast, and failure shows the
                    // server's reason; in both failure cases the screen stays as it is.
                    if (vrp.isSuccess()) {
                        Vender vender = vrp.getVender();
                        if (vender != null) {
                            context.setOperator(vender);
                            // The same "config" file that checkLogin reads the saved phone and
                            // password from; the two boolean flags are switched on for this login
                            // and the vender's phone is kept alongside them.
                            SharedPreferences configPreferences = getSharedPreferences("config", Context.MODE_PRIVATE);
                            SharedPreferences.Editor et = configPreferences.edit();
                            et.putBoolean("position_report", true);
                            et.putString("vender_phone", vrp.getVender().getPhone());
                            et.putBoolean("new_appointed", true);
                            // apply writes asynchronously, so the values are in the in-memory
                            // preferences at once even if the disk write has not finished.
                            et.apply();
                            context.startLocation();

                            // 位置轨迹上传与获取
                            final Context tempContext = WelcomeActivity.this;
                            // Both services are started from a new thread with the activity
                            // context captured in tempContext.
                            new Thread(new Runnable() {
                                public void run() {
                                    tempContext.startService(new Intent(tempContext, PositionService.class));
                                    tempContext.startService(new Intent(tempContext, NewAppointedService.class));
                                }
                            }).start();

                            // Finishes this screen after launching MainActivity, so back from the
                            // main screen does not return here.
                            gotoMain();
                        } else {
                            Toast.makeText(activity, "登录失败", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(activity, vrp.getReason(), Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_welcome);

        welcome = (ImageView)findViewById(R.id.id_iv_welcome);

        // Configures StatService to send its logs when the app starts.
        StatService.setSendLogStrategy(this, SendStrategyEnum.APP_START, 1, false);
        // The animation starts before the permission request or data load, so it runs while those
        // are pending.
        startAnim();

        // Runtime permission requests exist only from API 23 (M); below that, permissions are
        // granted at install and loading starts directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermission();
        } else {
            loadInitData();
        }
    }

    private void requestPermission(){
        permissionManager = new PermissionManager(this);
        // Grant leads on to loadInitData; a non-empty denied list opens the settings dialog, and
        // an empty one leaves the screen where it is.
        PermissionManager.OnRequestPermissionCallback callback = new PermissionManager.OnRequestPermissionCallback() {
            @Override
            public void onAllPermissionGranted(boolean called) {
                Log.i(TAG, "onAllPermissionGranted: ");

                loadInitData();
            }

            @Override
            public void onPermissionsDenied(List<String> deniedPermissions) {
                Log.i(TAG, "onPermissionsDenied: deniedPermissions = " + deniedPermissions);
                if (!deniedPermissions.isEmpty()) {
                    showRequestPermissionDialog();
                }
            }
        };
        // The result comes back through onRequestPermissionsResult, which must pass it on to this
        // same permissionManager for the callback to fire.
        permissionManager.requestDangerousPermisson(callback, PERMISSION_REQUEST_CODE);
    }

    private void showRequestPermissionDialog() {
        // Not cancelable, so the user has to choose: cancel closes this screen, and the other
        // button opens this app's system settings page and also closes it, so the app must be
        // opened again after granting there.
        new AlertDialog.Builder(this)
                .setTitle(R.string.permission_title)
                .setMessage(R.string.permission_msg)
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        WelcomeActivity.this.finish();
                    }
                })
                .setPositiveButton(R.string.permission_setting, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // ACTION_APPLICATION_DETAILS_SETTINGS takes a "package:" URI; the name
                        // written here has to match the installed package for the right page to
                        // open.
                        Uri uri = Uri.parse("package:" + "com.allelin.domesticservice2");
                        intent.setData(uri);
                        ActivityCompat.startActivity(WelcomeActivity.this, intent, null);
                        WelcomeActivity.this.finish();
                    }
                })
                .setCancelable(false)
                .show();
    }

    private void startAnim() {
        AnimationSet amSet = new AnimationSet(true);
        // TranslateAnimation with these float arguments moves by absolute pixels: from 4 px left
        // to 4 px right with no vertical move, 1600 ms per pass.
        TranslateAnimation trAm = new TranslateAnimation(-4, 4, 0, 0);
        trAm.setDuration(1600);
        // INFINITE with REVERSE swings the image back and forth for as long as the view is
        // animated.
        trAm.setRepeatCount(Animation.INFINITE);
        trAm.setRepeatMode(Animation.REVERSE);
        amSet.addAnimation(trAm);

        // The drawable is set as the background before the animation starts on the same view.
        welcome.setBackgroundResource(R.drawable.welcome2);
        welcome.startAnimation(amSet);
    }

    /**
     * 加载服务器的初始化数据。
     */
    private void loadInitData() {
        // Both loads call AppContext on a worker thread, keeping that work off the UI thread; the
        // outcome is handed back with runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                AppContext appContext = AppContext.getInstance();
                //装载状态
                final boolean[] loadDataFail = new boolean[] { false };
                String[] statuses = null;
                // Up to three calls, stopping at the first non-null result; null after the third
                // try counts as failure.
                for (int i = 0; i < 3; i++) {
                    statuses = appContext.getBusinessStatuses();
                    if (statuses != null)
                        break;
                }
                if (statuses == null)
                    loadDataFail[0] = true;

                //装载业务类型
                String[][] businessTypes = null;
                // Runs even if statuses already failed, so both fetches are always tried. Example:
                // statuses null on all three tries and types on the first gives the failure toast.
                for (int i = 0; i < 3; i++) {
                    businessTypes = appContext.getBusinessTypes();
                    if (businessTypes != null)
                        break;
                }
                if (businessTypes == null)
                    loadDataFail[0] = true;

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (loadDataFail[0]) {
                            // On failure nothing here moves on, so the welcome screen stays up.
                            AppContext.showToast("获取初始化数据失败");
                        } else {
                            checkCity();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * 判断城市信息是否存在。
     */
    private void checkCity() {
        //判断本地是否存在协议和授权码
        String protocolAndAuthority = AppContext.getInstance().getProtocolAndAuthority();
        // A null or empty saved value sends the user to SetCityActivity with from_welcome set to
        // true; this screen then finishes.
        if(protocolAndAuthority == null || protocolAndAuthority.length() == 0 ){
            Intent intent = new Intent(this,SetCityActivity.class);
            intent.putExtra("from_welcome",true);
            startActivity(intent);
            finish();
        }else{
            checkLogin();
        }
    }

    /**
     * 根据上次的登录状态，启动自动登录操作。
     */
    private void checkLogin() {
        SharedPreferences configPreferences = getSharedPreferences("config", MODE_PRIVATE);
        // The "" defaults make missing keys count as empty, and both phone and password must be
        // non-empty to log in automatically; otherwise LoginActivity opens.
        final String phone = configPreferences.getString("login_phone", "");
        final String password = configPreferences.getString("login_password", "");
        if (phone.length() > 0 && password.length() > 0) {
            // Copied into a final local so the worker thread can post the result to the UI-thread
            // handler.
            final Handler tempHandler = mHandler;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    BizUserManager businessManager = BizUserManager.getInstance();
                    //如果登录成功，就转到主页。
                    VenderLoginResp vrp = businessManager.login(phone, password);

                    Message msg = new Message();
                    // Must match case 2 in mHandler, which treats obj as a VenderLoginResp.
                    msg.what = 2;
                    msg.obj = vrp;
                    tempHandler.sendMessage(msg);
                }
            }).start();
        } else
            gotoLogin();
    }

    private void gotoLogin(){
        // Finishing after the start keeps this screen out of the back stack, as gotoMain does.
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    private void gotoMain(){
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onPause() {
        // StatService.onPause here pairs with StatService.onResume in onResume for this screen's
        // statistics; the welcome image is handed to BitmapUtils.recycle before the superclass
        // call.
        StatService.onPause(this);

        BitmapUtils.recycle(welcome);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Passes the result on to permissionManager, which calls the callback set up in
        // requestPermission; permissionManager is assigned only there, on API 23 and later, before
        // any request is made.
        permissionManager.handleRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
