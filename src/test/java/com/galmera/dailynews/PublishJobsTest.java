package com.galmera.dailynews;

import static com.galmera.dailynews.AppStartTest.runFor;
import static com.galmera.dailynews.TipOffJobsTest.chooseItem;
import static com.galmera.dailynews.TipOffJobsTest.download;
import static com.galmera.dailynews.TipOffJobsTest.find;
import static com.galmera.dailynews.TipOffJobsTest.open;
import static com.galmera.dailynews.TipOffJobsTest.pick;
import static com.galmera.dailynews.TipOffJobsTest.picture;
import static com.galmera.dailynews.TipOffJobsTest.plusMenu;
import static com.galmera.dailynews.TipOffJobsTest.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.android.camera.CameraActivity;
import com.ellalin.http.HttpProxy;
import com.ellalin.http.ResponsJsonObjectData;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.RootNew;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.Rows;
import com.google.gson.JsonObject;
import com.sendtion.xrichtext.RichTextEditor;
import com.zhihu.matisse.ui.MatisseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Jobs 24 and 25 of ../shared/jobs.md against the backend stand-in: a picture-text post and a video post made from
 * the main screen's "+" menu are uploaded, stored, and come back in their column's feed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class PublishJobsTest {

    @Before
    public void logIn() {
        TipOffJobsTest.signIn();
    }

    @After
    public void logOut() {
        TipOffJobsTest.signOut();
    }

    // Job 24 "Publish a picture-text post": "+" → 发图文: a title, text and a picture in the rich editor (uploaded
    // as it is put in), a cover picture, a column from the user's columns; the post is stored and in that column's feed.
    @Test
    public void pictureTextPostIsStoredAndShownInItsColumn() throws IOException {
        Activity form = open(plusMenu(FeedJobsTest.startMain(), "发图文"));
        ((EditText) form.findViewById(R.id.edit_text_title)).setText("周末带娃去哪儿：西湖公园亲子乐园开放");
        RichTextEditor editor = form.findViewById(R.id.edit_text_content);
        // The first EditText inside the rich editor holds the body text.
        EditText body = find(editor, EditText.class);
        body.setText("乐园新增沙池和滑梯，周末人不多。");
        // The cursor is put at the end so the picture is inserted after the text. The content
        // check below relies on that order.
        body.setSelection(body.length());
        File inText = picture(form, "slide.png");
        pick(form, form.findViewById(R.id.img_jia), inText);
        // Lets the in-text picture upload finish before the cover is picked.
        runFor(Duration.ofSeconds(1));
        File cover = picture(form, "cover.png");
        RecyclerView covers = form.findViewById(R.id.recycler_view);
        // The last cell of the cover list is the one tapped to add a cover.
        pick(form, covers.getChildAt(covers.getChildCount() - 1), cover);

        form.findViewById(R.id.publish).performClick();
        chooseItem(0); // 本地, the first of the user's columns
        runFor(Duration.ofSeconds(2));
        assertEquals("发布成功,等待审核", ShadowToast.getTextOfLatestToast());

        JsonObject post = TestApp.backend().store().find("contents", "title", "周末带娃去哪儿：西湖公园亲子乐园开放");
        assertNotNull(post);
        // "102" is the column of the first item chosen above.
        assertEquals("102", text(post, "columnId"));
        assertEquals(TipOffJobsTest.USER, text(post, "createById"));
        String content = text(post, "content");
        // In-text pictures are served from port 8064, not from the 8360 host used elsewhere.
        assertTrue(content, content.startsWith("乐园新增沙池和滑梯，周末人不多。<img src=\"http://files.example:8064/upload/"));
        // +5 skips `src="`. For example, `<img src="U"/>` yields U. Only the first picture's URL
        // is taken.
        String inTextUrl = content.substring(content.indexOf("src=\"") + 5, content.indexOf("\"/>"));
        assertArrayEquals(Files.readAllBytes(inText.toPath()), download(inTextUrl));
        assertArrayEquals(Files.readAllBytes(cover.toPath()), download(text(post, "titleFilePath")));
        assertTrue(feedTitles("102").contains("周末带娃去哪儿：西湖公园亲子乐园开放"));
    }

    // Job 24, from a service button: 发图文 opens the question form; its title, text and two pictures are sent
    // together, and the post is stored with both pictures served back.
    @Test
    public void postFromTheServiceButtonCarriesItsPictures() throws IOException {
        Activity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Activity form = open(TipOffJobsTest.service(host, "发图文"));
        ((EditText) form.findViewById(R.id.shared_title)).setText("小区门口的路什么时候修？");
        ((EditText) form.findViewById(R.id.shared_info)).setText("坑很多，下雨天积水。");
        File first = picture(form, "hole1.png");
        File second = picture(form, "hole2.png");
        // picture() gives both files the same bytes. The three appended bytes make them differ, so
        // each anyMatch below can only be met by its own file.
        Files.write(second.toPath(), new byte[]{1, 2, 3}, java.nio.file.StandardOpenOption.APPEND);
        pick(form, ((RecyclerView) form.findViewById(R.id.recycler_view)).getChildAt(0), first, second);

        form.findViewById(R.id.publish).performClick();
        runFor(Duration.ofSeconds(2));
        assertEquals("发布成功,等待审核", ShadowToast.getTextOfLatestToast());
        JsonObject post = TestApp.backend().store().find("contents", "title", "小区门口的路什么时候修？");
        assertNotNull(post);
        assertEquals("坑很多，下雨天积水。", text(post, "content"));
        List<byte[]> served = new ArrayList<>();
        // titleFilePath holds the served URLs separated by commas.
        for (String url : text(post, "titleFilePath").split(",")) {
            served.add(download(url));
        }
        assertEquals(2, served.size());
        // Upload order is not asserted, so each file only has to be among the served ones.
        assertTrue(served.stream().anyMatch(b -> java.util.Arrays.equals(b, read(first))));
        assertTrue(served.stream().anyMatch(b -> java.util.Arrays.equals(b, read(second))));
    }

    // Job 24's "+" menu: an entry the server adds with a link of its own opens that link as a web page.
    @Test
    public void plusMenuEntryWithItsOwnLinkOpensThatLink() {
        JsonObject entry = new JsonObject();
        entry.addProperty("functionName", "党建园地");
        entry.addProperty("imgUrl", "http://files.example:8360/icon/menu_add.png");
        entry.addProperty("linkUrl", "http://files.example:8360/h5/guide.html");
        // The indices follow the layout of the seeded menu tree. If the seed changes, this path
        // must change with it.
        TestApp.backend().store().list("topMenus").get(0).getAsJsonObject().getAsJsonArray("menus").get(2).getAsJsonObject()
                .getAsJsonArray("menus").get(0).getAsJsonObject().getAsJsonArray("subMenus").add(entry);
        Intent page = plusMenu(FeedJobsTest.startMain(), "党建园地");
        // Strips everything up to the last dot, e.g. ".ui.SimpleWebActivity" becomes
        // "SimpleWebActivity".
        assertEquals("SimpleWebActivity", page.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        assertEquals("http://files.example:8360/h5/guide.html", page.getStringExtra("url"));
        assertEquals("党建园地", page.getStringExtra("title"));
    }

    /**
     * Wraps IOException so the helper can be called inside the lambdas above.
     */
    private static byte[] read(File file) {
        try {
            return Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // Job 25 "Publish a video": "+" → 发视频 picks a video, which goes through the compressor (a file it cannot
    // decode is sent as picked); the video form uploads it with the post, stored and back in its column's feed.
    @Test
    public void pickedVideoIsUploadedWithItsPostAndListedBack() throws IOException {
        Activity main = FeedJobsTest.startMain();
        File video = new File(main.getCacheDir(), "clip.mp4");
        // These bytes are not a decodable video, so the compressor is expected to pass the file on
        // as picked. The byte check below depends on that.
        Files.write(video.toPath(), "not really a film, but its bytes".getBytes());
        // Must be set before the picker is built, because it answers as soon as it starts.
        MatisseActivity.setNextPicked(video.getPath());
        Intent toPicker = plusMenuForResult(main, "发视频");
        MatisseActivity picker = Robolectric.buildActivity(MatisseActivity.class, toPicker).setup().get();
        // The picker's result is handed back to the main screen by hand, as the system would.
        shadowOf(main).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        runFor(Duration.ofSeconds(1));
        Activity form = open(shadowOf(main).getNextStartedActivity());
        assertEquals(video.getPath(), form.getIntent().getStringExtra("path"));

        ((EditText) form.findViewById(R.id.edit_text_title)).setText("沱江晨景");
        form.findViewById(R.id.publish).performClick();
        // A title alone is refused with this toast; a description is also required.
        assertEquals("请编写描述信息!", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.edit_text_content)).setText("清晨的沱江大桥，薄雾还没散。");
        form.findViewById(R.id.publish).performClick();
        runFor(Duration.ofSeconds(2));
        assertEquals("发布成功,等待审核", ShadowToast.getTextOfLatestToast());

        JsonObject post = TestApp.backend().store().find("contents", "title", "沱江晨景");
        assertNotNull(post);
        // The stored post must carry file type "3".
        assertEquals("3", text(post, "fileType"));
        assertArrayEquals(Files.readAllBytes(video.toPath()), download(text(post, "titleFilePath")));
        assertTrue(feedTitles(text(post, "columnId")).contains("沱江晨景"));
    }

    // Job 25, recorded: "+" → 拍小视频 asks the camera for a video of at most 20 s; the recording, saved to the
    // device's media store, opens the video form, which publishes it.
    @Test
    public void recordedVideoIsPublished() throws IOException {
        // Registered before the main screen starts, so every media store call in this test reaches
        // this provider.
        Robolectric.setupContentProvider(DeviceMediaStore.class, MediaStore.AUTHORITY);
        Activity main = FeedJobsTest.startMain();
        File recording = new File(main.getCacheDir(), "recording.mp4");
        Files.write(recording.toPath(), "twenty seconds of the river".getBytes());
        // Set before the camera is built, because it answers with this file.
        CameraActivity.nextVideo(recording);
        Intent toCamera = plusMenuForResult(main, "拍小视频");
        // A missing extra reads as 0, which would fail this check.
        assertEquals(20, toCamera.getIntExtra(MediaStore.EXTRA_DURATION_LIMIT, 0));
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, toCamera).setup().get();
        shadowOf(main).receiveResult(toCamera, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        Activity form = open(shadowOf(main).getNextStartedActivity());

        ((EditText) form.findViewById(R.id.edit_text_title)).setText("江边晨练");
        ((EditText) form.findViewById(R.id.edit_text_content)).setText("大爷们在江边打太极。");
        form.findViewById(R.id.publish).performClick();
        runFor(Duration.ofSeconds(2));
        JsonObject post = TestApp.backend().store().find("contents", "title", "江边晨练");
        assertNotNull(post);
        assertArrayEquals(Files.readAllBytes(recording.toPath()), download(text(post, "titleFilePath")));
    }

    /** Taps "+" and the entry, which asks another screen (the picker or the camera) for a result. */
    static Intent plusMenuForResult(Activity main, String entry) {
        main.findViewById(R.id.image_right).performClick();
        TipOffJobsTest.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), entry);
        // Reading the request consumes it, so each call returns the newest request.
        return shadowOf(main).getNextStartedActivityForResult().intent;
    }

    /** The titles of the first page of the column's feed, as the app loads it. */
    static List<String> feedTitles(String columnId) {
        // Filled by the callback. A failure is ignored, so a failed load gives an empty list and
        // the caller's contains check fails.
        List<String> titles = new ArrayList<>();
        HashMap<String, String> params = new HashMap<>();
        params.put("columnId", columnId);
        params.put("page", "1");
        new HttpProxy().loadHomeList(params, new ResponsJsonObjectData<RootNew>() {
            @Override
            public void success(RootNew root) {
                for (Rows row : root.getData().getRows()) {
                    titles.add(row.getTitle());
                }
            }

            @Override
            public void failure(String e) {
            }
        });
        // The titles are only there once this run has let the request finish.
        runFor(Duration.ofSeconds(1));
        return titles;
    }

    /**
     * The device's media store as far as a recording needs it (the host gives it; Robolectric has none): a saved
     * video gets a row whose second column (_data) is the file it was written to.
     */
    public static class DeviceMediaStore extends ContentProvider {

        /**
         * The row with id n is kept at index n - 1.
         */
        private final List<Object[]> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Ids start at 1: the first insert gets id 1 and is stored at index 0.
            long id = rows.size() + 1;
            // The file is not created here. Opening it for writing in openFile creates it.
            File file = new File(getContext().getExternalFilesDir("Movies"), values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
            // The values are in the same order as the column names in query: _ID, _data, display
            // name, MIME type.
            rows.add(new Object[]{id, file.getPath(), file.getName(), values.getAsString(MediaStore.MediaColumns.MIME_TYPE)});
            return ContentUris.withAppendedId(uri, id);
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // An id that was never inserted throws IndexOutOfBoundsException.
            File file = new File((String) rows.get((int) ContentUris.parseId(uri) - 1)[1]);
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{BaseColumns._ID, MediaStore.MediaColumns.DATA,
                    MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE});
            // Projection, selection and sort order are ignored. The cursor always holds exactly
            // the one row of the id.
            cursor.addRow(rows.get((int) ContentUris.parseId(uri) - 1));
            return cursor;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Nothing is ever deleted, so ids and indices stay aligned.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }
}
