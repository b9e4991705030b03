/*
 * Adapts an RxJava subscriber to the server's response envelope. A response whose success flag is
 * false goes to onFail with its reason; anything else, including a null response, goes to
 * onSuccess. Transport errors also go to onFail with the exception message, and both completion
 * and error end in onFinish. The default onFail shows the message as a toast.
 */
package com.allelin.domesticservice2.z.core.callback;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.Toast;

import com.allelin.domesticservice2.app.AppContext;
import com.allelin.domesticservice2.z.core.pojo.BaseResp;

import rx.Subscriber;

/**
 * SimpleSubscriber
 */
public class SimpleSubscriber<T> extends Subscriber<BaseResp<T>> {

    /**
     * 成功标识
     */
    private boolean success = false;

    /**
     * BaseResp
     */
    @Nullable
    private BaseResp<T> resp;

    private static final String TAG = "SimpleSubscriber";


    @Override
    public void onStart() {
        super.onStart();

        Log.i(TAG, "onStart: ");

    }

    @Override
    public final void onNext(final BaseResp<T> resp) {

        // A null response counts as success, so isSuccess reports true and onSuccess receives
        // null.
        this.success = resp == null || resp.success;
        this.resp = resp;

        Log.e(TAG, "onNext: resp = " + resp);

        if (resp != null && !resp.success) {
            onFail(resp.reason);
        } else {
            onSuccess(resp);
        }
    }

    @Override
    public final void onError(final Throwable e) {

        Log.e(TAG, "onError: e = " + e);

        onFail(e.getMessage());
        // RxJava does not call onCompleted after onError, so onFinish is called here to end the
        // subscription the same way.
        onFinish();
    }

    @Override
    public void onCompleted() {
        onFinish();
    }

    protected void onSuccess(@Nullable final BaseResp<T> resp) {
        Log.i(TAG, "onSuccess: resp = " + resp);
    }

    protected void onFail(@Nullable final String msg) {
        Log.i(TAG, "onFail: msg = " + msg);

        // Posted to the main looper because onFail may run on whichever thread the Observable
        // delivers on, and a Toast needs a looper thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppContext.getInstance(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    protected void onFinish() {
        Log.i(TAG, "onFinish: ");
    }

    public boolean isSuccess() {
        return success;
    }

    @Nullable
    public BaseResp<T> getResp() {
        return resp;
    }
}
