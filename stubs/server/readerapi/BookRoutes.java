/*
 * Part of the reader API replacement (stubs/server): the paths of the books, the reader and the
 * book lists (catalogue, chapters, shelf, downloads, reading history and time, detail, rankings,
 * labels, search, ad reports) and the placeholder covers under cover/.
 */
package readerapi;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

final class BookRoutes {

    private static final Map<String, byte[]> COVERS = new HashMap<>();

    private BookRoutes() {
    }

    static void register(ReaderApiServer server) {
        server.route("api/getChapterList", r -> {
            List<Object> list = new ArrayList<>();
            for (Store.Chapter chapter : r.store.book(r.required("id")).chapters) {
                list.add(map("id", String.valueOf(chapter.id), "title", chapter.title));
            }
            return Reply.ok(list);
        });
        server.route("api/getChapterContent", r -> {
            Store.Chapter chapter = r.store.chapter(r.required("list_id"));
            Store.Book book = r.store.bookById.get(chapter.bookId);
            book.hits++;
            Store.User user = r.userOrNull();
            if (user != null) {
                Store.touch(user.lately, book.id);
            }
            return Reply.ok(map("title", chapter.title, "body", chapter.body));
        });
        server.route("api/addBookshelf", r -> {
            Store.User user = r.user();
            Store.Book book = r.store.book(r.required("id"));
            if (!user.shelf.add(book.id)) {
                throw Reply.refused("已在书架");
            }
            return Reply.ok();
        });
        server.route("api/addBookDownload", r -> {
            Store.User user = r.user();
            Store.touch(user.downloads, r.store.book(r.required("id")).id);
            return Reply.ok();
        });
        server.route("api/delBookDownload", r -> {
            Store.User user = r.user();
            if (!user.downloads.remove(r.store.book(r.required("id")).id)) {
                throw Reply.refused("未下载该小说");
            }
            return Reply.ok();
        });
        server.route("api/addDuration", r -> {
            Store.User user = r.user();
            int seconds = r.intParam("duration", -1);
            if (seconds < 0) {
                throw Reply.refused("参数duration有误");
            }
            user.readSeconds += seconds;
            return Reply.ok();
        });
        server.route("api/advertReport", r -> {
            r.store.advertReports.add(new HashMap<>(r.params));
            return Reply.ok();
        });
        server.route("api/getNovelInfo", BookRoutes::novelInfo);
        server.route("api/getHotNovel", r -> list(r, select(r, b -> true, byHits())));
        server.route("api/getFinishNovel", r -> list(r, select(r, b -> "2".equals(b.status) && gender(r, b), byHits())));
        server.route("api/getNewNovel", r -> list(r, select(r, b -> gender(r, b), byUpdate())));
        server.route("api/getLabelNovel", r -> {
            int label = r.intParam("label_id", 0);
            if (r.store.labels.stream().noneMatch(l -> l.id == label)) {
                throw Reply.refused("标签不存在");
            }
            String status = r.param("status");
            String sort = r.param("sort");
            Comparator<Store.Book> order = "1".equals(sort) ? byHits() : "2".equals(sort) ? byUpdate()
                    : Comparator.comparingInt((Store.Book b) -> -r.store.shelfCount(b)).thenComparing(byHits());
            return list(r, select(r, b -> b.labels.contains(label)
                    && (!"1".equals(status) && !"2".equals(status) || status.equals(b.status)), order));
        });
        server.route("api/getHotSearch", r -> {
            List<Store.Book> books = select(r, b -> true,
                    Comparator.comparingInt((Store.Book b) -> -b.searches).thenComparing(byHits()));
            return Reply.ok(items(r, books.subList(0, Math.min(8, books.size()))));
        });
        server.route("api/getSearch", r -> {
            String word = r.param("title");
            if (word.isEmpty()) {
                throw Reply.refused("搜索内容不能为空");
            }
            List<Store.Book> found = select(r, b -> b.title.contains(word) || b.author.contains(word), byHits());
            for (Store.Book book : found) {
                book.searches++;
            }
            return list(r, found);
        });
        server.route("api/getUserNovelLately", r -> list(r, r.store.booksOf(Store.newestFirst(r.user().lately))));
        server.route("api/getUserBookshelf", r -> list(r, r.store.booksOf(Store.newestFirst(r.user().shelf))));
        server.route("api/getBookDownload", r -> list(r, r.store.booksOf(Store.newestFirst(r.user().downloads))));
        server.route("cover/", r -> Reply.bytes("image/png", cover(r.path.substring("cover/".length()))));
    }

    private static Reply novelInfo(Request r) {
        Store.Book book = r.store.book(r.required("id"));
        Store.User user = r.userOrNull();
        Map<String, Object> novel = map("id", String.valueOf(book.id), "title", book.title, "author", book.author,
                "img", r.store.coverUrl(book), "shelf", String.valueOf(r.store.shelfCount(book)),
                "download", String.valueOf(r.store.downloadCount(book)), "hits", String.valueOf(book.hits),
                "chaptersCount", String.valueOf(book.chapters.size()), "words", String.valueOf(book.words()),
                "summary", book.summary, "channel_str", book.channel, "score", book.score,
                "isBookshelf", user != null && user.shelf.contains(book.id) ? "1" : "0",
                "isBookDownload", user != null && user.downloads.contains(book.id) ? "1" : "0");
        List<Store.Book> same = select(r, b -> b != book && shared(b, book) > 0,
                Comparator.comparingInt((Store.Book b) -> -shared(b, book)).thenComparing(byHits()));
        List<Object> recommend = new ArrayList<>();
        for (Store.Book b : same.subList(0, Math.min(8, same.size()))) {
            recommend.add(map("id", String.valueOf(b.id), "title", b.title, "img", r.store.coverUrl(b)));
        }
        return Reply.ok(map("novel", novel, "recommend", recommend));
    }

    private static int shared(Store.Book a, Store.Book b) {
        int n = 0;
        for (Integer label : a.labels) {
            n += b.labels.contains(label) ? 1 : 0;
        }
        return n;
    }

    private static boolean gender(Request r, Store.Book book) {
        String gender = r.param("gender");
        return gender.isEmpty() || gender.equals(book.gender);
    }

    static Comparator<Store.Book> byHits() {
        return Comparator.comparingInt((Store.Book b) -> -b.hits).thenComparingInt(b -> b.id);
    }

    static Comparator<Store.Book> byUpdate() {
        return Comparator.comparing((Store.Book b) -> b.updated).reversed().thenComparingInt(b -> b.id);
    }

    static List<Store.Book> select(Request r, Predicate<Store.Book> filter, Comparator<Store.Book> order) {
        List<Store.Book> list = new ArrayList<>();
        for (Store.Book book : r.store.books) {
            if (filter.test(book)) {
                list.add(book);
            }
        }
        list.sort(order);
        return list;
    }

    /** One page of books as BookListEntity reads them: "offset" is the page number from 1, "limit" its size. */
    private static Reply list(Request r, List<Store.Book> books) {
        int page = Math.max(1, r.intParam("offset", 1));
        int limit = Math.max(1, r.intParam("limit", 10));
        int from = Math.min(books.size(), (page - 1) * limit);
        return Reply.ok(items(r, books.subList(from, Math.min(books.size(), from + limit))));
    }

    private static List<Object> items(Request r, List<Store.Book> books) {
        Store.User user = r.userOrNull();
        List<Object> items = new ArrayList<>();
        for (Store.Book b : books) {
            items.add(map("id", String.valueOf(b.id), "title", b.title, "summary", b.summary, "author", b.author,
                    "score", b.score, "img", r.store.coverUrl(b),
                    "isBookshelf", user != null && user.shelf.contains(b.id) ? "1" : "0"));
        }
        return items;
    }

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /** A small solid-colour PNG whose colour follows the name. */
    static synchronized byte[] cover(String name) {
        return COVERS.computeIfAbsent(name, n -> {
            BufferedImage image = new BufferedImage(90, 120, BufferedImage.TYPE_INT_RGB);
            int rgb = Color.HSBtoRGB((n.hashCode() & 0xff) / 255f, 0.45f, 0.75f);
            for (int y = 0; y < image.getHeight(); y++) {
                for (int x = 0; x < image.getWidth(); x++) {
                    image.setRGB(x, y, rgb);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(image, "png", out);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return out.toByteArray();
        });
    }
}
