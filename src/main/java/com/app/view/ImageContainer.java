/*
 * Connects a GridView of image paths to an image adapter and an external click listener, and opens
 * a multi-image picker when the cell after the last image is tapped. The constructor first removes
 * local paths whose files are missing from the caller's list, then builds the adapter over that
 * same list. Each click reports the container's position through onAddClick before it either opens
 * the picker or reports the tapped photo. The picker is started on the context cast to Activity
 * with request code 100, so callers must pass an Activity.
 */
package com.app.view;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.pelrovia.agent.R;
import com.pelrovia.agent.adapter.goods.ImageGridAdapter;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

public class ImageContainer {
    private Context context;
    private GridView gridView;
    private ImageGridAdapter adapter;
    private OnItemClick listener;
    /**
     * Index given at construction and passed to onAddClick on every click; it is not a grid cell
     * position.
     */
    private int position;
    /**
     * Upper limit on remote and local images together; the picker is offered whatever remains
     * after the remote ones.
     */
    private int maxCount = 8;
    private List<String> imagePaths;
    private static final String logTag = ImageContainer.class.getSimpleName();

    public ImageContainer(Context context, GridView gridView, List<String> imagePaths) {
      this(context,gridView,imagePaths,0, R.drawable.image_add);
    }

    public ImageContainer(Context context, GridView gridView, List<String> imagePaths,final int position, int resId) {
        this.context=context;
        this.gridView=gridView;
        this.position=position;
        // drop local paths whose files no longer exist
        Observable.fromIterable(imagePaths)
                .filter(new Predicate<String>() {
                    @Override
                    public boolean test(@io.reactivex.annotations.NonNull String s) throws Exception {
                        return !s.startsWith("http");
                    }
                })
                .filter(new Predicate<String>() {
                    @Override
                    public boolean test(@io.reactivex.annotations.NonNull String s) throws Exception {
                        File file = new File(s);
                        return !file.exists();
                    }
                })
                .toList()
                .subscribe(new Consumer<List<String>>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull List<String> strings) throws Exception {
                        imagePaths.removeAll(strings);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
                        // On an error the list is left as it is and the error is only logged.
                        Log.e(logTag, "accept: ", throwable);
                    }
                });

        this.imagePaths=imagePaths;
        adapter = new ImageGridAdapter(context, this.imagePaths, resId);
        bindGrid();
    }

    public void setListener(OnItemClick listener) {
        this.listener = listener;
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
                listener.onAddClick(ImageContainer.this.position);
                // Index imagePaths.size() is the cell one past the last image; any lower index is
                // reported as a photo tap.
                if (position == imagePaths.size()) {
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
        for(int i =0;i<imagePaths.size();i++){
            if(imagePaths.get(i).startsWith("http")) remotePaths.add(imagePaths.get(i));
            else localPaths.add(imagePaths.get(i));
        }

        // Example: maxCount 8 with 3 http paths lets the picker select 5, and the local paths are
        // passed as the current selection.
        MultiImageSelector.create()
                .showCamera(true)
                .count(maxCount - remotePaths.size())
                .multi()
                .origin((ArrayList<String>) localPaths)
                .anchor(gridView)
                .start((Activity) context, 100);
    }

    /**
     * Replaces the list without the missing-file filtering done in the constructor; the click
     * handler then compares against the new list's size.
     */
    public void setImagePaths(List<String> imagePaths) {
        this.imagePaths = imagePaths;
        adapter.setImages(imagePaths);
    }

    public interface OnItemClick {
        void onPhotoClick(int position);
        void onAddClick(int position);
    }
}
