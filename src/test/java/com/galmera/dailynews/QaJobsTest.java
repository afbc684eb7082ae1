/*
 * Robolectric tests for questions, answers, invitations, My Q&A and votes, run against the backend
 * from TestApp.backend(), whose store each test reads to check what the app saved. A test sets a
 * login in preferences with logIn. It opens each screen by building the activity named in the
 * intent the previous screen started (start), and finds views by their shown text before tapping
 * them. runFor gives asynchronous requests time to finish. Actions of other users, such as
 * invitations, are sent as form posts, and the video tests register DeviceMediaStore as the media
 * provider so that recording and picking have files to read. After each test the three login
 * preferences are removed.
 */
package com.galmera.dailynews;

import static com.galmera.dailynews.AppStartTest.runFor;
import static com.galmera.dailynews.FeedJobsTest.activityClass;
import static com.galmera.dailynews.FeedJobsTest.rowShowing;
import static com.galmera.dailynews.FeedJobsTest.screen;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.webkit.WebView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.PreferenceHelper;
import com.ellalin.BaseUtils.UiNavigateUtil;
import com.android.camera.CameraActivity;
import com.galmera.dailynews.anwser.PublishQuestionActivity;
import com.galmera.dailynews.content.NewDetail;
import com.galmera.dailynews.question.AnswerQuesActivity;
import com.galmera.dailynews.question.AnswerVideoActivity;
import com.galmera.dailynews.question.QuestionDetailActivity;
import com.google.gson.JsonObject;
import com.zhihu.matisse.ui.MatisseActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

/**
 * Jobs 17-20 and 26 of ../shared/jobs.md against the backend stand-in: questions and answers, asking and inviting,
 * answering, the My Q&A hub, votes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class QaJobsTest {

    /** The app keeps its preferences in a static that outlives a test: leave them as found. */
    @After
    public void logOut() {
        PreferenceHelper.removePreference(LoginKeyUtil.LOGIN_USER_ID);
        PreferenceHelper.removePreference(LoginKeyUtil.LOGIN_USER_NAME);
        PreferenceHelper.removePreference(LoginKeyUtil.LOGIN_USER_MOBILE);
    }

    // Job 17 "Browse questions and read answers": the 问答 column lists the server's questions; a tap opens the
    // question with its answers (the video answer's page comes back whole after the system ended the app), a tap
    // on the text answer opens it, and a like there is stored for the reader.
    @Test
    public void questionFromTheQaColumnShowsItsAnswersAndAnAnswerCanBeLiked() {
        // qa-u2 is the reader whose like and comment are checked in the store below.
        logIn("qa-u2", "赵师傅");
        Activity main = FeedJobsTest.startMain();
        View tab = viewShowing(AppStartTest.content(main), "问答");
        // The tab's text view may not take clicks itself; tap climbs to the nearest parent that
        // does.
        tap(tab);
        runFor(Duration.ofSeconds(2));
        // The title is read from the stored question and scrolled into view, so its row is laid
        // out before rowShowing searches for it.
        FeedJobsTest.textScrolledTo(AppStartTest.content(main), text(content("q2001"), "title"));
        tap(rowShowing(AppStartTest.content(main), text(content("q2001"), "title")));
        Activity question = start(shadowOf(main).getNextStartedActivity());
        // The question page states its answer count as text, two answers here.
        assertTrue(AppStartTest.visibleText(AppStartTest.content(question)).contains("2个回答"));

        FeedJobsTest.textScrolledTo(AppStartTest.content(question), "网上办理的步骤，看这段视频。");
        tap(viewShowing(AppStartTest.content(question), "网上办理的步骤，看这段视频。"));
        Intent video = shadowOf(question).getNextStartedActivity();
        assertEquals("AnswerVideoActivity", screen(video));
        assertTrue(AppStartTest.visibleText(AppStartTest.content(start(video))).contains("网上办理的步骤，看这段视频。"));
        // The video answer page saves its state, its static newDetail is reset to an empty object,
        // and a new instance is built from the saved bundle. The text must then come back from the
        // bundle, because the static no longer holds it.
        Bundle saved = new Bundle();
        Robolectric.buildActivity(AnswerVideoActivity.class, video).setup().saveInstanceState(saved);
        AnswerVideoActivity.newDetail = new NewDetail.Data(); // as a new process has it, after the system ended the app
        Activity restored = Robolectric.buildActivity(AnswerVideoActivity.class, video).setup(saved).get();
        assertTrue(AppStartTest.visibleText(AppStartTest.content(restored)).contains("网上办理的步骤，看这段视频。"));

        String text = "带上出生医学证明和父母一方的户口簿，到县政务服务中心医保窗口办理，当天办结。";
        tap(viewShowing(AppStartTest.content(question), text));
        Intent opened = shadowOf(question).getNextStartedActivity();
        // The text answer is opened by its id extra, a2101.
        assertEquals("a2101", opened.getStringExtra("id"));
        Activity answer = start(opened);
        WebView body = answer.findViewById(R.id.webView);
        // The answer body reaches the WebView through loadDataWithBaseURL, and the shadow keeps
        // the last data passed.
        assertTrue(shadowOf(body).getLastLoadDataWithBaseURL().data.contains(text));
        // count reads contentBehavior.agreeWithCount from the stored answer and treats a missing
        // field as 0, so one like must raise it by exactly one.
        int likes = count("a2101", "agreeWithCount");
        answer.findViewById(R.id.image_zan).performClick();
        runFor(Duration.ofSeconds(1));
        assertEquals(likes + 1, count("a2101", "agreeWithCount"));
        // The praise row stored for the answer must name the reader who liked it.
        assertEquals("qa-u2", text(TestApp.backend().store().find("praises", "contentId", "a2101"), "userId"));

        answer.findViewById(R.id.layout_comment).performClick();
        // The comment box is a popup window, so its content view is read from the application's
        // latest popup rather than from the activity.
        View box = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((TextView) box.findViewById(R.id.edit_text)).setText("我家孩子也是这样办的，很快。");
        box.findViewById(R.id.btn_release).performClick();
        runFor(Duration.ofSeconds(1));
        // The comment is stored against the answer. A freshly started answer page must then show
        // it, which proves it is read back from the server.
        assertEquals("a2101", text(TestApp.backend().store().find("comments", "userId", "qa-u2"), "coreContentId"));
        assertTrue(AppStartTest.visibleText(AppStartTest.content(start(opened))).contains("我家孩子也是这样办的，很快。"));
    }

    // Job 26 "Create a vote / my votes": without a media account 创建投票 asks for a phone, then offers to open
    // one, and then opens the creation page; 我的投票 lists my votes, and ending or deleting one changes the list.
    @Test
    public void creatingAVoteOpensAMediaAccountAndMyVotesCanBeEndedAndDeleted() {
        logIn("qa-u1", "李大姐");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.READ_CONTACTS, Manifest.permission.RECORD_AUDIO);
        Activity main = FeedJobsTest.startMain();
        // image_right opens a popup menu; the 创建投票 entry is found in its content view.
        main.findViewById(R.id.image_right).performClick();
        tap(viewShowing(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "创建投票"));
        runFor(Duration.ofSeconds(1));
        // Without a media account a MaterialDialog asks for a phone number, and its positive
        // button submits it.
        MaterialDialog phone = (MaterialDialog) ShadowDialog.getLatestDialog();
        phone.getInputEditText().setText("13800001111");
        phone.getActionButton(DialogAction.POSITIVE).performClick();
        runFor(Duration.ofSeconds(1));
        // The next dialog offers to open a media account. Confirming it must end in the 开通成功 toast
        // and the start of the creation page.
        AlertDialog open = (AlertDialog) ShadowDialog.getLatestDialog();
        open.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runFor(Duration.ofSeconds(1));
        assertEquals("开通成功", ShadowToast.getTextOfLatestToast());
        Intent create = shadowOf(main).getNextStartedActivity();
        // The creation page's url extra carries the logged-in user id.
        assertTrue(create.getStringExtra("url").contains("creatTemplate.html?userId=qa-u1"));
        // The stored media account for qa-u1 keeps the phone entered in the dialog.
        assertEquals("13800001111", TestApp.backend().store().find("mediaAccounts", "userId", "qa-u1").get("mobile").getAsString());

        // The screen named 我的投票 is started from main, so its intent is taken from main's shadow.
        UiNavigateUtil.getServiceNameIntent(main, "我的投票", "", "", "");
        Activity votes = start(shadowOf(main).getNextStartedActivity());
        String shown = AppStartTest.visibleText(AppStartTest.content(votes));
        assertTrue(shown.contains("你最喜欢的富顺美食") && shown.contains("周末亲子活动去哪儿"));
        // visibleView looks up the stop button within the row showing that vote's title.
        tap(FeedJobsTest.visibleView(rowShowing(AppStartTest.content(votes), "你最喜欢的富顺美食"), R.id.mStop));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runFor(Duration.ofSeconds(1));
        // Ending vote v1 and confirming sets its stored step to 4.
        assertEquals(4, TestApp.backend().store().find("votes", "id", "v1").get("step").getAsInt());
        tap(FeedJobsTest.visibleView(rowShowing(AppStartTest.content(votes), "周末亲子活动去哪儿"), R.id.mDelete));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runFor(Duration.ofSeconds(1));
        // Deleting v2 and confirming removes it from the store and from the shown list.
        assertNull(TestApp.backend().store().find("votes", "id", "v2"));
        assertFalse(AppStartTest.visibleText(AppStartTest.content(votes)).contains("周末亲子活动去哪儿"));
    }

    // Job 18 "Ask a question and invite answerers": 提问 with no title gets the app's message; a question asked
    // shows in My Q&A; on its page 邀请回答 → search finds a user, and the invitation is stored for that user.
    @Test
    public void askedQuestionShowsInMyQaAndAUserFoundBySearchIsInvited() {
        logIn("qa-u3", "陈老师");
        // A bare Activity hosts the navigation calls, so each started screen's intent can be read
        // from its shadow.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UiNavigateUtil.getServiceNameIntent(host, "提问", "", "", "");
        Activity ask = start(shadowOf(host).getNextStartedActivity());
        // Publishing with an empty title shows the title prompt and stores nothing.
        ask.findViewById(R.id.publish).performClick();
        assertEquals("请输入问题标题", ShadowToast.getTextOfLatestToast());
        ((TextView) ask.findViewById(R.id.et_title)).setText("老城区什么时候通天然气？");
        ((TextView) ask.findViewById(R.id.et_remark)).setText("西街老小区还在用罐装气。");
        ask.findViewById(R.id.publish).performClick();
        runFor(Duration.ofSeconds(1));
        assertEquals("提交成功,等待审核", ShadowToast.getTextOfLatestToast());
        // The question is found in contents by its title and must be created by the logged-in
        // user.
        JsonObject asked = TestApp.backend().store().find("contents", "title", "老城区什么时候通天然气？");
        assertEquals("qa-u3", text(asked, "createById"));

        UiNavigateUtil.getServiceNameIntent(host, "我的问答", "", "", "");
        Activity mine = start(shadowOf(host).getNextStartedActivity());
        // The 提问 tab of My Q&A lists the questions the user asked.
        tap(viewShowing(AppStartTest.content(mine), "提问"));
        runFor(Duration.ofSeconds(1));
        assertTrue(AppStartTest.visibleText(AppStartTest.content(mine)).contains("老城区什么时候通天然气？"));

        // Opens the page of the question just stored, by its id.
        QuestionDetailActivity.getInstance(host, text(asked, "id"));
        Activity question = start(shadowOf(host).getNextStartedActivity());
        tap(viewShowing(AppStartTest.content(question), "邀请回答"));
        Activity recommend = start(shadowOf(question).getNextStartedActivity());
        // Clicking the recommendation page's search field opens a separate search page.
        recommend.findViewById(R.id.et_search).performClick();
        Activity search = start(shadowOf(recommend).getNextStartedActivity());
        ((TextView) search.findViewById(R.id.et_search)).setText("儿科");
        search.findViewById(R.id.tv_search).performClick();
        runFor(Duration.ofSeconds(1));
        // The search for 儿科 must find the user shown under that name, and the invite button sits
        // in that row.
        View doctor = rowShowing(AppStartTest.content(search), "刘医生");
        assertNotNull("user found", doctor);
        doctor.findViewById(R.id.btn_invite).performClick();
        runFor(Duration.ofSeconds(1));
        assertEquals("已发送邀请", ShadowToast.getTextOfLatestToast());
        JsonObject invitation = TestApp.backend().store().find("invitations", "questionId", text(asked, "id"));
        // The invitation is stored under the question id and names the found user, qa-e3.
        assertEquals("qa-e3", text(invitation, "invitedUserId"));
    }

    // Job 18 "Ask a question" (PublishQuestionActivity, the 提问 button of the feed's Q&A row): 发布 asks for a
    // column; with no text the app's message shows, with text the question is stored and shows in My Q&A.
    @Test
    public void questionPublishedInAColumnShowsInMyQa() {
        logIn("qa-u3", "陈老师");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // PublishQuestionActivity is started directly rather than by service name.
        Activity ask = start(new Intent(host, PublishQuestionActivity.class));
        // Every publish first opens a column chooser. With the first column picked and no text
        // entered, publishing stops at 请编写图文信息.
        ask.findViewById(R.id.publish).performClick();
        pickFirstColumn();
        assertEquals("请编写图文信息", ShadowToast.getTextOfLatestToast());
        ((TextView) ask.findViewById(R.id.shared_info)).setText("县医院周末能办住院手续吗？");
        ask.findViewById(R.id.publish).performClick();
        pickFirstColumn();
        runFor(Duration.ofSeconds(1));
        assertEquals("发布成功,等待审核", ShadowToast.getTextOfLatestToast());
        // The shared text becomes the stored question's title.
        assertEquals("qa-u3", text(TestApp.backend().store().find("contents", "title", "县医院周末能办住院手续吗？"), "createById"));

        UiNavigateUtil.getServiceNameIntent(host, "我的问答", "", "", "");
        Activity mine = start(shadowOf(host).getNextStartedActivity());
        tap(viewShowing(AppStartTest.content(mine), "提问"));
        runFor(Duration.ofSeconds(1));
        assertTrue(AppStartTest.visibleText(AppStartTest.content(mine)).contains("县医院周末能办住院手续吗？"));
    }

    /** Taps the first column of the column chooser PublishQuestionActivity shows. */
    private static void pickFirstColumn() {
        // The chooser is an AlertDialog whose custom view is a ListView.
        android.widget.ListView columns = (android.widget.ListView) shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getView();
        // performItemClick needs a view for position 0, so one is built from the adapter before
        // clicking.
        columns.performItemClick(columns.getAdapter().getView(0, null, columns), 0, 0);
    }

    // Job 19 "Answer a question": 写回答 on the question's page, a text with a picture picked in the gallery;
    // the answer is stored with the uploaded picture, and the question's page then shows it.
    @Test
    public void answerWithAPictureIsStoredAndShownUnderTheQuestion() throws IOException {
        // qa-e3 answers question q2002.
        logIn("qa-e3", "刘医生");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        QuestionDetailActivity.getInstance(host, "q2002");
        Activity question = start(shadowOf(host).getNextStartedActivity());
        tap(viewShowing(AppStartTest.content(question), "写回答"));
        Activity answer = start(shadowOf(question).getNextStartedActivity());

        // The base64 bytes are written to douhua.png in the activity's files dir; the upload check
        // below compares the served file with these same bytes.
        File picture = new File(answer.getFilesDir(), "douhua.png");
        Files.write(picture.toPath(), Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC"));
        // Primes the gallery with the path it is to return.
        MatisseActivity.setNextPicked(picture.getPath());
        answer.findViewById(R.id.mSelectImage).performClick();
        // The gallery is started for a result. The test builds it, reads its result code and
        // intent, and hands them back to the answer page as a returning activity would.
        ShadowActivity.IntentForResult pick = shadowOf(answer).getNextStartedActivityForResult();
        Activity gallery = Robolectric.buildActivity(MatisseActivity.class, pick.intent).setup().get();
        shadowOf(answer).receiveResult(pick.intent, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        String text = "豆花节在五月初，地点在西湖广场。";
        ((TextView) answer.findViewById(R.id.mEditText)).setText(text);
        answer.findViewById(R.id.mTxtpicCommit).performClick();
        runFor(Duration.ofSeconds(2));
        assertEquals("提交成功,等待审核", ShadowToast.getTextOfLatestToast());

        // The answer is found by its text and must be tied to q2002. Its titleFilePath URL must
        // serve exactly the bytes written, which shows the picture was uploaded.
        JsonObject stored = TestApp.backend().store().find("contents", "content", text);
        assertEquals("q2002", text(stored, "parentContentId"));
        try (InputStream served = new URL(text(stored, "titleFilePath")).openStream()) {
            assertArrayEquals(Files.readAllBytes(picture.toPath()), served.readAllBytes());
        }
        QuestionDetailActivity.getInstance(host, "q2002");
        // A fresh question page must list the new answer's text.
        assertNotNull(viewShowing(AppStartTest.content(start(shadowOf(host).getNextStartedActivity())), text));
    }

    // Job 20 "My Q&A": a followed question shows under 收藏, my answer under 回答 and opens with its question's
    // answer count; 答题 recommends questions I have not answered, lists an invitation another user sent, and
    // 忽略 removes it.
    @Test
    public void myQaHubShowsMyFavouritesAnswersAndInvitationsAndIgnoresOne() throws IOException {
        // Before logging in, qa-u1 invites qa-e1 to answer q2002; this is the invitation ignored
        // below.
        post("http://api.example:8360/a/contentApi/invite", "userId=qa-u1&invitedUserId=qa-e1&questionId=q2002");
        logIn("qa-e1", "王科长");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        QuestionDetailActivity.getInstance(host, "q2001");
        // Following q2001 through text_shoucang puts it in My Q&A's favourites.
        start(shadowOf(host).getNextStartedActivity()).findViewById(R.id.text_shoucang).performClick();
        runFor(Duration.ofSeconds(1));

        UiNavigateUtil.getServiceNameIntent(host, "我的问答", "", "", "");
        Activity mine = start(shadowOf(host).getNextStartedActivity());
        // The followed question's title shows in My Q&A.
        assertNotNull(viewShowing(AppStartTest.content(mine), "县城哪里可以办理新生儿医保？"));
        tap(viewShowing(AppStartTest.content(mine), "回答"));
        runFor(Duration.ofSeconds(1));
        String text = "带上出生医学证明和父母一方的户口簿，到县政务服务中心医保窗口办理，当天办结。";
        tap(viewShowing(AppStartTest.content(mine), text));
        Intent opened = shadowOf(mine).getNextStartedActivity();
        // The answer opens with its question's answer count, 2, as the int extra "answer". A
        // missing extra would read as 0 and fail.
        assertEquals(2, opened.getIntExtra("answer", 0));
        Activity answer = start(opened);
        assertTrue(shadowOf((WebView) answer.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data.contains(text));
        assertTrue(AppStartTest.visibleText(AppStartTest.content(answer)).contains("2个回答"));

        UiNavigateUtil.getServiceNameIntent(host, "答题", "", "", "");
        Activity hub = start(shadowOf(host).getNextStartedActivity());
        String recommended = AppStartTest.visibleText(AppStartTest.content(hub));
        // Recommendations include q2002's title and leave out the question this user has already
        // answered.
        assertTrue(recommended.contains("富顺豆花节什么时候开始？"));
        assertFalse(recommended.contains("县城哪里可以办理新生儿医保？"));
        // txt_visit switches the hub to its invitations list.
        hub.findViewById(R.id.txt_visit).performClick();
        runFor(Duration.ofSeconds(1));
        View invited = rowShowing(AppStartTest.content(hub), "富顺豆花节什么时候开始？");
        // mIgnore asks for confirmation, and the positive button removes the invitation.
        invited.findViewById(R.id.mIgnore).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runFor(Duration.ofSeconds(1));
        assertNull(rowShowing(AppStartTest.content(hub), "富顺豆花节什么时候开始？"));
        // where returns every invitation row for qa-e1, and none may remain.
        assertTrue(TestApp.backend().store().where("invitations", "invitedUserId", "qa-e1").isEmpty());
    }

    // Job 20, 答题 → 邀请 after an 忽略: with the first of two invitations ignored, a tap on the one left opens
    // that question (the row tap once passed the position bound before the removal, and opened nothing).
    @Test
    public void afterIgnoringAnInvitationTheRowLeftOpensItsQuestion() throws IOException {
        // Two invitations for qa-e2, q2001 first and then q2002. The q2002 one is ignored below,
        // leaving only q2001 in the list.
        post("http://api.example:8360/a/contentApi/invite", "userId=qa-u2&invitedUserId=qa-e2&questionId=q2001");
        post("http://api.example:8360/a/contentApi/invite", "userId=qa-u1&invitedUserId=qa-e2&questionId=q2002");
        logIn("qa-e2", "小张");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UiNavigateUtil.getServiceNameIntent(host, "答题", "", "", "");
        Activity hub = start(shadowOf(host).getNextStartedActivity());
        hub.findViewById(R.id.txt_visit).performClick();
        runFor(Duration.ofSeconds(1));
        rowShowing(AppStartTest.content(hub), "富顺豆花节什么时候开始？").findViewById(R.id.mIgnore).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runFor(Duration.ofSeconds(1));
        assertNull(rowShowing(AppStartTest.content(hub), "富顺豆花节什么时候开始？"));

        // After the removal, the remaining row's tap must open QuestionDetailActivity for its own
        // question, q2001, passed as newId.
        tap(rowShowing(AppStartTest.content(hub), "县城哪里可以办理新生儿医保？"));
        Intent opened = shadowOf(hub).getNextStartedActivity();
        assertEquals("QuestionDetailActivity", screen(opened));
        assertEquals("q2001", opened.getStringExtra("newId"));
    }

    /** Sends a form to the backend as another device would. */
    private static void post(String url, String form) throws IOException {
        HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
        // No request method is set: setDoOutput and writing the body make HttpURLConnection send a
        // POST.
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        http.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        // Reading the response code completes the request; the body is not read, and disconnect
        // releases the connection.
        assertEquals(200, http.getResponseCode());
        http.disconnect();
    }

    // Job 19, a video answer: on the 拍摄 page the camera records a video; 下一步 opens the video form, whose
    // answer is stored as a video answer with the uploaded video, and opens in the video answer screen.
    @Test
    public void recordedVideoAnswerIsStoredAndOpensAsAVideoAnswer() throws IOException {
        // Registers DeviceMediaStore under the media store authority, so the app's media inserts,
        // queries and file opens reach it.
        Robolectric.setupContentProvider(DeviceMediaStore.class, MediaStore.AUTHORITY);
        logIn("qa-e2", "小张");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AnswerQuesActivity.getInstance(host, "q2002");
        Activity answer = start(shadowOf(host).getNextStartedActivity());
        File recording = new File(answer.getCacheDir(), "recording.mp4");
        // The recording holds plain text bytes; only its byte-for-byte upload is checked.
        Files.write(recording.toPath(), "eight seconds at the bean curd fair".getBytes(StandardCharsets.UTF_8));
        // Primes the camera with the file it is to return.
        CameraActivity.nextVideo(recording);
        // The duration is keyed by the path the recording will have once saved through
        // DeviceMediaStore, cache/DCIM/recording.mp4, with 8000 ms as its value.
        ShadowMediaMetadataRetriever.addMetadata(DeviceMediaStore.saved(answer, "recording.mp4").getPath(),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "8000"); // what the device reads from the file

        tap(viewShowing(AppStartTest.content(answer), "拍摄"));
        // As with the gallery, the camera's result is handed back to the answer page by hand.
        ShadowActivity.IntentForResult record = shadowOf(answer).getNextStartedActivityForResult();
        Activity camera = Robolectric.buildActivity(CameraActivity.class, record.intent).setup().get();
        shadowOf(answer).receiveResult(record.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        String text = "豆花节现场，看视频就知道有多热闹。";
        // mTakeNext is the 下一步 button of the 拍摄 page.
        JsonObject stored = publishVideoAnswer(answer, R.id.mTakeNext, text);
        try (InputStream served = new URL(text(stored, "titleFilePath")).openStream()) {
            assertArrayEquals(Files.readAllBytes(recording.toPath()), served.readAllBytes());
        }
        QuestionDetailActivity.getInstance(host, "q2002");
        Activity question = start(shadowOf(host).getNextStartedActivity());
        tap(viewShowing(AppStartTest.content(question), text));
        // A video answer opens in AnswerVideoActivity rather than the text answer page.
        assertEquals("AnswerVideoActivity", screen(shadowOf(question).getNextStartedActivity()));
    }

    // Job 19, a video from the device: the 视频 page lists the device's videos; 下一步 sends the first one.
    @Test
    public void videoPickedOnTheDeviceIsSentAsAnAnswer() throws IOException {
        Robolectric.setupContentProvider(DeviceMediaStore.class, MediaStore.AUTHORITY);
        Context device = RuntimeEnvironment.getApplication();
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, "fair.mp4");
        // The insert gives the video id 1 and a file named fair.mp4 under cache/DCIM; the file
        // does not exist until it is written.
        Uri video = device.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        // 4096 bytes, all set to 7, are written through openOutputStream, which reaches the
        // provider's openFile in write mode and creates the file.
        byte[] film = new byte[4096];
        Arrays.fill(film, (byte) 7);
        try (OutputStream out = device.getContentResolver().openOutputStream(video)) {
            out.write(film);
        }
        logIn("qa-e1", "王科长");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AnswerQuesActivity.getInstance(host, "q2002");
        Activity answer = start(shadowOf(host).getNextStartedActivity());
        tap(viewShowing(AppStartTest.content(answer), "视频"));
        // mSendNext on the 视频 page sends the first listed video.
        JsonObject stored = publishVideoAnswer(answer, R.id.mSendNext, "去年豆花节的视频，供参考。");
        try (InputStream served = new URL(text(stored, "titleFilePath")).openStream()) {
            assertArrayEquals(film, served.readAllBytes());
        }
    }

    /** Taps the page's 下一步, fills the video form with the text and publishes it; returns the stored answer. */
    private static JsonObject publishVideoAnswer(Activity answer, int next, String text) {
        // 下一步 starts the video form, and one second of runtime lets that start finish before its
        // intent is read.
        answer.findViewById(next).performClick();
        runFor(Duration.ofSeconds(1));
        Activity form = start(shadowOf(answer).getNextStartedActivity());
        ((TextView) form.findViewById(R.id.edit_text_content)).setText(text);
        form.findViewById(R.id.publish).performClick();
        runFor(Duration.ofSeconds(2));
        assertEquals("提交成功,等待审核", ShadowToast.getTextOfLatestToast());
        // Both video tests go through here, so each must store the answer under q2002 with
        // fileType 3011.
        JsonObject stored = TestApp.backend().store().find("contents", "content", text);
        assertEquals("q2002", text(stored, "parentContentId"));
        assertEquals("3011", text(stored, "fileType"));
        return stored;
    }

    /**
     * The device's media store as far as a recording needs it (the host gives it; Robolectric has none): a saved
     * video gets a row, and its file lies in the cache's DCIM folder under its display name.
     */
    public static class DeviceMediaStore extends ContentProvider {

        /**
         * Files in insertion order. A file's id is its index plus one, so the first insert gets id
         * 1; no code here removes entries.
         */
        private final List<File> files = new ArrayList<>();

        /**
         * Maps a display name to cacheDir/DCIM/name. The recording test also calls it to know
         * where a saved recording will lie.
         */
        static File saved(Context context, String name) {
            return new File(new File(context.getCacheDir(), "DCIM"), name);
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            File file = saved(getContext(), values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
            // Creates the DCIM folder but not the file, which appears when a caller writes to it
            // through openFile.
            file.getParentFile().mkdirs();
            files.add(file);
            // The returned uri is the given one with the new id appended; for example, the second
            // insert ends in /2.
            return ContentUris.withAppendedId(uri, files.size());
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // The uri's id minus one picks the file; an id outside the list throws
            // IndexOutOfBoundsException.
            return ParcelFileDescriptor.open(files.get((int) ContentUris.parseId(uri) - 1), ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Without a projection, rows carry _ID and DATA.
            String[] columns = projection != null ? projection
                    : new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA};
            MatrixCursor cursor = new MatrixCursor(columns);
            // A uri ending in digits selects that one row, and any other uri (such as the
            // collection uri) returns all rows. Selection, args and order are ignored.
            long only = uri.getLastPathSegment().matches("\\d+") ? ContentUris.parseId(uri) : -1;
            for (int id = 1; id <= files.size(); id++) {
                if (only < 0 || only == id) {
                    File file = files.get(id - 1);
                    Object[] row = new Object[columns.length];
                    for (int i = 0; i < columns.length; i++) {
                        // Known columns get the id, path, byte length or file name, and any other
                        // column gets null. For example, querying id 1 with projection {_ID, SIZE}
                        // gives the row {1, length of the first file}.
                        row[i] = MediaStore.MediaColumns._ID.equals(columns[i]) ? id
                                : MediaStore.MediaColumns.DATA.equals(columns[i]) ? file.getPath()
                                : MediaStore.MediaColumns.SIZE.equals(columns[i]) ? file.length()
                                : MediaStore.MediaColumns.DISPLAY_NAME.equals(columns[i]) ? file.getName() : null;
                    }
                    cursor.addRow(row);
                }
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every uri reports video/mp4.
            return "video/mp4";
        }

        /**
         * Deletes and updates change nothing and report zero rows.
         */
        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Taps the view, or the nearest of its parents that takes taps. */
    private static void tap(View view) {
        View v = view;
        // Climbs while the view has no click listener and still has a view parent. If no ancestor
        // has a listener, the click goes to the topmost view reached.
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    private static Activity start(Intent intent) {
        // Fails when the previous screen started nothing. Otherwise it builds the activity class
        // named in the intent, sets it up and gives it two seconds of runtime before returning it.
        assertNotNull("a screen was started", intent);
        Activity page = Robolectric.buildActivity(activityClass(intent), intent).setup().get();
        runFor(Duration.ofSeconds(2));
        return page;
    }

    private static void logIn(String userId, String name) {
        // Only id and name are set here; the mobile preference cleared after each test is left
        // alone.
        PreferenceHelper.setParam(LoginKeyUtil.LOGIN_USER_ID, userId);
        PreferenceHelper.setParam(LoginKeyUtil.LOGIN_USER_NAME, name);
    }

    private static int count(String contentId, String field) {
        JsonObject behavior = content(contentId).getAsJsonObject("contentBehavior");
        return behavior.has(field) ? behavior.get(field).getAsInt() : 0;
    }

    private static JsonObject content(String id) {
        return TestApp.backend().store().find("contents", "id", id);
    }

    /**
     * A missing field reads as the empty string.
     */
    private static String text(JsonObject row, String field) {
        return row.has(field) ? row.get(field).getAsString() : "";
    }

    /** The shown text view whose text is the text (the blank lines of a paragraph aside), or null. */
    private static TextView viewShowing(View view, String text) {
        // A view that is not VISIBLE ends the search of its whole subtree, so text inside a hidden
        // parent is never found.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Comparing after trim lets leading or trailing blank lines still match; the first match
        // in depth-first child order wins.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = viewShowing(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
