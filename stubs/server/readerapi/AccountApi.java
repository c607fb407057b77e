/*
 * Part of the reader API replacement (stubs/server): the account paths. Device registration,
 * login by phone with an SMS code (the SMS service can't be had: its stand-in prints each code it
 * sends on this process's System.out), the user's messages and the multipart feedback.
 * Other routes add a message for a user with AccountApi.message(store, user, title, body).
 */
package readerapi;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class AccountApi {

    private static final Map<Store, AccountApi> STATES = Collections.synchronizedMap(new WeakHashMap<>());
    private static final SecureRandom RANDOM = new SecureRandom();

    /** Every api/addDevice, its parameters in arrival order. */
    public final List<Map<String, String>> devices = Collections.synchronizedList(new ArrayList<>());
    /** The code last sent to each phone number. */
    final Map<String, String> codes = new HashMap<>();
    final Map<Store.User, List<Message>> messages = new HashMap<>();
    /** Every api/setFeedback, oldest first. */
    public final List<Feedback> feedback = Collections.synchronizedList(new ArrayList<>());

    public static final class Message {
        public String title;
        public String body;
        public String created_at;
        /** "0" unread, "1" read. */
        public String status = "0";
    }

    public static final class Feedback {
        /** The text parts by name (userId, type, body, callTime, sign). */
        public final Map<String, String> fields = new LinkedHashMap<>();
        /** The "img" part's file name and bytes, when there is one. */
        public String imgName;
        public byte[] img;
    }

    private AccountApi() {
    }

    static void register(ReaderApiServer server) {
        AccountApi api = new AccountApi();
        STATES.put(server.store(), api);
        server.route("api/addDevice", r -> {
            api.devices.add(new HashMap<>(r.params));
            return Reply.ok();
        });
        server.route("api/getVerificationCode", r -> {
            String mobile = r.param("mobile");
            if (!mobile.matches("\\d{11}")) {
                throw Reply.refused("请输入正确的手机号码");
            }
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            api.codes.put(mobile, code);
            System.out.println("SMS to " + mobile + ": 验证码 " + code);
            return Reply.ok();
        });
        server.route("api/mobileLogin", r -> {
            String mobile = r.required("mobile");
            String code = api.codes.get(mobile);
            if (code == null || !code.equals(r.param("code"))) {
                throw Reply.refused("验证码错误");
            }
            Store.User user = null;
            for (Store.User u : r.store.users.values()) {
                if (mobile.equals(u.mobile)) {
                    user = u;
                }
            }
            if (user == null) {
                user = new Store.User();
                user.userId = String.valueOf(nextUserId(r.store));
                user.name = "书友" + mobile.substring(mobile.length() - 4);
                user.mobile = mobile;
                r.store.addUser(user);
                message(r.store, user, "欢迎加入", user.name + "，欢迎来读书！签到和阅读任务可以领取金币。");
            }
            Map<String, String> data = new LinkedHashMap<>();
            data.put("userId", user.userId);
            data.put("h5UserId", "h5" + user.userId);
            return Reply.ok(data);
        });
        server.route("headlines/getMessage", r -> {
            List<Message> list = api.messagesOf(r.user());
            int limit = r.intParam("limit", 10);
            int from = Math.max(0, (r.intParam("offset", 1) - 1) * limit);
            List<Message> page = new ArrayList<>();
            for (int i = list.size() - 1 - from; i >= 0 && page.size() < limit; i--) {
                page.add(list.get(i));
            }
            return Reply.ok(page);
        });
        server.route("headlines/setMessageStatus", r -> {
            for (Message message : api.messagesOf(r.user())) {
                message.status = "1";
            }
            return Reply.ok();
        });
        server.route("api/setFeedback", r -> {
            Feedback feedback = parseFeedback(r);
            if (feedback.fields.getOrDefault("body", "").trim().isEmpty()) {
                throw Reply.refused("建议内容不能为空");
            }
            api.feedback.add(feedback);
            return Reply.json("10000", "提交成功，感谢您的反馈", null);
        });
    }

    /** The account state of the replacement that holds this store. */
    public static AccountApi of(Store store) {
        return STATES.get(store);
    }

    /** Adds an unread message for the user, the newest first in headlines/getMessage. */
    public static void message(Store store, Store.User user, String title, String body) {
        Message message = new Message();
        message.title = title;
        message.body = body;
        message.created_at = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        of(store).messagesOf(user).add(message);
    }

    List<Message> messagesOf(Store.User user) {
        return messages.computeIfAbsent(user, u -> new ArrayList<>());
    }

    private static int nextUserId(Store store) {
        int max = 0;
        for (String id : store.users.keySet()) {
            try {
                max = Math.max(max, Integer.parseInt(id));
            } catch (NumberFormatException e) {
                // not a number: takes no part
            }
        }
        return max + 1;
    }

    /** Reads a multipart/form-data body: text parts into fields, the "img" part as bytes. */
    private static Feedback parseFeedback(Request r) {
        String type = r.contentType();
        int at = type.indexOf("boundary=");
        if (!type.startsWith("multipart/form-data") || at < 0) {
            throw Reply.refused("需要multipart/form-data");
        }
        byte[] boundary = ("--" + type.substring(at + 9).replace("\"", "").trim()).getBytes(StandardCharsets.ISO_8859_1);
        Feedback feedback = new Feedback();
        byte[] body = r.body;
        int start = indexOf(body, boundary, 0);
        while (start >= 0) {
            int headStart = start + boundary.length + 2;
            int next = indexOf(body, boundary, headStart);
            if (next < 0) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
            String head = new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, next - 2);
            String name = attribute(head, "name");
            String filename = attribute(head, "filename");
            if (filename != null) {
                feedback.imgName = filename;
                feedback.img = content;
            } else if (name != null) {
                feedback.fields.put(name, new String(content, StandardCharsets.UTF_8));
            }
            start = next;
        }
        return feedback;
    }

    private static String attribute(String head, String key) {
        String marker = " " + key + "=\"";
        int at = head.indexOf(marker);
        if (at < 0) {
            marker = ";" + key + "=\"";
            at = head.indexOf(marker);
        }
        if (at < 0) {
            return null;
        }
        int from = at + marker.length();
        return head.substring(from, head.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
