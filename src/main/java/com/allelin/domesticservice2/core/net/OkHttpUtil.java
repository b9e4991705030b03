/*
 * Builds one OkHttpClient on first use and returns that same instance to every later caller. The
 * client gets a logging interceptor whose detail depends on whether the app is debuggable. Before
 * building, it tries to load a CA certificate from the app assets into a TLS context through ssl.
 * The outcome decides which builder runs: only the fallback in the catch block sets the ten-second
 * timeouts.
 */
package com.allelin.domesticservice2.core.net;

import android.content.pm.ApplicationInfo;
import android.support.annotation.NonNull;
import android.util.Log;

import com.allelin.domesticservice2.app.AppContext;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class OkHttpUtil {
    private static final String TAG = "OkHttpUtil";
    private static final int TIME_OUT = 10;

    /**
     * Stays null until the first getClient call and is not reassigned once set.
     */
    private static OkHttpClient client;

    public static OkHttpClient getClient() {
        if (client == null) {
            // log
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                @Override
                public void log(@NonNull String message) {
                    // Messages of 1024 characters or more are replaced by a short notice, so a
                    // large body becomes one line in the log instead of its full text.
                    if(message.length() < 1024) {
                        Log.d(TAG, "HttpLogging message = " + message);
                    }else{
                        Log.d(TAG, "HttpLogging message = too long");
                    }
                }
            });
            // Bodies carry passwords and personal data, so only debuggable builds log them.
            loggingInterceptor.setLevel((AppContext.getInstance().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0
                    ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.BASIC);

            // If ssl throws, for example because the asset cannot be opened, the catch branch
            // builds the client with TIME_OUT seconds for connect, read and write. On success, the
            // builder keeps OkHttp's default timeouts.
            try {
                ssl(); // 目前证书验证为空实现.
                client = new OkHttpClient.Builder()
                        .addInterceptor(loggingInterceptor)
                        .build();
            } catch (Exception e) {
                e.printStackTrace();
                client = new OkHttpClient.Builder()
                        .connectTimeout(TIME_OUT, TimeUnit.SECONDS) // 10 s
                        .readTimeout(TIME_OUT, TimeUnit.SECONDS)
                        .writeTimeout(TIME_OUT, TimeUnit.SECONDS)
                        .addInterceptor(loggingInterceptor)
                        .build();
            }
        }

        return client;
    }

    /**
     * Parses the X.509 certificate from the assets and stores it under one alias in an empty
     * keystore of the default type. It then initialises a TLS context whose trust managers are
     * built from that keystore. Any failure along the way is thrown to the caller.
     */
    private static SSLContext ssl() throws Exception {
        CertificateFactory factory = CertificateFactory.getInstance("X.509");
        InputStream is = AppContext.getInstance().getAssets().open("ca2.cer");
        Certificate ca = factory.generateCertificate(is);
        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        // load with null arguments creates an empty keystore; without it, setCertificateEntry
        // would throw because the store is not initialised.
        keyStore.load(null, null);
        keyStore.setCertificateEntry("abc123", ca);  // alias 别名.

        // The stream is closed only after the certificate has been parsed, and an IOException
        // raised while closing it is ignored.
        if(is != null){
            try {
                is.close();
            } catch (IOException ignored) {
            }
        }

        SSLContext context = SSLContext.getInstance("TLS");
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(keyStore);
        context.init(null, tmf.getTrustManagers(), new SecureRandom());
        return context;
    }

}
