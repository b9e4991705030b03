/*
 * Polls Domain.getBespeakCount on a background thread while the "new_appointed" preference is set,
 * and posts a notification when the count has grown past the value stored in preferences. The
 * thread is started in onCreate and interrupted in onDestroy; START_STICKY lets the system
 * recreate the service, which starts a fresh thread. Tapping the notification opens
 * OrderWaitActivity, through a launcher-style intent when the app is in the foreground.
 */
package com.allelin.domesticservice2.ui.service;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.allelin.domesticservice2.R;
import com.allelin.domesticservice2.app.AppContext;
import com.allelin.domesticservice2.core.bean.server.BespeakCountResp;
import com.allelin.domesticservice2.core.net.Domain;
import com.allelin.domesticservice2.ui.order.wait.OrderWaitActivity;

import java.util.List;

/**
 * 检查是否有新预约项
 *
 */
public class NewAppointedService extends Service {

	private IBinder binder = new LocalBinder();
	private final static String TAG = "NewAppointedService";

	/**
	 * Three minutes in milliseconds.
	 */
	private final static long INTERVAL = 1000 * 60 * 3;

	private Thread t;

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	public class LocalBinder extends Binder {
		/**
		 * Lets a client that has bound to the service reach the running instance directly.
		 */
		NewAppointedService getService() {
			return NewAppointedService.this;
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		t = new Thread(new Runnable() {

			@Override
			public void run() {
				SharedPreferences sp = getSharedPreferences("config",
						MODE_PRIVATE);
				// Read once before the first check; if it is false the thread ends at once and
				// does not start again until onCreate runs anew.
				boolean isCheckAppointed = sp.getBoolean("new_appointed", false);
				while (isCheckAppointed) {
					
					// 检查是否有新项目
					BespeakCountResp resp = Domain.getBespeakCount(AppContext
							.getInstance().getOperator());
					// A null or empty reason is treated as a successful reply; any other reply is
					// skipped until the next round.
					if (resp.getReason() == null||resp.getReason().length()==0) {
						
						// 通知用户
						int oldCount = sp.getInt("new_appointed_count", 0);
						Log.d("new_appointed_service",oldCount+", "+resp.getCount());
						// Example: with 2 stored and 5 from the server, prompt(3) runs and 5 is
						// stored. If the count later drops to 1, nothing is shown and 5 stays
						// stored, so prompts resume only once the count exceeds 5.
						if(oldCount<resp.getCount()){//有新项目
							prompt(resp.getCount()-oldCount);
							SharedPreferences.Editor editor = sp.edit();
							editor.putInt("new_appointed_count", resp.getCount());
							editor.commit();
						}
					}
					
					// 间隔时段
					try {
						Thread.sleep(INTERVAL);
					} catch (InterruptedException e) {
						e.printStackTrace();
						// An interrupt during the pause, as sent by onDestroy, ends the thread.
						return;
					}
					
					// Re-read each round, so clearing the preference stops polling after the
					// current pause.
					isCheckAppointed = sp.getBoolean("new_appointed", false);
				}
			}
		});
		t.setName("new_appointed");
		t.start();
	}

	private void prompt(int nAdd) {
		
		String text = "您有"+nAdd+"条新任务";
        Uri notificationSound = RingtoneManager
                .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Intent intent=null;

        // This branch runs when isBackground returns false, meaning the process is in the
        // foreground.
        if(!isBackground(AppContext.getInstance().getApplicationContext())){
            //程序在前台，通过启动器入口打开待抢任务页面
            intent=  new Intent("android.intent.action.MAIN");
            intent.setAction("android.intent.action.MAIN");
            intent.addCategory("android.intent.category.LAUNCHER");
            intent.setComponent(new ComponentName("com.allelin.domesticservice2","com.allelin.domesticservice2.ui.order.wait.OrderWaitActivity"));
            intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED |Intent.FLAG_ACTIVITY_NEW_TASK);
        }else{
            //直接跳转至待抢任务页面
            intent = new Intent(this, OrderWaitActivity.class);
        }
        PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent, 0);
        NotificationManager notificationManager = (NotificationManager) AppContext
                .getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = new NotificationCompat.Builder(AppContext.getInstance())
                .setTicker("任务提醒: "+text)
                .setContentTitle("任务提醒").setContentText(text)
                .setSmallIcon(R.drawable.logo).setContentIntent(pIntent)
                .setSound(notificationSound).build();
        n.flags = Notification.FLAG_AUTO_CANCEL;
        // Fixed id 0, so a new prompt replaces the previous one rather than adding another.
        notificationManager.notify(0, n);
		
	}

    /**
     * 判断程序是否在后台
     */
    public static boolean isBackground(Context context) {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        // Only the entry whose process name equals the package name decides; if none matches, the
        // app is reported as not in the background.
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(context.getPackageName())) {
                /*
                BACKGROUND=400 EMPTY=500 FOREGROUND=100
                GONE=1000 PERCEPTIBLE=130 SERVICE=300 VISIBLE=200
                 */
                if (appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        return false;
    }
	
	@Override
	public void onStart(Intent intent, int startId) {
		Log.i(TAG, "onStart");
		super.onStart(intent, startId);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i(TAG, "onStartCommand");
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		Log.i(TAG, "onDestroy");
		// Thread.interrupted() tests and clears the calling thread's own flag, not that of t; when
		// it was clear, t is interrupted to end its sleep.
		if(!Thread.interrupted()){
			t.interrupt();
		}
		super.onDestroy();
	}
}
