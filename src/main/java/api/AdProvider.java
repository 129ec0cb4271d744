package api;

import callback.AdCallback;

/**
 * An ad slot that preloads and shows full-screen ads.
 */
public interface AdProvider {
    boolean isInitialized();

    boolean isShowOnLoad();

    boolean isRewardReady();

    void requestPreload(boolean auto);

    void showLoadingTip();

    void reportAdRequest();

    void showAd(boolean auto);

    void setCallback(AdCallback callback);

    void onPause();

    void onResume();

    void destroy();
}
