/*
 * Static image helpers: tip-layout visibility, blocking URL download, JPEG and Base64 conversion,
 * and QR code generation with ZXing. showLayout with a resource decodes a background bitmap and
 * records it in layoutBitmaps under the layout; hideLayout removes that record, clears the
 * background and recycles the bitmap. showLayout calls hideLayout first, so a layout never holds
 * two tracked bitmaps.
 */
package com.allelin.domesticservice2.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 图片工具：图片与 Base64 字符串互转、网络图片、二维码，以及提示布局的显示与隐藏。
 */
public class BitmapUtils {

    /**
     * showLayout(layout, resId) 解码出的背景图，hideLayout 时回收
     */
    private static final Map<View, Bitmap> layoutBitmaps = new WeakHashMap<>();

    /**
     * Only changes visibility; no bitmap is tracked, so a later hideLayout just hides it.
     */
    public static void showLayout(LinearLayout layout) {
        layout.setVisibility(View.VISIBLE);
    }

    /**
     * Hiding first recycles any background decoded by an earlier call for this layout.
     */
    public static void showLayout(LinearLayout layout, int drawableResId) {
        hideLayout(layout);
        Bitmap bitmap = BitmapFactory.decodeResource(layout.getResources(), drawableResId);
        // Tracked per view; the map holds views weakly, so an entry can go away with its view.
        layoutBitmaps.put(layout, bitmap);
        layout.setBackgroundDrawable(new BitmapDrawable(layout.getResources(), bitmap));
        layout.setVisibility(View.VISIBLE);
    }

    /**
     * Layouts shown without a resource have no entry, so only visibility changes for them.
     */
    public static void hideLayout(LinearLayout layout) {
        layout.setVisibility(View.GONE);
        Bitmap bitmap = layoutBitmaps.remove(layout);
        if (bitmap != null) {
            // The drawable is removed before recycling, so the view never draws a recycled bitmap.
            layout.setBackgroundDrawable(null);
            bitmap.recycle();
        }
    }

    /**
     * Hides without touching any tracked background.
     */
    public static void hidenoDataLayout(LinearLayout layout) {
        layout.setVisibility(View.GONE);
    }

    /**
     * 解除视图上的图片。位图可能与资源缓存共用，故不调用 Bitmap.recycle，交给 GC 释放。
     */
    public static void recycle(ImageView view) {
        if (view == null) {
            return;
        }
        view.setBackgroundDrawable(null);
        view.setImageDrawable(null);
    }

    /**
     * 阻塞下载，失败返回 null
     */
    public static Bitmap getUrlBitMap(String url) {
        // Blocks for up to 10 seconds to connect and 10 to read; any exception gives null, and
        // decodeStream itself returns null for data it cannot decode.
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            InputStream in = conn.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null) {
                // Disconnects on every path, success or failure.
                conn.disconnect();
            }
        }
    }

    public static byte[] bitmap2bytes(Bitmap bitmap, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG keeps no alpha; quality runs from 0 to 100.
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        return out.toByteArray();
    }

    public static String picBytes2String(byte[] bytes) {
        // Base64.DEFAULT inserts line breaks into long output; string2Bitmap decodes with the same
        // flag.
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }

    public static String pic2String(Bitmap bitmap, int quality) {
        return picBytes2String(bitmap2bytes(bitmap, quality));
    }

    /**
     * pic2String 的逆操作；空串、"null" 或无法解码时返回 null
     */
    public static Bitmap string2Bitmap(String picture) {
        if (picture == null) {
            return null;
        }
        try {
            // A malformed Base64 string throws IllegalArgumentException, which gives null, and
            // bytes that are not an image make decodeByteArray return null.
            byte[] bytes = Base64.decode(picture, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * 生成黑白二维码，内容为空或编码失败时返回 null
     */
    public static Bitmap createQRImage(String content, int width, int height) {
        if (content == null || content.length() == 0) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new HashMap<>();
        // Sets the character set so non-ASCII content is encoded as UTF-8.
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
        // Row-major pixel array: pixel (x, y) sits at y * width + x, so in a 200-wide image (3, 2)
        // is index 403.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }
}
