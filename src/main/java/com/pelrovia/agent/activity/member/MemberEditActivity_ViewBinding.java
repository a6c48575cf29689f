/*
 * Fills the member edit screen's six view fields from a root view and clears them again on unbind.
 * The constructor looks up each view by id in source and casts it to the field's type, and it
 * fails if any view is missing. unbind nulls the same fields and drops the target reference, so it
 * runs once, after construction.
 */
package com.pelrovia.agent.activity.member;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelrovia.agent.R;

public class MemberEditActivity_ViewBinding implements Unbinder {
    private MemberEditActivity target;

    @UiThread
    public MemberEditActivity_ViewBinding(MemberEditActivity target, View source) {
        // The target is kept only so unbind can reach the fields later; once it is null, the
        // bindings count as cleared.
        this.target = target;
        // The text argument names the field in the error raised when the id is missing or the view
        // has another type.
        target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'",
                EditText.class);
        target.etMobile = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'etMobile'",
                EditText.class);
        target.llRoleList = Utils.findRequiredViewAsType(source, R.id.ll_role_list, "field 'llRoleList'",
                LinearLayout.class);
        target.btnOk = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'btnOk'", Button.class);
        target.etDepartment = Utils.findRequiredViewAsType(source, R.id.et_member_department, "field 'etDepartment'",
                EditText.class);
        target.etJob = Utils.findRequiredViewAsType(source, R.id.et_member_job, "field 'etJob'",
                EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MemberEditActivity target = this.target;
        // A second call finds target already null and throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etName = null;
        target.etMobile = null;
        target.llRoleList = null;
        target.btnOk = null;
        target.etDepartment = null;
        target.etJob = null;
    }
}
