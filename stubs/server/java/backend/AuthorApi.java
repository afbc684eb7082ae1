/*
 * Backend stand-in (not app code): the endpoints of the author pages, follows and friends (jobs 27-30).
 *
 * People are the rows of "authors" (and of "users", the accounts the server made); follows, visits, friend
 * requests, menu clicks and the pushes the server sends to a user are stored lists. Each answer is counted or
 * filtered from them, in the JSON shape the app's parsing code reads.
 */
package backend;

import backend.BackendServer.Reply;
import backend.BackendServer.Request;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class AuthorApi {

    private final Store store;
    private final Api api;

    AuthorApi(Store store, Api api) {
        this.store = store;
        this.api = api;
    }

    // ---- author home page (job 27) ----

    /** getCreaterInfor: the author's counts and profile, with whether the current user follows the author. */
    Reply creator(Request r) {
        String userId = r.get("userId");
        JsonObject person = person(userId);
        if (person == null) {
            return Api.fail(404, "用户不存在");
        }
        int likes = 0;
        List<JsonObject> own = published(userId);
        for (JsonObject c : own) {
            likes += Api.behavior(c).has("agreeWithCount") ? Api.behavior(c).get("agreeWithCount").getAsInt() : 0;
        }
        JsonObject appUser = new JsonObject();
        appUser.addProperty("id", userId);
        for (String f : new String[]{"nickName", "photo", "remarks", "identifyInfo", "yidahaoId"}) {
            appUser.addProperty(f, Store.text(person, f));
        }
        appUser.addProperty("followedByMe", follow(r.get("currentUserId"), userId) != null ? "1" : "0");
        JsonObject data = new JsonObject();
        data.addProperty("fans", store.where("follows", "attentUserId", userId).size());
        data.addProperty("focus", store.where("follows", "userId", userId).size());
        data.addProperty("toutiao", own.size());
        data.addProperty("like", likes);
        data.add("appUser", appUser);
        return Api.ok(data);
    }

    /** getAuthorColums: the columns the author has published in. */
    Reply authorColumns(Request r) {
        List<String> ids = new ArrayList<>();
        for (JsonObject c : published(r.get("userId"))) {
            if (!ids.contains(Store.text(c, "columnId"))) {
                ids.add(Store.text(c, "columnId"));
            }
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : store.list("columns")) {
            if (ids.contains(Store.text(e.getAsJsonObject(), "id"))) {
                out.add(e);
            }
        }
        return Api.ok(out);
    }

    /** loadAuthorList: one page of the author's published contents, of one column when one is sent. */
    Reply authorContents(Request r) {
        String columnId = r.get("columnId");
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject c : published(r.get("createById"))) {
            if (columnId.isEmpty() || columnId.equals(Store.text(c, "columnId"))) {
                items.add(c);
            }
        }
        return Api.ok(Api.page(store, r, items, c -> {
            JsonObject row = api.view(c, r.get("userId"));
            row.remove("content");
            return row;
        }));
    }

    /** getHomeRecommendSmalls: the mini-programs and groups shown on the author's page. */
    Reply homeSmalls(Request r) {
        return Api.ok(Api.array(store.where("homeSmalls", "userId", r.get("userId"))));
    }

    /** visitSave: stores a visit of visitUser to homeUser's page (one row per pair, its time renewed). */
    Reply visitSave(Request r) {
        String home = r.get("homeUser");
        String visitor = r.get("visitUser");
        if (home.isEmpty() || visitor.isEmpty()) {
            return Api.fail(400, "缺少用户");
        }
        JsonObject visit = null;
        for (JsonObject v : store.where("visits", "homeUser", home)) {
            if (visitor.equals(Store.text(v, "visitUser"))) {
                visit = v;
            }
        }
        if (visit == null) {
            visit = store.add("visits", api.record(r, "visit"));
        }
        visit.addProperty("updateDate", Store.now());
        return Api.ok(Api.idOf(visit));
    }

    /** loadVisitRecord: one page of the visitors of homeUser's page, last visit first. */
    Reply visitList(Request r) {
        List<JsonObject> visits = store.where("visits", "homeUser", r.get("homeUser"));
        visits.sort(Comparator.comparing((JsonObject v) -> Store.text(v, "updateDate")).reversed());
        JsonArray rows = new JsonArray();
        int size = 10;
        int page = Math.max(1, r.getInt("page", 1));
        for (JsonObject v : visits.subList(Math.min(visits.size(), (page - 1) * size), Math.min(visits.size(), page * size))) {
            String visitor = Store.text(v, "visitUser");
            JsonObject p = person(visitor);
            JsonObject row = new JsonObject();
            row.addProperty("id", Store.text(v, "id"));
            row.addProperty("visitUser", visitor);
            row.addProperty("nickName", p == null ? "" : Store.text(p, "nickName"));
            row.addProperty("photo", p == null ? "" : Store.text(p, "photo"));
            row.addProperty("identifyInfo", p == null ? "" : Store.text(p, "identifyInfo"));
            row.addProperty("identifyRoleId", p == null ? "" : Store.text(p, "identifyRoleId"));
            row.addProperty("follow", follow(r.get("userId"), visitor) != null ? "1" : "0");
            row.addProperty("updateDate", Store.text(v, "updateDate"));
            rows.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("rows", rows);
        data.addProperty("total", (visits.size() + size - 1) / size);
        return Api.ok(data);
    }

    /** getBottomMenu: the media account's bottom menus with their sub-menus. */
    Reply mediaMenus(Request r) {
        return Api.ok(Api.array(store.where("mediaMenus", "yidahaoId", r.get("fromUserName"))));
    }

    /** clickMenu: stores the click on a menu of an author's page. */
    Reply menuClick(Request r) {
        return Api.ok(Api.idOf(store.add("menuClicks", api.record(r, "click"))));
    }

    /** rmhEvent: stores what a user did on a media account's page (came, left, followed...). */
    Reply mediaEvent(Request r) {
        return Api.ok(Api.idOf(store.add("mediaEvents", api.record(r, "event"))));
    }

    // ---- follows (job 28) ----

    /** followMe: attentType 1 follows attentUserId, 2 unfollows. */
    Reply followMe(Request r) {
        String userId = r.get("userId");
        String followed = r.get("attentUserId");
        if (userId.isEmpty() || person(followed) == null) {
            return Api.fail(404, "用户不存在");
        }
        JsonObject mine = follow(userId, followed);
        if ("1".equals(r.get("attentType"))) {
            if (mine == null) {
                JsonObject row = new JsonObject();
                row.addProperty("id", store.newId("follow"));
                row.addProperty("userId", userId);
                row.addProperty("attentUserId", followed);
                row.addProperty("createDate", Store.now());
                store.add("follows", row);
            }
            return Api.ok(followedByMe(followed, userId), "关注成功");
        }
        if (mine != null) {
            store.list("follows").remove(mine);
        }
        return Api.ok(followedByMe(followed, userId), "已取消关注");
    }

    /** loadFollow / loadFollowAuthor: whom the user follows (followType "") or who follows the user ("1"). */
    Reply followList(Request r) {
        return Api.ok(follows(r.get("userId"), "1".equals(r.get("followType"))));
    }

    /** loadBizBanner: everyone the user follows, for the 关注 column's head. */
    Reply followedAll(Request r) {
        return Api.ok(follows(r.get("userId"), false));
    }

    /** often: the people the user follows, as rows. */
    Reply followedRows(Request r) {
        JsonObject data = new JsonObject();
        data.add("rows", follows(r.get("userId"), false));
        return Api.ok(data);
    }

    /** loadFollowAndFans: one page of the user's follows (followType 0) or fans (1), each with the current user's follow state. */
    Reply followAndFans(Request r) {
        boolean fans = "1".equals(r.get("followType"));
        String userId = r.get("userId");
        List<String> ids = new ArrayList<>();
        for (JsonObject f : store.where("follows", fans ? "attentUserId" : "userId", userId)) {
            ids.add(Store.text(f, fans ? "userId" : "attentUserId"));
        }
        int page = Math.max(1, r.getInt("page", 1));
        JsonArray rows = new JsonArray();
        for (String id : ids.subList(Math.min(ids.size(), (page - 1) * 10), Math.min(ids.size(), page * 10))) {
            rows.add(card(id, r.get("currentUserId")));
        }
        JsonObject data = new JsonObject();
        data.add("follows", rows);
        data.addProperty("total", (ids.size() + 9) / 10);
        return Api.ok(data);
    }

    /** recommendList: people the user does not follow yet, most followed first: data {rows}. */
    Reply recommended(Request r) {
        JsonObject data = new JsonObject();
        data.add("rows", notFollowed(r.get("userId"), null));
        return Api.ok(data);
    }

    /** gussLike: people the user does not follow yet who share a role with the people the user follows. */
    Reply guessLike(Request r) {
        String userId = r.get("userId");
        List<String> roles = new ArrayList<>();
        for (JsonObject f : store.where("follows", "userId", userId)) {
            JsonObject p = person(Store.text(f, "attentUserId"));
            if (p != null && !Store.text(p, "identifyRoleId").isEmpty()) {
                roles.add(Store.text(p, "identifyRoleId"));
            }
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : notFollowed(userId, null)) {
            if (roles.contains(Store.text(person(Store.text(e.getAsJsonObject(), "id")), "identifyRoleId"))) {
                out.add(e);
            }
        }
        return Api.ok(out);
    }

    /** otherList: people the user does not follow yet, grouped by their role: [{roleId, userList}]. */
    Reply byRole(Request r) {
        List<String> roles = new ArrayList<>();
        for (JsonElement e : store.list("authors")) {
            String role = Store.text(e.getAsJsonObject(), "identifyRoleId");
            if (!role.isEmpty() && !roles.contains(role)) {
                roles.add(role);
            }
        }
        JsonArray out = new JsonArray();
        for (String role : roles) {
            JsonArray users = notFollowed(r.get("userId"), role);
            if (users.size() > 0) {
                JsonObject group = new JsonObject();
                group.addProperty("roleId", role);
                group.add("userList", users);
                out.add(group);
            }
        }
        return Api.ok(out);
    }

    /** searchList: the people whose nickname contains the key: data {rows, lastPage}. */
    Reply search(Request r) {
        String key = r.get("key");
        JsonArray rows = new JsonArray();
        for (JsonElement e : store.list("authors")) {
            JsonObject p = e.getAsJsonObject();
            if (!key.isEmpty() && Store.text(p, "nickName").contains(key)) {
                rows.add(card(Store.text(p, "id"), r.get("userId")));
            }
        }
        JsonObject data = new JsonObject();
        data.add("rows", rows);
        data.addProperty("lastPage", true);
        return Api.ok(data);
    }

    /** getRecommendFollowContentList: one page of the contents of the people the user follows (the 关注 column). */
    Reply followedContents(Request r) {
        List<String> followed = new ArrayList<>();
        for (JsonObject f : store.where("follows", "userId", r.get("userId"))) {
            followed.add(Store.text(f, "attentUserId"));
        }
        List<JsonObject> items = new ArrayList<>();
        for (String id : followed) {
            items.addAll(published(id));
        }
        items.sort(Comparator.comparing((JsonObject c) -> Store.text(c, "publishTime")).reversed());
        return Api.ok(Api.page(store, r, items, c -> {
            JsonObject row = api.view(c, r.get("userId"));
            row.remove("content");
            return row;
        }));
    }

    // ---- friends (job 29) ----

    /** addFriend: userId asks friendId to be friends; friendId gets a push of the request. */
    Reply addFriend(Request r) {
        String userId = r.get("userId");
        String friendId = r.get("friendId");
        if (userId.isEmpty() || person(friendId) == null || userId.equals(friendId)) {
            return Api.fail(404, "用户不存在");
        }
        JsonObject known = friendship(userId, friendId);
        if (known != null && "1".equals(Store.text(known, "state"))) {
            return Api.fail(201, "已经是好友");
        }
        if (known == null || !userId.equals(Store.text(known, "userId"))) {
            known = new JsonObject();
            known.addProperty("id", store.newId("friend"));
            known.addProperty("userId", userId);
            known.addProperty("friendId", friendId);
            store.add("friendRequests", known);
        }
        known.addProperty("state", "0");
        known.addProperty("createDate", Store.now());
        push(friendId, userId, "ADDFRIEND", "请求添加您为好友");
        return Api.ok(Api.idOf(known), "已发送添加请求");
    }

    /** agreeFriendrequest: userId accepts friendId's pending request; friendId gets a push of it. */
    Reply agreeFriend(Request r) {
        return answerRequest(r, "1", "AGREEFRIEND", "同意了您的好友请求");
    }

    /** refuseFriendrequest: userId refuses friendId's pending request; friendId gets a push of it. */
    Reply refuseFriend(Request r) {
        return answerRequest(r, "2", "ANAGREEFRIEND", "拒绝了您的好友请求");
    }

    /** judgeIsFriend: 200 when the two are friends or userId's request to friendId is pending. */
    Reply checkFriend(Request r) {
        JsonObject known = friendship(r.get("userId"), r.get("friendId"));
        String state = known == null ? "" : Store.text(known, "state");
        boolean mineWaiting = "0".equals(state) && r.get("userId").equals(Store.text(known, "userId"));
        if (!"1".equals(state) && !mineWaiting) {
            return Api.fail(201, "不是好友");
        }
        JsonObject data = new JsonObject();
        data.addProperty("state", state);
        return Api.ok(data, "1".equals(state) ? "已是好友" : "等待对方同意");
    }

    /** deleteFriend: ends the friendship of userId and friendId. */
    Reply deleteFriend(Request r) {
        JsonObject known = friendship(r.get("userId"), r.get("friendId"));
        if (known == null || !"1".equals(Store.text(known, "state"))) {
            return Api.fail(201, "不是好友");
        }
        store.list("friendRequests").remove(known);
        return Api.ok(Api.idOf(known), "已删除");
    }

    /** getFriendsList: one page of userId's friends: data {rows [{friendId, friendName, friendPhoto}], page, total}. */
    Reply friendList(Request r) {
        String userId = r.get("userId");
        List<String> ids = new ArrayList<>();
        for (JsonElement e : store.list("friendRequests")) {
            JsonObject f = e.getAsJsonObject();
            if ("1".equals(Store.text(f, "state"))) {
                if (userId.equals(Store.text(f, "userId"))) {
                    ids.add(Store.text(f, "friendId"));
                } else if (userId.equals(Store.text(f, "friendId"))) {
                    ids.add(Store.text(f, "userId"));
                }
            }
        }
        int page = Math.max(1, r.getInt("page", 1));
        JsonArray rows = new JsonArray();
        for (String id : ids.subList(Math.min(ids.size(), (page - 1) * 10), Math.min(ids.size(), page * 10))) {
            JsonObject p = person(id);
            JsonObject row = new JsonObject();
            row.addProperty("friendId", id);
            row.addProperty("friendName", p == null ? "" : Store.text(p, "nickName"));
            row.addProperty("friendPhoto", p == null ? "" : Store.text(p, "photo"));
            rows.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("rows", rows);
        data.addProperty("page", page);
        data.addProperty("total", (ids.size() + 9) / 10);
        return Api.ok(data);
    }

    private Reply answerRequest(Request r, String state, String subType, String what) {
        String userId = r.get("userId");
        String requester = r.get("friendId");
        JsonObject known = friendship(userId, requester);
        if (known == null || !"0".equals(Store.text(known, "state")) || !requester.equals(Store.text(known, "userId"))) {
            return Api.fail(404, "没有这个好友请求");
        }
        known.addProperty("state", state);
        known.addProperty("updateDate", Store.now());
        push(requester, userId, subType, what);
        return Api.ok(Api.idOf(known));
    }

    /** The friend request or friendship between two users (either way), or null. */
    private JsonObject friendship(String a, String b) {
        for (JsonElement e : store.list("friendRequests")) {
            JsonObject f = e.getAsJsonObject();
            String from = Store.text(f, "userId");
            String to = Store.text(f, "friendId");
            if (from.equals(a) && to.equals(b) || from.equals(b) && to.equals(a)) {
                return f;
            }
        }
        return null;
    }

    /**
     * Stores the push the server sends to a user (by the alias the app registers, its user id) about another
     * user: the notification's title, alert and extra fields {msgType, msgSubType, userId, userName, fromFollow}.
     */
    private void push(String to, String about, String subType, String what) {
        JsonObject p = person(about);
        String name = p == null ? "" : Store.text(p, "nickName");
        JsonObject extra = new JsonObject();
        extra.addProperty("msgType", "FRIENDSUBTYPE");
        extra.addProperty("msgSubType", subType);
        extra.addProperty("userId", about);
        extra.addProperty("userName", name);
        extra.addProperty("fromFollow", "0");
        JsonObject row = new JsonObject();
        row.addProperty("id", store.newId("push"));
        row.addProperty("alias", to);
        row.addProperty("title", name + what);
        row.addProperty("alert", name + what);
        row.addProperty("extra", extra.toString());
        row.addProperty("createDate", Store.now());
        store.add("pushes", row);
    }

    // ---- helpers ----

    /** A person by id: an author row, else an account the server made. */
    JsonObject person(String id) {
        JsonObject p = store.find("authors", "id", id);
        return p != null || id.isEmpty() ? p : store.find("users", "id", id);
    }

    /** A person as the people lists show one: {id, nickName, photo, remarks, identifyInfo, fans, fansCount, followedByMe}. */
    JsonObject card(String id, String currentUserId) {
        JsonObject p = person(id);
        JsonObject row = new JsonObject();
        row.addProperty("id", id);
        for (String f : new String[]{"nickName", "photo", "remarks", "identifyInfo"}) {
            row.addProperty(f, p == null ? "" : Store.text(p, f));
        }
        int fans = store.where("follows", "attentUserId", id).size();
        row.addProperty("fans", fans);
        row.addProperty("fansCount", fans);
        row.addProperty("followedByMe", followedByMe(id, currentUserId).get("followedByMe").getAsString());
        return row;
    }

    private JsonObject followedByMe(String id, String currentUserId) {
        JsonObject data = new JsonObject();
        data.addProperty("followedByMe", follow(currentUserId, id) != null ? "1" : "0");
        return data;
    }

    /** The user's follows (or fans) as Follow rows {followeduserid, followedusername, followedUserPhoto, identifyInfo, remarks}. */
    private JsonArray follows(String userId, boolean fans) {
        JsonArray out = new JsonArray();
        for (JsonObject f : store.where("follows", fans ? "attentUserId" : "userId", userId)) {
            String id = Store.text(f, fans ? "userId" : "attentUserId");
            JsonObject p = person(id);
            JsonObject row = new JsonObject();
            row.addProperty("followeduserid", id);
            row.addProperty("followedusername", p == null ? "" : Store.text(p, "nickName"));
            row.addProperty("followedUserPhoto", p == null ? "" : Store.text(p, "photo"));
            row.addProperty("identifyInfo", p == null ? "" : Store.text(p, "identifyInfo"));
            row.addProperty("remarks", p == null ? "" : Store.text(p, "remarks"));
            out.add(row);
        }
        return out;
    }

    /** The authors (of one role, or any) that the user is not and does not follow, most followed first. */
    private JsonArray notFollowed(String userId, String role) {
        List<JsonObject> people = new ArrayList<>();
        for (JsonElement e : store.list("authors")) {
            JsonObject p = e.getAsJsonObject();
            String id = Store.text(p, "id");
            if (!id.equals(userId) && follow(userId, id) == null && (role == null || role.equals(Store.text(p, "identifyRoleId")))) {
                people.add(card(id, userId));
            }
        }
        people.sort(Comparator.comparingInt((JsonObject p) -> p.get("fans").getAsInt()).reversed());
        return Api.array(people);
    }

    /** The follow row of follower → followed, or null. */
    JsonObject follow(String follower, String followed) {
        for (JsonObject f : store.where("follows", "userId", follower)) {
            if (followed.equals(Store.text(f, "attentUserId"))) {
                return f;
            }
        }
        return null;
    }

    /** The author's published contents, newest first. */
    private List<JsonObject> published(String userId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : store.where("contents", "createById", userId)) {
            if ("1".equals(Store.text(c, "isPublish"))) {
                out.add(c);
            }
        }
        out.sort(Comparator.comparing((JsonObject c) -> Store.text(c, "publishTime")).reversed());
        return out;
    }
}
