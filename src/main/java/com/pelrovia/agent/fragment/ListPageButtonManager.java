/*
 * Wraps a list tab's refresh and to-top buttons so that a page can show or hide them. Hiding uses
 * INVISIBLE, so the buttons keep their layout space; no method hides the refresh button alone.
 */
package com.pelrovia.agent.fragment;

import android.view.View;
import android.widget.ImageView;

public class ListPageButtonManager {
    private ImageView refreshButton;
    private ImageView toTopButton;

    /**
     * Stores references, not copies, so a manager made for one view keeps acting on that view's
     * buttons.
     */
    public ListPageButtonManager(ImageView refreshButton, ImageView toTopButton) {
        this.refreshButton = refreshButton;
        this.toTopButton = toTopButton;
    }

    public void hideToTop() {
        toTopButton.setVisibility(View.INVISIBLE);
    }

    public void showToTop() {
        toTopButton.setVisibility(View.VISIBLE);
    }

    public void showRefresh() {
        refreshButton.setVisibility(View.VISIBLE);
    }

    public void hideAll() {
        refreshButton.setVisibility(View.INVISIBLE);
        toTopButton.setVisibility(View.INVISIBLE);
    }

    public void showAll() {
        refreshButton.setVisibility(View.VISIBLE);
        toTopButton.setVisibility(View.VISIBLE);
    }
}
