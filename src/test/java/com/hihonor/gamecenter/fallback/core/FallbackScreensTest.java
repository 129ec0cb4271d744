/*
 * Tests the fallback screens the SDK shows to the player, each one driven end to end through a
 * FallbackRun: queued dialogs hosted in one translucent DialogActivity, the privacy agreement and
 * update dialogs, the WebViewActivity page with its host rule and JavaScript bridge, the real-name
 * notice, the coupon carousel, the update progress dialog and the sign-in dialog. Listener
 * callbacks append labels to the heard list, and most tests end by comparing that list with the
 * exact order expected. The bridge helper sends a page request through XWebView.call and parses
 * the JavaScript answer back into JSON. Pages are checked through Robolectric's ShadowWebView and
 * the intents the run records in pages.
 */
package com.hihonor.gamecenter.fallback.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hihonor.gamecenter.fallback.core.activity.WebViewActivity;
import com.hihonor.gamecenter.fallback.core.base.animation.XWebView;
import com.hihonor.gamecenter.fallback.core.bean.QuickPayVipHintResp;
import com.hihonor.gamecenter.fallback.core.dialog.DialogActivity;
import com.hihonor.gamecenter.fallback.core.dialog.business.CnPrivacyAgreementDialog;
import com.hihonor.gamecenter.fallback.core.dialog.business.CnPrivacyUpdateDialog;
import com.hihonor.gamecenter.fallback.core.dialog.business.ConfirmDialog;
import com.hihonor.gamecenter.fallback.core.dialog.business.CouponDialog;
import com.hihonor.gamecenter.fallback.core.dialog.business.ProgressDialog;
import com.hihonor.gamecenter.fallback.core.dialog.business.RealNameNotificationDialog;
import com.hihonor.gamecenter.fallback.core.dialog.business.UnionDialog;
import com.hihonor.gamecenter.fallback.core.dialog.listener.ConfirmListener;
import com.hihonor.gamecenter.fallback.core.dialog.listener.DialogListener;
import com.hihonor.gamecenter.fallback.core.manager.ResourceManager;
import com.hihonor.gamecenter.fallback.core.privacy.PrivacyDialogListener;
import com.hihonor.gamecenter.fallback.core.privacy.PrivacyListener;
import com.hihonor.cloudservice.support.account.HonorIdSignInManager;
import com.hihonor.gamecenter.gamesdk.common.framework.data.DownLoadResultBean;
import com.hihonor.gamecenter.gamesdk.sdk.aar.R;
import com.hihonor.gamecenter.gamesdk.sdk.fallback.FallbackApiManager;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

import gameserver.GameServer;

@RunWith(RobolectricTestRunner.class)
public class FallbackScreensTest {
    /**
     * Listener labels in the order they fire; JUnit builds a new instance for each test, so every
     * test starts with an empty list.
     */
    private final List<String> heard = new ArrayList<>();

    /**
     * Starts a run, initiates the SDK and drives until run.session() is non-null, so tests can
     * call getResourceManager() on it straight away.
     */
    private static FallbackRun connected() throws Exception {
        FallbackRun run = FallbackRun.start();
        FallbackApiManager.INSTANCE.sdkInitiate();
        run.drive(() -> run.session() != null);
        return run;
    }

    /**
     * Records "agree" or "disagree " plus the type; the privacy test expects type 1 from the
     * cancel button and type 2 from dismissing the dialog.
     */
    private PrivacyListener privacyListener() {
        return new PrivacyListener() {
            @Override
            public void onAgree() {
                heard.add("agree");
            }

            @Override
            public void onDisagree(int type) {
                heard.add("disagree " + type);
            }
        };
    }

    /**
     * The name prefix lets one heard list tell dialogs apart, e.g. "retry confirm" against
     * "network cancel".
     */
    private ConfirmListener confirmListener(String name) {
        return new ConfirmListener() {
            @Override
            public void onConfirm() {
                heard.add(name + " confirm");
            }

            @Override
            public void cancel() {
                heard.add(name + " cancel");
            }
        };
    }

    /** The window's action bar as shown, if any. */
    private static View actionBar(Activity screen) {
        View bar = screen.getWindow().getDecorView().findViewById(android.content.res.Resources.getSystem().getIdentifier("action_bar", "id", "android"));
        // A bar that exists but is not shown counts as none, so assertNull means no visible action
        // bar.
        return bar != null && bar.isShown() ? bar : null;
    }

    private static ClickableSpan[] links(TextView text) {
        // Requires the TextView to hold Spanned text, otherwise the cast throws; tests index the
        // returned array, relying on the order getSpans gives.
        Spanned spanned = (Spanned) text.getText();
        return spanned.getSpans(0, spanned.length(), ClickableSpan.class);
    }

    @Test
    public void queuedDialogsShowOneAfterAnotherInTheDialogScreen() throws Exception {
        FallbackRun run = connected();
        ResourceManager screens = run.session().getResourceManager();
        // Both dialogs are requested before either is shown, so the second must wait in the queue
        // behind the first.
        screens.showRetryLoginDialog(confirmListener("retry"));
        screens.showDialog(new DialogListener() {
            @Override
            public void onCancel() {
                heard.add("network cancel");
            }

            @Override
            public void onSettings() {
                heard.add("network settings");
            }
        });
        ConfirmDialog first = run.await(ConfirmDialog.class);
        int[] at = new int[2];
        first.findViewById(android.R.id.content).getLocationInWindow(at);
        // A y offset of 0 for the content view in its window means no title or bar sits above it.
        assertEquals("nothing above the message and buttons", 0, at[1]);
        Activity host = run.screens.top();
        assertTrue(host instanceof DialogActivity);
        // Reads windowIsTranslucent from the host's theme; the false default means a theme without
        // the attribute fails the check.
        TypedArray window = host.getTheme().obtainStyledAttributes(new int[] {android.R.attr.windowIsTranslucent});
        assertTrue("the game shows under the dialogs", window.getBoolean(0, false));
        assertNull(actionBar(host));
        // A task built straight from its constructor: enqueuing it twice must throw, and it is
        // cancelled so nothing of it stays queued after the two listener dialogs close, which lets
        // the host finish as asserted at the end.
        ConfirmDialog.Task once = new ConfirmDialog.Task(run.session(), "m", "ok", "", () -> null, () -> null, () -> null);
        once.enqueue(run.session());
        assertThrows("a task is queued once", Exception.class, () -> once.enqueue(run.session()));
        once.cancel();
        // Confirm on the retry dialog records "retry confirm"; awaiting again must then yield a
        // different ConfirmDialog, the network one.
        FallbackRun.click(first, "重新登录");
        ConfirmDialog second = run.await(ConfirmDialog.class);
        assertNotSame("the next one shows when the first closes", first, second);
        FallbackRun.click(second, "取消");
        // Idles the run so the dismissals' posted work has run before heard and isFinishing are
        // read.
        FallbackRun.idle(5);
        assertEquals(List.of("retry confirm", "network cancel"), heard);
        assertTrue("the queue is empty: the screen goes", host.isFinishing());
    }

    @Test
    public void privacyAgreementDialogLinksAgreeAndTheTwoWaysToRefuse() throws Exception {
        FallbackRun run = connected();
        ResourceManager screens = run.session().getResourceManager();
        screens.showPrivacyDialog(privacyListener());
        CnPrivacyAgreementDialog dialog = run.await(CnPrivacyAgreementDialog.class);
        TextView message = dialog.findViewById(R.id.tv_sub_message);
        ClickableSpan[] links = links(message);
        assertEquals(3, links.length);
        // Replaces the run's per-screen handler with one that does nothing, for the page screens
        // the links open.
        run.onScreen = screen -> { };
        links[2].onClick(message);
        run.drive(() -> run.screens.top() instanceof WebViewActivity);
        // The last recorded page intent carries the address in the "privacy_url" extra; link 2
        // opens the privacy page, link 1 the permission page.
        assertTrue(run.pages.get(run.pages.size() - 1).getStringExtra("privacy_url").contains("page/privacy.html"));
        run.screens.top().finish();
        // settle pops the finished page and resumes the DialogActivity under it, so the agreement
        // dialog can be awaited again.
        run.screens.settle();
        links[1].onClick(message);
        run.drive(() -> run.screens.top() instanceof WebViewActivity);
        assertTrue(run.pages.get(run.pages.size() - 1).getStringExtra("privacy_url").endsWith("page/permission.html"));
        run.screens.top().finish();
        run.screens.settle();

        CnPrivacyAgreementDialog again = run.await(CnPrivacyAgreementDialog.class);
        assertTrue("the agreement is back with its Agree on screen", again.findViewById(R.id.btn_confirm).isShown());
        // Three outcomes in turn: Agree records "agree", the cancel button "disagree 1", and
        // dismissing the dialog "disagree 2".
        again.findViewById(R.id.btn_confirm).performClick();
        screens.showPrivacyDialog(privacyListener());
        run.<CnPrivacyAgreementDialog>await(CnPrivacyAgreementDialog.class).findViewById(R.id.btn_cancel).performClick();
        screens.showPrivacyDialog(privacyListener());
        run.await(CnPrivacyAgreementDialog.class).dismiss();
        FallbackRun.idle(3);
        assertEquals(List.of("agree", "disagree 1", "disagree 2"), heard);
    }

    @Test
    public void privacyUpdateDialogShowsTheChangeLogsAndGotIt() throws Exception {
        FallbackRun run = connected();
        ResourceManager screens = run.session().getResourceManager();
        PrivacyDialogListener listener = new PrivacyDialogListener() {
            @Override
            public void onAgree() {
                heard.add("agree");
            }

            @Override
            public void onDisagree(int type) {
                heard.add("disagree " + type);
            }

            @Override
            public void onGotIt() {
                heard.add("got it");
            }

            @Override
            public void onUpdated() {
                heard.add("updated");
            }
        };
        // With both logs given the dialog shows the agreement log, two links and Agree, and hides
        // got_it; Agree records "agree" and no "updated".
        screens.showUpdateDialog("Terms 2.0: new sections", "Privacy 2.0: new data", listener);
        CnPrivacyUpdateDialog both = run.await(CnPrivacyUpdateDialog.class);
        assertEquals("Terms 2.0: new sections", ((TextView) both.findViewById(R.id.tv_agreement_update_log)).getText().toString());
        assertEquals(View.GONE, both.findViewById(R.id.got_it).getVisibility());
        assertTrue(both.findViewById(R.id.btn_confirm).isShown());
        assertEquals(2, links((TextView) both.findViewById(R.id.tv_sub_message_2)).length);
        both.findViewById(R.id.btn_confirm).performClick();

        // A null agreement log gives the privacy-only form: no cancel button, only got_it, which
        // records "got it".
        screens.showUpdateDialog(null, "Privacy 2.0: new data", listener);
        CnPrivacyUpdateDialog privacyOnly = run.await(CnPrivacyUpdateDialog.class);
        assertEquals(View.GONE, privacyOnly.findViewById(R.id.btn_cancel).getVisibility());
        assertTrue(privacyOnly.findViewById(R.id.got_it).isShown());
        privacyOnly.findViewById(R.id.got_it).performClick();

        // A null privacy log keeps the cancel button, which records "disagree 1".
        screens.showUpdateDialog("Terms 3.0", null, listener);
        run.await(CnPrivacyUpdateDialog.class).findViewById(R.id.btn_cancel).performClick();
        assertEquals(List.of("agree", "got it", "disagree 1"), heard);
    }

    @Test
    public void webPageLoadsListedHostsInsideAndAnswersTheBridge() throws Exception {
        FallbackRun run = connected();
        run.session().getResourceManager().showPrivacyDialog(privacyListener());
        CnPrivacyAgreementDialog dialog = run.await(CnPrivacyAgreementDialog.class);
        TextView message = dialog.findViewById(R.id.tv_sub_message);
        run.onScreen = screen -> { };
        // Link 0 opens the user agreement, served by the local GameServer on port 18931 under
        // /gc/.
        links(message)[0].onClick(message);
        run.drive(() -> run.screens.top() instanceof WebViewActivity);
        WebViewActivity page = (WebViewActivity) run.screens.top();
        assertNull("only the page's own title bar", actionBar(page));
        assertEquals("User Agreement", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        XWebView web = page.findViewById(R.id.web_view);
        ShadowWebView shadow = shadowOf(web);
        assertTrue(shadow.getLastLoadedUrl().startsWith("http://localhost:18931/gc/page/agreement.html"));

        // Returning false lets the WebView load a localhost address itself, so the last loaded URL
        // becomes help.html.
        assertFalse(shadow.getWebViewClient().shouldOverrideUrlLoading(web, request("http://localhost:18931/gc/page/help.html")));
        assertEquals("http://localhost:18931/gc/page/help.html", shadow.getLastLoadedUrl());
        // True for another host: the page does not load it but sends an ACTION_VIEW intent with
        // that address, waited for through run.pages.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, request("https://example.org/terms")));
        run.drive(() -> run.pages.stream().anyMatch(p -> Intent.ACTION_VIEW.equals(p.getAction())));
        assertTrue("other hosts go to the browser", run.pages.stream().anyMatch(p -> "https://example.org/terms".equals(p.getDataString())));

        // request_risk_control_params is answered with an empty string to the given callback id
        // through window.onJsBridgeResult.
        web.call("request_risk_control_params", "{}", "cb-1");
        FallbackRun.idle(1);
        assertEquals("window.onJsBridgeResult(\"cb-1\", \"\")", shadow.getLastEvaluatedJavascript());
        JSONObject info = bridge(run, web, "{\"requestMethod\":\"get_device_info\"}");
        // "0" marks success; requestInfoJson is itself a JSON string holding orientation, device
        // type and fold status.
        assertEquals("0", info.getString("isSuccess"));
        JSONObject layout = new JSONObject(info.getString("requestInfoJson"));
        assertEquals("1", layout.getString("orientation"));
        assertEquals("1", layout.getString("deviceType"));
        assertEquals("notFoldDevice", layout.getString("foldingScreenFullStatus"));
        JSONObject unknown = bridge(run, web, "{\"requestMethod\":\"open_wallet\"}");
        // An unknown method answers "1" and echoes the method name; a request that is not JSON
        // answers with an empty requestMethod.
        assertEquals("1 open_wallet", unknown.getString("isSuccess") + " " + unknown.getString("requestMethod"));
        assertEquals("", bridge(run, web, "not json").getString("requestMethod"));

        // While the history can go back, back goes back once in the WebView; once it cannot, back
        // finishes the page.
        shadow.setCanGoBack(true);
        page.onBackPressed();
        assertEquals("back goes through the history first", 1, shadow.getGoBackInvocations());
        shadow.setCanGoBack(false);
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    /** A page's call_h5_to_native request and the answer the page gets. */
    private static JSONObject bridge(FallbackRun run, XWebView web, String request) throws Exception {
        // The id comes from the request's hash, so each distinct request waits for its own answer
        // and not for one left from an earlier call.
        String callbackId = "cb-" + request.hashCode();
        web.call("call_h5_to_native", request, callbackId);
        run.drive(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).contains(callbackId));
        String js = shadowOf(web).getLastEvaluatedJavascript();
        // The script has the form window.onJsBridgeResult("id", "..."); the text after the first
        // ", " without the closing parenthesis is a JSON string literal, which JSONTokener
        // unescapes into the answer's JSON text. The id holds no ", " since it is "cb-" plus a
        // number.
        String answer = (String) new JSONTokener(js.substring(js.indexOf(", ") + 2, js.length() - 1)).nextValue();
        return new JSONObject(answer);
    }

    private static WebResourceRequest request(String url) {
        // A minimal main-frame GET with a user gesture, no redirect and no headers; only getUrl
        // matters to the host check.
        return new WebResourceRequest() {
            @Override
            public Uri getUrl() {
                return Uri.parse(url);
            }

            @Override
            public boolean isForMainFrame() {
                return true;
            }

            @Override
            public boolean isRedirect() {
                return false;
            }

            @Override
            public boolean hasGesture() {
                return true;
            }

            @Override
            public String getMethod() {
                return "GET";
            }

            @Override
            public java.util.Map<String, String> getRequestHeaders() {
                return new java.util.HashMap<>();
            }
        };
    }

    @Test
    public void realNameNoticeShowsTheConfigAndReportsTheCancelEvent() throws Exception {
        FallbackRun run = FallbackRun.start();
        // Configured before init, so the sysConfig the SDK fetches holds realauth_popups_config as
        // a JSON-encoded string with the activity code, the cancel tip and an image address.
        GameServer.configure("{\"sysConfig\":{\"realauth_popups_config\":\"{\\\"activityCode\\\":\\\"rn-1\\\",\\\"configContent\\\":"
                + "{\\\"cancelRealauthTips\\\":\\\"Verify to keep playing\\\",\\\"imageUrl\\\":\\\"http://localhost:18931/gc/page/pic.html\\\"}}\"}}");
        run.init();
        ResourceManager screens = run.session().getResourceManager();
        screens.showRealNameNotice(confirmListener("real name"));
        RealNameNotificationDialog notice = run.await(RealNameNotificationDialog.class);
        assertEquals("Verify to keep playing", ((TextView) notice.findViewById(R.id.notification_sub_content_tv)).getText().toString());
        assertEquals(View.VISIBLE, notice.findViewById(R.id.iv_activity_pic).getVisibility());
        // Showing the notice reports a cancel event to the server; the body sent to
        // /gc/event/cancel must contain "E25".
        run.drive(() -> GameServer.received().stream().anyMatch(r -> r[0].equals("/gc/event/cancel")));
        assertTrue(GameServer.received().stream().anyMatch(r -> r[0].equals("/gc/event/cancel") && r[1].contains("E25")));
        // The close button records "real name cancel"; the back-to-verification button records
        // "real name confirm".
        notice.findViewById(R.id.btn_close).performClick();

        screens.showRealNameNotice(confirmListener("real name"));
        run.await(RealNameNotificationDialog.class).findViewById(R.id.btn_back_real_name).performClick();
        assertEquals(List.of("real name cancel", "real name confirm"), heard);
    }

    @Test
    public void couponDialogPagesTheCardsByItselfAndClosesToItsCallback() throws Exception {
        FallbackRun run = connected();
        ArrayList<QuickPayVipHintResp.ActivityInfo> coupons = new ArrayList<>();
        for (String id : new String[] {"c1", "c2"}) {
            // Two cards that differ only in their last argument, the id, which is enough for two
            // indicator dots.
            coupons.add(new QuickPayVipHintResp.ActivityInfo("1000000", "Coupon", "discount", 0L, 0L, "5", "", "5 off", "", "task", id));
        }
        run.session().getResourceManager().showCouponDialog(coupons, () -> {
            heard.add("closed");
            return null;
        });
        CouponDialog dialog = run.await(CouponDialog.class);
        LinearLayout dots = dialog.findViewById(R.id.view_banner_point);
        FallbackRun.idle(2);
        assertEquals(2, dots.getChildCount());
        assertEquals("the dots show for two cards", View.VISIBLE, dots.getVisibility());
        // Dot 0 starts with the focused indicator; the description is built from the card's
        // values.
        assertEquals(R.drawable.game_sdk_banner_indicator_focused_light, drawableOf(dots, 0));
        TextView describe = dialog.getWindow().getDecorView().findViewById(R.id.tv_describe);
        assertEquals("5 off orders over 10.00", describe.getText().toString());
        // The assertion message counts this idle as 5 s of carousel time, after which dot 1 holds
        // the focused drawable without any swipe.
        FallbackRun.idle(52);
        assertEquals("5 s later the next card", R.drawable.game_sdk_banner_indicator_focused_light, drawableOf(dots, 1));
        dialog.findViewById(R.id.btn_cancel).performClick();
        FallbackRun.idle(2);
        // The cancel button closes the dialog and runs the close callback once.
        assertEquals(List.of("closed"), heard);
    }

    private static int drawableOf(LinearLayout dots, int index) {
        // The resource id Robolectric records for the drawable an ImageView was created from,
        // compared with the focused indicator.
        return shadowOf(((ImageView) dots.getChildAt(index)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void progressDialogFollowsTheUpdateDownloadAndCancelsIt() throws Exception {
        FallbackRun run = connected();
        // A "taskStart" result opens the progress dialog; later "progress" results set both the
        // percentage text and the bar.
        FallbackApiManager.INSTANCE.updateDownloadResult(run.app, new DownLoadResultBean("taskStart", 0, ""));
        ProgressDialog dialog = run.await(ProgressDialog.class);
        assertEquals("Downloading the new version of the game…", ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
        FallbackApiManager.INSTANCE.updateDownloadResult(run.app, new DownLoadResultBean("progress", 42, ""));
        run.drive(() -> "42%".contentEquals(((TextView) dialog.findViewById(R.id.tv_progress)).getText()));
        assertEquals("42%", ((TextView) dialog.findViewById(R.id.tv_progress)).getText().toString());
        assertEquals(42, ((android.widget.ProgressBar) dialog.findViewById(R.id.progress_bar)).getProgress());
        // The cancel text closes the dialog; driving waits until it is no longer showing.
        dialog.findViewById(R.id.tv_cancel).performClick();
        run.drive(() -> !dialog.isShowing());
        assertFalse(dialog.isShowing());

        FallbackApiManager.INSTANCE.updateDownloadResult(run.app, new DownLoadResultBean("taskStart", 0, ""));
        ProgressDialog second = run.await(ProgressDialog.class);
        // A second download that reports "success" with a file path closes its dialog without a
        // click.
        FallbackApiManager.INSTANCE.updateDownloadResult(run.app, new DownLoadResultBean("success", 100, "/data/update.apk"));
        run.drive(() -> !second.isShowing());
        assertFalse("done: it goes after a moment", second.isShowing());
    }

    @Test
    public void signInDuringInitShowsLoadingThenThePlayerAndClosesByItself() throws Exception {
        FallbackRun run = FallbackRun.start();
        // The player's account is on the device: signing in takes no input.
        HonorIdSignInManager.signIn(new Intent().putExtra("appId", "10086"));
        GameServer.signInTakes(1500);
        run.init();
        // The result is "ok " followed by the player JSON, which substring(3) parses; its
        // displayName must match the nickname shown.
        assertTrue(run.result, run.result.startsWith("ok "));
        // Takes the first UnionDialog among those Robolectric has seen shown; get() throws if none
        // was.
        UnionDialog login = (UnionDialog) ShadowDialog.getShownDialogs().stream().filter(UnionDialog.class::isInstance).findFirst().get();
        assertEquals("Logging in…", ((TextView) login.findViewById(R.id.tv_loading)).getText().toString());
        assertEquals("then the player", View.VISIBLE, login.findViewById(R.id.ll_user).getVisibility());
        assertEquals(new JSONObject(run.result.substring(3)).getString("displayName"), ((TextView) login.findViewById(R.id.tv_nick)).getText().toString());
        run.drive(() -> !login.isShowing());
        assertFalse("it closed by itself", login.isShowing());

        // A heartbeat after the sign-in dialog closes; the session then reports the welcome as
        // finished.
        FallbackApiManager.INSTANCE.getHeartbeat(run.app, 1, null);
        run.drive(() -> run.session().getWelcomeHasFinished());
        assertTrue("the client's next message tells the welcome is over", run.session().getWelcomeHasFinished());
    }
}
