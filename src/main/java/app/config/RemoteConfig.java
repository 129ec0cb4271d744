/*
 * Holds remotely delivered policy sections (hotfix, pay, monitor, flow control) and the digest of
 * each, filling them either from a fresh network response or from the copies cached in PrefsCache.
 * A callback registered in the constructor feeds each non-empty network value through applyConfig
 * into loadConfigJson, while loadConfig replays the cached sections. loadConfigJson runs the four
 * init methods in turn, and each catches its own errors, so one bad section does not stop the
 * others from being applied. On the network path every section found is written back to the cache
 * before use, which is what later lets loadConfig restore it.
 */
package app.config;

import app.report.ValueHolder;

import monitor.flowcontrol.FlowControl;

import monitor.callback.Callback;

import app.util.PrefsCache;
import app.util.JsonUtil;
import app.util.LogUtil;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import monitor.callback.CallbackRegistry;

public class RemoteConfig {
    /**
     * Set lazily by getInstance; the constructor is public, so other instances can exist and each
     * one registers its own callback.
     */
    public static volatile RemoteConfig instance = null;
    public List hotfixFunctionNames = new ArrayList();
    // 支付链接白名单
    public List whiteUrlList = new ArrayList();
    public String hotfixDigest;
    public String payDigest;
    public String monitorDigest;
    // 流控摘要
    public String flowDigest;
    // API接口黑名单
    public List blackApiList = new ArrayList();
    /**
     * Double-checked locking on the class; the volatile field makes the constructed object visible
     * to threads that skip the lock.
     */
    public static RemoteConfig getInstance() {
        if (instance == null) {
            synchronized (RemoteConfig.class) {
                if (instance == null) {
                    instance = new RemoteConfig();
                }
            }
        }
        return instance;
    }

    public RemoteConfig() {
        // Every construction registers a new callback; a null or empty value is ignored, otherwise
        // the value is applied as a network response.
        CallbackRegistry.registerCallback(new Callback() {
			@Override
			public void onSuccess(ValueHolder valueHolder) {
				String disConf = valueHolder.getValue();
				if (TextUtils.isEmpty(disConf))
			        return;
				RemoteConfig.applyConfig(RemoteConfig.this, disConf, true);
			}
			@Override
			public void onFailure(ValueHolder vh) {
			}
       }, null);
    }

    public static void applyConfig(RemoteConfig config, String configResponseStr, boolean isNet) {
        config.loadConfigJson(configResponseStr, isNet);
    }

    public List getBlackApiList() {
        return blackApiList;
    }

    public String getPayDigest() {
        return payDigest;
    }

    /**
     * Flattens a JSON array of comma-separated strings into one list, e.g. ["a,b", "", "c"] gives
     * [a, b, c]; empty entries are skipped, and on an exception the entries gathered so far are
     * returned.
     */
    public final List parseStringList(JSONObject payPolicy, String key) {
        List result = new ArrayList();
        try {
            JSONArray whiteList = JsonUtil.getJsonArray(payPolicy, key);
            if (whiteList != null) {
                for (int i = 0; i < whiteList.length(); i++) {
                    String entry = whiteList.optString(i);
                    if (!TextUtils.isEmpty(entry)) {
                        String[] parts = entry.split(",");
                        for (String part : parts) {
                            result.add(part);
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.error("DownloadConfig", "parse config list error："
                    + e);
        }
        return result;
    }

    public final void initPayPolicy(boolean isNet, JSONObject body) {
        try {
            JSONObject payPolicys = null;
            // Network mode reads the section from the response body and caches it, while cache
            // mode reads the stored copy; either way a missing section returns early and keeps the
            // current values. The other three init methods follow the same pattern.
            if (isNet) {
                payPolicys = JsonUtil.getJsonObject(body, "pay_policy");
            } else {
                payPolicys = PrefsCache.getJson("pay_policy", null);
            }
            if (payPolicys == null)
                return;
            if (isNet) {
                PrefsCache.putJson("pay_policy", payPolicys);
            }
            payDigest = payPolicys.optString("digest", "");
            // The old list is emptied before being replaced, so a caller still holding the list
            // from getWhiteUrlList or getBlackApiList sees it cleared rather than updated.
            whiteUrlList.clear();
            whiteUrlList = parseStringList(payPolicys, "white_url_list");
            blackApiList.clear();
            blackApiList = parseStringList(payPolicys, "black_api_list");
        } catch (Exception e) {
            LogUtil.error("DownloadConfig",
                    "initUrlWhiteList error:" + e.toString());
        }
    }

    public final void initHotfixPolicy(boolean isNet, JSONObject body) {
        try {
            JSONObject hotFixPolicys = null;
            if (isNet) {
                hotFixPolicys = JsonUtil.getJsonObject(body, "hotfix_policy");
            } else {
                hotFixPolicys = PrefsCache.getJson("hotfix_policy", null);
            }
            if (hotFixPolicys == null)
                return;
            if (isNet) {
                PrefsCache.putJson("hotfix_policy", hotFixPolicys);
            }
            hotfixDigest = hotFixPolicys.optString("digest", "");
            JSONArray funcNameList = JsonUtil.getJsonArray(hotFixPolicys,
                    "function_name_list");
            // A missing function_name_list keeps the previous names even though the digest above
            // was already replaced.
            if (funcNameList == null)
                return;
            hotfixFunctionNames.clear();
            for (int i = 0; i < funcNameList.length(); i++) {
                String funcName = funcNameList.optString(i, "");
                if (!TextUtils.isEmpty(funcName)) {
                    hotfixFunctionNames.add(funcName);
                }
            }
        } catch (Exception e) {
            LogUtil.error("DownloadConfig",
                    "initUrlWhiteList error:" + e.toString());
        }
    }

    public final void initMonitorPolicy(boolean isNet, JSONObject body) {
        try {
            JSONObject monitorPolicys = null;
            if (isNet) {
                monitorPolicys = JsonUtil.getJsonObject(body,
                        "monitor_policy");
            } else {
                monitorPolicys = PrefsCache.getJson("monitor_policy", null);
            }
            if (monitorPolicys == null)
                return;
            if (isNet) {
                PrefsCache.putJson("monitor_policy", monitorPolicys);
            }
            // The monitor values go into PrefsCache rather than fields; absent keys store 0, and
            // max_report_record_count is stored under the shorter name max_report_count.
            PrefsCache.putLong("report_interval_sec",
                    monitorPolicys.optLong("report_interval_sec", 0));
            PrefsCache.putLong("local_policy_expire_sec", monitorPolicys
                    .optLong("local_policy_expire_sec", 0));
            PrefsCache.putLong("max_report_count",
                    monitorPolicys.optLong("max_report_record_count", 0));
            monitorDigest = monitorPolicys.optString("digest", "");
        } catch (Exception e) {
            LogUtil.error("DownloadConfig", "initMonitorPolicy error:" + e);
        }
    }

    public final void initFlowPolicy(boolean isNet, JSONObject body) {
        try {
            JSONObject flowPolicys = null;
            if (isNet) {
                flowPolicys = JsonUtil.getJsonObject(body,
                        "flow_control_policy");
            } else {
                flowPolicys = PrefsCache.getJson("flow_control_policy", null);
            }
            if (flowPolicys == null)
                return;
            if (isNet) {
                PrefsCache.putJson("flow_control_policy", flowPolicys);
            }
            flowDigest = flowPolicys.optString("digest", "");
            // Flow control is pushed only for a network response; replaying the cache restores
            // just the digest.
            if (isNet) {
                FlowControl.getInstance().applyFlowControl(flowPolicys);
            }
        } catch (Exception e) {
            LogUtil.error("DownloadConfig",
                    "initFlowData error:" + e.toString());
        }
    }

    public List getWhiteUrlList() {
        return whiteUrlList;
    }

    public String getHotfixDigest() {
        return hotfixDigest;
    }

    public String getMonitorDigest() {
        return monitorDigest;
    }

    public List getHotfixFunctionNames() {
        return hotfixFunctionNames;
    }

    public String getFlowDigest() {
        return flowDigest;
    }

    public final synchronized void loadConfigJson(String configResponseStr, boolean isNet) {
        try {
        	// An empty or "{}" network response is dropped and leaves current state untouched; in
        	// cache mode the string may be null, leaving body null because the init methods then
        	// read PrefsCache instead.
        	if (isNet && (TextUtils.isEmpty(configResponseStr) || "{}".equals(configResponseStr)))
        		return;
            JSONObject body = null;
            if (!TextUtils.isEmpty(configResponseStr)) {
            	// A parse failure here is caught below and skips all four sections.
            	body = new JSONObject(configResponseStr);
            }
            
            // 热修复功能配置块
            initHotfixPolicy(isNet, body);
            // 支付安全配置块
            initPayPolicy(isNet, body);
            // 服务器监控配置块
            initMonitorPolicy(isNet, body);

            // 流控配置块
            initFlowPolicy(isNet, body);
        } catch (Exception e) {
            LogUtil.warn(e);
        }
    }

	/**
	 * Replays whatever sections earlier network loads cached; when nothing is cached, each init
	 * method returns without changes.
	 */
	public void loadConfig() {
		try {
			loadConfigJson(null, false);
		} catch(Exception e) {
			LogUtil.info("DownloadConfig", "loadConfig error："
	                + e);
		}
	}
}
