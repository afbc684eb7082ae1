/*
 * Backend stand-in (not app code): the endpoints of the stand-in server, one method per endpoint family.
 *
 * Each answers from the rows the Store holds and the fields the app sends, in the JSON shape the app's
 * parsing code reads: {"status":200,"message":...,"data":...} (the app reads "status" as a number or as
 * text), lists paged and filtered, saves stored, counts counted. A refusal the app understands (unknown
 * content, no user) is HTTP 200 with another "status", as the app's callbacks expect.
 */
package backend;

import backend.BackendServer.Reply;
import backend.BackendServer.Request;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

final class Api {

    private final Store store;

    Api(Store store) {
        this.store = store;
    }

    // ---- start chain: server settings, tabs, menus, ads, guest id, logs, version, campaign ----

    /** getAppNDSIp: the bare list of per-operator API addresses ({ip, dnsName, status, type}). */
    Reply dnsList(Request r) {
        return Reply.json(store.list("dns"));
    }

    /** getTab: the bottom tabs with their icons (tabBean). */
    Reply tabs(Request r) {
        return ok(store.list("tabs"));
    }

    /** getTopMenu: the top menus grouped by tab type and position (TopMenuBean). */
    Reply topMenus(Request r) {
        return ok(store.list("topMenus"));
    }

    /** getShareMenu: the server's buttons for the share dialog (ShareMenuBaseBean). */
    Reply shareMenus(Request r) {
        return ok(store.list("shareMenus"));
    }

    /** loadSearch: the basic-info rows with the code sent (search box tips, comment tips). */
    Reply basicInfo(Request r) {
        return ok(array(store.where("basicInfo", "code", r.get("code"))));
    }

    /** loadSearchAd / loadShareAd: the ads running now at the position sent (AdBaseBean). */
    Reply adsByPosition(Request r) {
        String now = Store.now();
        JsonArray out = new JsonArray();
        for (JsonObject ad : store.where("ads", "positionId", r.get("positionId"))) {
            if (running(ad, now)) {
                out.add(ad);
            }
        }
        return ok(out);
    }

    /** loadUserOnlyId: the guest user of the device token sent, made on its first visit. */
    Reply guestId(Request r) {
        String token = r.get("deviceToken");
        JsonObject user = token.isEmpty() ? null : store.find("users", "deviceToken", token);
        if (user == null) {
            user = new JsonObject();
            user.addProperty("id", store.newId("youke"));
            user.addProperty("deviceToken", token);
            user.addProperty("userType", "0");
            user.addProperty("createDate", Store.now());
            store.add("users", user);
        }
        JsonObject data = new JsonObject();
        data.addProperty("id", Store.text(user, "id"));
        data.addProperty("userType", Store.text(user, "userType"));
        return ok(data);
    }

    /** reportAction: stores the action report (start, column switch, detail visit...). */
    Reply reportAction(Request r) {
        return ok(idOf(store.add("actionLogs", record(r, "action"))));
    }

    /** The log bus: addSmallLog (/interfacebus) and addRecommLog (appBack-web), told apart by serviceName. */
    Reply interfaceBus(Request r) {
        String service = r.get("serviceName");
        String list = "addSmallLog".equals(service) ? "smallLogs" : "addRecommLog".equals(service) ? "recommendLogs" : null;
        if (list == null) {
            BackendServer.log("interfacebus: unknown serviceName '" + service + "' at " + r.url());
            return Reply.error(404, "没有这个服务: " + service);
        }
        return ok(idOf(store.add(list, record(r, "log"))));
    }

    /** MainPresenter.getActivityMsg: the newest campaign page running now ({id, name, url}), or null. */
    Reply lastActivity(Request r) {
        String now = Store.now();
        JsonObject best = null;
        for (JsonElement e : store.list("activities")) {
            JsonObject a = e.getAsJsonObject();
            if (running(a, now) && (best == null || Store.text(a, "startDate").compareTo(Store.text(best, "startDate")) > 0)) {
                best = a;
            }
        }
        if (best == null) {
            return ok(JsonNull.INSTANCE);
        }
        JsonObject data = new JsonObject();
        data.addProperty("id", Store.text(best, "id"));
        data.addProperty("name", Store.text(best, "name"));
        data.addProperty("url", Store.text(best, "url"));
        return ok(data);
    }

    /** checkVersion: flag/state 1 when the stored release of this appType is newer than the versionCode sent. */
    Reply checkVersion(Request r) {
        int current = r.getInt("versionCode", r.getInt("version", 0));
        JsonObject latest = null;
        for (JsonObject v : store.where("versions", "appType", r.get("appType", "1"))) {
            if (latest == null || v.get("versionCode").getAsInt() > latest.get("versionCode").getAsInt()) {
                latest = v;
            }
        }
        int flag = latest != null && latest.get("versionCode").getAsInt() > current ? 1 : 0;
        JsonObject data = new JsonObject();
        data.addProperty("flag", flag);
        data.addProperty("state", flag);
        if (latest != null) {
            for (String f : Arrays.asList("versionCode", "versionName", "descrp", "downloadUrl")) {
                data.add(f, latest.get(f));
            }
        }
        return ok(data);
    }

    // ---- columns ----

    /** httpGetColums: the columns of the type sent, in the user's saved order when the user saved one. */
    Reply columns(Request r) {
        List<JsonObject> cols = store.where("columns", "type", r.get("type"));
        cols.sort(Comparator.comparingInt(c -> c.has("sort") ? c.get("sort").getAsInt() : 0));
        JsonObject saved = r.get("userId").isEmpty() ? null : store.find("columnSorts", "userId", r.get("userId"));
        if (saved != null) {
            List<String> order = split(Store.text(saved, "columnSort"));
            if (cols.stream().anyMatch(c -> order.contains(Store.text(c, "id")))) {
                List<JsonObject> mine = new ArrayList<>();
                for (JsonObject c : cols) { // fixed columns stay even when left out of the order
                    if ("1".equals(Store.text(c, "always")) && !order.contains(Store.text(c, "id"))) {
                        mine.add(c);
                    }
                }
                for (String id : order) {
                    cols.stream().filter(c -> id.equals(Store.text(c, "id"))).findFirst().ifPresent(mine::add);
                }
                cols = mine;
            }
        }
        return ok(array(cols));
    }

    /** httpSaveColums: stores the user's column order and liked columns. */
    Reply saveColumnSort(Request r) {
        String userId = r.get("userId");
        if (userId.isEmpty()) {
            return fail(401, "请先登录");
        }
        JsonObject saved = store.find("columnSorts", "userId", userId);
        if (saved == null) {
            saved = new JsonObject();
            saved.addProperty("userId", userId);
            store.add("columnSorts", saved);
        }
        saved.addProperty("columnSort", r.get("columnSort"));
        saved.addProperty("likeColumnId", r.get("likeColumnId"));
        saved.addProperty("updateDate", Store.now());
        return ok(saved, "保存成功");
    }

    /** loadColumnLike: the columns the user can subscribe to, those of the home tab (type 1), in their order. */
    Reply likedColumns(Request r) {
        List<JsonObject> cols = store.where("columns", "type", "1");
        cols.sort(Comparator.comparingInt(c -> c.has("sort") ? c.get("sort").getAsInt() : 0));
        return ok(array(cols));
    }

    // ---- home feed and its cards ----

    /**
     * loadHomeList: one page of the column's published contents (a recommending column also takes the
     * contents marked isRecommend; a special topic's only those under the parentContentId sent; none the user
     * turned down with setDislike), top ones first, then newest; data {rows, total (pages), lastPage,
     * newCount (rows this user has not been sent before)} as RootNew reads it.
     */
    Reply homeList(Request r) {
        String columnId = r.get("columnId");
        String userId = r.get("userId");
        JsonObject column = store.find("columns", "id", columnId);
        boolean recommending = column != null && "1".equals(Store.text(column, "recommend"));
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : store.list("contents")) {
            JsonObject c = e.getAsJsonObject();
            boolean inColumn = columnId.equals(Store.text(c, "columnId"))
                    || recommending && "1".equals(Store.text(c, "isRecommend"));
            if (inColumn && "1".equals(Store.text(c, "isPublish"))
                    && (r.get("parentContentId").isEmpty() || r.get("parentContentId").equals(Store.text(c, "parentContentId")))
                    && (userId.isEmpty() || pair("dislikes", Store.text(c, "id"), userId) == null)) {
                items.add(c);
            }
        }
        items.sort(Comparator.<JsonObject, Boolean>comparing(c -> !"1".equals(Store.text(c, "isTop")))
                .thenComparing(c -> Store.text(c, "publishTime"), Comparator.reverseOrder()));

        int page = Math.max(1, r.getInt("page", r.getInt("pageNo", 1)));
        JsonElement defaultSize = store.setting("pageSize");
        int size = r.getInt("pageSize", defaultSize == null ? 10 : defaultSize.getAsInt());
        size = size > 0 ? size : 10;
        int pages = (items.size() + size - 1) / size;
        int from = Math.min(items.size(), (page - 1) * size);
        int to = Math.min(items.size(), from + size);

        JsonArray rows = new JsonArray();
        for (JsonObject c : items.subList(from, to)) {
            JsonObject row = view(c, userId);
            row.remove("content"); // the body comes with the detail
            rows.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("rows", rows);
        data.addProperty("total", pages);
        data.addProperty("count", items.size());
        data.addProperty("pageNo", page);
        data.addProperty("pageSize", size);
        data.addProperty("lastPage", page >= pages);
        data.addProperty("newCount", page == 1 ? markSent(userId, columnId, items) : 0);
        return ok(data);
    }

    /** getGetServiceSmallProgram: the column's mini-program buttons (SmallServiceEntity.data). */
    Reply smallPrograms(Request r) {
        return ok(array(store.where("smallPrograms", "columnId", r.get("columnId"))));
    }

    /** loadTagsList: the column's tags (TagEntity.data). */
    Reply columnTags(Request r) {
        return ok(array(store.where("tags", "columnId", r.get("columnId"))));
    }

    /** getShowLimit: the column's thresholds for showing counts (showLimitBean), else the default ones. */
    Reply showLimit(Request r) {
        JsonObject limit = store.find("showLimits", "columnId", r.get("columnId"));
        if (limit == null) {
            limit = store.find("showLimits", "columnId", "default");
        }
        if (limit == null) {
            return ok(JsonNull.INSTANCE);
        }
        JsonObject data = limit.deepCopy();
        data.remove("columnId");
        return ok(data);
    }

    /** loadWeather: today's and tomorrow's weather of the city sent (WeatherBean). */
    Reply weather(Request r) {
        JsonObject w = store.find("weather", "city", r.get("cityName"));
        if (w == null) {
            return fail(404, "暂无该城市的天气");
        }
        JsonObject data = new JsonObject();
        data.add("today", w.get("today"));
        data.add("tomorrow", w.get("tomorrow"));
        return ok(data);
    }

    // ---- article detail and reactions ----

    /** httpGetNews: the content with its body and the reader's own like/favourite; counts one more read, awards its points. */
    Reply contentDetail(Request r) {
        JsonObject c = store.find("contents", "id", r.pathVars.get("id"));
        if (c == null) {
            return fail(404, "内容不存在或已删除");
        }
        String userId = r.get("user", r.get("userId"));
        count(c, "browseCount", 1);
        count(c, "seeCount", 1);
        ServiceApi.read(store, Store.text(c, "id"), userId);
        JsonObject data = view(c, userId);
        // what this read earned (the app parses it as a number)
        String points = userId.isEmpty() ? "" : award(userId, "read", Store.text(c, "id"));
        data.addProperty("points", points.isEmpty() ? "0" : points);
        return ok(data);
    }

    /** newsPraise: likes the content, or takes the like back when this user already liked it. */
    Reply praise(Request r) {
        String userId = r.get("userId");
        JsonObject c = store.find("contents", "id", r.get("coreContentId"));
        if (c == null) {
            return fail(404, "内容不存在或已删除");
        }
        if (userId.isEmpty()) {
            return fail(401, "请先登录");
        }
        JsonObject mine = pair("praises", Store.text(c, "id"), userId);
        String points = "";
        if (mine != null) {
            store.list("praises").remove(mine);
            count(c, "agreeWithCount", -1);
        } else {
            JsonObject p = record(r, "praise");
            p.addProperty("contentId", Store.text(c, "id"));
            store.add("praises", p);
            count(c, "agreeWithCount", 1);
            points = award(userId, "praise", Store.text(c, "id"));
        }
        JsonObject data = new JsonObject();
        data.addProperty("points", points);
        data.addProperty("isAgreeByMe", mine == null ? 1 : 0);
        data.addProperty("agreeWithCount", behavior(c).get("agreeWithCount").getAsInt());
        return ok(data, mine == null ? "点赞成功" : "已取消点赞");
    }

    /** collectNews / baseCollect: adds the content to the user's favourites (once). */
    Reply collect(Request r) {
        String userId = r.get("userId");
        JsonObject c = store.find("contents", "id", r.get("coreContentId"));
        if (c == null) {
            return fail(404, "内容不存在或已删除");
        }
        if (userId.isEmpty()) {
            return fail(401, "请先登录");
        }
        String points = "";
        if (pair("collections", Store.text(c, "id"), userId) == null) {
            JsonObject row = record(r, "collection");
            row.addProperty("contentId", Store.text(c, "id"));
            row.addProperty("title", Store.text(c, "title"));
            store.add("collections", row);
            count(c, "collectionCount", 1);
            points = award(userId, "collect", Store.text(c, "id"));
        }
        JsonObject data = new JsonObject();
        data.addProperty("points", points);
        data.addProperty("isCollection", 1);
        data.addProperty("collectionCount", behavior(c).get("collectionCount").getAsInt());
        return ok(data, "收藏成功");
    }

    /** cancleCollectNews / baseCollecnCancel / deleteCollect: removes the content from the user's favourites. */
    Reply cancelCollect(Request r) {
        String userId = r.get("userId");
        if (r.get("coreContentId").isEmpty() || r.get("coreContentId").contains(";")) {
            return ServiceApi.cancelCollections(store, r); // deleteCollect: several, or all, from the favourites list
        }
        JsonObject c = store.find("contents", "id", r.get("coreContentId"));
        if (c == null) {
            return fail(404, "内容不存在或已删除");
        }
        JsonObject mine = pair("collections", Store.text(c, "id"), userId);
        if (mine != null) {
            store.list("collections").remove(mine);
            count(c, "collectionCount", -1);
        }
        JsonObject data = new JsonObject();
        data.addProperty("isCollection", 0);
        data.addProperty("collectionCount", behavior(c).get("collectionCount").getAsInt());
        return ok(data, "已取消收藏");
    }

    // ---- helpers (the other endpoint classes of this package use them too) ----

    static Reply ok(JsonElement data) {
        return ok(data, "操作成功");
    }

    static Reply ok(JsonElement data, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", 200);
        o.addProperty("message", message);
        o.add("data", data);
        return Reply.json(o);
    }

    /** A refusal the app reads from the body: HTTP 200, another "status". */
    static Reply fail(int status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        return Reply.json(o);
    }

    /** A content as one user sees it: a copy with that user's isAgreeByMe and isCollection. */
    JsonObject view(JsonObject c, String userId) {
        JsonObject v = c.deepCopy();
        String id = Store.text(c, "id");
        v.addProperty("isAgreeByMe", !userId.isEmpty() && pair("praises", id, userId) != null ? 1 : 0);
        v.addProperty("isCollection", !userId.isEmpty() && pair("collections", id, userId) != null ? 1 : 0);
        return v;
    }

    /** The user's row for a content in a list of (contentId, userId) rows, or null. */
    JsonObject pair(String list, String contentId, String userId) {
        for (JsonObject row : store.where(list, "contentId", contentId)) {
            if (userId.equals(Store.text(row, "userId"))) {
                return row;
            }
        }
        return null;
    }

    static JsonObject behavior(JsonObject c) {
        if (!c.has("contentBehavior") || !c.get("contentBehavior").isJsonObject()) {
            c.add("contentBehavior", new JsonObject());
        }
        return c.getAsJsonObject("contentBehavior");
    }

    /** Adds delta to one of the content's counts (never below 0). */
    static void count(JsonObject c, String field, int delta) {
        JsonObject b = behavior(c);
        int now = b.has(field) ? b.get(field).getAsInt() : 0;
        b.addProperty(field, Math.max(0, now + delta));
    }

    /** Points for a user's first such action on a content, by the stored pointRules; "" when none. */
    String award(String userId, String action, String contentId) {
        JsonElement rules = store.setting("pointRules");
        int points = rules != null && rules.getAsJsonObject().has(action) ? rules.getAsJsonObject().get(action).getAsInt() : 0;
        if (points <= 0) {
            return "";
        }
        for (JsonObject log : store.where("pointLogs", "userId", userId)) {
            if (action.equals(Store.text(log, "action")) && contentId.equals(Store.text(log, "contentId"))) {
                return "";
            }
        }
        JsonObject log = new JsonObject();
        log.addProperty("userId", userId);
        log.addProperty("action", action);
        log.addProperty("contentId", contentId);
        log.addProperty("points", points);
        log.addProperty("createDate", Store.now());
        store.add("pointLogs", log);
        return String.valueOf(points);
    }

    /** Counts the column's rows this user was not sent before, and remembers them as sent. */
    int markSent(String userId, String columnId, List<JsonObject> items) {
        JsonObject sent = null;
        for (JsonObject row : store.where("feedSent", "userId", userId)) {
            if (columnId.equals(Store.text(row, "columnId"))) {
                sent = row;
            }
        }
        if (sent == null) {
            sent = new JsonObject();
            sent.addProperty("userId", userId);
            sent.addProperty("columnId", columnId);
            sent.add("contentIds", new JsonArray());
            store.add("feedSent", sent);
        }
        JsonArray ids = sent.getAsJsonArray("contentIds");
        int fresh = 0;
        for (JsonObject c : items) {
            JsonPrimitive id = new JsonPrimitive(Store.text(c, "id"));
            if (!ids.contains(id)) {
                ids.add(id);
                fresh++;
            }
        }
        return fresh;
    }

    /** A new stored record of what was sent (all fields), with an id and the server time. */
    JsonObject record(Request r, String prefix) {
        JsonObject row = new JsonObject();
        row.addProperty("id", store.newId(prefix));
        for (Map.Entry<String, String> e : r.params.entrySet()) {
            row.addProperty(e.getKey(), e.getValue());
        }
        row.addProperty("createDate", Store.now());
        return row;
    }

    static JsonObject idOf(JsonObject row) {
        JsonObject data = new JsonObject();
        data.add("id", row.get("id"));
        return data;
    }

    /** Whether a row with startDate/endDate ("yyyy-MM-dd HH:mm:ss", either may be absent) runs now. */
    static boolean running(JsonObject row, String now) {
        String start = Store.text(row, "startDate");
        String end = Store.text(row, "endDate");
        return (start.isEmpty() || start.compareTo(now) <= 0) && (end.isEmpty() || now.compareTo(end) <= 0);
    }

    /**
     * One page (pageNo or page, from 1; pageSize, else the stored default) of the items, each as the list shows it:
     * the paging data the app's lists read {rows, total (pages), count, records, pageNo, page, pageSize, lastPage}.
     */
    static JsonObject page(Store store, Request r, List<JsonObject> items, Function<JsonObject, JsonObject> shown) {
        int page = Math.max(1, r.getInt("pageNo", r.getInt("page", 1)));
        JsonElement defaultSize = store.setting("pageSize");
        int size = r.getInt("pageSize", defaultSize == null ? 10 : defaultSize.getAsInt());
        size = size > 0 ? size : 10;
        int pages = (items.size() + size - 1) / size;
        int from = Math.min(items.size(), (page - 1) * size);
        JsonArray rows = new JsonArray();
        for (JsonObject c : items.subList(from, Math.min(items.size(), from + size))) {
            rows.add(shown.apply(c));
        }
        JsonObject data = new JsonObject();
        data.add("rows", rows);
        data.addProperty("total", pages);
        data.addProperty("count", items.size());
        data.addProperty("records", items.size());
        data.addProperty("pageNo", page);
        data.addProperty("page", page);
        data.addProperty("pageSize", size);
        data.addProperty("lastPage", page >= pages);
        return data;
    }

    static JsonArray array(List<JsonObject> rows) {
        JsonArray out = new JsonArray();
        rows.forEach(out::add);
        return out;
    }

    static List<String> split(String csv) {
        List<String> out = new ArrayList<>();
        for (String s : csv.split(",")) {
            if (!s.trim().isEmpty()) {
                out.add(s.trim());
            }
        }
        return out;
    }
}
