/*
 * Binds a Member to a member list row: name, mobile, department, title, status and role texts,
 * plus visibility rules for the department, the title, the service badge and the service tag.
 * setMember sets bit 0x2 and requests a rebind, and invalidateAll sets bit 0x4. executeBindings
 * takes and clears the bits and, when either is set, rewrites all bound views together from the
 * member. The avatar and the delete and edit buttons are located by id and receive no values in
 * this class.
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
import android.widget.TextView;

import com.pelrovia.agent.R;
import com.pelrovia.agent.activity.member.MemberManagerActivity;
import com.pelrovia.agent.model.member.Member;

import de.hdodenhof.circleimageview.CircleImageView;

public class ItemListMemberBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    public final CircleImageView avatar;
    @Nullable
    private MemberManagerActivity activity;
    @NonNull
    public final TextView deleteButton;
    @NonNull
    public final TextView departmentView;
    @NonNull
    public final TextView editButton;
    @Nullable
    private Member member;
    // bit flags of the bindings that still have to be executed
    private long dirtyFlags = -1L;
    @NonNull
    public final TextView mobileView;
    @NonNull
    public final TextView nameView;
    @NonNull
    private final LinearLayout root;
    @NonNull
    public final TextView rolesView;
    @NonNull
    public final TextView serviceBadge;
    @NonNull
    public final TextView serviceTag;
    @NonNull
    public final TextView statusView;
    @NonNull
    public final TextView titleView;

    static {
        // These three views carry no binding tag, so they are mapped by id into slots 9 to 11;
        // slots 0 to 8 come from layout tags.
        sViewsWithIds.put(R.id.iv_avatar, 9);
        sViewsWithIds.put(R.id.tv_delete_btn, 10);
        sViewsWithIds.put(R.id.tv_edit_btn, 11);
    }

    public ItemListMemberBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.avatar = (CircleImageView) bindings[9];
        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);
        this.serviceBadge = (TextView) bindings[8];
        this.serviceBadge.setTag(null);
        this.deleteButton = (TextView) bindings[10];
        this.editButton = (TextView) bindings[11];
        this.departmentView = (TextView) bindings[3];
        this.departmentView.setTag(null);
        this.statusView = (TextView) bindings[6];
        this.statusView.setTag(null);
        this.rolesView = (TextView) bindings[5];
        this.rolesView.setTag(null);
        this.titleView = (TextView) bindings[4];
        this.titleView.setTag(null);
        this.serviceTag = (TextView) bindings[7];
        this.serviceTag.setTag(null);
        this.nameView = (TextView) bindings[1];
        this.nameView.setTag(null);
        this.mobileView = (TextView) bindings[2];
        this.mobileView.setTag(null);
        super.setRootTag(root);
        // invalidateAll replaces the initial -1 with the full-refresh bit, so the first pass
        // writes every view even with no member set.
        invalidateAll();
    }

    @NonNull
    public static ItemListMemberBinding bind(@NonNull final View view, @Nullable final DataBindingComponent bindingComponent) {
        if (!"layout/item_list_member_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemListMemberBinding(bindingComponent, view);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x4 forces a full pass and bit 0x2 marks a new member; executeBindings tests
            // both with mask 0x6.
            this.dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            {
                return this.dirtyFlags != 0;
            }
        }
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // Zero observable slots were requested, so no field change can arrive.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        switch (variableId) {
            // Variable id 16 is the member; other ids return false.
            case 16:
                setMember((Member) variable);
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        int canServiceBoolIsServiceViewVISIBLEViewGONE;
        int BoolDepartmentViewGONEViewVISIBLE;
        String memberRolesLabel;
        int serviceTagViewVISIBLEViewGONE;
        String memberDepartment;
        String memberMobile = null;
        String memberName;
        String memberStatusLabel;
        String memberTitle;
        int titleViewVISIBLEViewGONE;
        synchronized (this) {
            // Copying and zeroing the flags under the lock lets a setMember that arrives during
            // this pass schedule another pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        final Member member = this.member;
        if ((dirtyFlags & 0x6L) != 0x0L) {
            int memberCanService;
            int memberIsService;
            // A null member leaves every text null (mobile keeps its initial null) and both flags
            // 0, and canService 0 then hides the badge.
            if (member != null) {
                memberRolesLabel = member.rolesLabel;
                memberCanService = member.canService;
                memberDepartment = member.department;
                memberIsService = member.isService;
                memberMobile = member.mobile;
                memberName = member.name;
                memberStatusLabel = member.statusLabel;
                memberTitle = member.title;
            }
            else {
                memberCanService = 0;
                memberDepartment = null;
                memberIsService = 0;
                memberTitle = null;
                memberStatusLabel = null;
                memberRolesLabel = null;
                memberName = null;
            }
            // canService is tested against 0 and isService against 1, so a canService of 2 still
            // counts as able and an isService of 2 counts as not serving.
            final boolean cannotService = memberCanService == 0;
            // TextUtils.isEmpty is true for both null and the empty string, so a missing
            // department or title hides its view with GONE instead of leaving an empty gap.
            final boolean textUtilsIsEmptyMemberDepartment = TextUtils.isEmpty(memberDepartment);
            final boolean isService = memberIsService == 1;
            final boolean textUtilsIsEmptyMemberTitle = TextUtils.isEmpty(memberTitle);
            if ((dirtyFlags & 0x6L) != 0x0L) {
                if (textUtilsIsEmptyMemberDepartment) {
                    dirtyFlags |= 0x10L;
                }
                else {
                    dirtyFlags |= 0x8L;
                }
            }
            if ((dirtyFlags & 0x6L) != 0x0L) {
                if (isService) {
                    dirtyFlags |= 0x40L;
                }
                else {
                    dirtyFlags |= 0x20L;
                }
            }
            if ((dirtyFlags & 0x6L) != 0x0L) {
                if (textUtilsIsEmptyMemberTitle) {
                    dirtyFlags |= 0x100L;
                }
                else {
                    dirtyFlags |= 0x80L;
                }
            }
            // the badge is hidden for members that cannot serve or already serve
            final boolean hideServiceBadge = cannotService | isService;
            titleViewVISIBLEViewGONE = (textUtilsIsEmptyMemberTitle ? View.GONE : View.VISIBLE);
            BoolDepartmentViewGONEViewVISIBLE = (textUtilsIsEmptyMemberDepartment ? View.GONE : View.VISIBLE);
            if ((dirtyFlags & 0x6L) != 0x0L) {
                if (hideServiceBadge) {
                    dirtyFlags |= 0x400L;
                }
                else {
                    dirtyFlags |= 0x200L;
                }
            }
            // Example: canService 1 with isService 0 shows the badge and hides the tag; isService
            // 1 hides the badge and shows the tag; canService 0 with isService 0 hides both.
            canServiceBoolIsServiceViewVISIBLEViewGONE = (hideServiceBadge ? View.GONE : View.VISIBLE);
            serviceTagViewVISIBLEViewGONE = (isService ? View.VISIBLE : View.GONE);
        }
        else {
            canServiceBoolIsServiceViewVISIBLEViewGONE = 0;
            memberDepartment = null;
            BoolDepartmentViewGONEViewVISIBLE = 0;
            memberStatusLabel = null;
            memberRolesLabel = null;
            memberTitle = null;
            titleViewVISIBLEViewGONE = 0;
            serviceTagViewVISIBLEViewGONE = 0;
            memberName = null;
        }
        // All ten view updates share this one mask, so any member change rewrites every field of
        // the row.
        if ((dirtyFlags & 0x6L) != 0x0L) {
            this.serviceBadge.setVisibility(canServiceBoolIsServiceViewVISIBLEViewGONE);
            TextViewBindingAdapter.setText(this.departmentView, memberDepartment);
            this.departmentView.setVisibility(BoolDepartmentViewGONEViewVISIBLE);
            TextViewBindingAdapter.setText(this.statusView, memberStatusLabel);
            TextViewBindingAdapter.setText(this.rolesView, memberRolesLabel);
            TextViewBindingAdapter.setText(this.titleView, memberTitle);
            this.titleView.setVisibility(titleViewVISIBLEViewGONE);
            this.serviceTag.setVisibility(serviceTagViewVISIBLEViewGONE);
            TextViewBindingAdapter.setText(this.nameView, memberName);
            TextViewBindingAdapter.setText(this.mobileView, memberMobile);
        }
    }

    /**
     * Only stores the activity; no dirty bit is set and no rebind is requested.
     */
    public void setActivity(@Nullable final MemberManagerActivity activity) {
        this.activity = activity;
    }

    /**
     * notifyPropertyChanged(16) reports the same id that setVariable maps to the member.
     */
    public void setMember(@Nullable final Member member) {
        this.member = member;
        synchronized (this) {
            this.dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }
}
