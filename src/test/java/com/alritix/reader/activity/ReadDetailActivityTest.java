package com.alritix.reader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.alritix.reader.Api;
import com.alritix.reader.novelpackage.model.standard.BookBaseInfo;
import com.alritix.reader.novelpackage.util.UtilityBusiness;
import com.alritix.reader.novelpackage.widget.page.PageLoader;
import com.alritix.reader.novelpackage.widget.page.PageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReadDetailActivityTest {

    private static ActivityController<ReadDetailActivity> open(int bookId) throws Exception {
        Api.start();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BookBaseInfo book = new BookBaseInfo();
        book.bookId = bookId;
        book.title = "书" + bookId;
        book.author = "作者";
        book.coverImg = "cover.png";
        UtilityBusiness.toRead(host, book);
        Api.waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(ReadDetailActivity.class, intent).setup();
    }

    private static PageLoader loader(ReadDetailActivity activity) throws Exception {
        Field f = ReadDetailActivity.class.getDeclaredField("mPageLoader");
        f.setAccessible(true);
        return (PageLoader) f.get(activity);
    }

    private static void tap(PageView view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void probe() throws Exception {
        ReadDetailActivity activity = open(101).get();
        PageView pv = activity.pvDiContent;
        PageLoader loader = loader(activity);
        System.out.println("size " + pv.getWidth() + "x" + pv.getHeight() + " pages " + loader.getPageCount() + " this " + loader.getThisPage());
        tap(pv, pv.getWidth() - 5, pv.getHeight() / 2f);
        System.out.println("after tap this " + loader.getThisPage() + " history " + com.alritix.reader.novelpackage.database.AppDatabase.getInstance().ReadHistoryDao().getEntity(101).page);
        Bitmap b = Bitmap.createBitmap(pv.getWidth(), pv.getHeight(), Bitmap.Config.ARGB_8888);
        pv.draw(new Canvas(b));
        System.out.println(Integer.toHexString(b.getPixel(1, 1)));
    }
}
