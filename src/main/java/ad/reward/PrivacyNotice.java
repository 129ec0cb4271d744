/*
 * Shows a draggable privacy notice popup whose gravity and vertical offset come from the global
 * privacy config, and opens the privacy introduction dialog from its button or on request. The
 * constructor builds the popup unless privacy is disabled. dismissNotice and openIntroduction post
 * their work to the UI thread through the activity held here, so they must not run after destroy
 * clears it.
 */
package ad.reward;

import android.app.Activity;
import android.view.View;

import com.ht.adsdk.core.CoreResources;
import com.ht.adsdk.core.config.AdConfigHolder;
import com.ht.adsdk.core.config.AdConfigPosition;

import adapi.AdViewHolder;

import util.AdActionListener;
import adutil.DisplayUtil;

import privacy.PrivacyHelper;
import privacy.PrivacyDialog;

import app.resource.DialogManager;

import popup.PopupDirection;

import app.listener.ViewClickListener;

public class PrivacyNotice implements AdViewHolder {

    private Activity activity;

    /**
     * The popup appears immediately unless privacy is disabled in the config.
     */
    public PrivacyNotice(Activity activity) {
        this.activity = activity;
        if (!AdConfigHolder.privacyDisabled) {
            showPrivacyView();
        }
    }

    @Override
    public void show() {
    }

    @Override
    public void dismissNotice() {
        this.activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                PrivacyHelper.dismiss(PrivacyNotice.this.activity);
            }
        });
    }

    @Override
    public void openIntroduction() {
        this.activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                PrivacyDialog.show(PrivacyNotice.this.activity, new AdActionListener.AdActionCallback() {

                    @Override
                    public void onResult() {
                    }
                }, true);
            }
        });
    }

    @Override
    public void showPrivacyView() {
        // A null margin counts as 0, and each branch below replaces 0 with its own default.
        Integer num = AdConfigHolder.privacyMargin;
        int intValue = num != null ? num.intValue() : 0;
        // Holds the popup's gravity value and its vertical offset in pixels; they become the first
        // and third arguments of setGravity.
        int[] iArr = {0, 0};
        if (AdConfigPosition.VerticalAlign.TOP.name().equals(AdConfigHolder.privacyPosition)) {
            // TOP falls back to 100 dp when no margin is set.
            if (intValue == 0) {
                intValue = 100;
            }
            iArr[1] = DisplayUtil.dpToPx(this.activity, (float) intValue);
            if (AdConfigPosition.HorizontalAlign.RIGHT.name().equals(AdConfigHolder.privacyAlign)) {
                iArr[0] = 53;
            } else {
                iArr[0] = 51;
            }
        } else if (AdConfigPosition.VerticalAlign.CENTER.name().equals(AdConfigHolder.privacyPosition)) {
            // CENTER keeps a zero offset unless a margin is given, which is then used with its
            // sign.
            iArr[1] = 0;
            if (intValue != 0) {
                iArr[1] = DisplayUtil.dpToPx(this.activity, (float) intValue);
            }
            if (AdConfigPosition.HorizontalAlign.RIGHT.name().equals(AdConfigHolder.privacyAlign)) {
                iArr[0] = 21;
            } else {
                iArr[0] = 19;
            }
        } else {
            // Any other position, unset included, is placed at the bottom with a negative offset:
            // margins of 30 and -30 both give -30 dp, and 0 gives -100 dp.
            if (intValue == 0) {
                intValue = -100;
            }
            iArr[1] = DisplayUtil.dpToPx(this.activity, (float) -Math.abs(intValue));
            if (AdConfigPosition.HorizontalAlign.RIGHT.name().equals(AdConfigHolder.privacyAlign)) {
                iArr[0] = 85;
            } else {
                iArr[0] = 83;
            }
        }
        // The layout callback wires the introduce button to the same dialog that openIntroduction
        // opens.
        DialogManager.with(this.activity).setLayout(CoreResources.CoreLayouts.com_ht_adsdk_layout_privacy, new ViewClickListener() {

            @Override
            public void onClick(View view) {
                view.findViewById(CoreResources.CoreIds.com_ht_adsdk_btn_introduce).setOnClickListener(new View.OnClickListener() {

                    public void onClick(View view) {
                        PrivacyDialog.show(PrivacyNotice.this.activity, new AdActionListener.AdActionCallback() {

                            @Override
                            public void onResult() {
                            }
                        }, true);
                    }
                });
            }
        }).setDraggable(true).setTag("shiling").setDirection(PopupDirection.RESULT_HORIZONTAL).setGravity(iArr[0], 0, iArr[1]).show();
    }

    @Override
    public void reset() {
    }

    @Override
    public void destroy() {
        this.activity = null;
    }
}
