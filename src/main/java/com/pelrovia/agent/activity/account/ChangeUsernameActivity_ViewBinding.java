/*
 * Binds the eight views of the change-name screen to the activity's fields by id and expected
 * widget type, and releases them on unbind. Each lookup is required, so a missing id or wrong
 * widget class throws while the binding is built, not later in fillForm or onClick. The fields set
 * here must match the @BindView fields of ChangeUsernameActivity one for one, and unbind must null
 * the same set.
 */
package com.pelrovia.agent.activity.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelrovia.agent.R;

public class ChangeUsernameActivity_ViewBinding implements Unbinder {
  private ChangeUsernameActivity target;

  @UiThread
  public ChangeUsernameActivity_ViewBinding(ChangeUsernameActivity target, View source) {
    this.target = target;

    target.etCompany = Utils.findRequiredViewAsType(source, R.id.et_mdfinfo_company, "field 'etCompany'", EditText.class);
    target.department = Utils.findRequiredViewAsType(source, R.id.et_mdfinfo_department, "field 'department'", EditText.class);
    target.position = Utils.findRequiredViewAsType(source, R.id.et_mdfinfo_position, "field 'position'", EditText.class);
    target.email = Utils.findRequiredViewAsType(source, R.id.et_mdfinfo_email, "field 'email'", EditText.class);
    target.tvRole = Utils.findRequiredViewAsType(source, R.id.tv_mdfinfo_role, "field 'tvRole'", TextView.class);
    target.etUsername = Utils.findRequiredViewAsType(source, R.id.et_mdfinfo_username, "field 'etUsername'", EditText.class);
    target.btnOk = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'btnOk'", Button.class);
    target.llayoutRole = Utils.findRequiredViewAsType(source, R.id.llayout_mdfinfo_role, "field 'llayoutRole'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeUsernameActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before the fields makes any later unbind hit the null check above.
    // The local copy still lets this call finish nulling each field.
    this.target = null;

    target.etCompany = null;
    target.department = null;
    target.position = null;
    target.email = null;
    target.tvRole = null;
    target.etUsername = null;
    target.btnOk = null;
    target.llayoutRole = null;
  }
}
