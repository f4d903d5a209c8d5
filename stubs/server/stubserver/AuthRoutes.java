// Stand-in for the operator's SaaS server, for tests and the start command: accounts and sessions
// (password and SMS login, logout, token refresh, user info, role type, trial invite codes).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class AuthRoutes implements Routes {
    @Override
    public void register(StubServer s) {
        s.openPost("app/boss/login", r -> {
            JsonObject user = s.user(r.required("username", "账号"));
            String password = r.required("password", "密码");
            if (user == null || !password.equals(str(user, "password"))) throw Fail.refused("账号或密码错误");
            return loginData(s, user);
        });
        s.openPost("sms/sendSmsCode", r -> {
            s.sendSmsCode(mobile(r, "mobile"));
            return null;
        });
        s.openPost("app/boss/loginBySms", r -> {
            String mobile = mobile(r, "mobile");
            String code = r.required("code", "验证码");
            s.checkSmsCode(mobile, code, false);
            JsonObject user = s.find("users", "mobile", mobile);
            if (user == null) throw Fail.refused("该手机号未注册");
            s.checkSmsCode(mobile, code, true);
            return loginData(s, user);
        });
        s.openPost("app/boss/loginOut", r -> {
            if (r.authorization != null) s.revokeToken(r.authorization);
            return null;
        });
        s.openPost("app/boss/refreshToken", r -> s.refresh(r.param("refreshToken")));
        s.get("app/boss/userInfo", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("username", str(r.user, "username"));
            o.addProperty("mobile", str(r.user, "mobile"));
            o.addProperty("nickname", str(r.user, "nickname"));
            return o;
        });
        s.get("bossUser/getCurrentUserRoleType", r -> r.user.get("roleType").getAsInt());
        s.openGet("boss/trial/checkInviteCode", r -> {
            inviteCode(s, r.param("inviteCode"));
            return null;
        });
        s.openPost("boss/trial/trialLogin", r -> {
            String mobile = mobile(r, "mobile");
            JsonObject invite = inviteCode(s, r.param("inviteCode"));
            s.checkSmsCode(mobile, r.required("smCode", "验证码"), true);
            invite.addProperty("used", true);
            JsonObject user = s.find("users", "mobile", mobile);
            if (user == null) {
                user = new JsonObject();
                user.addProperty("id", "trial-" + mobile);
                user.addProperty("username", mobile);
                user.addProperty("mobile", mobile);
                user.addProperty("nickname", "试用用户");
                user.addProperty("roleType", 1003);
                user.add("parks", s.list("trialParks").deepCopy());
                s.list("users").add(user);
            }
            return loginData(s, user);
        });
    }

    /** The ResLogin1.response fields, with new tokens; the first of the user's parks is the current one. */
    static JsonObject loginData(StubServer s, JsonObject user) {
        JsonObject o = s.issueTokens(str(user, "username"));
        JsonArray parks = ParkRoutes.parksOf(s, user);
        JsonObject park = parks.size() > 0 ? parks.get(0).getAsJsonObject() : new JsonObject();
        o.addProperty("UserID", str(user, "id"));
        o.addProperty("ParkName", str(park, "parkName"));
        o.addProperty("ParkGuid", str(park, "parkGuid"));
        o.addProperty("nickname", str(user, "nickname"));
        o.addProperty("mobile", str(user, "mobile"));
        o.addProperty("roleType", user.has("loginRoleType") ? user.get("loginRoleType").getAsInt() : 0);
        o.addProperty("type", user.has("type") ? str(user, "type") : "0");
        o.addProperty("sysTime", String.valueOf(System.currentTimeMillis()));
        o.addProperty("username", str(user, "username"));
        return o;
    }

    private static JsonObject inviteCode(StubServer s, String code) throws Fail {
        JsonObject invite = s.find("inviteCodes", "code", code == null ? null : code.trim());
        if (invite == null) throw Fail.refused("邀请码无效");
        if (invite.has("used") && invite.get("used").getAsBoolean()) throw Fail.refused("邀请码已被使用");
        return invite;
    }

    private static String mobile(Req r, String name) throws Fail {
        String mobile = r.required(name, "手机号");
        if (!mobile.matches("1\\d{10}")) throw Fail.refused("手机号格式不正确");
        return mobile;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
