/*
 * Menu click handler that matches the clicked item's name and calls the activity's
 * handleImageSource with 10 for the camera path or 20 for the gallery path; any other name does
 * nothing.
 */
package com.pelrovia.agent.base;

import com.liu.easydialog.listener.OnMenuClickListener;

class PhotoSourceMenuListener implements OnMenuClickListener {

    PictureUploadActivity activity;

    @Override
    public void onClick(int position, String name) {
        if (name.equals("拍照")) {
            activity.handleImageSource(10);
        } else if (name.equals("相册")) {
            activity.handleImageSource(20);
        }
    }
}
