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
