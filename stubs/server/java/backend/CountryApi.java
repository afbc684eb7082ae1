/*
 * Backend stand-in (not app code): the endpoints of the village pages on rural.example (jobs 31-33).
 *
 * A village is a row of "villages" (its id is the village account's user id); its people are the rows of
 * "villageMembers" ({villageId, userId, name}). Good deeds, events, notes and products are stored per village,
 * and a publish goes to the village of the member who sends it. Sign-ups, likes and the lists, ranks and
 * counts are made from these rows.
 */
package backend;

import backend.BackendServer.Reply;
import backend.BackendServer.Request;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class CountryApi {

    private final Store store;
    private final Api api;
    private final AuthorApi authors;

    CountryApi(Store store, Api api, AuthorApi authors) {
        this.store = store;
        this.api = api;
        this.authors = authors;
    }

    // ---- village home page (job 31) ----

    /** getCountryInfor: the village's name, picture, counts, recent visitors and banners. */
    Reply village(Request r) {
        JsonObject v = store.find("villages", "id", r.get("userId"));
        if (v == null) {
            return Api.fail(404, "村庄不存在");
        }
        String id = Store.text(v, "id");
        JsonObject counts = new JsonObject();
        counts.addProperty("userHotRank", v.get("userHotRank").getAsInt());
        counts.addProperty("activeRank", v.get("activeRank").getAsInt());
        counts.addProperty("toutiao", store.where("deeds", "villageId", id).size()
                + store.where("villageEvents", "villageId", id).size() + store.where("villageNotes", "villageId", id).size());
        counts.addProperty("fans", store.where("follows", "attentUserId", id).size());
        counts.addProperty("focus", store.where("follows", "userId", id).size());
        counts.addProperty("like", likes(id));
        List<JsonObject> visits = store.where("visits", "homeUser", id);
        counts.addProperty("visit", visits.size());
        JsonArray visitors = new JsonArray();
        for (JsonObject visit : visits) {
            JsonObject p = authors.person(Store.text(visit, "visitUser"));
            JsonObject row = new JsonObject();
            row.addProperty("headImgurl", p == null ? "" : Store.text(p, "photo"));
            visitors.add(row);
        }
        JsonObject data = new JsonObject();
        data.addProperty("nickName", Store.text(v, "nickName"));
        data.addProperty("photo", Store.text(v, "photo"));
        data.add("userStatisticsData", counts);
        data.add("userVisits", visitors);
        data.add("banners", v.get("banners"));
        return Api.ok(data);
    }

    /** getCountryColums: the village's tabs, as a bare list of columns {id, name}. */
    Reply columns(Request r) {
        List<JsonObject> tabs = store.where("villageColumns", "userId", r.get("userId"));
        tabs.sort(Comparator.comparingInt(c -> c.get("sort").getAsInt()));
        return Reply.json(Api.array(tabs));
    }

    /** getCountryButtomMenu: the village's bottom menus under the parent sent ({menuName, menuUrl}). */
    Reply menus(Request r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : store.where("villageMenus", "userId", r.get("userId"))) {
            if (r.get("parentId", "0").equals(Store.text(m, "parentId"))) {
                out.add(m);
            }
        }
        return Api.ok(Api.array(out));
    }

    /** getCountryCQCMInfor: the village's facts (villagers, households, area, crops...). */
    Reply facts(Request r) {
        JsonObject v = store.find("villages", "id", r.get("userId"));
        return v == null ? Api.fail(404, "村庄不存在") : Api.ok(v.get("facts"));
    }

    /** getCountryUnionList: one page of everything the village published (deeds, events, notes), newest first. */
    Reply union(Request r) {
        String village = r.get("userId");
        String me = r.get("currentUserId");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject d : store.where("deeds", "villageId", village)) {
            rows.add(unionRow(d, "1", "publishUserId", me));
        }
        for (JsonObject e : store.where("villageEvents", "villageId", village)) {
            rows.add(unionRow(e, "2", "publishUserId", me));
        }
        for (JsonObject n : store.where("villageNotes", "villageId", village)) {
            rows.add(unionRow(n, "3", "userId", me));
        }
        rows.sort(Comparator.comparing((JsonObject row) -> Store.text(row, "createDate")).reversed());
        return page(r, rows, 10);
    }

    /** getCountryGoodList: one page of the village's good deeds, as feed rows. */
    Reply deeds(Request r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject d : newestFirst(store.where("deeds", "villageId", r.get("userId")))) {
            JsonObject row = d.deepCopy();
            JsonObject p = authors.person(Store.text(d, "publishUserId"));
            row.addProperty("createUser", p == null ? "" : Store.text(p, "nickName"));
            row.addProperty("createById", Store.text(d, "publishUserId"));
            row.addProperty("publishTime", Store.text(d, "createDate"));
            row.addProperty("fileType", 0);
            JsonObject behavior = new JsonObject();
            behavior.addProperty("agreeWithCount", store.where("villageLikes", "contentId", Store.text(d, "id")).size());
            row.add("contentBehavior", behavior);
            rows.add(row);
        }
        return page(r, rows, 10);
    }

    /** getCountryGoodRank: the village's people most praised in good deeds, with the current user's count and rank. */
    Reply deedRank(Request r) {
        Map<String, Integer> totals = new LinkedHashMap<>();
        for (JsonObject d : store.where("deeds", "villageId", r.get("userId"))) {
            totals.merge(Store.text(d, "useId"), 1, Integer::sum);
        }
        List<String> ranked = new ArrayList<>(totals.keySet());
        ranked.sort(Comparator.comparingInt((String id) -> totals.get(id)).reversed());
        JsonArray rankList = new JsonArray();
        for (String id : ranked) {
            JsonObject p = authors.person(id);
            JsonObject row = new JsonObject();
            row.addProperty("headImgUrl", p == null ? "" : Store.text(p, "photo"));
            row.addProperty("name", p == null ? "" : Store.text(p, "nickName"));
            row.addProperty("total", totals.get(id));
            rankList.add(row);
        }
        String me = r.get("currentUserId");
        JsonObject data = new JsonObject();
        data.add("rankList", rankList);
        data.addProperty("myTotal", totals.getOrDefault(me, 0));
        data.addProperty("myRank", ranked.indexOf(me) + 1);
        return Api.ok(data);
    }

    /** getCountryCunYouXiShi: the village's events (of the type sent), newest first: data {rows}. */
    Reply events(Request r) {
        JsonArray rows = new JsonArray();
        for (JsonObject e : newestFirst(store.where("villageEvents", "villageId", r.get("userId")))) {
            if (r.get("type", "0").equals(Store.text(e, "type"))) {
                rows.add(eventRow(e, r.get("userId")));
            }
        }
        JsonObject data = new JsonObject();
        data.add("rows", rows);
        return Api.ok(data);
    }

    /** getCountryCunZhiList: the village's notes of the year sent: data {rows [{id, content, createDate}]}. */
    Reply notes(Request r) {
        JsonArray rows = new JsonArray();
        for (JsonObject n : newestFirst(store.where("villageNotes", "villageId", r.get("userId")))) {
            if (Store.text(n, "createDate").startsWith(r.get("year"))) {
                rows.add(n);
            }
        }
        JsonObject data = new JsonObject();
        data.add("rows", rows);
        return Api.ok(data);
    }

    /** getCountryZCZXList: one page of the village's products, each with its seller's shop. */
    Reply products(Request r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : newestFirst(store.where("villageProducts", "villageId", r.get("userId")))) {
            JsonObject row = p.deepCopy();
            row.add("shop", shop(Store.text(p, "userId")));
            rows.add(row);
        }
        rows.sort(Comparator.comparing((JsonObject p) -> !"1".equals(Store.text(p, "isTop"))));
        return page(r, rows, r.getInt("pageSize", 10));
    }

    /** getCountryZCZXRank: the village's shops by what they sold, with the current user's rank (-1: no shop). */
    Reply productRank(Request r) {
        Map<String, Integer> sold = new LinkedHashMap<>();
        for (JsonObject p : store.where("villageProducts", "villageId", r.get("userId"))) {
            sold.merge(Store.text(p, "userId"), p.get("salesVolume").getAsInt(), Integer::sum);
        }
        List<String> ranked = new ArrayList<>(sold.keySet());
        ranked.sort(Comparator.comparingInt((String id) -> sold.get(id)).reversed());
        JsonArray shops = new JsonArray();
        for (String id : ranked) {
            shops.add(shop(id));
        }
        JsonObject rankList = new JsonObject();
        rankList.add("rows", shops);
        JsonObject data = new JsonObject();
        data.addProperty("myRank", String.valueOf(ranked.indexOf(r.get("currentUserId")) < 0 ? -1 : ranked.indexOf(r.get("currentUserId")) + 1));
        data.add("rankList", rankList);
        return Api.ok(data);
    }

    // ---- village items (job 32) ----

    /** getCountryGoodDetail: a good deed with its pictures, likes and who published it. */
    Reply deed(Request r) {
        return detail(store.find("deeds", "id", r.pathVars.get("id")), "publishUserId", r.get("currentUserId"));
    }

    /** getCountryCunZhiDetail: a village note. */
    Reply note(Request r) {
        return detail(store.find("villageNotes", "id", r.pathVars.get("id")), "userId", r.get("currentUserId"));
    }

    /** getCountryXishiDetail: an event with its date and place. */
    Reply event(Request r) {
        return detail(store.find("villageEvents", "id", r.pathVars.get("id")), "publishUserId", r.get("currentUserId"));
    }

    /** countryEventBaoming: signs the user up for the event, once. */
    Reply signUp(Request r) {
        String userId = r.get("userId");
        JsonObject event = store.find("villageEvents", "id", r.get("eventId"));
        if (event == null) {
            return Api.fail(404, "活动不存在");
        }
        if (userId.isEmpty() || authors.person(userId) == null) {
            return Api.fail(401, "请先登录");
        }
        for (JsonObject s : store.where("signUps", "eventId", Store.text(event, "id"))) {
            if (userId.equals(Store.text(s, "userId"))) {
                return Api.fail(201, "您已报名");
            }
        }
        return Api.ok(Api.idOf(store.add("signUps", api.record(r, "signUp"))), "报名成功");
    }

    /** countryBaoMingList: one page of the event's sign-ups {userId, userName, headImgUrl}: data {rows, total}. */
    Reply signUps(Request r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject s : store.where("signUps", "eventId", r.get("eventId"))) {
            JsonObject p = authors.person(Store.text(s, "userId"));
            JsonObject row = new JsonObject();
            row.addProperty("userId", Store.text(s, "userId"));
            row.addProperty("userName", p == null ? "" : Store.text(p, "nickName"));
            row.addProperty("headImgUrl", p == null ? "" : Store.text(p, "photo"));
            rows.add(row);
        }
        return page(r, rows, r.getInt("pageSize", 15));
    }

    // ---- publishing (job 33) ----

    /** countryUserGroup: the people of the village ({id, name}), whom a good deed can praise. */
    Reply group(Request r) {
        JsonArray out = new JsonArray();
        for (JsonObject m : store.where("villageMembers", "villageId", r.get("userId"))) {
            JsonObject row = new JsonObject();
            row.addProperty("id", Store.text(m, "userId"));
            row.addProperty("name", Store.text(m, "name"));
            out.add(row);
        }
        return Api.ok(out);
    }

    /** publishCountryGood: a good deed praising useId, in the village of the member who publishes it. */
    Reply publishDeed(Request r) {
        return publish(r, "deeds", "deed", "publishUserId", "title");
    }

    /** publishCountryEvent: an event (title, content, date, place) of the publisher's village. */
    Reply publishEvent(Request r) {
        return publish(r, "villageEvents", "event", "publishUserId", "title");
    }

    /** publishCountryCunZhi: a village note of the publisher's village. */
    Reply publishNote(Request r) {
        return publish(r, "villageNotes", "note", "userId", "title");
    }

    /** publishCountryProduct: a product (name, price, description) the publisher sells. */
    Reply publishProduct(Request r) {
        return publish(r, "villageProducts", "product", "userId", "name");
    }

    // ---- helpers ----

    private Reply publish(Request r, String list, String prefix, String publisherField, String titleField) {
        String publisher = r.get(publisherField);
        JsonObject member = store.find("villageMembers", "userId", publisher);
        if (member == null) {
            return Api.fail(403, "您不是本村村民");
        }
        if (r.get(titleField).trim().isEmpty()) {
            return Api.fail(400, "标题不能为空");
        }
        JsonObject row = api.record(r, prefix);
        row.addProperty("villageId", Store.text(member, "villageId"));
        JsonArray pictures = new JsonArray();
        for (Map.Entry<String, byte[]> f : r.files.entrySet()) {
            String path = "/rural/" + Store.text(row, "id") + "/" + f.getKey() + ".jpg";
            store.putFile(path, "image/jpeg", f.getValue());
            pictures.add("http://files.example:8360" + path);
        }
        row.add("titlefilepathJson", pictures);
        row.addProperty("titleFilePath", String.join(",", strings(pictures)));
        if ("villageProducts".equals(list)) {
            row.addProperty("isTop", "0");
            row.addProperty("salesVolume", 0);
            row.addProperty("beginSaleDate", Store.now().substring(0, 10));
        }
        if ("villageEvents".equals(list) && !row.has("type")) {
            row.addProperty("type", "0");
        }
        store.add(list, row);
        return Api.ok(Api.idOf(row), "发布成功");
    }

    /** A published item as the union list shows it (CountryAllEntity.Rows). */
    private JsonObject unionRow(JsonObject item, String type, String publisherField, String me) {
        String id = Store.text(item, "id");
        JsonObject p = authors.person(Store.text(item, publisherField));
        JsonObject row = new JsonObject();
        row.addProperty("id", id);
        row.addProperty("type", type);
        row.addProperty("fileType", Store.text(item, "titleFilePath").isEmpty() ? "0" : "1");
        row.addProperty("title", Store.text(item, "title"));
        row.addProperty("titlefilepath", Store.text(item, "titleFilePath"));
        row.addProperty("headImgUrl", p == null ? "" : Store.text(p, "photo"));
        row.addProperty("userName", p == null ? "" : Store.text(p, "nickName"));
        row.addProperty("createDate", Store.text(item, "createDate"));
        addLikes(row, id, me);
        row.addProperty("commentNo", 0);
        row.add("comments", new JsonArray());
        return row;
    }

    private JsonObject eventRow(JsonObject e, String me) {
        JsonObject row = e.deepCopy();
        JsonObject p = authors.person(Store.text(e, "publishUserId"));
        row.addProperty("headImgUrl", p == null ? "" : Store.text(p, "photo"));
        addLikes(row, Store.text(e, "id"), me);
        row.addProperty("commentNo", 0);
        row.add("comments", new JsonArray());
        return row;
    }

    /** A village item as the detail pages read it (CountryNewsDetail): status and data. */
    private Reply detail(JsonObject item, String publisherField, String me) {
        if (item == null) {
            return Api.fail(404, "内容不存在或已删除");
        }
        JsonObject data = item.deepCopy();
        JsonObject p = authors.person(Store.text(item, publisherField));
        data.addProperty("publishUserId", Store.text(item, publisherField));
        data.addProperty("userName", p == null ? "" : Store.text(p, "nickName"));
        data.addProperty("headImgUrl", p == null ? "" : Store.text(p, "photo"));
        if (!data.has("titlefilepathJson")) {
            data.add("titlefilepathJson", new JsonArray());
        }
        addLikes(data, Store.text(item, "id"), me);
        data.add("comments", new JsonArray());
        return Api.ok(data);
    }

    /** likeNo, hasLiked and likeNames of an item from the stored likes. */
    private void addLikes(JsonObject row, String id, String me) {
        JsonArray names = new JsonArray();
        boolean mine = false;
        List<JsonObject> likes = store.where("villageLikes", "contentId", id);
        for (JsonObject like : likes) {
            JsonObject p = authors.person(Store.text(like, "userId"));
            names.add(p == null ? "" : Store.text(p, "nickName"));
            mine |= !me.isEmpty() && me.equals(Store.text(like, "userId"));
        }
        row.addProperty("likeNo", likes.size());
        row.addProperty("hasLiked", mine ? 1 : 0);
        row.add("likeNames", names);
    }

    private int likes(String village) {
        int n = 0;
        for (String list : new String[]{"deeds", "villageEvents", "villageNotes"}) {
            for (JsonObject item : store.where(list, "villageId", village)) {
                n += store.where("villageLikes", "contentId", Store.text(item, "id")).size();
            }
        }
        return n;
    }

    /** The seller's shop {logoUrl, name, description, phone}, from the stored shop or else the person. */
    private JsonObject shop(String userId) {
        JsonObject s = store.find("villageShops", "userId", userId);
        if (s != null) {
            return s;
        }
        JsonObject p = authors.person(userId);
        JsonObject shop = new JsonObject();
        shop.addProperty("logoUrl", p == null ? "" : Store.text(p, "photo"));
        shop.addProperty("name", p == null ? "" : Store.text(p, "nickName"));
        shop.addProperty("description", "");
        shop.addProperty("phone", "");
        return shop;
    }

    /** One page (pageNo, of the size given) of rows: data {rows, total (pages)}. */
    private static Reply page(Request r, List<JsonObject> rows, int size) {
        size = size > 0 ? size : 10;
        int page = Math.max(1, r.getInt("pageNo", r.getInt("page", 1)));
        JsonObject data = new JsonObject();
        data.add("rows", Api.array(rows.subList(Math.min(rows.size(), (page - 1) * size), Math.min(rows.size(), page * size))));
        data.addProperty("total", (rows.size() + size - 1) / size);
        return Api.ok(data);
    }

    private static List<JsonObject> newestFirst(List<JsonObject> rows) {
        rows.sort(Comparator.comparing((JsonObject row) -> Store.text(row, "createDate")).reversed());
        return rows;
    }

    private static List<String> strings(JsonArray array) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : array) {
            out.add(e.getAsString());
        }
        return out;
    }
}
