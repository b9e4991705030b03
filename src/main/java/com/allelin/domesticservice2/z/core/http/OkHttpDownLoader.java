/*
 * Lets Picasso fetch images through a supplied OkHttpClient, asking for cached copies up to ten
 * days old. A failed status code closes the response and raises Picasso's ResponseException. A
 * successful body is handed back as an open stream for Picasso to read.
 */
package com.allelin.domesticservice2.z.core.http;

import android.net.Uri;
import android.support.annotation.NonNull;

import com.squareup.picasso.Downloader;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

/**
 * 从url下载返回的响应体
 */
public class OkHttpDownLoader implements Downloader {

  @NonNull
  private OkHttpClient okHttpClient;

  /**
   * 初始化
   *
   * @param okHttpClient OkHttpClient
   */
  public OkHttpDownLoader(@NonNull final OkHttpClient okHttpClient) {
    this.okHttpClient = okHttpClient;
  }


  @Override
  public Response load(Uri uri, int networkPolicy) throws IOException {

    CacheControl.Builder builder = new CacheControl.Builder();
    // maxStale lets a cached response be used up to ten days past its expiry; both limits matter
    // only if the client has a cache configured.
    builder.maxAge(10, TimeUnit.DAYS).maxStale(10, TimeUnit.DAYS);

    Request request = new Request.Builder()
        .cacheControl(builder.build())
        .url(uri.toString())
        .build();

    okhttp3.Response response = okHttpClient.newCall(request).execute();
    if (!response.isSuccessful()) {
      response.close();
      throw new ResponseException(response.code() + " " + response.message(), networkPolicy, response.code());
    }
    ResponseBody body = response.body();
    if (body == null) {
      throw new IOException("body is null");
    }

    // false marks the response as not served from the disk cache; contentLength is -1 when the
    // server gives no length.
    return new Response(body.byteStream(), false, body.contentLength());
  }

  @Override
  public void shutdown() {
  }
}
