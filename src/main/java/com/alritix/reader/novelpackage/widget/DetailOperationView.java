/*
 * Bottom control panel of the reader with two toggled panels, catalog and settings. The
 * constructor inflates the layout and wires every button; setChapterList must be called before the
 * order toggle is used, and setReadSettingInfo before any setting button, since those handlers use
 * the adapter and the settings object those methods install. Each setting button edits that shared
 * settings object in place, then onSettingChange saves it, redraws the selected states and
 * notifies the listener.
 */
package com.alritix.reader.novelpackage.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alritix.reader.R;
import com.alritix.reader.novelpackage.adapters.BookDetailBottomMenuListAdapter;
import com.alritix.reader.novelpackage.database.tb.TbBookChapter;
import com.alritix.reader.novelpackage.model.standard.ReadSettingInfo;
import com.alritix.reader.novelpackage.util.EditSharedPreferences;
import com.alritix.reader.novelpackage.widget.page.PageMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 阅读页底部操作栏：目录(升序/倒序，点一章打开)，字号，背景，翻页模式。
 * A setting change is saved with EditSharedPreferences and handed to the listener.
 */
public class DetailOperationView extends LinearLayout {

    /**设置页的字号码，从小到大**/
    private static final int[] TEXT_SIZE_TYPES = {1, 0, 2, 4};
    /**
     * Same order as TEXT_SIZE_TYPES, so one index gives both the code and its label.
     */
    private static final String[] TEXT_SIZE_NAMES = {"小", "标准", "大", "特大"};
    /**
     * MODES and MODE_IDS are parallel: the button at MODE_IDS[i] selects MODES[i].
     */
    private static final PageMode[] MODES = {PageMode.SIMULATION, PageMode.COVER, PageMode.SLIDE, PageMode.NONE, PageMode.SCROLL};
    private static final int[] MODE_IDS = {R.id.tvDoModeSimulation, R.id.tvDoModeCover, R.id.tvDoModeSlide, R.id.tvDoModeNone, R.id.tvDoModeScroll};
    /**
     * The swatch at index i stands for lightType i + 1.
     */
    private static final int[] LIGHT_IDS = {R.id.vDoLight1, R.id.vDoLight2, R.id.vDoLight3, R.id.vDoLight4, R.id.vDoLight5};

    private View mCatalogPanel;
    private View mSettingPanel;
    private ListView mCatalogList;
    private TextView mOrderView;
    private TextView mTextSizeView;

    private List<TbBookChapter> mChapterList = new ArrayList<>();
    private BookDetailBottomMenuListAdapter mAdapter;
    /**
     * True shows the catalog in list order; flipping it also flips how a tapped row maps to a
     * chapter.
     */
    private boolean mOrderByAes = true;
    /**
     * The caller's object is kept and changed in place, so the caller sees each edit.
     */
    private ReadSettingInfo mSettingInfo;
    private OnOperationListener mListener;

    public interface OnOperationListener {
        void onChapterSelect(TbBookChapter chapter);

        void onSettingChange(ReadSettingInfo settingInfo);
    }

    public DetailOperationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundResource(R.color.reader_panel_bg);
        LayoutInflater.from(context).inflate(R.layout.view_detail_operation, this, true);
        mCatalogPanel = findViewById(R.id.llDoCatalog);
        mSettingPanel = findViewById(R.id.llDoSetting);
        mCatalogList = findViewById(R.id.lvDoCatalog);
        mOrderView = findViewById(R.id.tvDoOrder);
        mTextSizeView = findViewById(R.id.tvDoTextSize);

        findViewById(R.id.tvDoCatalog).setOnClickListener(v -> showPanel(mCatalogPanel));
        findViewById(R.id.tvDoSetting).setOnClickListener(v -> showPanel(mSettingPanel));
        mOrderView.setOnClickListener(v -> {
            // Flips the order, swaps the label and has the adapter redraw; mAdapter exists only
            // after setChapterList.
            mOrderByAes = !mOrderByAes;
            mOrderView.setText(mOrderByAes ? R.string.reader_order_desc : R.string.reader_order_asc);
            mAdapter.setOrderByAes(mOrderByAes);
            mAdapter.notifyDataSetChanged();
        });
        mCatalogList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In reverse order row positions count from the end: with 10 chapters, row 0 is
                // index 9.
                int index = mOrderByAes ? position : mChapterList.size() - 1 - position;
                if (mListener != null) {
                    mListener.onChapterSelect(mChapterList.get(index));
                }
            }
        });
        findViewById(R.id.tvDoTextSmaller).setOnClickListener(v -> changeTextSize(-1));
        findViewById(R.id.tvDoTextLarger).setOnClickListener(v -> changeTextSize(1));
        for (int i = 0; i < LIGHT_IDS.length; i++) {
            // Copied per iteration so each lambda keeps its own value: the first swatch sets 1,
            // the fifth 5.
            final int lightType = i + 1;
            findViewById(LIGHT_IDS[i]).setOnClickListener(v -> {
                mSettingInfo.lightType = lightType;
                onSettingChange();
            });
        }
        for (int i = 0; i < MODE_IDS.length; i++) {
            final PageMode mode = MODES[i];
            findViewById(MODE_IDS[i]).setOnClickListener(v -> {
                mSettingInfo.pageAnimType = mode;
                onSettingChange();
            });
        }
    }

    public void setOnOperationListener(OnOperationListener listener) {
        mListener = listener;
    }

    /**
     * The same list reference is stored and handed to the adapter, so a row index from the list
     * view addresses mChapterList directly.
     */
    public void setChapterList(List<TbBookChapter> chapterList) {
        mChapterList = chapterList;
        mAdapter = new BookDetailBottomMenuListAdapter(chapterList);
        // The new adapter takes the current order, so a toggle made earlier keeps applying.
        mAdapter.setOrderByAes(mOrderByAes);
        mCatalogList.setAdapter(mAdapter);
    }

    public void setReadSettingInfo(ReadSettingInfo settingInfo) {
        mSettingInfo = settingInfo;
        // Also called after each change to redraw: only the matching mode and swatch are selected.
        for (int i = 0; i < MODE_IDS.length; i++) {
            findViewById(MODE_IDS[i]).setSelected(MODES[i] == settingInfo.pageAnimType);
        }
        for (int i = 0; i < LIGHT_IDS.length; i++) {
            findViewById(LIGHT_IDS[i]).setSelected(i + 1 == settingInfo.lightType);
        }
        mTextSizeView.setText(TEXT_SIZE_NAMES[textSizeIndex()]);
    }

    /**
     * Looks up the code's position in TEXT_SIZE_TYPES; an unknown code maps to position 1, the
     * standard size (code 0).
     */
    private int textSizeIndex() {
        for (int i = 0; i < TEXT_SIZE_TYPES.length; i++) {
            if (TEXT_SIZE_TYPES[i] == mSettingInfo.textSizeType) {
                return i;
            }
        }
        return 1;
    }

    private void changeTextSize(int step) {
        // Moves one step and clamps to the ends: at 特大 (index 3) a larger tap stays at 3, at 小
        // (index 0) a smaller one stays at 0.
        int index = Math.max(0, Math.min(TEXT_SIZE_TYPES.length - 1, textSizeIndex() + step));
        mSettingInfo.textSizeType = TEXT_SIZE_TYPES[index];
        onSettingChange();
    }

    private void onSettingChange() {
        // The listener runs only after the new values are already committed.
        EditSharedPreferences.setReadSettingInfo(mSettingInfo);
        setReadSettingInfo(mSettingInfo);
        if (mListener != null) {
            mListener.onSettingChange(mSettingInfo);
        }
    }

    /**点目录或设置：显示它，再点收起**/
    private void showPanel(View panel) {
        // Visibility is read before both panels are hidden, so tapping the open panel's button
        // closes it and tapping the other switches panels.
        boolean show = panel.getVisibility() != VISIBLE;
        mCatalogPanel.setVisibility(GONE);
        mSettingPanel.setVisibility(GONE);
        panel.setVisibility(show ? VISIBLE : GONE);
    }
}
