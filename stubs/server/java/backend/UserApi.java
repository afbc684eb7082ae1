/*
 * Backend stand-in (not app code): the endpoints of the user's own side: SMS codes and log in, the user's
 * profile and counts, real name and mobile, invites, daily tasks and points.
 *
 * Users are the rows of "users" (the guests of loadUserOnlyId are there too, userType 0). The SMS gateway is
 * the list "smsCodes": each code sent is kept there ({mobile, code, type, used}), where a caller reads it as
 * a phone would.
 */
package backend;

import backend.BackendServer.Reply;
import backend.BackendServer.Request;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.security.SecureRandom;
import java.util.UUID;

final class UserApi {

    private final Store store;
    private final Api api;
    private final SecureRandom random = new SecureRandom();

    UserApi(Store store, Api api) {
        this.store = store;
        this.api = api;
    }

    // ---- SMS code and log in (job 34) ----

    /** sendSmsCode: sends a new four-digit code to the mobile (kept in smsCodes). */
    Reply sendSmsCode(Request r) {
        String mobile = r.get("mobile");
        if (!mobile.matches("1\\d{10}")) {
            return Api.fail(500, "手机号码格式不正确");
        }
        JsonObject sms = new JsonObject();
        sms.addProperty("mobile", mobile);
        sms.addProperty("code", String.format("%04d", random.nextInt(10000)));
        sms.addProperty("type", r.get("type"));
        sms.addProperty("used", false);
        sms.addProperty("createDate", Store.now());
        store.add("smsCodes", sms);
        return Api.ok(JsonNull.INSTANCE, "验证码已发送");
    }

    /** login (/api/user/regist): the newest unused code sent to the mobile logs in, making the user on the first time. */
    Reply login(Request r) {
        String mobile = r.get("mobile");
        if (!useCode(mobile, r.get("code"))) {
            return Api.fail(500, "验证码错误或已失效");
        }
        JsonObject user = null;
        for (JsonObject u : store.where("users", "mobile", mobile)) {
            user = u;
        }
        if (user == null) {
            user = newUser();
            user.addProperty("mobile", mobile);
            user.addProperty("userAccount", r.get("userAccount", mobile));
        }
        return loggedIn(user, r);
    }

    // ---- the user centre, profile and log out (jobs 35, 36) ----

    /** loadUserInfo: the user with the counts of the user centre; an unknown id gets the message the app acts on. */
    Reply userInfo(Request r) {
        JsonObject user = user(r);
        if (user == null) {
            return Api.fail(500, "该用户不存在");
        }
        String id = Store.text(user, "id");
        JsonObject data = view(user);
        data.addProperty("followerCount", store.where("follows", "userId", id).size());
        data.addProperty("fansCount", store.where("follows", "followUserId", id).size());
        data.addProperty("dongtaiCount", store.where("contents", "userId", id).size());
        return Api.ok(data);
    }

    /** editUserInfo: editType 1 the nickname, 3 the gender, 6 the intro, set to infoValue. */
    Reply editUserInfo(Request r) {
        JsonObject user = user(r);
        if (user == null) {
            return Api.fail(500, "该用户不存在");
        }
        String value = r.get("infoValue");
        switch (r.get("editType")) {
            case "1":
                if (value.trim().isEmpty()) {
                    return Api.fail(500, "用户名不能为空");
                }
                user.addProperty("nickName", value);
                break;
            case "3":
                user.addProperty("gender", Integer.parseInt(value));
                break;
            case "6":
                user.addProperty("remarks", value);
                break;
            default:
                return Api.fail(500, "不支持的修改类型");
        }
        return Api.ok(view(user), "修改成功");
    }

    /** editPortrait: the user's picture is the uploaded file's path sent (fileUrl). */
    Reply editPortrait(Request r) {
        JsonObject user = user(r);
        if (user == null || r.get("fileUrl").isEmpty()) {
            return Api.fail(500, user == null ? "该用户不存在" : "请上传头像");
        }
        user.addProperty("photo", r.get("fileUrl"));
        return Api.ok(view(user), "修改成功");
    }

    /** logout: the user's login token stops being valid. */
    Reply logout(Request r) {
        JsonObject user = user(r);
        if (user != null) {
            user.addProperty("loginToken", "");
        }
        return Api.ok(JsonNull.INSTANCE, "退出成功");
    }

    /** uploadImages (material/pic/save): stores the picture, served by path; data is that path. */
    Reply savePicture(Request r) {
        byte[] bytes = r.files.get("file");
        if (bytes == null || bytes.length == 0) {
            return Api.fail(500, "请选择图片");
        }
        boolean png = bytes.length > 3 && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G';
        String path = "upload/pic/" + store.newId("pic") + (png ? ".png" : ".jpg");
        store.putFile("/" + path, png ? "image/png" : "image/jpeg", bytes);
        JsonObject row = new JsonObject();
        row.addProperty("path", path);
        row.addProperty("userId", r.get("userId"));
        row.addProperty("createDate", Store.now());
        store.add("pictures", row);
        return Api.ok(new JsonPrimitive(path), "上传成功");
    }

    // ---- real name and mobile (job 37) ----

    /** setRealName: the name, id number and both id photos, kept for the audit (auditStatus 0 until approved). */
    Reply setRealName(Request r) {
        JsonObject user = user(r);
        if (user == null) {
            return Api.fail(500, "该用户不存在");
        }
        if (r.get("realName").isEmpty() || r.get("idNo").isEmpty() || r.files.size() < 2) {
            return Api.fail(500, "请填写姓名、身份证号并上传身份证正反面照片");
        }
        JsonObject row = api.record(r, "real");
        row.addProperty("auditStatus", "0");
        int side = 0;
        for (byte[] photo : r.files.values()) {
            String path = "upload/idcard/" + row.get("id").getAsString() + "_" + side++ + ".jpg";
            store.putFile("/" + path, "image/jpeg", photo);
            row.addProperty("photo" + side, path);
        }
        store.list("realNames").remove(realName(Store.text(user, "id")));
        store.add("realNames", row);
        return Api.ok(Api.idOf(row), "提交成功");
    }

    /** getIsRealName: "records" counts the user's approved real-name entries. */
    Reply isRealName(Request r) {
        JsonObject row = realName(r.get("userId"));
        JsonObject o = new JsonObject();
        o.addProperty("status", 200);
        o.addProperty("records", row != null && "1".equals(Store.text(row, "auditStatus")) ? 1 : 0);
        return Reply.json(o);
    }

    /** getVerifyRealName: the user's real-name entry and its audit state, or null data when none. */
    Reply verifyRealName(Request r) {
        JsonObject row = realName(r.get("userId"));
        if (row == null) {
            return Api.ok(JsonNull.INSTANCE, "未认证");
        }
        JsonObject data = new JsonObject();
        for (String f : new String[]{"realName", "auditStatus", "createDate"}) {
            data.add(f, row.get(f));
        }
        return Api.ok(data);
    }

    private JsonObject realName(String userId) {
        return userId.isEmpty() ? null : store.find("realNames", "userId", userId);
    }

    /** bindMobile: the newest unused SMS code sent to the mobile binds it to the user. */
    Reply bindMobile(Request r) {
        JsonObject user = user(r);
        String mobile = r.get("mobile");
        if (user == null) {
            return Api.fail(500, "该用户不存在");
        }
        if (!useCode(mobile, r.get("code"))) {
            return Api.fail(500, "验证码错误或已失效");
        }
        for (JsonObject other : store.where("users", "mobile", mobile)) {
            if (other != user) {
                return Api.fail(500, "该手机号已绑定其他账号");
            }
        }
        user.addProperty("mobile", mobile);
        return Api.ok(view(user), "绑定成功");
    }

    private boolean useCode(String mobile, String code) {
        JsonObject newest = null;
        for (JsonObject sms : store.where("smsCodes", "mobile", mobile)) {
            newest = sms;
        }
        if (newest == null || newest.get("used").getAsBoolean() || !code.equals(Store.text(newest, "code"))) {
            return false;
        }
        newest.addProperty("used", true);
        return true;
    }

    private JsonObject newUser() {
        JsonObject user = new JsonObject();
        user.addProperty("id", store.newId("user"));
        user.addProperty("userType", "1");
        user.addProperty("nickName", "");
        user.addProperty("photo", "");
        user.addProperty("remarks", "");
        user.addProperty("gender", 2);
        user.addProperty("createDate", Store.now());
        return store.add("users", user);
    }

    /** A new login token for the user; the answer is the user as the app saves it. */
    private Reply loggedIn(JsonObject user, Request r) {
        user.addProperty("loginToken", UUID.randomUUID().toString());
        user.addProperty("deviceToken", r.get("deviceToken"));
        user.addProperty("lastLoginDate", Store.now());
        return Api.ok(view(user), "登录成功");
    }

    /** The user as the app reads it (a copy: what the handler adds is not stored). */
    static JsonObject view(JsonObject user) {
        return user.deepCopy();
    }

    /** The logged-in user the call names by userId, or null. */
    JsonObject user(Request r) {
        String id = r.get("userId");
        return id.isEmpty() ? null : store.find("users", "id", id);
    }
}
