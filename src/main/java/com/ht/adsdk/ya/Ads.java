package com.ht.adsdk.ya;

import android.app.Activity;
import android.app.AlertDialog;

import com.ht.adsdk.core.config.AdConfigHolder;

/**
 * The game's side of the ads: its pause state, reward arguments and patch texts.
 */
public final class Ads {
    /** Set by a game engine that pauses itself for dispatched ads. */
    public static boolean hasGameController;
    /** Arguments of the game's reward request, handed back with its outcome. */
    public static String rewardArgs;
    public static String patchTitle;
    public static String patchContent;
    public static volatile boolean gamePaused;

    /** Asks before leaving the game; the back key is consumed. */
    public static boolean exit(final Activity activity) {
        new AlertDialog.Builder(activity).setMessage("确定退出游戏吗？")
                .setPositiveButton("退出", (dialog, which) -> activity.finish())
                .setNegativeButton("取消", null)
                .show();
        return false;
    }

    public static void gamePause() {
        gamePaused = true;
    }

    public static void gameResume() {
        gamePaused = false;
    }

    public static void pause() {
        gamePause();
    }

    /** The ad type the settings give a scene (scene.N), 0 for none. */
    public static int getAdTypeByScene(String scene) {
        Integer adType = AdConfigHolder.sceneAdTypes.get(scene);
        return adType == null ? 0 : adType;
    }
}
