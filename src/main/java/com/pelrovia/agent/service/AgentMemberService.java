/*
 * Builds and sends agent-member requests: member detail and role list go through the Retrofit
 * proxy for IAgentMemberService, while member cancellation goes through RequestUtil with a
 * callback. Detail and role-list requests put their arguments in an ArrayMap, replace it with the
 * map SignUtil.signParams returns, unwrap each BaseResponse with HttpResponseFunc and hand the
 * stream to RetrofitManager.subscribe. All entry points are static and reach the proxy through a
 * lazily created singleton.
 */
package com.pelrovia.agent.service;

import android.support.v4.util.ArrayMap;

import com.pelrovia.agent.AppContext;
import com.pelrovia.agent.framework.base.NewBaseResponse;
import com.pelrovia.agent.framework.http.RequestUtil;
import com.pelrovia.agent.framework.interfaces.IResponse;
import com.pelrovia.agent.interfaces.DelCallBack;
import com.pelrovia.agent.model.member.MemberDetailResult;
import com.pelrovia.agent.model.member.RoleListResult;
import com.pelrovia.agent.utils.RetrofitManager;
import com.pelrovia.agent.utils.SignUtil;

import java.util.Map;

import io.reactivex.Observable;

public class AgentMemberService {
    private IAgentMemberService api;

    /**
     * Private so that only the holder below creates an instance; the proxy is built once, here.
     */
    private AgentMemberService() {
        api = RetrofitManager.createService(IAgentMemberService.class);
    }

    /**
     * The JVM initializes this holder on the first getInstance call, so the constructor runs then
     * and only once.
     */
    private static class SingletonHolder {
        private static final AgentMemberService INSTANCE = new AgentMemberService();
    }

    public static AgentMemberService getInstance() {
        return AgentMemberService.SingletonHolder.INSTANCE;
    }

    public static IAgentMemberService getApi() {
        return getInstance().api;
    }

    /**
     * Token and id travel as query parameters of the signed map; id is sent as its decimal string,
     * so 42 becomes "42".
     */
    public static void getMemberDetail(RetrofitManager.APIServiceSubscriber<MemberDetailResult> subscriber, String token, int id) {
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("token", token);
        map.put("id", Integer.toString(id));
        map = SignUtil.signParams(map);
        Observable<MemberDetailResult> obs = getApi()
                .getMemberDetail(map)
                .map(new RetrofitManager.HttpResponseFunc<MemberDetailResult>());

        RetrofitManager.subscribe(obs, subscriber);
    }

    /**
     * The token comes from AppContext rather than a parameter, and the map is not signed. A result
     * passed to onSuccess goes to onDeleteResponse, while onError calls onDelete with no
     * arguments, so the throwable is not passed on.
     */
    public static void cancelMember(final DelCallBack delCallBack,int id){
        Map<String,String> maps = new ArrayMap<String,String>();
        maps.put("token", AppContext.getToken());
        maps.put("user_id",Integer.toString(id));
        RequestUtil.requestAndSubscribe("agent/member/cancel", maps, new IResponse<NewBaseResponse>() {
            @Override
            public void onSuccess(NewBaseResponse result) {
                delCallBack.onDeleteResponse(result);
            }
            @Override
            public void onError(Throwable throwable) {
                delCallBack.onDelete();
            }
        });
    }

    public static void getRoleList(RetrofitManager.APIServiceSubscriber<RoleListResult> subscriber, String token) {
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("token", token);
        map = SignUtil.signParams(map);
        Observable<RoleListResult> obs = getApi()
                .getRoleList(map)
                .map(new RetrofitManager.HttpResponseFunc<RoleListResult>());

        RetrofitManager.subscribe(obs, subscriber);
    }
}
