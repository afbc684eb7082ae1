/*
 * Backend stand-in (not app code): city services, real-estate appointments, search, favourites and reading
 * history, and the customer-service desk (jobs 48-53).
 *
 * Answers from the Store's rows and what the app sends, in the shapes the app's code reads: the city-service
 * calls and the estate host's calls answer bare JSON (a list, an object) as their callers parse it; search,
 * favourites and history answer RootNew ({status, data: {rows, total (pages)}}); the customer-service host
 * answers {status, data: {dataList}} and, for the chat log, {status, data: [replies]}.
 */
package backend;

import backend.BackendServer.Reply;
import backend.BackendServer.Request;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

final class ServiceApi {

    /** How many services the hot list (getTopService) holds. */
    private static final int HOT_SERVICES = 9;

    private final Store store;
    private final Api api;

    ServiceApi(Store store, Api api) {
        this.store = store;
        this.api = api;
    }

    // ---- city services (job 48) ----

    /** getServiceMenu: the bare list of service category names, in their order. */
    Reply serviceMenu(Request r) {
        List<JsonObject> types = rows("serviceTypes");
        types.sort(Comparator.comparingInt(t -> t.has("sort") ? t.get("sort").getAsInt() : 0));
        JsonArray names = new JsonArray();
        types.forEach(t -> names.add(Store.text(t, "name")));
        return Reply.json(names);
    }

    /** getServicetType: the category's services as ServiceGuideBean: mService1 the guides, mService2 the others. */
    Reply servicesOfType(Request r) {
        JsonArray guides = new JsonArray();
        JsonArray services = new JsonArray();
        for (JsonObject s : store.where("services", "serviceType", r.get("serviceType"))) {
            ("1".equals(Store.text(s, "guide")) ? guides : services).add(s);
        }
        JsonObject data = new JsonObject();
        data.add("mService1", guides);
        data.add("mService2", services);
        return Reply.json(data);
    }

    /** getHotService: the bare list of the most used services, most used first. */
    Reply hotServices(Request r) {
        List<JsonObject> all = rows("services");
        all.sort(Comparator.comparingInt((JsonObject s) -> count(s, "usedCount")).reversed());
        return Reply.json(Api.array(all.subList(0, Math.min(HOT_SERVICES, all.size()))));
    }

    /** addServiceCount (statistics host): stores the visit and counts it on the service. */
    Reply serviceVisit(Request r) {
        return countUse(r, "serviceVisits", "visitCount");
    }

    /** addUsedService: stores who used the service and counts the use (the hot list's order). */
    Reply serviceUse(Request r) {
        return countUse(r, "serviceUses", "usedCount");
    }

    private Reply countUse(Request r, String list, String field) {
        JsonObject service = store.find("services", "serviceId", r.get("coreServiceId"));
        if (service == null) {
            return Api.fail(404, "服务不存在");
        }
        service.addProperty(field, count(service, field) + 1);
        store.add(list, api.record(r, "use"));
        return Api.ok(service.get(field));
    }

    // ---- real-estate appointments (job 49), estate host ----

    /** /education-web/estate: findAllBusiness, findOrderType and find_estate, told apart by serviceName. */
    Reply estate(Request r) {
        String service = r.get("serviceName");
        if ("findAllBusiness".equals(service)) {
            return Reply.json(store.list("estateBusinesses"));
        }
        if ("findOrderType".equals(service)) {
            return Reply.json(Api.array(store.where("estateMaterials", "businessId", r.get("businessId"))));
        }
        if ("find_estate".equals(service)) {
            JsonArray found = new JsonArray();
            for (JsonObject a : store.where("appointments", "idCard", r.get("idCard"))) {
                if (r.get("name").equals(Store.text(a, "name"))) {
                    JsonObject shown = new JsonObject();
                    for (String f : new String[]{"businessName", "name", "phone", "state", "createDate"}) {
                        shown.add(f, a.get(f));
                    }
                    found.add(shown);
                }
            }
            return Api.ok(found);
        }
        BackendServer.log("estate: unknown serviceName '" + service + "' at " + r.url());
        return Reply.error(404, "没有这个服务: " + service);
    }

    /** commitOrderInfo: stores the appointment for a business the estate office offers. */
    Reply makeAppointment(Request r) {
        if (store.find("estateBusinesses", "id", r.get("businessId")) == null) {
            return Api.fail(404, "没有这项业务");
        }
        JsonObject row = api.record(r, "appointment");
        row.addProperty("state", "待受理");
        store.add("appointments", row);
        return Api.ok(Api.idOf(row), "预约成功");
    }

    // ---- search (job 51) ----

    /** search: one page of the published contents whose title holds the key, the key marked in red. */
    Reply search(Request r) {
        String key = r.get("key").trim();
        List<JsonObject> found = new ArrayList<>();
        if (!key.isEmpty()) {
            for (JsonElement e : store.list("contents")) {
                JsonObject c = e.getAsJsonObject();
                if ("1".equals(Store.text(c, "isPublish")) && Store.text(c, "title").contains(key)) {
                    found.add(c);
                }
            }
        }
        found.sort(Comparator.comparing((JsonObject c) -> Store.text(c, "publishTime")).reversed());
        JsonObject data = Api.page(store, r, found, c -> {
            JsonObject row = api.view(c, r.get("userId"));
            row.remove("content");
            row.addProperty("title", Store.text(c, "title").replace(key, "<font color='#ff0000'>" + key + "</font>"));
            return row;
        });
        return Api.ok(data);
    }

    // ---- favourites and reading history (job 52) ----

    /** Called by the article detail (httpGetNews): keeps what the user read, newest read once. */
    static void read(Store store, String contentId, String userId) {
        if (userId.isEmpty()) {
            return;
        }
        for (JsonObject h : store.where("histories", "userId", userId)) {
            if (contentId.equals(Store.text(h, "contentId"))) {
                store.list("histories").remove(h);
            }
        }
        JsonObject row = new JsonObject();
        row.addProperty("id", store.newId("see"));
        row.addProperty("userId", userId);
        row.addProperty("contentId", contentId);
        row.addProperty("seeTime", Store.now());
        store.add("histories", row);
    }

    /** loadCollection: one page of the contents the user favourited (Api.collect's rows), newest first. */
    Reply collections(Request r) {
        List<JsonObject> mine = newestFirst(store.where("collections", "userId", r.get("userId")), "createDate");
        return Api.ok(Api.page(store, r, contents(mine), c -> api.view(c, r.get("userId"))));
    }

    /** deleteCollect from the favourites list: the contents named (";"-separated), or with none named all of them. */
    static Reply cancelCollections(Store store, Request r) {
        List<String> ids = List.of(r.get("coreContentId").split(";"));
        int removed = 0;
        for (JsonObject row : store.where("collections", "userId", r.get("userId"))) {
            if (r.get("coreContentId").isEmpty() || ids.contains(Store.text(row, "contentId"))) {
                store.list("collections").remove(row);
                JsonObject c = store.find("contents", "id", Store.text(row, "contentId"));
                if (c != null) {
                    Api.count(c, "collectionCount", -1);
                }
                removed++;
            }
        }
        return Api.ok(new JsonPrimitive(removed), "已取消收藏");
    }

    /** loadHistory: one page of the contents the user read, newest read first, with seeId and seeTime. */
    Reply history(Request r) {
        List<JsonObject> mine = newestFirst(store.where("histories", "userId", r.get("userId")), "seeTime");
        List<JsonObject> shown = new ArrayList<>();
        for (JsonObject h : mine) {
            JsonObject c = store.find("contents", "id", Store.text(h, "contentId"));
            if (c != null) {
                JsonObject row = api.view(c, r.get("userId"));
                row.addProperty("seeId", Store.text(h, "id"));
                row.addProperty("seeTime", Store.text(h, "seeTime"));
                shown.add(row);
            }
        }
        return Api.ok(Api.page(store, r, shown, c -> c));
    }

    /** deleteHistory: removes the user's history rows named in seeIds (";"-separated), or all of them. */
    Reply deleteHistory(Request r) {
        List<String> ids = List.of(r.get("seeIds").split(";"));
        int removed = 0;
        for (JsonObject h : store.where("histories", "userId", r.get("userId"))) {
            if (r.get("seeIds").isEmpty() || ids.contains(Store.text(h, "id"))) {
                store.list("histories").remove(h);
                removed++;
            }
        }
        return Api.ok(new JsonPrimitive(removed), "删除成功");
    }

    // ---- online customer service (job 53), customer-service host ----

    /** commentQuestion: the common questions (marked common), most asked first. */
    Reply commonQuestions(Request r) {
        List<JsonObject> common = store.where("faqs", "common", "1");
        common.sort(Comparator.comparingInt((JsonObject f) -> count(f, "searchCount")).reversed());
        return dataList(common);
    }

    /** searchQuestion: the questions whose title or keywords the text sent holds; each found counts a hit. */
    Reply searchQuestion(Request r) {
        String text = r.get("searchStr").toLowerCase(Locale.ROOT);
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : store.list("faqs")) {
            JsonObject f = e.getAsJsonObject();
            boolean hit = !text.isEmpty() && (text.contains(Store.text(f, "title").toLowerCase(Locale.ROOT))
                    || Store.text(f, "title").toLowerCase(Locale.ROOT).contains(text));
            for (String word : Api.split(Store.text(f, "keywords"))) {
                hit |= text.contains(word.toLowerCase(Locale.ROOT));
            }
            if (hit) {
                f.addProperty("hitCount", count(f, "hitCount") + 1);
                found.add(f);
            }
        }
        return dataList(found);
    }

    /** humanChat: the user's message to the human service desk, kept in the conversation. */
    Reply chat(Request r) {
        if (r.get("userId").isEmpty() || r.get("content").trim().isEmpty()) {
            return Api.fail(400, "发送失败");
        }
        JsonObject row = api.record(r, "chat");
        row.addProperty("from", "user");
        store.add("serviceChats", row);
        return Api.ok(Api.idOf(row), "发送成功");
    }

    /** The desk's console (no app call): an agent's answer to a user, delivered by the next chatLogNew. */
    Reply agentReply(Request r) {
        if (store.where("serviceChats", "userId", r.get("userId")).isEmpty()) {
            return Api.fail(404, "该用户没有咨询");
        }
        JsonObject row = api.record(r, "chat");
        row.addProperty("from", "agent");
        row.addProperty("delivered", false);
        store.add("serviceChats", row);
        return Api.ok(Api.idOf(row));
    }

    /** chatLogNew: the agents' answers to this user not delivered yet ({content, createDate}), now delivered. */
    Reply newChatLog(Request r) {
        JsonArray out = new JsonArray();
        for (JsonObject c : store.where("serviceChats", "userId", r.get("userId"))) {
            if ("agent".equals(Store.text(c, "from")) && !c.get("delivered").getAsBoolean()) {
                c.addProperty("delivered", true);
                JsonObject reply = new JsonObject();
                reply.add("content", c.get("content"));
                reply.add("createDate", c.get("createDate"));
                out.add(reply);
            }
        }
        return Api.ok(out);
    }

    // ---- helpers ----

    private List<JsonObject> rows(String list) {
        List<JsonObject> out = new ArrayList<>();
        store.list(list).forEach(e -> out.add(e.getAsJsonObject()));
        return out;
    }

    private static int count(JsonObject row, String field) {
        return row.has(field) ? row.get(field).getAsInt() : 0;
    }

    private static List<JsonObject> newestFirst(List<JsonObject> rows, String dateField) {
        List<JsonObject> out = new ArrayList<>(rows);
        // rows are kept oldest first; reversed, rows of the same second stay newest first
        Collections.reverse(out);
        out.sort(Comparator.comparing((JsonObject h) -> Store.text(h, dateField)).reversed());
        return out;
    }

    /** The contents the (contentId, userId) rows point at, in their order; gone contents are left out. */
    private List<JsonObject> contents(List<JsonObject> pairs) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : pairs) {
            JsonObject c = store.find("contents", "id", Store.text(p, "contentId"));
            if (c != null) {
                out.add(c);
            }
        }
        return out;
    }

    private static Reply dataList(List<JsonObject> faqs) {
        JsonArray list = new JsonArray();
        for (JsonObject f : faqs) {
            JsonObject item = new JsonObject();
            item.add("id", f.get("id"));
            item.add("title", f.get("title"));
            item.add("content", f.get("content"));
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("dataList", list);
        return Api.ok(data);
    }
}
