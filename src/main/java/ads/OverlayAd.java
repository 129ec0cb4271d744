/*
 * Loads one express ad for a slot and shows it as a view added to the activity's decor view. The
 * view stays until its close button is tapped or the ad reports itself closed. show starts a load
 * only when nothing is loading or showing. The load listener clears the loading flag and passes
 * the first returned ad to attach, which inflates the layout, inserts the ad's view, wires the
 * close button and adds the layout to the window. dismiss removes the view and releases the ad, so
 * show can load a new one afterwards.
 */
package ads;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.hihonor.adsdk.base.AdSlot;
import com.hihonor.adsdk.base.api.feed.PictureTextAdLoadListener;
import com.hihonor.adsdk.base.api.feed.PictureTextExpressAd;
import com.hihonor.adsdk.base.callback.AdListener;
import com.hihonor.adsdk.picturetextad.PictureTextAdLoad;

import java.util.List;

import format.AdFormat;

import tracker.AdActionTracker;

import util.AdLog;

/**
 * An express ad shown in one of the ad layouts over the game, until its close button or the ad
 * closes it. Serves the full video, interstitial, native and banner formats.
 */
public class OverlayAd {
    private static final String TAG = "HT_AD_OverlayAd";
    private final Activity activity;
    private final AdFormat.AdType type;
    private final String slotId;
    /**
     * Layout inflated around the ad; containerId receives the ad view and closeId is the close
     * button, both found in this layout.
     */
    private final int layoutId;
    private final int containerId;
    private final int closeId;
    private final FrameLayout.LayoutParams params;
    private PictureTextExpressAd ad;
    private View overlay;
    /**
     * True from the start of a load until the load listener answers, whether it succeeded or
     * failed.
     */
    private boolean loading;

    public OverlayAd(Activity activity, AdFormat.AdType type, String slotId, int layoutId, int containerId, int closeId,
                     FrameLayout.LayoutParams params) {
        this.activity = activity;
        this.type = type;
        this.slotId = slotId;
        this.layoutId = layoutId;
        this.containerId = containerId;
        this.closeId = closeId;
        this.params = params;
    }

    /** Loads an ad and shows it; does nothing while one is loading or up. */
    public void show() {
        if (loading || overlay != null) {
            return;
        }
        loading = true;
        // The slot width is the screen width in pixels.
        AdSlot slot = new AdSlot.Builder().setSlotId(slotId).setWidth(activity.getResources().getDisplayMetrics().widthPixels).build();
        new PictureTextAdLoad.Builder().setAdSlot(slot).setPictureTextAdLoadListener(new PictureTextAdLoadListener() {
            @Override
            public void onAdLoaded(List<PictureTextExpressAd> ads) {
                loading = false;
                // Only the first ad is used. With no ads, or with the activity finishing, nothing
                // is attached, overlay stays null and a later show can try again.
                if (ads != null && !ads.isEmpty() && !activity.isFinishing()) {
                    attach(ads.get(0));
                }
            }

            @Override
            public void onFailed(String code, String msg) {
                loading = false;
                AdLog.log(TAG, type + " load failed, code=" + code + ", msg=" + msg);
            }
        }).build().loadAd();
    }

    private void attach(PictureTextExpressAd expressAd) {
        ad = expressAd;
        // The ad's own close event goes through the same dismiss as the close button.
        ad.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                AdActionTracker.getInstance().reportClick(activity, type, slotId, null);
            }

            @Override
            public void onAdImpression() {
                AdActionTracker.getInstance().reportShow(activity, type, slotId, null, scene -> {
                });
            }

            @Override
            public void onAdClosed() {
                dismiss();
            }
        });
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // Inflated with the decor view as parent only to resolve layout params; it is attached
        // later, with the constructor's params.
        overlay = LayoutInflater.from(activity).inflate(layoutId, decor, false);
        ((ViewGroup) overlay.findViewById(containerId)).addView(ad.getExpressAdView());
        overlay.findViewById(closeId).setOnClickListener(v -> dismiss());
        decor.addView(overlay, params);
    }

    /**
     * False while an ad is only loading.
     */
    public boolean isShowing() {
        return overlay != null;
    }

    /**
     * Calling this again does nothing more, because overlay and ad are already null.
     */
    public void dismiss() {
        if (overlay != null && overlay.getParent() != null) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
        }
        overlay = null;
        if (ad != null) {
            ad.release();
            ad = null;
        }
    }
}
