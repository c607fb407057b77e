/*
 * Runs the launch sequence. On first launch it shows a service-agreement dialog and then asks for
 * storage and phone-state permissions; once permissions are settled, it loads a splash ad whose
 * enter callback opens MainActivity and finishes this screen. The "isfirst" preference decides
 * whether the agreement dialog appears, and the isFirst field decides whether a permission request
 * goes straight to the system or through an explanation dialog first. Permission results feed back
 * into requestPermissions while denied permissions can still be asked for again. A separate path
 * shows an update dialog from server data, downloads the package through DownloadManager and
 * starts the installer when the completion broadcast for that download arrives.
 */
package com.alritix.reader.activity;

import android.Manifest;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.alritix.reader.AD.TTAdShowHolder;
import com.alritix.reader.AD.TTSplashAdCallback;
import com.alritix.reader.R;
import com.alritix.reader.base.BaseActivity;
import com.alritix.reader.model.UpdateInfoEntity;
import com.alritix.reader.network.ApiServiceUtil;
import com.alritix.reader.network.Subscriber;
import com.alritix.reader.novelpackage.widget.page.SystemBarUtils;
import com.alritix.reader.util.SignatureUtils;
import com.alritix.reader.util.TToast;
import com.alritix.reader.view.CustomDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WelcomeActivity extends BaseActivity {
    /**
     * Request code passed to the system permission request and matched in
     * onRequestPermissionsResult; results under any other code are ignored.
     */
    private static final int PERMISSIONS_REQUEST_CODE = 1;

    protected String[] mPermissionList;//存储申请的权限
    /**
     * Editor and preferences for the "isfirst" file; the "isfirst" key stays true until the user
     * accepts the agreement.
     */
    protected SharedPreferences.Editor editor2;
    protected SharedPreferences sp2;
    protected TTAdShowHolder mAdShowHolder;

    protected CustomDialog cdRepeatedRequestPermissionsDialog;



    /**
     * True until the first direct system permission request. After that, requestPermissions shows
     * the explanation dialog instead of asking the system at once.
     */
    protected boolean isFirst = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        initSystemStatus();
        SystemBarUtils.transparentStatusBar(this);

        // Every request path here checks against this pair, and the rest of the flow treats them
        // as the full required set.
        mPermissionList = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};

        sp2 = getSharedPreferences("isfirst", MODE_PRIVATE);
        editor2 = sp2.edit();
        mAdShowHolder = new TTAdShowHolder();
        FrameLayout splash_container = findViewById(R.id.splash_container);
        // The ad holder is bound to the splash container now, so authorizedToExecute can show the
        // splash ad there later.
        mAdShowHolder.InitObject(this, splash_container);


        // A missing key reads as true, so a fresh install shows the agreement. After acceptance,
        // later launches go straight to the splash ad without checking permissions again.
        if (sp2.getBoolean("isfirst", true)) {
            showComLoading();
        } else {
            authorizedToExecute();

        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver exists only once a download has started, so it may be null here;
        // unregistering it on destroy keeps it from outliving the activity.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    protected CustomDialog comLoadlingDialog; //服务协议

    /**
     * Builds the agreement dialog. Its buttons either keep the user here, move on to permissions,
     * or open the service agreement or privacy page in EventActivity.
     */
    public void showComLoading() {

            View view = LayoutInflater.from(this).inflate(R.layout.dialog_rule, null);

            view.findViewById(R.id.tv_bty).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Declining keeps the flag true and leaves the dialog open, so the next launch
                    // shows the agreement again.
                    editor2.putBoolean("isfirst", true);
                    editor2.commit();
                    TToast.show(WelcomeActivity.this, getString(R.string.welcome_disagree_agreement));
                }
            });

            view.findViewById(R.id.tv_ty).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Accepting stores false with commit, which writes synchronously, so a later
                    // launch skips the agreement even if the process ends right after.
                    cancelComLoading();
                    editor2.putBoolean("isfirst", false);
                    editor2.commit();

                    // Below Android 6.0, permissions are granted at install time, so there is
                    // nothing to ask and the splash ad loads directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermissions(mPermissionList);
                    } else {
                        authorizedToExecute();
                    }
                }
            });

            view.findViewById(R.id.tv_fw).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The page title and address come from string resources and travel as the
                    // "title" and "url" extras.
                    Intent intent = new Intent();
                    intent.setClass(WelcomeActivity.this, EventActivity.class);
                    intent.putExtra("title", getString(R.string.App_Service_Agreement_text));
                    intent.putExtra("url", getString(R.string.App_Service_Agreement_text_url));
                    startActivity(intent);
                }
            });

            view.findViewById(R.id.tv_ys).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent();
                    intent.setClass(WelcomeActivity.this, EventActivity.class);
                    intent.putExtra("title", getString(R.string.App_Privacy_clause_text));
                    intent.putExtra("url", getString(R.string.App_Privacy_clause_text_url));
                    startActivity(intent);
                }
            });

        // Outside touches do not close the dialog, but the back key can, since it stays
        // cancelable.
        comLoadlingDialog = new CustomDialog(this, R.style.customDialog2, R.layout.dialog_rule, view);
        comLoadlingDialog.setCanceledOnTouchOutside(false);
        comLoadlingDialog.setCancelable(true);
        comLoadlingDialog.show();

        // Sizes the dialog window to the full display so the layout covers the screen; each dialog
        // below repeats this sizing.
        Display display = this.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = comLoadlingDialog.getWindow().getAttributes();
        lp.width = display.getWidth();
        lp.height = display.getHeight();
        comLoadlingDialog.getWindow().setAttributes(lp);

    }

    /**
     * Does nothing when the dialog was never built or is already closed.
     */
    public void cancelComLoading() {
        if (null != comLoadlingDialog && comLoadlingDialog.isShowing()) {
            comLoadlingDialog.dismiss();
        }
    }

    protected CustomDialog comLoadlingDialog2;

    /**
     * Explanation dialog shown before asking again. The list holds the permissions that were still
     * missing when requestPermissions ran.
     */
    public void showComLoading2(final List<String> requestPermissionList) {

        View view = LayoutInflater.from(this).inflate(R.layout.dialog_authority, null);

        view.findViewById(R.id.tv_ty).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Just the missing permissions go to the system, and the answer comes back
                    // through onRequestPermissionsResult under PERMISSIONS_REQUEST_CODE.
                    requestPermissions(requestPermissionList.toArray(new String[requestPermissionList.size()]), PERMISSIONS_REQUEST_CODE);
                }

            // The dialog closes right after the system request starts, before any result is known.
            cancelComLoading2();
            }
        });

        comLoadlingDialog2 = new CustomDialog(this, R.style.customDialog2, R.layout.dialog_authority, view);
        comLoadlingDialog2.setCanceledOnTouchOutside(false);
        comLoadlingDialog2.setCancelable(true);
        comLoadlingDialog2.show();

        Display display = this.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = comLoadlingDialog2.getWindow().getAttributes();
        lp.width = display.getWidth();
        lp.height = display.getHeight();
        comLoadlingDialog2.getWindow().setAttributes(lp);
    }

    public void cancelComLoading2() {
        if (null != comLoadlingDialog2 && comLoadlingDialog2.isShowing()) {
            comLoadlingDialog2.dismiss();
        }
    }


    /**
     * Builds the missing list from the full set and continues to the splash ad if nothing is
     * missing. Otherwise it shows the explanation dialog, whose button re-runs requestPermissions
     * with the full set.
     */
    public void RepeatedRequestPermissions() {

        List permissionList = new ArrayList<>();
        for (String permission : mPermissionList) {
            boolean granted = getPackageManager().checkPermission(permission, getPackageName()) == PackageManager.PERMISSION_GRANTED;
            if (!granted) {
                permissionList.add(permission);
            }
        }

        if (permissionList.isEmpty()) {
            authorizedToExecute();
        } else {
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_authority, null);

            view.findViewById(R.id.tv_ty).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The dialog is closed before the request, because requestPermissions may open
                    // a dialog of its own.
                    turnoffRequestPermissionsDialog();
                    requestPermissions(mPermissionList);
                }
            });

            cdRepeatedRequestPermissionsDialog = new CustomDialog(this, R.style.customDialog2, R.layout.dialog_authority, view);
            cdRepeatedRequestPermissionsDialog.setCanceledOnTouchOutside(false);
            cdRepeatedRequestPermissionsDialog.setCancelable(true);
            cdRepeatedRequestPermissionsDialog.show();

            Display display = this.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = cdRepeatedRequestPermissionsDialog.getWindow().getAttributes();
            lp.width = display.getWidth();
            lp.height = display.getHeight();
            cdRepeatedRequestPermissionsDialog.getWindow().setAttributes(lp);

        }

    }

    public void turnoffRequestPermissionsDialog() {
        if (null != cdRepeatedRequestPermissionsDialog && cdRepeatedRequestPermissionsDialog.isShowing()) {
            cdRepeatedRequestPermissionsDialog.dismiss();
        }
    }

    /**
     * Central permission step. It checks each permission through PackageManager and continues to
     * the splash ad when all are held; otherwise it asks the system on the first attempt and shows
     * the explanation dialog on later ones.
     */
    public void requestPermissions(String[] permissions) {

        List permissionList = new ArrayList<>();
        for (String permission : permissions) {
            boolean granted = getPackageManager().checkPermission(permission, getPackageName()) == PackageManager.PERMISSION_GRANTED;
            if (!granted) {
                permissionList.add(permission);
            }
        }

        // An empty list means every permission is already held, which also covers a repeat call
        // after the user granted everything.
        if (permissionList.isEmpty()) {
            authorizedToExecute();
        } else {
            if (isFirst) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions((String[]) permissionList.toArray(new String[permissionList.size()]), PERMISSIONS_REQUEST_CODE);
                }

                // Nothing here sets the field back to true, so every later call with missing
                // permissions goes through showComLoading2.
                isFirst = false;
            } else {

                showComLoading2(permissionList);
            }
        }
    }

    /**
     * The switch has a single case, so results for other request codes pass through untouched, and
     * an empty result array is skipped.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSIONS_REQUEST_CODE:
                if (grantResults.length > 0) {
                    //判断是否拒绝  拒绝后要怎么处理 以及取消再次提醒
                    List permissionList = new ArrayList<>();
                    // permissions and grantResults are parallel arrays, so index x pairs each
                    // permission with its own result.
                    for (int x = 0; x < grantResults.length; x++) {
                        if (grantResults[x] != PackageManager.PERMISSION_GRANTED) {
                            permissionList.add(permissions[x]);
                        }
                    }
                    if (permissionList.isEmpty()) {//权限全部允许
                        authorizedToExecute();
                    } else {//有权限没有通过
                        // Example: storage is denied with rationale true and phone state is denied
                        // with "don't ask again" (rationale false). The loop reaches phone state,
                        // proceeds to the splash ad and returns. If both return true, the loop
                        // ends and the request is repeated.
                        boolean showRequestPermission = true;
                        for (Object p : permissionList) {

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                // shouldShowRequestPermissionRationale returns false for a
                                // permission the user has set not to be asked about again, so the
                                // system prompt can no longer appear for it.
                                showRequestPermission = shouldShowRequestPermissionRationale((String) p);
                            } else {
                                showRequestPermission = true;
                            }

                            if (!showRequestPermission) {
                                authorizedToExecute();
                                return;
                            }
                        }
                        // By the time a result arrives, isFirst has been cleared, so this call
                        // shows the explanation dialog for the still-missing permissions rather
                        // than prompting directly.
                        requestPermissions(mPermissionList);
                    }
                }
                break;
        }
    }

    protected CustomDialog comLoadlingDialog11;
    /**
     * Fills the update dialog from the server entity. The force flag read by the close button
     * decides whether the user may continue without updating.
     */
    public void showComLoading11(UpdateInfoEntity data) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_updata, null);

        TextView tv_version = view.findViewById(R.id.tv_version);
        TextView tv_content = view.findViewById(R.id.tv_content);
        tv_content.setText(data.getData().getUpdateContent());
        tv_version.setText(data.getData().getVersionName());

        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With flag "0" the update is optional, and closing resumes the normal flow at the
                // agreement or permission step. With "1", closing finishes this screen. Any other
                // value leaves the dialog open.
                if ("0".equals(data.getData().getForceUpdateFlg())) {
                    cancelComLoading11();
                    if (sp2.getBoolean("isfirst", true)) {
                        showComLoading();
                    } else {
                        requestPermissions(mPermissionList);
                    }
                } else if ("1".equals(data.getData().getForceUpdateFlg())) {
                    cancelComLoading11();
                    WelcomeActivity.this.finish();
                }
            }
        });

        view.findViewById(R.id.tv_ty).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TToast.show(WelcomeActivity.this, "正在下载...");
                // The returned download id ties the later completion broadcast back to this
                // request.
                listenForDownload(downLoadApk(WelcomeActivity.this, "阅灵小说", data.getData().getUpdateAddress()));
            }
        });
        comLoadlingDialog11 = new CustomDialog(this, R.style.customDialog2, R.layout.dialog_rule, view);
        comLoadlingDialog11.setCanceledOnTouchOutside(false);
        comLoadlingDialog11.setCancelable(true);
        comLoadlingDialog11.show();
        Display display = this.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = comLoadlingDialog11.getWindow().getAttributes();
        lp.width = display.getWidth();
        lp.height = display.getHeight();
        comLoadlingDialog11.getWindow().setAttributes(lp);
    }

    public void cancelComLoading11() {
        if (null != comLoadlingDialog11 && comLoadlingDialog11.isShowing()) {
            comLoadlingDialog11.dismiss();
        }
    }

    /**
     * Queues the package download with a title, description and package MIME type, and returns the
     * DownloadManager id used to match the completion broadcast.
     */
    public long downLoadApk(Context context, String title, String url) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // Restricted to Wi-Fi, so on mobile data the download waits in the queue until Wi-Fi is
        // available.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
        // The fixed file name means every download targets the same path in the app's external
        // files Downloads directory.
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, "zhttjsb.apk");
        // The system notification stays visible while downloading and remains after completion.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setTitle(title);
        request.setDescription("下载完成后请点击打开");
        request.setVisibleInDownloadsUi(true);
        request.allowScanningByMediaScanner();
        request.setMimeType("application/vnd.android.package-archive");
        DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        return downloadManager.enqueue(request);
    }

    private BroadcastReceiver receiver;

    /**
     * Registers a receiver for download-complete broadcasts that acts only on the id it was given.
     */
    private void listenForDownload(final long downloadId) {

        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);

        // Only the latest download's receiver stays registered, until the screen is destroyed.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                // Broadcasts for other download ids, or ones lacking the extra (read as -1), are
                // skipped.
                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) == downloadId) {
                    DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(downloadId);
                    Cursor cursor = downloadManager.query(query);
                    // An empty cursor means the download entry no longer exists; the cursor is
                    // closed in either case.
                    if (cursor.moveToFirst()) {
                        String fileUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                        // COLUMN_LOCAL_URI can be null when no local file was written, in which
                        // case the installer is not started.
                        if (fileUri != null) {
                            openAPK(fileUri);
                        }
                    }
                    cursor.close();
                }
            }
        };
        registerReceiver(receiver, filter);
    }

    /**
     * 打开APK
     */
    private void openAPK(String fileUri) {
        // Converts the download's file URI back to a path, then opens it with the package-archive
        // MIME type so the installer handles it.
        File file = new File(Uri.parse(fileUri).getPath());
        Uri uri = null;
        String filePath = file.getAbsolutePath();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //判读版本是否在7.0以上
            uri = FileProvider.getUriForFile(this, "com.alritix.novel.download.fileprovider", new File(filePath));
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        startActivity(intent);
    }

    /**
     * Asks the server for update info. The request map carries a timestamp, a signature, the app
     * version, the device SDK level and the channel id.
     */
    private void getAppUpdateInfo(String versionNo,String channelId) {
        HashMap<String, String> gsonGetMap = new HashMap<>();
        gsonGetMap.put("callTime", SignatureUtils.timeStamp());
        gsonGetMap.put("sign", SignatureUtils.signature("0"));
        gsonGetMap.put("versionNo", versionNo);
        gsonGetMap.put("moblieSdk", Build.VERSION.SDK_INT+"");
        gsonGetMap.put("channelId", channelId);
        ApiServiceUtil.getAppUpdateInfo(this, gsonGetMap).subscribe(new Subscriber<UpdateInfoEntity>() {
            @Override
            public void onCompleted(UpdateInfoEntity object) {

                // "10000" is the success code. Status "1" shows the update dialog; any other
                // status resumes the launch flow at the agreement or permission step.
                if ("10000".equals(object.getCode())) {

                    if ("1".equals(object.getData().getStatus())) {
                        showComLoading11(object);
                    } else {
                        if (sp2.getBoolean("isfirst", true)) {
                            showComLoading();
                        } else {
                            requestPermissions(mPermissionList);
                        }
                    }
                }else if ("10001".equals(object.getCode())){

                    // For "10001" the server message is only shown as a toast. Neither this
                    // branch, any other code, nor the empty error handler resumes the launch flow.
                    TToast.show(WelcomeActivity.this,object.getMessage());

                }
            }

            @Override
            public void onError(String code, String message) {

            }

        });
    }

    /**
     * Final launch step: loads the splash ad into the container bound in onCreate. The ad's
     * OnEnter callback opens MainActivity and finishes this screen, so the back key does not
     * return here.
     */
    public void authorizedToExecute() {

        if (mAdShowHolder != null) {
            mAdShowHolder.LoadSplashAd("YOUR_SPLASH_AD_SLOT_ID", this, new TTSplashAdCallback() {
                @Override
                public void OnEnter() {
                    Intent intent = new Intent();
                    intent.setClass(WelcomeActivity.this, MainActivity.class);
                    startActivity(intent);
                    WelcomeActivity.this.finish();
                }
            });
        }
    }
}
