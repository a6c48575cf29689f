// Stand-in for the SwipeToLoadLayout library's SwipeRefreshTrigger (com.aspsine:swipetoloadlayout),
// which cannot be had from Maven Central. Written from the app's callers.
package com.aspsine.swipetoloadlayout;

/**
 * Implemented by the refresh header view.
 */
public interface SwipeRefreshTrigger {
    /** The refresh has started. */
    void onRefresh();
}
