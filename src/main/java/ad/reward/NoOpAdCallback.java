/*
 * Implements AdLifecycle with empty pause and destroy handlers that do nothing.
 */
package ad.reward;

import api.AdLifecycle;

public class NoOpAdCallback implements AdLifecycle {
    @Override
    public void onPause() {
    }

    @Override
    public void destroy() {
    }
}
