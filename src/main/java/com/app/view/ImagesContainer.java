/*
 * Uses the same grid-and-picker wiring as the path-based container, but each image is an
 * ImageModel whose url field holds either an http address or a local file path. The constructor
 * stores the caller's list, removes local entries whose files are missing, and builds the adapter
 * over it. As a result the field, getImages and the click handler share one list object. Clicks
 * report the container's position through onAddClick, then open the picker for the cell past the
 * last image or report the photo index otherwise. The picker runs on the context cast to Activity
 * with request code 100.
 */
package com.app.view;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.pelrovia.agent.R;
import com.pelrovia.agent.adapter.goods.ImagesGridAdapter;
import com.pelrovia.agent.model.ImageModel;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

public class ImagesContainer {
    private Context context;
    private GridView gridView;
    private ImagesGridAdapter adapter;
    private OnItemClick listener;
    /**
     * Index set at construction and sent with every onAddClick; the shorter constructors default
     * it to 0.
     */
    private int position;
    /**
     * Limit across remote and local images; the picker is offered what remains after the http
     * entries.
     */
    private int maxCount = 8;
    private List<ImageModel> images;
    private static final String logTag = ImagesContainer.class.getSimpleName();

    public ImagesContainer(Context context, GridView gridView, List<ImageModel> images) {
      this(context,gridView,images,0);
    }

    public ImagesContainer(Context context, GridView gridView, List<ImageModel> images,int position) {
        this(context,gridView,images,position, R.drawable.image_add);
    }
    public ImagesContainer(Context context, GridView gridView, List<ImageModel> images,final int position, int resId) {
        this.context=context;
        this.gridView=gridView;
        this.position=position;
        // Stored before the filter runs, so the field holds the same list object that the filter
        // then trims.
        this.images=images;
        // drop local images whose files no longer exist
        Observable.fromIterable(images)
                .filter(new Predicate<ImageModel>() {
                    @Override
                    public boolean test(@io.reactivex.annotations.NonNull ImageModel s) throws Exception {
                        return !s.url.startsWith("http");
                    }
                })
                .filter(new Predicate<ImageModel>() {
                    @Override
                    public boolean test(@io.reactivex.annotations.NonNull ImageModel s) throws Exception {
                        File file = new File(s.url);
                        return !file.exists();
                    }
                })
                .toList()
                .subscribe(new Consumer<List<ImageModel>>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull List<ImageModel> s) throws Exception {
                        // Entries are removed from the caller's list in place, before the adapter
                        // is built below.
                        images.removeAll(s);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
                        Log.e(logTag, "accept: ", throwable);
                    }
                });
        adapter = new ImagesGridAdapter(context, images, resId);
        bindGrid();
    }

    public void setListener(OnItemClick listener) {
        this.listener = listener;
    }

    /**
     * Returns the field itself, which is the list passed in or the one set last, not a copy.
     */
    public List<ImageModel> getImages() {
        return images;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        adapter.setMaxCount(maxCount);
    }

    private void bindGrid() {
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.onAddClick(ImagesContainer.this.position);
                // images.size() is the index one past the last image; lower indexes are photo
                // taps.
                if (position == images.size()) {
                    openImageSelector();
                } else {
                    listener.onPhotoClick(position);
                }
            }
        });
    }


    private void openImageSelector() {

        List<String> remotePaths = new ArrayList<>();
        List<String> localPaths = new ArrayList<>();
        for(int i =0;i<images.size();i++){
            if(images.get(i).url.startsWith("http")) remotePaths.add(images.get(i).url);
            else localPaths.add(images.get(i).url);
        }

        // Example: maxCount 8 with 2 http entries and 3 local ones allows 6 picks, and the 3 local
        // paths are given as the existing selection.
        MultiImageSelector.create()
                .showCamera(true)
                .count(maxCount - remotePaths.size())
                .multi()
                .origin((ArrayList<String>) localPaths)
                .anchor(gridView)
                .start((Activity) context, 100);
    }

    /**
     * Swaps in a new list for both the field and the adapter, with no missing-file check.
     */
    public void setImages(List<ImageModel> imageList) {
        this.images = imageList;
        adapter.setImages(imageList);
    }

    public interface OnItemClick {
        void onPhotoClick(int position);
        void onAddClick(int position);
    }
}
