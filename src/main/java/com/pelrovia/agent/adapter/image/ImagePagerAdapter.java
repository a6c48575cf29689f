/*
 * Pages a list of image models through the recycling pager base class, filling each page from the
 * item_image_preview layout and loading its url into a zoomable PhotoView. getView reuses the
 * ViewHolder stored as the view's tag whenever a recycled view comes in, so a reused page is not
 * inflated again. Urls starting with "http" go through ImageLoaderUtil.loadImageWithProgress,
 * which gets the wheel and the percent text, and other non-empty urls go through
 * ImageLoaderUtil.loadImage with a Picasso callback. Constructing the adapter also replaces the
 * static BaseApplication.imageOptions.
 */
package com.pelrovia.agent.adapter.image;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelrovia.agent.R;
import com.pelrovia.agent.base.BaseApplication;
import com.pelrovia.agent.model.ImageModel;
import com.pelrovia.agent.utils.ImageLoaderUtil;
import com.github.chrisbanes.photoview.PhotoView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.squareup.picasso.Callback;

import java.util.ArrayList;
import java.util.List;

public class ImagePagerAdapter extends RecyclingPagerAdapter {

    /**
     * Used only for the non-http load; inflation takes its context from the container instead.
     */
    private Context context;
    private OnPagerClickListener listener;

    /**
     * The constructor replaces this list with the caller's list by reference, so later changes to
     * that list are what getCount and getView see.
     */
    private List<ImageModel> images = new ArrayList<>();

    public ImagePagerAdapter(Context context, List<ImageModel> images, OnPagerClickListener listener) {
        this.listener = listener;
        this.images = images;
        this.context = context;
        // 图片配置
        BaseApplication.imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).preProcessor(new BitmapProcessor() {
            @Override
            public Bitmap process(Bitmap bitmap) {
                return bitmap;
            }
        }).cacheOnDisk(true).build();
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(container.getContext()).inflate(
                    R.layout.item_image_preview, null);

            holder = new ViewHolder(convertView);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ProgressWheel progressWheel = holder.progressWheel;
        // Hidden first because a recycled page may still show the wheel from its previous image;
        // the http branch leaves visibility to ImageLoaderUtil.
        progressWheel.setVisibility(View.GONE);

        String url = images.get(position).url;
        Log.e("Image_Url", url + "");
        // A null or empty url starts no load, and only the click listeners below are set.
        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith("http")) {
                ImageLoaderUtil. loadImageWithProgress(url, holder.photoView, holder.progressWheel, holder.percentText);
            } else {
                // The wheel shows before the load starts, and both Picasso callbacks hide it, so
                // it disappears on success and on error.
                progressWheel.setVisibility(View.VISIBLE);
                ImageLoaderUtil.loadImage(context, url, holder.photoView, new Callback() {
                    @Override
                    public void onSuccess() {
                        progressWheel.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError() {
                        progressWheel.setVisibility(View.GONE);
                    }
                });
            }
        }
        // 点击事件
        holder.photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPagerClick();
                }
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPagerClick();
                }
            }
        });
        return convertView;
    }

    /**
     * Caches the three child lookups so reused pages skip findViewById.
     */
    static class ViewHolder {
        PhotoView photoView;
        ProgressWheel progressWheel;
        TextView percentText;

        ViewHolder(View view) {
            photoView = (PhotoView) view.findViewById(R.id.photoview);
            progressWheel = (ProgressWheel) view.findViewById(R.id.progress_wheel);
            percentText = (TextView) view.findViewById(R.id.tv_percent);
        }
    }

    public interface OnPagerClickListener {
        void onPagerClick();
    }
}
