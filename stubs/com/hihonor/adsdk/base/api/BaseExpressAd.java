/*
 * Stand-in for the ad network SDK's rendered ad (see HnAds): its view is a placeholder showing a word;
 * attaching it counts as the impression, a tap as the click.
 */
package com.hihonor.adsdk.base.api;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.hihonor.adsdk.base.AdSlot;
import com.hihonor.adsdk.base.HnAds;
import com.hihonor.adsdk.base.callback.AdListener;

public class BaseExpressAd {
    protected final AdSlot slot;
    protected AdListener adListener = new AdListener();
    private final String word;
    private TextView view;
    private boolean released;

    public BaseExpressAd(AdSlot slot, String word) {
        this.slot = slot;
        this.word = word;
    }

    public void setAdListener(AdListener listener) {
        this.adListener = listener == null ? new AdListener() : listener;
    }

    public View getExpressAdView() {
        if (view == null) {
            view = new TextView(HnAds.getContext());
            view.setText(word);
            view.setGravity(Gravity.CENTER);
            view.setTextColor(Color.WHITE);
            view.setBackgroundColor(Color.rgb(0x37, 0x47, 0x4F));
            view.setMinHeight(200);
            view.setOnClickListener(v -> adListener.onAdClicked());
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (!released) {
                        adListener.onAdImpression();
                        onShown();
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
        return view;
    }

    /** Called once the view is on screen. */
    protected void onShown() {
    }

    public boolean isReleased() {
        return released;
    }

    public void release() {
        released = true;
    }
}
