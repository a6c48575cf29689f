/*
 * Shows one supplier verification request, looked up by the id in the launching intent, and lets
 * the current user pass it, reject it or hand it to another team member. bindViews reads the
 * intent into detailParams and calls loadDetail. Its success callback stores supplierId and
 * status, then calls showDetail, which clears and rebuilds the row container and shows only the
 * buttons allowed by the returned action list. Every tap arrives at onClick. Pass and reject go
 * through submitDecision; reassigning loads a member list chosen by status, shows a single-choice
 * checkbox dialog, then calls changeApprover. Each successful submission sends a "refresh_list"
 * broadcast and re-renders from the detail the server returns.
 */
package com.pelrovia.agent.activity.account;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.view.CommonPopup;
import com.app.view.CustomSwitchButton;
import com.app.view.EmptyLayout;
import com.app.view.InfoRow;
import com.dongpingbang.numbeikeyboard.MyKeyBoardPopup;
import com.pelrovia.agent.AppContext;
import com.pelrovia.agent.R;
import com.pelrovia.agent.activity.ImagePreviewActivity;
import com.pelrovia.agent.activity.hybrid.AuditHistoryActivity;
import com.pelrovia.agent.base.BaseActivity;
import com.pelrovia.agent.interfaces.LeftButtonListen;
import com.pelrovia.agent.interfaces.RightButtonListen;
import com.pelrovia.agent.model.ImageModel;
import com.pelrovia.agent.model.authentication.ApplicationDetail;
import com.pelrovia.agent.model.member.Member;
import com.pelrovia.agent.model.member.MemberListResult;
import com.pelrovia.agent.model.response.BaseResponse;
import com.pelrovia.agent.utils.DateUtil;
import com.pelrovia.agent.utils.StringUtils;
import com.pelrovia.agent.utils.TDevice;
import com.pelrovia.agent.utils.http.OkHttpClientManager;
import com.pelrovia.agent.utils.http.RequestCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * Passes itself as the click listener for the empty layout and the action views, so those taps all
 * reach onClick below and are told apart by view id.
 */
public class ApplicationDetailActivity extends BaseActivity {

    /**
     * Link for assigning a reviewer. showDetail hides it on every render and shows it again only
     * for a "change-service-member" or "change-risk-member" action.
     */
    @BindView(R.id.tv_applydetail_designapprover_)
    TextView tvdesignapprover;
    /*分配审核人*/
    @BindView(R.id.rlayout_applicationdetaill_limit)
    RelativeLayout rlLimit;
    /*配资金额区域*/
    @BindView(R.id.tv_applydetail_alow)
    TextView tvApplydetailAlow;
    /*审核通过*/
    @BindView(R.id.tv_applicationdetaill_limitunit)
    TextView tvLimitunit;
    /*配资金额单位*/
    @BindView(R.id.et_applicationdetaill_limit)
    EditText etLimit;
    /*配资金额*/
    @BindView(R.id.tv_applicationdetaill_isagent)
    TextView tvIsagent;
    /*是否合伙人*/
    @BindView(R.id.switchbtn_applicationdetaill_switch)
    CustomSwitchButton switchbtnSwitch;
    /* 开关*/
    @BindView(R.id.tv_applydetail_notallow_)
    TextView tvApplydetailNotallow;
    /*审核不通过*/
    @BindView(R.id.tv_authentication_item_approver)
    TextView statusLabel;
    /**
     * Divider that is shown and hidden together with the assign-reviewer link.
     */
    @BindView(R.id.view_application_line)
    View vLine;

    @BindView(R.id.tv_authentication_item_company)
    TextView company;
    @BindView(R.id.tv_authentication_item_applicat)
    TextView applicat;
    @BindView(R.id.tv_authentication_item_agentlevel)
    TextView agentlevel;
    @BindView(R.id.tv_authentication_item_applicationdate)
    TextView applicationdate;

    /**
     * Box holding the pass and reject buttons. It is hidden at the start of each render and shown
     * when the actions include "pass" or "reject".
     */
    @BindView(R.id.llayout_applicationdetail_btnbox)
    LinearLayout orderBtnbox;
    /**
     * Loading and error overlay. It is visible from initViews until a detail response is rendered,
     * and submitDecision shows it again while a request is in flight.
     */
    @BindView(R.id.empty_applicationdetail)
    EmptyLayout mEmptyLayout;
    /**
     * Container for every InfoRow. showDetail empties it first, so rendering again after a
     * submission does not add a second copy of the rows.
     */
    @BindView(R.id.llayout_applicationdetail_menubox)
    LinearLayout menubox;


    /**
     * Partner decision card. It is shown only when the request has status 1 and the logged-in user
     * is its current assignee.
     */
    @BindView(R.id.cardv_applicationdetaill_partner)
    CardView cardPartner;

    /**
     * Read from the "verification_id" extra, or 0 if the extra is absent. The detail fetch sends
     * it as "verification_id", while pass, reject and change-member send it as "id".
     */
    private int verificationId;


    /**
     * Scratch field that addRow and addRowWithSpacing overwrite for each row they add.
     */
    private LinearLayout.LayoutParams layoutParams;
    /**
     * Captured when the instance is created, and used as the context for popups, image previews
     * and the refresh broadcast.
     */
    private final Context context = this;
    private static final String REFRESH = "refresh";

    /**
     * Holds the most recently built popup so its button callbacks can dismiss it. The pass and
     * reject paths both overwrite it.
     */
    private CommonPopup popup;

    /**
     * Must run before loadDetail because it fills detailParams. The token is read only once here,
     * so every retry from the error overlay sends this same token.
     */
    private void readIntentArgs() {
        verificationId = getIntent().getIntExtra("verification_id", 0);
        detailUrl = "/verification/get-detail";
        detailParams.put("verification_id", verificationId);

        detailParams.put("token", AppContext.getToken());
    }

    /**
     * Registers the activity as the overlay's click listener so the R.id.empty_applicationdetail
     * case in onClick can reload the detail.
     */
    private void initViews() {
        mEmptyLayout.setVisibility(View.VISIBLE);
        mEmptyLayout.setOnClickListener(this);
        setTitleText("审核详情");
    }

    private String detailUrl = "";
    private Map<String, Object> detailParams = new HashMap<>();

    private List<Member> members = new ArrayList<>();

    /**
     * Reused for every reassignment and never cleared. Each call overwrites the same three keys.
     */
    private Map<String, Object> changeParams = new HashMap<>();
    /**
     * Cleared on each pass confirmation, so "is_agent" or "max_credit" from an earlier attempt
     * cannot leak into a later request.
     */
    private Map<String, Object> approveParams = new HashMap<>();
    /**
     * Verification status from the last response. loadApprovers maps 1 and 3 to member lists, and
     * the pass dialog adds partner fields only when it is 1.
     */
    private int status;
    /**
     * Sent to AuditHistoryActivity when the history row is tapped.
     */
    private String supplierId;

    /**
     * Id of the member checked in the reviewer dialog. If nothing is checked it keeps its earlier
     * value, starting at 0, and changeApprover still sends it.
     */
    private int newUserId;


    /**
     * The order matters: views must be bound before initViews touches them, and the intent must be
     * read before loadDetail sends detailParams.
     */
    @Override
    protected void bindViews(Bundle savedInstanceState) {
        super.bindViews(savedInstanceState);
        ButterKnife.bind(this);
        readIntentArgs();
        initViews();
        loadDetail();
    }

    /**
     * Fetches the detail with detailParams. Success fills the screen, a network error turns the
     * overlay into a retry button, and a server failure shows the returned message.
     */
    private void loadDetail() {

        OkHttpClientManager.fetch(detailUrl, new RequestCallback<BaseResponse<ApplicationDetail>>() {

            @Override
            public void onError(Request request, Exception e) {
                Log.d("ApplicationDetailActivi", "onError: ");
                // After a network error, tapping the overlay switches it back to loading and calls
                // loadDetail again with the same parameters.
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                        loadDetail();
                    }
                });
                e.printStackTrace();
            }

            @Override
            public void onFailure(Request request, String errorMessage) {
                // Shows the server message with a fixed suffix. It replaces any retry listener
                // that onError installed with one that does nothing.
                mEmptyLayout.showErrorMessage(EmptyLayout.MESSAGE, errorMessage + "\r\n点击屏幕登录");
                mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }

            @Override
            public void onSuccess(BaseResponse<ApplicationDetail> response) {
                // supplierId and status are stored before rendering, so the click handlers wired
                // by showDetail read the values from this response.
                ApplicationDetail applicationDetail = response.getResult();
                supplierId = applicationDetail.verification.supplierId;
                status = applicationDetail.verification.status;
                showDetail(applicationDetail);
            }
        }, detailParams);
    }

    /**
     * Posts a pass or reject request while the overlay shows loading. Only a reply whose message
     * is "ok" updates the screen; any other reply, or an error, just hides the overlay and leaves
     * the current render as it is.
     */
    private void submitDecision(String url, Map params) {
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        OkHttpClientManager.submit(url, new RequestCallback<BaseResponse<ApplicationDetail>>() {
            @Override
            public void onSuccess(BaseResponse<ApplicationDetail> response) {
                ApplicationDetail result = response.getResult();
                if (response.message.equals("ok")) {
                    mEmptyLayout.setVisibility(View.GONE);
                    // A returned status of 0 or below does not overwrite the status already
                    // stored.
                    if (result.verification.status > 0) {
                        status = result.verification.status;
                    }
                    sendRefreshListBroadcast();
                    showDetail(result);
                } else {
                    mEmptyLayout.setVisibility(View.GONE);
                }
            }


            @Override
            public void onError(Request request, Exception e) {
                Log.d("ApplicationDetailActivi", "onError: ");
                mEmptyLayout.setVisibility(View.GONE);
            }


        }, params);
    }

    /**
     * Sends an ordered broadcast with action "refresh_list" and no receiver permission. It carries
     * the boolean extra under REFRESH so listeners can reload their lists.
     */
    private void sendRefreshListBroadcast() {
        Intent intent = new Intent();
        intent.setAction("refresh_list");
        intent.putExtra(REFRESH, true);
        context.sendOrderedBroadcast(intent, null);
        Log.d("ApplicationDetailActivi", "refresheList: send success");
    }

    /**
     * Rebuilds the whole screen from one detail object in this order: reset the action views,
     * header, partner decision area, supplier rows, operator rows, history link, then the action
     * buttons.
     */
    private void showDetail(ApplicationDetail response) {
        vLine.setVisibility(View.GONE);
        orderBtnbox.setVisibility(View.GONE);
        tvdesignapprover.setVisibility(View.GONE);
        menubox.removeAllViews();
        mEmptyLayout.setVisibility(View.GONE);
        ApplicationDetail.Verification verification = response.verification;
        ApplicationDetail.Supplier supplier = response.supplier;
        List<ApplicationDetail.Actions> actions = response.actions;
        // One list shared by every image-preview listener created in this render. Each listener
        // clears it and refills it before launching the preview.
        ArrayList<ImageModel> imageList = new ArrayList<>();
        //render header info
        if (verification != null) {
            // A supplierType of 1 is shown as an enterprise; any other value is shown as an
            // individual.
            agentlevel.setText(verification.supplierType == 1 ? "企业" : "个体");
            company.setText(verification.supplierName);
            applicat.setText(verification.applyUserName);
            applicationdate.setText(DateUtil.formatDateWithSeparator(verification.submitAt, ".", "- -"));
            // The assignee name is appended in parentheses when present. For example, a label "X"
            // with currentUserName "Y" displays "X(Y)", and an empty name displays just "X".
            statusLabel.setText(TextUtils.isEmpty(verification.currentUserName) ? verification.statusLabel : verification.statusLabel + "(" + verification.currentUserName + ")");
        }

        // There are three branches. Status 1 assigned to this user gives the editable partner
        // card. Status 1 assigned to someone else hides the card and adds nothing. Any other
        // status adds read-only rows for the partner flag and credit limit.
        if (response.verification.status == 1 && response.verification.currentUserId == AppContext.getCurrentUser().id) {
            cardPartner.setVisibility(View.VISIBLE);
            // A new keyboard popup is created on each render that reaches this branch. The touch
            // listener below uses the field, so it must be set first.
            keyboardPopup = new MyKeyBoardPopup(this);
            switchbtnSwitch.setVisibility(View.VISIBLE);
            rlLimit.setVisibility(View.GONE);

            etLimit.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Only a finger lift opens the custom keyboard, limited to two decimal places,
                    // and only that event is consumed. Other touch events return false.
                    boolean result = false;
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_UP:
                            keyboardPopup.setDecimalLimit(2);
                            keyboardPopup.setLabel("配资金额上限");
                            keyboardPopup.showFor(etLimit);
                            result = true;
                    }
                    return result;
                }
            });

            // The limit row's visibility and the input's enabled state always change together, so
            // hidden input cannot be edited.
            switchbtnSwitch.setStatusChangedListener(new CustomSwitchButton.StatusChangedListener() {
                @Override
                public void onStatusChanged(boolean on) {
                    if (on) {
                        rlLimit.setVisibility(View.VISIBLE);
                        etLimit.setEnabled(true);
                    } else {
                        rlLimit.setVisibility(View.GONE);
                        etLimit.setEnabled(false);
                    }
                }
            });
        } else if (response.verification.status == 1 && response.verification.currentUserId != AppContext.getCurrentUser().id) {
            cardPartner.setVisibility(View.GONE);
        } else {
            cardPartner.setVisibility(View.GONE);
            InfoRow row = null;
            // An agent gets a partner row without spacing, followed by a credit row with spacing,
            // so the group ends with a gap. A non-agent gets only the partner row, and that row
            // carries the spacing.
            boolean isAgent = response.verification.isAgent == 1;
            row = new InfoRow(getBaseContext(), "是否合伙人企业", isAgent ? "是" : "否", false);
            if (isAgent) {
                addRow(row);
                // An empty maxCredit is displayed as "---元". Otherwise the value is formatted by
                // StringUtils.formatAmount and "元" is appended.
                String credit = TextUtils.isEmpty(response.verification.maxCredit) ? "---" : StringUtils.formatAmount(response.verification.maxCredit);
                row = new InfoRow(getBaseContext(), "配资金额上限", credit + "元", false);
                addRowWithSpacing(row);
            } else {
                addRowWithSpacing(row);
            }
        }
        //render company suppliers
        if (verification.supplierType == 1) {
            final ApplicationDetail.Supplier.EnterpriseBase enterpriseBase = supplier.enterpriseBase;
            final ApplicationDetail.Supplier.EnterprisePicture enterprisePicture = supplier.enterprisePicture;
            InfoRow row = new InfoRow(getBaseContext(), "企业法人", enterpriseBase.ownerName, false);
            addRow(row);

            //render legal person id cards.
            row = new InfoRow(getBaseContext(), "法人身份证正反面", null, true);
            addRowWithSpacing(row);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imageList.clear();
                    // The front and back images get ids 1 and 2, and the preview opens at index 0,
                    // the front.
                    imageList.add(new ImageModel(1, enterprisePicture.ownerIdcardFrontImg));
                    imageList.add(new ImageModel(2, enterprisePicture.ownerIdcardBackImg));
                    ImagePreviewActivity.launchWithSource(context, 0, imageList, 0);
                }
            });

            // certificateType 1 shows a separate organization code and business license. Any other
            // value shows a single unified credit code row instead.
            if (enterpriseBase.certificateType == 1) {
                row = new InfoRow(this.context, "组织机构代码证编号", enterpriseBase.organizationCode, false);
                addRow(row);
                row = new InfoRow(this.context, "组织机构代码证照片", null, true);
                addRow(row);
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        imageList.clear();
                        imageList.add(new ImageModel(1, enterprisePicture.organizationCodeImg));
                        ImagePreviewActivity.launchWithSource(context, 0, imageList, 0);
                    }
                });

                row = new InfoRow(this.context, "营业执照注册号", enterpriseBase.businessCode, false);
                addRow(row);
                row = new InfoRow(this.context, "营业执照图片", null, true);
                addRow(row);
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        imageList.clear();
                        imageList.add(new ImageModel(1, enterprisePicture.businessCodeImg));
                        ImagePreviewActivity.launchWithSource(context, 0, imageList, 0);
                    }
                });
            } else {
                row = new InfoRow(this.context, "统一信用代码证编号", supplier.enterpriseBase.creditCode, false);
                addRow(row);
                row = new InfoRow(this.context, "统一信用代码证照片", null, true);
                addRowWithSpacing(row);
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        imageList.clear();
                        imageList.add(new ImageModel(1, enterprisePicture.creditCodeImg));
                        ImagePreviewActivity.launchWithSource(context, 0, imageList, 0);
                    }
                });
            }
        } else {
//            个人相关呈现操作
            final ApplicationDetail.Supplier.PersonalBase personalBase = supplier.personalBase;
            // When personalBase is null, no individual rows are added at all.
            if (personalBase != null) {
                InfoRow row = new InfoRow(getBaseContext(), "经营者姓名", personalBase.ownerName, false);
                addRow(row);
                row = new InfoRow(getBaseContext(), "经营者身份证正反面", null, true);
                addRowWithSpacing(row);
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        imageList.clear();
                        ImageModel image = new ImageModel(1, personalBase.ownerIdcardFrontImg);
                        imageList.add(image);
                        image = new ImageModel(2, personalBase.ownerIdcardBackImg);
                        imageList.add(image);
                        ImagePreviewActivity.launchWithSource(context, 0, imageList, 0);
                    }
                });
            }
            if (personalBase != null) {
            InfoRow row = new InfoRow(this.context, "注册号/统一社会信用代码", personalBase.businessCode, false);
            addRow(row);
            row = new InfoRow(this.context, "营业执照图片", null, true);
            addRowWithSpacing(row);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imageList.clear();
                    imageList.add(new ImageModel(1, personalBase.businessCodeImg));
                    ImagePreviewActivity.launchWithSource(context, 0, imageList, 0);
                }
            });
            }
        }

        //render operator model.

        final ApplicationDetail.Supplier.OperatorBase operatorBase = supplier.operatorBase;
        // When operatorBase is null, the name, department, title and phone rows are skipped. The
        // ID-card and authorization rows are still added, but their taps return early.
        if (operatorBase != null) {
            addRow(new InfoRow(getBaseContext(), "运营者姓名", operatorBase.name, false));
        }
        InfoRow row = new InfoRow(getBaseContext(), "运营者身份证正反面", null, true);
        addRow(row);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (operatorBase == null) return;
                imageList.clear();
                imageList.add(new ImageModel(1, operatorBase.idcardFrontImg));
                imageList.add(new ImageModel(2, operatorBase.idcardBackImg));
                ImagePreviewActivity.launchWithSource(context, 0, imageList, 0);
            }
        });
        if (operatorBase != null) {
        row = new InfoRow(getBaseContext(), "运营者部门", operatorBase.department, false);
        addRow(row);
        row = new InfoRow(getBaseContext(), "运营者职务", operatorBase.title, false);
        addRow(row);
        row = new InfoRow(getBaseContext(), "运营者电话", operatorBase.phone, false);
        addRow(row);
        // The phone row gets a click listener whose body is empty.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        }
        row = new InfoRow(getBaseContext(), "运营授权书", null, true);
        addRowWithSpacing(row);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (operatorBase == null) return;
                imageList.clear();
                imageList.add(new ImageModel(1, operatorBase.authImg));
                ImagePreviewActivity.launchWithSource(context, 0, imageList, 0);
            }
        });

        // supplierId is read when the row is tapped, not when it is built, so the value stored by
        // the latest response is used.
        row = new InfoRow(getBaseContext(), "审核历史", null, true);
        addRowWithSpacing(row);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ApplicationDetailActivity.this, AuditHistoryActivity.class);
                intent.putExtra("supplier_id", supplierId);
                ApplicationDetailActivity.this.startActivity(intent);
            }
        });

        //render actions
        if (actions == null || actions.size() == 0) {
            return;
        }
        // Actions combine: one response can show both the assign-reviewer link and the button box.
        // "pass" and "reject" each wire both buttons, so either action exposes both choices.
        // "reject" falls through to default, which only breaks.
        for (ApplicationDetail.Actions action : actions) {
            switch (action.action) {
                case "change-service-member":
                    vLine.setVisibility(View.VISIBLE);
                    tvdesignapprover.setVisibility(View.VISIBLE);
                    tvdesignapprover.setOnClickListener(this);
                    break;
                case "pass":
                    orderBtnbox.setVisibility(View.VISIBLE);
                    tvApplydetailAlow.setOnClickListener(this);
                    tvApplydetailNotallow.setOnClickListener(this);

                    break;

                case "change-risk-member":
                    vLine.setVisibility(View.VISIBLE);
                    tvdesignapprover.setVisibility(View.VISIBLE);
                    tvdesignapprover.setOnClickListener(this);
                    break;

                case "reject":
                    orderBtnbox.setVisibility(View.VISIBLE);
                    tvApplydetailNotallow.setOnClickListener(this);
                    tvApplydetailAlow.setOnClickListener(this);
                default:
                    break;
            }
        }
    }

    /**
     * Inflates the shared search menu but hides both its filter and search items, so no menu
     * actions appear here.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.index_search, menu);
        setTitleText("认证详情");
        MenuItem filterItem = menu.findItem(R.id.action_filter);
        filterItem.setVisible(false);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        searchItem.setVisible(false);

        return true;
    }

    /* 添加行数据 */
    private void addRow(InfoRow row) {
        row.setRowColor("#777777");
        layoutParams = (LinearLayout.LayoutParams) row.getLayoutParams();
        layoutParams.setMargins(0, TDevice.dpToPx(getBaseContext(), 1), 0, 0);
        row.setLayoutParams(layoutParams);
        menubox.addView(row);
    }

    /* 添加有间隔的行数据 */
    private void addRowWithSpacing(InfoRow row) {
        row.setRowColor("#777777");
        layoutParams = (LinearLayout.LayoutParams) row.getLayoutParams();
        layoutParams.setMargins(0, TDevice.dpToPx(getBaseContext(), 1), 0, TDevice.dpToPx(getBaseContext(), 3));
        row.setLayoutParams(layoutParams);
        menubox.addView(row);
    }

    /**
     * The annotation binds the three action views. The overlay arrives here through initViews, and
     * showDetail rewires the action views to this method as well.
     */
    @OnClick({R.id.tv_applydetail_alow, R.id.tv_applydetail_notallow_, R.id.tv_applydetail_designapprover_})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.empty_applicationdetail:
                loadDetail();
                break;
            case R.id.tv_applydetail_designapprover_:
                // The loading dialog shown here is dismissed by loadApprovers on every path,
                // including when no member list applies.
                showLoadingDialog("获取子账号...");
                loadApprovers();
                break;
            case R.id.tv_applydetail_alow:
                // Confirming a pass rebuilds approveParams. Partner fields are added only while
                // the status is 1; for any other status the request carries only the id and the
                // token.
                popup = new CommonPopup.Builder("确认通过？", 40, context)
                        .setLayoutHeight(150)
                        .setSureButton(View.VISIBLE, "确认", new RightButtonListen() {
                            @Override
                            public void onRightClick() {
                                approveParams.clear();
                                approveParams.put("id", verificationId);
                                approveParams.put("token", AppContext.getToken());
                                if (status == 1) {
                                    boolean isAgent = switchbtnSwitch.getSelectEd();

                                    approveParams.put("is_agent", isAgent ? 1 : 0);
                                    String limit = etLimit.getText().toString();
                                    // When the partner switch is on, the limit must be present and
                                    // greater than zero. For example, "0" shows a toast and
                                    // returns before dismiss, so the popup stays open for
                                    // correction.
                                    if (isAgent) {
                                        if (TextUtils.isEmpty(limit)) {
                                            AppContext.showToast("请填写配资金额上限");
                                            return;
                                        }
                                        if (!TextUtils.isEmpty(limit)) {
                                            double valueLimit = Double.valueOf(limit);
                                            if (valueLimit <= 0) {
                                                AppContext.showToast("配资金额上限必须大于0");
                                                return;
                                            }
                                        }
                                        // The trimmed text is sent unchanged; it is not converted
                                        // to the parsed number.
                                        approveParams.put("max_credit", etLimit.getText().toString().trim());
                                    }
                                }
                                submitDecision("/verification/pass", approveParams);
                                popup.dismiss();

                            }
                        })
                        .setCancelButton(View.VISIBLE, "取消", new LeftButtonListen() {
                            @Override
                            public void onLeftButtonClick() {
                                popup.dismiss();
                            }
                        })
                        .build();
                popup.show();
                break;
            case R.id.tv_applydetail_notallow_:
                // A new map is used for each reject attempt, so nothing from a previous attempt is
                // carried over.
                reasonParams = new HashMap<>();
                popup = new CommonPopup.Builder("请填写不通过原因", 40, context)
                        .setInput(View.VISIBLE, 150, "")
                        .setSureButton(View.VISIBLE, "确认", new RightButtonListen() {
                            @Override
                            public void onRightClick() {
                                // A blank or whitespace-only reason closes the popup and shows a
                                // toast, so the user has to tap reject again to re-enter it.
                                if (TextUtils.isEmpty(popup.getInputValue().trim())) {
                                    popup.dismiss();
                                    AppContext.showToast("请输入不通过原因");
                                    return;
                                } else {
                                    reasonParams.put("id", verificationId);
                                    reasonParams.put("reason", popup.getInputValue());
                                    reasonParams.put("token", AppContext.getToken());
                                    submitDecision("/verification/reject", reasonParams);
                                }
                                popup.dismiss();
                            }
                        })
                        .build();
                popup.show();
                break;
        }
    }

    private Map<String, Object> reasonParams;

    /**
     * Status 1 loads service-team members and status 3 loads risk managers. Any other status sends
     * no request. members is cleared first, so a stale list is never shown.
     */
    private void loadApprovers() {
        members.clear();
        String url = null;
        switch (status) {
            case 1:
                // 服务团队
                url = "/agent/member/service";
                break;
            case 3:
                // 风控团队
                url = "/agent/member/risk-manager";
                break;
        }
        Map params = new HashMap();
        params.put("token", AppContext.getToken());
        if (url == null || url.length() <= 0) {
            dismissLoading();
            return;
        }

        OkHttpClientManager.fetch(url, new RequestCallback<BaseResponse<MemberListResult>>() {
            @Override
            public void onSuccess(BaseResponse<MemberListResult> response) {
                dismissLoading();
                // Replaces the member list with the server's list. itemData and checkedStates are
                // rebuilt from it before the dialog opens, keeping all three lists aligned by
                // index.
                members = response.getResult().members;
                buildMemberItems();
                showApproverDialog();

            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                dismissLoading();
            }

        }, params);
    }

    /**
     * Posts the verification id, the chosen member id and the token. Unlike submitDecision, any
     * successful callback is treated as done, without checking the message, and the screen is
     * re-rendered from the returned detail.
     */
    private void changeApprover() {
        changeParams.put("id", verificationId);
        changeParams.put("new_user_id", newUserId);

        changeParams.put("token", AppContext.getToken());

        OkHttpClientManager.submit("/verification/change-member", new RequestCallback<BaseResponse<ApplicationDetail>>() {

            @Override
            public void onSuccess(BaseResponse<ApplicationDetail> response) {
                dismissLoading();
                ApplicationDetail result = response.getResult();
                AppContext.showToast("指定审核人成功！");
                sendRefreshListBroadcast();
                showDetail(result);
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);

                dismissLoading();
            }

        }, changeParams);
    }

    /**
     * One map per member, under the key "text" that the adapter binds to R.id.X_item_text. Its
     * index matches members and checkedStates.
     */
    private ArrayList<Map<String, Object>> itemData = new ArrayList<>();

    /**
     * Clears and refills itemData and checkedStates in step with members, so every entry starts
     * unchecked.
     */
    private void buildMemberItems() {
        int size = members.size();
        itemData.clear();
        checkedStates.clear();

        for (int i = 0; i < size; i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("text", members.get(i).name);
            itemData.add(map);
            checkedStates.add(false);
        }

    }


    private SimpleAdapter listAdapter;
    private List<Boolean> checkedStates = new ArrayList<>();

    /**
     * Builds a new list view and dialog on each call. The list is in multiple-choice mode, but
     * ItemOnClick keeps at most one member checked.
     */
    private void showApproverDialog() {

        LayoutInflater inflater = LayoutInflater.from(this);
        View v = inflater.inflate(R.layout.listview, null);

        ListView X_listview = (ListView) v.findViewById(R.id.X_listview);
        listAdapter = new SetSimpleAdapter(this, itemData, R.layout.listitem, new String[]{"text"}, new int[]{R.id.X_item_text});

        //绑定适配器
        X_listview.setAdapter(listAdapter);
        //关闭item焦点获取
        X_listview.setItemsCanFocus(false);
        //设置为多选模式ListView.CHOICE_MODE_MULTIPLE
        X_listview.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        //设置item监听器
        X_listview.setOnItemClickListener(new ItemOnClick());
        //创建对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请选择子账号");
        builder.setIcon(R.drawable.tab_my_selected);
        builder.setView(v);
        builder.setPositiveButton("确定", new DialogOnClick());
        builder.setNegativeButton("取消", new DialogOnClick());
        builder.create().show();

    }

    /**
     * Sets each row's checkbox from checkedStates before SimpleAdapter binds the member name. New
     * rows are inflated from R.layout.listitem.
     */
    class SetSimpleAdapter extends SimpleAdapter {

        public SetSimpleAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
            super(context, data, resource, from, to);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LinearLayout.inflate(getBaseContext(), R.layout.listitem, null);
            }
            CheckBox check = (CheckBox) convertView.findViewById(R.id.X_checkbox);
            // The two branches cover true and false, so the checkbox always matches the stored
            // state.
            if (checkedStates.get(position)) {
                check.setChecked(true);
            } else if (!checkedStates.get(position)) {
                check.setChecked(false);
            }
            return super.getView(position, convertView, parent);
        }

    }

    /**
     * A tap toggles the tapped row and unchecks all the others. For example, [false, true, false]
     * with row 1 tapped becomes all false, and tapping row 2 instead gives [false, false, true].
     */
    private class ItemOnClick implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            for (int i = 0; i < members.size(); i++) {
                checkedStates.set(i, (position == i) && !checkedStates.get(i));
            }
            listAdapter.notifyDataSetChanged();
        }

    }

    /**
     * The positive button takes the id of the checked member (the last one found, though at most
     * one is checked), shows loading and calls changeApprover. The negative button only closes the
     * dialog.
     */
    private class DialogOnClick implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    for (int j = 0; j < checkedStates.size(); j++) {
                        if (checkedStates.get(j) == true) {
                            newUserId = members.get(j).id;
                        }
                    }
                    Log.d("ApplicationDetailActivi", "onClick: " + newUserId);
                    showDefaultLoading();
                    changeApprover();
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Launch helper. It puts the id under "verification_id", the key that readIntentArgs reads.
     */
    public static void start(Context context, int verificationId) {
        Intent intent = new Intent(context, ApplicationDetailActivity.class);
        intent.putExtra("verification_id", verificationId);
        context.startActivity(intent);
    }


    /**
     * Assigned only by the editable branch of showDetail, before the touch listener that uses it
     * is installed.
     */
    private MyKeyBoardPopup keyboardPopup;
    private final int valueOne = 1;
    private final int valueTwo = valueOne;
    private final int valueZero = 0;

    /**
     * Layout resource for this screen, supplied through BaseActivity's getLayoutId hook.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_applicationdetail;
    }


}
