package com.hihonor.gamecenter.gcjointsdk;

/**
 * Tells the game that its player was logged out.
 */
public interface UnionGameListener {
    void onLogout(String message);
}
