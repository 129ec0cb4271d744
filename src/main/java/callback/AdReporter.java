package callback;

/**
 * Statistics events of a patch ad.
 */
public interface AdReporter {
    void onShow();

    void onClick();

    void onClose();
}
