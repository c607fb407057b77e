package com.alritix.reader.AD;

import android.graphics.Canvas;

import com.alritix.reader.novelpackage.model.PageInfoModel;
import com.alritix.reader.novelpackage.widget.page.PageView;

/**
 * Asked by PageLoader while it lays out pages (which page gets a banner, interstitial or
 * full-screen ad) and while it draws them.
 */
public interface ITTAdBannerMeasure {

    ITTAdReaderPagerData OnGetBannerAdWillBeShowHeight(String strEventCall, int nNumberOfPage);

    ITTAdReaderPagerData OnGetFullScreenWillBeShow(String strEventCall, int nNumberOfPage);

    boolean OnDrawBannerBitmap(PageView pageView, PageInfoModel pageModel, Canvas canvas, int topPoint);
}
