// Stand-in for PhotoView (com.github.chrisbanes.photoview), which cannot be had from Maven Central.
// The app only places it in a layout and uses it as an ImageView, so it is a plain ImageView
// subclass without the zoom gestures.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class PhotoView extends AppCompatImageView {

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
