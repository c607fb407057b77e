/*
 * Logs a user in with a phone number and an SMS code. onCreate registers the device with the
 * server and wires the buttons. The SMS button requests a code only while its label shows one of
 * two idle texts, and a 60-second MyCountDownTimer rewrites that label so that repeat requests are
 * ignored until it finishes. The login button checks the agreement box, the phone field and the
 * code field, in that order, before calling mobileLogin. Each login method shares the same success
 * handling: it saves userId and userIdh5 to the "login" preferences, opens MainActivity and posts
 * a RefreshLogin event on EventBus.
 */
package com.alritix.reader.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alritix.reader.R;
import com.alritix.reader.base.BaseActivity;
import com.alritix.reader.model.BaseModel;
import com.alritix.reader.model.LoginEntity;
import com.alritix.reader.model.RefreshLogin;
import com.alritix.reader.network.ApiServiceUtil;
import com.alritix.reader.network.Subscriber;
import com.alritix.reader.util.APKVersionCodeUtils;
import com.alritix.reader.util.ChannelUtils;
import com.alritix.reader.util.DeviceUtils;
import com.alritix.reader.util.SignatureUtils;
import com.alritix.reader.util.StatusBarUtil;
import com.alritix.reader.util.TToast;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    RelativeLayout layout_login_container;
    TextView tv_sms, tv_login;
    EditText et_sms;
    RelativeLayout rl_qr;
    private String sms_code;
    private CheckBox cb_login;
    EditText et_phone;
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;
    /**
     * Null until the first successful code request. onDestroy cancels it so that no tick writes to
     * tv_sms after the screen is gone.
     */
    private MyCountDownTimer myCountDownTimer;

    /**
     * Message 0 stores its payload in sms_code and schedules a one-shot Timer whose task only
     * cancels that timer after one second. Message 1 parses its payload as JSON, discards the
     * result and prints any parse error. Other codes are ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 0:
                    sms_code = (String) message.obj;
                    Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            timer.cancel();
                        }
                    }, 1000);
                    break;
                case 1:
                    String json = String.valueOf(message.obj);
                    try {
                        new JSONObject(json);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        layout_login_container = findViewById(R.id.layout_login_container);
        setStatusBar();

        // Same preference file that JBJBActivity reads userId from. The login methods write to it
        // through this editor.
        sp = getSharedPreferences("login", MODE_PRIVATE);
        editor = sp.edit();

        et_phone = findViewById(R.id.et_phone);
        tv_sms = findViewById(R.id.tv_sms);
        tv_login = findViewById(R.id.tv_login);
        et_sms = findViewById(R.id.et_sms);
        rl_qr = findViewById(R.id.rl_qr);

        tv_sms.setOnClickListener(this);
        tv_login.setOnClickListener(this);
        rl_qr.setOnClickListener(this);

        cb_login = findViewById(R.id.cb_login);

        // Both agreement links open EventActivity, passing the page title and URL from string
        // resources as the "title" and "url" extras.
        findViewById(R.id.tv_fw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent Myintent = new Intent();
                Myintent.setClass(LoginActivity.this, EventActivity.class);
                Myintent.putExtra("title", getString(R.string.App_Service_Agreement_text));
                Myintent.putExtra("url", getString(R.string.App_Service_Agreement_text_url));
                startActivity(Myintent);
            }
        });

        findViewById(R.id.tv_ys).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent Myintent = new Intent();
                Myintent.setClass(LoginActivity.this, EventActivity.class);
                Myintent.putExtra("title", getString(R.string.App_Privacy_clause_text));
                Myintent.putExtra("url", getString(R.string.App_Privacy_clause_text_url));
                startActivity(Myintent);
            }
        });

        // addDevice runs on every creation of this screen, with the push registration id, Android
        // id and IMEI, and an empty oaid.
        String pushMark = DeviceUtils.getRegistrationId(this);
        String deviceId = DeviceUtils.getAndroidId(this);
        String imei = DeviceUtils.getIMEI(this);
        addDevice(deviceId, pushMark, imei, "");

        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginActivity.this.finish();
            }
        });
    }

    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageView(this, 0, layout_login_container);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (myCountDownTimer != null) {
            myCountDownTimer.cancel();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sms:
                if ("".equals(et_phone.getText().toString().trim())) {
                    Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only the initial label or the label set by onFinish lets a request through.
                // While the countdown runs, the label reads like "45秒后重发", so taps fall through
                // without sending.
                if ("点击重新发送".equals(tv_sms.getText().toString().trim())
                        || "发送验证码".equals(tv_sms.getText().toString().trim())) {
                    sendSmsCode();
                }
                break;
            case R.id.rl_qr:
                // The checks run in a fixed order and stop at the first failure: agreement box,
                // then phone, then code. Each failure shows its own toast.
                if (!cb_login.isChecked()) {
                    Toast.makeText(this, "请阅读服务协议和隐私条款", Toast.LENGTH_SHORT).show();
                    return;
                }
                if ("".equals(et_phone.getText().toString().trim())) {
                    Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if ("".equals(et_sms.getText().toString().trim())) {
                    Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The Android id identifies the device, and the channel from ChannelUtils is sent
                // as advertId.
                String deviceId = DeviceUtils.getAndroidId(this);
                String advertId = ChannelUtils.getChannel(this);
                login(et_phone.getText().toString().trim(), et_sms.getText().toString().trim(), deviceId, advertId);
                break;
        }
    }

    /**
     * The request is signed with "0" instead of a user id because no user exists yet. Only code
     * "10000" starts the countdown, and "10001" shows the server's message. Other codes and
     * onError leave the label unchanged, so the user can tap again.
     */
    private void sendSmsCode() {
        HashMap<Object, Object> map = new HashMap<>();
        map.put("callTime", SignatureUtils.timeStamp());
        map.put("sign", SignatureUtils.signature("0"));
        map.put("mobile", et_phone.getText().toString().trim());
        ApiServiceUtil.getVerificationCode(LoginActivity.this, map).subscribe(new Subscriber<BaseModel>() {
            @Override
            public void onCompleted(BaseModel baseModel) {
                if ("10000".equals(baseModel.getCode())) {
                    // A 60000 ms total with a 1000 ms interval gives about one onTick per second,
                    // from roughly 59 down to 0 seconds shown. onFinish then restores the resend
                    // label.
                    myCountDownTimer = new MyCountDownTimer(60000, 1000);
                    myCountDownTimer.start();

                    Message msg = Message.obtain();
                    msg.what = 0;
                    // The message carries the current sms_code field back into the handler, which
                    // assigns it to sms_code again.
                    msg.obj = sms_code;
                    mHandler.sendMessage(msg);
                } else if ("10001".equals(baseModel.getCode())) {
                    TToast.show(LoginActivity.this, baseModel.getMessage());
                }
            }

            @Override
            public void onError(String error, String errorMsg) {

            }
        });
    }

    /**
     * The sign uses "0" like sendSmsCode. versionNo and moblieSdk are sent as strings built from
     * the app version code and Build.VERSION.SDK_INT.
     */
    private void login(String mobile, String code, String deviceId, String advertId) {
        HashMap<Object, Object> map = new HashMap<>();
        map.put("callTime", SignatureUtils.timeStamp());
        map.put("sign", SignatureUtils.signature("0"));
        map.put("versionNo", APKVersionCodeUtils.getVersionCode(this) + "");
        map.put("moblieSdk", Build.VERSION.SDK_INT + "");
        map.put("mobile", mobile);
        map.put("code", code);
        map.put("deviceId", deviceId);
        map.put("advertId", advertId);
        ApiServiceUtil.mobileLogin(LoginActivity.this, map).subscribe(new Subscriber<LoginEntity>() {
            @Override
            public void onCompleted(LoginEntity loginEntity) {
                // commit() writes the ids synchronously before MainActivity starts, so the next
                // screen can read userId at once. finish() only schedules the close, so the code
                // after it still runs and launches MainActivity and posts RefreshLogin.
                if (loginEntity.getCode().equals("10000")) {
                    editor.putString("userId", loginEntity.getData().getUserId());
                    editor.putString("userIdh5", loginEntity.getData().getH5UserId());
                    editor.commit();
                    finish();
                    Intent intent = new Intent();
                    intent.setClass(LoginActivity.this, MainActivity.class);
                    startActivity(intent);
                    EventBus.getDefault().post(new RefreshLogin("刷新任务"));
                } else if ("10001".equals(loginEntity.getCode())) {
                    TToast.show(LoginActivity.this, loginEntity.getMessage());
                }
            }

            @Override
            public void onError(String error, String errorMsg) {

            }
        });
    }

    /**
     * Same request shape and success handling as login, but it sends the WeChat identity fields
     * (weChatUId, name, avatar, openid) instead of a phone number and code.
     */
    private void weChatLogin(String weChatUId, String name, String avatar, String deviceId, String openid, String advertId) {
        HashMap<Object, Object> map = new HashMap<>();
        map.put("callTime", SignatureUtils.timeStamp());
        map.put("sign", SignatureUtils.signature("0"));
        map.put("versionNo", APKVersionCodeUtils.getVersionCode(this) + "");
        map.put("moblieSdk", Build.VERSION.SDK_INT + "");
        map.put("weChatUId", weChatUId);
        map.put("name", name);
        map.put("avatar", avatar);
        map.put("deviceId", deviceId);
        map.put("openid", openid);
        map.put("advertId", advertId);
        ApiServiceUtil.weChatLogin(LoginActivity.this, map).subscribe(new Subscriber<LoginEntity>() {
            @Override
            public void onCompleted(LoginEntity loginEntity) {
                if (loginEntity.getCode().equals("10000")) {
                    editor.putString("userId", loginEntity.getData().getUserId());
                    editor.putString("userIdh5", loginEntity.getData().getH5UserId());
                    editor.commit();
                    finish();
                    Intent intent = new Intent();
                    intent.setClass(LoginActivity.this, MainActivity.class);
                    startActivity(intent);
                    EventBus.getDefault().post(new RefreshLogin("刷新任务"));
                } else if ("10001".equals(loginEntity.getCode())) {
                    TToast.show(LoginActivity.this, loginEntity.getMessage());
                }
            }

            @Override
            public void onError(String error, String errorMsg) {

            }
        });
    }

    /**
     * Same as weChatLogin, but it sends qqUid instead of weChatUId to the qqLogin endpoint.
     */
    private void qqLogin(String qqUid, String name, String avatar, String deviceId, String openid, String advertId) {
        HashMap<Object, Object> map = new HashMap<>();
        map.put("callTime", SignatureUtils.timeStamp());
        map.put("sign", SignatureUtils.signature("0"));
        map.put("versionNo", APKVersionCodeUtils.getVersionCode(this) + "");
        map.put("moblieSdk", Build.VERSION.SDK_INT + "");
        map.put("qqUid", qqUid);
        map.put("name", name);
        map.put("avatar", avatar);
        map.put("deviceId", deviceId);
        map.put("openid", openid);
        map.put("advertId", advertId);
        ApiServiceUtil.qqLogin(LoginActivity.this, map).subscribe(new Subscriber<LoginEntity>() {
            @Override
            public void onCompleted(LoginEntity loginEntity) {
                if (loginEntity.getCode().equals("10000")) {
                    editor.putString("userId", loginEntity.getData().getUserId());
                    editor.putString("userIdh5", loginEntity.getData().getH5UserId());
                    editor.commit();
                    finish();
                    Intent intent = new Intent();
                    intent.setClass(LoginActivity.this, MainActivity.class);
                    startActivity(intent);
                    EventBus.getDefault().post(new RefreshLogin("刷新任务"));
                } else if ("10001".equals(loginEntity.getCode())) {
                    TToast.show(LoginActivity.this, loginEntity.getMessage());
                }
            }

            @Override
            public void onError(String error, String errorMsg) {

            }
        });
    }

    /**
     * Registers the device with the server. Both the success branch and onError are empty, so the
     * result never changes the screen.
     */
    private void addDevice(String deviceId, String pushMark, String imei, String oaid) {
        HashMap<Object, Object> map = new HashMap<>();
        map.put("callTime", SignatureUtils.timeStamp());
        map.put("sign", SignatureUtils.signature("0"));
        map.put("deviceId", deviceId);
        map.put("pushMark", pushMark);
        map.put("imei", imei);
        map.put("oaid", oaid);
        ApiServiceUtil.addDevice(LoginActivity.this, map).subscribe(new Subscriber<BaseModel>() {
            @Override
            public void onCompleted(BaseModel baseModel) {
                if ("10000".equals(baseModel.getCode())) {

                }
            }

            @Override
            public void onError(String error, String errorMsg) {

            }
        });
    }


    /**
     * A non-static inner class so that it can update tv_sms on the enclosing activity. onTick and
     * onFinish run on the thread that created it, here the main thread.
     */
    class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {

            // Restoring this exact text matters because onClick compares against it to allow the
            // next code request.
            tv_sms.setText("点击重新发送");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            Log.i("MainActivity", millisUntilFinished + "");
            // Integer division truncates, so 45300 ms remaining shows as "45秒后重发".
            tv_sms.setText(millisUntilFinished / 1000 + "秒后重发");
        }
    }
}
