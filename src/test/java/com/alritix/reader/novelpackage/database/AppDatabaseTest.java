/*
 * Robolectric tests of AppDatabase's chapter and read-history DAOs through the shared getInstance
 * database. catalogue builds menu items named 第N章 in the order given, and addBody stores one
 * chapter body through addContent. ids joins chapter ids with spaces so that an order can be
 * compared as one string. Each test writes under its own book ids (1; 3; 4 and 5; 6).
 */
package com.alritix.reader.novelpackage.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alritix.reader.novelpackage.database.dao.BookChapterDao;
import com.alritix.reader.novelpackage.database.dao.ReadHistoryDao;
import com.alritix.reader.novelpackage.database.tb.TbBookChapter;
import com.alritix.reader.novelpackage.database.tb.TbReadHistory;
import com.alritix.reader.novelpackage.model.standard.BookMenuItemInfo;
import com.alritix.reader.novelpackage.model.standard.DownloadBookContentItemInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppDatabaseTest {

    private static List<BookMenuItemInfo> catalogue(long... ids) {
        List<BookMenuItemInfo> list = new ArrayList<>();
        for (long id : ids) {
            BookMenuItemInfo item = new BookMenuItemInfo();
            item.id = id;
            item.name = "第" + id + "章";
            list.add(item);
        }
        return list;
    }

    private static void addBody(int bookId, long chapterId, String body) {
        DownloadBookContentItemInfo item = new DownloadBookContentItemInfo();
        item.id = chapterId;
        item.name = "第" + chapterId + "章";
        item.content = body;
        AppDatabase.getInstance().ChapterDao().addContent(bookId, Collections.singletonList(item));
    }

    private static String ids(List<TbBookChapter> chapters) {
        StringBuilder sb = new StringBuilder();
        for (TbBookChapter c : chapters) {
            sb.append(c.chapterId).append(' ');
        }
        // trim drops the trailing space, and an empty list gives "".
        return sb.toString().trim();
    }

    @Test
    public void storesCatalogueAndBodyAndReadsThemBackInOrder() {
        BookChapterDao dao = AppDatabase.getInstance().ChapterDao();
        // The list reads back as 30 10 20, the insertion order and not sorted by id, so the first
        // chapter is 30 and the last is 20.
        dao.addChapter(1, catalogue(30, 10, 20));
        addBody(1, 10, "正文");

        List<TbBookChapter> list = dao.getChapterListByBookIdOrderByAsc(1);
        assertEquals("30 10 20", ids(list));
        assertEquals("第10章", list.get(1).chapterName);
        assertEquals("正文", list.get(1).content);
        // Chapter 30 got no body, so its content is null.
        assertNull(list.get(0).content);
        assertEquals(30, dao.getFirstChapter(1).chapterId);
        assertEquals(20, dao.getLastChapter(1).chapterId);
        assertEquals("正文", dao.getEntity(1, 10).content);
        // The same chapter id under another book gives null.
        assertNull(dao.getEntity(2, 10));
    }

    @Test
    public void addChapterAgainKeepsStoredBodiesAndTakesTheNewOrder() {
        BookChapterDao dao = AppDatabase.getInstance().ChapterDao();
        dao.addChapter(3, catalogue(1, 2, 3));
        addBody(3, 2, "二");
        // The body for chapter 9 is stored before 9 appears in the catalogue; the second
        // addChapter then lists 9, and that body is kept.
        addBody(3, 9, "九");
        // Re-adding with 4 placed between 2 and 3 takes the new order 1 2 4 3 9, keeps the bodies
        // of 2 and 9, and leaves 4 with none.
        dao.addChapter(3, catalogue(1, 2, 4, 3, 9));

        List<TbBookChapter> list = dao.getChapterListByBookIdOrderByAsc(3);
        assertEquals("1 2 4 3 9", ids(list));
        assertEquals("二", list.get(1).content);
        assertEquals("九", list.get(4).content);
        assertNull(list.get(2).content);
    }

    @Test
    public void afterAndBeforeFollowTheCatalogue() {
        BookChapterDao dao = AppDatabase.getInstance().ChapterDao();
        dao.addChapter(4, catalogue(50, 40, 30, 20));
        dao.addChapter(5, catalogue(45, 35));

        // In book 4's order 50 40 30 20, the chapters after 40 with a limit of 2 are 30 20. Before
        // 30 with a limit of 5 gives 40 50, nearest first, because only two exist. Book 5's ids
        // never appear.
        assertEquals("30 20", ids(dao.getAfterChapterId(4, 40, 2)));
        assertEquals("40 50", ids(dao.getBeforeChapterId(4, 30, 5)));
        // Nothing follows the last chapter or precedes the first, so both lists are empty.
        assertEquals("", ids(dao.getAfterChapterId(4, 20, 2)));
        assertEquals("", ids(dao.getBeforeChapterId(4, 50, 2)));
    }

    @Test
    public void existsRealReadNeedsAStoredChapter() {
        ReadHistoryDao dao = AppDatabase.getInstance().ReadHistoryDao();
        // A book with no history row gives false.
        assertFalse(dao.existsRealRead(6));

        TbReadHistory history = new TbReadHistory();
        history.bookId = 6;
        dao.insert(history);
        // A history row saved with only bookId set still counts as no real read.
        assertFalse(dao.existsRealRead(6));

        // The row is read back from the DAO so that the update acts on the stored entity.
        history = dao.getEntity(6);
        history.chapterId = 12;
        dao.update(history);
        // Once chapterId 12 is set on the row, the book counts as really read.
        assertTrue(dao.existsRealRead(6));
    }
}
