package com.pelrovia.agent.adapter.image;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * PagerAdapter that hands views from destroyed pages back to getView as convertView, as list
 * adapters do.
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {

    /**
     * 回收ViewHolder的容器
     */
    private final RecycleBin recycleBin;

    public RecyclingPagerAdapter() {
        this(new RecycleBin());
    }

    /**
     * getViewTypeCount is called from the constructor, before subclass fields are set. Overrides
     * must therefore return a value that does not depend on those fields.
     */
    RecyclingPagerAdapter(RecycleBin viewsCache) {
        recycleBin = viewsCache;
        viewsCache.setViewTypeCount(getViewTypeCount());
    }

    @Override
    public void notifyDataSetChanged() {
        // Moves the tracked active views into scrap and trims the piles before ViewPager
        // re-queries the pages.
        recycleBin.clear();
        super.notifyDataSetChanged();
    }

    /**
     * 通过ViewPager.Adapter.instantiateItem(),返回需要显示的内容
     * <p/>
     * 子类不允许复写,其实也复写不了
     */
    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        int viewType = getItemViewType(position);
        View view = null;
        // -1 表示不回收的类型
        if (viewType != -1) {
            view = recycleBin.getScrapView(position, viewType);
        }
        view = getView(position, view, container);
        container.addView(view);
        return view;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        // The type is looked up again here. getItemViewType must give the same answer for a
        // position as when its page was created, or the view is filed under another type.
        int viewType = getItemViewType(position);
        if (viewType != -1) {
            recycleBin.addScrapView(view, position, viewType);
        }
    }

    /**
     * 用户自定义使用ViewHolder的类型
     *
     * @param position 需要填充布局的位置
     * @return the type of View that will be created by {@link #getView(int, View, ViewGroup)} for the
     * specified item. Should not exceed {@link #getViewTypeCount()}
     */
    public int getItemViewType(int position) {
        return 0;
    }

    /**
     * 获取ViewPager Adapter当前布局
     * <p/>
     * 不论什么样的Adapter,最终都回到了这个方法
     *
     * @param position    需要填充布局的位置
     * @param convertView 可能的重用视图
     * @param parent      父视图
     * @return position的视图
     */
    public abstract View getView(int position, View convertView, ViewGroup parent);

    /**
     * adapter使用的ViewHolder的布局数量
     *
     * @return ViewHolder的数量 count
     */
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // The page object is the view itself, because instantiateItem returns the view.
        return view == object;
    }
}
