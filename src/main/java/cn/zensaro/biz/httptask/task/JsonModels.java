package cn.zensaro.biz.httptask.task;

/**
 * Data the server sends as JSON, read with Gson (field names are the JSON keys).
 */
public final class JsonModels {

    private JsonModels() {
    }

    /** What the user noted about a friend: a note name and a note text. */
    public static class ContactInfoEntity {
        public String memo_name;
        public String memo_others;
    }
}
