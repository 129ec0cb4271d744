package com.hihonor.gamecenter.gcjointsdk;

/**
 * Result of an SDK call that answers with a message.
 */
public interface APICallback {
    void onSuccess(String result);

    void onFailure(int errorCode, String errorMessage);
}
