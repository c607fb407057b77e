/*
 * Part of the reader API replacement (stubs/server): an answer, mostly the JSON envelope
 * {"code":"10000","message":...,"data":...} that the app's model classes read.
 */
package readerapi;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Reply {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    final int status;
    final String contentType;
    final byte[] body;

    private Reply(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    /** Success with data (any object or map Gson can write; null leaves data out). */
    public static Reply ok(Object data) {
        return json("10000", "成功", data);
    }

    public static Reply ok() {
        return ok(null);
    }

    /** A refused request: code "10001" with a message the app toasts. */
    public static Reply refuse(String message) {
        return json("10001", message, null);
    }

    public static Reply json(String code, String message, Object data) {
        Map<String, Object> envelope = new LinkedHashMap<>();
        envelope.put("code", code);
        envelope.put("message", message);
        if (data != null) {
            envelope.put("data", data);
        }
        return new Reply(200, "application/json; charset=utf-8",
                GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8));
    }

    public static Reply bytes(String contentType, byte[] body) {
        return new Reply(200, contentType, body);
    }

    /** Thrown from a handler (or Request/Store helpers) to answer refuse(message). */
    public static Refused refused(String message) {
        return new Refused(message);
    }

    public static final class Refused extends RuntimeException {
        Refused(String message) {
            super(message);
        }
    }
}
