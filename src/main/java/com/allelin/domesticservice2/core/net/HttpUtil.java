/*
 * Sends a JSON string as an HTTP POST body and returns the response body as text. post first
 * chooses the target url. When none is given, it joins the app's protocol and authority with
 * Constant.SERVICE_URL. post then logs the request, delegates to okHttpPost, and logs the request
 * again together with the response. okHttpPost uses the single shared client from
 * OkHttpUtil.getClient.
 */
package com.allelin.domesticservice2.core.net;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.bugtags.library.Bugtags;
import com.allelin.domesticservice2.app.AppContext;
import com.allelin.domesticservice2.utils.Constant;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

class HttpUtil {
    private static final String TAG = "HttpUtil";

    /**
     * Bodies longer than this are cut to their first 300 characters in the log only; the request
     * itself is always sent in full.
     */
    private static final int MAX_REQ_BODY_LOG_LENGTH = 300;     // request body 最大 log 长度

    /**
     * Returns null without sending anything when url is empty and the app has no protocol and
     * authority yet. data must not be null, because its length is read before the request goes
     * out. Exceptions from okHttpPost reach the caller unchanged.
     */
    static String post(String url, String data) throws Exception {
        String realUrl;
        // TextUtils.isEmpty is true for both null and the empty string, so either one takes the
        // fallback path.
        if (TextUtils.isEmpty(url)) {
            String auth = AppContext.getInstance().getProtocolAndAuthority();
            if (auth == null) return null;
            realUrl = auth + Constant.SERVICE_URL;
            Log.e(TAG, "auth = " + auth);
        } else {
            realUrl = url;
        }

        Log.i(TAG, "**********************发送的数据**********************");
        Log.i(TAG, "url = " + realUrl);
        if (data.length() > MAX_REQ_BODY_LOG_LENGTH) {
            Log.i(TAG, "requestBody 100 = " + data.substring(0, MAX_REQ_BODY_LOG_LENGTH));
        } else {
            Log.i(TAG, "requestBody = " + data);
        }

        String response = okHttpPost(realUrl, data);

        Log.i(TAG, "**********************返回的数据**********************");
        Log.i(TAG, "url = " + realUrl);
        // The request is logged a second time here so that its url and body sit next to the
        // response in the log.
        if (data.length() > MAX_REQ_BODY_LOG_LENGTH) {
            Log.i(TAG, "requestBody 100 = " + data.substring(0, MAX_REQ_BODY_LOG_LENGTH));
        } else {
            Log.i(TAG, "requestBody = " + data);
        }
        Log.i(TAG, "responseBody = " + response);

        return response;
    }

    @NonNull
    private static String okHttpPost(String url, String data) throws IOException {
        OkHttpClient client = OkHttpUtil.getClient();
        // The body is created with a null media type, so the JSON content type comes only from the
        // explicit header added here.
        Request request = new Request.Builder()
                .url(url)
                .addHeader("Content-Type", "application/json;charset=UTF-8")
                .post(RequestBody.create(null, data))
                .build();
        ResponseBody body = client.newCall(request).execute().body();
        if (body == null) {
            IOException e = new IOException("ok http response body is null.");
            Bugtags.sendException(e);
            throw e;
        } else {
            // body.string reads the whole response into memory and closes the body.
            return body.string();
        }
    }

    @NonNull
    private static String urlPost(String url, String data) throws IOException {
        URL postUrl = new URL(url);
        HttpURLConnection http = (HttpURLConnection) postUrl.openConnection();
        http.setRequestProperty("Accept", "*/*");
        http.setRequestMethod("POST"); // 设置请求方式
        http.setRequestProperty("Connection", "close");
        http.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 6.1)");
        http.setRequestProperty("Accept-Charset", "UTF-8");
        http.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
        http.setConnectTimeout(10 * 1000);
        http.setReadTimeout(10 * 1000);
        http.setDoInput(true); // 设置是否从 httpUrlConnection 读入，默认为 true
        http.setDoOutput(true); // 设置是否向 httpUrlConnection 输出因为是 post 请求，参数要放在 http 正文内，因此需要设为 true，默认是 false
        PrintWriter out = new PrintWriter(http.getOutputStream());
        out.write(data);
        out.flush();

        StringBuilder result = new StringBuilder();
        InputStream in = http.getInputStream();
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        String line;
        while ((line = reader.readLine()) != null) {
            result.append(line);
        }
        reader.close();
        in.close();
        out.close();

        return result.toString();
    }
}
