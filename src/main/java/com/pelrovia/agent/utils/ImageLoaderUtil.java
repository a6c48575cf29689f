/*
 * Wraps Picasso requests that fill an ImageView from a network URL, a local file path or a
 * drawable resource. A string counts as a network address only when it starts with "http";
 * anything else is opened as a File. loadImage also scales local files to fit 480 by 800 and
 * reports through a Callback, while the progress variant hands off to PicassoUtils.
 */
package com.pelrovia.agent.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrovia.agent.R;
import com.pelrovia.agent.utils.picasso.PicassoUtils;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;

import java.io.File;

/**
 * 通过 Picasso 第三方开源库框架加载图片工具类
 */
public class ImageLoaderUtil {

    /**
     * 加载图片，网络图片以R.drawable.empty作为默认图片
     *
     * @param context 上下文对象
     * @param url     图片的本地路径或网络路径地址
     * @param view    ImageView组件
     */
    public static void loadImage(final Context context, String url, ImageView view, final Callback callback) {
        // url must not be null here, since startsWith is called before any check.
        if (url.startsWith("http")) {
            // 网络图片
            Picasso.with(context).load(url).error(R.drawable.empty).into(view, callback);
        } else {
            // 本地图片即手机内存地址
            Picasso.with(context).load(new File(url))
                    .transform(new Transformation() {
                        /**
                         * Picasso缩放处理图片，默认按比例缩放到宽度DISPLAY_WIDTH、高度DISPLAY_HEIGHT以内
                         * @param source Bitmap对象
                         * @return Picasso缩放后的Bitmap
                         */
                        @Override
                        public Bitmap transform(Bitmap source) {
                            int DISPLAY_WIDTH = 480;
                            int DISPLAY_HEIGHT = 800;
                            int sourceWidth = source.getWidth();
                            int sourceHeight = source.getHeight();
                            Matrix m = new Matrix();
                            float sx = (float) DISPLAY_WIDTH / sourceWidth;//x轴的缩放比例
                            float sy = (float) DISPLAY_HEIGHT / sourceHeight;//y轴的缩放比例
                            // One scale for both axes keeps the picture's shape inside the box.
                            float scale = Math.min(sx, sy);
                            // The smaller ratio wins: a 1080 by 1920 source gives sx 0.444 and sy
                            // 0.417, so scale 0.417 yields 450 by 800; a 240 by 400 source gives
                            // scale 2 and is enlarged to 480 by 800.
                            m.postScale(scale, scale);
                            Bitmap resizedBitmap = null;
                            resizedBitmap = Bitmap.createBitmap(source, 0, 0, sourceWidth, sourceHeight, m, true);
                            // Picasso expects the source recycled whenever a different bitmap is
                            // returned; createBitmap can return the source itself, and recycling
                            // it then would destroy the result.
                            if (resizedBitmap == source) {
                                return resizedBitmap;
                            } else {
                                source.recycle();
                                return resizedBitmap;
                            }
                        }

                        @Override
                        public String key() {
                            // Picasso adds this key to its cache key, keeping transformed local
                            // images apart from untransformed ones for the same file.
                            return "local";
                        }
                    })
                    .noPlaceholder().noFade().config(Bitmap.Config.RGB_565).into(view, callback);
        }
    }

    /**
     * 根据Url地址展示图片，并指定要显示图片的视图布局，当图片的Url地址为空时显示默认图片
     *
     * @param context 上下文对象
     * @param url     网络图片地址、本地地址、或本地项目下的图片【R.drawable.xxx】
     * @param id      当图片的Url地址为空是显示此ID图片
     * @param view    ImageView组件
     */
    public static void loadImageWithPlaceholder(Context context, String url, int id, ImageView view) {
        // A null or empty url shows the resource directly; for a network url the same resource is
        // the error image, while a local file gets no fallback.
        if (TextUtils.isEmpty(url)) {
            Picasso.with(context).load(id).into(view);
            return;
        }

        RequestCreator requestCreator;
        if (url.startsWith("http")) {
            // 网络图片
            requestCreator = Picasso.with(context).load(url).error(id);
        } else {
            // 本地图片即手机内存地址
            requestCreator = Picasso.with(context).load(new File(url));
        }

        requestCreator.into(view);
    }

    /**
     * 加载指定大小的图片
     *
     * @param context 上下文对象
     * @param url     要显示图片的路径地址
     * @param view    指定的要显示图片的视图布局
     * @param width   指定图片的宽度
     * @param height  指定图片的高度
     */
    public static void loadImageResized(Context context, String url, ImageView view, int width, int height) {
        // resize forces exactly width by height, and with no centerCrop or centerInside chained
        // the aspect ratio is not kept; url must not be null.
        RequestCreator requestCreator;
        if (url.startsWith("http")) {
            // 网络图片
            requestCreator = Picasso.with(context).load(url);
        } else {
            // 本地图片即手机内存地址
            requestCreator = Picasso.with(context).load(new File(url));
        }

        // 按指定的高度和宽度进行调整图片大小，(调整图像大小)
        requestCreator.resize(width, height).into(view);
    }

    /**
     * 加载APK中资存目录下的资源图片文件，可以通过Android系统提供的资源ID指定要显示的图片。
     *
     * @param context         上下文对象
     * @param resource        资源ID，ResourceId
     * @param imageView       指定的要显示图片的视图布局
     */
    public static void loadResourceImage(Context context, Integer resource, ImageView imageView) {
        // The Integer is unboxed for Picasso's load(int), so a null resource throws.
        Picasso.with(context).load(resource).into(imageView);
    }

    /**
     * PicassoUtils updates the wheel and the percentage text; this method adds nothing of its own.
     */
    public static void loadImageWithProgress(String url, ImageView backIv, ProgressWheel pw, TextView progressNum) {
        PicassoUtils.loadWithProgress(url, backIv, pw, progressNum);
    }

}
