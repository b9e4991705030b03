/*
 * Wraps a blocking Callable as an Observable that runs it on the io scheduler when subscribed and
 * delivers its single result or error on the Android main thread.
 */
package com.allelin.domesticservice2.core.rx;

import java.util.concurrent.Callable;

import rx.Observable;
import rx.Single;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RxUtil {

    /**
     * @name 得到一个Rx风格的回调
     */
    public static <Resp> Observable<Resp> call(Callable<Resp> callable) {
        return Single.fromCallable(callable)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .toObservable();
    }
}
