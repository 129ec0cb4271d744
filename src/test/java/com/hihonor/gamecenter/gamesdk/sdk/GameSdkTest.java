/*
 * Robolectric tests that drive the game SDK against CoreAppStandIn, which records the server_*
 * messages the SDK sends and pushes client_* messages back with an AidlCallback for the reply.
 * Each test begins with a fresh SdkProcess.start(). Most then use connectedCore, which installs
 * the core app and waits for a successful version answer, so the handshake is done before anything
 * is pushed. Results and Version record what comes back on callbacks. push and sentTypes wrap the
 * two directions of traffic, so assertions compare message types in order and read reply bodies by
 * index.
 */
package com.hihonor.gamecenter.gamesdk.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Parcelable;

import com.hihonor.cloudservice.support.account.HonorIdSignInManager;
import com.hihonor.gamecenter.gamesdk.SdkProcess;
import com.hihonor.gamecenter.gamesdk.common.framework.ErrorCode;
import com.hihonor.gamecenter.gamesdk.common.framework.aidl.AidlCallback;
import com.hihonor.gamecenter.gamesdk.common.framework.aidl.AidlMessage;
import com.hihonor.gamecenter.gamesdk.common.framework.data.ApiException;
import com.hihonor.gamecenter.gamesdk.common.framework.data.DialogActivityBean;
import com.hihonor.gamecenter.gamesdk.common.framework.data.EventBean;
import com.hihonor.gamecenter.gamesdk.common.framework.data.GetCoreVersionBean;
import com.hihonor.gamecenter.gamesdk.common.framework.data.JsonStringBean;
import com.hihonor.gamecenter.gamesdk.common.framework.data.MessageBooleanBean;
import com.hihonor.gamecenter.gamesdk.common.framework.data.MessageStringBean;
import com.hihonor.gamecenter.gamesdk.common.framework.data.ToastBean;
import com.hihonor.gamecenter.gamesdk.sdk.activity.AuthorizeActivity;
import com.hihonor.gamecenter.gamesdk.sdk.activity.AuthorizeLoginActivity;
import com.hihonor.gamecenter.gamesdk.sdk.anti.CountDownManager;
import com.hihonor.gamecenter.gamesdk.sdk.keep.KeepHelper;
import com.hihonor.gamecenter.gamesdk.sdk.obtainmms.MmsObtainer;
import com.hihonor.gamecenter.gamesdk.sdk.report.ReportManager;
import com.hihonor.gamecenter.gamesdk.sdk.utils.CloudGameSettings;
import com.hihonor.gamecenter.gcjointsdk.GetCoreVersionCallback;
import com.hihonor.gamecenter.gcjointsdk.sdk.GCJointSdk;
import com.ht.adsdk.HTTestActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import coreapp.CoreAppStandIn;

@RunWith(RobolectricTestRunner.class)
public class GameSdkTest {
    /**
     * Application returned by SdkProcess.start(), replaced before every test; shadowOf(app)
     * controls service binding, started activities and activity checks.
     */
    private Application app;

    /** Collects what a callback gets. */
    static final class Results extends AidlCallback.Stub {
        /**
         * errors and bodies each get exactly one entry per onResult, so index i of both lists
         * belongs to the same reply; the exception is stored as given.
         */
        final List<ApiException> errors = new ArrayList<>();
        final List<Parcelable> bodies = new ArrayList<>();

        @Override
        public synchronized void onResult(ApiException apiException, Bundle bundle) {
            errors.add(apiException);
            // The bundle's class loader is set to this test's loader before getParcelable; without
            // it, SDK bean classes such as MessageStringBean could not be rebuilt from
            // msg_body_data.
            bundle.setClassLoader(getClass().getClassLoader());
            bodies.add(bundle.getParcelable("msg_body_data"));
        }

        /**
         * Counts replies through errors, which grows once per onResult; tests poll this to learn
         * that an answer has arrived.
         */
        synchronized int size() {
            return errors.size();
        }
    }

    /**
     * Answer holder for CoreApiManager.queryCoreVersion: version stays null until onSuccess and
     * failed stays false until onFailure, and tests poll whichever field they expect to change.
     */
    static final class Version implements GetCoreVersionCallback {
        GetCoreVersionBean version;
        boolean failed;

        @Override
        public void onSuccess(GetCoreVersionBean version) {
            this.version = version;
        }

        @Override
        public void onFailure() {
            failed = true;
        }
    }

    @Before
    public void startProcess() throws Exception {
        app = SdkProcess.start();
    }

    /**
     * Message types the core received, in arrival order, so a test can compare the whole sequence
     * or just check membership.
     */
    private List<String> sentTypes(CoreAppStandIn core) {
        List<String> types = new ArrayList<>();
        for (AidlMessage message : core.received()) {
            types.add(message.getMessageType());
        }
        return types;
    }

    /**
     * Asserts that the core could deliver the message (false means the SDK has no connection),
     * waits for the first reply, then idles the main looper so UI work posted by the handler, such
     * as a toast or an activity start, has run before the test checks it.
     */
    private Results push(CoreAppStandIn core, String type, Parcelable body) throws Exception {
        Results results = new Results();
        assertTrue("the SDK is connected", core.push(type, body, results));
        SdkProcess.idleUntil(() -> results.size() > 0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return results;
    }

    /**
     * Only a successful version answer meets the wait condition, not onFailure, so once this
     * returns the core has a live connection to push on.
     */
    private CoreAppStandIn connectedCore() throws Exception {
        CoreAppStandIn core = SdkProcess.installCoreApp();
        Version version = new Version();
        CoreApiManager.instance.queryCoreVersion(version);
        SdkProcess.idleUntil(() -> version.version != null);
        return core;
    }

    @Test
    public void providerStartsTheSdkOnce() throws Exception {
        // The core service is declared unbindable, so any bind attempt made during initialize
        // fails instead of connecting; only the process-level setup is checked here.
        shadowOf(app).declareComponentUnbindable(new ComponentName(CoreAppStandIn.PACKAGE, CoreAppStandIn.SERVICE));
        // The context and the HONOR_01 channel are asserted before any GCJointSdk call, so they
        // must already be set by SdkProcess.start().
        assertEquals(app, AppContextProvider.sAppContext);
        assertEquals("HONOR_01", ChannelManager.INSTANCE.getChannel());
        // statusListeners is private and is read by reflection; after setApplication and
        // initialize it must hold exactly one listener, even though the process already started
        // the SDK.
        Field listeners = ActivityTracker.class.getDeclaredField("statusListeners");
        listeners.setAccessible(true);
        GCJointSdk.setApplication(app);
        GCJointSdk.initialize();
        assertEquals(1, ((List<?>) listeners.get(ActivityTracker.INSTANCE)).size());
        // An activity set up after initialize must be the one ActivityTracker reports as top,
        // which shows the tracker receives lifecycle callbacks.
        Activity game = Robolectric.buildActivity(HTTestActivity.class).setup().get();
        assertEquals(game, ActivityTracker.INSTANCE.findTopActivity());
    }

    @Test
    public void callsGoToTheCoreServiceAfterTheHandshake() throws Exception {
        CoreAppStandIn core = SdkProcess.installCoreApp();
        Version version = new Version();
        CoreApiManager.instance.queryCoreVersion(version);
        // reportEvent is called right after queryCoreVersion, before the connection has completed;
        // the expected order shows both calls were held and then sent after server_connect.
        ReportManager.INSTANCE.reportEvent("8812000009", new java.util.LinkedHashMap<>(), true);
        SdkProcess.idleUntil(() -> core.received().size() == 3);
        assertEquals(CoreAppStandIn.VERSION_CODE, version.version.getVersionCode());
        assertEquals(List.of("server_connect", "server_get_version", "server_report_data"), sentTypes(core));
        AidlMessage report = core.received().get(2);
        // Before getParcelable can rebuild the event, the body's class loader has to be set to
        // EventBean's.
        report.getBody().setClassLoader(EventBean.class.getClassLoader());
        EventBean event = report.getBody().getParcelable("msg_body_data");
        // The event map was passed in empty, so report_source sdk_core was added by the SDK; the
        // header carries the game's own package as client_package_name.
        assertEquals("sdk_core", event.getEventMap().get("report_source"));
        assertEquals("com.ht.adsdk", report.getHeader().getString("client_package_name"));
    }

    @Test
    public void everyPendingCallFailsWhenTheCoreRefusesDiesOrIsMissing() throws Exception {
        ComponentName service = new ComponentName(CoreAppStandIn.PACKAGE, CoreAppStandIn.SERVICE);
        // First case: bindService throws SecurityException, and the APICallback must receive
        // SERVICE_ERROR_BIND_SERVICE with the message bind failed.
        shadowOf(app).setThrowInBindService(new SecurityException("not allowed"));
        List<String> errors = new ArrayList<>();
        CoreApiManager.instance.bindService(app, new com.hihonor.gamecenter.gcjointsdk.APICallback() {
            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                errors.add(errorCode + " " + errorMessage);
            }
        });
        SdkProcess.idleUntil(() -> !errors.isEmpty());
        assertEquals(List.of(ErrorCode.SERVICE_ERROR_BIND_SERVICE.getCode() + " bind failed"), errors);

        // Second case: binding works again and the process and core app are restarted. A version
        // query then waits on the connection, and calling onServiceDisconnected on the first bound
        // connection must fail it at once, with no idling in between.
        shadowOf(app).setThrowInBindService(null);
        SdkProcess.start();
        SdkProcess.installCoreApp();
        Version pending = new Version();
        CoreApiManager.instance.queryCoreVersion(pending);
        shadowOf(app).getBoundServiceConnections().get(0).onServiceDisconnected(service);
        assertTrue("a waiting call fails when the service dies", pending.failed);

        SdkProcess.start();
        // Third case: the core service cannot be bound, and both queued version queries must fail,
        // not just the first one.
        shadowOf(app).declareComponentUnbindable(service);
        Version missing = new Version();
        Version alsoMissing = new Version();
        CoreApiManager.instance.queryCoreVersion(missing);
        CoreApiManager.instance.queryCoreVersion(alsoMissing);
        SdkProcess.idleUntil(() -> missing.failed && alsoMissing.failed);
        assertTrue(missing.failed && alsoMissing.failed);
    }

    @Test
    public void clientMessagesReachTheirHandlers() throws Exception {
        // The game activity is set up before the core connects; the started activities below are
        // read from its shadow.
        ActivityController<HTTestActivity> game = Robolectric.buildActivity(HTTestActivity.class).setup();
        CoreAppStandIn core = connectedCore();

        push(core, "client_show_toast", new ToastBean(ToastBean.TYPE_TEXT, null, "体力已恢复"));
        assertEquals("体力已恢复", ShadowToast.getTextOfLatestToast());

        // An intent naming the SDK's own AuthorizeActivity gets a reply with error code 0, yet
        // nothing is started, while an external ACTION_VIEW intent is started from the game
        // activity.
        Intent own = new Intent(app, AuthorizeActivity.class);
        Results refused = push(core, "client_intent_start_activity", own);
        assertEquals(0, refused.errors.get(0).getErrorCode());
        assertNull("unexported own activities are not started", shadowOf(game.get()).getNextStartedActivity());
        push(core, "client_intent_start_activity", new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("https://example.org")));
        assertEquals(Intent.ACTION_VIEW, shadowOf(game.get()).getNextStartedActivity().getAction());

        // The queue key 7 from DialogActivityBean arrives as the task_queue_key extra of the
        // started intent.
        push(core, "client_start_dialog_activity", new DialogActivityBean("com.ht.adsdk", "a.Dialog", 7));
        assertEquals(7, shadowOf(game.get()).getNextStartedActivity().getIntExtra("task_queue_key", 0));

        // client_run_on_visible is pushed while the game is paused, using core.push rather than
        // push, because no reply may come until the game resumes; the reply then holds a
        // MessageBooleanBean set to true.
        game.pause();
        Results visible = new Results();
        core.push("client_run_on_visible", new MessageStringBean(""), visible);
        // The condition never holds, so this only lets queued work run for as long as idleUntil
        // waits; the next assertion then shows nothing answered in that time.
        SdkProcess.idleUntil(() -> false);
        assertEquals("waits for a visible screen", 0, visible.size());
        game.resume();
        SdkProcess.idleUntil(() -> visible.size() > 0);
        assertTrue(((MessageBooleanBean) visible.bodies.get(0)).getMessage());

        Results other = push(core, "client_get_sp", new MessageStringBean("key"));
        assertEquals(CloudGameSettings.successMessage, ((MessageStringBean) other.bodies.get(0)).getMessage());
        // A MessageStringBean sent as client_show_toast cannot be read as a ToastBean, so the
        // reply carries SERVICE_ERROR_PARSE_MESSAGE_BODY.
        Results bad = push(core, "client_show_toast", new MessageStringBean("not a toast"));
        assertEquals(ApiException.SERVICE_ERROR_PARSE_MESSAGE_BODY, bad.errors.get(0).getErrorCode());

        // client_kill_process leaves the game activity finishing.
        push(core, "client_kill_process", new MessageStringBean(""));
        assertTrue(game.get().isFinishing());
    }

    @Test
    public void phoneNumberAuthSignsInThroughTheAccountScreens() throws Exception {
        // While signed out, the request opens AuthorizeActivity; after the sign-in below, the same
        // request opens AuthorizeLoginActivity instead.
        HonorIdSignInManager.signOut();
        ActivityController<HTTestActivity> game = Robolectric.buildActivity(HTTestActivity.class).setup();
        CoreAppStandIn core = connectedCore();
        Results reply = new Results();
        core.push("client_get_p_n_auth", new JsonStringBean("client_get_p_n_auth", "{\"appId\":\"10086\"}"), reply);
        SdkProcess.idleUntil(() -> shadowOf(game.get()).peekNextStartedActivityForResult() != null);
        Intent authorize = shadowOf(game.get()).getNextStartedActivityForResult().intent;
        assertEquals(AuthorizeActivity.class.getName(), authorize.getComponent().getClassName());

        // Robolectric records started activities without launching them, so the game is paused and
        // the AuthorizeActivity intent is set up by hand.
        game.pause();
        ActivityController<AuthorizeActivity> screenController = Robolectric.buildActivity(AuthorizeActivity.class, authorize).setup();
        AuthorizeActivity screen = screenController.get();
        // AuthorizeActivity asks for the account sign-in screen right away and passes on the appId
        // 10086 from the request JSON.
        Intent signIn = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(HonorIdSignInManager.ACTION_SIGN_IN, signIn.getAction());
        assertEquals("10086", signIn.getStringExtra("appId"));
        // The answer built by HonorIdSignInManager.signIn is fed back as RESULT_OK, which makes
        // the screen send its reply to the core.
        Intent answer = HonorIdSignInManager.signIn(signIn);
        shadowOf(screen).receiveResult(signIn, Activity.RESULT_OK, answer);
        SdkProcess.idleUntil(() -> reply.size() > 0);

        // The reply JSON copies openId, copies authorizationCode under the key authCode, and sets
        // loginType to 2; the screen then finishes itself.
        JsonStringBean body = (JsonStringBean) reply.bodies.get(0);
        JSONObject auth = new JSONObject(body.getJson());
        assertEquals(answer.getStringExtra("openId"), auth.getString("openId"));
        assertEquals(answer.getStringExtra("authorizationCode"), auth.getString("authCode"));
        assertEquals("2", auth.getString("loginType"));
        assertTrue(screen.isFinishing());
        // The screen is torn down and the game resumed, so the next request is started from the
        // game again.
        screenController.pause().stop().destroy();
        game.resume();

        Results refused = new Results();
        core.push("client_get_p_n_auth", new JsonStringBean("client_get_p_n_auth", "{\"appId\":\"10086\"}"), refused);
        SdkProcess.idleUntil(() -> shadowOf(game.get()).peekNextStartedActivityForResult() != null);
        Intent login = shadowOf(game.get()).getNextStartedActivityForResult().intent;
        assertTrue("signed in now: the login screen", login.getComponent().getClassName().endsWith("AuthorizeLoginActivity"));
        ActivityController<AuthorizeLoginActivity> loginController = Robolectric.buildActivity(AuthorizeLoginActivity.class, login).setup();
        Activity loginScreen = loginController.get();
        Intent signInAgain = shadowOf(loginScreen).getNextStartedActivityForResult().intent;
        // A RESULT_CANCELED answer made by refuse carries code 2012, and that same code is the one
        // that reaches the core.
        shadowOf(loginScreen).receiveResult(signInAgain, Activity.RESULT_CANCELED, HonorIdSignInManager.refuse(2012, "canceled"));
        SdkProcess.idleUntil(() -> refused.size() > 0);
        assertEquals(2012, refused.errors.get(0).getErrorCode());

        loginController.pause().stop().destroy();
        game.pause().resume();

        // No account app to sign in with: either screen ends at once and the core hears the error.
        shadowOf(app).checkActivities(true);
        // checkActivities(true) makes an activity start with no matching handler fail. The first
        // pass runs while still signed in and so gets AuthorizeLoginActivity; signOut before the
        // second pass routes it to AuthorizeActivity. Both passes must end with
        // GAME_STATE_NOT_LOGIN.
        for (Class<? extends Activity> screenType : List.of(AuthorizeLoginActivity.class, AuthorizeActivity.class)) {
            if (screenType == AuthorizeActivity.class) {
                HonorIdSignInManager.signOut();
            }
            Results none = new Results();
            core.push("client_get_p_n_auth", new JsonStringBean("client_get_p_n_auth", "{\"appId\":\"10086\"}"), none);
            SdkProcess.idleUntil(() -> shadowOf(game.get()).peekNextStartedActivityForResult() != null);
            game.pause();
            // Each screen is set up from the intent the game started and must already be finishing
            // once setup is done.
            ActivityController<? extends Activity> ended = Robolectric.buildActivity(screenType, shadowOf(game.get()).getNextStartedActivityForResult().intent).setup();
            assertTrue(screenType.getSimpleName(), ended.get().isFinishing());
            ended.pause().stop().destroy();
            game.resume();
            SdkProcess.idleUntil(() -> none.size() > 0);
            assertEquals(ErrorCode.GAME_STATE_NOT_LOGIN.getCode(), none.errors.get(0).getErrorCode());
        }
    }

    @Test
    public void countdownEndAsksTheCoreForTheGameOverDialog() throws Exception {
        CoreAppStandIn core = connectedCore();
        // startCountDown(3) followed by an idle with no end condition lets the countdown run out,
        // after which the core must have received server_show_game_over_dialog.
        CountDownManager.INSTANCE.startCountDown(3);
        SdkProcess.idleUntil(() -> false);
        assertTrue(sentTypes(core).contains("server_show_game_over_dialog"));
    }

    @Test
    public void keepAliveBindsOnNewCoresAndKeepsDownloadsInTheBackground() throws Exception {
        ActivityController<HTTestActivity> game = Robolectric.buildActivity(HTTestActivity.class).setup();
        CoreAppStandIn core = connectedCore();
        // With a connected core, checkCoreVersion leads to server_query_keep_live_switch; the idle
        // that follows lets that exchange settle before the game leaves the foreground.
        KeepHelper.instance.checkCoreVersion();
        SdkProcess.idleUntil(() -> sentTypes(core).contains("server_query_keep_live_switch"));
        SdkProcess.idleUntil(() -> false);
        // Pausing and stopping the game sends server_query_task_download.
        game.pause().stop();
        SdkProcess.idleUntil(() -> sentTypes(core).contains("server_query_task_download"));
        assertTrue("backgrounding keeps the downloads", sentTypes(core).contains("server_query_task_download"));
        // Calling onEnterBackground again must not send a second query; the frequency count stays
        // at 1.
        KeepHelper.instance.onEnterBackground(game.get());
        SdkProcess.idleUntil(() -> false);
        assertEquals("only once per keep", 1, java.util.Collections.frequency(sentTypes(core), "server_query_task_download"));
        // Destroying the game activity leads to server_unapply_res.
        game.destroy();
        SdkProcess.idleUntil(() -> sentTypes(core).contains("server_unapply_res"));
        assertTrue(sentTypes(core).contains("server_unapply_res"));
    }

    @Test
    public void channelComesFromTheCoreAppsMmsService() throws Exception {
        SdkProcess.installCoreApp();
        // obtain must return true, but the channel info is filled in later, so the test waits for
        // it to be non-empty before comparing the JSON.
        assertTrue(MmsObtainer.INSTANCE.obtain());
        SdkProcess.idleUntil(() -> !CloudGameSettings.INSTANCE.getChannelInfo().isEmpty());
        assertEquals("{\"type\":0,\"channel\":\"HONOR_01\"}", CloudGameSettings.INSTANCE.getChannelInfo());
    }
}
