/*
 * Holds the app key, the identifiers and the application context for the SDK, and runs its
 * one-time startup. init checks its arguments, accepts only the first call and only in the main
 * process, and stores the context and IDs. It then starts a background thread that checks flow
 * control and the saved "init_status" and "init_fail_count" values before it bootstraps, loads
 * remote config and starts monitoring. The caller learns the outcome only through
 * InitCallback.onResult, which may run on that thread. Other classes read the stored values
 * through the getters, so init must have stored them first; setIdentifiers fills openId and
 * unionId on its own.
 */
package app.init;

import app.config.RemoteConfig;

import monitor.flowcontrol.FlowControl;

import app.monitor.MonitorChecker;
import app.util.AppInfoUtil;
import app.util.LogUtil;
import app.util.PrefsCache;

import app.bootstrap.SdkBootstrap;

import android.content.Context;
import android.text.TextUtils;

public class BangcleCore {

    /**
     * Created lazily by getInstance with double-checked locking.
     */
    public static BangcleCore instance;
    public Context context;
    public String oaid;
    public String hwOaid;
    public  String openId;
    public String unionId;

    public  String appKey;
    /**
     * Counts init calls that pass the argument check; only the call that raises it to 1 goes on,
     * and nothing resets it, so every later call in this process gets -4.
     */
    public volatile static int initCount = 0;

    public static BangcleCore getInstance() {
        if (instance == null) {
            synchronized (BangcleCore.class) {
                if (instance == null) {
                    instance = new BangcleCore();
                }
            }
        }
        return instance;
    }

    public String getUnionId() {
        return unionId;
    }

    public Context getContext() {
        return context;
    }

    public void init(Context context, String oaid,String huawaiOaid, String appKey, int retryCount, InitCallback cb) {
        // Bad arguments fail with -2 before the count is taken, so a rejected call does not use up
        // the single allowed init; the huawaiOaid value may be empty.
        if (context == null || TextUtils.isEmpty(oaid)||TextUtils.isEmpty(appKey)) {
            if (cb != null) {
                cb.onResult(-2);
            }
            return;
        }

        initCount += 1;
        if (initCount != 1) {
            LogUtil.info("BangcleCore", "initMultipleTimes #" + initCount);
            if (cb != null) {
                cb.onResult(-4);
            }
            return;
        }

        // A secondary process reports 0 but stores nothing, so its getters keep returning null,
        // and because the count is already taken it cannot init again.
        if (!AppInfoUtil.isMainProcess(context.getApplicationContext())) {
            LogUtil.debug("BangcleCore", "not main process,ignore");
            if (cb != null) {
                cb.onResult(0);
            }
            return;
        }
        // The application context is stored instead of the caller's, so a shorter-lived context
        // passed in is not kept.
        this.context = context.getApplicationContext();
        this.hwOaid = huawaiOaid;
        this.oaid = oaid;
        this.appKey = appKey;

        Thread initThread = new Thread() {
            @Override
            public void run() {
                try {

                    // A leftover "process" here means an earlier run set it but never reached the
                    // success or fail write.
                    String preInitDone = PrefsCache.getString("init_status","");
                    int preInitFailCount = PrefsCache.getInt("init_fail_count", 0);
                    // Counts this attempt ahead of time; it is saved only on the paths below that
                    // find an unfinished earlier run.
                    preInitFailCount +=1;
                    // With flow control on, nothing starts and the callback gets 1, but the
                    // unfinished-run counter still grows and init_status stays as it was.
                    if(FlowControl.getInstance().isFlowControlEnabled()){
                        LogUtil.info("BangcleCore", "flowcontrol enable,don't start monitor ");
                        if(TextUtils.equals("process", preInitDone)){
                            PrefsCache.putInt("init_fail_count", preInitFailCount);
                            LogUtil.info("BangcleCore", "FlowControl save preInitFailCount =" + preInitFailCount);
                        }
                        if(cb != null){
                            cb.onResult(1);
                        }
                        return;
                    }
                    //上次初始化未完成
                    if (TextUtils.equals("process", preInitDone) ) {
                        // A retryCount of -1 turns the skipping off. With retryCount 3, saved
                        // counts 1 and 2 return -3, the third run reaches 3, resets the counter to
                        // 0 and goes on. Skipping leaves "process" in place for the next launch.
                        if(retryCount != -1){
                            PrefsCache.putInt("init_fail_count", preInitFailCount);
                            LogUtil.info("BangcleCore", "CurrentInitFailCount =" + preInitFailCount + " >>>reInitCount =" + retryCount);
                            if (preInitFailCount < retryCount) {
                                if (cb != null) {
                                    cb.onResult(-3);
                                }
                                return;
                            }
                            PrefsCache.putInt("init_fail_count", 0);
                        }
                    }
                    // Set before the real work, so a run that stops partway leaves "process" for
                    // the next launch to find.
                    PrefsCache.putString("init_status", "process");
                    // Bootstrap, config load and monitor start run in this order on this thread,
                    // and any Throwable from them goes to the catch.
                    SdkBootstrap.init(BangcleCore.this.getContext());
                    /*检查配置*/
                    RemoteConfig config = RemoteConfig.getInstance();
                    config.loadConfig();
                    new MonitorChecker().startChecking();
                    PrefsCache.putString("init_status", "success");
                    PrefsCache.putInt("init_fail_count", 0);
                    if (cb != null) {
                        cb.onResult(0);
                    }
                } catch (Throwable e) {
                    // Catching Throwable turns Errors into -1 as well. A "fail" status is not
                    // treated as unfinished on the next launch, and init_fail_count is left
                    // unchanged.
                    LogUtil.info("BangcleCore", "sdk run error：" + e);
                    PrefsCache.putString("init_status", "fail");
                    if (cb != null) {
                        cb.onResult(-1);
                    }
                }
            }
        };
        // init returns at once; setup counts as done only when the callback reports it.
        initThread.start();
    }

    /**
     * Separate from init. RequestBuilder copies these values into its shared device info only
     * while the keys are missing.
     */
    public void setIdentifiers( String openId,String unionId){
        this.openId = openId;
        this.unionId = unionId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String  getHwOaid() {
        return hwOaid;
    }

    public String getOaid() {
        return oaid;
    }

    public String getOpenId() {
        return openId;
    }

    /**
     * Codes sent by init: 0 for done or for a non-main process, 1 for flow control on, -1 for an
     * exception, -2 for bad arguments, -3 for a retry skip, -4 for a repeated call.
     */
    public interface InitCallback {
        void onResult(int errCode);
    }

    static {
        // Runs when the class is first initialized, so getInstance fails with an error if the
        // native library cannot be loaded.
        System.loadLibrary("bg_hihonor_core");
    }
}
