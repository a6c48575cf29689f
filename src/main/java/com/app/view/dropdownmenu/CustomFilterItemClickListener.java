/*
 * Toggles one option: the key is the filter's first name, the value is the option's first value,
 * and the clicked view must be a TextView.
 */
package com.app.view.dropdownmenu;

import android.view.View;
import android.widget.TextView;

import com.pelrovia.agent.model.common.filter.FilterItem;

class CustomFilterItemClickListener implements View.OnClickListener {
    CustomFilterView filterView;
    FilterItem filterItem;
    FilterItem valueItem;

    @Override
    public void onClick(View v) {
        filterView.toggleItem(filterItem.name.get(0), (TextView) v, valueItem.value.get(0), filterItem.type);
    }
}
