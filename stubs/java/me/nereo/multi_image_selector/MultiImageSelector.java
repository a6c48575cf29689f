// Stand-in for the multi-image-selector library's MultiImageSelector (me.nereo.multi_image_selector),
// which cannot be had from Maven Central. Written from the app's callers (com.app.view.ImageContainer,
// ImagesContainer): a builder that starts MultiImageSelectorActivity, which opens the system's image
// picker and answers with the picked file paths under EXTRA_RESULT ("select_result").
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

/**
 * Builder for an image pick. Usage as in the app:
 * MultiImageSelector.create().showCamera(showCamera).count(count).multi().origin(originPaths).anchor(anchor)
 * .start(activity, requestCode).
 */
public class MultiImageSelector {

    /** Result extra: ArrayList of file paths, the kept origin paths first, then the new picks. */
    public static final String EXTRA_RESULT = "select_result";

    private int count = 9;
    private boolean multi = false;
    private ArrayList<String> origin;

    private MultiImageSelector() {
    }

    /** Starts a new builder. */
    public static MultiImageSelector create() {
        return new MultiImageSelector();
    }

    /**
     * Whether a camera entry is wanted. The system picker decides itself whether it offers one, so
     * the flag has no effect here.
     */
    public MultiImageSelector showCamera(boolean showCamera) {
        return this;
    }

    /** Largest number of paths in the result, the origin paths included. */
    public MultiImageSelector count(int count) {
        this.count = count;
        return this;
    }

    /** Picks several images instead of one. */
    public MultiImageSelector multi() {
        this.multi = true;
        return this;
    }

    /** Paths already picked; in multi mode they come back first in the result. */
    public MultiImageSelector origin(ArrayList<String> origin) {
        this.origin = origin;
        return this;
    }

    /** The view the pick was started from. The system picker does not use it. */
    public MultiImageSelector anchor(View anchor) {
        return this;
    }

    /** Opens the picker; the result comes to activity.onActivityResult with requestCode. */
    public void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, MultiImageSelectorActivity.class);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, count);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, multi);
        if (origin != null) {
            intent.putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_DEFAULT_SELECTED_LIST, origin);
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
