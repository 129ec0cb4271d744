package com.hihonor.gamecenter.fallback.core.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import nullness.Nullable2;

/**
 * Response of the sign query by UID.
 */
public final class QuerySignByUidResp extends BaseRespBean {

    /**
     * Bound to the JSON key "data". Gson leaves this null when the key is missing.
     */
    @SerializedName("data")
    @Expose
    @Nullable2
    private QuerySignByUidBean data;

    @Nullable2
    public final QuerySignByUidBean getData() {
        return this.data;
    }

    public final void setData(@Nullable2 QuerySignByUidBean querySignByUidBean) {
        this.data = querySignByUidBean;
    }
}
