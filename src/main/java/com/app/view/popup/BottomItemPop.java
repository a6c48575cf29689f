/*
 * Full-screen bottom popup that lists BottomPopBase items through a BottomPopAdapter and reports
 * choices through PopItemClickBack. Its behaviour depends on hasSelection. When false, tapping an
 * item calls the callback at once and tapping the backdrop dismisses. When true, a tap marks that
 * item as the only selected one and stores it, and the sure button reports the stored item and
 * index. The constructor reads any preselected item from the data, wires the buttons and list, and
 * then sets up the window.
 */
package com.app.view.popup;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.view.listener.PopItemClickBack;
import com.pelrovia.agent.R;
import com.pelrovia.agent.adapter.BottomPopAdapter;
import com.pelrovia.agent.model.BottomPopBase;

import java.util.List;

/**
 * 底部弹出对话框
 *
 */
public class BottomItemPop<T extends BottomPopBase> extends PopupWindow {
    /**
     * 点击回调
     */
    private PopItemClickBack clickCallback;

    private View rootView;

    private BottomPopAdapter<T> adapter;
    private RelativeLayout titleLayout;

    private boolean hasSelection = false;//是否单选

    /**
     * Stays -1 until an item flagged selected == 1 is found or tapped; it is kept together with
     * selectedItem.
     */
    private int selectedIndex = -1;
    private T selectedItem;

    public BottomItemPop(Context context, List<T> data, PopItemClickBack callBack) {
        rootView = LayoutInflater.from(context).inflate(R.layout.popup_bottom, null);
        titleLayout = (RelativeLayout) rootView.findViewById(R.id.rl_title);
        // The title bar is visible only in single-select mode; otherwise it is INVISIBLE and still
        // keeps its space.
        titleLayout.setVisibility(!hasSelection ? View.INVISIBLE : View.VISIBLE);
        ListView listView = (ListView) rootView.findViewById(R.id.pop_list);
        this.clickCallback = callBack;
        if (data != null) {
            initSelection(data);
        }
        rootView.findViewById(R.id.root_pop).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (rootView != null && !hasSelection)//单选不空白消失
                    dismiss();
            }
        });

        // Cancel dismisses in either mode without calling the callback.
        rootView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        rootView.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sure reports only in single-select mode with a stored item, and it does not
                // dismiss the window.
                if (clickCallback != null && hasSelection && selectedItem != null) {
                    clickCallback.onItemClick(selectedItem, selectedIndex);
                }
            }
        });

        // Without data no adapter is created, and the list stays empty.
        if (data != null) {
            adapter = new BottomPopAdapter<T>(context, data, R.layout.popup_item) {
                @Override
                protected void bindView(View view, final int position, final T item) {
                    TextView tvItem = (TextView) view.findViewById(R.id.pop_item_view);
                    // A null item makes isValidItem return false, which gives grey placeholder
                    // text.
                    if (isValidItem(item)) {
                        String itemContent = item.getItemContent();
                        if (!TextUtils.isEmpty(itemContent)) {
                            tvItem.setText(itemContent);
                            // Items with selected == 0 are grey; any other flag value is blue.
                            tvItem.setTextColor(Color.parseColor(item.getSelected() == 0 ? "#606060" : "#4EA6FD"));
                        } else {
                            tvItem.setText("没填入item内容");
                        }
                    } else {
                        tvItem.setTextColor(Color.parseColor("#606060"));
                        tvItem.setText("没填入item内容");
                    }

                    view.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (hasSelection) {//是单选模式
                                selectedIndex = position;
                                selectedItem = item;
                                /***实现selected只能有一个的单选方式***/
                                int size = data.size();
                                // Rewrites every flag so that only the tapped position holds 1.
                                // For example, tapping 2 in [1,0,0] gives [0,0,1]. setData then
                                // rebinds the rows with their new colors.
                                for (int i = 0; i < size; i++) {
                                    if (i == position) {
                                        item.setSelected(1);
                                        data.set(i, item);
                                    } else {
                                        T base = data.get(i);
                                        base.setSelected(0);
                                        data.set(i, base);
                                    }
                                }
                                adapter.setData(data);
                            } else {
                                if (clickCallback != null) {
                                    clickCallback.onItemClick(item, position);
                                }
                            }
                        }
                    });
                }
            };
            listView.setAdapter(adapter);
        }
        rootView.setBackgroundColor(Color.parseColor("#20000000"));
        setContentView(rootView);
        // The window fills the screen, so the translucent root acts as a backdrop around the list.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setAnimationStyle(R.style.contextMenuAnim);
    }


    public void show() {
        showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    }

    private boolean isValidItem(T object) {
        try {
            // For a non-null item this holds because T is bounded by BottomPopBase. A null item
            // throws inside the try, which is caught, so false is returned.
            if (BottomPopBase.class.isAssignableFrom(object.getClass())) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Replaces the rows shown. Data must have been passed to the constructor, because the adapter
     * is created only then.
     */
    public void setItems(List<T> data) {
        adapter.setData(data);
    }

    /**
     * Scans every item without stopping, so the last one flagged 1 wins; for example, flags
     * [1,0,1] give index 2. With nothing flagged, the index stays -1.
     */
    private void initSelection(List<T> data) {
        int size = data.size();
        for (int i = 0; i < size; i++) {
            if (data.get(i).getSelected() == 1) {
                selectedIndex = i;
                selectedItem = data.get(i);
            }
        }
    }
}
