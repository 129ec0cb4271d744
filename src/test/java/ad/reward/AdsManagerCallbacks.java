package ad.reward;

import callback.AdCallback;

/** An AdCallback that ignores the events, for ads a test builds itself. */
final class AdsManagerCallbacks {
    static final AdCallback NONE = new AdCallback() {
        @Override
        public void onClicked() {
        }

        @Override
        public void onImpression() {
        }

        @Override
        public void onImpressionFailed() {
        }

        @Override
        public void onClosed() {
        }
    };
}
