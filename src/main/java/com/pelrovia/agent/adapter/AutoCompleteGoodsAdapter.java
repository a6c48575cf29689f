/*
 * Supplies goods suggestions for an autocomplete view, shown as category and sub-item label.
 * MyFilter narrows originalList by a case-insensitive substring match on the sub-item label and
 * hands the matches to setItems, which refreshes the view. getCount shows no more than five rows.
 * When no original list is supplied, the first filter pass copies the items shown at that moment
 * and keeps searching that copy. Each non-empty pass reports success or failure to the
 * WHMatchCallBack, so that callback must be set before filtering starts.
 */
package com.pelrovia.agent.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.pelrovia.agent.R;
import com.pelrovia.agent.interfaces.WHMatchCallBack;
import com.pelrovia.agent.model.AutoGoods;

import java.util.ArrayList;
import java.util.List;

public class AutoCompleteGoodsAdapter extends BaseAdapter implements Filterable {
    private List<AutoGoods> items = new ArrayList<>();
    private Context context;
    private MyFilter filter;
    /**
     * The source list for filtering. It is left untouched by filter passes, which only replace
     * items.
     */
    private ArrayList<AutoGoods> originalList;
    private WHMatchCallBack matchCallBack;

    public AutoCompleteGoodsAdapter(Context context) {
        this.context = context;
    }

    public void setMatchCallBack(WHMatchCallBack matchCallBack) {
        this.matchCallBack = matchCallBack;
    }

    public void setOriginalList(ArrayList<AutoGoods> originalList) {
        this.originalList = originalList;
    }

    public List<AutoGoods> getItems() {
        return items;
    }

    public void setItems(List<AutoGoods> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // With 8 goods in items, only the first 5 rows are displayed.
        return items.size() > 5 ? 5 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CustomHolder holder = null;
        if (convertView == null) {
            holder = new CustomHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.view_autocomplete_item, null);
            holder.text = convertView.findViewById(R.id.tv_auto);
            convertView.setTag(holder);
        } else {
            holder = (CustomHolder) convertView.getTag();
        }
        AutoGoods autoGoods = items.get(position);
        // Row text joins the category label and the sub-item label with a hyphen.
        String str = autoGoods.categories.label + "-" + autoGoods.subList.label;
        if (!TextUtils.isEmpty(str)) {
            holder.text.setText(str);
        }
        return convertView;
    }

    @Override
    public android.widget.Filter getFilter() {
        // A single filter instance serves every request from the autocomplete view.
        if (filter == null) {
            filter = new MyFilter();
        }
        return filter;
    }

    public class CustomHolder {
        TextView text;
    }

    private class MyFilter extends android.widget.Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // This copy is taken only once. Later passes search it, not the narrowed items left by
            // earlier passes.
            if (originalList == null) {
                originalList = new ArrayList<>(items);
            }
            // A null or empty constraint gives null results, which publishResults turns into an
            // empty list with no callback.
            if (TextUtils.isEmpty(constraint)) {
                return null;
            }
            if (constraint == null || constraint.length() == 0) {
            } else {
                // Lower-casing both sides makes "BOX" and "box" match each other, and a match may
                // appear anywhere in the label.
                String prefixString = constraint.toString().toLowerCase();
                final ArrayList<AutoGoods> list = originalList;
                final int count = list.size();
                final ArrayList<AutoGoods> newValues = new ArrayList<AutoGoods>(count);
                AutoGoods value;
                for (int i = 0; i < count; i++) {
                    value = list.get(i);
                    // Goods with a null sub-item label are never offered; subList itself is
                    // dereferenced without a check.
                    if (value != null && null != value.subList.label) {
                        if (value.subList.label.toLowerCase().contains(prefixString)) {
                            newValues.add(value);
                        }
                    }
                }
                results.values = newValues;
                // Only count is limited to five; every match stays in values, and getCount limits
                // what is shown.
                results.count = newValues.size() > 5 ? 5 : newValues.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            List<AutoGoods> list = new ArrayList<>();
            if (null != results) {
                // A non-null results always carries a list here, possibly empty, which decides
                // between success and failure.
                list = (List<AutoGoods>) results.values;
                if (list.size() > 0) {
                    matchCallBack.onMatchSuccess();
                } else {
                    matchCallBack.onMatchFailure();
                }
            }
            // Runs whether or not results was null, so the view always refreshes after a pass.
            setItems(list);
        }
    }
}
