package com.ellalin.http;

import static org.junit.Assert.assertEquals;

import com.galmera.dailynews.TestApp;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.RootNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * The HTTP callback chain every screen's loading rests on (HttpResponsCallback → HttpResponsData →
 * ResponsJsonObjectData), fed the answers Retrofit hands it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class HttpResponsCallbackTest {

    /** The feed's callback as BizListFragmentPresenter.loadNews builds it, writing down what it is told. */
    static class FeedCallback extends ResponsJsonObjectData<RootNew> {
        /**
         * Calls are recorded in arrival order, and the test compares the whole list, so an extra,
         * missing or reordered call fails it.
         */
        final List<String> told = new ArrayList<>();

        @Override
        public void success(RootNew news) {
            told.add("success " + news.getStatus());
        }

        @Override
        public void failure(String error) {
            told.add("failure " + error);
        }

        @Override
        public void errorResponsData(int code, String error) {
            told.add("error " + code + " " + error);
        }
    }

    private static ResponseBody json(String text) {
        return ResponseBody.create(MediaType.parse("application/json"), text);
    }

    // Job 3 (Browse the news feed) and every list: a 200 answer is parsed and handed to success, an unreadable one
    // to failure("服务器错误:解析失败"); a non-200 answer or a failed call reach errorResponsData (where the feed
    // stops its refresh) and failure("服务器错误"), never success.
    @Test
    public void answersReachSuccessParseFailureOrTheErrorPath() {
        FeedCallback callback = new FeedCallback();
        // The Call argument is null throughout, so the chain has to reach its outcome from the
        // Response or the exception alone.
        callback.onResponse(null, Response.success(json("{\"status\":200,\"message\":\"ok\",\"data\":null}")));
        callback.onResponse(null, Response.success(json("<html>502 Bad Gateway</html>")));
        callback.onResponse(null, Response.<ResponseBody>error(500, json("{\"status\":500}")));
        callback.onFailure(null, new IOException("connection refused"));
        // Each error path gives two entries, errorResponsData with code 0 and an empty message and
        // then failure, even for the 500 answer.
        assertEquals(Arrays.asList("success 200", "failure 服务器错误:解析失败", "error 0 ", "failure 服务器错误",
                "error 0 ", "failure 服务器错误"), callback.told);
    }
}
