/*
 * Opens the news detail screen by inflating activity_news_info and calling the inherited
 * initSystemStatus, with no other logic.
 */
package com.alritix.reader.activity;

import android.os.Bundle;

import com.alritix.reader.R;
import com.alritix.reader.base.BaseActivity;

/**
 * 新闻详情
 */

public class NewsInfoActivity extends BaseActivity {

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_info);
        initSystemStatus();

    }
}
