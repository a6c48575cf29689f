// Stand-in for the SwipeToLoadLayout library's SwipeTrigger (com.aspsine:swipetoloadlayout), which
// cannot be had from Maven Central. The method names are the ones the app's header and footer
// views (com.app.view.RefreshHeaderView, LoadMoreFooterView) implement.
package com.aspsine.swipetoloadlayout;

/**
 * Implemented by the header and footer views; SwipeToLoadLayout calls these as a drag goes on.
 */
public interface SwipeTrigger {
    /** A drag from rest has started. */
    void onPrepare();

    /**
     * The view has moved: y is the offset of the list (positive when pulled down, negative when
     * pulled up), isComplete tells whether the refresh or load has finished, automatic whether the
     * move was made by the layout rather than a finger.
     */
    void onMove(int y, boolean isComplete, boolean automatic);

    /** The finger has let go past the trigger distance. */
    void onRelease();

    /** The refresh or load has finished. */
    void onComplete();

    /** The view is back at rest. */
    void onReset();
}
