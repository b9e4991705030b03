/*
 * Drives the account screen. It shows a logged-out prompt or the signed-in controls, based on the
 * operator held in AppContext, and doClick routes each tapped control to an activity, a background
 * call or a dialog. Network calls for the sign-in reward, the version check and the profile
 * refresh after login run on plain threads. Each thread posts a Message whose what code selects a
 * branch in mHandler, and that branch updates the views on the handler's thread. The field mVender
 * is shared: doClick, isLogin, onActivityResult and the lifecycle methods reassign it, and the
 * handler reads whatever it holds when a message arrives.
 */
package com.allelin.domesticservice2.ui.sub;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.OnClick;

import com.allelin.domesticservice2.R;
import com.allelin.domesticservice2.app.AppContext;
import com.allelin.domesticservice2.core.bean.Vender;
import com.allelin.domesticservice2.core.bean.server.AppVersionResp;
import com.allelin.domesticservice2.core.bean.server.DataUrlResp;
import com.allelin.domesticservice2.core.bean.server.SignupResp;
import com.allelin.domesticservice2.core.net.Domain;
import com.allelin.domesticservice2.ui.MainActivity;
import com.allelin.domesticservice2.ui.base.BaseFragment;
import com.allelin.domesticservice2.ui.order.more.MeMoreActivity;
import com.allelin.domesticservice2.ui.order.more.ModifyPasswordActivity;
import com.allelin.domesticservice2.ui.order.more.PersonalInfoActivity;
import com.allelin.domesticservice2.ui.order.more.PointsActivity;
import com.allelin.domesticservice2.ui.order.more.SuggestionActivity;
import com.allelin.domesticservice2.ui.service.ApkUpdateService;
import com.allelin.domesticservice2.ui.service.NewAppointedService;
import com.allelin.domesticservice2.ui.service.PositionService;
import com.allelin.domesticservice2.ui.user.LoginActivity;
import com.allelin.domesticservice2.utils.Constant;
import com.allelin.domesticservice2.utils.Util;
import com.allelin.domesticservice2.utils.VersionUtil;
import com.allelin.domesticservice2.view.AddPointsPopupWindow;

public class SubMeFragment extends BaseFragment {

    /**
     * Request code for LoginActivity, and also the message code mHandler treats as "log out",
     * since the logout dialog posts it.
     */
    private static final int LOGIN = 100;
    /**
     * Only the version-check reply sets this, to true, when the server version compares greater
     * than ver. No path clears it, so once set it stays true for this fragment instance and the
     * update button starts the download service.
     */
    private boolean needUpdate = false;
    private ScrollView scrollView;
    private LinearLayout loginLay;
    private LinearLayout hasLoginLay;
    private Button login;

    @SuppressWarnings("FieldCanBeLocal")
    private TextView des;
    private TextView update;
    /**
     * Reassigned from AppContext, MainActivity or Util depending on the caller. Worker threads
     * pass it to Domain.signup and Domain.updateInfo, and handler code 2 writes the new points
     * into it, so its value at message time is whatever was assigned last.
     */
    private Vender mVender;
    private LinearLayout estimateDes;
    private TextView pointsDes;
    private Button sign;
    /**
     * Holds the local versionName, set in updateUI just before the version request starts. It
     * stays empty when package info can't be read, and then no request is made.
     */
    private String ver = "";

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_me, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        scrollView = (ScrollView) view.findViewById(R.id.scroll_view);

        loginLay = (LinearLayout) view.findViewById(R.id.id_lay_login);
        hasLoginLay = (LinearLayout) view.findViewById(R.id.id_lay_hasLogin);
        login = (Button) view.findViewById(R.id.id_btn_login);
        sign = (Button) view.findViewById(R.id.id_btn_sign);

        des = (TextView) view.findViewById(R.id.id_tv_des);
        update = (TextView) view.findViewById(R.id.id_tv_apk_update_des);
        estimateDes = (LinearLayout) view.findViewById(R.id.id_btn_tell_friends);
        pointsDes = (TextView) view.findViewById(R.id.id_tv_points_des);

        // Sets the initial logged-in or logged-out layout; updateUI fills the points and version
        // text later, on resume.
        updateLoginUI();
    }

    /**
     * Reads the operator from AppContext. With none, the login row is clickable, the signed-in
     * section, sign button and share row are hidden, and the points text is cleared. With an
     * operator, the row is disabled so doClick's login case no longer fires, and the name is
     * formatted into the button text. The logged-in branch leaves the points text to updateUI and
     * the sign-in reply.
     */
    private void updateLoginUI() {
        mVender = AppContext.getInstance().getOperator();

        if (mVender == null) {
            loginLay.setEnabled(true);
            login.setText("立即登录");
            hasLoginLay.setVisibility(View.GONE);
            des.setText("10秒完成注册，开始品质生活之旅");
            pointsDes.setText("");
            sign.setVisibility(View.GONE);
            estimateDes.setVisibility(View.GONE);
        } else {
            loginLay.setEnabled(false);
            login.setText(String.format("%s登录成功", mVender.getName()));
            hasLoginLay.setVisibility(View.VISIBLE);
            des.setText("开始品质生活之旅");
            sign.setVisibility(View.VISIBLE);
            estimateDes.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the points and the update label reflect changes made while
        // another screen was in front.
        updateUI();
    }

    private void updateUI() {

        FragmentActivity activity = getActivity();
        if (activity != null) {
            // The host is cast to MainActivity, so this fragment must live in MainActivity. The
            // operator here comes from MainActivity rather than from AppContext as elsewhere.
            mVender = ((MainActivity) activity).getCurrentOperator();

            if (mVender != null) {

                estimateDes.setVisibility(View.VISIBLE);
                // For example, a points value of 12 goes through String.valueOf and then %s and
                // shows as "12分".
                pointsDes.setText(String.format("%s分", String.valueOf(mVender.getPoints())));

                PackageManager packageManager = activity.getPackageManager();
                PackageInfo  packageInfo = null;
                try {
                    packageInfo = packageManager.getPackageInfo(activity.getPackageName(), 0);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                // Without package info there is no local version to compare against, so the check
                // stops after a toast and no request is sent.
                if (packageInfo == null) {
                    Toast.makeText(activity, "获取本机APP版本信息失败", Toast.LENGTH_SHORT).show();
                    return;
                }

                ver = packageInfo.versionName;

                // Domain.getAppVersionName runs off the UI thread. The reply reaches mHandler as
                // code 4, where it is compared with ver.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        AppVersionResp resp = Domain.getAppVersionName();

                        Message message = new Message();
                        message.what = 4;
                        message.obj = resp;
                        mHandler.sendMessage(message);
                    }
                }).start();
            }
        }
    }


    /**
     * SubMeFragment_ViewBinding forwards clicks from these ten views to this method, and the
     * switch picks the action by view id.
     */
    @OnClick({R.id.id_btn_sign, R.id.id_lay_login, R.id.id_btn_more, R.id.id_btn_logout, R.id.id_btn_points,
            R.id.id_btn_personal_info, R.id.id_btn_modify_password, R.id.id_btn_suggestion_feedback, R.id.id_btn_apk_update, R.id.id_btn_tell_friends})
    public void doClick(View view) {
        Context context = view.getContext();
        switch (view.getId()) {
            case R.id.id_lay_login:

                Intent loginI = new Intent(context, LoginActivity.class);
                // Started for a result so that onActivityResult can refresh the operator and rerun
                // updateLoginUI after a successful login.
                startActivityForResult(loginI, LOGIN);

                break;

            case R.id.id_btn_personal_info:
                if (isLogin()) {
                    Intent pi = new Intent(context, PersonalInfoActivity.class);
                    startActivity(pi);
                }
                break;

            case R.id.id_btn_sign:

                // mVender is taken from Util here, not from AppContext. The worker thread reads
                // this same field when it calls Domain.signup, and the reply goes to mHandler as
                // code 2.
                mVender = Util.getVender(context);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        SignupResp resp = Domain.signup(mVender);
                        System.gc();

                        Message message = new Message();
                        message.what = 2;
                        message.obj = resp;
                        mHandler.sendMessage(message);
                    }
                }).start();

                break;

            case R.id.id_btn_apk_update:
                // needUpdate is true only after a code 4 reply reported a newer server version.
                // The download URL is APP_SERVER_URL followed by UPDATE_URL.
                if (needUpdate) {
                    Intent intent = new Intent(context, ApkUpdateService.class);
                    intent.putExtra("Key_App_Name", "com.allelin.domestic_servant.apk");
                    intent.putExtra("Key_Down_Url", Constant.APP_SERVER_URL + Constant.UPDATE_URL);
                    context.startService(intent);

                    Toast.makeText(context, "正在下载最新版本", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "已是最新版本", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.id_btn_more:
                Intent subintent = new Intent(context, MeMoreActivity.class);
                startActivity(subintent);
                break;

            case R.id.id_btn_logout:
                showLogoutDialog();
                break;

            case R.id.id_btn_modify_password:
                // Requires a non-empty name and only shows a toast when it is missing. isLogin
                // differs: it checks the phone and opens the login screen.
                mVender = AppContext.getInstance().getOperator();
                if (mVender == null || mVender.getName() == null || mVender.getName().length() == 0) {
                    Toast.makeText(context, "您还没有登录", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent modifyI = new Intent(context, ModifyPasswordActivity.class);
                startActivity(modifyI);

                break;

            case R.id.id_btn_points:
                if (isLogin()) {
                    Intent point = new Intent(context, PointsActivity.class);
                    startActivity(point);
                }
                break;

            case R.id.id_btn_tell_friends:
                // Offers the same download URL as plain text through the system chooser, so any
                // app that handles ACTION_SEND for text can receive it. No login is needed.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
                intent.putExtra(Intent.EXTRA_TEXT, String.format("这是安悦家政的下载地址，点击链接就可以下载了：%s%s", Constant.APP_SERVER_URL, Constant.UPDATE_URL));
                startActivity(Intent.createChooser(intent, "分享"));

                break;

            case R.id.id_btn_suggestion_feedback:
                if (isLogin()) {
                    Intent suggestionI = new Intent(context, SuggestionActivity.class);
                    startActivity(suggestionI);
                }
                break;
        }
    }

    /**
     * Confirmation posts message LOGIN to mHandler, which runs logout() on its thread.
     */
    private void showLogoutDialog() {
        // The cancel button has no listener, so it only dismisses the dialog.
        new AlertDialog.Builder(getContext()).setTitle("确认信息").setMessage("您忍心离开吗？")
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Message message = new Message();
                                message.what = LOGIN;
                                mHandler.sendMessage(message);
                            }
                        }).start();
                    }
                }).setNegativeButton("取消", null).show();
    }

    /**
     * Built with the no-argument constructor, so it dispatches on the looper of the thread that
     * constructs the fragment. Code 1 shows a String toast, 2 handles the sign-in reply, 3
     * refreshes the login layout, 4 handles the version reply and LOGIN logs out.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case 1:

                    // Code 1 expects message.obj to be the toast text as a String.
                    String toastText = (String) message.obj;
                    Toast.makeText(getActivity(), toastText, Toast.LENGTH_SHORT).show();
                    break;
                case 2:

                    SignupResp signupResp = (SignupResp) message.obj;
                    // signupResp is dereferenced with no null check, so Domain.signup must
                    // return an object.
                    if (signupResp.isSuccess()) {
                        Util.setVender(getActivity(), mVender);

                        // Popup text is fixed at +2; the points shown come from the server reply
                        // below. The view may be gone by the time the reply arrives, and the popup
                        // is then skipped.
                        if (getView() != null) {
                            AddPointsPopupWindow popupWindow = new AddPointsPopupWindow(getActivity(), "+" + 2 + "积分", R.color.yellow);
                            popupWindow.showAtLocation((View) getView().findViewById(R.id.id_ll_me), Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, 150);
                        }

                        // The points come from the reply rather than being added locally. The
                        // updated operator is then stored back into AppContext, so later reads of
                        // the operator see the new total.
                        mVender.setPoints(signupResp.getPoints());
                        AppContext.getInstance().setOperator(mVender);

                        pointsDes.setText(mVender.getPoints() + "分");
                    } else {
                        // The application context lets this failure toast show even if the
                        // fragment was detached before the reply arrived.
                        Toast.makeText(AppContext.getInstance(), signupResp.getReason(), Toast.LENGTH_SHORT).show();
                    }

                    break;

                case 3:   //Login
                    // The DataUrlResp in message.obj isn't read here. The layout is rebuilt from
                    // whatever operator AppContext holds now.
                    updateLoginUI();
                    break;
                case 4:
                    AppVersionResp resp = (AppVersionResp) message.obj;
                    if (resp.isSuccess()) {
                        String version = resp.getVersion();
                        // If VersionUtil.compare(server, local) is positive, the server version is
                        // shown in red and needUpdate is set. Otherwise the local ver is shown in
                        // black.
                        if (VersionUtil.compare(version, ver) > 0) {
                            update.setText(version);
                            needUpdate = true;
                            update.setTextColor(Color.RED);
                        } else {
                            update.setText(ver);
                            update.setTextColor(Color.BLACK);
                        }
                    } else {
                        Context context = getContext();
                        // getContext returns null once the fragment is detached, and the toast is
                        // then skipped.
                        if (context != null) {
                            Toast.makeText(context, resp.getReason(), Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;

                case LOGIN:
                    logout();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * The operator in AppContext is cleared before the activity check, so the logout takes effect
     * even when the fragment is detached. Stopping the services, editing the preferences and
     * closing the screen all need the activity.
     */
    private void logout() {

        AppContext.getInstance().setOperator(null);
        FragmentActivity activity = getActivity();
        if (activity != null) {

            Intent positionServiceIntent = new Intent(activity, PositionService.class);
            SharedPreferences settings = activity.getSharedPreferences("config", Context.MODE_PRIVATE);
            activity.stopService(positionServiceIntent);

            Intent newAppointedIntent = new Intent(activity, NewAppointedService.class);
            activity.stopService(newAppointedIntent);

            // Turns off both service flags and blanks the saved phone and password in the "config"
            // preferences. commit writes synchronously, so the values are stored before the
            // activity finishes.
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("position_report", false);
            editor.putBoolean("new_appointed", false);
            editor.putString("login_phone", "");
            editor.putString("login_password", "");
            editor.commit();

            // Scrolls back to the top, then finishes the host activity, which closes this screen.
            scrollView.scrollTo(0, 0);
            activity.finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful return from the LOGIN request refreshes the profile; a cancelled login
        // leaves the UI as it was.
        if (requestCode == LOGIN && resultCode == Activity.RESULT_OK) {
            mVender = Util.getVender(getActivity());

            // Domain.updateInfo runs on a worker thread with the vender from Util and false as its
            // second argument. Its reply is posted as code 3.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    DataUrlResp resp = Domain.updateInfo(mVender, false);
                    System.gc();

                    Message message = new Message();
                    message.what = 3;
                    message.obj = resp;
                    mHandler.sendMessage(message);
                }
            }).start();
        }
    }

    /**
     * Counts as logged in only when AppContext holds an operator with a non-empty phone. Otherwise
     * it opens LoginActivity for a result and returns false, so the caller skips its screen. It
     * also reassigns mVender as a side effect.
     */
    private boolean isLogin() {
        mVender = AppContext.getInstance().getOperator();
        if (mVender == null || mVender.getPhone() == null || mVender.getPhone().length() == 0) {
            Intent loginI = new Intent(getActivity(), LoginActivity.class);
            startActivityForResult(loginI, LOGIN);
            return false;
        }
        return true;
    }
}
