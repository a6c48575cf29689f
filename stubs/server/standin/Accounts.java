/*
 * Stand-in for the app's backend server (the real one cannot be had): the account paths. Users are
 * the "member" records of the store (mobile, password, name, roles, agent_id = current company,
 * agent_ids = companies joined); companies are "agent" records; invitations are "invite" records.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;

final class Accounts {

    private static final SecureRandom RANDOM = new SecureRandom();

    private Accounts() {
    }

    static void register(StandInServer server) {
        server.handle("account/login", new Handler() {
            @Override
            public JsonElement handle(Request req) throws Refusal {
                JsonObject user = req.store().findBy("member", "mobile", req.need("mobile"));
                if (user == null || !req.need("password").equals(Store.stringOf(user.get("password")))) {
                    throw new Refusal(Refusal.WRONG_CREDENTIALS, "手机号或密码错误");
                }
                return signIn(req, user);
            }
        });
        server.handle("account/get-captcha", new Handler() {
            @Override
            public JsonElement handle(Request req) throws Refusal {
                String mobile = req.need("mobile");
                if (req.store().findBy("member", "mobile", mobile) == null) {
                    throw new Refusal(Refusal.NOT_FOUND, "该手机号未注册");
                }
                // No SMS here: the captcha is logged and answered so that it can be typed in.
                String captcha = String.format("%06d", RANDOM.nextInt(1000000));
                req.store().putCaptcha(mobile, captcha);
                System.out.println("[standin] captcha for " + mobile + ": " + captcha);
                JsonObject result = new JsonObject();
                result.addProperty("mobile", mobile);
                result.addProperty("captcha", captcha);
                return result;
            }
        });
        server.handle("account/reset-password", new Handler() {
            @Override
            public JsonElement handle(Request req) throws Refusal {
                String mobile = req.need("mobile");
                String captcha = req.store().captcha(mobile);
                if (captcha == null || !captcha.equals(req.need("captcha"))) {
                    throw new Refusal(Refusal.WRONG_CREDENTIALS, "验证码错误");
                }
                JsonObject user = req.store().findBy("member", "mobile", mobile);
                if (user == null) {
                    throw new Refusal(Refusal.NOT_FOUND, "该手机号未注册");
                }
                user.addProperty("password", req.need("password"));
                req.store().endCaptcha(mobile);
                return signIn(req, user);
            }
        });
        server.handle("account/logout", new Handler() {
            @Override
            public JsonElement handle(Request req) {
                req.store().endToken(req.token);
                return null;
            }
        });
        server.handle("account/get-profile", new Handler() {
            @Override
            public JsonElement handle(Request req) {
                return userView(req.store(), req.user, req.token);
            }
        });
        server.handle("account/change-profile", new Handler() {
            @Override
            public JsonElement handle(Request req) {
                for (String field : new String[]{"name", "department", "title", "email", "logo"}) {
                    if (req.params.containsKey(field)) {
                        req.user.addProperty(field, req.param(field));
                    }
                }
                return userView(req.store(), req.user, req.token);
            }
        });
        server.handle("account/get-agent-list", new Handler() {
            @Override
            public JsonElement handle(Request req) {
                JsonArray agents = new JsonArray();
                for (JsonElement id : agentIds(req.user)) {
                    JsonObject agent = req.store().find("agent", Store.stringOf(id));
                    if (agent != null) {
                        JsonObject row = Store.view(agent);
                        row.addProperty("id", Store.stringOf(agent.get("id")));
                        row.addProperty("is_select", Store.matches(req.user.get("agent_id"), Store.stringOf(id)) ? 1 : 0);
                        row.addProperty("is_warn", 0);
                        agents.add(row);
                    }
                }
                JsonObject result = new JsonObject();
                result.add("agents", agents);
                return result;
            }
        });
        server.handle("account/change-agent", new Handler() {
            @Override
            public JsonElement handle(Request req) throws Refusal {
                String agentId = req.need("agent_id");
                if (!Store.matches(agentIds(req.user), agentId) || req.store().find("agent", agentId) == null) {
                    throw new Refusal(Refusal.NOT_ALLOWED, "不是该企业的成员");
                }
                req.user.add("agent_id", Rules.typed(null, agentId));
                return userView(req.store(), req.user, req.token);
            }
        });
        server.handle("agent/profile/get-mine/brief", new Handler() {
            @Override
            public JsonElement handle(Request req) {
                JsonObject result = new JsonObject();
                result.add("agent", agentOf(req.store(), req.user));
                result.addProperty("is_master", Store.intOf(req.user.get("is_master"), 0));
                return result;
            }
        });
        server.handle("agent/member/get-invite-list", new Handler() {
            @Override
            public JsonElement handle(Request req) {
                JsonArray invites = new JsonArray();
                for (JsonObject invite : req.store().list("invite")) {
                    if (Store.matches(invite.get("mobile"), Store.stringOf(req.user.get("mobile")))
                            && Store.intOf(invite.get("status"), 0) == 0) {
                        invites.add(Store.view(invite));
                    }
                }
                JsonObject result = new JsonObject();
                result.add("invites", invites);
                return result;
            }
        });
        server.handle("agent/member/accept", new Handler() {
            @Override
            public JsonElement handle(Request req) throws Refusal {
                JsonObject invite = pendingInvite(req);
                invite.addProperty("status", 1);
                JsonElement agentId = invite.get("agent_id");
                req.user.add("agent_id", agentId);
                JsonArray ids = agentIds(req.user);
                if (!Store.matches(ids, Store.stringOf(agentId))) {
                    ids.add(agentId);
                }
                req.user.add("agent_ids", ids);
                if (invite.has("roles")) {
                    setRoles(req.store(), req.user, Store.stringOf(invite.get("roles")));
                }
                for (String field : new String[]{"department", "title"}) {
                    if (invite.has(field)) {
                        req.user.add(field, invite.get(field));
                    }
                }
                return null;
            }
        });
        server.handle("agent/member/decline", new Handler() {
            @Override
            public JsonElement handle(Request req) throws Refusal {
                pendingInvite(req).addProperty("status", 2);
                return null;
            }
        });
        server.handle("agent/member/invite", new Handler() {
            @Override
            public JsonElement handle(Request req) throws Refusal {
                JsonObject agent = agentOf(req.store(), req.user);
                if (agent == null) {
                    throw new Refusal(Refusal.NOT_ALLOWED, "请先加入企业");
                }
                JsonObject invite = new JsonObject();
                invite.addProperty("mobile", req.need("mobile"));
                invite.add("agent_id", agent.get("id"));
                invite.add("name", agent.get("name"));
                invite.add("user_name", req.user.get("name"));
                for (String field : new String[]{"department", "title", "roles"}) {
                    if (req.params.containsKey(field)) {
                        invite.addProperty(field, req.param(field));
                    }
                }
                invite.addProperty("member_name", req.param("name"));
                invite.addProperty("status", 0);
                invite.addProperty("created_at", Rules.now());
                return Store.view(req.store().insert("invite", invite));
            }
        });
        server.handle("agent/member/get-role-list", new Handler() {
            @Override
            public JsonElement handle(Request req) {
                JsonArray roles = new JsonArray();
                for (JsonObject role : req.store().list("role")) {
                    roles.add(Store.view(role));
                }
                JsonObject result = new JsonObject();
                result.add("roles", roles);
                return result;
            }
        });
    }

    /** Issues a new 128-character token for the user and answers the user's data with it. */
    static JsonObject signIn(Request req, JsonObject user) {
        byte[] bytes = new byte[64];
        RANDOM.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02x", b));
        }
        req.store().putToken(token.toString(), Store.intOf(user.get("id"), 0));
        return userView(req.store(), user, token.toString());
    }

    /** The user as the app reads it (model User): the member record, its token and company. */
    static JsonObject userView(Store store, JsonObject user, String token) {
        JsonObject view = Store.view(user);
        view.addProperty("token", token);
        view.add("agent", agentOf(store, user));
        if (!view.has("roles_label") && view.has("roles")) {
            StringBuilder label = new StringBuilder();
            for (JsonElement role : view.getAsJsonArray("roles")) {
                if (role.isJsonObject() && role.getAsJsonObject().has("label")) {
                    label.append(label.length() == 0 ? "" : "、").append(role.getAsJsonObject().get("label").getAsString());
                }
            }
            view.addProperty("roles_label", label.toString());
        }
        return view;
    }

    /** Gives the member the "role" records of the comma-separated ids, and their labels joined by "、". */
    static void setRoles(Store store, JsonObject member, String roleIds) {
        JsonArray roles = new JsonArray();
        StringBuilder label = new StringBuilder();
        for (String id : roleIds.split(",")) {
            JsonObject role = store.find("role", id.trim());
            if (role != null) {
                roles.add(Store.view(role));
                label.append(label.length() == 0 ? "" : "、").append(Store.stringOf(role.get("label")));
            }
        }
        member.add("roles", roles);
        member.addProperty("roles_label", label.toString());
    }

    /** {id, name} of the user's current company, or null when the user has none. */
    private static JsonObject agentOf(Store store, JsonObject user) {
        JsonObject agent = store.find("agent", Store.stringOf(user.get("agent_id")));
        if (agent == null) {
            return null;
        }
        JsonObject brief = new JsonObject();
        brief.add("id", agent.get("id"));
        brief.add("name", agent.get("name"));
        return brief;
    }

    private static JsonArray agentIds(JsonObject user) {
        if (user.has("agent_ids") && user.get("agent_ids").isJsonArray()) {
            return user.getAsJsonArray("agent_ids");
        }
        JsonArray ids = new JsonArray();
        if (Store.intOf(user.get("agent_id"), 0) != 0) {
            ids.add(user.get("agent_id"));
        }
        return ids;
    }

    private static JsonObject pendingInvite(Request req) throws Refusal {
        JsonObject invite = req.store().find("invite", req.need("id"));
        if (invite == null || !Store.matches(invite.get("mobile"), Store.stringOf(req.user.get("mobile")))) {
            throw new Refusal(Refusal.NOT_FOUND, "邀请不存在");
        }
        if (Store.intOf(invite.get("status"), 0) != 0) {
            throw new Refusal(Refusal.NOT_ALLOWED, "该邀请已处理");
        }
        return invite;
    }
}
