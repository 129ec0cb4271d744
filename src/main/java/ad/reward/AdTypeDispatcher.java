/*
 * Decides how and when a show request for an ad type is posted to the shared handler. onAdType
 * stores the type and asks AdsManager whether to dispatch it. When AdConfigHolder.patchFirst is
 * set, it first runs the manager's ad type loader and posts from that loader's callbacks.
 * Otherwise it posts at once through sendShowMessage. sendShowMessage builds message code 27 with
 * the type in a bundle and may pause the game.
 */
package ad.reward;

import android.os.Bundle;
import android.os.Message;

import com.ht.adsdk.core.config.AdConfigHolder;
import com.ht.adsdk.core.config.HTMonitor;
import com.ht.adsdk.manager.handler.HTHandler;
import com.ht.adsdk.ya.Ads;

import ads.AdsManager;

import api.AdEventHandler;

import callback.PatchCallback;

public class AdTypeDispatcher implements AdEventHandler {
    /**
     * Holds the latest type given to onAdType; the timeout and failure callbacks read this field
     * only when they fire, so a newer onAdType call made before then changes which type they post.
     */
    public Integer adType;

    @Override
    public void onAdType(Integer adType) {
        this.adType = adType;
        // The type is stored before this check, so a declined type still replaces the field while
        // nothing is posted and no loader runs.
        if (!AdsManager.getInstance().shouldDispatch(adType)) {
            return;
        }
        if (AdConfigHolder.patchFirst) {
            AdsManager.getInstance().getAdTypeLoader().load(new PatchCallback() {
                @Override
                public void onSuccess() {
                    super.onSuccess();
                    // Success and failure stamp lastAdCloseTime, timeout does not.
                    HTMonitor.lastAdCloseTime = System.currentTimeMillis();
                    int targetAdType = Ads.getAdTypeByScene("13");
                    // A lookup result of 0 posts nothing, so a success with no type mapped for
                    // scene "13" ends without any show message.
                    if (targetAdType != 0) {
                        sendShowMessage(targetAdType);
                    }
                }

                @Override
                public void onTimeout() {
                    super.onTimeout();
                    // Timeout falls back to the stored type without touching lastAdCloseTime.
                    sendShowMessage(AdTypeDispatcher.this.adType);
                }

                @Override
                public void onFailure() {
                    super.onFailure();
                    HTMonitor.lastAdCloseTime = System.currentTimeMillis();
                    sendShowMessage(AdTypeDispatcher.this.adType);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });
            // Returning here keeps the direct post below from also firing; in this branch only the
            // loader callbacks post.
            return;
        }
        sendShowMessage(adType);
    }

    /**
     * putInt takes a primitive int, so the Integer is unboxed here and a null adType throws
     * NullPointerException before anything is sent.
     */
    public final void sendShowMessage(Integer adType) {
        Message msg = new Message();
        Bundle bundle = new Bundle();
        bundle.putInt("adType", adType);
        msg.setData(bundle);
        msg.what = 27;
        // Posted with a delay of 0.
        HTHandler.getInstance().send(msg, 0L);
        // The game is paused only when a game controller is present, right after the message is
        // queued.
        if (Ads.hasGameController) {
            Ads.pause();
        }
    }

    /**
     * The lifecycle hooks are empty; the loader callbacks are not cancelled by any of them.
     */
    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void destroy() {
    }
}
