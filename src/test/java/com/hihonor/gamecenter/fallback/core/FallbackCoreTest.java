/*
 * Robolectric tests of the in-process fallback core that the game SDK uses when the core app is
 * absent. Each test is built on FallbackRun, which starts the process, the local GameServer and
 * the game activity. It drives the main looper and any started screens until a condition holds.
 * Tests start init through FallbackApiManager and check the "ok ..." or "fail code" result, the
 * request paths GameServer recorded, persisted settings, dialogs, analytics uploads and database
 * rows. Messages can also go straight into the InterceptorDispatcher, with answers collected in
 * GameSdkResults. The answered helper reads the session's private request set by reflection to see
 * that nothing is left pending.
 */
package com.hihonor.gamecenter.fallback.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.hihonor.gamecenter.fallback.core.dialog.business.CnPrivacyAgreementDialog;
import com.hihonor.gamecenter.fallback.core.init.step.NetworkAvailableIntercept;
import com.hihonor.gamecenter.fallback.core.session.Session;
import com.hihonor.gamecenter.gamesdk.sdk.aar.R;
import com.hihonor.gamecenter.gamesdk.sdk.fallback.FallbackApiManager;
import com.hihonor.gamecenter.gamesdk.sdk.utils.CloudGameSettings;
import com.hihonor.gamecenter.gamesdk.sdk.utils.KeystoreAesCipher;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.hihonor.gamecenter.fallback.core.bean.UnionActivities;
import com.hihonor.gamecenter.fallback.core.bean.UnionActivityInfoEntity;
import com.hihonor.gamecenter.fallback.core.bean.UnionAnnouncementInfoEntity;
import com.hihonor.gamecenter.fallback.core.database.ActivityDao;
import com.hihonor.gamecenter.fallback.core.database.UnionRecordSaver;
import com.hihonor.gamecenter.fallback.core.dialog.business.ConfirmDialog;
import com.hihonor.gamecenter.fallback.core.dialog.business.CouponDialog;
import com.hihonor.gamecenter.fallback.core.utils.DeviceIds;
import com.hihonor.gamecenter.gamesdk.sdk.utils.SessionInfo;
import com.bangcle.hook.HookHelper;
import com.bangcle.hook.XBridge;
import com.hihonor.gamecenter.fallback.core.dispatcher.InterceptorDispatcher;
import com.hihonor.gamecenter.fallback.core.net.utils.CommonUtils;
import com.hihonor.gamecenter.fallback.core.report.AnalyticsHolder;
import com.hihonor.gamecenter.gamesdk.common.framework.aidl.AidlCallback;
import com.hihonor.gamecenter.gamesdk.common.framework.aidl.AidlMessage;
import com.hihonor.gamecenter.gamesdk.common.framework.data.ApiException;
import com.hihonor.gamecenter.gamesdk.common.framework.data.EventBean;
import com.hihonor.gamecenter.gamesdk.common.framework.data.HonorLoginRequestBean;
import com.hihonor.gamecenter.gamesdk.common.framework.data.JsonStringBean;
import com.hihonor.gamecenter.gamesdk.common.framework.data.NoticePayFinishBean;
import com.hihonor.gamecenter.gamesdk.common.framework.data.RunInvisibleBean;
import com.hihonor.gamecenter.gamesdk.common.framework.utils.JsonUtil;
import com.hihonor.gamecenter.gamesdk.common.framework.utils.MessageUtil;
import com.hihonor.gamecenter.gcjointsdk.APICallback;
import com.hihonor.hianalytics.v2.HiAnalyticsInstance;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import org.robolectric.shadows.ShadowToast;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.hihonor.gamecenter.gamesdk.common.framework.ErrorCode;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import app.init.BangcleCore;
import app.util.PrefsCache;
import gameserver.GameServer;
import guardserver.GuardServer;

@RunWith(RobolectricTestRunner.class)
public class FallbackCoreTest {

    /**
     * The first element of each recorded request is its path, listed in arrival order.
     */
    private static List<String> paths() {
        return GameServer.received().stream().map(r -> r[0]).collect(Collectors.toList());
    }

    @Test
    public void theSdkLinksToTheInProcessCoreAndGetsASession() throws Exception {
        FallbackRun run = FallbackRun.start();
        FallbackApiManager.INSTANCE.sdkInitiate();
        // Drives until the server_connect message has registered a session for this app.
        run.drive(() -> run.session() != null);
        Session session = run.session();
        assertNotNull("server_connect made the client's session", session);
        assertEquals("com.ht.adsdk", session.getClientPackageName());
    }

    @Test
    public void initSignsThePlayerInAndHandsTheLoginToTheSdk() throws Exception {
        FallbackRun run = FallbackRun.start();
        // 90 s of anti-addiction time keeps the countdown from ending during the test; the
        // countdown test uses 3 s. The heartbeat arrives as the string "300".
        GameServer.configure("{\"sysConfig\":{\"heartbeat_frequency\":\"300\"},\"antiAddictionData\":{\"remainSeconds\":90}}");
        run.init();

        assertTrue(run.result, run.result.startsWith("ok "));
        // Strips the "ok " prefix to get the JSON handed to the success callback.
        String openId = new JSONObject(run.result.substring(3)).getString("openid");
        // Only the first two paths are compared, because further requests may follow.
        assertEquals("the init's calls; the player's avatar may follow", List.of("/gc/config", "/gc/config/login"), paths().subList(0, 2));
        assertTrue("first login: the auth page", run.pages.stream().anyMatch(p -> String.valueOf(p.getStringExtra("privacy_url")).endsWith("page/auth.html")));
        // The union id must be the name-based (MD5, version 3) UUID of "union:" plus the openid.
        assertEquals(UUID.nameUUIDFromBytes(("union:" + openId).getBytes(StandardCharsets.UTF_8)).toString(), CloudGameSettings.INSTANCE.getUnionId());
        // The token is stored encrypted and must decrypt to the session's token.
        assertEquals(run.session().getToken(), KeystoreAesCipher.INSTANCE.decrypt(CloudGameSettings.INSTANCE.getToken()));
        assertTrue(CloudGameSettings.INSTANCE.isLoggedIn());
        assertEquals(300, CloudGameSettings.INSTANCE.getHeartbeatInterval());
    }

    /**
     * Sets both mobile and Wi-Fi to the state. DetailedState.valueOf(state.name()) works for
     * DISCONNECTED and CONNECTED because both enums have those names.
     */
    private static void setNetworks(ConnectivityManager connectivity, NetworkInfo.State state) {
        for (int type : new int[] {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            shadowOf(connectivity).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.valueOf(state.name()), type, 0,
                    true, state));
        }
    }

    @Test
    public void initStopsOnItsWrittenBranches() throws Exception {
        FallbackRun run = FallbackRun.start();
        ConnectivityManager connectivity = (ConnectivityManager) run.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        setNetworks(connectivity, NetworkInfo.State.DISCONNECTED);
        // Every screen that opens gets the cancel-labelled button of the latest dialog clicked,
        // which ends the network-wait dialog.
        run.onScreen = screen -> FallbackRun.click(FallbackRun.dialog(), "取消");
        run.init();
        assertEquals("no network, dialog cancelled", "fail " + ErrorCode.NO_NETWORK_FAILED.getCode(), run.result);
        // Restores connectivity for the rest of the test.
        setNetworks(connectivity, NetworkInfo.State.CONNECTED);

        run = FallbackRun.start();
        // A debug_error_code from the server config fails an init that carries a sandbox token,
        // with that code.
        GameServer.configure("{\"sysConfig\":{\"debug_error_code\":\"10011\"}}");
        run.init("sandbox-token");
        assertEquals("the server's debug code stops a sandbox init", "fail 10011", run.result);

        // Begins without finish so the privacy dialog can be caught while init is still waiting on
        // it.
        run.begin("");
        CnPrivacyAgreementDialog privacy = run.await(CnPrivacyAgreementDialog.class);
        // The run before already signed in, so this init is expected to call the refresh path.
        assertTrue("a second init refreshes the login", paths().contains("/gc/config/refresh"));
        privacy.findViewById(R.id.btn_cancel).performClick();
        // Refusing the privacy dialog must still deliver a result, which finish drives to.
        run.finish();
        assertEquals("the privacy dialog refused", "fail " + ErrorCode.PROTOCOL_INIT_FAILED.getCode(), run.result);
    }

    /** Sends a server_* message the way the SDK's link does, to the core it registered. */
    private static GameSdkResults send(FallbackRun run, String type, Parcelable body) throws Exception {
        // If no answer arrives, drive gives up and body stays null. The callers then fail on the
        // missing answer.
        GameSdkResults results = new GameSdkResults();
        // Builds the message with fixed SDK version strings and flags, as the SDK's link would.
        AidlMessage message = MessageUtil.INSTANCE.createSDKMessage(run.app, type, body, "", "", "2.0.19.301", "20019301", true, false, false,
                false, true, "", "", "", "0", false, "1");
        InterceptorDispatcher.Companion.getInstance().dispatch(message, results);
        run.drive(() -> results.body != null);
        return results;
    }

    @Test
    public void initOnChannelOneStartsTheGuardPacedByItsServerAndCarriesTheBindMode() throws Throwable {
        Bundle metaData = new Bundle();
        metaData.putString("game_channel", "1");
        Application app = RuntimeEnvironment.getApplication();
        // Injects game_channel "1" into the app's meta-data. Init reads it and, on this channel,
        // starts the guard.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
        Method startActivity = Activity.class.getDeclaredMethod("startActivity", Intent.class);
        // Baseline hook count, so the test can see exactly one more hook on startActivity after
        // init.
        int hooks = HookHelper.hooksOf(startActivity).size();
        GuardServer.start();
        // The guard server's first reply sets a 20 s report interval.
        GuardServer.setPolicy(new JSONObject("{\"monitor_policy\":{\"digest\":\"m1\",\"report_interval_sec\":20}}"));
        FallbackRun run = FallbackRun.start();
        // bindMode 1, plus a risk-control switch whose value is itself a JSON string with flag
        // "1".
        GameServer.configure("{\"bindMode\":1,\"sysConfig\":{\"risk_control_switch\":\"{\\\"flag\\\":\\\"1\\\",\\\"traceId\\\":\\\"t1\\\"}\"}}");
        run.init();
        assertTrue(run.result, run.result.startsWith("ok "));
        assertEquals("the server's bind mode", 1, SessionInfo.INSTANCE.getBindMode());
        // The guard's own init runs after the game's init result, so the test drives until it
        // records success.
        run.drive(() -> "success".equals(PrefsCache.getString("init_status", "")));
        assertEquals("the guard started with the device's oaid", DeviceIds.INSTANCE.getOaid(), BangcleCore.getInstance().getOaid());
        assertEquals("success", PrefsCache.getString("init_status", ""));
        assertEquals("its monitors hook the app's jumps", hooks + 1, HookHelper.hooksOf(startActivity).size());

        // Its reports: the first reply sets the interval, which paces the very next report.
        android.webkit.WebView page = new android.webkit.WebView(run.top());
        Method loadUrl = android.webkit.WebView.class.getDeclaredMethod("loadUrl", String.class);
        int sent = GuardServer.received().size();
        // A hooked page load makes the first report.
        XBridge.invokeHooked(loadUrl, page, "https://shop.example.net/1");
        long first = reportsArrive(sent + 1);
        // Waits up to about 5 s of real time for the reply's interval of 20 to be stored.
        for (int i = 0; i < 500 && PrefsCache.getLong("report_interval_sec", 0) != 20; i++) {
            Thread.sleep(10);
        }
        Thread.sleep(100);
        XBridge.invokeHooked(loadUrl, page, "https://shop.example.net/2");
        // The second report must come 20 000 ms (within 1 000 ms) of app time after the first.
        // This shows the stored interval paced it.
        assertEquals("20 s later", 20_000, reportsArrive(sent + 2) - first, 1_000);
    }

    /** Runs the app in steps of 100 ms until the guard server has n reports; the app's time then. */
    private static long reportsArrive(int n) throws InterruptedException {
        // At most 1000 steps, or 100 s of app time. The time is returned even if n reports never
        // arrived, and the interval check then fails.
        for (int i = 0; i < 1000 && GuardServer.received().size() < n; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(5);
        }
        return android.os.SystemClock.uptimeMillis();
    }

    @Test
    public void removingTheAccountDuringInitEndsIt() throws Exception {
        FallbackRun run = FallbackRun.start();
        // Each screen that opens sends the account-removal broadcast while init is still running.
        run.onScreen = screen -> run.app.sendBroadcast(new Intent("com.hihonor.id.ACTION_REMOVE_ACCOUNT"));
        run.init();
        assertEquals("fail " + ErrorCode.REMOVE_ACCOUNT.getCode(), run.result);

        FallbackRun offline = FallbackRun.start();
        ConnectivityManager connectivity = (ConnectivityManager) offline.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        setNetworks(connectivity, NetworkInfo.State.DISCONNECTED);
        offline.onScreen = screen -> offline.app.sendBroadcast(new Intent("com.hihonor.id.ACTION_REMOVE_ACCOUNT"));
        // With no network, init is waiting for connectivity when the removal arrives.
        offline.init();
        setNetworks(connectivity, NetworkInfo.State.CONNECTED);
        assertEquals("while waiting for the network", "fail " + ErrorCode.REMOVE_ACCOUNT.getCode(), offline.result);
        // The network receiver must have been unregistered when the removal ended the wait.
        assertTrue("it stops listening for the network", shadowOf(offline.app).getRegisteredReceivers().stream()
                .noneMatch(r -> r.broadcastReceiver instanceof NetworkAvailableIntercept.NetworkReceiver));
    }

    @Test
    public void aCountdownThatRunsOutShowsTheGameOverDialog() throws Exception {
        FallbackRun run = FallbackRun.start();
        // 3 s remaining runs out during init's driving, which brings up the game-over dialog.
        GameServer.configure("{\"antiAddictionData\":{\"remainSeconds\":3}}");
        run.init();
        Activity game = run.top();
        ConfirmDialog over = run.await(ConfirmDialog.class);
        assertTrue(over.isShowing());
        assertTrue("answered once it shows", answered(run));
        // Going invisible must answer with error code 0 and also hide the dialog.
        assertEquals("running invisible answers", 0, send(run, "server_run_background_invisible", new RunInvisibleBean(false)).error.getErrorCode());
        // One 100 ms step lets the main-thread hide run.
        FallbackRun.idle(1);
        assertFalse("and hides the dialog on the main thread", over.isShowing());
        // Clicks the dialog's one button by its label; the game activity must then finish.
        FallbackRun.click(over, "退出游戏");
        run.drive(game::isFinishing);
        assertTrue("its one button ends the game", game.isFinishing());
    }

    /**
     * Collects one SDK answer. The fields are volatile because onResult sets them while drive's
     * condition reads them on the test thread.
     */
    static final class GameSdkResults extends AidlCallback.Stub {
        volatile ApiException error;
        volatile Parcelable body;

        @Override
        public void onResult(ApiException apiException, Bundle bundle) {
            // The bundle needs this class loader to unparcel the answer's bean classes.
            bundle.setClassLoader(getClass().getClassLoader());
            error = apiException;
            body = bundle.getParcelable("msg_body_data");
        }
    }

    private static String openId(FallbackRun run) throws Exception {
        // Only valid on an "ok " result; substring(3) skips that prefix.
        return new JSONObject(run.result.substring(3)).getString("openid");
    }

    /**
     * Only the bind mode and openid vary. The app id, union id, trace id and session token are
     * fixed.
     */
    private static JsonStringBean honorLogin(int bindMode, String openId) {
        return new JsonStringBean("server_honor_login", JsonUtil.INSTANCE.toJson(new HonorLoginRequestBean(bindMode, "10086", openId, "union-1",
                "trace-1", true, true, "session-token", "", "")));
    }

    @Test
    public void honorLoginAsksTheClientForThePhoneNumberAuth() throws Exception {
        FallbackRun run = FallbackRun.start().init();
        String openId = openId(run);
        // Bind mode 1 is accepted, and the answer carries the sign-in's openid and a non-empty
        // auth code.
        GameSdkResults login = send(run, "server_honor_login", honorLogin(1, openId));
        assertEquals(0, login.error.getErrorCode());
        JSONObject answer = new JSONObject(((JsonStringBean) login.body).getJson());
        assertEquals("the sign-in's openId for the game", openId, answer.getString("openId"));
        assertTrue("a fresh authorization code", !answer.getString("authCode").isEmpty());

        // Bind mode 2 is refused with NOT_SUPPORT_BIND_ACCOUNT.
        GameSdkResults refused = send(run, "server_honor_login", honorLogin(2, openId));
        assertEquals(ErrorCode.NOT_SUPPORT_BIND_ACCOUNT.getCode(), refused.error.getErrorCode());
    }

    @Test
    public void payFinishShowsTheGrowthAndTheCouponsThenAnswers() throws Exception {
        FallbackRun run = FallbackRun.start();
        // One coupon with a zero target and zero start and end times, which the pay-finish flow
        // shows in a CouponDialog.
        GameServer.configure("{\"coupons\":[{\"couponId\":\"c1\",\"taskCode\":\"t1\",\"targetMoney\":\"0\",\"couponAmount\":\"5\","
                + "\"faceAmountPattern\":\"5\",\"couponType\":\"discount\",\"startTime\":0,\"endTime\":0}]}");
        run.init();
        // The server has to know the order for the pay-finish lookup to find it.
        GameServer.recordOrder("order-1", openId(run), 5000);
        FallbackApiManager.INSTANCE.noticePayFinish(run.app, new NoticePayFinishBean("0", "order-1", false, "50", "50", 0L, ""));
        CouponDialog coupons = run.await(CouponDialog.class);
        // The growth of 50 from the notice appears as a toast.
        assertEquals("Growth value +50", ShadowToast.getTextOfLatestToast());
        assertTrue(paths().contains("/gc/vip/quickPayHint"));
        coupons.findViewById(R.id.btn_cancel).performClick();
        assertTrue("answered after the coupon dialog", answered(run));

        // An order the server doesn't know.
        FallbackApiManager.INSTANCE.noticePayFinish(run.app, new NoticePayFinishBean("0", "unknown-order", false, "1", "1", 0L, ""));
        FallbackRun.idle(2);
        assertTrue("answered after the last retry", answered(run));
        // Across both notices the hint path is called 4 times, counting the retries for the
        // unknown order.
        assertEquals(4L, paths().stream().filter("/gc/vip/quickPayHint"::equals).count());
    }

    /** Whether the session's requests all get their answers as the app runs. */
    private static boolean answered(FallbackRun run) throws Exception {
        // A one-element array lets the lambda record the last check. If drive stops early while
        // requests are pending, the result is false.
        boolean[] seen = {false};
        run.drive(() -> seen[0] = pending(run.session()) == 0);
        return seen[0];
    }

    private static int pending(Session session) {
        try {
            // Reads the private "requests" set. A renamed or missing field becomes an
            // AssertionError, so the test fails instead of passing quietly.
            Field requests = Session.class.getDeclaredField("requests");
            requests.setAccessible(true);
            return ((java.util.Set<?>) requests.get(session)).size();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void theOtherMessagesGetTheCoresAnswers() throws Exception {
        FallbackRun run = FallbackRun.start();
        // A versionCode of 2 on the server makes checkUpdate answer "update".
        GameServer.configure("{\"appUpdate\":{\"versionCode\":2}}");
        run.init();
        List<String> answers = new ArrayList<>();
        FallbackApiManager.INSTANCE.checkUpdate(new APICallback() {
            @Override
            public void onSuccess(String result) {
                answers.add(result);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                answers.add("failure " + errorCode);
            }
        });
        run.drive(() -> !answers.isEmpty());
        assertEquals(List.of("update"), answers);

        FallbackApiManager.INSTANCE.getHeartbeat(run.app, 1, null);
        FallbackRun.idle(5);
        assertTrue("logged in", CloudGameSettings.INSTANCE.isLoggedIn());
        // After resetState, the next heartbeat must log the player out and clear the stored token.
        run.session().resetState();
        FallbackApiManager.INSTANCE.getHeartbeat(run.app, 1, null);
        run.drive(() -> !CloudGameSettings.INSTANCE.isLoggedIn());
        assertEquals("logged out: the token is cleared", "", CloudGameSettings.INSTANCE.getToken());

        Activity game = run.screens.top();
        FallbackApiManager.INSTANCE.showExitDialog("", game, code -> {
            answers.add("exit " + code);
            return null;
        });
        // The update answer is already in the list, so a size of 2 means the exit callback has
        // run.
        run.drive(() -> answers.size() == 2);
        FallbackRun.idle(5);
        // Exit code 1 both reaches the callback and finishes the game activity.
        assertEquals("exit " + 1, answers.get(1));
        assertTrue("exit code 1 ends the app", game.isFinishing());
    }

    @Test
    public void reportsWaitForTheInitAndGoOutWithTheCommonFields() throws Exception {
        FallbackRun run = FallbackRun.start();
        LinkedHashMap<String, String> fields = new LinkedHashMap<>();
        fields.put("type", "1");
        // Reported before init: the event must be held back, not uploaded.
        FallbackApiManager.INSTANCE.reportData(run.app, new EventBean("8812000099", fields, false));
        run.drive(() -> run.session() != null);
        FallbackRun.idle(2);
        HiAnalyticsInstance analytics = AnalyticsHolder.INSTANCE.getAnalytics();
        assertTrue("cached before init", analytics.uploaded().stream().noneMatch(e -> "8812000099".equals(e.eventId)));
        run.init();
        // After init the held event goes out with the common fields added, such as client package
        // and report source.
        HiAnalyticsInstance.Event event = analytics.uploaded().stream().filter(e -> "8812000099".equals(e.eventId)).findFirst().get();
        assertEquals("1", event.data.get("type"));
        assertEquals("com.ht.adsdk", event.data.get("client_package_name"));
        assertEquals("sdk_fallback", event.data.get("report_source"));

        // The player leaves: the game goes to the background, then ends; its play time goes out once.
        int before = analytics.uploaded().size();
        // Finishing the top screen sends the game to the background and ends it.
        run.top().finish();
        run.screens.settle();
        // A condition that is never true drives until no screen starts or 20 rounds pass, letting
        // the leaving events go out.
        run.drive(() -> false);
        // Exactly one play-time event (type 0) goes out after the count taken before the player
        // left.
        assertEquals("play time", 1, analytics.uploaded().stream().skip(before).filter(e -> e.type == 0 && "8812000009".equals(e.eventId)).count());
    }

    @Test
    public void noticesAndActivitiesAreRecordedOncePerPlayer() throws Exception {
        FallbackRun run = FallbackRun.start();
        // A notice with shield logic 2 and end time 99 that links to a page on the local server.
        GameServer.configure("{\"announcement\":{\"shieldLogic\":2,\"announcements\":[{\"id\":7,\"contentName\":\"News\","
                + "\"linkURL\":\"http://localhost:18931/gc/page/notice.html\",\"endTime\":99}]}}");
        run.init();
        // The notice page opens with the notice's name as its title.
        assertTrue("the notice page", run.pages.stream().anyMatch(p -> "News".equals(p.getStringExtra("privacy_title"))));
        ActivityDao dao = new ActivityDao();
        String country = CommonUtils.INSTANCE.getIssueCountryCode();
        // The row is written after the page opens, so the test drives until the query finds it.
        run.drive(() -> !dao.queryAnnouncements("7", "com.ht.adsdk", country).isEmpty());
        UnionAnnouncementInfoEntity notice = dao.queryAnnouncements("7", "com.ht.adsdk", country).get(0);
        assertEquals(2, notice.getShieldLogic());
        assertEquals(Long.valueOf(99L), notice.getEndTime());

        UnionActivities activity = new UnionActivities();
        activity.setId("a1");
        activity.setTotalLimit(3);
        String openId = openId(run);
        // The first save inserts a row for this player, package and country.
        new UnionRecordSaver().saveActivity(activity, run.session());
        run.drive(() -> dao.queryActivities("a1", openId, "com.ht.adsdk", country).size() == 1);
        // The second save of the same activity must update that row, not add one.
        new UnionRecordSaver().saveActivity(activity, run.session());
        FallbackRun.idle(5);
        List<UnionActivityInfoEntity> rows = dao.queryActivities("a1", openId, "com.ht.adsdk", country);
        assertEquals("one row, updated the second time", 1, rows.size());
        assertEquals(3, rows.get(0).getTotalLimit());
        // The row keeps the total limit of 3, with a times count of 1.
        assertEquals(1, rows.get(0).getTotalTimes());
    }
}
