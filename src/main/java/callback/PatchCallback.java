package callback;

/**
 * Outcome of a patch ad; override what is needed.
 */
public class PatchCallback {
    /** The reward was claimed. */
    public void onSuccess() {
    }

    /** No patch came up in time. */
    public void onTimeout() {
    }

    /** No patch could be shown, or it was closed without claiming. */
    public void onFailure() {
    }

    /** Follows each of the three above. */
    public void onFinish() {
    }

    /** The rest button closed the patch. */
    public void onClose() {
    }

    /** The claim button closed the patch. */
    public void onClaim() {
    }
}
