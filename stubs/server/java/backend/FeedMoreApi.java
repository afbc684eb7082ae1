/*
 * Backend stand-in (not app code): the endpoints of hot lists, city editions, share and forward, events and
 * comments (jobs 5, 6, 9, 11 and 12), one method per endpoint.
 *
 * Each answers from the rows the Store holds and the fields the app sends, in the shape the app's parsing
 * code reads (Api's helpers: {"status":200,"message":...,"data":...}, refusals as HTTP 200 with another status).
 */
package backend;

import backend.BackendServer.Reply;
import backend.BackendServer.Request;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class FeedMoreApi {

    private final Store store;
    private final Api api;

    FeedMoreApi(Store store, Api api) {
        this.store = store;
        this.api = api;
    }

    // ---- hot lists, special topics, not interested ----

    /** loadHotRankList: the hot ranking, most read first (top 10 of what this user did not turn down), as a bare list. */
    Reply hotRank(Request r) {
        String userId = r.get("userId");
        List<JsonObject> items = listed(null, userId);
        items.sort(hottest());
        JsonArray rows = new JsonArray();
        for (JsonObject c : items.subList(0, Math.min(10, items.size()))) {
            rows.add(row(c, userId));
        }
        return Api.ok(rows);
    }

    /** loadHotList (栏目最热): one page of the column's contents, most read first. */
    Reply columnHottest(Request r) {
        List<JsonObject> items = listed(r.get("columnId"), r.get("userId"));
        items.sort(hottest());
        return Api.ok(Api.page(store, r, items, c -> row(c, r.get("userId"))));
    }

    /** loadNewList (栏目最新): one page of the column's contents, newest first. */
    Reply columnNewest(Request r) {
        List<JsonObject> items = listed(r.get("columnId"), r.get("userId"));
        items.sort(Comparator.comparing((JsonObject c) -> Store.text(c, "publishTime")).reversed());
        return Api.ok(Api.page(store, r, items, c -> row(c, r.get("userId"))));
    }

    /** loadDislikeList: the reasons offered for "not interested" ({id, name}). */
    Reply dislikeReasons(Request r) {
        return Api.ok(store.list("dislikeReasons"));
    }

    /** setDislike: keeps that this user is not interested in the content (with the reason); their lists leave it out. */
    Reply dislike(Request r) {
        String userId = r.get("userId");
        JsonObject c = store.find("contents", "id", r.get("contentId"));
        if (c == null) {
            return Api.fail(404, "内容不存在或已删除");
        }
        if (userId.isEmpty()) {
            return Api.fail(401, "请先登录");
        }
        JsonObject row = api.pair("dislikes", Store.text(c, "id"), userId);
        if (row == null) {
            row = store.add("dislikes", api.record(r, "dislike"));
        }
        row.addProperty("dislikeId", r.get("dislikeId"));
        return Api.ok(Api.idOf(row), "将减少此类内容推荐");
    }

    /** Published contents (no ads) of the column, or of all columns, that this user did not turn down. */
    private List<JsonObject> listed(String columnId, String userId) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : store.list("contents")) {
            JsonObject c = e.getAsJsonObject();
            if ("1".equals(Store.text(c, "isPublish")) && !"2004".equals(Store.text(c, "fileType"))
                    && (columnId == null || columnId.equals(Store.text(c, "columnId")))
                    && (userId.isEmpty() || api.pair("dislikes", Store.text(c, "id"), userId) == null)) {
                items.add(c);
            }
        }
        return items;
    }

    private static Comparator<JsonObject> hottest() {
        return Comparator.comparingInt((JsonObject c) -> Api.behavior(c).has("browseCount") ? -Api.behavior(c).get("browseCount").getAsInt() : 0)
                .thenComparing(c -> Store.text(c, "publishTime"), Comparator.reverseOrder());
    }

    /** A list row: the content as this user sees it, without its body. */
    private JsonObject row(JsonObject c, String userId) {
        JsonObject row = api.view(c, userId);
        row.remove("content");
        return row;
    }

    // ---- city editions ----

    /** getCityList: the cities with an edition of the app ({code, name, appName, centerId}). */
    Reply cities(Request r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : store.list("cities")) {
            JsonObject city = e.getAsJsonObject().deepCopy();
            city.remove("interfaces");
            city.remove("edition");
            out.add(city);
        }
        return Api.ok(out);
    }

    /**
     * byLocalityGetUrl: the interface addresses of the city named (countyName, with or without 县), one row
     * per subsystem {centerId, systemId, interfaceUrl}.
     */
    Reply cityInterfaces(Request r) {
        String name = r.get("countyName");
        for (JsonElement e : store.list("cities")) {
            JsonObject city = e.getAsJsonObject();
            String cityName = Store.text(city, "name");
            if (!name.isEmpty() && (cityName.equals(name) || cityName.equals(name + "县"))) {
                JsonArray out = new JsonArray();
                for (JsonElement i : city.getAsJsonArray("interfaces")) {
                    JsonObject row = i.getAsJsonObject().deepCopy();
                    row.addProperty("centerId", Store.text(city, "centerId"));
                    out.add(row);
                }
                return Api.ok(out);
            }
        }
        return Api.fail(404, "该地区暂未开通");
    }

    /**
     * cloneUser: gives the user who comes over from another city's edition (fromCenterId) an account on this
     * server, found again by mobile, openId or device token; answers it as a log-in does.
     */
    Reply cloneUser(Request r) {
        JsonObject user = null;
        for (String key : new String[]{"mobile", "openId", "deviceToken"}) {
            if (user == null && !r.get(key).isEmpty()) {
                for (JsonObject u : store.where("users", key, r.get(key))) {
                    if ("1".equals(Store.text(u, "userType"))) {
                        user = u;
                    }
                }
            }
        }
        if (user == null) {
            if (r.get("mobile").isEmpty() && r.get("openId").isEmpty() && r.get("deviceToken").isEmpty()) {
                return Api.fail(400, "缺少用户信息");
            }
            user = new JsonObject();
            user.addProperty("id", store.newId("user"));
            for (String key : new String[]{"mobile", "openId", "deviceToken", "fromCenterId"}) {
                user.addProperty(key, r.get(key));
            }
            user.addProperty("nickName", "");
            user.addProperty("photo", "");
            user.addProperty("userType", "1");
            user.addProperty("createDate", Store.now());
            store.add("users", user);
        }
        user.addProperty("loginToken", store.newId("token"));
        return Api.ok(user.deepCopy(), "登录成功");
    }

    // ---- share and forward ----

    /** shareCount: logs a share the app made (platform, address) and counts it on the content. */
    Reply share(Request r) {
        JsonObject c = store.find("contents", "id", r.get("coreContentId"));
        if (c == null) {
            return Api.fail(404, "内容不存在或已删除");
        }
        store.add("shares", api.record(r, "share"));
        Api.count(c, "shareCount", 1);
        JsonObject data = new JsonObject();
        data.addProperty("shareCount", Api.behavior(c).get("shareCount").getAsInt());
        return Api.ok(data);
    }

    /**
     * commitForward: stores the user's repost of a content with its comment, picture and the chain of earlier
     * reposts it passes on (relayUsers, as the app sends it), and counts it on the content.
     */
    Reply saveRelay(Request r) {
        String userId = r.get("userId");
        JsonObject c = store.find("contents", "id", r.get("contentId"));
        if (c == null) {
            return Api.fail(404, "内容不存在或已删除");
        }
        if (userId.isEmpty()) {
            return Api.fail(401, "请先登录");
        }
        if (r.get("comment").trim().isEmpty()) {
            return Api.fail(400, "转发内容不能为空");
        }
        JsonObject relay = api.record(r, "relay");
        relay.addProperty("coreContentId", Store.text(c, "id"));
        relay.remove("relayUsers");
        relay.add("relayUsers", r.get("relayUsers").isEmpty() ? new JsonArray() : new JsonParser().parse(r.get("relayUsers")));
        store.add("relays", relay);
        Api.count(c, "relayCount", 1);
        return Api.ok(Api.idOf(relay), "转发成功");
    }

    /**
     * frowardDetail: the reposted content as a list row, with the repost (contentRelay) and the chain shown
     * under it (relayUserList: this repost first, then the earlier ones it passed on).
     */
    Reply relayDetail(Request r) {
        JsonObject relay = store.find("relays", "id", r.get("relayId"));
        JsonObject c = relay == null ? null : store.find("contents", "id", Store.text(relay, "coreContentId"));
        if (c == null) {
            return Api.fail(404, "转发不存在或已删除");
        }
        JsonObject user = userOf(Store.text(relay, "userId"));
        JsonObject data = row(c, r.get("userId"));
        JsonObject contentRelay = new JsonObject();
        contentRelay.add("id", relay.get("id"));
        contentRelay.add("coreContentId", relay.get("coreContentId"));
        contentRelay.addProperty("nickName", Store.text(user, "nickName"));
        contentRelay.addProperty("headPic", Store.text(user, "photo"));
        contentRelay.addProperty("countFans", 0);
        contentRelay.add("comment", relay.get("comment"));
        contentRelay.addProperty("filePath", Store.text(relay, "filePath"));
        contentRelay.add("createDate", relay.get("createDate"));
        data.add("contentRelay", contentRelay);
        JsonArray chain = new JsonArray();
        JsonObject mine = new JsonObject();
        mine.addProperty("id", Store.text(relay, "userId"));
        mine.addProperty("nickName", Store.text(user, "nickName"));
        mine.addProperty("photo", Store.text(user, "photo"));
        mine.add("relayId", relay.get("id"));
        mine.add("relayComment", relay.get("comment"));
        mine.addProperty("relayFilePath", Store.text(relay, "filePath"));
        mine.add("createDate", relay.get("createDate"));
        chain.add(mine);
        chain.addAll(relay.getAsJsonArray("relayUsers"));
        data.add("relayUserList", chain);
        return Api.ok(data);
    }

    /** getAgreeList: who liked the content ({id, nickName, photo}), as the likes were sent. */
    Reply agreeList(Request r) {
        JsonArray out = new JsonArray();
        for (JsonObject p : store.where("praises", "contentId", r.get("contentId"))) {
            JsonObject user = userOf(Store.text(p, "userId"));
            JsonObject bean = new JsonObject();
            bean.addProperty("id", Store.text(p, "userId"));
            bean.addProperty("nickName", Store.text(user, "nickName").isEmpty() ? Store.text(p, "appUser") : Store.text(user, "nickName"));
            bean.addProperty("photo", Store.text(user, "photo"));
            out.add(bean);
        }
        return Api.ok(out);
    }

    /** The server's record of a user ({} when it holds none). */
    private JsonObject userOf(String userId) {
        JsonObject user = store.find("users", "id", userId);
        return user == null ? new JsonObject() : user;
    }

    // ---- events ----

    /**
     * httpGetActyNews: the event with its body, its state by the server's clock (actyState 1 not started,
     * 2 running, 3 over) and this user's sign-up (joinState 1 signed up, 2 signed up and over).
     */
    Reply eventDetail(Request r) {
        JsonObject e = store.find("events", "id", r.pathVars.get("id"));
        if (e == null) {
            return Api.fail(404, "活动不存在或已删除");
        }
        Api.count(e, "browseCount", 1);
        String userId = r.get("userId");
        JsonObject data = api.view(e, userId);
        int state = eventState(e);
        data.addProperty("actyState", state);
        data.addProperty("joinState", signUp(Store.text(e, "id"), userId) == null ? 0 : state == 3 ? 2 : 1);
        data.addProperty("points", "0");
        return Api.ok(data);
    }

    /** joinActy: signs the user up for a running event, once. */
    Reply joinEvent(Request r) {
        String userId = r.get("userId");
        JsonObject e = store.find("events", "id", r.get("id"));
        if (e == null) {
            return Api.fail(404, "活动不存在或已删除");
        }
        if (userId.isEmpty()) {
            return Api.fail(401, "请先登录");
        }
        int state = eventState(e);
        if (state != 2) {
            return Api.fail(400, state == 1 ? "活动还未开始" : "活动已结束");
        }
        if (signUp(Store.text(e, "id"), userId) != null) {
            return Api.fail(400, "您已报名该活动，请勿重复报名");
        }
        JsonObject row = api.record(r, "signUp");
        row.addProperty("eventId", Store.text(e, "id"));
        store.add("eventSignUps", row);
        return Api.ok(Api.idOf(row), "报名成功");
    }

    /** 1 before startTime, 2 until endTime, 3 after it ("yyyy-MM-dd HH:mm:ss", compared as text). */
    private static int eventState(JsonObject e) {
        String now = Store.now();
        return now.compareTo(Store.text(e, "startTime")) < 0 ? 1 : now.compareTo(Store.text(e, "endTime")) <= 0 ? 2 : 3;
    }

    private JsonObject signUp(String eventId, String userId) {
        for (JsonObject row : store.where("eventSignUps", "eventId", eventId)) {
            if (!userId.isEmpty() && userId.equals(Store.text(row, "userId"))) {
                return row;
            }
        }
        return null;
    }

    // ---- comments ----

    /**
     * httpGetNewsComments: one page of the content's top comments, newest first, each with its reply and like
     * counts and this reader's own like; data {page, total (pages), records, rows} as NewComents reads it.
     */
    Reply comments(Request r) {
        String contentId = r.pathVars.get("contentId");
        List<JsonObject> top = new ArrayList<>();
        for (JsonObject c : store.where("comments", "coreContentId", contentId)) {
            if (Store.text(c, "topParentId").isEmpty()) {
                top.add(0, c); // the later stored first among those of the same second
            }
        }
        top.sort(Comparator.comparing((JsonObject c) -> Store.text(c, "commentDate")).reversed());
        int page = Math.max(1, r.getInt("page", 1));
        int size = r.getInt("pageSize", 10);
        size = size > 0 ? size : 10;
        int from = Math.min(top.size(), (page - 1) * size);
        int to = Math.min(top.size(), from + size);
        JsonArray rows = new JsonArray();
        for (JsonObject c : top.subList(from, to)) {
            rows.add(commentView(c, r.get("userId")));
        }
        JsonObject data = new JsonObject();
        data.addProperty("page", page);
        data.addProperty("total", (top.size() + size - 1) / size);
        data.addProperty("records", top.size());
        data.add("rows", rows);
        return Api.ok(data);
    }

    /** httpGetCommentReply: the replies under a top comment, oldest first, each with the comment it answers. */
    Reply commentReplies(Request r) {
        List<JsonObject> replies = store.where("comments", "topParentId", r.get("topId"));
        replies.sort(Comparator.comparing(c -> Store.text(c, "commentDate")));
        JsonArray rows = new JsonArray();
        for (JsonObject c : replies) {
            rows.add(commentView(c, r.get("user")));
        }
        JsonObject data = new JsonObject();
        data.add("rows", rows);
        return Api.ok(data);
    }

    /**
     * sendCommentForNews: stores a comment on a content, or a reply (topParentId, parentId) to one of its
     * comments; counts it on the content and on the answered comment.
     */
    Reply saveComment(Request r) {
        String userId = r.get("userId");
        JsonObject content = store.find("contents", "id", r.get("coreContentId"));
        if (content == null) { // an event's comments
            content = store.find("events", "id", r.get("coreContentId"));
        }
        if (content == null) {
            return Api.fail(404, "内容不存在或已删除");
        }
        if (userId.isEmpty()) {
            return Api.fail(401, "请先登录");
        }
        if (r.get("commentContent").trim().isEmpty() && r.get("titleFilePath").isEmpty()) {
            return Api.fail(400, "评论内容不能为空");
        }
        JsonObject top = null;
        if (!r.get("topParentId").isEmpty()) {
            top = store.find("comments", "id", r.get("topParentId"));
            if (top == null) {
                return Api.fail(404, "评论不存在或已删除");
            }
        }
        JsonObject c = new JsonObject();
        c.addProperty("id", store.newId("comment"));
        c.addProperty("coreContentId", Store.text(content, "id"));
        c.addProperty("commentUserId", userId);
        c.addProperty("userId", userId);
        c.addProperty("userName", r.get("userName", r.get("user")));
        JsonObject user = store.find("users", "id", userId);
        c.addProperty("userPortrait", user == null ? "" : Store.text(user, "photo"));
        c.addProperty("commentContent", r.get("commentContent"));
        c.addProperty("titleFilePath", r.get("titleFilePath"));
        c.addProperty("topParentId", top == null ? "" : Store.text(top, "id"));
        c.addProperty("parentId", top == null ? "" : r.get("parentId", Store.text(top, "id")));
        c.addProperty("commentDate", Store.now());
        c.addProperty("agreeWithCount", 0);
        c.addProperty("replyCount", 0);
        store.add("comments", c);
        Api.count(content, "commentCount", 1);
        if (top != null) {
            top.addProperty("replyCount", top.get("replyCount").getAsInt() + 1);
        }
        JsonObject data = Api.idOf(c);
        data.addProperty("points", api.award(userId, "comment", Store.text(content, "id")));
        return Api.ok(data, "评论成功");
    }

    /** zanComment: zanType 1 likes the comment for this user (once), 2 takes the like back. */
    Reply likeComment(Request r) {
        String userId = r.get("userId");
        JsonObject c = store.find("comments", "id", r.get("coreContentCommentId", r.get("commentId")));
        if (c == null) {
            return Api.fail(404, "评论不存在或已删除");
        }
        if (userId.isEmpty()) {
            return Api.fail(401, "请先登录");
        }
        JsonObject mine = myCommentLike(Store.text(c, "id"), userId);
        if ("1".equals(r.get("zanType")) && mine == null) {
            JsonObject like = api.record(r, "commentPraise");
            like.addProperty("commentId", Store.text(c, "id"));
            store.add("commentPraises", like);
            c.addProperty("agreeWithCount", c.get("agreeWithCount").getAsInt() + 1);
        } else if ("2".equals(r.get("zanType")) && mine != null) {
            store.list("commentPraises").remove(mine);
            c.addProperty("agreeWithCount", Math.max(0, c.get("agreeWithCount").getAsInt() - 1));
        }
        JsonObject data = new JsonObject();
        data.addProperty("agreeWithCount", c.get("agreeWithCount").getAsInt());
        data.addProperty("isAgreeByme", myCommentLike(Store.text(c, "id"), userId) == null ? 2 : 1);
        return Api.ok(data);
    }

    /** A comment as one reader sees it: a copy with isAgreeByme (1 liked, 2 not) and the comment it answers. */
    private JsonObject commentView(JsonObject c, String userId) {
        JsonObject v = c.deepCopy();
        v.addProperty("isAgreeByme", !userId.isEmpty() && myCommentLike(Store.text(c, "id"), userId) != null ? 1 : 2);
        String parentId = Store.text(c, "parentId");
        if (!parentId.isEmpty() && !parentId.equals(Store.text(c, "topParentId"))) {
            JsonObject parent = store.find("comments", "id", parentId);
            if (parent != null) {
                v.add("parentComment", parent.deepCopy());
            }
        }
        return v;
    }

    private JsonObject myCommentLike(String commentId, String userId) {
        for (JsonObject row : store.where("commentPraises", "commentId", commentId)) {
            if (userId.equals(Store.text(row, "userId"))) {
                return row;
            }
        }
        return null;
    }
}
