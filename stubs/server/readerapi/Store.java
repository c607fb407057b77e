/*
 * Part of the reader API replacement (stubs/server): its state. The books, chapters, labels and
 * first users come from the data file /books.json (stubs/server-data); users, shelves, downloads,
 * reading history, reading time and ad reports are kept in memory as requests store them.
 * Handlers run one at a time (the server has a single thread), so nothing here locks.
 */
package readerapi;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

public final class Store {

    /** The whole data file, for routes that read more of it than the books and labels. */
    public final JsonObject data;
    public final List<Book> books;
    public final List<Label> labels;
    public final Map<Integer, Book> bookById = new HashMap<>();
    public final Map<Long, Chapter> chapterById = new HashMap<>();
    public final Map<String, User> users = new LinkedHashMap<>();
    /** Every api/advertReport, its parameters in arrival order. */
    public final List<Map<String, String>> advertReports = new ArrayList<>();
    /** The server's own base URL, ending in "/". */
    String base = "";

    public static final class Book {
        public int id;
        public String title;
        public String author;
        public String summary;
        /** "1" women, "2" men, as the app sends "gender". */
        public String gender;
        /** "1" serialized, "2" finished, as the app sends "status". */
        public String status;
        public List<Integer> labels;
        public String score;
        public int hits;
        public String channel;
        /** yyyy-MM-dd of the last update. */
        public String updated;
        public List<Chapter> chapters;
        /** How many searches found it. */
        public int searches;

        public int words() {
            int words = 0;
            for (Chapter chapter : chapters) {
                words += chapter.body.replace("\n", "").length();
            }
            return words;
        }
    }

    public static final class Chapter {
        /** bookId * 1000 + its number from 1. */
        public long id;
        public int bookId;
        public String title;
        /** Paragraphs separated by "\n". */
        public String body;
    }

    public static final class Label {
        public int id;
        public String name;
        public String gender;
    }

    public static final class User {
        public String userId;
        public String name;
        public String mobile;
        /** Book ids in the order added (the newest last); see newestFirst. */
        public final LinkedHashSet<Integer> shelf = new LinkedHashSet<>();
        public final LinkedHashSet<Integer> downloads = new LinkedHashSet<>();
        public final LinkedHashSet<Integer> lately = new LinkedHashSet<>();
        public long readSeconds;
    }

    Store(InputStream in) throws IOException {
        data = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        books = Arrays.asList(Reply.GSON.fromJson(data.get("books"), Book[].class));
        labels = Arrays.asList(Reply.GSON.fromJson(data.get("labels"), Label[].class));
        for (Book book : books) {
            bookById.put(book.id, book);
            for (int i = 0; i < book.chapters.size(); i++) {
                Chapter chapter = book.chapters.get(i);
                chapter.id = book.id * 1000L + i + 1;
                chapter.bookId = book.id;
                chapterById.put(chapter.id, chapter);
            }
        }
        if (data.has("users")) {
            for (User user : Reply.GSON.fromJson(data.get("users"), User[].class)) {
                addUser(user);
            }
        }
    }

    public User addUser(User user) {
        users.put(user.userId, user);
        return user;
    }

    /** The book with this id; refuses the request when there is none. */
    public Book book(String id) {
        Book book = null;
        try {
            book = bookById.get(Integer.parseInt(id.trim()));
        } catch (NumberFormatException e) {
            // refused below
        }
        if (book == null) {
            throw Reply.refused("小说不存在");
        }
        return book;
    }

    public Chapter chapter(String id) {
        Chapter chapter = null;
        try {
            chapter = chapterById.get(Long.parseLong(id.trim()));
        } catch (NumberFormatException e) {
            // refused below
        }
        if (chapter == null) {
            throw Reply.refused("章节不存在");
        }
        return chapter;
    }

    public int shelfCount(Book book) {
        int count = 0;
        for (User user : users.values()) {
            count += user.shelf.contains(book.id) ? 1 : 0;
        }
        return count;
    }

    public int downloadCount(Book book) {
        int count = 0;
        for (User user : users.values()) {
            count += user.downloads.contains(book.id) ? 1 : 0;
        }
        return count;
    }

    /** URL of a placeholder image this server draws (see BookRoutes' "cover/" route). */
    public String imageUrl(String name) {
        return base + "cover/" + name + ".png";
    }

    public String coverUrl(Book book) {
        return imageUrl(String.valueOf(book.id));
    }

    public List<Book> booksOf(Collection<Integer> ids) {
        List<Book> list = new ArrayList<>();
        for (Integer id : ids) {
            list.add(bookById.get(id));
        }
        return list;
    }

    /** The ids of an ordered set, the last added first. */
    public static List<Integer> newestFirst(LinkedHashSet<Integer> ids) {
        List<Integer> list = new ArrayList<>(ids);
        Collections.reverse(list);
        return list;
    }

    /** Moves or adds the id to the newest end of the set. */
    public static void touch(LinkedHashSet<Integer> ids, int id) {
        ids.remove(id);
        ids.add(id);
    }
}
