/*
 * Backend stand-in (not app code): the endpoints of notifications, private messages, groups and yellow pages
 * (jobs 40-44), answered from the Store's rows and what the app sends, as Api's endpoints are.
 */
package backend;

import backend.BackendServer.Reply;
import backend.BackendServer.Request;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ImApi {

    private final Store store;
    private final Api api;

    ImApi(Store store, Api api) {
        this.store = store;
        this.api = api;
    }

    /** A user's name and photo as the server knows them ("imUsers" rows: id, name, photo); the id as name if unknown. */
    private JsonObject user(String id) {
        JsonObject known = store.find("imUsers", "id", id);
        JsonObject user = new JsonObject();
        user.addProperty("id", id);
        user.addProperty("name", known == null ? id : Store.text(known, "name"));
        user.addProperty("photo", known == null ? "" : Store.text(known, "photo"));
        return user;
    }

    // ---- private messages (job 41)

    /** push_Users_Msg: stores a private message from userId to receiveUserId (remarks, title). */
    Reply sendPrivate(Request r) {
        String from = r.params.getOrDefault("userId", "");
        String to = r.params.getOrDefault("receiveUserId", "");
        if (from.isEmpty() || to.isEmpty() || r.params.getOrDefault("remarks", "").isEmpty()) {
            return Api.fail(500, "消息不完整");
        }
        JsonObject row = new JsonObject();
        row.addProperty("id", store.newId("um"));
        row.addProperty("userId", from);
        row.addProperty("receiveUserId", to);
        row.addProperty("type", r.params.getOrDefault("type", "PRIVATE"));
        row.addProperty("remarks", r.params.get("remarks"));
        row.addProperty("title", r.params.getOrDefault("title", ""));
        row.addProperty("createDate", Store.now());
        store.add("userMsgs", row);
        return Api.ok(Api.idOf(row));
    }

    /** The messages between the two users, oldest first. */
    private List<JsonObject> between(String a, String b) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : store.list("userMsgs")) {
            JsonObject m = e.getAsJsonObject();
            String from = Store.text(m, "userId");
            String to = Store.text(m, "receiveUserId");
            if (from.equals(a) && to.equals(b) || from.equals(b) && to.equals(a)) {
                out.add(m);
            }
        }
        return out;
    }

    /** find_Users_history_Msg: the chat of userId with receiveUserId: type, userName (the sender's), userPhoto, remarks, createDate. */
    Reply privateHistory(Request r) {
        String type = r.params.getOrDefault("type", "PRIVATE");
        JsonArray data = new JsonArray();
        for (JsonObject m : between(r.params.getOrDefault("userId", ""), r.params.getOrDefault("receiveUserId", ""))) {
            if (type.equals(Store.text(m, "type"))) {
                JsonObject sender = user(Store.text(m, "userId"));
                JsonObject item = new JsonObject();
                item.addProperty("type", Store.text(m, "type"));
                item.addProperty("userName", Store.text(sender, "name"));
                item.addProperty("userPhoto", Store.text(sender, "photo"));
                item.addProperty("remarks", Store.text(m, "remarks"));
                item.addProperty("createDate", Store.text(m, "createDate"));
                data.add(item);
            }
        }
        return Api.ok(data);
    }

    /** loadPrivateChat: one row per user userId chatted with, latest first: userId, nick_name, photo, remarks (last message), create_date (ms). */
    Reply privateChats(Request r) {
        String me = r.params.getOrDefault("userId", "");
        Map<String, JsonObject> last = new LinkedHashMap<>();
        for (JsonObject m : store.where("userMsgs", "userId", me)) {
            last.put(Store.text(m, "receiveUserId"), null);
        }
        for (JsonObject m : store.where("userMsgs", "receiveUserId", me)) {
            last.put(Store.text(m, "userId"), null);
        }
        List<JsonObject> rows = new ArrayList<>();
        for (String other : last.keySet()) {
            List<JsonObject> chat = between(me, other);
            JsonObject latest = chat.get(chat.size() - 1);
            JsonObject user = user(other);
            JsonObject row = new JsonObject();
            row.addProperty("userId", other);
            row.addProperty("nick_name", Store.text(user, "name"));
            row.addProperty("photo", Store.text(user, "photo"));
            row.addProperty("remarks", Store.text(latest, "remarks"));
            row.addProperty("create_date", String.valueOf(millis(Store.text(latest, "createDate"))));
            rows.add(row);
        }
        rows.sort((x, y) -> Long.compare(Long.parseLong(Store.text(y, "create_date")), Long.parseLong(Store.text(x, "create_date"))));
        return Api.ok(Api.array(rows));
    }

    // ---- yellow pages (job 44): "phoneGroups" rows (id, groupName), "phones" rows (id, phoneGroupId, master,
    // mobile, telNum, icon, totalNum, recommend, createDate), "phoneCalls" the calls logged

    /** getPhoneGroups: all groups. */
    Reply phoneGroups(Request r) {
        return Api.ok(store.list("phoneGroups"));
    }

    private List<JsonObject> phones() {
        List<JsonObject> out = new ArrayList<>();
        store.list("phones").forEach(e -> out.add(e.getAsJsonObject()));
        return out;
    }

    /** One page ("page", from 1) of the rows, pageSize long. */
    private List<JsonObject> page(Request r, List<JsonObject> rows) {
        int size = store.setting("pageSize").getAsInt();
        int page = Math.max(1, Integer.parseInt(r.params.getOrDefault("page", "1")));
        return rows.subList(Math.min(rows.size(), (page - 1) * size), Math.min(rows.size(), page * size));
    }

    /** {"total":..., "rows":[one page]}. */
    private Reply pageOf(Request r, List<JsonObject> rows) {
        JsonObject data = new JsonObject();
        data.addProperty("total", rows.size());
        data.add("rows", Api.array(page(r, rows)));
        return Api.ok(data);
    }

    /** getPhoneList: every number. */
    Reply phoneList(Request r) {
        return Api.ok(Api.array(phones()));
    }

    /** getPhoneByGroup: the numbers of phoneGroupId, paged. */
    Reply phonesOfGroup(Request r) {
        return pageOf(r, store.where("phones", "phoneGroupId", r.params.getOrDefault("phoneGroupId", "")));
    }

    /** searchTel: the numbers whose name holds the key, paged. */
    Reply searchPhones(Request r) {
        String key = r.params.getOrDefault("key", "");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject p : phones()) {
            if (!key.isEmpty() && Store.text(p, "master").contains(key)) {
                found.add(p);
            }
        }
        return pageOf(r, found);
    }

    /** getPhoneHottest: the numbers called most first, paged. */
    Reply hottestPhones(Request r) {
        List<JsonObject> rows = phones();
        rows.sort((a, b) -> Integer.compare(total(b), total(a)));
        return Api.ok(Api.array(page(r, rows)));
    }

    /** getPhoneNewtest: the latest added first, paged. */
    Reply newestPhones(Request r) {
        List<JsonObject> rows = phones();
        rows.sort((a, b) -> Store.text(b, "createDate").compareTo(Store.text(a, "createDate")));
        return Api.ok(Api.array(page(r, rows)));
    }

    /** getPhoneRecommend: the numbers marked recommend 1, paged. */
    Reply recommendedPhones(Request r) {
        return Api.ok(Api.array(page(r, store.where("phones", "recommend", "1"))));
    }

    /** addRecord: logs a call of corePhoneId by createById and counts it in the number's totalNum. */
    Reply addCall(Request r) {
        JsonObject phone = store.find("phones", "id", r.params.getOrDefault("corePhoneId", ""));
        if (phone == null) {
            return Api.fail(500, "号码不存在");
        }
        phone.addProperty("totalNum", total(phone) + 1);
        JsonObject call = api.record(r, "pc");
        store.add("phoneCalls", call);
        return Api.ok(Api.idOf(call));
    }

    private static int total(JsonObject phone) {
        String n = Store.text(phone, "totalNum");
        return n.isEmpty() ? 0 : Integer.parseInt(n);
    }

    private static long millis(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
