// Stand-in for the SwipeToLoadLayout library's SwipeLoadMoreTrigger (com.aspsine:swipetoloadlayout),
// which cannot be had from Maven Central. Written from the app's callers.
package com.aspsine.swipetoloadlayout;

/**
 * Implemented by the load-more footer view.
 */
public interface SwipeLoadMoreTrigger {
    /** Loading more has started. */
    void onLoadMore();
}
