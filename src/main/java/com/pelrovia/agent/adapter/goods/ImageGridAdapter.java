/*
 * Drives a grid of chosen image paths and appends one extra cell showing addImageRes while fewer
 * than maxCount images are held. That extra cell sits at position images.size(). getItem returns
 * null, so callers work from the position.
 */
package com.pelrovia.agent.adapter.goods;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pelrovia.agent.R;
import com.pelrovia.agent.utils.ImageLoaderUtil;

import java.util.List;

public class ImageGridAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;

    /**
     * Defaults to 0 until setMaxCount is called, so no add cell appears before then.
     */
    private int maxCount;

    private List<String> images;
    private int addImageRes;

    public ImageGridAdapter(Context context, List<String> images, int addImageRes) {
        this.context = context;
        this.images = images;
        this.addImageRes = addImageRes;
        inflater = LayoutInflater.from(context);
    }

    public void setMaxCount(int maxCount){
        this.maxCount = maxCount;
    }

    /**
     * Swaps in the new list reference and redraws the grid.
     */
    public void setImages(List<String> images){
        this.images = images;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // With maxCount 9, 4 images give 5 cells, the last being the add cell; 9 images give 9
        // cells and no add cell.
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
            // This position can only occur when getCount included the add cell.
            if(position == images.size()) {
                ImageLoaderUtil.loadResourceImage(context, Integer.valueOf(addImageRes), viewHolder.image);
            } else {
                ImageLoaderUtil.loadImageResized(context, images.get(position), viewHolder.image, 110, 75);
            }
        }

        return convertView;
    }

    static class ViewHolder {
        ImageView image;
    }

}
