// Stand-in for the SwipeToLoadLayout library's OnRefreshListener (com.aspsine:swipetoloadlayout),
// which cannot be had from Maven Central. Written from the app's callers.
package com.aspsine.swipetoloadlayout;

/**
 * Told when SwipeToLoadLayout starts refreshing.
 */
public interface OnRefreshListener {
    void onRefresh();
}
