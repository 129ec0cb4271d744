/*
 * Decides whether message sending is throttled, using a remotely supplied policy with a percentage
 * ratio and a silent count. applyFlowControl acts on a fresh policy and can stop sending outright,
 * while isFlowControlEnabled reads the cached policy at each check. Each check first draws a
 * random sample against the ratio and, when that misses, counts consecutive misses in a persisted
 * launch counter until the silent count is reached.
 */
package monitor.flowcontrol;

import app.sender.FlowGate;

import app.util.LogUtil;
import app.util.PrefsCache;

import android.os.Build;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import org.json.JSONObject;

public class FlowControl {

    public static volatile FlowControl instance;

    /**
     * Double-checked locking; the volatile field makes a fully built instance visible to threads
     * that skip the lock.
     */
    public static FlowControl getInstance() {
        if (instance == null) {
            synchronized (FlowControl.class) {
                if (instance == null) {
                    instance = new FlowControl();
                }
            }
        }
        return instance;
    }

    private final static String TAG = "flowcontrol";
    private final static String LAUNCH_COUNT = "launch_count";


    public void applyFlowControl(JSONObject policy) {
        LogUtil.debug(TAG, "dealFlowControl :" + policy);
        if (policy == null) {
            return;
        }
        //stop
        Double ratio = policy.optDouble("ratio", -1);
        // A missing ratio defaults to -1; only an exact 0 stops sending, and nothing in this
        // method resumes it.
        if (ratio == 0) {
            FlowGate.stopSending();
            LogUtil.debug(TAG, "dealFlowControl has stopped message sending");
        }
    }

    public final boolean isSampled(int ratio) {
        SecureRandom random = createSecureRandom();
        // i is 0..99 and the test is <, so ratio 30 passes 30 of the 100 values, ratio 0 none, and
        // ratio 100 or more always passes.
        int i = random.nextInt(100);
        LogUtil.debug(TAG, "[randomStart] random：" + i + " ,ratio： " + ratio);
        return i < ratio;
    }

    /**
     * On API 26 and above tries the platform's strong generator; below that, or when no strong
     * algorithm exists, falls back to a default SecureRandom.
     */
    public final SecureRandom createSecureRandom() {
        SecureRandom random = null;
        try {
            if (Build.VERSION.SDK_INT >= 26) {
                random = SecureRandom.getInstanceStrong();
            }
        } catch (NoSuchAlgorithmException e) {
        }
        if (random == null) {
            random = new SecureRandom();
        }
        return random;
    }

    public boolean isFlowControlEnabled() {
        JSONObject jsonObject = PrefsCache.getJson("flow_control_policy", null);
        LogUtil.debug(TAG, "cached flowControl  policy： " + jsonObject);
        // Returns true only when the cached policy is valid, the launch missed the random sample
        // and the silent count is not yet reached; every other path, an exception included,
        // returns false.
        if (jsonObject == null) {
            return false;
        }
        try {
            int ratio = jsonObject.optInt("ratio", -1);
            if (ratio == -1) {
                // 配置异常
                return false;
            }
            // 先随机
            if (isSampled(ratio)) {
                // A sampled launch restarts the silent streak.
                PrefsCache.putInt(LAUNCH_COUNT, 0);
                return false;
            }
            LogUtil.debug(TAG, "FlowControl randomStart fail");

            // A missing count throws here and ends in the catch, returning false.
            int count = jsonObject.getInt("count");
            int cachedCount = PrefsCache.getInt(LAUNCH_COUNT, 0);

            LogUtil.debug(TAG, "flowControl silent_count： " + count + ", cached launch_count：" + cachedCount);

            // With count 3: stored 0 becomes 1 and returns true, 1 becomes 2 and returns true,
            // then 2 meets 2+1>=3, resets to 0 and returns false, so unsampled launches are held
            // back twice and the third goes through. A count of 1 or less never holds one back.
            if (cachedCount + 1 >= count) {
                PrefsCache.putInt(LAUNCH_COUNT, 0);
                LogUtil.debug(TAG, "flowControl Maximum , start");
                return false;
            }

            //+1
            PrefsCache.putInt(LAUNCH_COUNT, cachedCount + 1);
            LogUtil.debug(TAG, "flowControl continue...");
            return true;
        } catch (Exception e) {
            LogUtil.error(TAG, "isFlowContraolEnable error：" + e);
        }
        return false;
    }

}
