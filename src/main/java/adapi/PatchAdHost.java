/*
 * Interface for showing, dismissing and destroying patch ads over the game, either with a callback
 * or at a position.
 */
package adapi;

import com.ht.adsdk.core.model.Position;

import callback.PatchCallback;

/**
 * Shows patch ads over the game.
 */
public interface PatchAdHost {
    void showWithCallback(PatchCallback callback);

    void dismissPatch();

    void showPatchOnNative(Position position, boolean rewardEnabled);

    void requestShow(boolean show);

    void destroy();
}
