// Stand-in for the SwipeToLoadLayout library's OnLoadMoreListener (com.aspsine:swipetoloadlayout),
// which cannot be had from Maven Central. Written from the app's callers.
package com.aspsine.swipetoloadlayout;

/**
 * Told when SwipeToLoadLayout starts loading more.
 */
public interface OnLoadMoreListener {
    void onLoadMore();
}
