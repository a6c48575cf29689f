/*
 * Shows a swipeable pager of images and keeps the title at "position/total". Callers build the
 * intent with one of the static factories. Each factory puts the image list under "images" and the
 * start position under "index", and two of them also add a "source" code. bindViews reads those
 * extras and builds an ImagePagerAdapter over the list. Every page change then updates
 * currentIndex and the title. A positive source enables a delete menu that edits the same list in
 * place, and back then returns the edited list through setResult instead of leaving plainly.
 */
package com.pelrovia.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;

import com.app.view.CommonPopup;
import com.pelrovia.agent.R;
import com.pelrovia.agent.activity.loan.enter_file_info.EnterFileInfoActivity;
import com.pelrovia.agent.adapter.image.ImagePagerAdapter;
import com.pelrovia.agent.base.BaseActivity;
import com.pelrovia.agent.interfaces.LeftButtonListen;
import com.pelrovia.agent.interfaces.RightButtonListen;
import com.pelrovia.agent.model.ImageModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Listens to its own pager for page changes and passes itself to the adapter as the page click
 * listener.
 */
public class ImagePreviewActivity extends BaseActivity implements ViewPager.OnPageChangeListener, ImagePagerAdapter.OnPagerClickListener {
    @BindView(R.id.view_pager)
    com.app.view.ViewPager mViewPager;
    /**
     * Received from the intent and shared by reference with the adapter, so deletions act on this
     * one list.
     */
    private ArrayList<ImageModel> images;
    private ImagePagerAdapter adapter;

    /**
     * Mirrors the pager position; the delete handler uses it to know which image to remove.
     */
    private int currentIndex = 0;
    /**
     * Kept as a field so the popup's own button callbacks can dismiss it.
     */
    private CommonPopup popup;
    /**
     * Set only in bindViews, when source is positive; it gates both the menu inflation and the
     * delete action.
     */
    private boolean deletable = false;
    /**
     * Zero when the caller gave no "source" extra; any positive value changes back behaviour to
     * returning a result.
     */
    private int source = 0;

    /**
     * Wraps each path in an ImageModel with 0 as its first argument, and passes no source, so the
     * preview opens read-only.
     */
    public static void launchWithPaths(Context context, int current, List<String> paths) {
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        intent.putExtra("index", current);
        ArrayList<ImageModel> list = new ArrayList<>();
        for (String path : paths) {
            list.add(new ImageModel(0, path));
        }
        Bundle b = new Bundle();
        b.putSerializable("images", list);
        intent.putExtras(b);
        context.startActivity(intent);
    }

    /**
     * images must be a Serializable list, or the cast throws ClassCastException. It must also come
     * back as an ArrayList, because bindViews casts the extra to ArrayList.
     */
    public static Intent createIntent(Context context, int current, List<ImageModel> images) {
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        intent.putExtra("index", current);
        Bundle b = new Bundle();
        b.putSerializable("images", (Serializable) images);
        intent.putExtras(b);
        return intent;
    }

    /**
     * Same extras as createIntent plus "source"; meant for startActivityForResult so the edited
     * list can come back.
     */
    public static Intent createIntentWithSource(Context context, int current, ArrayList<ImageModel> images, int source) {
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        intent.putExtra("index", current);
        Bundle b = new Bundle();
        b.putSerializable("images", images);
        intent.putExtras(b);
        intent.putExtra("source", source);
        return intent;
    }

    /**
     * Starts directly with startActivity, so any result finishWithImages sets has no caller
     * waiting for it.
     */
    public static void launchWithSource(Context context, int current, ArrayList<ImageModel> images, int source) {
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        intent.putExtra("index", current);
        Bundle b = new Bundle();
        b.putSerializable("images", images);
        intent.putExtras(b);
        intent.putExtra("source", source);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image_preview;
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        super.bindViews(savedInstanceState);
        // Null if the extra is missing; onPageSelected guards against that for the title.
        images = (ArrayList<ImageModel>) getIntent().getSerializableExtra("images");
        int current = getIntent().getIntExtra("index", 0);
        source = getIntent().getIntExtra("source", 0);

        // Any positive source enables deletion, for example 2; source 0 leaves the preview
        // view-only.
        if (source > 0) {
            deletable = true;
        }
        adapter = new ImagePagerAdapter(this, images, this);
        mViewPager.setAdapter(adapter);
        mViewPager.setOnPageChangeListener(this);
        mViewPager.setCurrentItem(current);
        // Called directly so the title and currentIndex are set even if setCurrentItem does not
        // notify the listener for the initial page.
        onPageSelected(current);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        currentIndex = position;
        if (images != null) {
            // Shows a 1-based position: page 0 of 5 images gives "1/5", page 4 gives "5/5".
            setTitleText((currentIndex + 1) + "/" + images.size());
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The delete menu is inflated only when editable; returning true still displays the
        // (possibly empty) menu.
        if (deletable) {
            getMenuInflater().inflate(R.menu.image_menu_delete, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.image_menu_delete:
                if (deletable) {
                    // Builds a confirmation popup with yes and no buttons; only "yes" changes the
                    // list.
                    popup = new CommonPopup.Builder("确定删除此图片吗？", 60, this)
                            .setSureButton(View.VISIBLE, "是", new RightButtonListen() {
                                @Override
                                public void onRightClick() {
                                    // Removal shifts later images down, so the same index now
                                    // points at the next image.
                                    images.remove(currentIndex);
                                    // After deleting the last image there is nothing left to show,
                                    // so the list is returned at once.
                                    if (images.size() == 0) {
                                        // jump back
                                        finishWithImages();
                                    } else if (currentIndex > 0) {
                                        // Steps back one page so the pager stays in range.
                                        // Deleting index 2 of 3 leaves 2 images and shows index 1.
                                        // Deleting index 0 stays at 0, which now shows the former
                                        // second image.
                                        currentIndex--;
                                    }
                                    // A new adapter over the shortened list is attached, the
                                    // listener is set again, and the position is reapplied.
                                    // onPageSelected then refreshes the title, for example to
                                    // "2/2".
                                    adapter = new ImagePagerAdapter(ImagePreviewActivity.this, images, ImagePreviewActivity.this);
                                    mViewPager.setAdapter(adapter);
                                    mViewPager.setOnPageChangeListener(ImagePreviewActivity.this);
                                    mViewPager.setCurrentItem(currentIndex);
                                    onPageSelected(currentIndex);
                                    popup.dismiss();

                                }
                            }).setCancelButton(View.VISIBLE, "否", new LeftButtonListen() {
                                @Override
                                public void onLeftButtonClick() {
                                    popup.dismiss();
                                }
                            })
                            .setLayoutHeight(200)
                            .build();
                    popup.show();
                }
                break;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // A positive source means the caller waits for the possibly edited list, so back returns
        // it as a result.
        if (source > 0) {
            finishWithImages();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Returns the current list under "images" with RESULT_OK and closes the screen.
     */
    private void finishWithImages() {
        Class cls = null;
        switch (source) {
            // Only source 2 names a target class, EnterFileInfoActivity; every other source sends
            // an Intent with no component.
            case 2:
                cls = EnterFileInfoActivity.class;
        }
        Intent intent = cls != null ? new Intent(this, cls) : new Intent();
        Bundle b = new Bundle();
        b.putSerializable("images", images);
        intent.putExtras(b);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onPagerClick() {

    }

    static final class StringList extends ArrayList<String> {
    }
}
