/*
 * An RxJava Subscriber that logs each lifecycle callback under one tag and, on error, shows the
 * throwable's message as a toast through AppContext. onNext only logs the item, so callers can
 * subclass it and override the callbacks they need. onError passes the message to
 * showErrorMessage, and a subclass can suppress the toast by overriding isShowErrorMessage to
 * return false.
 */
package com.allelin.domesticservice2.core.rx;

import android.text.TextUtils;
import android.util.Log;

import com.allelin.domesticservice2.app.AppContext;

import rx.Subscriber;

/**
 * @name 正常的订阅者
 */
public class NormalSubscriber<T> extends Subscriber<T> {

    private static final String TAG = "NormalSubscriber";


    static void d(String msg) {
        Log.d(TAG, msg);
    }

    static void i(String msg) {
        Log.i(TAG, msg);
    }

    static void e(String msg) {
        Log.e(TAG, msg);
    }

    @Override
    public void onStart() {
        super.onStart();

        NormalSubscriber.d(this + "....onStart");

    }

    @Override
    public void onNext(T t) {
        NormalSubscriber.d(this + "....onNext");
        NormalSubscriber.i("t = " + t);

    }

    @Override
    public void onCompleted() {
        NormalSubscriber.d(this + "....onCompleted");
    }

    @Override
    public void onError(Throwable t) {
        NormalSubscriber.d(this + "....onError");
        NormalSubscriber.e("t = " + t);
        if (t != null) {
            showErrorMessage(t.getMessage()); // show error message
        }
    }


    /**
     * @name   显示错误信息
     */
    protected void showErrorMessage(String msg) {
        NormalSubscriber.d(this + "....showErrorMessage");
        NormalSubscriber.e("msg = " + msg);
        // A null or empty message, such as from an exception built without one, is still logged
        // but shows no toast.
        if (isShowErrorMessage() && !TextUtils.isEmpty(msg)) {
            AppContext.showToast(msg);
        }
    }

    protected boolean isShowErrorMessage() {
        return true;//是否显示错误信息
    }

}
