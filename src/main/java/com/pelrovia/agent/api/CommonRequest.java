/*
 * Builds form parameter maps for account and agent-profile requests and passes them, with the
 * caller's response handler, to RequestUtil. The brief-profile and invite-list calls accept an
 * explicit token and fall back to the stored application token when it is empty. Their
 * single-argument overloads always take that fallback. Profile changes always use the stored token
 * and are sent through requestAndSubscribe rather than request.
 */
package com.pelrovia.agent.api;

import android.text.TextUtils;

import com.pelrovia.agent.AppContext;
import com.pelrovia.agent.framework.http.RequestUtil;
import com.pelrovia.agent.framework.interfaces.IResponse;

import java.util.HashMap;
import java.util.Map;

public class CommonRequest {
  public static void getMineBrief(String token, IResponse response) {
    Map<String, String> map = new HashMap<>();
    // TextUtils.isEmpty treats both null and an empty string as empty, so either one selects
    // AppContext's token.
    if (!TextUtils.isEmpty(token)) {
      map.put("token", token);
    } else {
      map.put("token", AppContext.getToken());
    }
    RequestUtil.request("agent/profile/get-mine/brief", map, response);
  }

  public static void getMineBrief(IResponse response) {
    // Passing an empty string forces the stored-token branch above.
    getMineBrief("", response);
  }

  public static void getInviteList(String token, IResponse response) {
    Map<String, String> map = new HashMap<>();
    if (!TextUtils.isEmpty(token)) {
      map.put("token", token);
    } else {
      map.put("token", AppContext.getToken());
    }
    RequestUtil.request("agent/member/get-invite-list", map, response);
  }

  public static void getInviteList(IResponse response) {
    getInviteList("", response);
  }

  public static void changeProfile(String name, String department, String title, String email, String logo, IResponse response) {
    // Every field goes into the map exactly as given, including null values, since HashMap accepts
    // them.
    Map<String, String> map = new HashMap<>();
    map.put("token", AppContext.getToken());
    map.put("name", name);
    map.put("department", department);
    map.put("title", title);
    map.put("email", email);
    map.put("logo", logo);
    RequestUtil.requestAndSubscribe("account/change-profile", map, response);
  }
}
