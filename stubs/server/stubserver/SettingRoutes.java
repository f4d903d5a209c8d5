// Stand-in for the operator's SaaS server, for tests and the start command: each operator's
// sub-accounts with their roles and status (data.json "accounts", "accountRoles"), binding the
// phone with an SMS code, setting the password (the "users" that AuthRoutes logs in), and the
// update files to download ("appFiles").
package stubserver;

import static stubserver.AuthRoutes.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Base64;

public class SettingRoutes implements Routes {
    @Override
    public void register(StubServer s) {
        s.get("bossUser/roles/list", r -> s.list("accountRoles"));
        s.get("bossUser/account/check", r -> {
            String name = r.required("loginName", "登录名");
            JsonObject o = new JsonObject();
            o.addProperty("loginName", name);
            JsonObject account = s.find("accounts", "loginName", name);
            o.addProperty("loginNameStatus", account != null || s.user(name) != null ? 1 : 0);
            if (account != null) {
                o.addProperty("accountId", str(account, "accountId"));
                o.addProperty("realName", str(account, "realName"));
                o.addProperty("status", account.get("status").getAsInt());
            }
            return o;
        });
        s.get("bossUser/account/list", r -> {
            String key = r.param("userName") == null ? "" : r.param("userName").trim();
            JsonArray mine = new JsonArray();
            for (JsonElement e : s.list("accounts")) {
                JsonObject a = e.getAsJsonObject();
                if (str(a, "operator").equals(str(r.user, "username"))
                        && (str(a, "loginName").contains(key) || str(a, "realName").contains(key))) mine.add(row(s, a));
            }
            int size = r.intParam("pageSize", 10), from = (r.intParam("pageNum", 1) - 1) * size;
            JsonArray page = new JsonArray();
            for (int i = Math.max(from, 0); i < Math.min(from + size, mine.size()); i++) page.add(mine.get(i));
            JsonObject o = new JsonObject();
            o.addProperty("total", mine.size());
            o.add("list", page);
            return o;
        });
        s.post("bossUser/account/add", r -> {
            String name = r.required("loginName", "登录名");
            if (s.find("accounts", "loginName", name) != null || s.user(name) != null) throw Fail.refused("登录名已存在");
            String pwd = r.required("pwd", "密码");
            if (pwd.length() < 6 || pwd.length() > 16) throw Fail.refused("请输入6-16位密码");
            JsonObject a = new JsonObject();
            a.addProperty("accountId", String.valueOf(2000 + s.list("accounts").size() + 1));
            a.addProperty("operator", str(r.user, "username"));
            a.addProperty("loginName", name);
            a.addProperty("pwd", pwd);
            a.addProperty("status", 1);
            edit(s, r, a);
            s.list("accounts").add(a);
            return null;
        });
        s.post("bossUser/account/edit", r -> {
            edit(s, r, own(s, r));
            return null;
        });
        s.post("bossUser/account/updateStatus", r -> {
            JsonObject a = own(s, r);
            int status = r.intParam("status", -1);
            if (status < 0 || status > 2) throw Fail.refused("状态不正确");
            a.addProperty("status", status);
            return null;
        });
        s.post("app/boss/bindMobile", r -> {
            String mobile = r.required("mobile", "手机号");
            if (!mobile.matches("1\\d{10}")) throw Fail.refused("手机号格式不正确");
            String code = r.required("code", "验证码");
            s.checkSmsCode(mobile, code, false);
            JsonObject holder = s.find("users", "mobile", mobile);
            if (holder != null && holder != r.user) throw Fail.refused("该手机号已被绑定");
            s.checkSmsCode(mobile, code, true);
            r.user.addProperty("mobile", mobile);
            return null;
        });
        s.post("app/boss/updatePwd", r -> {
            if (!r.required("oldPassword", "原密码").equals(str(r.user, "password"))) throw Fail.refused("原密码错误");
            String pwd = r.required("newPassword", "新密码");
            if (pwd.length() < 6 || pwd.length() > 16) throw Fail.refused("请输入6-16位新密码");
            if (!pwd.equals(r.param("confirmPassword"))) throw Fail.refused("两次输入的密码不一致");
            r.user.addProperty("password", pwd);
            return null;
        });
        s.openGet("files/{name}", r -> {
            JsonObject file = s.find("appFiles", "name", r.param("name"));
            if (file == null) throw new Fail("404", "文件不存在");
            return Base64.getDecoder().decode(str(file, "content"));
        });
    }

    /** The account named by accountId, when it is one of this operator's. */
    private static JsonObject own(StubServer s, Req r) throws Fail {
        JsonObject a = s.find("accounts", "accountId", r.param("accountId"));
        if (a == null || !str(a, "operator").equals(str(r.user, "username"))) throw Fail.refused("账号不存在");
        return a;
    }

    /** Real name and role, as add and edit send them. */
    private static void edit(StubServer s, Req r, JsonObject a) throws Fail {
        String realName = r.required("realName", "姓名");
        if (s.find("accountRoles", "roleId", r.param("roleId")) == null) throw Fail.refused("请选择角色");
        a.addProperty("realName", realName);
        a.addProperty("roleId", r.param("roleId"));
    }

    /** The UserListEntity row: the account with its role's name, without its password. */
    private static JsonObject row(StubServer s, JsonObject a) {
        JsonObject o = a.deepCopy();
        o.remove("pwd");
        o.remove("operator");
        o.addProperty("roleName", str(s.find("accountRoles", "roleId", str(a, "roleId")), "name"));
        return o;
    }
}
