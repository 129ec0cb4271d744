/*
 * Reports payment-related activity found in recorded events, as a JSON array string. Each record
 * is either a launched intent, reported when its component is on the remote black API list, or a
 * URL, reported when the keyword matcher finds none of the configured keywords in it. The keyword
 * matcher is a shared singleton loaded from remote config whenever a monitor is built, and records
 * come from the monitor base class.
 */
package monitor.pay;

import app.config.RemoteConfig;

import app.monitor.MonitorBase;

import app.util.LogUtil;

import android.content.ComponentName;
import android.content.Intent;
import android.text.TextUtils;

import java.util.LinkedList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PayMonitor extends MonitorBase {
    public PayMonitor() {
        super("pay");
        // Keywords come from the remote white URL list; setting them rebuilds the shared matcher,
        // which every instance uses.
        UrlBlacklist.getInstance().setKeywords(RemoteConfig.getInstance().getWhiteUrlList());
    }

    @Override
    public String buildReport() {
        JSONArray dump = null;

        try {
            dump = collectPayEvents();
            // collectPayEvents never returns null, so null here only means an exception; no
            // matching records give the string of an empty array.
            return dump != null ? dump.toString() : null;
        } catch (Exception e) {
            LogUtil.info(TAG, "process payOperation error：" + e);
            return null;
        }

    }

    public final boolean isBlockedUrl(String url) {
        return UrlBlacklist.getInstance().containsKeyword(url);
    }

    /**
     * Returns true only for an intent whose component, in short flattened form, is on the remote
     * black API list; the WeChat pay entry activity also needs a non-empty app id extra.
     */
    public final boolean isPayIntent(Intent intent) {
        if (intent == null) {
            return false;
        }

        ComponentName componentName = intent.getComponent();
        if (componentName == null) {
            return false;
        }

        String componentNameStr = componentName.flattenToShortString();

        LogUtil.debug(TAG, "componentName： " + componentName.flattenToShortString());

        if (RemoteConfig.getInstance().getBlackApiList().contains(componentNameStr)) {
            LogUtil.debug(TAG, "detect pay api black item： " + componentNameStr);
        } else {
            return false;
        }

        LogUtil.debug(TAG, "检测到支付信息： " + componentNameStr);

        if ("com.tencent.mm/.plugin.base.stub.WXPayEntryActivity".equals(componentNameStr)) {
            String appid = null;
            try {
                // A failure reading the extra leaves appid null, so the intent is not counted.
                appid = intent.getStringExtra("wxapi_payreq_appid");
            } catch (Exception e) {
            }
            return !TextUtils.isEmpty(appid);
        }

        return true;
    }

    public final JSONArray collectPayEvents() {
        JSONArray dump = new JSONArray();

        // Records are cast to a LinkedList of maps; each record is handled in its own try, so one
        // bad record is logged and skipped.
        for (Map record : (LinkedList<Map>) records) {
            try {
                if (record.isEmpty()) {
                    continue;
                }

                JSONObject payItem = null;
                // A pay_sdk entry marks an intent record; any other record is treated as a URL
                // record.
                if (record.get("pay_sdk") != null) {
                    //支付sdk
                    Intent paySdkIntent = null;
                    if (record.get("intent") != null) {
                        paySdkIntent = (Intent)record.get("intent");
                    }
                    // isPayIntent returns false for a null intent or component, so both are
                    // non-null inside this branch.
                    if (isPayIntent(paySdkIntent)) {
                        LogUtil.debug(TAG, "pay sdk :" + paySdkIntent.toString());
                        payItem = new JSONObject();
                        payItem.put("stack", record.get("stack"));
                        payItem.put("hit_black_api", paySdkIntent.getComponent().flattenToShortString());

                    }
                } else {
                    //URL
                    String url = (String) record.get("url");
                    // A URL is reported when it contains none of the configured keywords; a null
                    // url throws in the matcher and the record is skipped.
                    if (!isBlockedUrl(url)) {
                        payItem = new JSONObject();
                        payItem.put("risk_url", url);
                    }
                }
                if (payItem != null) {
                    JSONObject object = new JSONObject();
                    object.put("monitor_type", "pay");
                    object.put("action_key", "");
                    object.put("event_timestamp", record.get("event_timestamp"));
                    object.put("monitor_data", payItem);
                    dump.put(object);
                }
            } catch (Exception e) {
                LogUtil.error(TAG, "get pay data error：" + e);
            }
        }
        return dump;
    }

    private static final String TAG = "UrlsOperation";
}
