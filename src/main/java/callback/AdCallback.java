package callback;

/**
 * Events of a full-screen ad.
 */
public interface AdCallback {
    void onClicked();

    void onImpression();

    void onImpressionFailed();

    void onClosed();
}
