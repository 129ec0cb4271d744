package com.hihonor.gamecenter.gcjointsdk;

import com.hihonor.gamecenter.gamesdk.common.framework.data.GetCoreVersionBean;

/**
 * Result of the core app's version query.
 */
public interface GetCoreVersionCallback {
    void onSuccess(GetCoreVersionBean version);

    void onFailure();
}
