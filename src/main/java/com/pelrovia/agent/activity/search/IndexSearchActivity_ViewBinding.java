/*
 * Looks up four required views in the source view by resource id and stores them in the activity's
 * fields: the search input, the search text view, the list and the clear-list text view. unbind
 * clears them again. The constructor has to run before the activity touches those fields, and only
 * the first unbind call succeeds.
 */
package com.pelrovia.agent.activity.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelrovia.agent.R;

public class IndexSearchActivity_ViewBinding implements Unbinder {
  private IndexSearchActivity target;

  /**
   * Utils.findRequiredViewAsType fails when the id is missing from the source or the view is not
   * of the given class. The quoted field name goes into that error.
   */
  @UiThread
  public IndexSearchActivity_ViewBinding(IndexSearchActivity target, View source) {
    this.target = target;

    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.tvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tvSearch'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
    target.tvClearList = Utils.findRequiredViewAsType(source, R.id.tv_clear_list, "field 'tvClearList'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IndexSearchActivity target = this.target;
    // this.target is nulled on the first call, so a repeated unbind ends here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSearch = null;
    target.tvSearch = null;
    target.listView = null;
    target.tvClearList = null;
  }
}
