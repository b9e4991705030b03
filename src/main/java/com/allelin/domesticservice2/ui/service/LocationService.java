/*
 * Wraps one Baidu LocationClient that gets the default options when constructed; callers register
 * their own listeners, then start and stop it. registerListener refuses null and reports that with
 * false. start() calls through only when the client is not already started, while stop() always
 * calls through.
 */
package com.allelin.domesticservice2.ui.service;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 百度定位的共享封装：由 AppContext 持有一个实例，各界面自行注册/注销监听。
 */
public class LocationService {

    private final LocationClient client;

    public LocationService(Context context) {
        client = new LocationClient(context);
        client.setLocOption(getDefaultLocationClientOption());
    }

    public boolean registerListener(BDLocationListener listener) {
        if (listener == null) {
            return false;
        }
        client.registerLocationListener(listener);
        return true;
    }

    public void unregisterListener(BDLocationListener listener) {
        client.unRegisterLocationListener(listener);
    }

    /**
     * A null option is ignored and the current one stays in effect.
     */
    public void setLocationOption(LocationClientOption option) {
        if (option != null) {
            client.setLocOption(option);
        }
    }

    /**
     * 百度经纬度坐标，允许使用 GPS
     */
    public LocationClientOption getDefaultLocationClientOption() {
        LocationClientOption option = new LocationClientOption();
        option.setCoorType("bd09ll");
        option.setOpenGps(true);
        return option;
    }

    public LocationClientOption getOption() {
        return client.getLocOption();
    }

    public void start() {
        // Skips start when already running, so several screens can call start without restarting
        // the client.
        if (!client.isStarted()) {
            client.start();
        }
    }

    public void stop() {
        client.stop();
    }
}
