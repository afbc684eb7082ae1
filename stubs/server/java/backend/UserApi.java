/*
 * Backend stand-in (not app code): the endpoints of the user's own side: SMS codes and log in, the user's
 * profile and counts, real name and mobile, the app's own ad slots, invites, daily tasks, the points account
 * (the points service's paths) and the social task centre (one path, told apart by serviceName).
 *
 * Users are the rows of "users" (the guests of loadUserOnlyId are there too, userType 0). The SMS gateway is
 * the list "smsCodes": each code sent is kept there ({mobile, code, type, used}), where a caller reads it as
 * a phone would. Points are the rows of "pointLogs" (Api.award writes them too); a user's balance is their sum.
 */
package backend;

import backend.BackendServer.Reply;
import backend.BackendServer.Request;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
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

    // ---- about: the app's own ad slots (job 39) ----

    /** getAPPADs: the app's slots "1" to "7" (guide pages, company intro...), each the list of its rows running now. */
    Reply appAds(Request r) {
        String now = Store.now();
        JsonObject data = new JsonObject();
        for (int slot = 1; slot <= 7; slot++) {
            JsonArray rows = new JsonArray();
            for (JsonObject ad : store.where("appAds", "positionId", String.valueOf(slot))) {
                if (Api.running(ad, now)) {
                    rows.add(ad);
                }
            }
            data.add(String.valueOf(slot), rows);
        }
        return Api.ok(data);
    }

    // ---- promote and invite (job 45) ----

    /** getLoadCodeUrl: the page an invite link opens (the app adds ?userId=). */
    Reply invitePageUrl(Request r) {
        JsonElement url = store.setting("invitePageUrl");
        return url == null ? Api.fail(404, "暂无推广页面") : Api.ok(url);
    }

    /** submitCode: another user's share code, accepted once per user; the inviter's log gets the new user (type 3). */
    Reply submitCode(Request r) {
        JsonObject user = user(r);
        JsonObject inviter = r.get("shareCode").isEmpty() ? null : store.find("users", "shareCode", r.get("shareCode"));
        if (user == null) {
            return Api.fail(500, "请先登录");
        }
        if (inviter == null || inviter == user) {
            return Api.fail(500, "邀请码不存在");
        }
        if (store.find("shareLogs", "sharedUserId", Store.text(user, "id")) != null) {
            return Api.fail(500, "您已填写过邀请码");
        }
        JsonObject log = new JsonObject();
        log.addProperty("id", store.newId("share"));
        log.addProperty("userId", Store.text(inviter, "id"));
        log.addProperty("sharedUserId", Store.text(user, "id"));
        log.addProperty("sharedUserName", Store.text(user, "nickName"));
        log.addProperty("type", "3");
        log.addProperty("createDate", Store.now());
        store.add("shareLogs", log);
        return Api.ok(Api.idOf(log), "验证完成");
    }

    /** getInviteRank: the user's rank, count and gap to the next one up among the inviters, in all, this month and this week. */
    Reply inviteRank(Request r) {
        String today = Store.now().substring(0, 10);
        LocalDate day = LocalDate.parse(today);
        JsonObject data = new JsonObject();
        data.add("total", rank(r.get("userId"), ""));
        data.add("month", rank(r.get("userId"), today.substring(0, 8) + "01"));
        data.add("week", rank(r.get("userId"), day.minusDays(day.getDayOfWeek().getValue() - 1).toString()));
        return Api.ok(data);
    }

    private JsonObject rank(String userId, String since) {
        Map<String, Integer> counts = new HashMap<>();
        for (JsonElement e : store.list("shareLogs")) {
            JsonObject log = e.getAsJsonObject();
            if (Store.text(log, "createDate").compareTo(since) >= 0) {
                counts.merge(Store.text(log, "userId"), 1, Integer::sum);
            }
        }
        int mine = counts.getOrDefault(userId, 0);
        int above = 0;
        int next = Integer.MAX_VALUE;
        for (int n : counts.values()) {
            if (n > mine) {
                above++;
                next = Math.min(next, n);
            }
        }
        JsonObject rank = new JsonObject();
        rank.addProperty("rank", above + 1);
        rank.addProperty("num", mine);
        rank.addProperty("diffNum", above == 0 ? 0 : next - mine);
        return rank;
    }

    /** getInvitelogs: one page (pageNo) of the users this user brought, newest first; total is the page count. */
    Reply inviteLogs(Request r) {
        List<JsonObject> logs = store.where("shareLogs", "userId", r.get("userId"));
        logs.sort(Comparator.comparing((JsonObject l) -> Store.text(l, "createDate")).reversed());
        int size = 10;
        int page = Math.max(1, r.getInt("pageNo", 1));
        JsonArray rows = new JsonArray();
        logs.stream().skip((long) (page - 1) * size).limit(size).forEach(rows::add);
        JsonObject data = new JsonObject();
        data.addProperty("total", (logs.size() + size - 1) / size);
        data.add("rows", rows);
        return Api.ok(data);
    }

    // ---- daily point tasks and the points account (jobs 46, 47) ----

    /** getMineTask: the daily tasks with their points (pointRules) and how often the user did each today. */
    Reply dailyTasks(Request r) {
        String today = Store.now().substring(0, 10);
        JsonArray out = new JsonArray();
        for (JsonElement e : store.list("dailyTasks")) {
            JsonObject task = e.getAsJsonObject().deepCopy();
            String sign = Store.text(task, "functionSign");
            int done = 0;
            for (JsonObject log : store.where("pointLogs", "userId", r.get("userId"))) {
                if (sign.equals(Store.text(log, "action")) && Store.text(log, "createDate").startsWith(today)) {
                    done++;
                }
            }
            task.addProperty("tacticsScore", pointRule(sign));
            task.addProperty("useCount", Math.min(done, task.get("limitCount").getAsInt()));
            out.add(task);
        }
        return Api.ok(out);
    }

    /** getTaskNumber (upOnLineTime): the points for being online min minutes today, once per mark; "points" at the top. */
    Reply onlineTime(Request r) {
        String userId = r.get("userId");
        String points = userId.isEmpty() ? "" : api.award(userId, "online", Store.now().substring(0, 10) + " " + r.get("min") + "min");
        JsonObject o = new JsonObject();
        o.addProperty("status", 200);
        o.addProperty("points", points.isEmpty() ? "0" : points);
        return Reply.json(o);
    }

    /** getUserTotalScore: the account's balance, the sum of its point log ("POINTS" at the top). */
    Reply totalPoints(Request r) {
        JsonObject o = new JsonObject();
        o.addProperty("status", 200);
        o.addProperty("POINTS", balance(r.get("opAccount")));
        return Reply.json(o);
    }

    /** getScoreDetailed: one page of the account's point log, newest first, of today (type 0), this month (1) or this year (2). */
    Reply pointDetails(Request r) {
        String now = Store.now();
        String since = now.substring(0, new int[]{10, 7, 4}[Math.max(0, Math.min(2, r.getInt("type", 0)))]);
        List<JsonObject> logs = new ArrayList<>();
        for (JsonObject log : store.where("pointLogs", "userId", r.get("accountId"))) {
            if (Store.text(log, "createDate").startsWith(since)) {
                logs.add(log);
            }
        }
        logs.sort(Comparator.comparing((JsonObject l) -> Store.text(l, "createDate")).reversed());
        int size = Math.max(1, r.getInt("pageSize", 10));
        int page = Math.max(1, r.getInt("pageNo", 1));
        JsonArray rows = new JsonArray();
        for (JsonObject log : logs.subList(Math.min(logs.size(), (page - 1) * size), Math.min(logs.size(), page * size))) {
            JsonObject row = new JsonObject();
            row.addProperty("logTime", millis(Store.text(log, "createDate")));
            row.addProperty("logContent", taskName(Store.text(log, "action")));
            row.addProperty("addCredit", log.get("points").getAsInt());
            rows.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("follows", rows);
        data.addProperty("total", (logs.size() + size - 1) / size);
        return Api.ok(data);
    }

    /** getScoreRank: the hundred accounts with the most points, first first (accountLevel is the place). */
    Reply pointRanking(Request r) {
        JsonArray out = new JsonArray();
        ranking().stream().limit(100).forEach(out::add);
        return Api.ok(out);
    }

    /** getUserRanking: the account's own place in the ranking (a list of one). */
    Reply userRanking(Request r) {
        JsonArray out = new JsonArray();
        for (JsonObject row : ranking()) {
            if (r.get("accountId").equals(Store.text(row, "accountId"))) {
                out.add(row);
            }
        }
        return Api.ok(out);
    }

    private List<JsonObject> ranking() {
        Map<String, Integer> totals = new LinkedHashMap<>();
        for (JsonElement e : store.list("pointLogs")) {
            totals.merge(Store.text(e.getAsJsonObject(), "userId"), e.getAsJsonObject().get("points").getAsInt(), Integer::sum);
        }
        List<Map.Entry<String, Integer>> sorted = new ArrayList<>(totals.entrySet());
        sorted.sort(Map.Entry.<String, Integer>comparingByValue().reversed());
        List<JsonObject> out = new ArrayList<>();
        for (Map.Entry<String, Integer> t : sorted) {
            JsonObject user = store.find("users", "id", t.getKey());
            JsonObject row = new JsonObject();
            row.addProperty("accountId", t.getKey());
            row.addProperty("accountName", user == null ? "" : Store.text(user, "nickName"));
            row.addProperty("totalCredit", String.valueOf(t.getValue()));
            row.addProperty("accountLevel", out.size() + 1);
            out.add(row);
        }
        return out;
    }

    private int balance(String userId) {
        int sum = 0;
        for (JsonObject log : store.where("pointLogs", "userId", userId)) {
            sum += log.get("points").getAsInt();
        }
        return sum;
    }

    private int pointRule(String action) {
        JsonElement rules = store.setting("pointRules");
        return rules != null && rules.getAsJsonObject().has(action) ? rules.getAsJsonObject().get(action).getAsInt() : 0;
    }

    /** The daily task's name for a point log's action ("阅读新闻", ...), else the action. */
    private String taskName(String action) {
        JsonObject task = store.find("dailyTasks", "functionSign", action);
        return task == null ? action : Store.text(task, "tacticsName").replace("策略", "");
    }

    private static long millis(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    // ---- the social task centre (job 47): social.example:8081/social, told apart by serviceName ----

    /** The task centre's services; an unknown serviceName is logged and refused. */
    Reply social(Request r) {
        switch (r.get("serviceName")) {
            case "getUserType": return taskUserType(r);
            case "addAppUser": return addTaskUser(r);
            case "updateAppUser": return updateTaskUser(r);
            case "findTaskTypeList": return Api.ok(store.list("taskTypes"));
            case "findCurrentTaskList": return taskList(r, null, Comparator.comparing((JsonObject t) -> Store.text(t, "startDate")).reversed());
            case "findHotTaskList": return taskList(r, null, Comparator.comparingInt((JsonObject t) -> receipts(t, null).size()).reversed());
            case "findTaskListByType": return taskList(r, r.get("type"), Comparator.comparing((JsonObject t) -> Store.text(t, "startDate")).reversed());
            case "getTaskInfo": return taskInfo(r);
            case "receiveTask": return receiveTask(r);
            case "findContentListByTaskId": return taskContents(r);
            case "findMyTaskList": return myTasks(r);
            case "saveContent": return saveTaskContent(r);
            default:
                BackendServer.log("social: unknown serviceName '" + r.get("serviceName") + "' at " + r.url());
                return Api.fail(404, "没有这个服务: " + r.get("serviceName"));
        }
    }

    /** getUserType: the user's task-centre account ({register_type, status}), a list of none or one. */
    private Reply taskUserType(Request r) {
        JsonArray out = new JsonArray();
        JsonObject member = store.find("taskUsers", "userId", r.get("userId"));
        if (member != null) {
            out.add(member);
        }
        return Api.ok(out);
    }

    /** addAppUser: a real-named user applies to be a propagandist (register_type 100), status 0 until approved. */
    private Reply addTaskUser(Request r) {
        JsonObject real = realName(r.get("userId"));
        if (real == null || !"1".equals(Store.text(real, "auditStatus"))) {
            return Api.fail(500, "请先实名认证");
        }
        JsonObject member = store.find("taskUsers", "userId", r.get("userId"));
        if (member == null) {
            member = store.add("taskUsers", api.record(r, "member"));
            member.addProperty("register_type", "100");
            member.addProperty("status", "0");
        }
        return Api.ok(member, "申请已提交");
    }

    /** updateAppUser: the profile's new name, picture and intro, also on the task-centre account when there is one. */
    private Reply updateTaskUser(Request r) {
        JsonObject member = store.find("taskUsers", "userId", r.get("userId"));
        if (member != null) {
            for (String f : new String[]{"nickName", "photo", "remarks"}) {
                if (r.params.containsKey(f)) {
                    member.addProperty(f, r.get(f));
                }
            }
        }
        return Api.ok(JsonNull.INSTANCE);
    }

    /** The running tasks (of a type when given) in the order given, paged, each with the list's total as NewTaskBean reads it. */
    private Reply taskList(Request r, String type, Comparator<JsonObject> order) {
        String now = Store.now();
        List<JsonObject> tasks = new ArrayList<>();
        for (JsonElement e : store.list("socialTasks")) {
            JsonObject t = e.getAsJsonObject();
            if (Api.running(t, now) && (type == null || type.equals(Store.text(t, "type")))) {
                tasks.add(t);
            }
        }
        tasks.sort(order);
        int size = Math.max(1, r.getInt("pageSize", 10));
        int page = Math.max(1, r.getInt("pageNo", 1));
        JsonArray out = new JsonArray();
        for (JsonObject t : tasks.subList(Math.min(tasks.size(), (page - 1) * size), Math.min(tasks.size(), page * size))) {
            out.add(taskView(t, tasks.size()));
        }
        return Api.ok(out);
    }

    /** A task as NewTaskBean reads it: dates in milliseconds, finish_num the contents done for it. */
    private JsonObject taskView(JsonObject t, int total) {
        JsonObject v = t.deepCopy();
        v.remove("rules");
        v.addProperty("start_date", millis(Store.text(t, "startDate")));
        v.addProperty("end_date", millis(Store.text(t, "endDate")));
        v.addProperty("create_date", millis(Store.text(t, "startDate")));
        v.addProperty("finish_num", receipts(t, "1").size());
        v.addProperty("total", total);
        return v;
    }

    /** The task's receipts (of a status when given). */
    private List<JsonObject> receipts(JsonObject task, String status) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject receipt : store.where("taskReceipts", "taskId", Store.text(task, "id"))) {
            if (status == null || status.equals(Store.text(receipt, "status"))) {
                out.add(receipt);
            }
        }
        return out;
    }

    /** getTaskInfo: {task: [the task], ruleDetail: its point rules}. */
    private Reply taskInfo(Request r) {
        JsonObject t = store.find("socialTasks", "id", r.get("id"));
        if (t == null) {
            return Api.fail(404, "任务不存在");
        }
        JsonObject data = new JsonObject();
        JsonArray task = new JsonArray();
        task.add(taskView(t, 1));
        data.add("task", task);
        data.add("ruleDetail", t.has("rules") ? t.get("rules") : new JsonArray());
        return Api.ok(data);
    }

    /** receiveTask: an approved propagandist takes the task once (status 0, to finish) while it has places. */
    private Reply receiveTask(Request r) {
        JsonObject t = store.find("socialTasks", "id", r.get("taskId"));
        JsonObject member = store.find("taskUsers", "userId", r.get("userId"));
        if (t == null) {
            return Api.fail(404, "任务不存在");
        }
        if (member == null || !"1".equals(Store.text(member, "status"))) {
            return Api.fail(500, "请先成为宣传员");
        }
        for (JsonObject receipt : receipts(t, null)) {
            if (r.get("userId").equals(Store.text(receipt, "userId"))) {
                return Api.fail(500, "您已领取过该任务");
            }
        }
        if (receipts(t, null).size() >= t.get("max_num").getAsInt()) {
            return Api.fail(500, "该任务名额已满");
        }
        JsonObject receipt = api.record(r, "receipt");
        receipt.addProperty("status", "0");
        store.add("taskReceipts", receipt);
        return Api.ok(Api.idOf(receipt), "领取成功");
    }

    /** findContentListByTaskId: one page of the contents sent for the task (TaskUserBean), newest first. */
    private Reply taskContents(Request r) {
        List<JsonObject> contents = store.where("taskContents", "taskId", r.get("taskId"));
        contents.sort(Comparator.comparing((JsonObject c) -> Store.text(c, "createDate")).reversed());
        int size = Math.max(1, r.getInt("pageSize", 10));
        int page = Math.max(1, r.getInt("pageNo", 1));
        JsonArray out = new JsonArray();
        for (JsonObject c : contents.subList(Math.min(contents.size(), (page - 1) * size), Math.min(contents.size(), page * size))) {
            JsonObject user = store.find("users", "id", Store.text(c, "createById"));
            JsonObject row = new JsonObject();
            row.add("id", c.get("id"));
            row.addProperty("title", Store.text(c, "title"));
            row.addProperty("userNickName", user == null ? "" : Store.text(user, "nickName"));
            row.addProperty("create_date", millis(Store.text(c, "createDate")));
            row.addProperty("file_type", r.getInt("fileType", 1));
            row.addProperty("total", contents.size());
            out.add(row);
        }
        return Api.ok(out);
    }

    /** findMyTaskList: the tasks the user took, to finish (status 0) or finished (status 1). */
    private Reply myTasks(Request r) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject receipt : store.where("taskReceipts", "userId", r.get("userId"))) {
            JsonObject t = store.find("socialTasks", "id", Store.text(receipt, "taskId"));
            if (t != null && r.get("status").equals(Store.text(receipt, "status"))) {
                mine.add(t);
            }
        }
        int size = Math.max(1, r.getInt("pageSize", 10));
        int page = Math.max(1, r.getInt("pageNo", 1));
        JsonArray out = new JsonArray();
        for (JsonObject t : mine.subList(Math.min(mine.size(), (page - 1) * size), Math.min(mine.size(), page * size))) {
            out.add(taskView(t, mine.size()));
        }
        return Api.ok(out);
    }

    /** saveContent: the content made for a task the user took; the task moves to finished and its points are earned. */
    private Reply saveTaskContent(Request r) {
        String userId = r.get("createById", r.get("userId"));
        JsonObject t = store.find("socialTasks", "id", r.get("taskId"));
        JsonObject receipt = null;
        for (JsonObject row : store.where("taskReceipts", "taskId", r.get("taskId"))) {
            if (userId.equals(Store.text(row, "userId"))) {
                receipt = row;
            }
        }
        if (t == null || receipt == null) {
            return Api.fail(500, "请先领取该任务");
        }
        if (r.get("title").trim().isEmpty()) {
            return Api.fail(500, "请填写标题");
        }
        JsonObject content = store.add("taskContents", api.record(r, "taskContent"));
        receipt.addProperty("status", "1");
        receipt.addProperty("contentId", Store.text(content, "id"));
        int points = Integer.parseInt(Store.text(t, "total_score"));
        JsonObject log = new JsonObject();
        log.addProperty("userId", userId);
        log.addProperty("action", "task");
        log.addProperty("contentId", Store.text(t, "id"));
        log.addProperty("points", points);
        log.addProperty("createDate", Store.now());
        store.add("pointLogs", log);
        return Api.ok(Api.idOf(content), "提交成功");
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
        user.addProperty("shareCode", String.format("%06d", random.nextInt(1000000)));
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
