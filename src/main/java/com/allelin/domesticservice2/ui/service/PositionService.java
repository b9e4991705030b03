/*
 * Reports the device position to the server while the "position_report" preference is set. Each
 * fix from the shared location service is stored in mLatitude and mLongitude and sent at once on a
 * new thread; a second thread started in onCreate also sends the latest stored pair every five
 * minutes. Both sends use the "vender_phone" preference as the identifier. onStartCommand starts
 * location updates, and onDestroy interrupts the thread, unregisters the listener and stops the
 * location service.
 */
package com.allelin.domesticservice2.ui.service;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mobstat.SendStrategyEnum;
import com.baidu.mobstat.StatService;
import com.allelin.domesticservice2.app.AppContext;
import com.allelin.domesticservice2.core.net.Domain;

/**
 * 提交位置信息到服务器
 *
 */
public class PositionService extends Service{

	private IBinder binder = new LocalBinder();
	private final static String TAG = "PositionService";
	
	/**
	 * Five minutes in milliseconds.
	 */
	private final static long INTERVAL = 1000*60*5;
	private double mLongitude, mLatitude;
	
	private Thread t;
    private LocationService locationService;
    /***
     * 接收定位结果消息，并上报到服务器
     */
    private BDLocationListener mListener = new BDLocationListener() {

        @Override
        public void onConnectHotSpotMessage(String message, int type) {
        }

        @Override
        public void onReceiveLocation(BDLocation location) {
            mLatitude=location.getLatitude();
            mLongitude=location.getLongitude();
            Log.d("LocReport","经纬度是"+mLatitude+"       "+mLongitude);
            SharedPreferences sp = getSharedPreferences("config",
                    MODE_PRIVATE);
            final String phone = sp.getString("vender_phone", "");
            // The network call runs on its own thread so it stays off the thread delivering the
            // callback.
            new Thread(new Runnable(){

                @Override
                public void run() {
                    Domain.sendLocation(phone, mLongitude,mLatitude);
                }

            }).start();
               Log.d("LocReport", "loc Type:"+ location.getLocType());
        }
    };
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public class LocalBinder extends Binder {
        PositionService getService() {
            return PositionService.this;
        }
    }

    @Override
    public void onCreate() {
        Log.d("LocReport","服务oncreate");
        super.onCreate();
        StatService.setSendLogStrategy(this, SendStrategyEnum.APP_START, 1, false);
        // The location service is held by AppContext; this service registers its listener there
        // and starts and stops it.
        locationService = ((AppContext)getApplication()).locationService;
        //注册监听
        locationService.registerListener(mListener);

		t = new Thread(new Runnable() {
            @Override
            public void run() {
                SharedPreferences sp = getSharedPreferences("config",
                        MODE_PRIVATE);
                Log.d("LocReport","服务中经纬度是"+mLongitude+mLatitude);
                boolean isReportPosition = sp.getBoolean("position_report",
                        false);
                // The flag is read before the loop and again after each pause, so clearing it ends
                // reporting after the current five-minute wait.
                while (isReportPosition) {
                    final String phone = sp.getString("vender_phone", "");
                    // A 0,0 pair is taken as no fix yet; the thread checks each second until
                    // coordinates are set.
                    while(mLongitude == 0 && mLatitude == 0){
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            // An interrupt, as sent by onDestroy, ends the thread during either
                            // wait.
                            return;
                        }
                    }
                    Log.d("LocReport","服务中经纬度是"+mLongitude+mLatitude);
                    Domain.sendLocation(phone, mLongitude,mLatitude);
                    try {
                        Thread.sleep(INTERVAL);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        return;
                    }
                    sp = getSharedPreferences("config",
                            MODE_PRIVATE);

                    isReportPosition = sp.getBoolean("position_report",
                            false);
                }
            }
        });
        t.setName("report_position");
        t.start();
	}



    @Override
	public void onStart(Intent intent, int startId) {
		Log.i(TAG, "onStart");
		super.onStart(intent, startId);
		mLatitude=intent.getDoubleExtra("latitude",mLatitude);
		mLongitude=intent.getDoubleExtra("longitude",mLongitude);
        Log.d("LocReport","通过值传递过来的经纬度是"+mLongitude+mLatitude);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Called on every start command; START_STICKY lets the system recreate the service after
		// it is killed.
		locationService.start();
		Log.i(TAG, "onStartCommand");
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		Log.i(TAG, "onDestroy");

		// Thread.interrupted() clears the calling thread's own flag; t is interrupted only when
		// that flag was not set.
		if(!Thread.interrupted()){
			t.interrupt();
		}
        //注销监听
        locationService.unregisterListener(mListener);
        //停止服务
        locationService.stop();
        super.onDestroy();

	}
}
