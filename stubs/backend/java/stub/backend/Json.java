// Stand-in for the app's server (https://api.example/...), written for local runs and tests.
// The response envelope {"return_code","err_msg","data","total"} and small JSON builders.
package stub.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

final class Json {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private Json() {
    }

    /** Success with data; total is the element count of an array, else 0 unless given. */
    static Http.Reply ok(Object data) {
        JsonElement d = tree(data);
        return ok(d, d.isJsonArray() ? d.getAsJsonArray().size() : 0);
    }

    static Http.Reply ok(Object data, int total) {
        JsonObject env = new JsonObject();
        env.addProperty("return_code", 0);
        env.addProperty("err_msg", "");
        env.add("data", tree(data));
        env.addProperty("total", total);
        return Http.Reply.json(200, GSON.toJson(env));
    }

    /** A business failure: HTTP 200, non-zero return_code, no data (so typed parsing never trips). */
    static Http.Reply fail(int code, String message) {
        JsonObject env = new JsonObject();
        env.addProperty("return_code", code);
        env.addProperty("err_msg", message);
        env.addProperty("total", 0);
        return Http.Reply.json(200, GSON.toJson(env));
    }

    /** An HTTP-level error whose body still carries an envelope (401 adds "code" for the client). */
    static Http.Reply httpError(int status, String message) {
        JsonObject env = new JsonObject();
        env.addProperty("code", status);
        env.addProperty("return_code", status);
        env.addProperty("err_msg", message);
        return Http.Reply.json(status, GSON.toJson(env));
    }

    static JsonElement tree(Object o) {
        if (o == null) {
            return JsonNull.INSTANCE;
        }
        return o instanceof JsonElement e ? e : GSON.toJsonTree(o);
    }

    /** Builds an object from key/value pairs; null values are left out. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            if (kv[i + 1] != null) {
                o.add((String) kv[i], tree(kv[i + 1]));
            }
        }
        return o;
    }

    static JsonArray arr(Iterable<?> items) {
        JsonArray a = new JsonArray();
        for (Object o : items) {
            a.add(tree(o));
        }
        return a;
    }

    static String str(JsonObject o, String key, String fallback) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? fallback : e.getAsString();
    }

    static int num(JsonObject o, String key, int fallback) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? fallback : e.getAsInt();
    }

    static boolean bool(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    static JsonArray array(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }
}
