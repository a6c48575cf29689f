/*
 * Pairs the control-center screen's two sides: the view interface receives results, and the model
 * interface starts the requests; CtrlCenterIml implements the model and reports back through the
 * view.
 */
package com.pelrovia.agent.fragment.me;

import com.pelrovia.agent.model.User;
import com.pelrovia.agent.model.account.UserAccessBean;
import com.pelrovia.agent.model.agent.profile.BriefProfileBean;
import com.pelrovia.agent.model.config.common.Parameters;
import com.pelrovia.agent.model.member.BusinessCompanyBean;

public class CtrlCenterContract {
    public interface CtrlCenterView {
        void showProfile(User body);
        void showCustomerService(Parameters body);
        void showBriefProfile(BriefProfileBean body);
        void showUserAccess(UserAccessBean body);
        void showBusinessCompanies(BusinessCompanyBean body);
        void showAgentList(BusinessCompanyBean body);
        void onAgentSwitched(BusinessCompanyBean.Agents body);
        void onProfileUpdateFailed();
        void onLogoutDone();
        void showInviteHint();
    }

    public interface CtrlCenterModel {
        void fetchProfile();
        void fetchCustomerService();
        void fetchBriefProfile();
        void fetchUserAccess();
        /**
         * In CtrlCenterIml, type 1 delivers the result to showBusinessCompanies and type 2 to
         * showAgentList.
         */
        void fetchBusinessCompanies(int type);
        void switchBusinessCompany(BusinessCompanyBean.Agents agents);
        void uploadAvatar(User user, String imagePath);
        void logout();
        void checkInvites();
    }
}
