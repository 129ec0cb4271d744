package util;

/**
 * Callbacks of the privacy dialog.
 */
public final class AdActionListener {

    public interface AdActionCallback {
        /** The dialog closed without consent being given. */
        default void onResult() {
        }

        /** The user agreed to the privacy policy. */
        default void onPrivacyAgreed() {
        }
    }
}
