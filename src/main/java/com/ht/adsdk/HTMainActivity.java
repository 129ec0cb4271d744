/*
 * Drives the app launch. It gates on the privacy agreement, loads the ad configuration and
 * initializes the ads SDK. It then either shows the splash ad or, when AdConfigHolder.unzipMode is
 * nonzero, first unpacks game data. Unpacking may ask for the external-storage write permission,
 * with one retry through a rationale dialog after a first denial. Worker threads and callbacks
 * report back by posting message codes to a main-looper Handler created in initViews, which
 * onHandleMessage dispatches. Preference flags keep privacy consent, whether data was unpacked,
 * and a count of permission results.
 */
package com.ht.adsdk;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.ht.adsdk.core.CoreResources;
import com.ht.adsdk.core.config.AdConfigHolder;

import java.util.Objects;

import ads.AdsManager;

import splash.SplashBaseActivity;

import startup.AppInitializer;

import util.AdActionListener;
import util.DataUnzipper;
import util.PreferenceUtil;

import privacy.PrivacyDialog;

/**
 * 应用启动页面
 */
public class HTMainActivity extends SplashBaseActivity implements AdActionListener.AdActionCallback {
    public static final String TAG = "HT_AD_" + HTMainActivity.class.getSimpleName();

    // 运行时权限申请相关常量
    private static final int REQ_PERMISSION_CODE = 100;  // 权限请求码

    // Handler消息类型定义
    static final int MSG_UNZIP_SUCCESS = 11;     // 解压成功
    static final int MSG_UNZIP_FAIL = 13;     // 解压失败
    private static final int MSG_WAIT_FOR_PERMISSION = 20;     // 等待权限返回
    private static final int MSG_START_UNZIP = 21;     // 显示进度并开始解压数据
    private static final int MSG_PERMISSION_SHOW_RATIONALE = 22;     // 显示权限申请弹窗

    /**
     * Created in initViews and null until then, so requestPermissionsIfNeeded and
     * checkPermissionsAndStart must not run before initViews.
     */
    public Handler handler;

    /**
     * Set once in onCreate from stored consent; onPrivacyAgreed does not reset it, so it stays
     * true for the rest of this launch and selects the first branch of checkPermissionsAndStart.
     */
    public boolean showPrivacyDialog; // 是否显示隐私协议弹窗
    /**
     * Read from preferences in initSdk, not from the live grant state; onRequestPermissionsResult
     * does not update it.
     */
    public boolean hasStoragePermission; // 是否已有存储权限
    public ViewGroup progressContainer;

    // 解压完成后重新加载配置的回调，无需处理
    public static void onConfigReloaded() {

    }

    /**
     * Static accessor that UnzipStateHandler uses to post results from the unzip thread.
     */
    public static Handler getHandler(HTMainActivity hTMainActivity) {
        return hTMainActivity.handler;
    }

    /**
     * Runs as the loadConfig callback from loadAds, so the config is loaded before the SDK starts
     * and before the launch branch is chosen.
     */
    private void initSdk() {
        hasStoragePermission = PreferenceUtil.hasStoragePermission(getApplicationContext());
        AdsManager.getInstance().init(getApplicationContext());
        checkPermissionsAndStart();
    }

    /**
     * Runs on the thread started by showSplash; UnzipStateHandler turns each outcome into a
     * message on handler.
     */
    private void unzipData() {
        DataUnzipper.unzip(this, AdConfigHolder.unzipMode, new UnzipStateHandler(this));
    }

    public static void finishActivity(Activity activity, DialogInterface dialogInterface, int i) {
        activity.finish();
    }
    private void requestPermissionsAfterRationale(Activity activity, String[] permissions, DialogInterface dialogInterface, int i) {
        requestPermissionsIfNeeded(activity, permissions);
    }

    private void requestStoragePermission(Activity activity, DialogInterface dialogInterface, int i) {
        requestPermissionsIfNeeded(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }


    @Override
    public void initViews() {
        super.initViews();
        // Bound to the main looper so messages posted from the unzip thread are handled on the UI
        // thread, where views may be touched.
        handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public final boolean handleMessage(@NonNull Message message) {
                return onHandleMessage(message);
            }
        });
        this.progressContainer = findViewById(CoreResources.Id.com_ht_adsdk_splash_progressbar_container);
        findViewById(CoreResources.Id.privacy_sltx).setVisibility(View.VISIBLE);
        TextView sloganText = findViewById(CoreResources.Id.splash_rz);
        String sloganText2 = "健康游戏忠告\n抵制不良游戏，拒绝盗版游戏。注意自我保护，谨防受骗上当\n适度游戏益脑，沉迷游戏伤身。合理安排时间，享受健康生活。\n著作权人:"
                + AdConfigHolder.copyrightOwner + " 登记号:" + AdConfigHolder.registrationNumber;
        sloganText.setText(sloganText2);
    }


    /**
     * 用户同意隐私政策后的回调
     */
    @Override
    public void onPrivacyAgreed() {
        PreferenceUtil.putBoolean(getApplicationContext(), "KEY_PRIVACY", true);
        loadAds();
    }

    @Override
    public void onSplashComplete() {
        goNext();
    }

    /**
     * 在需要时申请权限（Android 6.0+），已发起申请时返回true
     */
    public final boolean requestPermissionsIfNeeded(Activity activity, String[] permissions) {
        // Returns false without asking on Android below 6.0 or when every permission is already
        // held. Callers proceed at once on false and wait for onRequestPermissionsResult on true.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || hasAllPermissions(activity, permissions)) {
            return false;
        }
        handler.sendEmptyMessage(MSG_WAIT_FOR_PERMISSION);
        activity.requestPermissions(permissions, REQ_PERMISSION_CODE);
        return true;
    }

    /**
     * 消息处理回调
     */
    public final boolean onHandleMessage(Message message){
        // Every code returns true, including codes that have no branch here, so no message falls
        // through to other handling.
        int i = message.what;
        if (i == MSG_START_UNZIP) {        // 显示进度并解压数据
            showSplash();
        } else if (i == MSG_PERMISSION_SHOW_RATIONALE) {
            showStorageRationale(HTMainActivity.this);
        } else if (i == MSG_UNZIP_SUCCESS) {
            // The order is: hide the progress, record KEY_UNZIP_DATA, reload the config, then end
            // the splash.
            progressContainer.setVisibility(View.GONE);
            PreferenceUtil.putBoolean(getApplicationContext(), "KEY_UNZIP_DATA", true);
            AdConfigHolder.loadConfig(getApplicationContext(), new Runnable() {
                @Override
                public final void run() {
                    onConfigReloaded();
                }
            });
            this.finishSplash();
        } else if (i == MSG_UNZIP_FAIL) {
            // On failure only a toast appears; the progress stays visible and the splash is not
            // finished.
            Toast.makeText(this, "初始化失败，请重新打开游戏", Toast.LENGTH_SHORT).show();
        }
        return true;
    }

    /**
     * 加载广告组件（初始化广告SDK）
     */
    public final void loadAds() {
        // preInit runs at once, while initSdk waits for the loadConfig callback.
        AdsManager.getInstance().preInit(getApplicationContext(), true);
        AdConfigHolder.loadConfig(getApplicationContext(), new Runnable() {
            @Override
            public final void run() {
                initSdk();
            }
        });
    }

    /**
     * 检查所有权限是否已授权
     * @param activity 当前Activity上下文
     * @param permissions 需要检查的权限列表
     * @return 是否所有权限已授权
     */
    public final boolean hasAllPermissions(Activity activity, String[] permissions) {
        // An empty array yields true, so requestPermissionsIfNeeded would make no request.
        for (String permission : permissions) {
            if (!hasPermission(activity, permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 检查单个权限是否已授权
     * @param context 应用上下文
     * @param permission 权限名称
     * @return 是否已授权
     */
    public final boolean hasPermission(Context context, String permission) {
        // Below Android 6.0 permissions are granted at install time, so this returns true; a null
        // context counts as not granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (context != null) {
                return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
            }
            return false;
        }
        return true;
    }


    /**
     * 检查权限并启动正常流程
     */
    public final void checkPermissionsAndStart() {
        // Consent was given during this launch, so data is unpacked only when unzipMode is nonzero
        // and the write permission is missing. With the permission already held, it goes straight
        // to the splash ad.
        if (showPrivacyDialog) {
            if (AdConfigHolder.unzipMode != 0
                    && !hasAllPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
                handler.sendEmptyMessage(MSG_START_UNZIP);
                return;
            }
        } else if (AdConfigHolder.unzipMode != 0 && !PreferenceUtil.isDataUnzipped(getApplicationContext())) {
            if (!this.hasStoragePermission) {
                if (!this.requestPermissionsIfNeeded(this, new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                })) {
                    handler.sendEmptyMessage(MSG_START_UNZIP);
                    return;
                }
                return;
            }
            handler.sendEmptyMessage(MSG_START_UNZIP);
            return;
        }
        // Reached when no unpacking is needed.
        loadSplashAd(true);
    }

    /**
     * 显示权限申请理由（告知用户为何需要某个权限）
     * @param activity 当前Activity
     * @param permissions 申请的权限
     */
    public void showPermissionRationale(final Activity activity, final String[] permissions) {
        // Shown after a first denial and cannot be cancelled. Refusing finishes the activity,
        // while agreeing requests the permission again.
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        TextView content = new TextView(activity);
        content.setText("很抱歉，您需要同意权限申请才能进入应用哦～");
        content.setTextColor(activity.getResources().getColor(CoreResources.Color.com_ht_adsdk_black));
        content.setPadding(40, 10, 40, 30);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        content.setTextSize(16);
        TextView title = new TextView(activity);
        title.setText("温馨提示");
        title.setPadding(10, 30, 10, 10);
        title.setGravity(Gravity.CENTER_HORIZONTAL);
        title.setTextSize(22);
        title.setTextColor(activity.getResources().getColor(CoreResources.Color.com_ht_adsdk_black));
        builder.setCustomTitle(title).setView(content);
        builder.setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int i) {
                finishActivity(activity, dialogInterface, i);
            }
        });
        builder.setPositiveButton("同意",
                new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialogInterface, int i) {
                        requestPermissionsAfterRationale(activity, permissions, dialogInterface, i);
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(false);
        alertDialog.show();
        // BUTTON1 is the positive button; getButton is called after show() because the buttons
        // only exist once the dialog is shown.
        alertDialog.getButton(AlertDialog.BUTTON1).setTextColor(activity.getResources().getColor(CoreResources.Color.com_ht_adsdk_blue));
    }


    /**
     * 显示存储权限申请理由
     * @param activity 当前Activity
     */
    public void showStorageRationale(final Activity activity) {
        // Opened through MSG_PERMISSION_SHOW_RATIONALE; its single button requests the write
        // permission and the dialog cannot be dismissed otherwise.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        TextView content = new TextView(activity);
        content.setText("需要申请读写外置存储器权限用于保存游戏进度");
        content.setTextColor(activity.getResources().getColor(CoreResources.Color.com_ht_adsdk_black));
        content.setPadding(40, 10, 40, 30);
        // 设置显示字体居中
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        content.setTextSize(16);

        TextView title = new TextView(activity);
        title.setText("温馨提示");
        title.setPadding(10, 30, 10, 10);
        title.setGravity(Gravity.CENTER_HORIZONTAL);
        title.setTextSize(22);
        title.setTextColor(activity.getResources().getColor(CoreResources.Color.com_ht_adsdk_black));
        builder.setCustomTitle(title).setView(content);
        builder.setPositiveButton("好的", new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int i) {
                requestStoragePermission(activity, dialog, i);
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(false);
        alertDialog.show();
        alertDialog.getButton(AlertDialog.BUTTON1).setTextColor(activity.getResources().getColor(CoreResources.Color.com_ht_adsdk_blue));
    }

    /**
     * Must run on the UI thread because it touches progressContainer; the unpack itself goes to a
     * new thread.
     */
    public final void showSplash() {
        progressContainer.setVisibility(View.VISIBLE);
        new Thread(new Runnable() {
            @Override
            public final void run() {
                unzipData();
            }
        }).start();
    }

    /**
     * Activity创建时的回调（初始化核心组件）
     * @param savedInstanceState 保存的实例状态
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean rootTask = isTaskRoot();

        if (!rootTask) {
            finish();  // 不是任务栈根节点则立即finish
            return;
        }
        setContentView(CoreResources.Layout.com_ht_adsdk_activity_splash);
        // initViews must come before loadAds because it creates the handler used later in the
        // flow.
        initViews();
        AppInitializer.getInstance().init();
        showPrivacyDialog = !PreferenceUtil.isPrivacyAgreed(getApplicationContext());
        // AdConfigHolder receives the consent state before either the privacy dialog or loadAds
        // runs.
        AdConfigHolder.setPrivacyAgreed(getApplicationContext(), !showPrivacyDialog);
        if (showPrivacyDialog) {  // 未授权则显示隐私弹窗
            PrivacyDialog.show(this, this, false);
        } else {        // 已授权则直接加载广告
            loadAds();
        }
    }



    /** 权限请求结果回调 */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // 权限请求次数+1
        long reqPermitTimes = PreferenceUtil.getLong(getApplicationContext(), "KEY_REQ_PERMIT_TIMES", 0L) + 1;
        // The counter persists across launches and counts every result callback, whatever the
        // request code; a value of 1 means this is the first result ever received.
        PreferenceUtil.putLong(getApplicationContext(), "KEY_REQ_PERMIT_TIMES", reqPermitTimes);
        // Results with any other request code are only counted.
        if (requestCode == REQ_PERMISSION_CODE) {
            if (AdConfigHolder.unzipMode == 0) {
                goNext();
            } else {
                // Only unzipMode 1 and 4 get a retry through the rationale dialog. In any other
                // nonzero mode the unpack starts even when the permission was denied.
                if (AdConfigHolder.unzipMode == 1 || AdConfigHolder.unzipMode == 4) {
                    // Example: on first launch the write permission is denied and the counter is
                    // now 1, so the rationale is shown and the unpack waits. After a second denial
                    // the counter is 2, so the loop falls through and the unpack starts anyway.
                    for (int i = 0; i < permissions.length; i++) {
                        // 存储权限被拒绝且是第一次
                        if (Objects.equals(permissions[i], Manifest.permission.WRITE_EXTERNAL_STORAGE) && grantResults[i] != PackageManager.PERMISSION_GRANTED && !hasStoragePermission && reqPermitTimes <= 1) {
                            String[] permission = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                            // 显示权限申请理由，是第二次权限申请的前置
                            showPermissionRationale(this, permission);
                            return;
                        }
                    }
                }
                handler.sendEmptyMessage(MSG_START_UNZIP);
            }
        }
    }

}
