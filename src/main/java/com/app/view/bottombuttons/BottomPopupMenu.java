/*
 * Shows the actions that did not fit on the bottom buttons as a list in a PopupWindow. Tapping a
 * row sends that row's action string to the click listener, if one is set, and then closes the
 * popup either way.
 */
package com.app.view.bottombuttons;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.pelrovia.agent.R;
import com.pelrovia.agent.model.Action;

import java.util.List;

class BottomPopupMenu extends PopupWindow {
    private Context context;
    private ListView listView;
    private BottomButtonAdapter adapter;
    private OnBottomButtonClickListener clickListener;
    private List<Action> actions;

    BottomPopupMenu(Context context, List<Action> actions, int width, int height) {
        super(context);
        this.context = context;
        this.actions = actions;
        setWidth(width);
        setHeight(height);
        // Focusable and outside-touchable let a tap outside the window dismiss it; the empty
        // BitmapDrawable background gives the window the background older platform versions need
        // before they honour outside touches.
        setFocusable(true);
        setOutsideTouchable(true);
        setTouchable(true);
        listView = (ListView) LayoutInflater.from(context).inflate(R.layout.pop_bottom_button, null);
        setContentView(listView);
        setBackgroundDrawable(new BitmapDrawable());
        adapter = new BottomButtonAdapter(context, actions);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id)->{
                if (clickListener!=null){
                    clickListener.onButtonClick(actions.get(position).action);
                }
                dismiss();
        });
    }

    void setClickListener(OnBottomButtonClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
