/*
 * Backend stand-in (not app code): the endpoints of tip-offs and petitions (爆料/问政), their tracking, the help
 * and suggestion boxes, uploads, and the users' picture-text, video and question posts (jobs 21-25).
 *
 * Uploads keep the bytes sent and answer with the URL they are served at; a tip-off is stored with the first
 * handling record the server writes for it; lists filter and page what is stored, in the shapes the app reads.
 */
package backend;

import backend.BackendServer.Reply;
import backend.BackendServer.Request;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class PublishApi {

    /** Where uploaded files are served (any host: the server serves stored files by path). */
    private static final String FILES = "http://files.example:8064";

    private final Store store;
    private final Api api;

    PublishApi(Store store, Api api) {
        this.store = store;
        this.api = api;
    }

    // ---- uploads ----

    /** uploadImages: stores each picture sent; data is their URLs, comma-separated, in the order sent. */
    Reply uploadPictures(Request r) {
        if (r.files.isEmpty()) {
            return Api.fail(400, "请选择图片");
        }
        List<String> urls = new ArrayList<>();
        for (byte[] bytes : r.files.values()) {
            urls.add(keep("pic", bytes));
        }
        return Api.ok(new JsonPrimitive(String.join(",", urls)), "上传成功");
    }

    /** uploadVideos: stores the video sent; data is its URL. */
    Reply uploadVideo(Request r) {
        if (r.files.isEmpty()) {
            return Api.fail(400, "请选择视频");
        }
        return Api.ok(new JsonPrimitive(keep("video", r.files.values().iterator().next())), "上传成功");
    }

    /** Stores the bytes under a new path and returns the URL they are served at. */
    String keep(String prefix, byte[] bytes) {
        String type = typeOf(bytes);
        String ext = type.substring(type.indexOf('/') + 1);
        String path = "/upload/" + store.newId(prefix) + "." + ext;
        store.putFile(path, type, bytes);
        return FILES + path;
    }

    /** The content type the bytes start like (pictures by their signature, anything else as an mp4 video). */
    private static String typeOf(byte[] b) {
        if (b.length > 3 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') {
            return "image/png";
        }
        if (b.length > 2 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8) {
            return "image/jpeg";
        }
        if (b.length > 3 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F') {
            return "image/gif";
        }
        return "video/mp4";
    }

    // ---- tip-offs and petitions ----

    /** getPublishBaoliaoColums: the tip-off types of the code sent (BaoLiaoTypeBean: id, koTypeName). */
    Reply knockTypes(Request r) {
        return Api.ok(Api.array(store.where("knockTypes", "koTypeCode", r.get("koTypeCode", "2"))));
    }

    /** publishBaoliao: stores the tip-off (waiting for review) and the first handling record. */
    Reply publishKnock(Request r) {
        JsonObject type = store.find("knockTypes", "id", r.get("koTypeId"));
        if (r.get("koTitle").isEmpty() || r.get("koPhone").isEmpty() || type == null) {
            return Api.fail(400, "标题、电话和类型不能为空");
        }
        JsonObject k = api.record(r, "knock");
        k.addProperty("koTypeName", Store.text(type, "koTypeName"));
        k.addProperty("koBasePhone", Store.text(type, "koBasePhone"));
        k.addProperty("koSecrecy", r.getInt("koSecrecy", 0));
        k.addProperty("koExamineStatus", 1);
        k.addProperty("koExamineStatusName", "待审核");
        k.addProperty("status", 1);
        k.addProperty("koMoney", "0");
        k.addProperty("commentNum", "0");
        store.add("knocks", k);
        addRecord(Store.text(k, "id"), "提交爆料", "已收到，等待审核");
        return Api.ok(Api.idOf(k), "提交成功");
    }

    private void addRecord(String knockId, String step, String remarks) {
        JsonObject rec = new JsonObject();
        rec.addProperty("id", store.newId("koRecord"));
        rec.addProperty("koId", knockId);
        rec.addProperty("czName", step);
        rec.addProperty("remarks", remarks);
        rec.addProperty("state", "1");
        rec.addProperty("createDate", Store.now());
        store.add("knockRecords", rec);
    }

    /** getMyBaoLiaoList: the tip-offs sent with this phone, newest first, one page as {rows, total, count}. */
    Reply myKnocks(Request r) {
        String phone = r.get("koPhone");
        List<JsonObject> mine = phone.isEmpty() ? new ArrayList<>() : store.where("knocks", "koPhone", phone);
        mine.sort(Comparator.comparing((JsonObject k) -> Store.text(k, "createDate")).reversed());
        return Api.ok(page(mine, r.getInt("page", 1), r.getInt("pageSize", 10)));
    }

    /** deleteKnock: removes the tip-offs of the ids sent (comma-separated) that this author made. */
    Reply deleteKnocks(Request r) {
        String author = r.get("createById");
        int removed = 0;
        for (String id : Api.split(r.get("id"))) {
            JsonObject k = store.find("knocks", "id", id);
            if (k != null && author.equals(Store.text(k, "createById"))) {
                store.list("knocks").remove(k);
                removed++;
            }
        }
        if (removed == 0) {
            return Api.fail(404, "没有可删除的爆料");
        }
        JsonObject data = new JsonObject();
        data.addProperty("count", removed);
        return Api.ok(data, "删除成功");
    }

    /** detialKnock: the tip-off with its type, handling state and how long it has run (DetailEntity). */
    Reply knockDetail(Request r) {
        JsonObject k = store.find("knocks", "id", r.get("id"));
        if (k == null) {
            return Api.fail(404, "爆料不存在或已删除");
        }
        JsonObject data = k.deepCopy();
        if (!data.has("koEnclosureUrllist")) {
            data.add("koEnclosureUrllist", new JsonArray());
        }
        String end = Store.text(k, "koResultDate");
        data.addProperty("timeCount", duration(Store.text(k, "createDate"), end.isEmpty() ? Store.now() : end));
        return Api.ok(data);
    }

    /** recordList: the tip-off's handling records, oldest first (ProcessBean). */
    Reply knockRecords(Request r) {
        List<JsonObject> recs = store.where("knockRecords", "koId", r.get("koId"));
        recs.sort(Comparator.comparing(rec -> Store.text(rec, "createDate")));
        return Api.ok(Api.array(recs));
    }

    /** sendEvaluate: the author's rating of the handling; the tip-off is then closed (status 6). */
    Reply appraiseKnock(Request r) {
        JsonObject k = store.find("knocks", "id", r.get("id"));
        if (k == null) {
            return Api.fail(404, "爆料不存在或已删除");
        }
        if (r.get("koAppraise").isEmpty()) {
            return Api.fail(400, "请输入评论语");
        }
        k.addProperty("koAppraise", r.get("koAppraise"));
        k.addProperty("koAppraiseStar", r.get("koAppraiseStar"));
        k.addProperty("koAppraiseTime", String.valueOf(System.currentTimeMillis()));
        k.addProperty("koExamineStatus", 6);
        k.addProperty("koExamineStatusName", "已评价");
        addRecord(Store.text(k, "id"), "已评价", r.get("koAppraise"));
        return Api.ok(Api.idOf(k), "评价成功");
    }

    /**
     * getIntegrationRank: the tip-off authors ranked by the rewards their tip-offs earned, then by how many they
     * sent: {list: [RankEntity], personal: {rowNo, koMoney, num}} for the phone sent.
     */
    Reply knockRank(Request r) {
        Map<String, JsonObject> people = new LinkedHashMap<>();
        for (JsonElement e : store.list("knocks")) {
            JsonObject k = e.getAsJsonObject();
            JsonObject p = people.computeIfAbsent(Store.text(k, "koPhone"), phone -> {
                JsonObject row = new JsonObject();
                row.addProperty("koPhone", phone);
                row.addProperty("koPerson", Store.text(k, "koPerson"));
                row.addProperty("userId", Store.text(k, "createById"));
                row.addProperty("koUrl", "");
                row.addProperty("money", 0.0);
                row.addProperty("count", 0);
                return row;
            });
            p.addProperty("money", p.get("money").getAsDouble() + number(Store.text(k, "koMoney")));
            p.addProperty("count", p.get("count").getAsInt() + 1);
        }
        List<JsonObject> ranked = new ArrayList<>(people.values());
        ranked.sort(Comparator.comparingDouble((JsonObject p) -> -p.get("money").getAsDouble())
                .thenComparingInt(p -> -p.get("count").getAsInt()));
        JsonArray list = new JsonArray();
        JsonObject personal = new JsonObject();
        personal.addProperty("rowNo", "-");
        personal.addProperty("koMoney", "0");
        personal.addProperty("num", String.valueOf(ranked.size()));
        for (int i = 0; i < ranked.size(); i++) {
            JsonObject p = ranked.get(i);
            String money = money(p.get("money").getAsDouble());
            JsonObject row = new JsonObject();
            row.addProperty("rank", i + 1);
            for (String f : new String[]{"koPerson", "koPhone", "userId", "koUrl"}) {
                row.add(f, p.get(f));
            }
            row.addProperty("koMoney", money);
            row.addProperty("num", p.get("count").getAsInt());
            list.add(row);
            if (!r.get("koPhone").isEmpty() && r.get("koPhone").equals(Store.text(p, "koPhone"))) {
                personal.addProperty("rowNo", String.valueOf(i + 1));
                personal.addProperty("koMoney", money);
            }
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.add("personal", personal);
        return Api.ok(data);
    }

    /** hotKnock: the published news made from tip-offs (koAdsId set), most read first, paged as the feed. */
    Reply hotKnocks(Request r) {
        List<JsonObject> hot = new ArrayList<>();
        for (JsonElement e : store.list("contents")) {
            JsonObject c = e.getAsJsonObject();
            if (!Store.text(c, "koAdsId").isEmpty() && "1".equals(Store.text(c, "isPublish"))) {
                hot.add(c);
            }
        }
        hot.sort(Comparator.comparingDouble((JsonObject c) -> -number(Store.text(Api.behavior(c), "browseCount"))));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : hot) {
            JsonObject row = api.view(c, r.get("userId"));
            row.remove("content");
            rows.add(row);
        }
        return Api.ok(page(rows, r.getInt("pageNo", 1), r.getInt("pageSize", 10)));
    }

    // ---- help and suggestions ----

    /** commitHelp: stores the request for help, not yet answered nor published. */
    Reply saveHelp(Request r) {
        if (r.get("content").isEmpty()) {
            return Api.fail(400, "请先编辑内容");
        }
        JsonObject h = api.record(r, "help");
        h.addProperty("status", "1");
        h.addProperty("publishStatus", "0");
        h.addProperty("replyContent", "");
        h.addProperty("updateDate", Store.text(h, "createDate"));
        store.add("helpMessages", h);
        return Api.ok(Api.idOf(h), "提交成功，等待回复");
    }

    /**
     * loadSeekHelp: requests for help, newest first; publishStatus 0 or 1 keeps those so published (other
     * values keep all), createUserId keeps one user's; {rows, total (pages)}.
     */
    Reply helpList(Request r) {
        String publish = r.get("publishStatus");
        String user = r.get("createUserId");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : store.list("helpMessages")) {
            JsonObject h = e.getAsJsonObject();
            boolean shown = !("0".equals(publish) || "1".equals(publish)) || publish.equals(Store.text(h, "publishStatus"));
            if (shown && (user.isEmpty() || user.equals(Store.text(h, "createUserId")))) {
                rows.add(h);
            }
        }
        rows.sort(Comparator.comparing((JsonObject h) -> Store.text(h, "createDate")).reversed());
        return Api.ok(page(rows, r.getInt("page", 1), r.getInt("rows", 10)));
    }

    /** commitService: stores the suggestion (or offer of help) for the service it was sent from. */
    Reply saveSuggestion(Request r) {
        if (r.get("content").isEmpty()) {
            return Api.fail(400, "请先编辑内容");
        }
        return Api.ok(Api.idOf(store.add("suggestions", api.record(r, "suggest"))), "提交成功");
    }

    // ---- users' posts ----

    /** getUserByComuln: the columns this user may publish in (columnRoles; an empty userId opens one to all). */
    Reply publishColumns(Request r) {
        String user = r.get("userId");
        JsonArray out = new JsonArray();
        for (JsonElement e : store.list("columnRoles")) {
            JsonObject role = e.getAsJsonObject();
            String who = Store.text(role, "userId");
            JsonObject c = store.find("columns", "id", Store.text(role, "columnId"));
            if (c != null && !user.isEmpty() && (who.isEmpty() || who.equals(user))) {
                out.add(c);
            }
        }
        return Api.ok(out);
    }

    /** publishTuwen2WithProgress: the picture-text post, stored as a content of the column sent. */
    Reply savePost(Request r) {
        String author = r.get("createById", r.get("userId"));
        if (author.isEmpty()) {
            return Api.fail(401, "请先登录");
        }
        if (r.get("title").isEmpty() || r.get("content").isEmpty()) {
            return Api.fail(400, "标题和内容不能为空");
        }
        return posted(r, author, r.get("titleFilePath"));
    }

    /** publishVideoWithProgress: the video sent with the post is stored, and the post with its URL. */
    Reply publishVideo(Request r) {
        if (r.get("userId").isEmpty()) {
            return Api.fail(401, "请先登录");
        }
        if (r.files.isEmpty() && r.get("titleFilePath").isEmpty()) {
            return Api.fail(400, "请选择视频");
        }
        String url = r.files.isEmpty() ? r.get("titleFilePath") : keep("video", r.files.values().iterator().next());
        return posted(r, r.get("userId"), url);
    }

    /** publishAsk: the question post with the pictures sent. */
    Reply publishAsk(Request r) {
        if (r.get("userId").isEmpty()) {
            return Api.fail(401, "请先登录");
        }
        List<String> urls = new ArrayList<>();
        for (byte[] bytes : r.files.values()) {
            urls.add(keep("pic", bytes));
        }
        return posted(r, r.get("userId"), String.join(",", urls));
    }

    /** Stores a user's post as a published content of its column, with the points the post earns. */
    private Reply posted(Request r, String author, String files) {
        JsonObject c = api.record(r, "post");
        c.addProperty("createById", author);
        c.addProperty("titleFilePath", files);
        c.addProperty("fileType", r.getInt("fileType", 1));
        c.addProperty("isPublish", 1);
        c.addProperty("publishTime", new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(new java.util.Date()));
        c.addProperty("source", r.get("userName"));
        c.add("contentBehavior", new JsonObject());
        store.add("contents", c);
        JsonObject data = Api.idOf(c);
        data.addProperty("points", api.award(author, "publish", Store.text(c, "id")));
        return Api.ok(data, "发布成功");
    }

    // ---- helpers ----

    /** One page of rows as {rows, total (pages), count, lastPage}. */
    private static JsonObject page(List<JsonObject> items, int page, int size) {
        size = size > 0 ? size : 10;
        page = Math.max(1, page);
        int pages = (items.size() + size - 1) / size;
        int from = Math.min(items.size(), (page - 1) * size);
        int to = Math.min(items.size(), from + size);
        JsonObject data = new JsonObject();
        data.add("rows", Api.array(items.subList(from, to)));
        data.addProperty("total", pages);
        data.addProperty("count", items.size());
        data.addProperty("lastPage", page >= pages);
        return data;
    }

    private static double number(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String money(double m) {
        return m == Math.floor(m) ? String.valueOf((long) m) : String.format("%.2f", m);
    }

    /** "N天N小时N分钟" from one server time to another. */
    private static String duration(String from, String to) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            long minutes = Math.max(0, (f.parse(to).getTime() - f.parse(from).getTime()) / 60000);
            return (minutes / 1440 > 0 ? minutes / 1440 + "天" : "") + (minutes % 1440 / 60) + "小时" + (minutes % 60) + "分钟";
        } catch (ParseException e) {
            return "";
        }
    }
}
