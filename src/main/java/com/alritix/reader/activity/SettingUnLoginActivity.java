/*
 * Shows the settings screen for a user who is not logged in. The layout is the same as the
 * logged-in screen, but both rl_tuichu and rl_login open LoginActivity, and there is no logout
 * step. onCreate sets the font-size label and version text from stored values and wires the rows.
 * deleteAndShareDialog builds a CustomDialog in which each size choice commits an integer code to
 * the "TextSize" preferences and posts RefreshTextSize. The label on the screen is refreshed from
 * that store only when the dialog closes through rl_delete or a cancel. The codes are 1 small, 0
 * standard, 2 big and 4 extra large.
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
import com.alritix.reader.util.APKVersionCodeUtils;
import com.alritix.reader.util.StatusBarUtil;
import com.alritix.reader.view.CustomDialog;

import org.greenrobot.eventbus.EventBus;

public class SettingUnLoginActivity extends BaseActivity {
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;

    /**
     * "TextSize" preferences. textSizeEditor is what every size handler in the picker writes
     * through.
     */
    private SharedPreferences textSizeSp;
    private SharedPreferences.Editor textSizeEditor;

    /**
     * Root view passed to StatusBarUtil. It must be found before setStatusBar is called.
     */
    LinearLayout layout_setting_container;

    /**
     * State for the five-tap counter on the version label: COUNTS slots of uptime in mHits, and a
     * DURATION window in milliseconds.
     */
    private int COUNTS = 5;//点击次数
    private long[] mHits = new long[COUNTS];//记录每次点击的时间
    private long DURATION = 1000;//规定有效时间

    private TextView tv_version;
    /**
     * Font-size label, filled in onCreate and refilled by the rl_delete handler after each picker
     * session.
     */
    TextView tv_text_size;

    /**
     * Only the latest picker is held here, because each deleteAndShareDialog call overwrites the
     * field. onDestroy closes it if it is still open.
     */
    private CustomDialog deleteDialog1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_unlogin);

        tv_text_size = findViewById(R.id.tv_text_size);
        //从sharedPreferences中读取设置的字体大小，如果没有设置那么默认是标准的
        SharedPreferences spTextSize = getSharedPreferences("TextSize", MODE_PRIVATE);
        // Reading an absent key returns 0, which maps to standard. A stored value other than 0, 1,
        // 2 or 4 sets no text.
        int savedSize = spTextSize.getInt("TextSize", 0);
        if (savedSize == 1) {
            tv_text_size.setText("小");
        } else if (savedSize == 2) {
            tv_text_size.setText("大");
        } else if (savedSize == 4) {
            tv_text_size.setText("特大");
        } else if (savedSize == 0) {
            tv_text_size.setText("标准");
        }

        layout_setting_container = findViewById(R.id.layout_setting_container);
        // Called after layout_setting_container is assigned on the line above, since setStatusBar
        // reads that field.
        setStatusBar();

        tv_version = findViewById(R.id.tv_version);
        tv_version.setText("v" + APKVersionCodeUtils.getVerName(this));

        tv_version.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records this tap in the five-tap detector in continuousClick.
                continuousClick(COUNTS, DURATION);
            }
        });
        // The TextSize editor is shared by all the picker handlers for the activity's lifetime.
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
        // Passes the page title and page address to EventActivity as the "title" and "url" extras.
        // rl_ys repeats this for its own page.
        findViewById(R.id.rl_privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                intent.setClass(SettingUnLoginActivity.this, EventActivity.class);
                intent.putExtra("title", "服务协议");
                intent.putExtra("url", "http://www.news.example/protocol.html");
                startActivity(intent);


            }
        });
        findViewById(R.id.rl_ys).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(SettingUnLoginActivity.this, EventActivity.class);
                intent.putExtra("title", "隐私条款");
                intent.putExtra("url", "http://www.news.example/privacy.html");
                startActivity(intent);
            }
        });
        // Opens LoginActivity without finishing this screen, so Back returns here. rl_login below
        // does the same.
        findViewById(R.id.rl_tuichu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(SettingUnLoginActivity.this, LoginActivity.class);
                startActivity(intent);
            }
        });

        // Builds and shows a new font-size picker on every tap.
        findViewById(R.id.rl_textss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteAndShareDialog();
            }
        });

        findViewById(R.id.rl_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                intent.setClass(SettingUnLoginActivity.this, LoginActivity.class);
                startActivity(intent);
            }
        });


        findViewById(R.id.rl_about).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(SettingUnLoginActivity.this, AboutActivity.class);
                startActivity(intent);
            }
        });
    }

    protected void setStatusBar() {
        // Applies only the StatusBarUtil.setTranslucentForImageView call. This screen does not
        // call setLightStatusBar.
        StatusBarUtil.setTranslucentForImageView(this, 0, layout_setting_container);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A picker still open when the activity is destroyed is dismissed here, so its window does
        // not outlive the activity.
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
        // After the shift and store, mHits[0] holds the fifth-latest tap. Example with taps at
        // 100, 300, 500, 700 and 900 ms: mHits[0]=100 is >= 900-1000, so it matches, and the array
        // is cleared so that five fresh taps are needed for the next match.
        if (mHits[0] >= (SystemClock.uptimeMillis() - DURATION)) {
            //连续点击
            mHits = new long[COUNTS];

        }
    }

    /**
     * @Desc 字体大小选择对话框
     */

    public void deleteAndShareDialog() {
        // The view is inflated without a parent and passed to CustomDialog. All picker views are
        // then found inside it.
        View layout = LayoutInflater.from(SettingUnLoginActivity.this).inflate(R.layout.dialog_delete_share, null);
        deleteDialog1 = new CustomDialog(SettingUnLoginActivity.this, R.style.customDialog,
                R.layout.dialog_delete_share, layout);
        // Closing by back or an outside touch runs rl_delete as well, so tv_text_size shows a
        // newly committed size.
        deleteDialog1.setCanceledOnTouchOutside(true);
        deleteDialog1.setCancelable(true);
        deleteDialog1.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Routes a cancel through the rl_delete handler set at the end of this method, so
                // a cancel and a button close share one path.
                layout.findViewById(R.id.rl_delete).performClick();
            }
        });
        // Calling show before wiring the views is fine, because the rest of this method finishes
        // on the UI thread before any touch is delivered.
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
        // Puts the check mark on the box for the stored code, clearing the others. Unknown codes
        // leave the layout's own checked state.
        int savedSize = sp.getInt("TextSize", 0);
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
        // Row taps and check-box taps for the same size run identical steps: store the code, post
        // RefreshTextSize, then check only the matching box.
        size_smal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //将改变的字体大小存入sharedPreferences
                textSizeEditor.putInt("TextSize", 1);
                // commit is synchronous, so the stored code is already updated before
                // RefreshTextSize goes out.
                textSizeEditor.commit();

                EventBus.getDefault().post(new RefreshTextSize("刷新任务"));


                // Only the chosen box stays checked after this handler, whatever state the boxes
                // were in before.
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


        // A CheckBox flips its own checked state before this listener runs, so tapping the checked
        // box unchecks it first. The setChecked(true) at the end of this handler restores it.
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


        // Close handler for the picker. It re-reads the committed code, so the label shows
        // whatever was saved during this session, and then dismisses the dialog.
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

                // Guarded so that the dismiss call is skipped when the dialog is not showing.
                if (deleteDialog1 != null && deleteDialog1.isShowing()) {
                    deleteDialog1.dismiss();
                }
            }
        });
    }
}
