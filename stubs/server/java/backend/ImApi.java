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

    ImApi(Store store) {
        this.store = store;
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

    private static long millis(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
