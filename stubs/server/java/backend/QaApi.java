/*
 * Backend stand-in (not app code): the endpoints of questions and answers, my Q&A and votes (jobs 17-20, 26).
 *
 * Questions and answers are rows of "contents" (so likes and favourites of Api work on them): a question has
 * parentContentId "0" and fileType 3001, an answer the question's id as parentContentId and fileType 3009
 * (text), 3010 (three or more pictures) or 3011 (video). Invitations to answer are rows of "invitations"
 * (questionId, userId who invited, invitedUserId); the users one can invite are the rows of "answerers".
 * A user's media account (融媒号) is a row of "mediaAccounts" (userId, mobile, yidahaoId); votes are rows of
 * "votes" (createBy, step as VoteUtil counts it: 3 running, 4 ended).
 */
package backend;

import static backend.Api.array;
import static backend.Api.fail;
import static backend.Api.ok;

import backend.BackendServer.Reply;
import backend.BackendServer.Request;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

final class QaApi {

    private static final int QUESTION_TYPE = 3001;

    private final Store store;
    private final Api api;

    QaApi(Store store, Api api) {
        this.store = store;
        this.api = api;
    }

    // ---- questions ----

    /** loadQuestionList (the 问答 column, createById "") and getQuesList (mine, createById = me): a page of questions. */
    Reply questionList(Request r) {
        String mine = r.get("createById");
        return page(r, questions(q -> mine.isEmpty() || mine.equals(Store.text(q, "createById"))), r.get("userId"));
    }

    /** getQuestion: the question with its answer count and the reader's own favourite (NewDetail). */
    Reply question(Request r) {
        JsonObject q = store.find("contents", "id", r.get("id"));
        if (q == null || !isQuestion(q)) {
            return fail(404, "问题不存在或已删除");
        }
        Api.count(q, "seeCount", 1);
        return ok(row(q, r.get("userId")));
    }

    /** saveQuestion: stores the question (title required), published at once in the 问答 column. */
    Reply saveQuestion(Request r) {
        String userId = r.get("createById");
        if (userId.isEmpty()) {
            return fail(401, "请先登录");
        }
        if (r.get("title").trim().isEmpty()) {
            return fail(400, "请输入问题标题");
        }
        JsonObject column = store.find("columns", "name", "问答");
        JsonObject q = newContent(r, "question", userId);
        q.addProperty("columnId", column == null ? "" : Store.text(column, "id"));
        q.addProperty("fileType", QUESTION_TYPE);
        q.addProperty("parentContentId", "0");
        q.addProperty("title", r.get("title").trim());
        store.add("contents", q);
        return ok(Api.idOf(q), "提交成功");
    }

    /**
     * publishTuwen (PublishQuestionActivity): the text sent is the question, in the column chosen, with the
     * pictures sent; it then lists as saveQuestion's questions do, and earns the publishing points.
     */
    Reply publishQuestion(Request r, PublishApi files) {
        String userId = r.get("userId");
        if (userId.isEmpty()) {
            return fail(401, "请先登录");
        }
        if (r.get("content").trim().isEmpty()) {
            return fail(400, "请编写图文信息");
        }
        List<String> urls = new ArrayList<>();
        for (byte[] bytes : r.files.values()) {
            urls.add(files.keep("pic", bytes));
        }
        JsonObject q = newContent(r, "question", userId);
        q.addProperty("columnId", r.get("columnId"));
        q.addProperty("fileType", QUESTION_TYPE);
        q.addProperty("parentContentId", "0");
        q.addProperty("title", r.get("content").trim());
        q.addProperty("titleFilePath", String.join(",", urls));
        store.add("contents", q);
        JsonObject data = Api.idOf(q);
        data.addProperty("points", api.award(userId, "publish", Store.text(q, "id")));
        return ok(data, "发布成功");
    }

    /** loadQuestionBanner / answerBanner: the Q&A banners of the location sent. */
    Reply banners(Request r) {
        return ok(array(store.where("qaBanners", "location", r.get("location", "1"))));
    }

    // ---- answers ----

    /**
     * findAnswer (questionId: a question's answers) and getAnswerList (createById: my answers): a page of answers,
     * each with its question's title and asker.
     */
    Reply answerList(Request r) {
        String questionId = r.get("questionId");
        String mine = r.get("createById");
        List<JsonObject> answers = answers(a -> (questionId.isEmpty() || questionId.equals(Store.text(a, "parentContentId")))
                && (mine.isEmpty() || mine.equals(Store.text(a, "createById"))));
        if (questionId.isEmpty() && mine.isEmpty()) {
            answers.clear();
        }
        return page(r, answers, r.get("userId"));
    }

    /**
     * httpGetAnwser: the answer with the id, or with offset n > 0 the n-th answer after it in its question's
     * list; hasNext tells whether another follows. Counts one more read.
     */
    Reply answer(Request r) {
        JsonObject a = store.find("contents", "id", r.pathVars.get("id"));
        if (a == null || isQuestion(a)) {
            return fail(404, "回答不存在或已删除");
        }
        List<JsonObject> siblings = answers(x -> Store.text(a, "parentContentId").equals(Store.text(x, "parentContentId")));
        int at = siblings.indexOf(a);
        int offset = r.getInt("offset", 0);
        if (offset > 0) {
            if (at + offset >= siblings.size()) {
                return fail(404, "已经是最后一个回答");
            }
            at += offset;
        }
        JsonObject shown = siblings.get(at);
        Api.count(shown, "seeCount", 1);
        Api.count(shown, "browseCount", 1);
        JsonObject data = row(shown, r.get("user"));
        data.addProperty("hasNext", at + 1 < siblings.size());
        JsonElement rules = store.setting("pointRules");
        data.addProperty("points", rules != null && rules.getAsJsonObject().has("read")
                ? rules.getAsJsonObject().get("read").getAsString() : "0");
        return ok(data);
    }

    /** commitQues: stores the answer to the question (content required); the question then counts it. */
    Reply saveAnswer(Request r) {
        String userId = r.get("createById");
        JsonObject q = store.find("contents", "id", r.get("parentContentId"));
        if (userId.isEmpty()) {
            return fail(401, "请先登录");
        }
        if (q == null || !isQuestion(q)) {
            return fail(404, "问题不存在或已删除");
        }
        if (r.get("content").trim().isEmpty()) {
            return fail(400, "内容不能为空");
        }
        JsonObject a = newContent(r, "answer", userId);
        String pictures = r.get("titleFilePath");
        boolean video = !r.get("videoCover").isEmpty() || isVideo(pictures);
        a.addProperty("fileType", video ? 3011 : Api.split(pictures).size() >= 3 ? 3010 : 3009);
        a.addProperty("parentContentId", Store.text(q, "id"));
        a.addProperty("title", Store.text(q, "title"));
        store.add("contents", a);
        JsonObject data = Api.idOf(a);
        data.addProperty("parentContentId", Store.text(q, "id"));
        return ok(data, "提交成功");
    }

    // ---- inviting ----

    /** recommendAnswerList: the users one can invite to the question (not its asker), with hasInvited. */
    Reply answerers(Request r) {
        return users(r, u -> true);
    }

    /** searchAnswerList: the users whose name, title or introduction holds the key. */
    Reply searchAnswerers(Request r) {
        String key = r.get("key").trim().toLowerCase(Locale.ROOT);
        return users(r, u -> !key.isEmpty() && String.join(" ", Store.text(u, "nickName"), Store.text(u, "identifyInfo"), Store.text(u, "remarks"))
                .toLowerCase(Locale.ROOT).contains(key));
    }

    /** inviteAnswer: stores that the user invited invitedUserId to answer the question (once). */
    Reply invite(Request r) {
        String userId = r.get("userId");
        String invited = r.get("invitedUserId");
        JsonObject q = store.find("contents", "id", r.get("questionId"));
        if (userId.isEmpty()) {
            return fail(401, "请先登录");
        }
        if (q == null || !isQuestion(q) || invited.isEmpty()) {
            return fail(404, "问题或用户不存在");
        }
        JsonObject row = invitation(Store.text(q, "id"), invited);
        if (row == null) {
            row = api.record(r, "invite");
            store.add("invitations", row);
        }
        return ok(Api.idOf(row), "已发送邀请");
    }

    // ---- my Q&A ----

    /** getQuesHead: reads and likes of the user's answers, in all and of those written this month. */
    Reply myAnswerCounts(Request r) {
        String userId = r.get("userId");
        String month = Store.now().substring(0, 7);
        int see = 0, seeMonth = 0, agree = 0, agreeMonth = 0;
        for (JsonObject a : answers(x -> userId.equals(Store.text(x, "createById")))) {
            JsonObject b = Api.behavior(a);
            int s = b.has("seeCount") ? b.get("seeCount").getAsInt() : 0;
            int g = b.has("agreeWithCount") ? b.get("agreeWithCount").getAsInt() : 0;
            see += s;
            agree += g;
            if (Store.text(a, "createDate").startsWith(month)) {
                seeMonth += s;
                agreeMonth += g;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("seeCount", String.valueOf(see));
        data.addProperty("seeCountThisMonth", String.valueOf(seeMonth));
        data.addProperty("agreeCount", String.valueOf(agree));
        data.addProperty("agreeCountThisMonth", String.valueOf(agreeMonth));
        return ok(data);
    }

    /** getQuesCollect: the questions in the user's favourites, last added first. */
    Reply myCollectedQuestions(Request r) {
        String userId = r.get("userId");
        List<JsonObject> out = new ArrayList<>();
        List<JsonObject> mine = store.where("collections", "userId", userId);
        for (int i = mine.size() - 1; i >= 0; i--) {
            JsonObject q = store.find("contents", "id", Store.text(mine.get(i), "contentId"));
            if (q != null && isQuestion(q)) {
                out.add(q);
            }
        }
        return page(r, out, userId);
    }

    /** getAnswerVisit: the questions the user was invited to answer and has not ignored, newest invitation first. */
    Reply invitedQuestions(Request r) {
        String userId = r.get("userId");
        List<JsonObject> out = new ArrayList<>();
        List<JsonObject> mine = store.where("invitations", "invitedUserId", userId);
        for (int i = mine.size() - 1; i >= 0; i--) {
            JsonObject q = store.find("contents", "id", Store.text(mine.get(i), "questionId"));
            if (q != null && !out.contains(q)) {
                out.add(q);
            }
        }
        return page(r, out, userId);
    }

    /** getAnswerCommend: questions of others that the user has not answered yet. */
    Reply recommendedQuestions(Request r) {
        String userId = r.get("userId");
        return page(r, questions(q -> !userId.equals(Store.text(q, "createById"))
                && answers(a -> Store.text(q, "id").equals(Store.text(a, "parentContentId"))
                        && userId.equals(Store.text(a, "createById"))).isEmpty()), userId);
    }

    /** ignoreVisit: removes the invitation of invitedUserId to the question. */
    Reply ignoreInvite(Request r) {
        JsonObject row = invitation(r.get("questionId"), r.get("invitedUserId"));
        if (row == null) {
            return fail(404, "邀请不存在");
        }
        while (row != null) {
            store.list("invitations").remove(row);
            row = invitation(r.get("questionId"), r.get("invitedUserId"));
        }
        return ok(new JsonObject(), "已忽略");
    }

    // ---- media account and votes ----

    /** rmhCheck: the user's media account id (yidahaoId, "" when none): one opened here, or an author's own. */
    Reply checkMediaAccount(Request r) {
        JsonObject account = store.find("mediaAccounts", "userId", r.get("userId"));
        if (account == null) {
            account = store.find("authors", "id", r.get("userId"));
        }
        JsonObject data = new JsonObject();
        data.addProperty("yidahaoId", account == null ? "" : Store.text(account, "yidahaoId"));
        return ok(data);
    }

    /** rmhOpen: opens a media account for the user (once). */
    Reply openMediaAccount(Request r) {
        String userId = r.get("userId");
        if (userId.isEmpty()) {
            return fail(401, "请先登录");
        }
        JsonObject account = mediaAccount(userId);
        if (Store.text(account, "yidahaoId").isEmpty()) {
            account.addProperty("yidahaoId", store.newId("yidahao"));
            account.addProperty("openDate", Store.now());
        }
        JsonObject data = new JsonObject();
        data.addProperty("yidahaoId", Store.text(account, "yidahaoId"));
        return ok(data, "开通成功");
    }

    /** rmhBind: binds an 11-digit mobile number to the user. */
    Reply bindPhone(Request r) {
        String userId = r.get("userId");
        String mobile = r.get("mobile").trim();
        if (userId.isEmpty()) {
            return fail(401, "请先登录");
        }
        if (!mobile.matches("1\\d{10}")) {
            return fail(400, "请输入正确的手机号");
        }
        mediaAccount(userId).addProperty("mobile", mobile);
        return ok(new JsonObject(), "绑定成功");
    }

    /** getVote: a page of the user's votes, newest first ({lastPage, rows}). */
    Reply votes(Request r) {
        List<JsonObject> mine = store.where("votes", "createBy", r.get("userId"));
        mine.sort(Comparator.comparing((JsonObject v) -> Store.text(v, "createDate")).reversed());
        int pageNo = Math.max(1, r.getInt("pageNo", 1));
        int size = Math.max(1, r.getInt("pageSize", 10));
        int from = Math.min(mine.size(), (pageNo - 1) * size);
        int to = Math.min(mine.size(), from + size);
        JsonObject data = new JsonObject();
        data.add("rows", array(mine.subList(from, to)));
        data.addProperty("lastPage", String.valueOf(to >= mine.size()));
        return ok(data);
    }

    /** getStopVote: sets the step of the creator's vote (4: ended). */
    Reply editVote(Request r) {
        JsonObject vote = store.find("votes", "id", r.get("id"));
        if (vote == null || !r.get("createBy").equals(Store.text(vote, "createBy"))) {
            return fail(404, "投票不存在");
        }
        int step = r.getInt("step", -1);
        if (step < 1 || step > 4) {
            return fail(400, "状态不正确");
        }
        vote.addProperty("step", step);
        return ok(new JsonObject(), "操作成功");
    }

    /** getDeleteVote: deletes the user's vote. */
    Reply deleteVote(Request r) {
        JsonObject vote = store.find("votes", "id", r.get("id"));
        if (vote == null || !r.get("userId").equals(Store.text(vote, "createBy"))) {
            return fail(404, "投票不存在");
        }
        store.list("votes").remove(vote);
        return ok(new JsonObject(), "删除成功");
    }

    // ---- helpers ----

    private static boolean isQuestion(JsonObject c) {
        return "0".equals(Store.text(c, "parentContentId")) && Store.text(c, "fileType").startsWith("30");
    }

    /** Whether the first file of the answer (titleFilePath) is a video. */
    private boolean isVideo(String files) {
        List<String> urls = Api.split(files);
        if (urls.isEmpty()) {
            return false;
        }
        Store.StoredFile file = store.file(URI.create(urls.get(0)).getPath());
        return file != null ? file.type.startsWith("video/") : urls.get(0).matches("(?i).*\\.(mp4|3gp|mov)$");
    }

    private static boolean isAnswer(JsonObject c) {
        String parent = Store.text(c, "parentContentId");
        return !parent.isEmpty() && !"0".equals(parent) && Store.text(c, "fileType").startsWith("30");
    }

    /** Published questions passing the test, newest first. */
    private List<JsonObject> questions(Predicate<JsonObject> test) {
        return published(c -> isQuestion(c) && test.test(c));
    }

    /** Published answers passing the test, oldest first (the order a question lists them). */
    private List<JsonObject> answers(Predicate<JsonObject> test) {
        List<JsonObject> out = published(c -> isAnswer(c) && test.test(c));
        Collections.reverse(out);
        return out;
    }

    private List<JsonObject> published(Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : store.list("contents")) {
            JsonObject c = e.getAsJsonObject();
            if ("1".equals(Store.text(c, "isPublish")) && test.test(c)) {
                out.add(c);
            }
        }
        out.sort(Comparator.comparing((JsonObject c) -> Store.text(c, "createDate")).reversed());
        return out;
    }

    /** A question or answer as the user sees it: answer count, the asker's name and like for an answer. */
    private JsonObject row(JsonObject c, String userId) {
        JsonObject v = api.view(c, userId);
        if (isQuestion(c)) {
            v.addProperty("subContentCount", answers(a -> Store.text(c, "id").equals(Store.text(a, "parentContentId"))).size());
        } else {
            JsonObject q = store.find("contents", "id", Store.text(c, "parentContentId"));
            if (q != null) {
                v.addProperty("parentTitle", Store.text(q, "title"));
                v.addProperty("parentCreatByid", Store.text(q, "createById"));
                v.addProperty("parentCreater", Store.text(q, "createUser"));
                v.addProperty("agreeByParentCreater", api.pair("praises", Store.text(c, "id"), Store.text(q, "createById")) != null ? 1 : 0);
                v.addProperty("subContentCount", answers(a -> Store.text(q, "id").equals(Store.text(a, "parentContentId"))).size());
            }
        }
        Api.behavior(v);
        return v;
    }

    /** One page of rows as both the feed (RootNew) and the Q&A lists (MineQuestionEntity) read it. */
    private Reply page(Request r, List<JsonObject> items, String userId) {
        JsonObject data = Api.page(store, r, items, c -> row(c, userId));
        data.addProperty("newCount", 0);
        return ok(data);
    }

    /** A page of the answerers passing the test (not the question's asker), each with hasInvited. */
    private Reply users(Request r, Predicate<JsonObject> test) {
        String questionId = r.get("questionId");
        JsonObject q = store.find("contents", "id", questionId);
        String asker = q == null ? "" : Store.text(q, "createById");
        List<JsonObject> users = new ArrayList<>();
        for (JsonElement e : store.list("answerers")) {
            JsonObject u = e.getAsJsonObject();
            if (!asker.equals(Store.text(u, "id")) && !r.get("userId").equals(Store.text(u, "id")) && test.test(u)) {
                users.add(u);
            }
        }
        int pageNo = Math.max(1, r.getInt("pageNo", r.getInt("page", 1)));
        int size = Math.max(1, r.getInt("pageSize", 20));
        int from = Math.min(users.size(), (pageNo - 1) * size);
        int to = Math.min(users.size(), from + size);
        JsonArray rows = new JsonArray();
        for (JsonObject u : users.subList(from, to)) {
            JsonObject v = u.deepCopy();
            v.addProperty("hasInvited", invitation(questionId, Store.text(u, "id")) != null);
            rows.add(v);
        }
        JsonObject data = new JsonObject();
        data.add("rows", rows);
        data.addProperty("total", (users.size() + size - 1) / size);
        return ok(data);
    }

    private JsonObject invitation(String questionId, String invitedUserId) {
        for (JsonObject row : store.where("invitations", "questionId", questionId)) {
            if (invitedUserId.equals(Store.text(row, "invitedUserId"))) {
                return row;
            }
        }
        return null;
    }

    private JsonObject mediaAccount(String userId) {
        JsonObject account = store.find("mediaAccounts", "userId", userId);
        if (account == null) {
            account = new JsonObject();
            account.addProperty("userId", userId);
            store.add("mediaAccounts", account);
        }
        return account;
    }

    /** A new published content of the user from what was sent (content, pictures, video cover). */
    private JsonObject newContent(Request r, String prefix, String userId) {
        JsonObject c = new JsonObject();
        c.addProperty("id", store.newId(prefix));
        c.addProperty("content", r.get("content"));
        c.addProperty("titleFilePath", r.get("titleFilePath"));
        c.addProperty("videoCover", r.get("videoCover"));
        c.addProperty("createById", userId);
        c.addProperty("createUser", userName(userId));
        c.addProperty("createUserPhoto", Store.text(author(userId), "photo"));
        String now = Store.now();
        c.addProperty("createDate", now);
        c.addProperty("publishTime", now.replaceAll("[ :]", "-"));
        c.addProperty("isPublish", 1);
        c.add("contentBehavior", new JsonObject());
        return c;
    }

    private JsonObject author(String userId) {
        JsonObject u = store.find("answerers", "id", userId);
        if (u == null) {
            u = store.find("users", "id", userId);
        }
        return u == null ? new JsonObject() : u;
    }

    private String userName(String userId) {
        JsonObject u = author(userId);
        String name = Store.text(u, "nickName");
        return name.isEmpty() ? Store.text(u, "userName") : name;
    }
}
