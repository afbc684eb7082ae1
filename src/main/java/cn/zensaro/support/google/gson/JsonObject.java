package cn.zensaro.support.google.gson;

import com.google.gson.JsonPrimitive;

/**
 * The JSON object of the Gson copy bundled in the SDK; backed by Gson's own JsonObject.
 */
public final class JsonObject {
    private final com.google.gson.JsonObject members;

    public JsonObject(com.google.gson.JsonObject members) {
        this.members = members;
    }

    public boolean has(String memberName) {
        return members.has(memberName);
    }

    public JsonPrimitive getAsJsonPrimitive(String memberName) {
        return members.getAsJsonPrimitive(memberName);
    }
}
