/*
 * Implements the control-center model by sending requests and forwarding each result to the
 * CtrlCenterView given to the constructor. Most fetch methods call RequestUtil or CommonRequest
 * and call one view method only when the body and its result are non-null; errors are logged.
 * logout and switchBusinessCompany use requestAndSubscribe instead. Changing the avatar takes two
 * steps: uploadAvatar sends the image through OkHttpClientManager, and modifyPersonalProfile then
 * saves the returned URL together with the user's other profile fields.
 */
package com.pelrovia.agent.fragment.me;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.pelrovia.agent.AppContext;
import com.pelrovia.agent.api.ApiPath;
import com.pelrovia.agent.api.CommonRequest;
import com.pelrovia.agent.framework.base.NewBaseResponse;
import com.pelrovia.agent.framework.http.RequestUtil;
import com.pelrovia.agent.framework.interfaces.IResponse;
import com.pelrovia.agent.model.User;
import com.pelrovia.agent.model.account.UserAccessBean;
import com.pelrovia.agent.model.agent.profile.BriefProfileBean;
import com.pelrovia.agent.model.config.common.Parameters;
import com.pelrovia.agent.model.member.BusinessCompanyBean;
import com.pelrovia.agent.model.member.CheckInviteBean;
import com.pelrovia.agent.model.response.BaseResponse;
import com.pelrovia.agent.model.upload.Image;
import com.pelrovia.agent.utils.http.OkHttpClientManager;
import com.pelrovia.agent.utils.http.RequestCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class CtrlCenterIml implements CtrlCenterContract.CtrlCenterModel {

    /**
     * The token is read once, when the instance is created, and this same map is sent by
     * fetchProfile, fetchUserAccess, logout and fetchBusinessCompanies.
     */
    private Map<String, Object> tokenParams = new HashMap<String, Object>() {{
        put("token", AppContext.getToken());
    }};

    private CtrlCenterContract.CtrlCenterView view;

    /**
     * Only the view is kept; every callback in this class reports to it.
     */
    public CtrlCenterIml(Context context, CtrlCenterContract.CtrlCenterView view) {
        this.view = view;
    }

    @Override
    public void fetchCustomerService() {
        // This request is sent with an empty map and carries no token.
        Map<String, Object> params = new HashMap<>();
        RequestUtil.request(ApiPath.parametersPath, params, new IResponse<NewBaseResponse<Parameters>>() {
            @Override
            public void onSuccess(NewBaseResponse<Parameters> body) {
                // A null body or result calls no view method, so nothing is shown.
                if (body != null && body.getResult() != null) {
                    view.showCustomerService(body.getResult());
                }
            }
            @Override
            public void onError(Throwable e) {
                Log.e("CtrlCenterIml", "fetch CustomerService onError: " + e.toString());
            }
        });
    }

    @Override
    public void fetchProfile() {
        RequestUtil.request("account/get-profile", tokenParams, new IResponse<NewBaseResponse<User>>() {
            @Override
            public void onSuccess(NewBaseResponse<User> body) {
                if (body != null && body.getResult() != null) {
                    view.showProfile(body.getResult());
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.e("CtrlCenterIml", "fetch profile onError: " + e.toString());
            }
        });
    }

    @Override
    public void fetchBriefProfile() {
        CommonRequest.getMineBrief(new IResponse<NewBaseResponse<BriefProfileBean>>() {
            @Override
            public void onSuccess(NewBaseResponse<BriefProfileBean> body) {
                if (body != null && body.getResult() != null) {
                    view.showBriefProfile(body.getResult());
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.e("CtrlCenterIml", "fetch briefProfile onError: " + e.toString());
            }
        });
    }

    @Override
    public void fetchUserAccess() {
        RequestUtil.request("config/tab/me/get-menus", tokenParams, new IResponse<NewBaseResponse<UserAccessBean>>() {
            @Override
            public void onSuccess(NewBaseResponse<UserAccessBean> body) {
                if (body != null && body.getResult() != null) {
                    view.showUserAccess(body.getResult());
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.e("CtrlCenterIml", "fetch userAccess onError: " + e.toString());
            }
        });

    }

    @Override
    public void logout() {
        // onLogoutDone runs on both success and error, so the view finishes logging out whatever
        // the server answers.
        RequestUtil.requestAndSubscribe("account/logout", tokenParams, new IResponse<NewBaseResponse<BusinessCompanyBean>>() {
            @Override
            public void onSuccess(NewBaseResponse<BusinessCompanyBean> body) {
                view.onLogoutDone();
            }

            @Override
            public void onError(Throwable e) {
                view.onLogoutDone();
                Log.e("CtrlCenterIml", "fetch BusinessCompany onError: " + e.toString());
            }
        });
    }

    @Override
    public void fetchBusinessCompanies(final int type) {
        // The same agent-list request serves two view callbacks chosen by type; any type other
        // than 1 or 2 delivers nothing.
        RequestUtil.request("account/get-agent-list", tokenParams, new IResponse<NewBaseResponse<BusinessCompanyBean>>() {
            @Override
            public void onSuccess(NewBaseResponse<BusinessCompanyBean> body) {
                if (body != null && body.getResult() != null) {

                    if (type == 1) {
                        view.showBusinessCompanies(body.getResult());
                    }

                    if (type == 2) {
                        view.showAgentList(body.getResult());
                    }

                }
            }

            @Override
            public void onError(Throwable e) {
                Log.e("CtrlCenterIml", "fetch BusinessCompany onError: " + e.toString());
            }
        });
    }

    @Override
    public void switchBusinessCompany(final BusinessCompanyBean.Agents agent) {
        // Checks run in order: null agent, then empty id, then empty name. Each failure only
        // records a message. The request goes out only when both id and name are present.
        String logMessage = null;
        if (agent == null) {
            logMessage = "switchBusinessCompany: agent not exist !!";
        } else {
            Map<String, Object> params = new HashMap<>();
            params.put("token", AppContext.getToken());
            if (TextUtils.isEmpty(agent.id)) {
                logMessage = "switchBusinessCompany: agent.id not exist !!";
            } else if (!TextUtils.isEmpty(agent.name)) {
                params.put("agent_id", agent.id);
                RequestUtil.requestAndSubscribe("account/change-agent", params, new IResponse<NewBaseResponse>() {
                    @Override
                    public void onSuccess(NewBaseResponse body) {
                        // Reports the agent object that was passed in, not data from the response
                        // body; errors are silently ignored.
                        view.onAgentSwitched(agent);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                    }
                });
                // Returning here skips the error log below, which runs only when a check failed.
                return;
            } else {
                logMessage = "switchBusinessCompany: agent.name not exist !!";
            }
        }
        // Every path that reaches this line has assigned logMessage.
        Log.e("CtrlCenterIml", logMessage);
    }

    @Override
    public void uploadAvatar(final User user, String imagePath) {
        // On upload failure, a toast is shown and onProfileUpdateFailed is called. On success, the
        // returned image URL goes to modifyPersonalProfile, or onProfileUpdateFailed is called
        // when no user was given.
        OkHttpClientManager.uploadAsync("/upload/image", new RequestCallback<BaseResponse<Image>>() {
            @Override
            public void onError(Request request, Exception e) {
                Log.e("CtrlCenterIml", "upload avatar onError: " + e.toString());
                AppContext.showToast("出现未知的错误，请重试");
                view.onProfileUpdateFailed();
            }

            @Override
            public void onResponse(BaseResponse<Image> response) {
                String url = response.getResult().url;
                if (user != null) {
                    modifyPersonalProfile(user, url);
                } else {
                    view.onProfileUpdateFailed();
                }
            }
        }, imagePath, null);
    }

    public void modifyPersonalProfile(User user, String avatarUrl) {
        // Resends the user's current name, department, title and email with the new avatar URL; on
        // success the view shows the profile returned by the server.
        CommonRequest.changeProfile(user.name, user.department, user.title, user.email, avatarUrl, new IResponse<NewBaseResponse<User>>() {
            @Override
            public void onSuccess(NewBaseResponse<User> body) {
                view.showProfile(body.getResult());
            }

            @Override
            public void onError(Throwable e) {
                view.onProfileUpdateFailed();
                Log.e("CtrlCenterIml", "modifyPersonalProfile onError: " + e.toString());
            }
        });
    }

    @Override
    public void checkInvites() {
        CommonRequest.getInviteList(new IResponse<NewBaseResponse<CheckInviteBean>>() {
            @Override
            public void onSuccess(NewBaseResponse<CheckInviteBean> body) {
                Log.d("CtrlCenterIml", "check invite onSuccess: ");
                // The hint appears only when the result holds a non-empty invite list; a null or
                // empty list does nothing.
                if (body.getResult() != null && body.getResult().invites != null && !body.getResult().invites.isEmpty()) {
                    view.showInviteHint();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.e("CtrlCenterIml", "onError: " + e.toString());
            }
        });
    }
}
