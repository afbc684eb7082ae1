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
        return contentPage(r, items);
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

    /** rmhCheck: the author's media account (融媒号) id, "" when none. */
    Reply mediaAccount(Request r) {
        JsonObject p = person(r.get("userId"));
        JsonObject data = new JsonObject();
        data.addProperty("yidahaoId", p == null ? "" : Store.text(p, "yidahaoId"));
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

    // ---- helpers ----

    /** A person by id: an author row, else an account the server made. */
    JsonObject person(String id) {
        JsonObject p = store.find("authors", "id", id);
        return p != null || id.isEmpty() ? p : store.find("users", "id", id);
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

    /** One page (page or pageNo, 10 rows) of contents as this user sees them: data {rows, total (pages), lastPage}. */
    private Reply contentPage(Request r, List<JsonObject> items) {
        int size = 10;
        int page = Math.max(1, r.getInt("page", r.getInt("pageNo", 1)));
        int pages = (items.size() + size - 1) / size;
        JsonArray rows = new JsonArray();
        for (JsonObject c : items.subList(Math.min(items.size(), (page - 1) * size), Math.min(items.size(), page * size))) {
            JsonObject row = api.view(c, r.get("userId"));
            row.remove("content");
            rows.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("rows", rows);
        data.addProperty("total", pages);
        data.addProperty("lastPage", page >= pages);
        return Api.ok(data);
    }
}
