/*
 * Callback for a click on an item, given its view and position.
 */
package com.pelrovia.agent.interfaces;

import android.view.View;

public interface OnItemClickBack {
    void onItemClick(View view, int position);
}
