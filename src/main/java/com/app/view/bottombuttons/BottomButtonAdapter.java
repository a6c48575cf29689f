/*
 * Feeds the popup's list with one row per action, each row a single-line centred TextView showing
 * the action's name. Rows are built only when the list has no view to recycle; otherwise the
 * recycled TextView is reused and only its text is replaced.
 */
package com.app.view.bottombuttons;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelrovia.agent.R;
import com.pelrovia.agent.model.Action;

import java.util.List;

class BottomButtonAdapter extends BaseAdapter {

    private Context context;
    private List<Action> actions;

    public BottomButtonAdapter(Context context, List<Action> actions) {
        this.context = context;
        this.actions=actions;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        if (actions == null) {
            return 0;
        }
        return actions.size();
    }

    @Override
    public Object getItem(int position) {
        return actions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        // Styling happens only for new views; the padding here is in raw pixels while the text
        // size is in dp.
        if (convertView == null) {
            textView = new TextView(context);
            textView.setTextColor(ContextCompat.getColor(context, R.color.color_606060));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(0, 10, 0, 10);
            textView.setSingleLine(true);
        } else {
            textView = (TextView) convertView;
        }
        textView.setText(actions.get(position).name);
        return textView;
    }
}
