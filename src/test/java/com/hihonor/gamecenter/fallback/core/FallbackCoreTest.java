package com.hihonor.gamecenter.fallback.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.hihonor.gamecenter.fallback.core.session.Session;
import com.hihonor.gamecenter.gamesdk.sdk.fallback.FallbackApiManager;
import com.hihonor.gamecenter.gamesdk.sdk.utils.CloudGameSettings;
import com.hihonor.gamecenter.gamesdk.sdk.utils.KeystoreAesCipher;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import gameserver.GameServer;

@RunWith(RobolectricTestRunner.class)
public class FallbackCoreTest {

    private static List<String> paths() {
        return GameServer.received().stream().map(r -> r[0]).collect(Collectors.toList());
    }

    @Test
    public void theSdkLinksToTheInProcessCoreAndGetsASession() throws Exception {
        FallbackRun run = FallbackRun.start();
        FallbackApiManager.INSTANCE.sdkInitiate();
        run.drive(() -> run.session() != null);
        Session session = run.session();
        assertNotNull("server_connect made the client's session", session);
        assertEquals("com.ht.adsdk", session.getOverrideLabel());
    }

    @Test
    public void initSignsThePlayerInAndHandsTheLoginToTheSdk() throws Exception {
        FallbackRun run = FallbackRun.start();
        GameServer.configure("{\"sysConfig\":{\"heartbeat_frequency\":\"300\"},\"antiAddictionData\":{\"remainSeconds\":90}}");
        run.init();

        assertTrue(run.result, run.result.startsWith("ok "));
        String openId = new JSONObject(run.result.substring(3)).getString("openid");
        assertEquals(List.of("/gc/config", "/gc/config/login"), paths());
        assertTrue("first login: the auth page", run.pages.stream().anyMatch(p -> String.valueOf(p.getStringExtra("privacy_url")).endsWith("page/auth.html")));
        assertEquals(UUID.nameUUIDFromBytes(("union:" + openId).getBytes(StandardCharsets.UTF_8)).toString(), CloudGameSettings.INSTANCE.getUnionId());
        assertEquals(run.session().getAccountId(), KeystoreAesCipher.INSTANCE.decrypt(CloudGameSettings.INSTANCE.getToken()));
        assertTrue(CloudGameSettings.INSTANCE.isLoggedIn());
        assertEquals(300, CloudGameSettings.INSTANCE.getHeartbeatInterval());
    }
}
