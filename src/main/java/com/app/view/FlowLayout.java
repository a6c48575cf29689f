/*
 * Arranges child views left to right and wraps them onto a new row when the next child, margins
 * included, would pass the available width. onMeasure adds up row widths and heights to size the
 * group when it is not given an exact size. onLayout repeats the same row split against the actual
 * width, stores each row's children and height in the shared lists, then places the children row
 * by row. Both passes read MarginLayoutParams from every child, which generateLayoutParams
 * supplies for children inflated from XML.
 */
package com.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FlowLayout extends ViewGroup {
    /**
     * Rows of children built by onLayout, matched by index with rowHeights; both are cleared and
     * refilled on every layout pass.
     */
    private List<List<View>> childRows = new ArrayList< List<View>>();
    private List<Integer> rowHeights = new ArrayList<Integer>();
    /**
     * Row being filled during the split, then reused as the loop variable while the rows are
     * placed.
     */
    private List<View> currentRow = new ArrayList<>();
    public FlowLayout(Context context) {
        this(context,null);
    }


    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }


    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * 测量
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // First, so that the dimension set at the end is the one kept.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //获得它的父容器为它设置的测量模式和大小
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

        //如果是warp_content设置为我们计算的值
        //否则：直接设置为父容器计算的值
        int width = 0;
        int height = 0;
        //记录每一行的宽度和高度
        int lineWidth = 0;
        int lineHeight = 0;

        //获得子view的个数
        int cCount = getChildCount();

        for (int j = 0; j < cCount; j++) {
            View child = getChildAt(j);
            //测量子view的宽和高
            measureChild(child, widthMeasureSpec, heightMeasureSpec);

            //得到LayoutParams
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            //子view占据的宽度
            int cWidth = child.getMeasuredWidth() + lp.leftMargin
                    + lp.rightMargin;
            int cHeight = child.getMeasuredHeight() + lp.topMargin
                    + lp.bottomMargin;

            //换行时候
            if(lineWidth + cWidth >sizeWidth)
            {
                // A finished row reaches the totals only when a break happens, so the final row
                // needs the last-child step below.
                width = Math.max(width, lineWidth);// 取最大的
                lineWidth = cWidth; // 重新开启一行，开始记录

                // 叠加当前高度，
                height += lineHeight;

                // 开启记录下一行的高度
                lineHeight = cHeight;
            }else //不换行情况
            {
                // 叠加行宽
                lineWidth += cWidth;
                // 得到当前行最大的高度
                lineHeight = Math.max(lineHeight, cHeight);
            }

            // 如果是最后一个，则将当前记录的最大宽度和当前lineWidth做一次比较
            if (j == cCount - 1)
            {
                width = Math.max(width, lineWidth);
                height += lineHeight;
            }

        }



        //最后设置测量宽高
        setMeasuredDimension((modeWidth == MeasureSpec.EXACTLY) ? sizeWidth : width,
                (modeHeight == MeasureSpec.EXACTLY) ? sizeHeight : height);

    }


    /**
     * 根据宽度动态进行条目排布
     * @param changed
     * @param l
     * @param t
     * @param r
     * @param b
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Rebuilt from scratch on each pass so rows from an earlier layout do not stay behind.
        childRows.clear();
        rowHeights.clear();
        // 当前ViewGroup的宽度
        int width = getWidth();

        int lineWidth = 0;
        int lineHeight = 0;

        currentRow.clear();
        // 遍历当前ViewGroup中所有的子元素
        int cChildCount = getChildCount();
        for (int i = 0; i < cChildCount; i++) {
            View child = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) child
                    .getLayoutParams();

            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            // Rows are split against getWidth(), the size the parent gave, not the measure spec. A
            // child wider than the whole row still starts a new row, and if it is the first child
            // an empty row of height 0 is recorded before it.
            if (childWidth + lineWidth + lp.leftMargin + lp.rightMargin > width) {
                // 另起一行
                rowHeights.add(lineHeight);
                childRows.add(currentRow);
                lineWidth = 0;// 重置行宽
                lineHeight = childHeight + lp.topMargin + lp.bottomMargin;
                currentRow = new ArrayList<>();
            }

            lineWidth += childWidth + lp.leftMargin + lp.rightMargin;
            lineHeight = Math.max(lineHeight, childHeight + lp.topMargin
                    + lp.bottomMargin);

            currentRow.add(child);

        }

        // 处理最后一行
        rowHeights.add(lineHeight);

        // The final row is never closed inside the loop, so it is added here; with no children
        // this leaves one empty row of height 0.
        childRows.add(currentRow);

        // 设置子View的位置
        int left = 0;
        int top = 0;
        int rows = childRows.size();
        for (int i = 0; i < rows; i++) {
            currentRow = childRows.get(i);
            lineHeight = rowHeights.get(i);
            for (int j = 0; j < currentRow.size(); j++)
            {

                final View child = currentRow.get(j);

                // GONE children are skipped only when placing; the row split above still counts
                // their measured width.
                if (child.getVisibility() == View.GONE) {
                    continue;
                }

                MarginLayoutParams lp = (MarginLayoutParams) child
                        .getLayoutParams();

                int lc = left + lp.leftMargin;
                int tc = top + lp.topMargin;
                int rc = lc + child.getMeasuredWidth();
                int bc = tc + child.getMeasuredHeight();

                child.layout(lc, tc, rc, bc);

                // Advances by the full margin box so the next child's left margin starts after
                // this child's right margin.
                left += child.getMeasuredWidth() + lp.leftMargin
                        + lp.rightMargin;
            }
            left = 0;
            // Each row starts again at the left edge, below the previous row by that row's tallest
            // child plus margins.
            top += lineHeight;
        }

    }

    /**
     * Returns MarginLayoutParams for XML-inflated children, which both onMeasure and onLayout cast
     * to without a check.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }
}
