// Stand-in for the Baidu location SDK's client (com.baidu.location.LocationClient), acting as the
// positioning device: once started it hands the device's current fix, if it has one, to every
// registered listener on the main thread. Tests set the fix with setDeviceFix.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
    private static volatile BDLocation deviceFix;

    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
    }

    public static void setDeviceFix(BDLocation fix) {
        deviceFix = fix;
    }

    public void setLocOption(LocationClientOption option) {
        // The option is only stored, so fixes keep setDeviceFix's coordinates whatever coorType
        // says, unlike the Baidu SDK, which returns them in that type.
        this.option = option;
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
        if (started) {
            deliver(); // a running client's next fix reaches listeners added later too
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        started = true;
        deliver();
    }

    private void deliver() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                BDLocation fix = deviceFix;
                if (!started || fix == null) {
                    return;
                }
                for (BDLocationListener listener : listeners) {
                    listener.onReceiveLocation(fix);
                }
            }
        });
    }

    public void stop() {
        started = false;
    }
}
