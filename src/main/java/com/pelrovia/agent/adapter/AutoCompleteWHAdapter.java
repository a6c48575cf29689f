/*
 * Supplies warehouse suggestions for an autocomplete view, each shown as province, city and
 * location labels. The filter matches input against the location label only, case-insensitively,
 * anywhere in the label. It rebuilds the visible items from a fixed original list, which is either
 * supplied through setOriginalList or copied from items on the first pass. getCount shows at most
 * five results. publishResults tells the WHMatchCallBack whether anything matched before calling
 * setItems, so the callback has to be registered before the first non-empty query.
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
import com.pelrovia.agent.model.AutoWareHouse;

import java.util.ArrayList;
import java.util.List;

public class AutoCompleteWHAdapter extends BaseAdapter implements Filterable {
    private List<AutoWareHouse> items = new ArrayList<>();
    private Context context;
    private MyFilter filter;
    /**
     * Holds every warehouse that can be suggested; filter passes read it and replace only items.
     */
    private ArrayList<AutoWareHouse> originalList;
    private WHMatchCallBack matchCallBack;

    public AutoCompleteWHAdapter(Context context) {
        this.context = context;
    }

    public void setMatchCallBack(WHMatchCallBack matchCallBack) {
        this.matchCallBack = matchCallBack;
    }

    public void setOriginalList(ArrayList<AutoWareHouse> originalList) {
        this.originalList = originalList;
    }

    public List<AutoWareHouse> getItems() {
        return items;
    }

    public void setItems(List<AutoWareHouse> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Caps the dropdown at five rows: 3 items give 3 rows, 9 items give 5.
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
        AutoWareHouse autoWareHouse = items.get(position);
        // Joins three labels with hyphens, for example "A-B-C", giving province, city and location
        // in that order.
        String str = autoWareHouse.provinces.label + "-" + autoWareHouse.city.label + "-" + autoWareHouse.location.label;
        if (!TextUtils.isEmpty(str)) {
            holder.text.setText(str);
        }
        return convertView;
    }

    @Override
    public android.widget.Filter getFilter() {
        // Lazily created and then reused for all filter calls.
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
            // Copies items only if no original list exists yet. Once set, it is never refreshed
            // from items by this code.
            if (originalList == null) {
                originalList = new ArrayList<>(items);
            }
            // Clearing the input yields null results, which leads to an empty list and no match
            // callback.
            if (TextUtils.isEmpty(constraint)) {
                return null;
            }
            if (constraint == null || constraint.length() == 0) {
            } else {
                // Both the input and each location label are lower-cased, so the test ignores case
                // and matches any position in the label.
                String prefixString = constraint.toString().toLowerCase();
                final ArrayList<AutoWareHouse> list = originalList;
                final int count = list.size();
                final ArrayList<AutoWareHouse> newValues = new ArrayList<AutoWareHouse>(count);
                AutoWareHouse value;
                for (int i = 0; i < count; i++) {
                    value = list.get(i);
                    // Warehouses without a location are skipped; a present location is expected to
                    // have a non-null label.
                    if (value != null && null != value.location) {
                        if (value.location.label.toLowerCase().contains(prefixString)) {
                            newValues.add(value);
                        }
                    }
                }
                results.values = newValues;
                // The five-row cap applies to count only; values holds all matches, and getCount
                // applies the cap again.
                results.count = newValues.size() > 5 ? 5 : newValues.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            List<AutoWareHouse> list = new ArrayList<>();
            if (null != results) {
                // Non-null results always hold a list from performFiltering, so size() decides
                // which callback fires.
                list = (List<AutoWareHouse>) results.values;
                if (list.size() > 0) {
                    matchCallBack.onMatchSuccess();
                } else {
                    matchCallBack.onMatchFailure();
                }
            }
            // Applies the new list, which may be empty, and triggers notifyDataSetChanged.
            setItems(list);
        }
    }
}
