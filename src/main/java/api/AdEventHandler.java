package api;

/**
 * Receives ad types to show.
 */
public interface AdEventHandler {
    void onAdType(Integer adType);

    void onPause();

    void onResume();

    void destroy();
}
