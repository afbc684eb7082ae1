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
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import cn.jpush.im.android.api.model.ImStore;

final class ImApi {

    private final Store store;
    private final Api api;
    private final AuthorApi authors;

    ImApi(Store store, Api api, AuthorApi authors) {
        this.store = store;
        this.api = api;
        this.authors = authors;
    }

    /** A user's name and photo as the server knows the person (AuthorApi.person); the id as name if unknown. */
    private JsonObject user(String id) {
        JsonObject known = authors.person(id);
        JsonObject user = new JsonObject();
        user.addProperty("id", id);
        user.addProperty("name", known == null ? id : Store.text(known, "nickName"));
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

    /**
     * find_Users_history_Msg: the chat of userId with receiveUserId: type, userName (the sender's), userPhoto,
     * remarks, createDate.
     */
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

    /**
     * loadPrivateChat: one row per user userId chatted with, latest first: userId, nick_name, photo, remarks (the
     * last message), create_date (ms).
     */
    Reply privateChats(Request r) {
        String me = r.params.getOrDefault("userId", "");
        Set<String> others = new LinkedHashSet<>();
        for (JsonObject m : store.where("userMsgs", "userId", me)) {
            others.add(Store.text(m, "receiveUserId"));
        }
        for (JsonObject m : store.where("userMsgs", "receiveUserId", me)) {
            others.add(Store.text(m, "userId"));
        }
        List<JsonObject> rows = new ArrayList<>();
        for (String other : others) {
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
        rows.sort((x, y) -> Long.compare(Long.parseLong(Store.text(y, "create_date")),
                Long.parseLong(Store.text(x, "create_date"))));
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

    // ---- groups (jobs 42, 43): "chatGroups" rows (id, gid: the IM group's id, name, remarks, photo, createById,
    // isPrivate, tags: tag ids, members: {userId, role: creater, admin or member}); "groupTags" the tags to pick.
    // Joining, removing and disbanding also change the IM group, as the real server does through the IM server.

    private JsonObject group(Request r, String field) {
        return store.find("chatGroups", "id", r.params.getOrDefault(field, ""));
    }

    private static JsonArray members(JsonObject group) {
        if (!group.has("members")) {
            group.add("members", new JsonArray());
        }
        return group.getAsJsonArray("members");
    }

    /** The user's member row in the group, or null. */
    private static JsonObject member(JsonObject group, String userId) {
        for (JsonElement e : members(group)) {
            if (userId.equals(Store.text(e.getAsJsonObject(), "userId"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static void join(JsonObject group, String userId, String role) {
        JsonObject m = new JsonObject();
        m.addProperty("userId", userId);
        m.addProperty("role", role);
        members(group).add(m);
    }

    /** The IM account of an app user: his id without "-" (as the app logs in). */
    private static String imUser(String userId) {
        return userId.replace("-", "");
    }

    private static long gid(JsonObject group) {
        return Long.parseLong(Store.text(group, "gid"));
    }

    /** A group as the lists show it to that user: id, gid, name, photo, hasJoined. */
    private static JsonObject listed(JsonObject group, String userId) {
        JsonObject row = new JsonObject();
        for (String f : new String[]{"id", "gid", "name", "photo", "remarks"}) {
            row.addProperty(f, Store.text(group, f));
        }
        row.addProperty("hasJoined", member(group, userId) != null ? 1 : 0);
        return row;
    }

    private List<JsonObject> groups() {
        List<JsonObject> out = new ArrayList<>();
        store.list("chatGroups").forEach(e -> out.add(e.getAsJsonObject()));
        return out;
    }

    /** {"total": pages, "records": count, "rows": [page pageNo of pageSize]}. */
    private static JsonObject paged(Request r, List<JsonObject> rows) {
        int size = Math.max(1, Integer.parseInt(r.params.getOrDefault("pageSize", "10")));
        int page = Math.max(1, Integer.parseInt(r.params.getOrDefault("pageNo", "1")));
        JsonObject data = new JsonObject();
        data.addProperty("total", (rows.size() + size - 1) / size);
        data.addProperty("records", rows.size());
        data.add("rows", Api.array(rows.subList(Math.min(rows.size(), (page - 1) * size), Math.min(rows.size(), page * size))));
        return data;
    }

    /** findAllGroups: every group, paged, hasJoined for currentUserId. */
    Reply allGroups(Request r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject g : groups()) {
            rows.add(listed(g, r.params.getOrDefault("currentUserId", "")));
        }
        return Api.ok(paged(r, rows));
    }

    /** findJoinedGroups: the groups userId is in. */
    Reply joinedGroups(Request r) {
        String userId = r.params.getOrDefault("userId", "");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject g : groups()) {
            if (member(g, userId) != null) {
                rows.add(listed(g, userId));
            }
        }
        return Api.ok(Api.array(rows));
    }

    /** joinGroup: "joined" (also in the IM group), or "private" for a private group. */
    Reply joinGroup(Request r) {
        JsonObject g = group(r, "groupId");
        String userId = r.params.getOrDefault("userId", "");
        if (g == null) {
            return Api.fail(500, "群不存在");
        }
        if ("1".equals(Store.text(g, "isPrivate")) && member(g, userId) == null) {
            return Api.ok(new JsonPrimitive("private"));
        }
        if (member(g, userId) == null) {
            join(g, userId, "member");
            ImStore.changeGroupMembers(gid(g), Collections.singletonList(imUser(userId)), true, null);
        }
        return Api.ok(new JsonPrimitive("joined"));
    }

    /** groupInfo: id, gid, name, remarks. */
    Reply groupInfo(Request r) {
        JsonObject g = group(r, "id");
        return g == null ? Api.fail(500, "群不存在") : Api.ok(listed(g, r.params.getOrDefault("userId", "")));
    }

    /** groupCreate: a group (name, remarks) of the IM group gid; its creator (userId) its first member. */
    Reply createGroup(Request r) {
        if (r.params.getOrDefault("name", "").isEmpty() || r.params.getOrDefault("gid", "").isEmpty()) {
            return Api.fail(500, "请输入群名称");
        }
        JsonObject g = new JsonObject();
        g.addProperty("id", store.newId("cg"));
        g.addProperty("gid", r.params.get("gid"));
        g.addProperty("name", r.params.get("name"));
        g.addProperty("remarks", r.params.getOrDefault("remarks", ""));
        g.addProperty("createById", r.params.getOrDefault("userId", ""));
        g.addProperty("createDate", Store.now());
        join(g, r.params.getOrDefault("userId", ""), "creater");
        store.add("chatGroups", g);
        return Api.ok(listed(g, r.params.getOrDefault("userId", "")));
    }

    /** groupEdit: changes the name or remarks sent. */
    Reply editGroup(Request r) {
        JsonObject g = group(r, "id");
        if (g == null) {
            return Api.fail(500, "群不存在");
        }
        for (String f : new String[]{"name", "remarks"}) {
            if (r.params.containsKey(f)) {
                g.addProperty(f, r.params.get(f));
            }
        }
        return Api.ok(listed(g, r.params.getOrDefault("userId", "")));
    }

    /** exitGroup: userId leaves the group (the app leaves the IM group itself). */
    Reply exitGroup(Request r) {
        JsonObject g = group(r, "groupId");
        JsonObject m = g == null ? null : member(g, r.params.getOrDefault("userId", ""));
        if (m == null) {
            return Api.fail(500, "不在该群");
        }
        members(g).remove(m);
        return Api.ok(new JsonPrimitive("exited"));
    }

    /** disbandGroup: the creator's group is deleted, and the IM group dissolved. */
    Reply disbandGroup(Request r) {
        JsonObject g = group(r, "groupId");
        JsonObject m = g == null ? null : member(g, r.params.getOrDefault("userId", ""));
        if (m == null || !"creater".equals(Store.text(m, "role"))) {
            return Api.fail(500, "只有群主可以解散群");
        }
        store.list("chatGroups").remove(g);
        ImStore.dissolveGroup(gid(g));
        return Api.ok(new JsonPrimitive("disbanded"));
    }

    /** A member as the member lists read it: id, nickName, photo, role, isSilence. */
    private JsonObject memberView(JsonObject m) {
        JsonObject user = user(Store.text(m, "userId"));
        JsonObject row = new JsonObject();
        row.addProperty("id", Store.text(m, "userId"));
        row.addProperty("nickName", Store.text(user, "name"));
        row.addProperty("photo", Store.text(user, "photo"));
        row.addProperty("role", Store.text(m, "role"));
        row.addProperty("isSilence", 0);
        return row;
    }

    /** findMembers: the group's members, paged. */
    Reply groupMembers(Request r) {
        JsonObject g = group(r, "groupId");
        if (g == null) {
            return Api.fail(500, "群不存在");
        }
        List<JsonObject> rows = new ArrayList<>();
        members(g).forEach(e -> rows.add(memberView(e.getAsJsonObject())));
        return Api.ok(paged(r, rows));
    }

    /** memberInfo: one member of the group. */
    Reply memberInfo(Request r) {
        JsonObject g = group(r, "groupId");
        JsonObject m = g == null ? null : member(g, r.params.getOrDefault("userId", ""));
        return m == null ? Api.fail(500, "不在该群") : Api.ok(memberView(m));
    }

    /** removeMember: takes the users (userIds, comma separated) out of the group and its IM group. */
    Reply removeMembers(Request r) {
        JsonObject g = group(r, "groupId");
        if (g == null) {
            return Api.fail(500, "群不存在");
        }
        List<String> names = new ArrayList<>();
        for (String userId : Api.split(r.params.getOrDefault("userIds", ""))) {
            JsonObject m = member(g, userId);
            if (m != null && !"creater".equals(Store.text(m, "role"))) {
                members(g).remove(m);
                names.add(imUser(userId));
            }
        }
        ImStore.changeGroupMembers(gid(g), names, false, null);
        return Api.ok(new JsonObject());
    }

    /** checkAdmin: "1" when the user is an admin of the group, else "0". */
    Reply checkAdmin(Request r) {
        JsonObject g = group(r, "groupId");
        JsonObject m = g == null ? null : member(g, r.params.getOrDefault("userId", ""));
        return Api.ok(new JsonPrimitive(m != null && "admin".equals(Store.text(m, "role")) ? "1" : "0"));
    }

    /** getAllTag: the tags a group can have (id, remarks). */
    Reply allTags(Request r) {
        return Api.ok(store.list("groupTags"));
    }

    /** findTags: the group's tags (id, remarks). */
    Reply groupTags(Request r) {
        JsonObject g = group(r, "groupId");
        JsonArray tags = new JsonArray();
        for (String id : g == null ? new ArrayList<String>() : Api.split(Store.text(g, "tags"))) {
            JsonObject tag = store.find("groupTags", "id", id);
            if (tag != null) {
                tags.add(tag);
            }
        }
        return Api.ok(tags);
    }

    /** editTags: the group's tags become those sent (ids, comma separated). */
    Reply editTags(Request r) {
        JsonObject g = group(r, "groupId");
        if (g == null) {
            return Api.fail(500, "群不存在");
        }
        g.addProperty("tags", String.join(",", Api.split(r.params.getOrDefault("tags", ""))));
        return Api.ok(new JsonObject());
    }

    /** getEditName: the IM account of the editor (小编) users chat with; "" for the default. */
    Reply editorName(Request r) {
        JsonElement editor = store.setting("imEditor");
        return Api.ok(new JsonPrimitive(editor == null ? "" : editor.getAsString()));
    }

    // ---- group files and albums (job 43): "groupFiles" rows (id, groupId, fileName, fileSize, url, videoCover,
    // remarks, createById, createDate), "groupAlbums" rows (id, groupId, name, remarks, createById, createDate),
    // "groupPhotos" rows (id, albumId, url, videoCover, createById, createDate)

    /** uploadFiles: keeps each file sent; answers the upload's id and the files' addresses, comma separated. */
    Reply uploadFiles(Request r) {
        List<String> urls = new ArrayList<>();
        urls.add(store.newId("up"));
        for (Map.Entry<String, byte[]> file : r.files.entrySet()) {
            String path = "/upload/" + store.newId("f");
            store.putFile(path, "application/octet-stream", file.getValue());
            urls.add("http://files.example:8360" + path);
        }
        return urls.size() == 1 ? Api.fail(500, "没有文件") : Api.ok(new JsonPrimitive(String.join(",", urls)));
    }

    /** saveFile: the files (a JSON list: fileName, fileSize, url, videoCover, remarks) join the group's files. */
    Reply saveFiles(Request r) {
        if (group(r, "groupId") == null) {
            return Api.fail(500, "群不存在");
        }
        for (JsonElement e : new JsonParser().parse(r.params.getOrDefault("files", "[]")).getAsJsonArray()) {
            JsonObject file = e.getAsJsonObject().deepCopy();
            file.addProperty("id", store.newId("gf"));
            file.addProperty("groupId", r.params.get("groupId"));
            file.addProperty("createById", r.params.getOrDefault("userId", ""));
            file.addProperty("createDate", Store.now());
            store.add("groupFiles", file);
        }
        return Api.ok(new JsonObject());
    }

    /** The rows of the group (groupId) whose field holds the key, newest first, with the sender's nickName. */
    private List<JsonObject> ofGroup(String list, String groupField, String groupId, String field, String key) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : store.where(list, groupField, groupId)) {
            if (Store.text(row, field).contains(key)) {
                JsonObject view = row.deepCopy();
                view.addProperty("nickName", Store.text(user(Store.text(row, "createById")), "name"));
                rows.add(0, view);
            }
        }
        return rows;
    }

    /** findFileList: the group's files whose name holds the key, paged. */
    Reply groupFiles(Request r) {
        return Api.ok(paged(r, ofGroup("groupFiles", "groupId", r.params.getOrDefault("groupId", ""), "fileName",
                r.params.getOrDefault("key", ""))));
    }

    /** deleteFile: removes the group's file (fileId). */
    Reply removeFile(Request r) {
        JsonObject file = store.find("groupFiles", "id", r.params.getOrDefault("fileId", ""));
        if (file == null || !Store.text(file, "groupId").equals(r.params.getOrDefault("groupId", ""))) {
            return Api.fail(500, "文件不存在");
        }
        store.list("groupFiles").remove(file);
        return Api.ok(new JsonObject());
    }

    /** createAlbum: a new album (name, remarks) of the group. */
    Reply createAlbum(Request r) {
        if (group(r, "groupId") == null || r.params.getOrDefault("name", "").isEmpty()) {
            return Api.fail(500, "请输入相册名称");
        }
        JsonObject album = new JsonObject();
        album.addProperty("id", store.newId("ga"));
        album.addProperty("groupId", r.params.get("groupId"));
        album.addProperty("name", r.params.get("name"));
        album.addProperty("remarks", r.params.getOrDefault("remarks", ""));
        album.addProperty("createById", r.params.getOrDefault("userId", ""));
        album.addProperty("createDate", Store.now());
        store.add("groupAlbums", album);
        return Api.ok(Api.idOf(album));
    }

    /** findAlbumList: the group's albums whose name holds the key, paged, with fileNum and coverPath. */
    Reply albums(Request r) {
        List<JsonObject> rows = ofGroup("groupAlbums", "groupId", r.params.getOrDefault("groupId", ""), "name",
                r.params.getOrDefault("key", ""));
        for (JsonObject album : rows) {
            List<JsonObject> photos = store.where("groupPhotos", "albumId", Store.text(album, "id"));
            album.addProperty("fileNum", photos.size());
            album.addProperty("coverPath", photos.isEmpty() ? "" : Store.text(photos.get(photos.size() - 1), "url"));
        }
        return Api.ok(paged(r, rows));
    }

    /** albumInfo: the album (id). */
    Reply albumInfo(Request r) {
        JsonObject album = store.find("groupAlbums", "id", r.params.getOrDefault("id", ""));
        return album == null ? Api.fail(500, "相册不存在") : Api.ok(album);
    }

    /** uploadPhoto: the pictures (url, comma separated) or the video (url, videoCover) join the album (id). */
    Reply addPhotos(Request r) {
        if (store.find("groupAlbums", "id", r.params.getOrDefault("id", "")) == null) {
            return Api.fail(500, "相册不存在");
        }
        for (String url : Api.split(r.params.getOrDefault("url", ""))) {
            JsonObject photo = new JsonObject();
            photo.addProperty("id", store.newId("gp"));
            photo.addProperty("albumId", r.params.get("id"));
            photo.addProperty("url", url);
            photo.addProperty("videoCover", r.params.getOrDefault("videoCover", ""));
            photo.addProperty("createById", r.params.getOrDefault("userId", ""));
            photo.addProperty("createDate", Store.now());
            store.add("groupPhotos", photo);
        }
        return Api.ok(new JsonObject());
    }

    /** findPhotoList: the album's photos by day (date, photoList with the sender's nickName), newest first, paged. */
    Reply photosByDate(Request r) {
        Map<String, JsonArray> days = new LinkedHashMap<>();
        for (JsonObject photo : ofGroup("groupPhotos", "albumId", r.params.getOrDefault("albumId", ""), "url", "")) {
            String day = Store.text(photo, "createDate").substring(0, 10);
            photo.addProperty("headImg", Store.text(user(Store.text(photo, "createById")), "photo"));
            days.computeIfAbsent(day, d -> new JsonArray()).add(photo);
        }
        List<JsonObject> rows = new ArrayList<>();
        for (Map.Entry<String, JsonArray> day : days.entrySet()) {
            JsonObject row = new JsonObject();
            row.addProperty("date", day.getKey());
            row.add("photoList", day.getValue());
            rows.add(row);
        }
        return Api.ok(paged(r, rows));
    }

    private static long millis(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
