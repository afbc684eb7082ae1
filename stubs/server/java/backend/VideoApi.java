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
     * file type), newest first, without the content itself; a bare list of rows in "data".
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
            if (near && !id.equals(Store.text(o, "id")) && "1".equals(Store.text(o, "isPublish"))) {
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
}
