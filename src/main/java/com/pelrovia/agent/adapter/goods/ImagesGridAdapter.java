/*
 * Drives a grid of image models and appends an add cell showing addImageRes while fewer than
 * maxCount images are held. maxCount defaults to 12. A model with an empty url shows a blank cell.
 */
package com.pelrovia.agent.adapter.goods;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pelrovia.agent.R;
import com.pelrovia.agent.model.ImageModel;
import com.pelrovia.agent.utils.ImageLoaderUtil;

import java.util.List;

public class ImagesGridAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;

    /**
     * With the default, 11 images give 12 cells including the add cell, while 12 images give
     * exactly 12 cells.
     */
    private int maxCount = 12;

    private List<ImageModel> images;
    private int addImageRes;

    public ImagesGridAdapter(Context context, List<ImageModel> images, int addImageRes) {
        this.context = context;
        this.images = images;
        this.addImageRes = addImageRes;
        inflater = LayoutInflater.from(context);
    }

    public void setMaxCount(int maxCount){
        this.maxCount = maxCount;
    }

    public void setImages(List<ImageModel> images){
        this.images = images;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The add cell is counted only while the list is below the limit, and it takes position
        // images.size().
        if(images.size() < maxCount) {
            return images.size() + 1;
        } else {
            return images.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_select_image, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.image = (ImageView) convertView.findViewById(R.id.iv_selected);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if(images != null) {
            // Matches the extra position that getCount adds below the limit.
            if(position == images.size()) {
                ImageLoaderUtil.loadResourceImage(context, Integer.valueOf(addImageRes), viewHolder.image);
            } else {
                // TextUtils.isEmpty treats both null and "" as empty, so either one leads to the
                // blank branch.
                if(!TextUtils.isEmpty(images.get(position).url)){
                    ImageLoaderUtil.loadImageResized(context, images.get(position).url, viewHolder.image, 110, 75);
                } else {
                    // Clearing is needed because a recycled cell could otherwise keep showing an
                    // earlier image.
                    viewHolder.image.setImageDrawable(null);
                }
            }
        }

        return convertView;
    }

    static class ViewHolder {
        ImageView image;
    }

}
