package com.pelrovia.agent.adapter.image;

import android.os.Build;
import android.util.SparseArray;
import android.view.View;

/**
 * Cache of pager views, one SparseArray per view type keyed by page position. destroyItem puts
 * views in, and instantiateItem takes them back out.
 */
public class RecycleBin {

    /**
     * View回收的数组结构(按VIewType分类)
     */
    @SuppressWarnings("unchecked")
    private SparseArray<View>[] typedScrapViews;

    /**
     * 还存活在父容器里的Views
     */
    private View[] activeViews = new View[0];
    /**
     * Types of active views.
     */
    private int[] activeViewTypes = new int[0];
    /**
     * View类型个数 ,默认只有一种
     */
    private int viewTypeCount;
    /**
     * 当View类型为1的时候的View回收的Sparse
     */
    private SparseArray<View> defaultScrapViews;

    /**
     * This must run before any other method, because the piles are null until then. A count below
     * 1 throws. Calling it again drops every cached view.
     */
    public void setViewTypeCount(int viewTypeCount) {
        if (viewTypeCount < 1) {
            throw new IllegalArgumentException("Can't have a viewTypeCount < 1");
        }
        //noinspection unchecked
        SparseArray<View>[] scrapViews = new SparseArray[viewTypeCount];
        for (int i = 0; i < viewTypeCount; i++) {
            scrapViews[i] = new SparseArray<>();
        }
        this.viewTypeCount = viewTypeCount;
        defaultScrapViews = scrapViews[0];
        typedScrapViews = scrapViews;
    }

    /**
     * Method to call from {@link RecyclingPagerAdapter#instantiateItem}.
     * 从回收View中获取可用的View
     *
     * @param position 位置
     * @param viewType ViewType
     * @return View
     */
    View getScrapView(int position, int viewType) {
        SparseArray<View> scrapViews;
        // With a single type the viewType is ignored. With several types, an out-of-range type
        // returns null, so the adapter inflates a new view.
        if (viewTypeCount == 1) {
            scrapViews = defaultScrapViews;
        } else if (viewType >= 0 && viewType < typedScrapViews.length) {
            scrapViews = typedScrapViews[viewType];
        } else {
            return null;
        }
        return findAndRemoveView(scrapViews, position);
    }

    /**
     * Put View to recycling bin. It's call from {@link RecyclingPagerAdapter#destroyItem}.
     * 需要回收的View加入回收Bin
     *
     * @param scrap    The view that was originally returned by the adapter
     * @param position 获取view的位置
     * @param viewType viewType
     */
    void addScrapView(View scrap, int position, int viewType) {
        SparseArray<View> scrapViews;
        // When several types exist, viewType must lie in 0..viewTypeCount-1, because no range
        // check is made here.
        if (viewTypeCount == 1) {
            scrapViews = defaultScrapViews;
        } else {
            scrapViews = typedScrapViews[viewType];
        }
        // A view already cached at the same position is replaced.
        scrapViews.put(position, scrap);
        // setAccessibilityDelegate exists only from API 14, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            scrap.setAccessibilityDelegate(null);
        }
    }

    /**
     * 把存活的View全部移入回收Bin
     */
    void clear() {
        final View[] activeViews = this.activeViews;
        final int[] activeViewTypes = this.activeViewTypes;
        final int viewTypeCount = this.viewTypeCount;
        // With one type every view goes to defaultScrapViews, so scrapViews is switched only when
        // several types exist.
        final boolean multipleScraps = viewTypeCount > 1;
        SparseArray<View> scrapViews = defaultScrapViews;
        for (int i = activeViews.length - 1; i >= 0; i--) {
            final View victim = activeViews[i];
            if (victim != null) {
                int whichScrap = activeViewTypes[i];
                activeViews[i] = null;
                activeViewTypes[i] = -1;
                // The slot is cleared even when the view is skipped, so activeViews holds nothing
                // after clear.
                if (!isValidViewType(whichScrap)) {
                    // Do not cache views that have invalid types
                    continue;
                }
                if (multipleScraps) {
                    scrapViews = typedScrapViews[whichScrap];
                }
                scrapViews.put(i, victim);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    victim.setAccessibilityDelegate(null);
                }
            }
        }
        // Trimming runs after every active view has been moved, so the new scraps count toward the
        // limit.
        trimScrapViews();
    }

    /**
     * Keeps at most activeViews.length views per type and removes the highest position keys first.
     * For example, a pile with keys {0,2,5,8} and cacheCount 2 keeps 0 and 2. A cacheCount of 0
     * empties every pile.
     */
    private void trimScrapViews() {
        int cacheCount = activeViews.length;
        int viewTypeCount = this.viewTypeCount;
        int scrapsPerType, scrapCount;
        SparseArray<View> scrapPile;
        SparseArray<View> scrapViews[] = typedScrapViews;
        for (int i = 0; i < viewTypeCount; ++i) {
            scrapPile = scrapViews[i];
            scrapsPerType = scrapPile.size();
            scrapCount = scrapsPerType - cacheCount;
            // The walk goes from the last index down, so removing entry j never shifts the indices
            // still to visit.
            for (int j = scrapsPerType - 1, k = 0; k < scrapCount; j--, k++) {
                int index = scrapPile.keyAt(j);
                scrapPile.remove(index);
            }
        }
    }

    /**
     * @param scrapViews Views scrap list to find view. All scrap view are suitable
     * @param position   位置, 优先返回这个位置上回收的View
     * @return Recycling View
     */
    static View findAndRemoveView(SparseArray<View> scrapViews, int position) {
        // Prefers the view cached at the same position. Otherwise it takes the one with the
        // highest key. For example, keys {1,4,7} and position 3 return the view at 7. After a miss,
        // index equals scrapCount, so index - 1 is the last entry.
        View result = null;
        final int scrapCount = scrapViews.size();
        if (scrapCount > 0) {
            int index = 0;
            for (; index < scrapCount; index++) {
                int key = scrapViews.keyAt(index);
                View view = scrapViews.get(key);
                if (key == position) {
                    result = view;
                    scrapViews.remove(key);
                    break;
                }
            }
            // 没有同位置的View时取最后一个
            if (result == null && index != 0) {
                int key = scrapViews.keyAt(index - 1);
                result = scrapViews.valueAt(index - 1);
                scrapViews.remove(key);
            }
        }
        return result;
    }

    /**
     * @param viewType 当前view是否有效
     * @return 如果有效返回true
     */
    protected boolean isValidViewType(int viewType) {
        // Only negative types are rejected. The upper bound is not checked here.
        if (viewType < 0) {
            return false;
        }
        return true;
    }
}
