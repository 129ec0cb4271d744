/*
 * Robolectric tests for download and install paths. These cover update downloads pushed from
 * CoreAppStandIn for files served by GameServer, the same request sent directly to the fallback
 * UpdateClientManager, and installs and store jumps started from the game screen. They also cover
 * game center downloads through ExDownload and the core app install screen. await polls the main
 * looper while sleeping in real time, because downloads run on real threads, and push sends one
 * client_* message and waits for its answer. Progress comes back to the core as
 * server_download_manager messages, which reports() turns into DownLoadResultBean objects in
 * arrival order.
 */
package com.hihonor.gamecenter.gamesdk.sdk.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Parcelable;

import com.hihonor.dlinstall.DownloadInstallLauncher;
import com.hihonor.gamecenter.exdownload.ExDownload;
import com.hihonor.gamecenter.exdownload.listener.DownloadEventListener;
import com.hihonor.gamecenter.exdownload.utils.Command;
import com.hihonor.gamecenter.exdownload.utils.DownloadStatus;
import com.hihonor.gamecenter.externalservice.downloader.ExDownloadInfoTransfer;
import com.hihonor.gamecenter.fallback.core.FallbackRun;
import com.hihonor.gamecenter.fallback.core.update.InstallCallback;
import com.hihonor.gamecenter.fallback.core.update.InstallDraveTiaActivity;
import com.hihonor.gamecenter.gamesdk.SdkProcess;
import com.hihonor.gamecenter.gamesdk.common.framework.aidl.AidlCallback;
import com.hihonor.gamecenter.gamesdk.common.framework.aidl.AidlMessage;
import com.hihonor.gamecenter.gamesdk.common.framework.data.ApiException;
import com.hihonor.gamecenter.gamesdk.common.framework.data.DownLoadResultBean;
import com.hihonor.gamecenter.gamesdk.common.framework.data.InstallPackageBean;
import com.hihonor.gamecenter.gamesdk.common.framework.data.JumpMarketDetailBean;
import com.hihonor.gamecenter.gamesdk.common.framework.data.StartDownloadBean;
import com.hihonor.gamecenter.gamesdk.sdk.CoreApiManager;
import com.hihonor.gamecenter.gcjointsdk.GetCoreVersionCallback;
import com.hihonor.gamecenter.gamesdk.common.framework.data.GetCoreVersionBean;
import com.ht.adsdk.HTTestActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.stream.Collectors;

import coreapp.CoreAppStandIn;
import gamecenter.GameCenterStandIn;
import gameserver.GameServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {
    /**
     * Files put on GameServer are fetched under this base URL followed by the file name.
     */
    private static final String URL = "http://localhost:18931/gc/files/";

    /**
     * The fixed seed 7 makes the bytes depend only on size, so content(1000) called twice gives
     * equal arrays, and a test can compare against a fresh call.
     */
    private static byte[] content(int size) {
        byte[] bytes = new byte[size];
        new Random(7).nextBytes(bytes);
        return bytes;
    }

    /**
     * Installs the core app and waits for the version query to answer either way; the one-element
     * array is how the anonymous callback sets the flag.
     */
    private static CoreAppStandIn connectedCore() throws Exception {
        CoreAppStandIn core = SdkProcess.installCoreApp();
        boolean[] done = new boolean[1];
        CoreApiManager.instance.queryCoreVersion(new GetCoreVersionCallback() {
            @Override
            public void onSuccess(GetCoreVersionBean version) {
                done[0] = true;
            }

            @Override
            public void onFailure() {
                done[0] = true;
            }
        });
        SdkProcess.idleUntil(() -> done[0]);
        return core;
    }

    /** Downloads run on real threads: this waits in real time too (at most 10 s). */
    private static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Each round advances the main looper by 100 ms and sleeps 50 ms. When the 200 rounds run
        // out it returns quietly, leaving the assertions that follow to fail.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    /** Sends a client_* message and waits for the SDK's answer. */
    private static void push(CoreAppStandIn core, String type, Parcelable body) throws Exception {
        boolean[] answered = new boolean[1];
        core.push(type, body, new AidlCallback.Stub() {
            @Override
            public void onResult(ApiException apiException, Bundle bundle) {
                answered[0] = true;
            }
        });
        SdkProcess.idleUntil(() -> answered[0]);
        // An idle with no end condition lets work set off by the answer, such as starting an
        // activity, finish before the test checks it.
        SdkProcess.idleUntil(() -> false);
    }

    private static List<DownLoadResultBean> reports(CoreAppStandIn core) {
        // Only server_download_manager messages are kept; each body needs DownLoadResultBean's
        // class loader before getParcelable can rebuild it.
        return core.received().stream().filter(m -> m.getMessageType().equals("server_download_manager")).map(m -> {
            m.getBody().setClassLoader(DownLoadResultBean.class.getClassLoader());
            return (DownLoadResultBean) m.getBody().getParcelable("msg_body_data");
        }).collect(Collectors.toList());
    }

    @Test
    public void updateDownloadsReportEachStateOnTheirLinkAndCancel() throws Exception {
        SdkProcess.start();
        GameServer.start();
        GameServer.reset();
        byte[] update = content(300_000);
        GameServer.putFile("game-2.apk", update);
        CoreAppStandIn core = connectedCore();
        // A 300,000-byte update is downloaded: the first report is taskStart, the last is success,
        // and the file at the reported path holds exactly the served bytes.
        push(core, "client_start_download", new StartDownloadBean("download_start", "com.ht.adsdk", URL + "game-2.apk"));
        await(() -> reports(core).stream().anyMatch(r -> r.getDownLoadState().equals("success")));
        List<DownLoadResultBean> states = reports(core);
        assertEquals("taskStart", states.get(0).getDownLoadState());
        DownLoadResultBean success = states.get(states.size() - 1);
        assertEquals("success", success.getDownLoadState());
        assertArrayEquals(update, Files.readAllBytes(new File(success.getFilePath()).toPath()));

        // done marks how many reports already exist, so the error check only looks at the new
        // download of a file the server lacks.
        int done = reports(core).size();
        push(core, "client_start_download", new StartDownloadBean("download_start", "com.ht.adsdk", URL + "game-9.apk"));
        await(() -> reports(core).stream().skip(done).anyMatch(r -> r.getDownLoadState().equals("error")));
        assertEquals("a file the server doesn't have", "error", reports(core).get(reports(core).size() - 1).getDownLoadState());

        // A 30,000,000-byte file is used so the download is still running when the cancel arrives.
        // core.push is used without waiting for an answer, and download_cancel is sent with empty
        // package and URL only after at least two new reports have come in.
        GameServer.putFile("big.apk", content(30_000_000));
        int before = reports(core).size();
        core.push("client_start_download", new StartDownloadBean("download_start", "com.ht.adsdk", URL + "big.apk"), new AidlCallback.Stub() {
            @Override
            public void onResult(ApiException apiException, Bundle bundle) {
            }
        });
        await(() -> reports(core).size() > before + 1);
        push(core, "client_start_download", new StartDownloadBean("download_cancel", "", ""));
        await(() -> reports(core).stream().anyMatch(r -> r.getDownLoadState().equals("cancel")));
        assertEquals("cancel", reports(core).get(reports(core).size() - 1).getDownLoadState());
    }

    @Test
    public void theFallbackTwinShowsTheProgressAndInstallsOnTheGame() throws Exception {
        FallbackRun run = FallbackRun.start().init();
        GameServer.putFile("game-3.apk", content(200_000));
        // The same StartDownloadBean goes straight to the fallback UpdateClientManager; the loop
        // drains every intent the top activity started for a result and keeps the one with the APK
        // MIME type, and its return value tells drive whether the installer was found.
        com.hihonor.gamecenter.gamesdk.sdk.fallback.UpdateClientManager.INSTANCE.handleDownloadState(
                new StartDownloadBean("download_start", "com.ht.adsdk", URL + "game-3.apk"));
        Intent[] installer = new Intent[1];
        run.drive(() -> {
            org.robolectric.shadows.ShadowActivity.IntentForResult next;
            while ((next = shadowOf(run.top()).getNextStartedActivityForResult()) != null) {
                if ("application/vnd.android.package-archive".equals(next.intent.getType())) {
                    installer[0] = next.intent;
                }
            }
            return installer[0] != null;
        });
        // The installer is an ACTION_VIEW intent whose data path ends with the downloaded
        // game-3.apk.
        assertEquals(Intent.ACTION_VIEW, installer[0].getAction());
        assertTrue(installer[0].getData().getPath().endsWith("game-3.apk"));
    }

    @Test
    public void installsAndJumpsRunOnTheGameScreen() throws Exception {
        Application app = SdkProcess.start();
        Activity game = Robolectric.buildActivity(HTTestActivity.class).setup().get();
        CoreAppStandIn core = connectedCore();
        File apk = new File(app.getExternalFilesDir(null), "update.apk");
        Files.write(apk.toPath(), content(1000));
        // The installer intent is started for a result from the game activity and carries a
        // content Uri; reading it through the ContentResolver gives back exactly the written
        // bytes.
        push(core, "client_install_package_normal", new InstallPackageBean(apk.getPath(), false));
        Intent installer = shadowOf(game).getNextStartedActivityForResult().intent;
        assertEquals("content", installer.getData().getScheme());
        assertArrayEquals(content(1000), app.getContentResolver().openInputStream(installer.getData()).readAllBytes());

        push(core, "client_app_market_detail_jump", new JumpMarketDetailBean("jump_resource_open_browser", "", true, "https://example.org/game"));
        assertEquals("https://example.org/game", shadowOf(app).getNextStartedActivity().getDataString());
        push(core, "client_app_market_detail_jump", new JumpMarketDetailBean("jump_resource_game_center", "", false, ""));
        assertEquals("gamecenter://contents?pageid=1002&apkname=com.ht.adsdk&thirdsourceid=com.ht.adsdk&autodownload=0",
                shadowOf(game).getNextStartedActivity().getDataString());
        push(core, "client_app_market_detail_jump", new JumpMarketDetailBean("jump_resource_app_market", "com.ht.adsdk", true, ""));
        assertEquals("com.ht.adsdk", DownloadInstallLauncher.launched().get(0).getPackageName());
    }

    @Test
    public void gameCenterDownloadsGoThroughItsServiceAndReachTheListeners() throws Exception {
        Application app = SdkProcess.start();
        // GameCenterStandIn is registered under its authority, and heard fills from the calls
        // ExDownload makes to it.
        GameCenterStandIn gameCenter = Robolectric.setupContentProvider(GameCenterStandIn.class, GameCenterStandIn.AUTHORITY);
        List<String> heard = new ArrayList<>();
        DownloadEventListener listener = new DownloadEventListener() {
            @Override
            public void onFail(String pkg, int code) {
                heard.add("fail " + code);
            }

            @Override
            public void onPublish(ExDownloadInfoTransfer info) {
                heard.add(info.getState() + "/" + info.getProgress());
            }
        };
        // The first AUTO starts com.game.two, and the listener sees START at 0 and DOWNLOADING at
        // 0, 25 and 50; the second AUTO pauses the active download at 50.
        ExDownload.INSTANCE.init(app, "").sendCommand("com.game.two", Command.AUTO, "", false).registerListener(listener);
        SdkProcess.idleUntil(() -> heard.contains(DownloadStatus.DOWNLOADING.getStatus() + "/50"));
        ExDownload.INSTANCE.sendCommand("com.game.two", Command.AUTO, "", false);
        SdkProcess.idleUntil(() -> heard.contains(DownloadStatus.PAUSED.getStatus() + "/50"));
        assertEquals("AUTO pauses an active download", List.of(DownloadStatus.START.getStatus() + "/0", DownloadStatus.DOWNLOADING.getStatus() + "/0",
                DownloadStatus.DOWNLOADING.getStatus() + "/25", DownloadStatus.DOWNLOADING.getStatus() + "/50",
                DownloadStatus.PAUSED.getStatus() + "/50"), heard);

        // go2GcDownload continues the paused download, and after the listener is registered again
        // it sees INSTALLING at 100.
        DownloadByGcOrMarket.INSTANCE.go2GcDownload("com.game.two");
        ExDownload.INSTANCE.registerListener(listener);
        SdkProcess.idleUntil(() -> heard.contains(DownloadStatus.INSTALLING.getStatus() + "/100"));
        assertTrue("continued to the install", heard.contains(DownloadStatus.INSTALLING.getStatus() + "/100"));

        gameCenter.revoke("com.ht.adsdk");
        ExDownload.INSTANCE.sendCommand("com.game.two", Command.CONTINUE, "", false);
        SdkProcess.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertTrue(shadowOf(app).getNextStartedActivity().getDataString().startsWith("gamecenter://"));
    }

    @Test
    public void coreAppInstallScreenReportsWhatBecameOfIt() throws Exception {
        Application app = SdkProcess.start();
        Activity game = Robolectric.buildActivity(HTTestActivity.class).setup().get();
        File apk = new File(app.getExternalFilesDir(null), "core.apk");
        Files.write(apk.toPath(), content(1000));
        List<String> heard = new ArrayList<>();
        InstallCallback callback = new InstallCallback() {
            @Override
            public void onInstallRequested() {
                heard.add("requested");
            }

            @Override
            public void onInstalled() {
                heard.add("installed");
            }

            @Override
            public void onNotInstalled() {
                heard.add("not installed");
            }
        };
        // The install screen is started from the game with the APK path, 120L and key-1, and it
        // starts the package installer for a result.
        InstallDraveTiaActivity.Companion.start(120L, game, apk.getPath(), true, "key-1", callback);
        Intent screen = shadowOf(game).getNextStartedActivity();
        ActivityController<InstallDraveTiaActivity> controller = Robolectric.buildActivity(InstallDraveTiaActivity.class, screen).setup();
        Intent installer = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        // Before the result comes back, com.hihonor.id is installed with versionCode 100, below
        // the 120 passed to start; the callback then hears installed followed by requested, and
        // the screen finishes.
        PackageInfo core = new PackageInfo();
        core.packageName = "com.hihonor.id";
        core.versionCode = 100;
        shadowOf(app.getPackageManager()).installPackage(core);
        shadowOf(controller.get()).receiveResult(installer, Activity.RESULT_OK, null);
        assertEquals("an older core than asked for", List.of("installed", "requested"), heard);
        assertTrue(controller.get().isFinishing());

        heard.clear();
        // With an empty path the screen is only set up and destroyed, yet the callback still hears
        // installed then requested, and each exactly once.
        InstallDraveTiaActivity.Companion.start(120L, game, "", true, "key-2", callback);
        Robolectric.buildActivity(InstallDraveTiaActivity.class, shadowOf(game).getNextStartedActivity()).setup().destroy();
        assertEquals("no package to install: told once", List.of("installed", "requested"), heard);
    }
}
