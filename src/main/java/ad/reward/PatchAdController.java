/*
 * Loads picture-text express ads for one slot and shows the first ad of each batch as an overlay
 * added to the activity's decor view, in reward mode wrapped in a panel with rest, claim and close
 * buttons. Callers apply a position and then post requestShow to the UI thread. requestShow either
 * starts a load or shows an ad already held, and the load listener then shows the ad or parks it
 * in pendingShow, depending on the last shouldShow value. removePatchView takes the overlay down
 * and calls requestShow(false), which prefetches the next ad so the following show can skip the
 * load.
 */
package ad.reward;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.hihonor.adsdk.base.AdSlot;
import com.hihonor.adsdk.base.api.BaseExpressAd;
import com.hihonor.adsdk.base.api.feed.PictureTextAdLoadListener;
import com.hihonor.adsdk.base.api.feed.PictureTextExpressAd;
import com.hihonor.adsdk.base.bean.DislikeInfo;
import com.hihonor.adsdk.base.callback.AdListener;
import com.hihonor.adsdk.base.callback.DislikeItemClickListener;
import com.hihonor.adsdk.picturetextad.PictureTextAdLoad;
import com.ht.adsdk.AdResources;
import com.ht.adsdk.core.CoreResources;
import com.ht.adsdk.core.config.AdConfigHolder;
import com.ht.adsdk.core.config.AdConfigPosition;
import com.ht.adsdk.core.model.Position;
import com.ht.adsdk.ya.Ads;

import java.util.List;

import format.AdFormat;

import adapi.PatchAdHost;

import util.AdLog;
import adutil.DisplayUtil;

import tracker.AdActionTracker;

import callback.AdReporter;
import callback.PatchCallback;

/**
 * showWithCallback, showPatchOnNative, requestShow and destroy return early while initialized is
 * false, which holds when the slot id was empty and again after destroy.
 */
public class PatchAdController implements PatchAdHost {

    private static final String TAG = "HT_AD_" + PatchAdController.class.getSimpleName();
    /**
     * Slot id used for the ad request and for click reports; an empty or null value leaves the
     * controller uninitialized.
     */
    private String slotId;

    private AdReporter statsListener;
    private Activity activity;

    /**
     * Layout params shared by applyPosition and showPatch. applyPosition writes the gravity and
     * margins, then showPatch sets the width and attaches the params, so a position must be
     * applied before the show.
     */
    private FrameLayout.LayoutParams layoutParams;
    private Position position;
    private PictureTextAdLoad adLoader;
    private PictureTextAdLoadListener loadListener;
    private PictureTextExpressAd expressAd;

    private AdListener adListener;
    private DislikeItemClickListener dislikeListener;

    /**
     * Ad width in pixels, the shorter screen side minus 48 dp on each side; it is used both in the
     * load request and as the container width.
     */
    private int adWidth;
    /**
     * When true, showPatch runs straight from requestShow instead of starting a new load. A load
     * that finishes without a show sets it; showPatch sets it back to false.
     */
    private boolean pendingShow = false;
    /**
     * True from the moment showPatch attaches the overlay until removePatchView detaches it, and
     * while true no load or show starts. It stays true after hidePatch has only hidden the ad
     * inside a reward panel.
     */
    private boolean patchShowing = false;
    /**
     * Set while a load is in flight and cleared by both load callbacks, so a second requestShow
     * doesn't start another load.
     */
    private boolean loading = false;
    /**
     * Latest value passed to requestShow; the load listener reads it when an ad arrives to decide
     * between showing it and parking it.
     */
    private boolean shouldShow = false;
    /**
     * Set once initAd has built the loader, cleared by destroy.
     */
    private boolean initialized;

    /**
     * Receives claim or close from the reward buttons; showWithCallback sets it and
     * showPatchOnNative clears it.
     */
    private PatchCallback callback;
    /**
     * Decides whether the reward panel is drawn, whether the game is paused and resumed, and
     * whether hidePatch removes the whole overlay or only hides the ad.
     */
    private boolean rewardEnabled;

    /**
     * Root of the inflated overlay, non-null only between showPatch and removePatchView.
     */
    private LinearLayout patchLayout;

    /**
     * The loader is built right away; with an empty slot id the instance stays inert.
     */
    public PatchAdController(Activity activity, String slotId, AdReporter statsListener) {
        this.activity = activity;
        this.slotId = slotId;
        this.statsListener = statsListener;
        initAd();
    }

    public void resetState() {}

    /**
     * The overlay is removed first, which resumes the game while rewardEnabled is still true. The
     * stats listener then gets onClose, and the callback, if any, gets onClose rather than
     * onClaim.
     */
    private void onRestCloseClicked(View view) {
        removePatchView();
        if (this.rewardEnabled) {
            this.statsListener.onClose();
        }
        PatchCallback patchCallback = this.callback;
        if (patchCallback != null) {
            patchCallback.onClose();
        }
    }

    /**
     * Same teardown as the rest button, but the callback learns of a claim; the stats listener
     * still sees onClose.
     */
    private void onClaimClicked(View view) {
        removePatchView();
        if (this.rewardEnabled) {
            this.statsListener.onClose();
        }
        PatchCallback patchCallback = this.callback;
        if (patchCallback != null) {
            patchCallback.onClaim();
        }
    }

    /**
     * This close button only hides the ad; in reward mode the panel stays until rest or claim is
     * chosen.
     */
    private void onExpressCloseClicked(View view) {
        hidePatch();
    }

    @Override
    public void showWithCallback(final PatchCallback patchCallback) {
        if (!this.initialized) {
            return;
        }
        this.callback = patchCallback;
        this.rewardEnabled = true;
        this.position = new Position(AdConfigPosition.VerticalAlign.CENTER.name(), AdConfigPosition.HorizontalAlign.CENTER.name(), 0, 0);
        applyPosition(this.position);
        this.activity.runOnUiThread(new Runnable() {
            public void run() {
                PatchAdController.this.requestShow(true);
            }
        });
    }

    @Override
    public void dismissPatch() {
        this.activity.runOnUiThread(new Runnable() {
            public void run() {
                PatchAdController.this.shouldShow = false;
                PatchAdController.this.removePatchView();
            }
        });
    }

    @Override
    public void showPatchOnNative(Position position, boolean rewardEnabled) {
        AdLog.debug(TAG, "showPatchAdOnNative1");
        // A patch on screen refuses the show, so its flags and callback stay as they are.
        if (!this.initialized || this.patchShowing) {
            return;
        }
        this.callback = null;
        this.position = position;
        this.rewardEnabled = rewardEnabled;
        applyPosition(this.position);
        this.activity.runOnUiThread(new Runnable() {
            public void run() {
                PatchAdController.this.requestShow(true);
            }
        });
    }

    @Override
    public void requestShow(boolean shouldShow) {
        if (!this.initialized) {
            return;
        }
        // Recorded even when the method returns below, so a load already in flight acts on the
        // newest value when it completes.
        this.shouldShow = shouldShow;
        if (this.loading || this.patchShowing) {
            return;
        }
        // An ad is already held; with shouldShow false it is kept for a later call rather than
        // reloaded.
        if (this.pendingShow) {
            if (shouldShow) {
                showPatch();
                return;
            }
            return;
        }
        // loading is set before loadAd so the in-flight check above holds until a listener
        // callback clears it.
        this.loading = true;
        this.adLoader.loadAd();
    }

    /**
     * Releases the ad and hides only its frame. In reward mode the overlay and patchShowing stay,
     * so the rest and claim buttons remain usable; without reward the whole overlay is removed.
     */
    private void hidePatch() {
        BaseExpressAd baseExpressAd = this.expressAd;
        if (baseExpressAd != null) {
            baseExpressAd.release();
            this.expressAd = null;
        }
        LinearLayout linearLayout = this.patchLayout;
        if (linearLayout != null) {
            FrameLayout frameLayout = (FrameLayout) linearLayout.findViewById(AdResources.Id.patch_frame_layout);
            if (frameLayout != null) {
                frameLayout.setVisibility(View.INVISIBLE);
            }
        }
        if (!this.rewardEnabled) {
            removePatchView();
        }
    }

    /**
     * Does nothing unless an overlay is showing. It resumes the game only in reward mode, matching
     * the pause in showPatch, then detaches and empties the layout and ends with
     * requestShow(false) to prefetch the next ad.
     */
    private void removePatchView() {
        if (!this.patchShowing) {
            return;
        }
        if (this.rewardEnabled) {
            try {
                Ads.gameResume();
            } catch (Throwable unused) {
                AdLog.error(TAG, "gameResume");
            }
        }
        LinearLayout linearLayout = this.patchLayout;
        if (!(linearLayout == null || linearLayout.getParent() == null)) {
            ((ViewGroup) this.patchLayout.getParent()).removeView(this.patchLayout);
        }
        LinearLayout linearLayout2 = this.patchLayout;
        if (linearLayout2 != null) {
            linearLayout2.removeAllViews();
            this.patchLayout = null;
        }
        this.patchShowing = false;
        requestShow(false);
    }

    /**
     * Width example: if 48 dp converts to 144 px on a 1080 by 2340 screen, adWidth is 1080 - 2 *
     * 144 = 792. The three listeners are built once and reused for every ad.
     */
    public final void initAd() {
        if (!TextUtils.isEmpty(this.slotId)) {
            int margin = DisplayUtil.dpToPx(this.activity, 48.0f);
            DisplayMetrics displayMetrics = this.activity.getResources().getDisplayMetrics();
            this.adWidth = Math.min(displayMetrics.heightPixels, displayMetrics.widthPixels) - (margin * 2);
            // Wrap-content on both axes; showPatch later overrides only the width.
            this.layoutParams = new FrameLayout.LayoutParams(-2, -2);
            this.loadListener = new PictureTextAdLoadListener() {
                public void onAdLoaded(List<PictureTextExpressAd> list) {
                    PatchAdController.this.loading = false;
                    // An empty or null batch clears loading without setting pendingShow, so the
                    // next requestShow starts a fresh load.
                    if (list == null || list.size() <= 0) {
                        AdLog.debug(PatchAdController.TAG, "加载广告失败，无广告填充");
                        return;
                    }
                    AdLog.debug(PatchAdController.TAG, "nativeExpress load success.");
                    // Only the first ad of the batch is used. The one shown before is released.
                    if (PatchAdController.this.expressAd != null) {
                        PatchAdController.this.expressAd.release();
                    }
                    PatchAdController.this.expressAd = list.get(0);
                    if (PatchAdController.this.shouldShow) {
                        PatchAdController.this.showPatch();
                    } else {
                        PatchAdController.this.pendingShow = true;
                    }
                }

                public void onFailed(String code, String msg) {
                    // A failed load only clears loading; nothing is tried again until requestShow
                    // is called.
                    PatchAdController.this.loading = false;
                    AdLog.debug(PatchAdController.TAG, "nativeExpress load failed. code=" + code + ", msg=" + msg);
                }
            };
            this.adListener = new AdListener() {

                public void onAdClicked() {
                    super.onAdClicked();
                    AdLog.debug(PatchAdController.TAG, "nativeExpress click");
                    // Hiding comes before the reports, so the ad is released on click; in reward
                    // mode the panel stays for rest or claim.
                    PatchAdController.this.hidePatch();
                    PatchAdController.this.statsListener.onClick();
                    AdActionTracker.getInstance().reportClick(PatchAdController.this.activity, AdFormat.AdType.DRAW, PatchAdController.this.slotId, null);
                }

                public void onAdClosed() {
                    super.onAdClosed();
                    AdLog.debug(PatchAdController.TAG, "nativeExpress onAdClosed");
                    PatchAdController.this.hidePatch();
                }

                public void onAdImpression() {
                    super.onAdImpression();
                    AdLog.debug(PatchAdController.TAG, "nativeExpress show");
                    // The show report carries the slot id held in the global config.
                    PatchAdController.this.statsListener.onShow();
                    AdActionTracker.getInstance().reportShow(PatchAdController.this.activity, AdFormat.AdType.DRAW, AdConfigHolder.config.getSlotId(), null, s -> {
                    });
                }

                public void onAdImpressionFailed(int code, String msg) {
                    super.onAdImpressionFailed(code, msg);
                    AdLog.debug(PatchAdController.TAG, "nativeExpress onAdRenderFailed");
                    // A failed impression removes the whole overlay, reward panel included, which
                    // also resumes the game and starts a prefetch.
                    PatchAdController.this.removePatchView();
                }

                public void onAdSkip(int i) {
                    super.onAdSkip(i);
                }
            };
            this.dislikeListener = new DislikeItemClickListener() {

                public void onShow() {
                    AdLog.debug(PatchAdController.TAG, "nativeExpress onShow");
                }

                public void onCancel() {
                    AdLog.debug(PatchAdController.TAG, "nativeExpress onCancel");
                }

                public void onFeedItemClick(int i, @Nullable DislikeInfo dislikeInfo, @Nullable View view) {
                    AdLog.debug(PatchAdController.TAG, "nativeExpress onFeedItemClick");
                    // Choosing a dislike reason hides the ad the same way the close button does.
                    PatchAdController.this.hidePatch();
                }
            };
            this.adLoader = new PictureTextAdLoad.Builder().setAdSlot(new AdSlot.Builder().setSlotId(this.slotId).setWidth(this.adWidth).build()).setPictureTextAdLoadListener(this.loadListener).build();
            this.initialized = true;
        }
    }

    /**
     * The decor view is cast to ViewGroup so the overlay can be added on top of the window
     * content.
     */
    public final ViewGroup getDecorView2(Activity activity) {
        return (ViewGroup) activity.getWindow().getDecorView();
    }

    /**
     * A fresh layout is inflated on every show, so button listeners and texts are set again each
     * time. Without an ad in expressAd nothing is added, yet pendingShow is still cleared at the
     * end.
     */
    public void showPatch() {
        if (this.patchShowing) {
            return;
        }
        if (this.initialized && this.expressAd != null) {
            this.patchLayout = (LinearLayout) LayoutInflater.from(this.activity).inflate(AdResources.Layout.com_ht_adsdk_layout_native_patch, null);
            LinearLayout linearLayout = (LinearLayout) this.patchLayout.findViewById(AdResources.Id.patch_linear_layout);
            ImageView imageView = (ImageView) this.patchLayout.findViewById(AdResources.Id.btn_rest_close);
            ImageView imageView2 = (ImageView) this.patchLayout.findViewById(AdResources.Id.btn_claim);
            ImageView imageView3 = (ImageView) this.patchLayout.findViewById(AdResources.Id.com_ht_adsdk_native_express_close);
            TextView textView = (TextView) this.patchLayout.findViewById(AdResources.Id.patch_content);
            TextView textView2 = (TextView) this.patchLayout.findViewById(AdResources.Id.patch_title);
            imageView.setOnClickListener(new View.OnClickListener() {

                public final void onClick(View view) {
                    PatchAdController.this.onRestCloseClicked(view);
                }
            });
            imageView2.setOnClickListener(new View.OnClickListener() {

                public final void onClick(View view) {
                    PatchAdController.this.onClaimClicked(view);
                }
            });
            imageView3.setOnClickListener(new View.OnClickListener() {

                public final void onClick(View view) {
                    PatchAdController.this.onExpressCloseClicked(view);
                }
            });
            // Title and content come from static fields when those are set; otherwise the layout's
            // own texts remain.
            if (Ads.patchTitle != null) {
                textView2.setText(Ads.patchTitle);
            }
            if (Ads.patchContent != null) {
                textView.setText(Ads.patchContent);
            }
            FrameLayout frameLayout = (FrameLayout) this.patchLayout.findViewById(AdResources.Id.patch_reward);
            FrameLayout frameLayout2 = (FrameLayout) this.patchLayout.findViewById(AdResources.Id.patch_ad_view);
            FrameLayout frameLayout3 = (FrameLayout) this.patchLayout.findViewById(AdResources.Id.patch_frame_layout);
            // Reward mode makes the overlay clickable and tints it. When the configured
            // orientation equals 1, the reward frame gets a 120 px top margin in a vertical
            // layout; otherwise it gets a 120 px left margin in a horizontal layout.
            if (this.rewardEnabled) {
                linearLayout.setClickable(true);
                frameLayout.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) frameLayout.getLayoutParams();
                if (AdConfigHolder.config.getOrientation().equals(1)) {
                    layoutParams2.setMargins(0, 120, 0, 0);
                    linearLayout.setOrientation(1);
                } else {
                    layoutParams2.setMargins(120, 0, 0, 0);
                    linearLayout.setOrientation(0);
                }
                linearLayout.setBackgroundColor(Color.parseColor("#99000000"));
                frameLayout.setLayoutParams(layoutParams2);
            } else {
                frameLayout.setVisibility(View.GONE);
                ViewGroup.LayoutParams layoutParams3 = frameLayout3.getLayoutParams();
                layoutParams3.width = -1;
                layoutParams3.height = -1;
            }
            this.expressAd.setAdListener(this.adListener);
            this.expressAd.setDislikeClickListener(this.dislikeListener);
            this.expressAd.getExpressAdView().setBackgroundResource(CoreResources.CoreColors.com_ht_adsdk_white);
            this.expressAd.getExpressAdView().setPadding(0, 0, 0, 0);
            // The shared params already carry the gravity and margins from applyPosition; only the
            // width is set here.
            FrameLayout.LayoutParams layoutParams4 = this.layoutParams;
            layoutParams4.width = this.adWidth;
            frameLayout2.setLayoutParams(layoutParams4);
            frameLayout2.addView(this.expressAd.getExpressAdView());
            // Keeps the close button above the ad view just added.
            imageView3.bringToFront();
            getDecorView2(this.activity).setVisibility(View.VISIBLE);
            getDecorView2(this.activity).addView(this.patchLayout);
            // Marked as showing only once the overlay is attached; the game pause that follows is
            // undone in removePatchView.
            this.patchShowing = true;
            if (this.rewardEnabled) {
                try {
                    Ads.gamePause();
                } catch (Throwable unused) {
                    AdLog.error(TAG, "gamePause error");
                }
            }
        }
        this.pendingShow = false;
    }

    /**
     * Maps the position to Gravity flags. Margins use half the configured value in dp, e.g.
     * marginTop 40 becomes 20 dp. When centred, a negative value offsets from the opposite edge.
     */
    public void applyPosition(Position position) {
        // Vertical placement reads only marginTop and horizontal placement only marginLeft. For
        // BOTTOM, marginTop 60 becomes a 30 dp bottom margin; for RIGHT, marginLeft 20 becomes a
        // 10 dp right margin. For TOP, BOTTOM, LEFT and RIGHT a zero or negative margin is
        // ignored, and any pos other than TOP or BOTTOM is centred.
        int verticalGravity;
        int horizontalGravity;
        // Each position starts from no margins, so an earlier show's margins don't stay.
        this.layoutParams.setMargins(0, 0, 0, 0);
        if (position.pos.equals(AdConfigPosition.VerticalAlign.TOP.name())) {
            verticalGravity = Gravity.TOP;
            if (position.marginTop.intValue() > 0) {
                this.layoutParams.topMargin = DisplayUtil.dpToPx(this.activity, position.marginTop.floatValue() / 2.0f);
            }
        } else if (position.pos.equals(AdConfigPosition.VerticalAlign.BOTTOM.name())) {
            verticalGravity = Gravity.BOTTOM;
            if (position.marginTop.intValue() > 0) {
                this.layoutParams.bottomMargin = DisplayUtil.dpToPx(this.activity, position.marginTop.floatValue() / 2.0f);
            }
        } else {
            verticalGravity = Gravity.CENTER_VERTICAL;
            if (position.marginTop.intValue() > 0) {
                this.layoutParams.topMargin = DisplayUtil.dpToPx(this.activity, position.marginTop.floatValue() / 2.0f);
            } else if (position.marginTop.intValue() < 0) {
                this.layoutParams.bottomMargin = DisplayUtil.dpToPx(this.activity, Math.abs(position.marginTop.floatValue()) / 2.0f);
            }
        }
        if (position.align.equals(AdConfigPosition.HorizontalAlign.LEFT.name())) {
            horizontalGravity = Gravity.LEFT;
            if (position.marginLeft.intValue() > 0) {
                this.layoutParams.leftMargin = DisplayUtil.dpToPx(this.activity, position.marginLeft.floatValue() / 2.0f);
            }
        } else {
            if (position.align.equals(AdConfigPosition.HorizontalAlign.RIGHT.name())) {
                horizontalGravity = Gravity.RIGHT;
                if (position.marginLeft.intValue() > 0) {
                    this.layoutParams.rightMargin = DisplayUtil.dpToPx(this.activity, position.marginLeft.floatValue() / 2.0f);
                }
            } else {
                horizontalGravity = Gravity.CENTER_HORIZONTAL;
                if (position.marginLeft.intValue() > 0) {
                    this.layoutParams.leftMargin = DisplayUtil.dpToPx(this.activity, position.marginLeft.floatValue() / 2.0f);
                } else if (position.marginLeft.intValue() < 0) {
                    this.layoutParams.rightMargin = DisplayUtil.dpToPx(this.activity, Math.abs(position.marginLeft.floatValue()) / 2.0f);
                }
            }
        }
        // The two axes combine into one gravity; for example, TOP with LEFT gives Gravity.TOP |
        // Gravity.LEFT.
        this.layoutParams.gravity = verticalGravity | horizontalGravity;
    }

    /**
     * Drops the activity reference and leaves the controller uninitialized, so a load still in
     * flight shows nothing. No call that posts to the UI thread may follow on this instance.
     */
    @Override
    public void destroy() {
        // Repeated calls are ignored once initialized is false.
        if (!this.initialized) {
            return;
        }
        BaseExpressAd baseExpressAd = this.expressAd;
        if (baseExpressAd != null) {
            baseExpressAd.release();
            this.expressAd = null;
        }
        this.initialized = false;
        this.activity = null;
    }
}
