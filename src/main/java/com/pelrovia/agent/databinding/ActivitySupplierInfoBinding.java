/*
 * Binds a supplier profile to the supplier info screen from seven variables: a price string, an
 * enterprise switch, an audit flag, and enterprise, picture, personal and operator records. The
 * setters for the price, switch, audit flag and the enterprise, personal and operator records each
 * store the value, OR their own dirty bit, notify a property id and request a rebind. setVariable
 * routes the same ids to these setters. invalidateAll sets bit 0x80, which every group mask in
 * executeBindings includes. executeBindings first adds derived bits to a local copy of the flags,
 * based on the price and the enterprise switch. It then reads only the record fields those bits
 * select, and writes each view group whose mask matches.
 */
package com.pelrovia.agent.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrovia.agent.R;
import com.pelrovia.agent.model.SupplierInfo;
import com.pelrovia.agent.utils.Arith;
import com.pelrovia.agent.utils.StringUtils;

public class ActivitySupplierInfoBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rl_owner_id_card, 19);
        sViewsWithIds.put(R.id.rl_certificate_photo, 20);
        sViewsWithIds.put(R.id.rl_business_photo, 21);
        sViewsWithIds.put(R.id.rl_organization_photo, 22);
        sViewsWithIds.put(R.id.rl_operator_idcard_photo, 23);
    }
    // views
    @NonNull
    public final RelativeLayout rlBusinessPhoto;
    @NonNull
    public final RelativeLayout rlCertificatePhoto;
    @NonNull
    public final RelativeLayout rlOperatorIdcardPhoto;
    @NonNull
    public final RelativeLayout rlOrganizationPhoto;
    @NonNull
    public final RelativeLayout rlOwnerIdCard;
    @NonNull
    private final LinearLayout llTop;
    @NonNull
    private final LinearLayout llCreditCode;
    @NonNull
    private final LinearLayout llOperator;
    @NonNull
    private final LinearLayout llEnterpriseOnly;
    @NonNull
    public final TextView tvBusinessCode;
    @NonNull
    private final TextView tvCompanyName;
    @NonNull
    public final TextView tvCreditCode;
    @NonNull
    public final TextView tvOwnerName;
    @NonNull
    private final TextView tvIdCardLabel;
    @NonNull
    private final TextView tvIsEnterprise;
    @NonNull
    private final TextView tvName;
    @NonNull
    private final TextView tvNameLabel;
    @NonNull
    private final TextView tvDepartment;
    @NonNull
    private final TextView tvLegalLabel;
    @NonNull
    private final TextView tvOrganizationCode;
    @NonNull
    private final TextView tvPhone;
    @NonNull
    private final TextView tvPrice;
    @NonNull
    private final RelativeLayout rlIsEnterprise;
    @NonNull
    private final TextView tvTitle;
    // variables
    @Nullable
    private java.lang.String mPrice;
    /**
     * Drives the label texts, the enterprise-only section's visibility, and whether the names and
     * codes come from the enterprise record or the personal record.
     */
    @Nullable
    private boolean mEnterprise;
    /**
     * Only the value 1 counts as set; null unboxes to 0.
     */
    @Nullable
    private java.lang.Integer mAuditFlag;
    @Nullable
    private SupplierInfo.Supplier.EnterpriseBase mEnterpriseBase;
    @Nullable
    private SupplierInfo.Supplier.EnterprisePicture mEnterprisePicture;
    @Nullable
    private SupplierInfo.Supplier.PersonalBase mPersonalBase;
    @Nullable
    private SupplierInfo.Supplier.OperatorBase mOperatorBase;
    /**
     * Bits: 0x1 price, 0x2 enterprise switch, 0x4 audit flag, 0x8 enterprise record, 0x20 personal
     * record, 0x40 operator record, 0x80 full invalidate. Higher bits are added only to the local
     * copy inside executeBindings.
     */
    private long mDirtyFlags = -1L;

    public ActivitySupplierInfoBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // A 24-slot array: slots 0 to 18 are the root and the tagged bound views, and 19 to 23 are
        // the id-only photo rows listed in sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 24, includes, sViewsWithIds);
        this.rlBusinessPhoto = (RelativeLayout) bindings[21];
        this.rlCertificatePhoto = (RelativeLayout) bindings[20];
        this.rlOperatorIdcardPhoto = (RelativeLayout) bindings[23];
        this.rlOrganizationPhoto = (RelativeLayout) bindings[22];
        this.rlOwnerIdCard = (RelativeLayout) bindings[19];
        this.llTop = (LinearLayout) bindings[0];
        this.llTop.setTag(null);
        this.llCreditCode = (LinearLayout) bindings[11];
        this.llCreditCode.setTag(null);
        this.llOperator = (LinearLayout) bindings[9];
        this.llOperator.setTag(null);
        this.llEnterpriseOnly = (LinearLayout) bindings[13];
        this.llEnterpriseOnly.setTag(null);
        this.tvBusinessCode = (TextView) bindings[12];
        this.tvBusinessCode.setTag(null);
        this.tvCompanyName = (TextView) bindings[2];
        this.tvCompanyName.setTag(null);
        this.tvCreditCode = (TextView) bindings[10];
        this.tvCreditCode.setTag(null);
        this.tvOwnerName = (TextView) bindings[7];
        this.tvOwnerName.setTag(null);
        this.tvIdCardLabel = (TextView) bindings[8];
        this.tvIdCardLabel.setTag(null);
        this.tvIsEnterprise = (TextView) bindings[3];
        this.tvIsEnterprise.setTag(null);
        this.tvName = (TextView) bindings[15];
        this.tvName.setTag(null);
        this.tvNameLabel = (TextView) bindings[1];
        this.tvNameLabel.setTag(null);
        this.tvDepartment = (TextView) bindings[16];
        this.tvDepartment.setTag(null);
        this.tvLegalLabel = (TextView) bindings[6];
        this.tvLegalLabel.setTag(null);
        this.tvOrganizationCode = (TextView) bindings[14];
        this.tvOrganizationCode.setTag(null);
        this.tvPhone = (TextView) bindings[18];
        this.tvPhone.setTag(null);
        this.tvPrice = (TextView) bindings[5];
        this.tvPrice.setTag(null);
        this.rlIsEnterprise = (RelativeLayout) bindings[4];
        this.rlIsEnterprise.setTag(null);
        this.tvTitle = (TextView) bindings[17];
        this.tvTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 128 is 0x80, which appears in every group mask (0x81, 0x82, 0x84, 0x88, 0xaa, 0xc0),
            // so the next pass rebuilds every view group.
            mDirtyFlags = 128L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void setPrice(@Nullable java.lang.String Price) {
        this.mPrice = Price;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies with id 15, the same id setVariable maps to setPrice.
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    public void setEnterprise(boolean Enterprise) {
        this.mEnterprise = Enterprise;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }

    public void setAuditFlag(@Nullable java.lang.Integer AuditFlag) {
        this.mAuditFlag = AuditFlag;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    public void setEnterpriseBase(@Nullable SupplierInfo.Supplier.EnterpriseBase EnterpriseBase) {
        this.mEnterpriseBase = EnterpriseBase;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    public void setEnterprisePicture(@Nullable SupplierInfo.Supplier.EnterprisePicture EnterprisePicture) {
        this.mEnterprisePicture = EnterprisePicture;
    }

    public void setPersonalBase(@Nullable SupplierInfo.Supplier.PersonalBase PersonalBase) {
        this.mPersonalBase = PersonalBase;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    public void setOperatorBase(@Nullable SupplierInfo.Supplier.OperatorBase OperatorBase) {
        this.mOperatorBase = OperatorBase;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Maps the seven variable ids to their setters and returns true for them, false for any other
     * id. A wrong object type throws ClassCastException. For id 30, safeUnbox turns a null Boolean
     * into false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        switch (variableId) {
            case 5:
                setEnterpriseBase((SupplierInfo.Supplier.EnterpriseBase) variable);
                return true;
            case 6:
                setEnterprisePicture((SupplierInfo.Supplier.EnterprisePicture) variable);
                return true;
            case 10:
                setAuditFlag((Integer) variable);
                return true;
            case 15:
                setPrice((String) variable);
                return true;
            case 17:
                setOperatorBase((SupplierInfo.Supplier.OperatorBase) variable);
                return true;
            case 22:
                setPersonalBase((SupplierInfo.Supplier.PersonalBase) variable);
                return true;
            case 30:
                setEnterprise(safeUnbox((Boolean) variable));
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        // The snapshot and clear happen under the lock, so setter calls made while the views are
        // written mark a new pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        final java.lang.String price = this.mPrice;
        final boolean enterprise = this.mEnterprise;
        final java.lang.Integer auditFlag = this.mAuditFlag;
        final SupplierInfo.Supplier.EnterpriseBase enterpriseBase = this.mEnterpriseBase;
        final SupplierInfo.Supplier.PersonalBase personalBase = this.mPersonalBase;
        final SupplierInfo.Supplier.OperatorBase operatorBase = this.mOperatorBase;

        // price
        boolean hasPrice = false;
        // When the price or a full invalidate is dirty, one of two derived bits is added: 0x800000
        // enables the formatting step below, 0x400000 the placeholder. For example, a price of ""
        // is empty, so formatting is skipped and "--" is shown.
        if ((dirtyFlags & 0x81L) != 0) {
            hasPrice = !TextUtils.isEmpty(price);
            if ((dirtyFlags & 0x81L) != 0) {
                if (hasPrice) {
                    dirtyFlags |= 0x800000L;
                } else {
                    dirtyFlags |= 0x400000L;
                }
            }
        }

        // enterprise labels
        java.lang.String nameLabel = null;
        java.lang.String idCardLabel = null;
        java.lang.String legalLabel = null;
        int enterpriseOnlyVisibility = 0;
        if ((dirtyFlags & 0xaaL) != 0) {
            if ((dirtyFlags & 0x82L) != 0) {
                if (enterprise) {
                    dirtyFlags |= 0x200L | 0x800L | 0x80000000L | 8589934592L;
                } else {
                    dirtyFlags |= 0x100L | 0x400L | 0x40000000L | 4294967296L;
                }
            }
            // Mask 0xaa covers the switch, both records and invalidate. It selects which record to
            // read: for an enterprise, 0x80000, 0x8000000 and 0x20000000 enable reading the
            // enterprise record's owner name, name and business code; otherwise 0x40000, 0x4000000
            // and 0x10000000 enable the personal record's fields.
            if ((dirtyFlags & 0xaaL) != 0) {
                if (enterprise) {
                    dirtyFlags |= 0x80000L | 0x8000000L | 0x20000000L;
                } else {
                    dirtyFlags |= 0x40000L | 0x4000000L | 0x10000000L;
                }
            }
            // The labels depend only on the switch. For example, enterprise false gives 个体工商户名称,
            // 经营者身份证正反面 and 经营者姓名, and hides the enterprise-only section.
            if ((dirtyFlags & 0x82L) != 0) {
                nameLabel = enterprise ? "企业名称" : "个体工商户名称";
                enterpriseOnlyVisibility = enterprise ? View.VISIBLE : View.GONE;
                idCardLabel = enterprise ? "法人身份证正反面" : "经营者身份证正反面";
                legalLabel = enterprise ? "企业法人" : "经营者姓名";
            }
        }

        // audit flag
        java.lang.String isEnterpriseText = null;
        int isEnterpriseVisibility = 0;
        if ((dirtyFlags & 0x84L) != 0) {
            // safeUnbox maps a null flag to 0, so only exactly 1 gives "是" and a visible row; null
            // or any other value gives "不是" and GONE.
            boolean auditFlagIsOne = safeUnbox(auditFlag) == 1;
            if ((dirtyFlags & 0x84L) != 0) {
                if (auditFlagIsOne) {
                    dirtyFlags |= 0x2000L | 32768L;
                } else {
                    dirtyFlags |= 0x1000L | 16384L;
                }
            }
            isEnterpriseText = auditFlagIsOne ? "是" : "不是";
            isEnterpriseVisibility = auditFlagIsOne ? View.VISIBLE : View.GONE;
        }

        // enterprise base
        boolean creditCodeEmpty = false;
        java.lang.String creditCode = null;
        java.lang.String organizationCode = null;
        int creditCodeVisibility = 0;
        int businessCodeVisibility = 0;
        if ((dirtyFlags & 0x88L) != 0) {
            int certificateType;
            // With no enterprise record, certificateType is 0 and both codes stay null, so the
            // business-code visibility becomes VISIBLE and the credit-code visibility GONE.
            if (enterpriseBase != null) {
                creditCode = enterpriseBase.creditCode;
                certificateType = enterpriseBase.certificateType;
                organizationCode = enterpriseBase.organizationCode;
            } else {
                certificateType = 0;
            }
            creditCodeEmpty = StringUtils.isEmpty(creditCode);
            // certificate type 2 shows the credit code instead of the business code
            boolean creditCodeCertificate = certificateType == 2;
            if ((dirtyFlags & 0x88L) != 0) {
                dirtyFlags |= creditCodeEmpty ? 33554432L : 16777216L;
            }
            if ((dirtyFlags & 0x88L) != 0) {
                if (creditCodeCertificate) {
                    dirtyFlags |= 0x20000L | 2097152L;
                } else {
                    dirtyFlags |= 0x10000L | 1048576L;
                }
            }
            // Type 2 gives GONE for business code and VISIBLE for credit code; any other type, 0
            // included, gives the reverse.
            businessCodeVisibility = creditCodeCertificate ? View.GONE : View.VISIBLE;
            creditCodeVisibility = creditCodeCertificate ? View.VISIBLE : View.GONE;
        }

        // operator base
        java.lang.String operatorName = null;
        java.lang.String department = null;
        java.lang.String title = null;
        java.lang.String phone = null;
        // With no operator record, all four values stay null and the operator views are written
        // with null.
        if ((dirtyFlags & 0xc0L) != 0 && operatorBase != null) {
            phone = operatorBase.phone;
            operatorName = operatorBase.name;
            department = operatorBase.department;
            title = operatorBase.title;
        }

        java.lang.String formattedPrice = null;
        // Runs only when the price stage set 0x800000, that is, when the price was non-empty on
        // this pass. The price passes through Arith.ensureTwoDecimals, then
        // StringUtils.formatMoney, and 元 is appended.
        if ((dirtyFlags & 0x800000L) != 0) {
            formattedPrice = StringUtils.formatMoney(Arith.ensureTwoDecimals(price)) + "元";
        }

        java.lang.String enterpriseOwnerName = null;
        java.lang.String enterpriseName = null;
        java.lang.String enterpriseBusinessCode = null;
        // Reads only the enterprise fields whose bits the 0xaa stage set. When the switch is
        // false, or the record is null, these three values stay null.
        if ((dirtyFlags & 0x28080000L) != 0) {
            if ((dirtyFlags & 0x80000L) != 0 && enterpriseBase != null) {
                enterpriseOwnerName = enterpriseBase.ownerName;
            }
            if ((dirtyFlags & 0x8000000L) != 0 && enterpriseBase != null) {
                enterpriseName = enterpriseBase.name;
            }
            if ((dirtyFlags & 0x20000000L) != 0 && enterpriseBase != null) {
                enterpriseBusinessCode = enterpriseBase.businessCode;
            }
        }

        java.lang.String personalOwnerName = null;
        java.lang.String personalName = null;
        java.lang.String personalBusinessCode = null;
        // Mirrors the enterprise reads: personal fields are read only when the switch is false and
        // the record is present.
        if ((dirtyFlags & 0x14040000L) != 0) {
            if ((dirtyFlags & 0x4000000L) != 0 && personalBase != null) {
                personalName = personalBase.name;
            }
            if ((dirtyFlags & 0x10000000L) != 0 && personalBase != null) {
                personalBusinessCode = personalBase.businessCode;
            }
            if ((dirtyFlags & 0x40000L) != 0 && personalBase != null) {
                personalOwnerName = personalBase.ownerName;
            }
        }

        java.lang.String creditCodeText = null;
        if ((dirtyFlags & 0x88L) != 0) {
            // Shows the "- - -" placeholder when StringUtils.isEmpty reports the credit code
            // empty, otherwise the code itself.
            creditCodeText = creditCodeEmpty ? "- - -" : creditCode;
        }

        java.lang.String companyName = null;
        java.lang.String businessCode = null;
        java.lang.String ownerName = null;
        if ((dirtyFlags & 0xaaL) != 0) {
            // Picks per the switch. For example, with enterprise true, an enterprise name of "A"
            // and a personal name of "B", the company name is "A".
            ownerName = enterprise ? enterpriseOwnerName : personalOwnerName;
            companyName = !enterprise ? personalName : enterpriseName;
            businessCode = enterprise ? enterpriseBusinessCode : personalBusinessCode;
        }

        java.lang.String priceText = null;
        if ((dirtyFlags & 0x81L) != 0) {
            // An empty price never reaches the formatter; its text is "--".
            priceText = hasPrice ? formattedPrice : "--";
        }
        // batch finished
        if ((dirtyFlags & 0x82L) != 0) {
            TextViewBindingAdapter.setText(this.tvNameLabel, nameLabel);
            this.llEnterpriseOnly.setVisibility(enterpriseOnlyVisibility);
            TextViewBindingAdapter.setText(this.tvLegalLabel, legalLabel);
            TextViewBindingAdapter.setText(this.tvIdCardLabel, idCardLabel);
        }
        if ((dirtyFlags & 0x88L) != 0) {
            this.llCreditCode.setVisibility(businessCodeVisibility);
            TextViewBindingAdapter.setText(this.tvOrganizationCode, organizationCode);
            this.llOperator.setVisibility(creditCodeVisibility);
            TextViewBindingAdapter.setText(this.tvCreditCode, creditCodeText);
        }
        if ((dirtyFlags & 0xc0L) != 0) {
            TextViewBindingAdapter.setText(this.tvName, operatorName);
            TextViewBindingAdapter.setText(this.tvDepartment, department);
            TextViewBindingAdapter.setText(this.tvTitle, title);
            TextViewBindingAdapter.setText(this.tvPhone, phone);
        }
        if ((dirtyFlags & 0xaaL) != 0) {
            TextViewBindingAdapter.setText(this.tvCompanyName, companyName);
            TextViewBindingAdapter.setText(this.tvBusinessCode, businessCode);
            TextViewBindingAdapter.setText(this.tvOwnerName, ownerName);
        }
        if ((dirtyFlags & 0x84L) != 0) {
            TextViewBindingAdapter.setText(this.tvIsEnterprise, isEnterpriseText);
            this.rlIsEnterprise.setVisibility(isEnterpriseVisibility);
        }
        // The price view is written only when the price or a full invalidate is dirty, using
        // either the formatted amount or "--".
        if ((dirtyFlags & 0x81L) != 0) {
            TextViewBindingAdapter.setText(this.tvPrice, priceText);
        }
    }

    @NonNull
    public static ActivitySupplierInfoBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view that was not inflated from this layout fails here with a RuntimeException that
        // reports its tag.
        if (!"layout/activity_supplier_info_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivitySupplierInfoBinding(bindingComponent, view);
    }
}
