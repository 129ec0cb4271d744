/*
 * Robolectric tests for CloudGameProxyApi when the game runs in the cloud. Setup starts the SDK
 * with no core app and sets the messagesdk.running_cloud property, so HonorCloudGameFactory
 * creates a CloudGame that reports isRunOnCloud, and wraps that CloudGame in the proxy. Requests
 * go out through MessageSDK, whose sent() list, status events and payment approval the tests
 * control. Answers reach the one shared APICallback and are recorded in heard. initSdk is the
 * login that role reports, community jumps and payments depend on.
 */
package com.hihonor.gamecenter.gamesdk.sdk.cloudgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.cloudplay.messagesdk.MessageSDK;
import com.hihonor.gamecenter.cloudgame.CloudGame;
import com.hihonor.gamecenter.cloudgame.haima.HonorCloudGameFactory;
import com.hihonor.gamecenter.fallback.core.report.AnalyticsHolder;
import com.hihonor.gamecenter.gamesdk.SdkProcess;
import com.hihonor.gamecenter.gamesdk.common.framework.ErrorCode;
import com.hihonor.gamecenter.gamesdk.sdk.utils.CloudGameSettings;
import com.hihonor.gamecenter.gamesdk.sdk.utils.KeystoreAesCipher;
import com.hihonor.gamecenter.gcjointsdk.APICallback;
import com.hihonor.gamecenter.gcjointsdk.model.UserGameInfoParam;
import com.hihonor.gamecenter.gcjointsdk.sdk.AppParams;
import com.hihonor.iap.framework.data.ApiException;
import com.hihonor.iap.sdk.IapClient;
import com.hihonor.iap.sdk.bean.ConsumeReq;
import com.hihonor.iap.sdk.bean.OwnedPurchasesReq;
import com.hihonor.iap.sdk.bean.OwnedPurchasesResult;
import com.hihonor.iap.sdk.bean.ProductInfoReq;
import com.hihonor.iap.sdk.bean.ProductInfoResult;
import com.hihonor.iap.sdk.bean.ProductOrderIntentReq;
import com.hihonor.iap.sdk.bean.PurchaseProductInfo;
import com.hihonor.iap.sdk.bean.PurchaseResultInfo;
import com.hihonor.iap.sdk.tasks.Task;
import com.ht.adsdk.HTTestActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CloudGameTest {
    /**
     * Every callback answer in call order, as "ok " plus the result or "fail " plus the error
     * code; tests index into it to match answers to calls.
     */
    private final List<String> heard = new ArrayList<>();
    private CloudGameProxyApi api;

    private final APICallback callback = new APICallback() {
        @Override
        public void onSuccess(String result) {
            heard.add("ok " + result);
        }

        @Override
        public void onFailure(int errorCode, String errorMessage) {
            heard.add("fail " + errorCode);
        }
    };

    @Before
    public void startInTheCloud() throws Exception {
        SdkProcess.start();
        SdkProcess.withoutCoreApp();
        // The property is set before the factory creates the CloudGame, and the assert checks that
        // the factory picked it up.
        System.setProperty("messagesdk.running_cloud", "true");
        CloudGame cloud = new HonorCloudGameFactory().create();
        assertTrue(cloud.isRunOnCloud());
        api = new CloudGameProxyApi(cloud);
    }

    @After
    public void leaveTheCloud() {
        // System properties are JVM-wide, so the property is cleared after every test to keep it
        // out of later tests.
        System.clearProperty("messagesdk.running_cloud");
    }

    private void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        SdkProcess.idleUntil(done);
    }

    /**
     * appId 10086 is the value the init request must carry; the other arguments are the same for
     * every initSdk call here.
     */
    private AppParams params() {
        return new AppParams("10086", "", false, true);
    }

    @Test
    public void theChannelIsOnlyOnInTheCloudAndWaitsForTheFirstFrame() throws Exception {
        System.clearProperty("messagesdk.running_cloud");
        // Without the property, a newly created CloudGame is not on the cloud; api still holds the
        // cloud instance from setup.
        assertFalse(new HonorCloudGameFactory().create().isRunOnCloud());

        // After an onStop status, initSdk is held: the wait for an answer ends with nothing sent.
        // The firstFrameArrival status releases it, so exactly one message goes out and the
        // callback gets ok.
        MessageSDK.getInstance().sendStatus("onStop");
        idleUntil(() -> false);
        api.initSdk(params(), 0, false, callback);
        idleUntil(() -> !heard.isEmpty());
        assertTrue("held while the cloud screen is stopped", MessageSDK.getInstance().sent().isEmpty());
        MessageSDK.getInstance().sendStatus("firstFrameArrival");
        idleUntil(() -> !heard.isEmpty());
        assertEquals(1, MessageSDK.getInstance().sent().size());
        assertTrue(heard.get(0), heard.get(0).startsWith("ok "));
    }

    @Test
    public void initStoresTheSessionAndHasARateLimit() throws Exception {
        api.initSdk(params(), 0, false, callback);
        idleUntil(() -> !heard.isEmpty());
        // substring(3) strips the "ok " prefix, leaving the JSON answer that holds openid.
        String openId = new JSONObject(heard.get(0).substring(3)).getString("openid");
        // openId and token are stored encrypted; decrypting them with KeystoreAesCipher gives back
        // the answered openid and a non-empty token.
        assertEquals(openId, KeystoreAesCipher.INSTANCE.decrypt(CloudGameSettings.INSTANCE.getOpenId()));
        assertFalse(KeystoreAesCipher.INSTANCE.decrypt(CloudGameSettings.INSTANCE.getToken()).isEmpty());
        assertFalse(CloudGameSettings.INSTANCE.getUnionId().isEmpty());
        // The first sent message carries the request as a JSON string in businessBody, with appId
        // from params and coreVersionCode 80019301.
        JSONObject request = new JSONObject(new JSONObject(MessageSDK.getInstance().sent().get(0)).getString("businessBody"));
        assertEquals("10086", request.getString("appId"));
        assertEquals(80019301, request.getInt("coreVersionCode"));

        // Five more initSdk calls with no idling in between: the last answer must be
        // FREQUENTLY_CALLING_METHOD_ERROR.
        for (int i = 0; i < 5; i++) {
            api.initSdk(params(), 0, false, callback);
        }
        assertEquals("fail " + ErrorCode.FREQUENTLY_CALLING_METHOD_ERROR.getCode(), heard.get(heard.size() - 1));
    }

    @Test
    public void roleReportAndCommunityJumpNeedTheLoginAndKeepTheirCap() throws Exception {
        UserGameInfoParam role = new UserGameInfoParam("r1", "Knight", 12, "s1", "North", "3", new java.util.HashMap<>());
        // Before initSdk, both calls fail immediately with GAME_STATE_NOT_LOGIN; heard is checked
        // with no idle.
        api.reportGameInfo(role, callback);
        api.jumpToCommunity(callback);
        assertEquals(List.of("fail " + ErrorCode.GAME_STATE_NOT_LOGIN.getCode(), "fail " + ErrorCode.GAME_STATE_NOT_LOGIN.getCode()), heard);

        api.initSdk(params(), 0, false, callback);
        idleUntil(() -> heard.size() == 3);
        // Two reports sent back to back each get their own ok naming the role, in call order.
        api.reportGameInfo(role, callback);
        api.reportGameInfo(new UserGameInfoParam("r2", "Mage", 3, "s1", "North", "3", new java.util.HashMap<>()), callback);
        idleUntil(() -> heard.size() == 5);
        assertEquals("two at once: each its own reply", List.of("ok reported Knight", "ok reported Mage"), heard.subList(3, heard.size()));
        api.jumpToCommunity(callback);
        idleUntil(() -> heard.size() == 6);
        assertEquals("ok jump to community success", heard.get(5));

        // A save map of 1029 × 1024 characters fails with GAME_STATE_FAILED at once, with no idle,
        // while the same role with an empty map succeeded above.
        java.util.Map<String, String> big = new java.util.HashMap<>();
        big.put("save", "x".repeat(1029 * 1024));
        api.reportGameInfo(new UserGameInfoParam("r1", "Knight", 12, "s1", "North", "3", big), callback);
        assertEquals("fail " + ErrorCode.GAME_STATE_FAILED.getCode(), heard.get(6));
    }

    /**
     * Waits for the IAP task to complete and returns getResult; it is also called on a task that
     * is expected to fail, where only completion matters and the exception is read afterwards.
     */
    private static <T> T result(Task<T> task) throws InterruptedException {
        SdkProcess.idleUntil(task::isComplete);
        assertTrue(task.isComplete());
        return task.getResult();
    }

    @Test
    public void billingGoesThroughTheCloudAndIsUnpaidUnlessApproved() throws Exception {
        Activity game = Robolectric.buildActivity(HTTestActivity.class).setup().get();
        ProductOrderIntentReq order = new ProductOrderIntentReq();
        order.productId = "gems";
        IapClient.QuickPayCallback pay = new IapClient.QuickPayCallback() {
            @Override
            public void onSuccess(PurchaseResultInfo result, PurchaseProductInfo productInfo) {
                heard.add("paid " + productInfo.orderId);
            }

            @Override
            public void onFail(ApiException exception) {
                heard.add("refused " + exception.getErrorCode());
            }
        };
        // Without login, launchPayFlow refuses at once with 80015 and shows the toast Sign in to
        // pay.
        api.launchPayFlow(game, order, pay);
        assertEquals("no login: refused here", List.of("refused 80015"), heard);
        assertEquals("Sign in to pay", ShadowToast.getTextOfLatestToast());

        api.initSdk(params(), 0, false, callback);
        idleUntil(() -> heard.size() == 2);
        // Logged in but not yet approved by MessageSDK, the pay flow is refused with 60000; the
        // owned list is empty, envStatus is 1 and queryProductInfo echoes the product ids it was
        // asked for.
        api.launchPayFlow(game, order, pay);
        idleUntil(() -> heard.size() == 3);
        assertEquals("refused 60000", heard.get(2));
        assertTrue(result(api.queryOwnedPurchases(new OwnedPurchasesReq())).purchaseList.isEmpty());
        assertEquals(1, result(api.checkEnvReady()).envStatus);
        ProductInfoReq products = new ProductInfoReq();
        products.productIds.add("gems");
        assertEquals(List.of("gems"), ((ProductInfoResult) result(api.queryProductInfo(products))).productIds);

        // Once payments are approved, the pay flow succeeds with an order id starting with order-,
        // and that purchase becomes the only owned one.
        MessageSDK.getInstance().approvePayments(true);
        api.launchPayFlow(game, order, pay);
        idleUntil(() -> heard.size() == 4);
        assertTrue(heard.get(3), heard.get(3).startsWith("paid order-"));
        OwnedPurchasesResult owned = result(api.queryOwnedPurchases(new OwnedPurchasesReq()));
        assertEquals(1, owned.purchaseList.size());
        // The first consume of its token succeeds; the second fails with 60051: not owned, so
        // consuming ends ownership.
        ConsumeReq consume = new ConsumeReq();
        consume.purchaseToken = owned.purchaseList.get(0);
        Task<?> consumed = api.consumePurchase(consume);
        result(consumed);
        assertTrue(consumed.isSuccessful());
        Task<?> again = api.consumePurchase(consume);
        result(again);
        assertEquals("60051: not owned", again.getException().getMessage());
    }

    @Test
    public void cloudEventsGoOutThroughTheFallbackReports() throws Exception {
        Activity game = Robolectric.buildActivity(HTTestActivity.class).setup().get();
        // Uploads made before this test are skipped by count. The test runs an init, a role report
        // and a pay pull-up, and each must leave an event marked game_type cloud with the listed
        // ids.
        int before = AnalyticsHolder.INSTANCE.getAnalytics().uploaded().size();
        api.initSdk(params(), 0, false, callback);
        idleUntil(() -> !heard.isEmpty());
        api.reportGameInfo(new UserGameInfoParam("r1", "Knight", 12, "s1", "North", "3", new java.util.HashMap<>()), callback);
        idleUntil(() -> heard.size() == 2);
        api.launchPayFlow(game, new ProductOrderIntentReq(), new IapClient.QuickPayCallback() {
            @Override
            public void onSuccess(PurchaseResultInfo result, PurchaseProductInfo productInfo) {
            }

            @Override
            public void onFail(ApiException exception) {
                heard.add("refused");
            }
        });
        idleUntil(() -> heard.size() == 3);
        List<String> cloudEvents = new ArrayList<>();
        SdkProcess.idleUntil(() -> {
            // The list is rebuilt on every poll because uploads can still arrive after the
            // callbacks have answered.
            cloudEvents.clear();
            AnalyticsHolder.INSTANCE.getAnalytics().uploaded().stream().skip(before).filter(e -> "cloud".equals(e.data.get("game_type")))
                    .forEach(e -> cloudEvents.add(e.eventId));
            return cloudEvents.containsAll(List.of("8812003107", "8812000042", "8812003134"));
        });
        assertTrue("init, role report message and pay pull-up: " + cloudEvents, cloudEvents.containsAll(List.of("8812003107", "8812000042", "8812003134")));
    }
}
