package com.allelin.domesticservice2.z.core.http;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.widget.ImageView;

import com.allelin.domesticservice2.app.AppContext;
import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * ImageLoaderUtil
 */
public class ImageLoaderUtil {

    /**
     * 获取默认质量的图片
     *
     * @param imageView {@link ImageView}
     * @param path      图片路径
     */
    public static void load(@NonNull final ImageView imageView, @NonNull String path) {

        // RGB_565 takes two bytes per pixel instead of four, halving memory but dropping the alpha
        // channel.
        Picasso.with(imageView.getContext())
                .load(path)
                .config(Bitmap.Config.RGB_565)
                .into(imageView);
    }

    /**
     * 加载尺寸裁剪后的图片
     *
     * @param imageView {@link ImageView}
     * @param path      图片路径
     * @param sizePx    尺寸
     */
    public static void load(@NonNull final ImageView imageView, @NonNull String path, final int sizePx) {

        // Resizes to a square without cropping, so a non-square image is stretched out of its
        // aspect ratio.
        Picasso.with(imageView.getContext())
                .load(path)
                .config(Bitmap.Config.RGB_565)
                .resize(sizePx, sizePx)
                .into(imageView);
    }


    /**
     * 加载尺寸裁剪后的图片
     *
     * @param imageView {@link ImageView}
     * @param path      图片路径
     * @param width     width
     * @param height    height
     */
    public static void load(@NonNull final ImageView imageView, @NonNull String path, final int width, final int height) {

        Picasso.with(imageView.getContext())
                .load(path)
                .config(Bitmap.Config.RGB_565)
                .resize(width, height)
                .into(imageView);

    }


    /**
     * 加载指定文件
     *
     * @param imageView {@link ImageView}
     * @param path      本地文件路径
     */
    public static void file(@NonNull final ImageView imageView, @NonNull String path) {

        // Must match the FileProvider authority declared as "<package>.authority". getUriForFile
        // throws IllegalArgumentException for a file outside that provider's configured paths.
        String authority = imageView.getContext().getPackageName() + ".authority";

        // No config is set here, so Picasso's default bitmap config is used and alpha is kept,
        // unlike the sized overload.
        Picasso.with(imageView.getContext())
                .load(FileProvider.getUriForFile(imageView.getContext(), authority, new File(path)))
                .into(imageView);
    }

    /**
     * 加载指定文件
     *
     * @param imageView {@link ImageView}
     * @param path      本地文件路径
     * @param width     width
     * @param height    height
     */
    public static void file(@NonNull final ImageView imageView, @NonNull String path, final int width, final int height) {

        String authority = imageView.getContext().getPackageName() + ".authority";

        Picasso.with(imageView.getContext())
                .load(FileProvider.getUriForFile(imageView.getContext(), authority, new File(path)))
                .config(Bitmap.Config.RGB_565)
                .resize(width, height)
                .into(imageView);
    }

    /**
     * 拼接图片的完整地址
     *
     * @param path 路径
     * @return 图片地址
     */
    public static String imageUrlFormat(String path) {

        String endPoint = AppContext.getInstance().getProtocolAndAuthority();

        return String.format("%s/domestic%s", endPoint, path);
    }
}
