package adapi;

/**
 * A floating view of the ad code.
 */
public interface AdViewHolder {
    void show();

    void dismissNotice();

    void openIntroduction();

    void showPrivacyView();

    void reset();

    void destroy();
}
