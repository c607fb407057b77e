/*
 * Robolectric tests that drive the reading screen from end to end. Each test opens a book the way
 * the app does, through UtilityBusiness.toRead on a host activity, and then builds
 * ReadDetailActivity from the intent that call starts. It then taps, swipes and clicks the
 * screen's views and checks several things: the private PageLoader, the Room tables, the shared
 * preferences and the Store that Api.start() returns. Pages are compared by drawing PageView into
 * bitmaps. Helpers build every gesture and then idle the main looper, so a check only runs after
 * the turn it follows has settled.
 */
package com.alritix.reader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.alritix.reader.AD.ITTAdReaderPagerData;
import com.alritix.reader.Api;
import com.alritix.reader.R;
import com.alritix.reader.novelpackage.database.AppDatabase;
import com.alritix.reader.novelpackage.database.tb.TbBookChapter;
import com.alritix.reader.novelpackage.database.tb.TbReadHistory;
import com.alritix.reader.novelpackage.model.PageInfoModel;
import com.alritix.reader.novelpackage.model.TextModel;
import com.alritix.reader.novelpackage.model.standard.BookBaseInfo;
import com.alritix.reader.novelpackage.model.standard.DownloadBookContentItemInfo;
import com.alritix.reader.novelpackage.util.EditSharedPreferences;
import com.alritix.reader.novelpackage.util.UtilityBusiness;
import com.alritix.reader.novelpackage.widget.page.PageLoader;
import com.alritix.reader.novelpackage.widget.page.PageMode;
import com.alritix.reader.novelpackage.widget.page.PageView;
import com.alritix.reader.util.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

import readerapi.Store;

/**
 * NATIVE graphics makes Canvas drawing produce real pixels, which the colour and page-comparison
 * checks depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReadDetailActivityTest {

    /**
     * Room's clearAllTables refuses to run on the main thread, which is the test thread under
     * Robolectric, so it runs on a worker that the test joins before going on.
     */
    @Before
    public void clearDatabase() throws Exception {
        Thread thread = new Thread(() -> AppDatabase.getInstance().clearAllTables());
        thread.start();
        thread.join();
    }

    /**Opens the book as the app does: UtilityBusiness.toRead, then the intent it starts.**/
    private static ActivityController<ReadDetailActivity> open(int bookId) throws Exception {
        Api.start();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Title, author and cover are built from the id, so a later test can check them exactly,
        // e.g. id 105 gives "书105", "作者105" and "cover105.png".
        BookBaseInfo book = new BookBaseInfo();
        book.bookId = bookId;
        book.title = "书" + bookId;
        book.author = "作者" + bookId;
        book.coverImg = "cover" + bookId + ".png";
        UtilityBusiness.toRead(host, book);
        // toRead may start the reading screen later rather than at once, so the test waits until a
        // started intent is queued; getNextStartedActivity then takes it off the queue.
        Api.waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent intent = shadowOf(host).getNextStartedActivity();
        // setup() runs create, start and resume, so the first page is already laid out when the
        // caller reads getCurPage().
        return Robolectric.buildActivity(ReadDetailActivity.class, intent).setup();
    }

    /**
     * mPageLoader is private and is read by reflection, so renaming that field makes every test
     * fail with NoSuchFieldException.
     */
    private static PageLoader loader(ReadDetailActivity activity) throws Exception {
        Field f = ReadDetailActivity.class.getDeclaredField("mPageLoader");
        f.setAccessible(true);
        return (PageLoader) f.get(activity);
    }

    private static Store store() throws Exception {
        return Api.start().store();
    }

    private static void login() {
        // commit() writes at once, so the activity opened next already sees user "1", the record
        // the Store checks read as users.get("1").
        RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE).edit().putString("userId", "1").commit();
    }

    /**
     * A gesture runs from DOWN to UP at mid-height and 20 ms apart. When fromX equals toX it is a
     * plain tap. Otherwise two MOVE events go to the midpoint and then to toX, and the view is
     * drawn once while the finger is still down. After UP the main looper is idled for one second,
     * so animations and posted work end before the caller asserts.
     */
    private static void touch(PageView view, float fromX, float toX) {
        float y = view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        if (fromX != toX) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, y, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, toX, y, 0));
            draw(view);
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, toX, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void tap(PageView view, float x) {
        touch(view, x, x);
    }

    /**
     * Five pixels in from the right edge; the tests show that a tap there turns forward, and a tap
     * at x = 5 turns back.
     */
    private static void tapRight(PageView view) {
        tap(view, view.getWidth() - 5);
    }

    /**
     * The bitmap takes the view's current size, so the view must already be laid out: a zero width
     * or height makes createBitmap throw.
     */
    private static Bitmap draw(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**The same text on both pages; the clock and page number at the bottom are left out.**/
    private static boolean samePage(Bitmap a, Bitmap b) {
        // Only the top three quarters are compared, e.g. a page 800 px tall compares rows 0 to
        // 599; sameAs also needs equal sizes and configs.
        int h = a.getHeight() * 3 / 4;
        return Bitmap.createBitmap(a, 0, 0, a.getWidth(), h).sameAs(Bitmap.createBitmap(b, 0, 0, b.getWidth(), h));
    }

    private static List<TbBookChapter> chapters(int bookId) {
        // Queries afresh on each call, oldest chapter first, so calls inside waitFor see rows that
        // the activity writes later.
        return AppDatabase.getInstance().ChapterDao().getChapterListByBookIdOrderByAsc(bookId);
    }

    /**
     * Skips title lines and lines reserved for ads; a page with neither kind of text line fails
     * the test through the AssertionError.
     */
    private static TextModel firstTextLine(PageInfoModel page) {
        for (TextModel line : page.lisText) {
            if (!line.isTitle && !line.bAdSpace) {
                return line;
            }
        }
        throw new AssertionError("no text line");
    }

    @Test
    public void readChapter_laysOutTitleAndParagraphsAndDrawsThePage() throws Exception {
        ReadDetailActivity activity = open(102).get();
        PageLoader loader = loader(activity);
        Store.Chapter first = store().bookById.get(102).chapters.get(0);

        PageInfoModel page = loader.getCurPage();
        TextModel title = page.lisText.get(0);
        // The chapter title is the first line and is drawn bold; it may wrap, so only its first
        // line is checked as a prefix of the stored title.
        assertTrue(title.isTitle && title.fakeBoldText);
        assertTrue(first.title.startsWith(title.text));
        TextModel paragraph = firstTextLine(page);
        assertTrue(paragraph.partFirstLine);
        // Paragraph lines open with two U+3000 ideographic spaces. The body with its whitespace
        // removed must start with the rest of the line, which shows that the layout drops the
        // body's own whitespace.
        assertTrue(paragraph.text.startsWith("\u3000\u3000"));
        assertTrue(first.body.replaceAll("\\s", "").startsWith(paragraph.text.substring(2)));

        Bitmap bitmap = draw(activity.pvDiContent);
        // The top-left pixel shows the default white background.
        assertEquals(0xFFFFFFFF, bitmap.getPixel(1, 1));
        int dark = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight() / 2; y++) {
                // The low byte of an ARGB int is the blue channel; a value under 0x60 in the top
                // half counts as text, and more than 100 such pixels means a real page was drawn.
                if ((bitmap.getPixel(x, y) & 0xFF) < 0x60) {
                    dark++;
                }
            }
        }
        assertTrue(dark > 100);
    }

    @Test
    public void turnPages_everyModeByTapAndSwipe_crossChaptersAndStopAtTheStart() throws Exception {
        ReadDetailActivity activity = open(103).get();
        PageLoader loader = loader(activity);
        PageView view = activity.pvDiContent;
        List<TbBookChapter> chapters = chapters(103);
        // The second chapter's content must be stored first, so crossing into it later does not
        // wait on a fetch.
        Api.waitFor(() -> chapters(103).get(1).content != null);

        // A back tap on the first page of the first chapter stays on page 0 and shows a toast.
        tap(view, 5);
        assertEquals("已经是第一章了", ShadowToast.getTextOfLatestToast());
        assertEquals(0, loader.getThisPage());

        Bitmap first = draw(view);
        // Each mode is picked by clicking its menu item. In each one the page turns by a right
        // tap, a left tap, a right-to-left swipe (forward) and a left-to-right swipe (back),
        // ending on page 0.
        int[] modes = {R.id.tvDoModeSimulation, R.id.tvDoModeCover, R.id.tvDoModeSlide, R.id.tvDoModeNone, R.id.tvDoModeScroll};
        for (int mode : modes) {
            activity.findViewById(mode).performClick();
            tapRight(view);
            assertEquals(1, loader.getThisPage());
            assertFalse(samePage(first, draw(view)));
            tap(view, 5);
            assertTrue(samePage(first, draw(view)));
            touch(view, view.getWidth() - 20, 20);
            assertEquals(1, loader.getThisPage());
            assertFalse(samePage(first, draw(view)));
            touch(view, 20, view.getWidth() - 20);
            assertEquals(0, loader.getThisPage());
            assertTrue(samePage(first, draw(view)));
        }

        int pages = 0;
        // pages counts the forward taps until the chapter changes, capped at 20 so that a broken
        // turn cannot loop forever. If the first chapter has 3 pages, the taps go 0→1, 1→2 and
        // 2→next chapter, so pages is 3.
        for (; pages < 20 && loader.getCurChapter().chapterId == chapters.get(0).chapterId; pages++) {
            tapRight(view);
        }
        assertEquals(chapters.get(1).chapterId, loader.getCurChapter().chapterId);
        assertEquals(0, loader.getThisPage());

        // Turning back from page 0 of the second chapter lands on the first chapter's last page,
        // which is pages - 1, i.e. 2 in the example above.
        tap(view, 5);
        assertEquals(chapters.get(0).chapterId, loader.getCurChapter().chapterId);
        assertEquals(pages - 1, loader.getThisPage());
    }

    @Test
    public void turnPages_fetchesAMissingNextChapterAndStopsAtTheBooksEnd() throws Exception {
        ReadDetailActivity activity = open(106).get();
        PageLoader loader = loader(activity);
        Api.waitFor(() -> chapters(106).get(1).content != null && chapters(106).get(2).content != null);
        List<TbBookChapter> chapters = chapters(106);
        // Writes an entry that carries only the second chapter's id, leaving it without content,
        // so the loader has to fetch it again when the reader reaches it.
        DownloadBookContentItemInfo missing = new DownloadBookContentItemInfo();
        missing.id = chapters.get(1).chapterId;
        AppDatabase.getInstance().ChapterDao().addContent(106, Collections.singletonList(missing));

        for (int i = 0; i < 20 && loader.getCurChapter().chapterId == chapters.get(0).chapterId; i++) {
            tapRight(activity.pvDiContent);
        }
        Api.waitFor(() -> loader.getCurChapter().chapterId == chapters.get(1).chapterId);
        assertEquals(0, loader.getThisPage());
        assertNotNull(chapters(106).get(1).content);

        for (int i = 0; i < 20 && loader.getCurChapter().chapterId != chapters.get(2).chapterId; i++) {
            tapRight(activity.pvDiContent);
        }
        // The toast record is cleared, so the loop below stops only at a toast raised by these
        // taps, which should come at the end of the last chapter.
        ShadowToast.reset();
        for (int i = 0; i < 20 && ShadowToast.getTextOfLatestToast() == null; i++) {
            tapRight(activity.pvDiContent);
        }
        assertEquals("已经是最后一章了", ShadowToast.getTextOfLatestToast());
        int last = loader.getThisPage();
        // Further forward taps past the end change neither the chapter nor the page.
        tapRight(activity.pvDiContent);
        assertEquals(chapters.get(2).chapterId, loader.getCurChapter().chapterId);
        assertEquals(last, loader.getThisPage());
    }

    @Test
    public void menuAndSettings_showAtOnceAndFollowTheSettingsTextSize() throws Exception {
        ActivityController<ReadDetailActivity> controller = open(104);
        ReadDetailActivity activity = controller.get();
        PageLoader loader = loader(activity);
        PageView view = activity.pvDiContent;

        // A tap in the middle shows the top bar and the operation panel with no waiting.
        tap(view, view.getWidth() / 2f);
        assertEquals(View.VISIBLE, activity.rlDiTop.getVisibility());
        assertEquals(View.VISIBLE, activity.dovDiOperation.getVisibility());

        activity.findViewById(R.id.tvDoSetting).performClick();
        activity.findViewById(R.id.vDoLight2).performClick();
        activity.findViewById(R.id.tvDoModeCover).performClick();
        // Light choice 2 and cover mode are saved in the read settings, and light 2 paints the
        // background 0xFFF1E2CD.
        assertEquals(2, EditSharedPreferences.getReadSettingInfo().lightType);
        assertEquals(PageMode.COVER, EditSharedPreferences.getReadSettingInfo().pageAnimType);
        assertEquals(0xFFF1E2CD, draw(view).getPixel(1, 1));

        float standard = firstTextLine(loader.getCurPage()).textSize;
        // The larger-text button stores 2 under "TextSize" and lays out the current page again
        // with bigger text.
        activity.findViewById(R.id.tvDoTextLarger).performClick();
        assertEquals(2, activity.getSharedPreferences("TextSize", 0).getInt("TextSize", 0));
        float large = firstTextLine(loader.getCurPage()).textSize;
        assertTrue(large > standard);
        // Picking a size in SettingActivity's dialog also reaches the reader that is already open,
        // giving text larger still.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.rl_textss).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.size_larg).performClick();
        assertTrue(firstTextLine(loader.getCurPage()).textSize > large);

        List<TbBookChapter> chapters = chapters(104);
        activity.findViewById(R.id.tvDoCatalog).performClick();
        // After tvDoOrder reverses the catalog, item 0 is the last chapter; choosing it jumps
        // there and hides the top bar.
        activity.findViewById(R.id.tvDoOrder).performClick();
        ListView list = activity.findViewById(R.id.lvDoCatalog);
        list.performItemClick(null, 0, 0);
        Api.waitFor(() -> loader.getCurChapter().chapterId == chapters.get(chapters.size() - 1).chapterId);
        assertEquals(View.GONE, activity.rlDiTop.getVisibility());

        // Replaces the current chapter's content with one character. The update button must then
        // reload it, which the test detects by the content growing past 100 characters.
        DownloadBookContentItemInfo broken = new DownloadBookContentItemInfo();
        broken.id = loader.getCurChapter().chapterId;
        broken.content = "坏";
        AppDatabase.getInstance().ChapterDao().addContent(104, Collections.singletonList(broken));
        tap(view, view.getWidth() / 2f);
        activity.tvDiUpdateContent.performClick();
        Api.waitFor(() -> loader.getCurChapter().content.length() > 100);

        // The back arrow finishes the activity.
        activity.tvDiLeft.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void keepPlace_turnStoresHistoryAndContinueReadingKeys() throws Exception {
        ActivityController<ReadDetailActivity> controller = open(105);
        // One forward turn leaves the reader on page 1 of the first chapter, which is the position
        // that must be saved.
        tapRight(controller.get().pvDiContent);
        long firstId = chapters(105).get(0).chapterId;

        TbReadHistory history = AppDatabase.getInstance().ReadHistoryDao().getEntity(105);
        assertEquals(firstId, history.chapterId);
        assertEquals(1, history.page);
        assertEquals("书105", history.title);
        assertEquals("作者105", history.author);
        assertEquals("cover105.png", history.coverImg);
        assertTrue(AppDatabase.getInstance().ReadHistoryDao().existsRealRead(105));
        assertEquals(105, SpUtils.getValue("BookId", -1));
        // Besides the history row, the last book read is kept under SpUtils keys, with
        // chapterStatus set to "1".
        assertEquals("1", SpUtils.getValue("chapterStatus", ""));
        assertEquals("书105", SpUtils.getValue("title", ""));
        assertEquals("作者105", SpUtils.getValue("author", ""));
        assertEquals("cover105.png", SpUtils.getValue("coverImg", ""));

        // After a full teardown, opening the same book again resumes on the saved chapter and
        // page.
        controller.pause().stop().destroy();
        PageLoader reopened = loader(open(105).get());
        assertEquals(firstId, reopened.getCurChapter().chapterId);
        assertEquals(1, reopened.getThisPage());
    }

    @Test
    public void readingTime_leavingReportsTheSecondsRead() throws Exception {
        login();
        ActivityController<ReadDetailActivity> controller = open(106);
        long before = store().users.get("1").readSeconds;
        // Under Robolectric, SystemClock.sleep advances the simulated clock by 42 s without
        // blocking, so onPause must report exactly 42 more seconds.
        SystemClock.sleep(42000);
        controller.pause();
        // store() throws a checked Exception, which the lambda cannot pass on, so it is rethrown
        // as an AssertionError.
        Api.waitFor(() -> {
            try {
                return store().users.get("1").readSeconds == before + 42;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void shelfAndDownload_markTheShelfAndReadWithoutTheServer() throws Exception {
        login();
        ReadDetailActivity activity = open(101).get();
        PageLoader loader = loader(activity);
        Store.User user = store().users.get("1");

        // Adding to the shelf writes a local shelf row, adds the book to the user's shelf in the
        // Store and flags the history row.
        activity.tvDiAddShelf.performClick();
        Api.waitFor(() -> AppDatabase.getInstance().BookShelfDao().getEntity(101) != null);
        assertTrue(user.shelf.contains(101));
        assertTrue(AppDatabase.getInstance().ReadHistoryDao().getEntity(101).addBookShelf);

        List<TbBookChapter> stored = chapters(101);
        // Book 101 has six chapters, and the last three have no content before the download.
        assertEquals(6, stored.size());
        for (TbBookChapter chapter : stored.subList(3, 6)) {
            assertNull(chapter.content);
        }
        // The wait ends only when every chapter has content and the Store has recorded the
        // download.
        activity.tvDiDownLoad.performClick();
        Api.waitFor(() -> {
            for (TbBookChapter chapter : chapters(101)) {
                if (chapter.content == null) {
                    return false;
                }
            }
            return user.downloads.contains(101);
        });

        List<TbBookChapter> chapters = chapters(101);
        // Points reader.api at a local address, so reaching the last chapter has to rely on the
        // downloaded content; the finally block calls Api.start() to point the app at its server
        // again.
        System.setProperty("reader.api", "http://127.0.0.1:9/");
        try {
            for (int i = 0; i < 40 && loader.getCurChapter().chapterId != chapters.get(chapters.size() - 1).chapterId; i++) {
                tapRight(activity.pvDiContent);
            }
            assertEquals(chapters.get(chapters.size() - 1).chapterId, loader.getCurChapter().chapterId);
        } finally {
            Api.start();
        }
    }

    @Test
    public void ads_aStoredIntervalOfZeroShowsNoInterstitialOrVideo() throws Exception {
        // With all four ad values at zero, a page turn works and carries no ad data.
        SpUtils.putValue("insert", 0);
        SpUtils.putValue("insertInterval", 0);
        SpUtils.putValue("video", 0);
        SpUtils.putValue("videoInterval", 0);
        ReadDetailActivity activity = open(102).get();
        tapRight(activity.pvDiContent);
        assertEquals(1, loader(activity).getThisPage());
        assertNull(loader(activity).getCurPage().ttAdData);
    }

    @Test
    public void ads_countedFromTheSavedPage_bannerEveryTenthAndInterstitialByItsInterval() throws Exception {
        // TextSize 4 is the value the settings dialog stores for its largest choice.
        RuntimeEnvironment.getApplication().getSharedPreferences("TextSize", 0).edit().putInt("TextSize", 4).commit();
        SpUtils.putValue("insert", 0);
        // The interstitial interval is 2. An earlier session saves page 1, so the reopened screen
        // starts there and ad slots are counted from it.
        SpUtils.putValue("insertInterval", 2);
        ActivityController<ReadDetailActivity> earlier = open(101);
        tapRight(earlier.get().pvDiContent);
        earlier.pause().stop().destroy();
        ReadDetailActivity activity = open(101).get();
        PageLoader loader = loader(activity);
        assertEquals(1, loader.getThisPage());
        FrameLayout adLayout = activity.findViewById(R.id.flDiAd);

        for (int slot = 1; slot <= 10; slot++) {
            int expected = slot;
            tapRight(activity.pvDiContent);
            // Waits until the loader's page count plus its current page index equals the slot
            // number, e.g. 3 after the third turn.
            Api.waitFor(() -> loader.getNumberOfPages() + loader.getThisPage() == expected);
            ITTAdReaderPagerData ad = loader.getCurPage().ttAdData;
            if (slot < 10) {
                // For slots 1 to 9 an interstitial appears exactly on the even slots (2, 4, 6 and
                // 8); slot 10 is checked for a banner instead.
                assertEquals(slot % 2 == 0, ad != null && ad.mAdType == ITTAdReaderPagerData.READERPAGER_INSERTSCREEN);
            }
        }
        PageInfoModel page = loader.getCurPage();
        assertEquals(ITTAdReaderPagerData.READERPAGER_BANNER, page.ttAdData.mAdType);
        // The heights of the ad-space lines are summed, to show that the layout keeps at least the
        // banner's height free of text.
        int space = 0;
        for (TextModel line : page.lisText) {
            space += line.bAdSpace ? line.height : 0;
        }
        assertTrue(space >= page.ttAdData.mBannerAdHeight);
        // The banner sits in flDiAd as its only child, shown and moved down from the top.
        assertEquals(View.VISIBLE, adLayout.getVisibility());
        assertEquals(1, adLayout.getChildCount());
        assertNotEquals(0, ((FrameLayout.LayoutParams) adLayout.getLayoutParams()).topMargin);
        assertNotNull(page.ttAdData.mBannerAdView);

        // Opening the menu with a middle tap hides the banner as INVISIBLE.
        tap(activity.pvDiContent, activity.pvDiContent.getWidth() / 2f);
        assertEquals(View.INVISIBLE, adLayout.getVisibility());
    }
}
