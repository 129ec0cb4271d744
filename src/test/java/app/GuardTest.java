/*
 * Robolectric tests that drive a guard SDK through its OAID report entry point, a server-pushed
 * policy, hooked method calls and account helpers. The checks look at callback results, cached
 * preferences and the requests a local guard server captured. Before each test, freshProcess
 * starts that server and passes the application to SdkProcess.freshGuard. The report helper then
 * calls OaidReporter and blocks for the callback's "code message" line. State lives in singletons
 * (BangcleCore, RemoteConfig, PrefsCache) and in the guard server, so later steps of a test depend
 * on what earlier steps left behind.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.bangcle.hook.XBridge;
import com.hihonor.cloudservice.support.api.entity.auth.Scope;
import com.hihonor.gamecenter.gamesdk.SdkProcess;
import com.hihonor.gamecenter.gamesdk.common.framework.data.Constants;
import com.hihonor.gamecenter.gamesdk.sdk.utils.OaidReporter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import account.storage.AccountPrefs;
import app.config.RemoteConfig;
import app.dravetia.DeviceUuid;
import app.dravetia.DraveTiaHelper;
import app.dravetia.PackageUtil;
import app.dravetia.ScopeFormatter;
import app.init.BangcleCore;
import app.init.BangcleCoreFacade;
import app.report.ValueHolder;
import app.util.PrefsCache;
import dravetia.log.Logger;
import guardserver.GuardServer;
import monitor.callback.CallbackRegistry;

@RunWith(RobolectricTestRunner.class)
public class GuardTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds one "code message" line per callback. Capacity 4 suits the single poll in report; a
     * callback that fired more than once per report would leave lines for the next poll to read.
     */
    private final BlockingQueue<String> results = new ArrayBlockingQueue<>(4);

    @Before
    public void freshProcess() throws Exception {
        GuardServer.start();
        SdkProcess.freshGuard(app);
    }

    /**
     * Passes fixed values "open-1", "union-1" and 3 with the given oaid. Waits up to 5 seconds and
     * returns null on timeout, so a missing callback fails the comparison as expected-versus-null.
     */
    private String report(String oaid) throws InterruptedException {
        OaidReporter.INSTANCE.report(app, oaid, "open-1", "union-1", 3, (code, message) -> {
            results.add(code + " " + message);
            // The callback is a Kotlin function type, so it must hand back Unit.
            return kotlin.Unit.INSTANCE;
        });
        return results.poll(5, TimeUnit.SECONDS);
    }

    @Test
    public void guardStartsOnceThroughTheOaidReport() throws Exception {
        // An empty oaid is refused with the empty-parameter status.
        assertEquals(Constants.BangcleInitStatus.FAIL_PARAMETER_IS_EMPTY + " " + Constants.BangcleInitStatus.MESSAGE_FAIL_PARAMETER_IS_EMPTY, report(""));
        // Code 0 with a null message; string concatenation turns the null into "null".
        assertEquals("0 null", report("oaid-1"));
        assertEquals("success", PrefsCache.getString("init_status", ""));
        assertEquals("open-1", BangcleCore.getInstance().getOpenId());
        // The same process reporting again gets the multiple-init status instead of a second
        // start.
        assertEquals(Constants.BangcleInitStatus.FAIL_INIT_MULTIPLE_TIMES + " " + Constants.BangcleInitStatus.MESSAGE_FAIL_INIT_MULTIPLE_TIMES, report("oaid-1"));
    }

    @Test
    public void guardHoldsBackAfterAnUnfinishedRunAndUnderFlowControl() throws Exception {
        // Persists the in-progress status, as though an earlier run stopped before it finished.
        PrefsCache.putString("init_status", "process");
        assertEquals(Constants.BangcleInitStatus.FAIL_NO_NEED_INIT_BY_CRASH + " " + Constants.BangcleInitStatus.MESSAGE_FAIL_NO_NEED_INIT_BY_CRASH, report("oaid-1"));
        assertEquals(1, PrefsCache.getInt("init_fail_count", 0));

        // Clears the static count so the next report is judged afresh. Otherwise it would be
        // refused as another init in this process.
        BangcleCore.initCount = 0;
        // A cached flow-control policy with ratio -2 and count 10; under it the report answers
        // with code 1.
        PrefsCache.putJson("flow_control_policy", new JSONObject("{\"ratio\":-2,\"count\":10}"));
        assertEquals("1 null", report("oaid-1"));
        assertEquals(1, PrefsCache.getInt("launch_count", 0));
    }

    @Test
    public void policyFromTheServerIsAppliedAndCachedEncrypted() throws Exception {
        // Four policy sections, each with a digest. The white list is one comma-joined string,
        // which the config is expected to split into two hosts.
        String policy = "{\"pay_policy\":{\"digest\":\"p1\",\"white_url_list\":[\"pay.example.org,shop.example.org\"],"
                + "\"black_api_list\":[\"com.pay.wallet/.PayActivity\"]},\"hotfix_policy\":{\"digest\":\"h1\","
                + "\"function_name_list\":[\"dalvik.system.DexFile#loadDex\"]},\"monitor_policy\":{\"digest\":\"m1\","
                + "\"report_interval_sec\":30,\"max_report_record_count\":2},\"flow_control_policy\":{\"digest\":\"f1\",\"ratio\":0}}";
        ValueHolder reply = new ValueHolder();
        reply.setValue(policy);
        RemoteConfig config = RemoteConfig.getInstance();
        // Hands the body to the registered callbacks as if the guard server had replied.
        CallbackRegistry.getInstance().dispatchResponse(reply, true);
        assertEquals(List.of("pay.example.org", "shop.example.org"), config.getWhiteUrlList());
        assertEquals(List.of("dalvik.system.DexFile#loadDex"), config.getHotfixFunctionNames());
        // The monitor section's max_report_record_count of 2 is expected under the preference key
        // max_report_count.
        assertEquals(2, PrefsCache.getLong("max_report_count", 0));
        String stored = PrefsCache.prefs.getString("pay_policy", "");
        // The raw preference must not contain a host from the policy, so the section is not kept
        // as plain text.
        assertFalse("kept encrypted", stored.contains("pay.example.org"));

        // A separate instance that reads only the cache shows the stored policy decrypts back to
        // the same digest and black list.
        RemoteConfig cached = new RemoteConfig();
        cached.loadConfig();
        assertEquals("p1", cached.getPayDigest());
        assertEquals(List.of("com.pay.wallet/.PayActivity"), cached.getBlackApiList());
    }

    @Test
    public void hooksRecordPaymentsAndTheReportGoesToTheGuardServer() throws Throwable {
        // White list entries are "pay.example.org/checkout" and "example.org"; the black list
        // holds one activity, written as package/.Class.
        RemoteConfig.applyConfig(RemoteConfig.getInstance(), "{\"pay_policy\":{\"digest\":\"p1\",\"white_url_list\":[\"pay.example.org/checkout,example.org\"],"
                + "\"black_api_list\":[\"com.pay.wallet/.PayActivity\"]}}", true);
        // The server's reply carries a monitor interval of 10 s, checked later to prove the reply
        // was applied.
        GuardServer.setPolicy(new JSONObject("{\"pay_policy\":{\"digest\":\"p1\"},\"monitor_policy\":{\"digest\":\"m2\",\"report_interval_sec\":10}}"));
        assertEquals("0 null", report("oaid-1"));
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        Intent pay = new Intent().setComponent(new ComponentName("com.pay.wallet", "com.pay.wallet.PayActivity"));
        // Calls startActivity through the installed hooks, as the app would.
        XBridge.invokeHooked(Activity.class.getDeclaredMethod("startActivity", Intent.class), game, pay);
        XBridge.invokeHooked(android.webkit.WebView.class.getDeclaredMethod("loadUrl", String.class),
                new android.webkit.WebView(game), "https://evil.example.net/pay");
        // This URL contains the listed "example.org". It is expected to pass, so only two events
        // are reported.
        XBridge.invokeHooked(android.webkit.WebView.class.getDeclaredMethod("loadUrl", String.class),
                new android.webkit.WebView(game), "https://pay.example.org/home");
        // Advances the main looper 61 s of app time so the timed report can go out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // Waits up to about 5 s of real time for the reply's interval of 10 to be stored.
        for (int i = 0; i < 500 && PrefsCache.getLong("report_interval_sec", 0) != 10; i++) {
            Thread.sleep(10);
        }

        List<JSONObject> got = GuardServer.received();
        assertEquals(1, got.size());
        JSONObject request = got.get(0);
        assertEquals("pay", request.getString("msg_type"));
        assertEquals("oaid-1", request.getString("oaid"));
        assertEquals("p1", request.getString("pay_policy_digest"));
        JSONArray events = request.getJSONArray("data");
        // Events keep the order of the hooked calls: the black-listed start first, then the
        // unlisted URL.
        assertEquals("com.pay.wallet/.PayActivity", events.getJSONObject(0).getJSONObject("monitor_data").getString("hit_black_api"));
        assertEquals("https://evil.example.net/pay", events.getJSONObject(1).getJSONObject("monitor_data").getString("risk_url"));
        assertEquals("a listed keyword inside a longer one's path", 2, events.length());
        assertEquals("the reply's policy was applied", 10, PrefsCache.getLong("report_interval_sec", 0));

        // A flow-control ratio of 0 is applied before another black-listed start.
        RemoteConfig.applyConfig(RemoteConfig.getInstance(), "{\"flow_control_policy\":{\"digest\":\"f\",\"ratio\":0}}", true);
        XBridge.invokeHooked(Activity.class.getDeclaredMethod("startActivity", Intent.class), game, pay);
        // Idles past the 10 s interval and waits briefly so that any report would have reached the
        // server.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        Thread.sleep(300);
        assertEquals("flow control stopped sending", 1, GuardServer.received().size());
    }

    @Test
    public void accountHelpersKeepAnEncryptedDeviceUuid() throws Exception {
        // 36 characters is the hyphenated UUID string form.
        String uuid = DeviceUuid.getUuid(app, 0);
        assertEquals(36, uuid.length());
        AccountPrefs prefs = AccountPrefs.getInstance(app);
        // The raw preference differs from the UUID, while getValue returns it decoded.
        assertNotEquals(uuid, prefs.preferences.getString("UUID", ""));
        assertEquals(uuid, prefs.getValue("UUID", ""));

        prefs.putValue("UUID", "not-a-uuid");
        // Clears the in-memory UUID so the next call reads the stored, invalid value.
        DeviceUuid.setUuid("");
        String renewed = DeviceUuid.getUuid(app, 0);
        assertNotEquals("not-a-uuid", renewed);
        assertEquals(renewed, prefs.getValue("UUID", ""));

        // The Robolectric device has no such package installed.
        assertFalse(PackageUtil.isDraveTiaPresent(app));
        assertEquals("openid profile", ScopeFormatter.scopesToString(List.of(new Scope("openid"), new Scope("profile"))));
        DraveTiaHelper.getInstance(app);
        // Gives the helper's setup 300 ms of real time before the log line is written.
        Thread.sleep(300);
        Logger.logInfo("Test", "logged line", true);
        File log = new File(app.getFilesDir(), "dravetia_log/dravetia_advanced_log.txt");
        assertTrue(new String(Files.readAllBytes(log.toPath())).contains("logged line"));
    }
}
