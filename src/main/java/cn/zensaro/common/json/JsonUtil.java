package cn.zensaro.common.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;

import cn.zensaro.support.google.gson.JsonObject;

/**
 * JSON reading of the SDK (Gson): fromJson binds text to a class by field names, parse reads the text as a JSON
 * tree first (also into the bundled Gson's JsonObject).
 */
public final class JsonUtil {
    private static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(JsonObject.class, new JsonDeserializer<JsonObject>() {
                @Override
                public JsonObject deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
                    return new JsonObject(json.getAsJsonObject());
                }
            })
            .create();

    private JsonUtil() {
    }

    public static <T> T parse(String json, Class<T> type) {
        JsonElement tree = new JsonParser().parse(json);
        return GSON.fromJson(tree, type);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }
}
