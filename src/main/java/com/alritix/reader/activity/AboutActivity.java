/*
 * Shows a static about screen: onCreate inflates the layout, applies the status-bar styling, sets
 * the title text and wires the back control to close the activity.
 */
package com.alritix.reader.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alritix.reader.R;
import com.alritix.reader.base.BaseActivity;
import com.alritix.reader.util.StatusBarUtil;

/**
 * 关于我们
 */
public class AboutActivity extends BaseActivity {

    private TextView title_name;
    //状态栏
    LinearLayout layout_about_container;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        setStatusBar();
        layout_about_container = findViewById(R.id.layout_about_container);

        title_name = findViewById(R.id.title_name);
        title_name.setText("关于我们");

        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Styles the status bar through StatusBarUtil, using layout_about_container as the view it
     * applies to, then requests the light status-bar setting for this activity.
     */
    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageView(this, 0, layout_about_container);
        StatusBarUtil.setLightStatusBar(AboutActivity.this, true);
    }
}
