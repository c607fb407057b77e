/*
 * Keeps the open chapter, its laid-out pages and the current page index, and redraws whenever they
 * change. Nothing is laid out until prepareDisplay gives a size; openChapter before that only
 * records the chapter and page. next and prev snapshot the state, step within the chapter or load
 * the neighbouring chapter from the database, and draw into the PageView's next bitmap; turnPage
 * then commits and pageCancel restores the snapshot. A neighbour without content goes to the
 * listener, and skipToChapter opens it once its text is there.
 */
package com.alritix.reader.novelpackage.widget.page;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.alritix.reader.AD.ITTAdBannerMeasure;
import com.alritix.reader.AD.ITTAdReaderPagerData;
import com.alritix.reader.R;
import com.alritix.reader.novelpackage.constant.ConstantPageInfo;
import com.alritix.reader.novelpackage.constant.ConstantSetting;
import com.alritix.reader.novelpackage.database.AppDatabase;
import com.alritix.reader.novelpackage.database.tb.TbBookChapter;
import com.alritix.reader.novelpackage.model.ContentTextViewAttributeSet;
import com.alritix.reader.novelpackage.model.PageInfoModel;
import com.alritix.reader.novelpackage.model.TextModel;
import com.alritix.reader.novelpackage.model.standard.BookBaseInfo;
import com.alritix.reader.novelpackage.model.standard.ReadSettingInfo;
import com.alritix.reader.novelpackage.util.UtilitySecurity;
import com.alritix.reader.util.TToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Lays a chapter out into pages (PageInfoModel of TextModel lines), draws them into the
 * PageView's bitmaps and moves between pages and chapters. While laying out it asks the
 * ITTAdBannerMeasure which pages carry an ad; a banner page keeps blank lines for it.
 */
public class PageLoader {

    /**按存的页打开；TTAdBannerShowHolder用==比较，须是这个字面量**/
    private static final String EVENT_INIT = "initReadInfo";
    /**
     * Event strings are passed to the ad measure with each page index, telling it how the chapter
     * was reached: next chapter, previous chapter, or a relayout after a settings change.
     */
    private static final String EVENT_NEXT_CHAPTER = "nextChapter";
    private static final String EVENT_PRE_CHAPTER = "preChapter";
    private static final String EVENT_RELAYOUT = "reLayout";

    private Context mContext;
    private PageView mPageView;
    private BookBaseInfo mBookBaseInfo;
    private ReadSettingInfo mSettingInfo;
    private ITTAdBannerMeasure mAdMeasure;
    private OnPageChangeListener mListener;

    /**
     * After a layout mCurPageList has at least one page and mCurPageIndex points into it; before
     * that the list is empty and the index is only the requested page.
     */
    private TbBookChapter mCurChapter;
    private List<PageInfoModel> mCurPageList = new ArrayList<>();
    private int mCurPageIndex = 0;
    /**当前章第0页之前已排的页数，广告按它连续计页**/
    private int mNumberOfPages = 0;

    //翻页开始前的状态，取消翻页时恢复
    private TbBookChapter mCancelChapter;
    private List<PageInfoModel> mCancelPageList;
    private int mCancelPageIndex;
    private int mCancelNumberOfPages;

    /**
     * Size, color and spacing set by initPaint; the paints and line heights are derived from it.
     */
    private final ContentTextViewAttributeSet mAttributeSet = new ContentTextViewAttributeSet();
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTitlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mDisplayWidth;
    private int mDisplayHeight;
    private int mMarginWidth;
    private int mMarginTop;
    private int mMarginBottom;
    /**
     * Display size minus margins on both sides; set in prepareDisplay and used as line width and
     * page height for layout.
     */
    private int mVisibleWidth;
    private int mVisibleHeight;
    private int mLineHeight;
    private int mTitleLineHeight;

    /**
     * onChapterContentMissing is called without a null check, so a listener must be set before
     * next or prev can reach a chapter without content.
     */
    public interface OnPageChangeListener {
        /**打开章节或翻页之后**/
        void onPageChange(TbBookChapter chapter, int page, boolean chapterChanged);

        /**要翻到的章节还没有正文；toLastPage为true时取到后打开它的最后一页**/
        void onChapterContentMissing(TbBookChapter chapter, boolean toLastPage);
    }

    public PageLoader(Context context, PageView pageView, BookBaseInfo bookBaseInfo, ReadSettingInfo settingInfo) {
        mContext = context;
        mPageView = pageView;
        mBookBaseInfo = bookBaseInfo;
        mSettingInfo = settingInfo;
        mPageView.setPageLoader(this);
        mPageView.setPageMode(settingInfo.pageAnimType);
        mMarginWidth = ScreenUtils.dpToPx(16);
        mMarginTop = ScreenUtils.dpToPx(32);
        mMarginBottom = ScreenUtils.dpToPx(32);
        // Bold is set once here; initPaint only changes sizes, colors and alpha, so it keeps it.
        mTitlePaint.setFakeBoldText(true);
        initPaint();
    }

    public void setAdMeasure(ITTAdBannerMeasure adMeasure) {
        mAdMeasure = adMeasure;
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        mListener = listener;
    }

    /**当前页在本章中的序号**/
    public int getThisPage() {
        return mCurPageIndex;
    }

    public int getNumberOfPages() {
        return mNumberOfPages;
    }

    /**
     * Null only while nothing is laid out, since every layout yields at least one page.
     */
    public PageInfoModel getCurPage() {
        if (mCurPageList.isEmpty()) {
            return null;
        }
        return mCurPageList.get(mCurPageIndex);
    }

    public TbBookChapter getCurChapter() {
        return mCurChapter;
    }

    private void initPaint() {
        // Example: a 48 px text size gives 24 px spacing, a 72 px body line and an 84 px title
        // line (60 + 24).
        mAttributeSet.textSize = ScreenUtils.spToPx(mSettingInfo.getTextSize());
        // textColor holds a color resource id, resolved by getColor below; LIGHTTYPE_5 switches to
        // the night text color.
        mAttributeSet.textColor = mSettingInfo.lightType == ConstantSetting.LIGHTTYPE_5 ? R.color.reader_night_text : ConstantPageInfo.textColor;
        mAttributeSet.lineSpacingExtra = (int) (mAttributeSet.textSize / 2);
        int color = mContext.getResources().getColor(mAttributeSet.textColor);
        mTextPaint.setTextSize(mAttributeSet.textSize);
        mTextPaint.setColor(color);
        mTitlePaint.setTextSize(mAttributeSet.textSize * 1.25f);
        mTitlePaint.setColor(color);
        mTipPaint.setTextSize(ScreenUtils.spToPx(ConstantPageInfo.tipTextSize));
        mTipPaint.setColor(color);
        mTipPaint.setAlpha(150);
        mLineHeight = (int) (mAttributeSet.textSize + mAttributeSet.lineSpacingExtra);
        mTitleLineHeight = (int) (mAttributeSet.textSize * 1.25f + mAttributeSet.lineSpacingExtra);
    }

    /**PageView有了大小**/
    void prepareDisplay(int w, int h) {
        mDisplayWidth = w;
        mDisplayHeight = h;
        // Example: a 1080 x 1920 view with 48 px side and 96 px top and bottom margins leaves 984
        // x 1728 for text.
        mVisibleWidth = w - mMarginWidth * 2;
        mVisibleHeight = h - mMarginTop - mMarginBottom;
        // A chapter opened before the view had a size is laid out now at its recorded page; each
        // later call re-lays it the same way.
        if (mCurChapter != null) {
            openChapter(mCurChapter, mCurPageIndex);
        }
    }

    /**打开章节的第page页(按存的页打开)**/
    public void openChapter(TbBookChapter chapter, int page) {
        mCurChapter = chapter;
        mCurPageIndex = page;
        // Until the view is prepared only the chapter and page are recorded, for prepareDisplay to
        // use.
        if (!mPageView.isPrepared()) {
            return;
        }
        mNumberOfPages = 0;
        mCurPageList = layoutChapter(chapter, EVENT_INIT, true);
        // The running count is set so the opened page counts as 0: opened at page 3, page 0 of the
        // chapter sits at -3 and page 5 at 2.
        mNumberOfPages = -mCurPageIndex;
        // The saved page may lie past the new layout's end: page 12 in an 8-page chapter opens
        // page 7; a negative page opens page 0.
        mCurPageIndex = Math.max(0, Math.min(mCurPageIndex, mCurPageList.size() - 1));
        drawCurPage();
        if (mListener != null) {
            mListener.onPageChange(mCurChapter, mCurPageIndex, true);
        }
    }

    /**阅读设置改了：重新排版，停在原来的页(或本章最后一页)**/
    public void setReadSettingInfo(ReadSettingInfo settingInfo) {
        mSettingInfo = settingInfo;
        mPageView.setPageMode(settingInfo.pageAnimType);
        initPaint();
        if (mCurChapter == null || !mPageView.isPrepared()) {
            return;
        }
        // Layout with the new paints starts over from the chapter text; the running page count is
        // left as it was.
        mCurPageList = layoutChapter(mCurChapter, EVENT_RELAYOUT, true);
        // Only the upper bound is needed, as the layout always has a page: page 9 in a now 6-page
        // chapter becomes 5.
        mCurPageIndex = Math.min(mCurPageIndex, mCurPageList.size() - 1);
        drawCurPage();
        if (mListener != null) {
            mListener.onPageChange(mCurChapter, mCurPageIndex, false);
        }
    }

    public void drawCurPage() {
        if (mPageView.isPrepared()) {
            drawPage(mPageView.getCurBitmap());
            mPageView.invalidate();
        }
    }

    /**
     * Called by next and prev before they move, so pageCancel returns to the state before the
     * latest of them.
     */
    private void saveCancelState() {
        mCancelChapter = mCurChapter;
        mCancelPageList = mCurPageList;
        mCancelPageIndex = mCurPageIndex;
        mCancelNumberOfPages = mNumberOfPages;
    }

    /**移到下一页并画进PageView的下一页图；没有则false**/
    boolean next() {
        if (mCurChapter == null) {
            return false;
        }
        saveCancelState();
        if (mCurPageIndex < mCurPageList.size() - 1) {
            mCurPageIndex++;
        } else {
            // Asks the chapter table for one chapter of this book after the current chapterId.
            List<TbBookChapter> after = AppDatabase.getInstance().ChapterDao().getAfterChapterId(mBookBaseInfo.bookId, mCurChapter.chapterId, 1);
            if (UtilitySecurity.isEmpty(after)) {
                TToast.show(mContext, "已经是最后一章了");
                return false;
            }
            TbBookChapter nextChapter = after.get(0);
            // A chapter row without text stops the turn and is handed to the listener;
            // skipToChapter(chapter, false) then opens its first page.
            if (UtilitySecurity.isEmpty(nextChapter.content)) {
                mListener.onChapterContentMissing(nextChapter, false);
                return false;
            }
            // The finished chapter's pages join the running count before the switch, so the next
            // chapter's page 0 follows on.
            mNumberOfPages += mCurPageList.size();
            mCurChapter = nextChapter;
            mCurPageIndex = 0;
            mCurPageList = layoutChapter(nextChapter, EVENT_NEXT_CHAPTER, true);
        }
        // drawPage renders the state already moved, so the move has to come before this draw.
        drawPage(mPageView.getNextBitmap());
        return true;
    }

    /**移到上一页(上一章的最后一页)并画进PageView的下一页图；没有则false**/
    boolean prev() {
        if (mCurChapter == null) {
            return false;
        }
        saveCancelState();
        if (mCurPageIndex > 0) {
            mCurPageIndex--;
        } else {
            List<TbBookChapter> before = AppDatabase.getInstance().ChapterDao().getBeforeChapterId(mBookBaseInfo.bookId, mCurChapter.chapterId, 1);
            if (UtilitySecurity.isEmpty(before)) {
                TToast.show(mContext, "已经是第一章了");
                return false;
            }
            TbBookChapter preChapter = before.get(0);
            if (UtilitySecurity.isEmpty(preChapter.content)) {
                mListener.onChapterContentMissing(preChapter, true);
                return false;
            }
            // This first layout skips the ad measure and serves only for its page count,
            // subtracted so the running count stays continuous backwards; the second layout, with
            // ads, becomes the page list.
            mNumberOfPages -= layoutChapter(preChapter, EVENT_PRE_CHAPTER, false).size();
            mCurChapter = preChapter;
            mCurPageList = layoutChapter(preChapter, EVENT_PRE_CHAPTER, true);
            mCurPageIndex = mCurPageList.size() - 1;
        }
        drawPage(mPageView.getNextBitmap());
        return true;
    }

    /**
     * Restores the snapshot from the last next or prev, undoing a move whose page turn did not go
     * through.
     */
    void pageCancel() {
        mCurChapter = mCancelChapter;
        mCurPageList = mCancelPageList;
        mCurPageIndex = mCancelPageIndex;
        mNumberOfPages = mCancelNumberOfPages;
    }

    void turnPage() {
        mPageView.invalidate();
        if (mListener != null) {
            // The chapter changed when the current chapter object is not the one in the snapshot;
            // the comparison is by reference.
            mListener.onPageChange(mCurChapter, mCurPageIndex, mCurChapter != mCancelChapter);
        }
    }

    /**取到正文的章节：翻到它(下一章第一页或上一章最后一页)**/
    public void skipToChapter(TbBookChapter chapter, boolean toLastPage) {
        if (mCurChapter == null || !mPageView.isPrepared()) {
            // With nothing open or no size yet the chapter opens at page 0, and toLastPage is not
            // applied.
            openChapter(chapter, 0);
            return;
        }
        String event;
        if (toLastPage) {
            event = EVENT_PRE_CHAPTER;
            // Mirrors prev and next: going back subtracts the new chapter's page count from a
            // layout without ads, going forward adds the current chapter's pages.
            mNumberOfPages -= layoutChapter(chapter, event, false).size();
        } else {
            event = EVENT_NEXT_CHAPTER;
            mNumberOfPages += mCurPageList.size();
        }
        mCurChapter = chapter;
        mCurPageIndex = 0;
        mCurPageList = layoutChapter(chapter, event, true);
        if (toLastPage) {
            mCurPageIndex = mCurPageList.size() - 1;
        }
        // Unlike next and prev this draws into the current bitmap and invalidates at once, and
        // takes no snapshot.
        drawCurPage();
        if (mListener != null) {
            mListener.onPageChange(mCurChapter, mCurPageIndex, true);
        }
    }

    /**排版：标题加粗，段首缩进；广告页留出mBannerAdHeight的空行**/
    private List<PageInfoModel> layoutChapter(TbBookChapter chapter, String event, boolean withAd) {
        List<TextModel> lines = new ArrayList<>();
        addLines(lines, chapter.chapterName == null ? "" : chapter.chapterName, true);
        if (!lines.isEmpty()) {
            // The last title line gets one body line of extra height as a gap before the text; an
            // empty title makes no lines and no gap.
            lines.get(lines.size() - 1).height += mLineHeight;
        }
        String content = chapter.content == null ? "" : chapter.content;
        for (String paragraph : content.split("\n")) {
            // Trims ordinary whitespace and U+3000 ideographic spaces from both ends; paragraphs
            // left empty are dropped, so blank lines in the text add nothing.
            paragraph = paragraph.replaceAll("^[\\s\u3000]+|[\\s\u3000]+$", "");
            if (!paragraph.isEmpty()) {
                // Two U+3000 characters form the first-line indent and are measured as part of the
                // paragraph.
                addLines(lines, "\u3000\u3000" + paragraph, false);
            }
        }

        List<PageInfoModel> pages = new ArrayList<>();
        PageInfoModel page = newPage(chapter, 0, event, withAd);
        int used = 0;
        for (TextModel line : lines) {
            // Example: 1000 px of text height, 60 px lines and a 200 px banner leave 800 px, so 13
            // lines fit (780) and the 14th starts a new page. An empty page always takes the line,
            // so an oversized line is still placed and no empty pages are made.
            if (used + line.height > availableHeight(page) && !page.lisText.isEmpty()) {
                addAdSpace(page);
                pages.add(page);
                // The page index within the chapter is passed on, and the new page may get
                // different ad data, so its usable height is recomputed per page.
                page = newPage(chapter, pages.size(), event, withAd);
                used = 0;
            }
            page.lisText.add(line);
            used += line.height;
        }
        // The last page is added even when empty, so every layout returns at least one page.
        addAdSpace(page);
        pages.add(page);
        return pages;
    }

    private PageInfoModel newPage(TbBookChapter chapter, int index, String event, boolean withAd) {
        PageInfoModel page = new PageInfoModel();
        page.title = chapter.chapterName;
        page.pages = index;
        // Both ad queries run for each page when a measure is set; a banner answer wins over a
        // full-screen one.
        if (withAd && mAdMeasure != null) {
            ITTAdReaderPagerData banner = mAdMeasure.OnGetBannerAdWillBeShowHeight(event, index);
            ITTAdReaderPagerData fullScreen = mAdMeasure.OnGetFullScreenWillBeShow(event, index);
            page.ttAdData = banner != null ? banner : fullScreen;
        }
        return page;
    }

    private int bannerHeight(PageInfoModel page) {
        // Only banner ads take room in the text; a full-screen ad page keeps its full text height.
        if (page.ttAdData != null && page.ttAdData.mAdType == ITTAdReaderPagerData.READERPAGER_BANNER) {
            return page.ttAdData.mBannerAdHeight;
        }
        return 0;
    }

    private int availableHeight(PageInfoModel page) {
        return mVisibleHeight - bannerHeight(page);
    }

    private void addAdSpace(PageInfoModel page) {
        int height = bannerHeight(page);
        // Space is added in whole body lines, rounding up: a 200 px banner with 60 px lines gets 4
        // rows, 240 px.
        for (int kept = 0; kept < height; kept += mLineHeight) {
            TextModel space = new TextModel();
            space.text = "";
            space.height = mLineHeight;
            space.bAdSpace = true;
            page.lisText.add(space);
        }
    }

    private void addLines(List<TextModel> lines, String text, boolean isTitle) {
        Paint paint = isTitle ? mTitlePaint : mTextPaint;
        int start = 0;
        while (start < text.length()) {
            // breakText counts the characters that fit in the visible width; at least one is
            // taken, so a width too narrow for a single character still moves forward.
            int count = Math.max(1, paint.breakText(text, start, text.length(), true, mVisibleWidth, null));
            TextModel line = new TextModel();
            line.text = text.substring(start, start + count);
            line.textLength = count;
            line.textSize = paint.getTextSize();
            line.isTitle = isTitle;
            line.fakeBoldText = isTitle;
            line.partFirstLine = !isTitle && start == 0;
            line.height = isTitle ? mTitleLineHeight : mLineHeight;
            lines.add(line);
            start += count;
        }
    }

    /**背景色，同PageAdView**/
    private int getBgColor() {
        int[] colors = {R.color.reader_light_1, R.color.reader_light_2, R.color.reader_light_3, R.color.reader_light_4, R.color.reader_light_5};
        int type = mSettingInfo.lightType;
        // A lightType between LIGHTTYPE_1 and LIGHTTYPE_5 picks colors[type - 1], as the swatches
        // store 1 to 5; any other value uses the first color.
        return mContext.getResources().getColor(colors[type >= ConstantSetting.LIGHTTYPE_1 && type <= ConstantSetting.LIGHTTYPE_5 ? type - 1 : 0]);
    }

    /**把当前页画进bitmap**/
    private void drawPage(Bitmap bitmap) {
        Canvas canvas = new Canvas(bitmap);
        // The background is filled before the null check, so the bitmap is cleared even when there
        // is no page.
        canvas.drawColor(getBgColor());
        PageInfoModel page = getCurPage();
        if (page == null) {
            return;
        }
        Paint.FontMetrics tip = mTipPaint.getFontMetrics();
        // Subtracting half the ascent, which is negative, centers the chapter title in the top
        // margin.
        canvas.drawText(page.title == null ? "" : page.title, mMarginWidth, mMarginTop / 2f - tip.ascent / 2, mTipPaint);
        float y = mMarginTop;
        int adTop = 0;
        for (TextModel line : page.lisText) {
            if (line.bAdSpace) {
                if (adTop == 0) {
                    // Records the top of the first blank ad row as the banner's position; 0 means
                    // the page has no ad rows, since text starts at mMarginTop.
                    adTop = (int) y;
                }
            } else {
                Paint paint = line.isTitle ? mTitlePaint : mTextPaint;
                // Shifting the baseline by the ascent makes y the top of the glyphs, so each line
                // fills the band from y down.
                canvas.drawText(line.text, mMarginWidth, y - paint.getFontMetrics().ascent, paint);
            }
            y += line.height;
        }
        float bottom = mDisplayHeight - mMarginBottom / 2f - tip.ascent / 2;
        // Shows the time of drawing in HH:mm; it changes only when the page is drawn again.
        canvas.drawText(new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date()), mMarginWidth, bottom, mTipPaint);
        String progress = (mCurPageIndex + 1) + "/" + mCurPageList.size();
        canvas.drawText(progress, mDisplayWidth - mMarginWidth - mTipPaint.measureText(progress), bottom, mTipPaint);
        if (mAdMeasure != null) {
            // The ad measure gets the page, the canvas and adTop to place its banner after the
            // text is drawn.
            mAdMeasure.OnDrawBannerBitmap(mPageView, page, canvas, adTop);
        }
    }
}
