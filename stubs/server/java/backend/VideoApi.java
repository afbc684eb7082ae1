/*
 * Backend stand-in (not app code): the endpoints of video news, short videos, live events, TV and radio
 * (jobs 13-16).
 *
 * Like Api, each answers from the rows the Store holds and what the app sends, in the shape the app's
 * parsing code reads.
 */
package backend;

import backend.BackendServer.Reply;
import backend.BackendServer.Request;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class VideoApi {

    /** How many related items findRecommend gives. */
    private static final int RECOMMEND_SIZE = 6;

    private final Store store;
    private final Api api;

    VideoApi(Store store, Api api) {
        this.store = store;
        this.api = api;
    }

    // ---- video detail ----

    /**
     * findRecommend: the published contents related to the one sent (its column's first, then those of its
     * file type), newest first, without the content itself or ad rows; a bare list of rows in "data".
     */
    Reply recommend(Request r) {
        JsonObject c = store.find("contents", "id", r.get("id"));
        if (c == null) {
            return Api.fail(404, "内容不存在或已删除");
        }
        String id = Store.text(c, "id");
        List<JsonObject> related = new ArrayList<>();
        for (JsonElement e : store.list("contents")) {
            JsonObject o = e.getAsJsonObject();
            boolean near = Store.text(o, "columnId").equals(Store.text(c, "columnId"))
                    || Store.text(o, "fileType").equals(Store.text(c, "fileType"));
            if (near && !id.equals(Store.text(o, "id")) && "1".equals(Store.text(o, "isPublish"))
                    && !"1".equals(Store.text(o, "isAdvertisement"))) {
                related.add(o);
            }
        }
        related.sort(Comparator.<JsonObject, Boolean>comparing(o -> !Store.text(o, "columnId").equals(Store.text(c, "columnId")))
                .thenComparing(o -> Store.text(o, "publishTime"), Comparator.reverseOrder()));
        JsonArray rows = new JsonArray();
        for (JsonObject o : related.subList(0, Math.min(RECOMMEND_SIZE, related.size()))) {
            JsonObject row = api.view(o, r.get("userId"));
            row.remove("content");
            rows.add(row);
        }
        return Api.ok(rows);
    }

    // ---- short videos ----

    /** getColums: the column sent (its id, name and mannerId), at the top level as the app reads it. */
    Reply column(Request r) {
        JsonObject c = store.find("columns", "id", r.get("id"));
        if (c == null) {
            return Api.fail(404, "栏目不存在");
        }
        JsonObject o = c.deepCopy();
        o.addProperty("status", 200);
        return Reply.json(o);
    }

    // ---- live events: video live (LiveActivity) and picture-text live (ScrollingPicLiveActivity) ----
    // A live event is a content row (so favourites and likes of contents reach it) with its stream
    // (m3u8Url, backUrl), state ("status" 1 = live now), chat rooms (imRoomId, articleImRoomId) and clickCount.
    // Its comments are rows of "liveComments", its picture-text posts rows of "liveArticles" (liveInfoId).

    /** loadLiveInfo: the live's fields at the top level (Live: title, m3u8Url, liveUnit, liveUnitType). */
    Reply liveInfo(Request r) {
        JsonObject live = store.find("contents", "id", r.get("id"));
        if (live == null) {
            return Api.fail(404, "直播不存在或已删除");
        }
        JsonObject o = api.view(live, r.get("userId"));
        o.remove("content");
        o.addProperty("status", 200);
        o.addProperty("message", "操作成功");
        return Reply.json(o);
    }

    /** getLiveDetail: {data: the live as the reader sees it (LiveEntity)}. */
    Reply liveDetail(Request r) {
        JsonObject live = store.find("contents", "id", r.pathVars.get("id"));
        if (live == null) {
            return Api.fail(404, "直播不存在或已删除");
        }
        JsonObject data = api.view(live, r.get("userId"));
        data.remove("content");
        data.addProperty("shareCount", Api.behavior(live).has("shareCount") ? Api.behavior(live).get("shareCount").getAsInt() : 0);
        return Api.ok(data);
    }

    /** liveClickCount: one more view of the live. */
    Reply liveClick(Request r) {
        JsonObject live = store.find("contents", "id", r.get("id"));
        if (live == null) {
            return Api.fail(404, "直播不存在或已删除");
        }
        int clicks = live.has("clickCount") ? live.get("clickCount").getAsInt() : 0;
        live.addProperty("clickCount", clicks + 1);
        JsonObject data = new JsonObject();
        data.addProperty("clickCount", clicks + 1);
        return Api.ok(data);
    }

    /** zanLive: type 1 adds a like to the live, type 2 a dislike (a live takes as many as are given). */
    Reply liveAgree(Request r) {
        JsonObject live = store.find("contents", "id", r.get("coreLiveId"));
        if (live == null) {
            return Api.fail(404, "直播不存在或已删除");
        }
        boolean agree = !"2".equals(r.get("type"));
        Api.count(live, agree ? "agreeWithCount" : "disagreeCount", 1);
        JsonObject data = new JsonObject();
        data.addProperty("agreeWithCount", Api.behavior(live).get(agree ? "agreeWithCount" : "disagreeCount").getAsInt());
        return Api.ok(data, agree ? "点赞成功" : "已踩");
    }

    /** sendCommentForLive (coreLiveId, comment) and liveComment (coreContentId, commentContent): stores the comment. */
    Reply addLiveComment(Request r) {
        String liveId = r.get("coreLiveId", r.get("coreContentId"));
        String text = r.get("comment", r.get("commentContent"));
        JsonObject live = store.find("contents", "id", liveId);
        if (live == null) {
            return Api.fail(404, "直播不存在或已删除");
        }
        String userId = r.get("commentUserId", r.get("userId"));
        if (userId.isEmpty()) {
            return Api.fail(401, "请先登录");
        }
        if (text.trim().isEmpty()) {
            return Api.fail(400, "评论内容不能为空");
        }
        JsonObject user = store.find("users", "id", userId);
        JsonObject row = new JsonObject();
        row.addProperty("id", store.newId("liveComment"));
        row.addProperty("liveId", liveId);
        row.addProperty("commentUserId", userId);
        row.addProperty("userId", userId);
        row.addProperty("userName", r.get("userName", user == null ? "" : Store.text(user, "userName")));
        row.addProperty("userPortrait", user == null ? "" : Store.text(user, "photo"));
        row.addProperty("commentContent", text);
        row.addProperty("commentDate", Store.now());
        store.add("liveComments", row);
        Api.count(live, "commentCount", 1);
        return Api.ok(Api.idOf(row), "评论成功");
    }

    /** loadLiveCommnets: the live's comments, newest first, as a bare list (NewComents.Rows). */
    Reply liveComments(Request r) {
        return Reply.json(Api.array(commentsOf(r.get("coreLiveId"))));
    }

    /** getLiveComment: {data: {rows, total}} of the live's comments, newest first, paged by pageNo/pageSize. */
    Reply liveCommentPage(Request r) {
        return Api.ok(Api.page(store, r, commentsOf(r.pathVars.get("id")), c -> c));
    }

    /** getLiveArticleList: {data: {rows, total}} of the live's picture-text posts (liveInfoId), newest first. */
    Reply liveArticles(Request r) {
        List<JsonObject> rows = store.where("liveArticles", "liveInfoId", r.get("liveInfoId"));
        rows.sort(Comparator.comparing((JsonObject o) -> Store.text(o, "updateDate")).reversed());
        return Api.ok(Api.page(store, r, rows, c -> c));
    }

    private List<JsonObject> commentsOf(String liveId) {
        List<JsonObject> rows = store.where("liveComments", "liveId", liveId);
        rows.sort(Comparator.comparing((JsonObject o) -> Store.text(o, "commentDate")).reversed());
        return rows;
    }

    // ---- TV and radio ----
    // A channel is a column of mannerId 9 (TV) or 10 (radio) with its stream (liveUrl) and chat room (roomId);
    // its guide is the rows of "programmes" (columnId, title, date "yyyy-MM-dd HH:mm:ss"), its comments the rows
    // of "tvComments".

    /** getLivingProgramList: the channel's programmes of the date sent, in time order; the one on now has play. */
    Reply programmes(Request r) {
        List<JsonObject> all = store.where("programmes", "columnId", r.get("comulnId"));
        all.sort(Comparator.comparing(o -> Store.text(o, "date")));
        String now = Store.now();
        JsonArray rows = new JsonArray();
        for (int i = 0; i < all.size(); i++) {
            JsonObject p = all.get(i);
            String start = Store.text(p, "date");
            if (!start.startsWith(r.get("date")) || r.get("date").isEmpty()) {
                continue;
            }
            String next = i + 1 < all.size() ? Store.text(all.get(i + 1), "date") : start.substring(0, 10) + " 24:00:00";
            JsonObject row = p.deepCopy();
            row.addProperty("startTimeStr", start.length() >= 16 ? start.substring(11, 16) : start);
            row.addProperty("play", start.compareTo(now) <= 0 && now.compareTo(next) < 0);
            rows.add(row);
        }
        return Api.ok(rows);
    }

    /** getLivingProgramUrl_S: the channel's stream and chat room ({liveUrl, roomId}). */
    Reply channelStream(Request r) {
        JsonObject channel = store.find("columns", "id", r.get("comulnId"));
        if (channel == null || Store.text(channel, "liveUrl").isEmpty()) {
            return Api.fail(404, "该频道暂无直播");
        }
        JsonObject data = new JsonObject();
        data.addProperty("liveUrl", Store.text(channel, "liveUrl"));
        data.addProperty("roomId", Store.text(channel, "roomId"));
        return Api.ok(data);
    }

    /** getLivingProgramRenqi: the audience, as the number of visits logged for the column (tabId). */
    Reply audience(Request r) {
        return Api.ok(new JsonPrimitive(store.where("actionLogs", "tabId", r.get("tabId")).size()));
    }

    /** tvComment: stores the comment on the channel (comulnId). */
    Reply addTvComment(Request r) {
        String userId = r.get("commentUserId");
        if (store.find("columns", "id", r.get("comulnId")) == null) {
            return Api.fail(404, "频道不存在");
        }
        if (userId.isEmpty()) {
            return Api.fail(401, "请先登录");
        }
        if (r.get("commentContent").trim().isEmpty()) {
            return Api.fail(400, "评论内容不能为空");
        }
        JsonObject user = store.find("users", "id", userId);
        JsonObject row = new JsonObject();
        row.addProperty("id", store.newId("tvComment"));
        row.addProperty("columnId", r.get("comulnId"));
        row.addProperty("commentUserId", userId);
        row.addProperty("userName", user == null ? "" : Store.text(user, "userName"));
        row.addProperty("userPortrait", user == null ? "" : Store.text(user, "photo"));
        row.addProperty("commentContent", r.get("commentContent"));
        row.addProperty("commentDate", Store.now());
        store.add("tvComments", row);
        return Api.ok(Api.idOf(row), "评论成功");
    }

    /** getTvComment: {data: {rows, total}} of the channel's comments, oldest first (the app shows the last at the bottom). */
    Reply tvComments(Request r) {
        List<JsonObject> rows = store.where("tvComments", "columnId", r.pathVars.get("id"));
        rows.sort(Comparator.comparing(o -> Store.text(o, "commentDate")));
        return Api.ok(Api.page(store, r, rows, c -> c));
    }
}
