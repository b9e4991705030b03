/*
 * Builds Retrofit service proxies that send requests to the base URL read from AppContext, decode
 * JSON with Gson and return RxJava Observables. Two OkHttp clients are each created on first use
 * and then reused by every later proxy. One logs full bodies when verbose logging is enabled for
 * the tag, and the other logs headers only. Callers pick the client by choosing createApi or
 * createApiWithoutBodyLog; otherwise the two paths are identical.
 */
package com.allelin.domesticservice2.z.core;

import android.support.annotation.NonNull;
import android.util.Log;

import com.google.gson.Gson;
import com.allelin.domesticservice2.app.AppContext;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit网络请求工具类
 */
public final class RetrofitUtil {

    /**
     * client
     */
    private static OkHttpClient client;

    /**
     * Client without BODY LOG
     */
    private static OkHttpClient clientWithoutBodyLog;

    /**
     * Log tag, also checked by Log.isLoggable to decide whether the shared client logs bodies.
     */
    private static final String TAG = "RetrofitUtil";

    /**
     * 获取client
     *
     * @return client
     */
    private static OkHttpClient getClient() {
        // Built once and kept in the static field, so every proxy from createApi shares this one
        // client and its logging interceptor.
        if (null == client) {

            HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {

                @Override
                public void log(@NonNull final String message) {
                    Log.i(TAG, "HttpLogging message = " + message);
                }
            });

            // The level is fixed when the client is built, so changing the tag's log property
            // later has no effect on this client. Example: with the tag loggable at VERBOSE,
            // request and response bodies are logged; otherwise only headers are.
            httpLoggingInterceptor.setLevel(Log.isLoggable(TAG, Log.VERBOSE)
                    ? HttpLoggingInterceptor.Level.BODY
                    : HttpLoggingInterceptor.Level.HEADERS);


            client = new OkHttpClient.Builder()
                    .addInterceptor(httpLoggingInterceptor)
                    .build();

        }

        return client;
    }


    /**
     * 获取不打印请求体的client
     *
     * @return client
     */
    private static OkHttpClient getClientWithoutBodyLog() {
        // Same lazy pattern as getClient, but kept in its own field so the headers-only setting is
        // never replaced by the body-logging one.
        if (null == clientWithoutBodyLog) {

            HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {

                @Override
                public void log(@NonNull final String message) {
                    Log.i(TAG, "HttpLogging message = " + message);
                }
            });

            // Headers only, whatever the tag's loggable level is.
            httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS);


            clientWithoutBodyLog = new OkHttpClient.Builder()
                    .addInterceptor(httpLoggingInterceptor)
                    .build();

        }

        return clientWithoutBodyLog;
    }


    /**
     * 获取指定Api服务
     *
     * @param apiClass class
     * @param <T>      <T>
     * @return api
     */
    @NonNull
    public static <T> T createApi(@NonNull final Class<T> apiClass) {

        // The endpoint is read on every call, so a change in AppContext affects only proxies
        // created afterwards; proxies already built keep their old base URL.
        String endPoint = AppContext.getInstance().getProtocolAndAuthority();

        Log.i(TAG, "createApi: endPoint = " + endPoint);

        // A new Retrofit instance is built per call, while the OkHttpClient underneath is shared.
        return new Retrofit.Builder()
                .baseUrl(endPoint)
                .client(getClient())
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(apiClass);

    }


    /**
     * 获取指定Api服务
     *
     * @param apiClass class
     * @param <T>      <T>
     * @return api
     */
    @NonNull
    public static <T> T createApiWithoutBodyLog(@NonNull final Class<T> apiClass) {

        String endPoint = AppContext.getInstance().getProtocolAndAuthority();

        Log.i(TAG, "createApi: endPoint = " + endPoint);

        return new Retrofit.Builder()
                .baseUrl(endPoint)
                .client(getClientWithoutBodyLog())
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(apiClass);

    }

}
