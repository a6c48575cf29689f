/*
 * Shows one supplier's details. bindViews hides the root view, reads "supplier_id" from the intent
 * and posts it with the token to "/supplier/get-detail". onResponse stores the result in supplier,
 * pushes its parts into the data binding, shows the root and only then attaches the photo-row
 * click listeners. Those listeners read supplier and refill the shared imageUrls list before
 * opening ImagePreviewActivity. So taps can never reach a null supplier, because the rows have no
 * listeners until a response has arrived.
 */
package com.pelrovia.agent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.pelrovia.agent.AppContext;
import com.pelrovia.agent.R;
import com.pelrovia.agent.base.BaseDataBindingActivity;
import com.pelrovia.agent.databinding.ActivitySupplierInfoBinding;
import com.pelrovia.agent.model.SupplierInfo;
import com.pelrovia.agent.model.response.BaseResponse;
import com.pelrovia.agent.utils.http.OkHttpClientManager;
import com.pelrovia.agent.utils.http.RequestCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class SupplierInfoActivity extends BaseDataBindingActivity {
    /**
     * Filled in by SupplierInfoActivity_ViewBinding. Each row opens a preview of the photos that
     * belong to it.
     */
    @BindView(R.id.rl_owner_id_card) RelativeLayout rlOwnerIdCard;
    @BindView(R.id.rl_certificate_photo) RelativeLayout rlCertificatePhoto;
    @BindView(R.id.rl_business_photo) RelativeLayout rlBusinessPhoto;
    @BindView(R.id.rl_organization_photo) RelativeLayout rlOrganizationPhoto;
    @BindView(R.id.rl_operator_idcard_photo) RelativeLayout rlOperatorIdcardPhoto;

    private ActivitySupplierInfoBinding supplierBinding;
    /**
     * Stays 0 when the intent has no "supplier_id" extra, and that 0 is posted as it is.
     */
    private int supplierId;
    /**
     * Null until the detail response arrives. The click listeners dereference it, which is why
     * initClickListeners is called from onResponse.
     */
    private SupplierInfo supplier;
    /**
     * One list shared by all five listeners. Each tap clears it and refills it before handing it
     * to previewImages.
     */
    private List<String> imageUrls;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_supplier_info;
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        super.bindViews(savedInstanceState);
        setTitleText("商户信息");
        // The cast assumes the base class inflated the binding from activity_supplier_info.
        supplierBinding = (ActivitySupplierInfoBinding) binding;
        // Hidden so empty bindings are not shown. Only the success path in loadDetail makes the
        // root visible again.
        supplierBinding.getRoot().setVisibility(View.INVISIBLE);
        // readIntent must run before loadDetail so that supplierId is set when it is put into the
        // request params.
        readIntent(getIntent());
        loadDetail();
    }


    private void initClickListeners() {
        imageUrls = new ArrayList<>();
        rlOwnerIdCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageUrls.clear();
                // The same test sets the binding's enterprise flag. With type 1 the owner ID card
                // images come from enterprisePicture; any other type reads them from personalBase.
                if (supplier.supplier.type == 1) {
                    imageUrls.add(supplier.supplier.enterprisePicture.ownerIdcardFrontImg);
                    imageUrls.add(supplier.supplier.enterprisePicture.ownerIdcardBackImg);
                } else {
                    imageUrls.add(supplier.supplier.personalBase.ownerIdcardFrontImg);
                    imageUrls.add(supplier.supplier.personalBase.ownerIdcardBackImg);
                }

                previewImages(imageUrls);
            }
        });

        rlCertificatePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageUrls.clear();
                imageUrls.add(supplier.supplier.enterprisePicture.creditCodeImg);

                previewImages(imageUrls);
            }
        });

        rlBusinessPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageUrls.clear();
                if (supplier.supplier.type == 1) {
                    imageUrls.add(supplier.supplier.enterprisePicture.businessCodeImg);
                } else {
                    imageUrls.add(supplier.supplier.personalBase.businessCodeImg);
                }

                previewImages(imageUrls);
            }
        });

        rlOrganizationPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageUrls.clear();
                imageUrls.add(supplier.supplier.enterprisePicture.organizationCodeImg);

                previewImages(imageUrls);
            }
        });

        rlOperatorIdcardPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageUrls.clear();
                // Operator images come from operatorBase whatever the supplier type is.
                imageUrls.add(supplier.supplier.operatorBase.idcardFrontImg);
                imageUrls.add(supplier.supplier.operatorBase.idcardBackImg);

                previewImages(imageUrls);
            }
        });
    }

    private void previewImages(List<String> imageUrls) {
        // The preview opens at index 0, so where two URLs were added the front image shows first.
        ImagePreviewActivity.launchWithPaths(this, 0, imageUrls);
    }


    private void readIntent(Intent intent) {
        // Without the extra, supplierId keeps its current value. The default 0 applies only when
        // the key is present but holds no int.
        if(intent.hasExtra("supplier_id")){
            supplierId = intent.getIntExtra("supplier_id", 0);
        }
    }

    private void loadDetail(){
        Map<String, Object> params = new HashMap<>();

        params.put("token",AppContext.getToken());
        params.put("supplier_id", supplierId);

        setVisible(true);
        showLoading();

        // onError only logs and dismisses the loading indicator, so the root stays invisible and
        // no row listeners are set.
        OkHttpClientManager.postAsync("/supplier/get-detail", new RequestCallback<BaseResponse<SupplierInfo>>() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
                dismissLoading();
            }

            @Override
            public void onResponse(BaseResponse<SupplierInfo> response) {
                supplier = response.result;
                // Each binding variable below is taken from the nested supplier object. The
                // enterprise flag is true exactly when type == 1.
                supplierBinding.setEnterprise(supplier.supplier.type == 1);
                supplierBinding.setEnterpriseBase(supplier.supplier.enterpriseBase);
                supplierBinding.setAuditFlag(supplier.supplier.isAgent);
                supplierBinding.setPrice(supplier.supplier.maxCredIt);
                supplierBinding.setEnterprisePicture(supplier.supplier.enterprisePicture);
                supplierBinding.setPersonalBase(supplier.supplier.personalBase);
                supplierBinding.setOperatorBase(supplier.supplier.operatorBase);
                supplierBinding.getRoot().setVisibility(View.VISIBLE);

                // Runs after supplier is assigned so taps can read it. A later response would
                // create a new imageUrls list and replace the listeners.
                initClickListeners();
                dismissLoading();
            }
        },params);
    }


}
