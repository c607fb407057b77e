/*
 * Part of the reader API replacement (stubs/server): one request as a handler sees it. The app
 * posts its HashMap as a JSON object (Retrofit's Gson converter); its values are read here as
 * strings, whether the app put a String or a number.
 */
package readerapi;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Request {

    public final String path;
    public final String method;
    /** Header names in lower case. */
    public final Map<String, List<String>> headers;
    /** The raw body, e.g. for a multipart request. */
    public final byte[] body;
    /** Query parameters and the fields of a JSON or form body. */
    public final Map<String, String> params = new HashMap<>();
    public final Store store;

    Request(String path, String method, Map<String, List<String>> headers, String query, byte[] body, Store store) {
        this.path = path;
        this.method = method;
        this.headers = headers;
        this.body = body;
        this.store = store;
        parseForm(query);
        String type = contentType();
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(text);
        } else if (text.startsWith("{")) {
            JsonObject object = JsonParser.parseString(text).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : object.entrySet()) {
                JsonElement v = e.getValue();
                params.put(e.getKey(), v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
        }
    }

    private void parseForm(String form) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    public String contentType() {
        List<String> values = headers.get("content-type");
        return values == null || values.isEmpty() ? "" : values.get(0);
    }

    /** The parameter, or "" when it is missing. */
    public String param(String key) {
        String value = params.get(key);
        return value == null ? "" : value.trim();
    }

    /** The parameter; refuses the request when it is missing or empty. */
    public String required(String key) {
        String value = param(key);
        if (value.isEmpty()) {
            throw Reply.refused("缺少参数" + key);
        }
        return value;
    }

    public int intParam(String key, int fallback) {
        String value = param(key);
        if (value.isEmpty()) {
            return fallback;
        }
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw Reply.refused("参数" + key + "有误");
        }
    }

    /** The user named by "userId", or null when the request has none or an unknown one. */
    public Store.User userOrNull() {
        return store.users.get(param("userId"));
    }

    /** The user named by "userId"; refuses the request without a known one. */
    public Store.User user() {
        if (param("userId").isEmpty()) {
            throw Reply.refused("请先登录");
        }
        Store.User user = userOrNull();
        if (user == null) {
            throw Reply.refused("用户不存在");
        }
        return user;
    }
}
