/*
 * Shows the settings screen for a logged-in user. onCreate fills the font-size label and the
 * version text, then wires each row: open an agreement page, open the about page, log out, or pick
 * a font size. The font-size picker is a CustomDialog that deleteAndShareDialog builds on demand.
 * Each choice in it commits an integer code to the "TextSize" preferences at once and posts a
 * RefreshTextSize event. The label on this screen is re-read only when the dialog closes through
 * rl_delete or a cancel. The codes are 1 small, 0 standard, 2 big and 4 extra large.
 */
package com.alritix.reader.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alritix.reader.R;
import com.alritix.reader.base.BaseActivity;
import com.alritix.reader.model.RefreshTextSize;
import com.alritix.reader.model.updateExitLoginEvent;
import com.alritix.reader.util.APKVersionCodeUtils;
import com.alritix.reader.util.StatusBarUtil;
import com.alritix.reader.view.CustomDialog;

import org.greenrobot.eventbus.EventBus;

public class SettingActivity extends BaseActivity {
    /**
     * Handle to the "login" preferences file. Of the handlers in this class, only the logout
     * handler writes through its editor.
     */
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;


    /**
     * Handle to the "TextSize" preferences file. Every picker handler writes through
     * textSizeEditor, and onCreate and rl_delete read the same key back.
     */
    private SharedPreferences textSizeSp;
    private SharedPreferences.Editor textSizeEditor;
    /**
     * Root container, assigned in onCreate before setStatusBar runs, because setStatusBar passes
     * this field on.
     */
    LinearLayout layout_setting_container;

    /**
     * Five-tap detector state: mHits keeps the uptime of the last COUNTS taps on the version
     * label, and DURATION is the window in milliseconds that all of them must fall inside.
     */
    private int COUNTS = 5;//点击次数
    private long[] mHits = new long[COUNTS];//记录每次点击的时间
    private long DURATION = 1000;//规定有效时间

    private TextView tv_version;
    /**
     * Label for the current font size. It is set in onCreate and set again from the stored code
     * each time the picker closes through rl_delete.
     */
    TextView tv_text_size;



    /**
     * The most recent picker dialog. Each call to deleteAndShareDialog replaces it, and onDestroy
     * dismisses it if it is still showing.
     */
    private CustomDialog deleteDialog1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        tv_text_size=findViewById(R.id.tv_text_size);

        //从sharedPreferences中读取设置的字体大小，如果没有设置那么默认是标准的
        SharedPreferences spTextSize = getSharedPreferences("TextSize", MODE_PRIVATE);
        // A missing key yields 0, which shows as standard. A code with no branch, such as 3,
        // matches nothing and leaves the label as the layout sets it.
        int savedSize = spTextSize.getInt("TextSize",0);
        if (savedSize == 1) {
            tv_text_size.setText("小");
        } else if (savedSize == 2) {
            tv_text_size.setText("大");
        } else if (savedSize == 4) {
            tv_text_size.setText("特大");
        } else if (savedSize == 0) {
            tv_text_size.setText("标准");
        }


        TextView title_name = findViewById(R.id.title_name);
        title_name.setVisibility(View.VISIBLE);
        title_name.setText("设置");



        layout_setting_container = findViewById(R.id.layout_setting_container);
        // Must come after layout_setting_container is assigned above, since setStatusBar hands
        // that field to StatusBarUtil.
        setStatusBar();


        tv_version = findViewById(R.id.tv_version);
        tv_version.setText("v" + APKVersionCodeUtils.getVerName(this));

        tv_version.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap on the version label feeds the five-tap detector in continuousClick.
                continuousClick(COUNTS, DURATION);
            }
        });
        // The editors are kept for the activity's lifetime and reused by every click handler.
        sp = getSharedPreferences("login", MODE_PRIVATE);
        editor = sp.edit();

        textSizeSp = getSharedPreferences("TextSize", MODE_PRIVATE);
        textSizeEditor = textSizeSp.edit();

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.rl_tuichu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Opens EventActivity with the page title and page address passed as extras. The rl_ys
        // handler below does the same for the second page.
        findViewById(R.id.rl_privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(SettingActivity.this, EventActivity.class);
                intent.putExtra("title", "服务协议");
                intent.putExtra("url", "http://www.books.example/protocol-mobile.html");
                startActivity(intent);
            }
        });
        findViewById(R.id.rl_ys).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(SettingActivity.this, EventActivity.class);
                intent.putExtra("title", "隐私条款");
                intent.putExtra("url", "http://www.books.example/privacy-mobile.html");
                startActivity(intent);
            }
        });
        // Logout handler. commit writes synchronously, so userId is overwritten on disk before
        // updateExitLoginEvent is posted and the screen finishes.
        findViewById(R.id.rl_tuichu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                editor.putString("userId", "");
                editor.commit();

                EventBus.getDefault().post(new updateExitLoginEvent("退出登录"));
                finish();

            }
        });

        findViewById(R.id.rl_about).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(SettingActivity.this, AboutActivity.class);
                startActivity(intent);
            }
        });
        // Opens the font-size picker. Each tap inflates a fresh view tree and builds a new dialog.
        findViewById(R.id.rl_textss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteAndShareDialog();
            }
        });
    }

    /**
     * Applies status-bar styling around the container. Unlike the logged-out screen, this one also
     * passes true to StatusBarUtil.setLightStatusBar.
     */
    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageView(this, 0, layout_setting_container);
        StatusBarUtil.setLightStatusBar(this, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing a picker that is still open before the activity goes away keeps the dialog's
        // window from outliving its activity.
        if (deleteDialog1 != null && deleteDialog1.isShowing()) {
            deleteDialog1.dismiss();
        }
    }

    /**
     * @param counts   点击次数
     * @param duration 有效时长
     */
    private void continuousClick(int counts, long duration) {
        //每次点击时，数组向前移动一位
        System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
        //为数组最后一位赋值
        mHits[mHits.length - 1] = SystemClock.uptimeMillis();
        // The shift drops the oldest stamp and puts the new one last, so mHits[0] is the time of
        // the fifth-latest tap. Example: taps at 0, 200, 400, 600 and 800 ms give mHits[0]=0,
        // which is >= 800-1000, so it matches; the array is then cleared, so the next match needs
        // five new taps.
        if (mHits[0] >= (SystemClock.uptimeMillis() - DURATION)) {
            //连续点击
            mHits = new long[COUNTS];
        }
    }


    /**
     * @Desc 字体大小选择对话框
     */

    public void deleteAndShareDialog() {
        // Inflated with no parent and handed to CustomDialog. Every view lookup below goes through
        // layout, not through the activity.
        View layout = LayoutInflater.from(SettingActivity.this).inflate(R.layout.dialog_delete_share, null);
        deleteDialog1 = new CustomDialog(SettingActivity.this, R.style.customDialog,
                R.layout.dialog_delete_share, layout);
        // Back and outside touches close the dialog through rl_delete too, so the size label
        // shows a newly saved size.
        deleteDialog1.setCanceledOnTouchOutside(true);
        deleteDialog1.setCancelable(true);
        deleteDialog1.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Runs the rl_delete listener that is registered later in this method. That
                // listener is in place before any cancel, because the whole method runs on the UI
                // thread before the dialog can take input.
                layout.findViewById(R.id.rl_delete).performClick();
            }
        });
        // show comes before the views are looked up and wired. This is fine because no tap can be
        // handled until this method returns.
        deleteDialog1.show();
        CheckBox check_size_smal = layout.findViewById(R.id.check_size_smal);
        CheckBox check_size_normal = layout.findViewById(R.id.check_size_normal);
        CheckBox check_size_big = layout.findViewById(R.id.check_size_big);
        CheckBox check_size_larg = layout.findViewById(R.id.check_size_larg);
        RelativeLayout size_smal = layout.findViewById(R.id.size_smal);
        RelativeLayout size_normal = layout.findViewById(R.id.size_normal);
        RelativeLayout size_big = layout.findViewById(R.id.size_big);
        RelativeLayout size_larg = layout.findViewById(R.id.size_larg);

        //从sharedPreferences中读取设置的字体大小，如果没有设置那么默认是标准的
        SharedPreferences sp = getSharedPreferences("TextSize", MODE_PRIVATE);
        // Seeds the check boxes from the stored code so that exactly one is checked for codes 0,
        // 1, 2 and 4. Any other code leaves the boxes as the layout has them.
        int savedSize = sp.getInt("TextSize",0);
        if (savedSize == 1) {
            check_size_smal.setChecked(true);
            check_size_normal.setChecked(false);
            check_size_big.setChecked(false);
            check_size_larg.setChecked(false);
        } else if (savedSize == 2) {
            check_size_smal.setChecked(false);
            check_size_normal.setChecked(false);
            check_size_big.setChecked(true);
            check_size_larg.setChecked(false);
        } else if (savedSize == 4) {
            check_size_smal.setChecked(false);
            check_size_normal.setChecked(false);
            check_size_big.setChecked(false);
            check_size_larg.setChecked(true);
        } else if (savedSize == 0) {
            check_size_smal.setChecked(false);
            check_size_normal.setChecked(true);
            check_size_big.setChecked(false);
            check_size_larg.setChecked(false);
        }


        // A tap on a row and a tap on its own check box (wired further down) do the same thing:
        // store the code, post RefreshTextSize, then check only the matching box.
        size_smal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //将改变的字体大小存入sharedPreferences
                textSizeEditor.putInt("TextSize", 1);
                // commit writes synchronously, so the new code is already stored when
                // RefreshTextSize is posted on the next line.
                textSizeEditor.commit();

                EventBus.getDefault().post(new RefreshTextSize("刷新任务"));


                // Clearing the other three boxes makes the four behave as a single choice.
                check_size_smal.setChecked(true);
                check_size_normal.setChecked(false);
                check_size_big.setChecked(false);
                check_size_larg.setChecked(false);

            }
        });

        size_normal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //将改变的字体大小存入sharedPreferences
                textSizeEditor.putInt("TextSize", 0);
                textSizeEditor.commit();

                EventBus.getDefault().post(new RefreshTextSize("刷新任务"));


                check_size_smal.setChecked(false);
                check_size_normal.setChecked(true);
                check_size_big.setChecked(false);
                check_size_larg.setChecked(false);

            }
        });
        size_big.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //将改变的字体大小存入sharedPreferences
                textSizeEditor.putInt("TextSize", 2);
                textSizeEditor.commit();

                EventBus.getDefault().post(new RefreshTextSize("刷新任务"));


                check_size_smal.setChecked(false);
                check_size_normal.setChecked(false);
                check_size_big.setChecked(true);
                check_size_larg.setChecked(false);

            }
        });
        size_larg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //将改变的字体大小存入sharedPreferences
                textSizeEditor.putInt("TextSize", 4);
                textSizeEditor.commit();

                EventBus.getDefault().post(new RefreshTextSize("刷新任务"));


                check_size_smal.setChecked(false);
                check_size_normal.setChecked(false);
                check_size_big.setChecked(false);
                check_size_larg.setChecked(true);
            }
        });

        // A CheckBox toggles itself before its click listener runs, so a tap on an already checked
        // box first unchecks it. The setChecked(true) at the end of this handler checks it again.
        check_size_smal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //将改变的字体大小存入sharedPreferences
                textSizeEditor.putInt("TextSize", 1);
                textSizeEditor.commit();

                EventBus.getDefault().post(new RefreshTextSize("刷新任务"));


                check_size_smal.setChecked(true);
                check_size_normal.setChecked(false);
                check_size_big.setChecked(false);
                check_size_larg.setChecked(false);
            }
        });

        check_size_normal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //将改变的字体大小存入sharedPreferences
                textSizeEditor.putInt("TextSize", 0);
                textSizeEditor.commit();

                EventBus.getDefault().post(new RefreshTextSize("刷新任务"));


                check_size_smal.setChecked(false);
                check_size_normal.setChecked(true);
                check_size_big.setChecked(false);
                check_size_larg.setChecked(false);

            }
        });

        check_size_big.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //将改变的字体大小存入sharedPreferences
                textSizeEditor.putInt("TextSize", 2);
                textSizeEditor.commit();

                EventBus.getDefault().post(new RefreshTextSize("刷新任务"));


                check_size_smal.setChecked(false);
                check_size_normal.setChecked(false);
                check_size_big.setChecked(true);
                check_size_larg.setChecked(false);
            }
        });

        check_size_larg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //将改变的字体大小存入sharedPreferences
                textSizeEditor.putInt("TextSize", 4);
                textSizeEditor.commit();

                EventBus.getDefault().post(new RefreshTextSize("刷新任务"));


                check_size_smal.setChecked(false);
                check_size_normal.setChecked(false);
                check_size_big.setChecked(false);
                check_size_larg.setChecked(true);
            }
        });
        // Shared closing path for the button and for a cancel. It re-reads the stored code, maps
        // it to the label with the same table onCreate uses, and then dismisses.
        layout.findViewById(R.id.rl_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //从sharedPreferences中读取设置的字体大小，如果没有设置那么默认是标准的
                SharedPreferences sp = getSharedPreferences("TextSize", MODE_PRIVATE);
                int savedSize = sp.getInt("TextSize", 0);
                if (savedSize == 1) {
                    tv_text_size.setText("小");
                } else if (savedSize == 2) {
                    tv_text_size.setText("大");
                } else if (savedSize == 4) {
                    tv_text_size.setText("特大");
                } else if (savedSize == 0) {
                    tv_text_size.setText("标准");
                }

                // The guard makes this step do nothing when the dialog is no longer showing.
                if (deleteDialog1 != null && deleteDialog1.isShowing()) {
                    deleteDialog1.dismiss();
                }
            }
        });
    }
}
