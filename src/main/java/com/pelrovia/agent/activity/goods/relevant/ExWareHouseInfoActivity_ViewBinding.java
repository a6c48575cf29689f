/*
 * Connects an activity's layout to its fields. The constructor looks up thirteen views by id under
 * source, casts each to its declared type and stores it on target. Four of them, the date, area
 * and id-type panes and the blue button layout, also get click listeners that all forward to
 * target.onViewClicked. unbind reverses this by clearing every target field and detaching the four
 * listeners. The constructor must run before unbind, and unbind may run only once.
 */
package com.pelrovia.agent.activity.goods.relevant;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.view.CustomPaneView;
import com.pelrovia.agent.R;

public class ExWareHouseInfoActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind and null afterwards, which is how a second unbind call is detected.
     */
    private ExWareHouseInfoActivity target;

    /**
     * Kept apart from the target's fields because unbind nulls those first and still needs these
     * four views to remove their click listeners.
     */
    private View viewExdate;
    private View viewArea;
    private View viewIdtype;
    private View viewBlueBtn;

    /**
     * Each required lookup throws an exception naming the field from its description string when
     * the id is missing under source or the view has another type, so a layout mismatch fails here
     * instead of as a later null.
     */
    @UiThread
    public ExWareHouseInfoActivity_ViewBinding(final ExWareHouseInfoActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.cp_warehousename_exdate, "field 'cpExdate' and method 'onViewClicked'");
        target.cpExdate = Utils.castView(view, R.id.cp_warehousename_exdate, "field 'cpExdate'", CustomPaneView.class);
        viewExdate = view;
        // The debouncing listener ignores further clicks until a posted runnable re-enables it, so
        // a rapid double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All four clickable views share this handler, so onViewClicked has to tell them
                // apart by the id of v.
                target.onViewClicked(v);
            }
        });

        // Views without a click handler are looked up and cast in a single call.
        target.cpConsigneeName = Utils.findRequiredViewAsType(source, R.id.cp_warehousename_consignee_name, "field 'cpConsigneeName'", CustomPaneView.class);
        target.cpConsigneePhone = Utils.findRequiredViewAsType(source, R.id.cp_warehousename_consignee_phone, "field 'cpConsigneePhone'", CustomPaneView.class);

        view = Utils.findRequiredView(source, R.id.cp_warehousename_area, "field 'cpArea' and method 'onViewClicked'");
        target.cpArea = Utils.castView(view, R.id.cp_warehousename_area, "field 'cpArea'", CustomPaneView.class);
        viewArea = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        target.etAddress = Utils.findRequiredViewAsType(source, R.id.et_warehousename_address, "field 'etAddress'", EditText.class);
        target.cpPickupCompany = Utils.findRequiredViewAsType(source, R.id.cp_warehousename_pickup_company, "field 'cpPickupCompany'", CustomPaneView.class);
        target.cpPickupName = Utils.findRequiredViewAsType(source, R.id.cp_warehousename_pickup_name, "field 'cpPickupName'", CustomPaneView.class);
        target.cpPickupPhone = Utils.findRequiredViewAsType(source, R.id.cp_warehousename_pickup_phone, "field 'cpPickupPhone'", CustomPaneView.class);

        view = Utils.findRequiredView(source, R.id.cp_warehousename_idtype, "field 'cpIdtype' and method 'onViewClicked'");
        target.cpIdtype = Utils.castView(view, R.id.cp_warehousename_idtype, "field 'cpIdtype'", CustomPaneView.class);
        viewIdtype = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        target.cpPickupIdnumber = Utils.findRequiredViewAsType(source, R.id.cp_warehousename_pickup_idnumber, "field 'cpPickupIdnumber'", CustomPaneView.class);
        target.cpPickupCarnumber = Utils.findRequiredViewAsType(source, R.id.cp_warehousename_pickup_carnumber, "field 'cpPickupCarnumber'", CustomPaneView.class);
        target.tvBluebtnNext = Utils.findRequiredViewAsType(source, R.id.tv_bluebtn_next, "field 'tvBluebtnNext'", TextView.class);

        view = Utils.findRequiredView(source, R.id.llayout_blue_btn, "field 'llayoutBlueBtn' and method 'onViewClicked'");
        target.llayoutBlueBtn = Utils.castView(view, R.id.llayout_blue_btn, "field 'llayoutBlueBtn'", LinearLayout.class);
        viewBlueBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ExWareHouseInfoActivity target = this.target;
        // this.target is cleared before the fields, so a repeated unbind throws instead of
        // touching the activity again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cpExdate = null;
        target.cpConsigneeName = null;
        target.cpConsigneePhone = null;
        target.cpArea = null;
        target.etAddress = null;
        target.cpPickupCompany = null;
        target.cpPickupName = null;
        target.cpPickupPhone = null;
        target.cpIdtype = null;
        target.cpPickupIdnumber = null;
        target.cpPickupCarnumber = null;
        target.tvBluebtnNext = null;
        target.llayoutBlueBtn = null;

        // The anonymous listeners capture target, so removing them stops these views from holding
        // on to the activity after unbind.
        viewExdate.setOnClickListener(null);
        viewExdate = null;
        viewArea.setOnClickListener(null);
        viewArea = null;
        viewIdtype.setOnClickListener(null);
        viewIdtype = null;
        viewBlueBtn.setOnClickListener(null);
        viewBlueBtn = null;
    }
}
