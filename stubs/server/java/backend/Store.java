/*
 * Backend stand-in (not app code): the data the stand-in server holds, in memory.
 *
 * It starts from the resource backend/data.json: one JSON object whose members are named lists of rows
 * (tabs, columns, contents, ads, ...) and a few settings, plus "files" (pictures and pages served by path).
 * Handlers read and change these rows; nothing is written back to disk.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Store {

    private static final String RESOURCE = "/backend/data.json";

    private final JsonObject root;
    private final Map<String, StoredFile> files = new LinkedHashMap<>();
    private final Map<String, Integer> lastIds = new LinkedHashMap<>();

    private Store(JsonObject root) {
        this.root = root;
        JsonArray list = root.has("files") ? root.remove("files").getAsJsonArray() : new JsonArray();
        for (JsonElement e : list) {
            JsonObject f = e.getAsJsonObject();
            byte[] bytes = f.has("base64")
                    ? Base64.getDecoder().decode(f.get("base64").getAsString())
                    : f.get("text").getAsString().getBytes(StandardCharsets.UTF_8);
            putFile(f.get("path").getAsString(), f.get("type").getAsString(), bytes);
        }
    }

    static Store load() throws IOException {
        return load(RESOURCE);
    }

    /** The data of another resource (a city edition's server). */
    static Store load(String resource) throws IOException {
        try (InputStream in = Store.class.getResourceAsStream(resource)) {
            if (in == null) {
                throw new IOException(resource + " is not on the class path");
            }
            Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8);
            return new Store(new JsonParser().parse(reader).getAsJsonObject());
        }
    }

    /** The named list of rows; an absent list starts empty (the records the server makes: users, logs...). */
    public JsonArray list(String name) {
        if (!root.has(name)) {
            root.add(name, new JsonArray());
        }
        return root.getAsJsonArray(name);
    }

    /** A named setting (an object, a number...), or null. */
    public JsonElement setting(String name) {
        return root.get(name);
    }

    /** Rows of the list whose field equals the value (compared as text). */
    public List<JsonObject> where(String list, String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list(list)) {
            JsonObject row = e.getAsJsonObject();
            if (value.equals(text(row, field))) {
                out.add(row);
            }
        }
        return out;
    }

    /** The first row of the list whose field equals the value, or null. */
    public JsonObject find(String list, String field, String value) {
        List<JsonObject> rows = where(list, field, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Adds a row to the list and returns it. */
    public JsonObject add(String list, JsonObject row) {
        list(list).add(row);
        return row;
    }

    /** A new id for a row the server creates: the prefix and the next number for that prefix. */
    public String newId(String prefix) {
        int next = lastIds.merge(prefix, 1, Integer::sum);
        return prefix + next;
    }

    public StoredFile file(String path) {
        return files.get(path);
    }

    public void putFile(String path, String type, byte[] bytes) {
        files.put(path, new StoredFile(type, bytes));
    }

    /** The server's clock, in the date format the app reads ("yyyy-MM-dd HH:mm:ss"). */
    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** A field as text ("" when absent or null). */
    static String text(JsonObject row, String field) {
        JsonElement v = row.get(field);
        return v == null || v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString();
    }

    /** A stored file: its content type and bytes. */
    public static final class StoredFile {
        final String type;
        final byte[] bytes;

        StoredFile(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }
}
