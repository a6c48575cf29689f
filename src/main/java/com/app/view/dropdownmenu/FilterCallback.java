/*
 * Receives a confirmed filter selection; onReset is an optional hook, empty by default.
 */
package com.app.view.dropdownmenu;

import com.pelrovia.agent.model.common.filter.SelectedItem;

public abstract class FilterCallback {
    void onReset() {

    }

    protected abstract void onFilterSelected(SelectedItem selectItem);
}
