package com.hihonor.gamecenter.fallback.core.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import nullness.Nullable2;

/**
 * Response of the sign query by UDID.
 */
public final class QuerySignByUdidResp extends BaseRespBean {

    /**
     * Bound to the JSON key "data". If the key is absent or null, this field stays null.
     */
    @SerializedName("data")
    @Expose
    @Nullable2
    private QuerySignByUdidBean data;

    @Nullable2
    public final QuerySignByUdidBean getData() {
        return this.data;
    }

    public final void setData(@Nullable2 QuerySignByUdidBean querySignByUdidBean) {
        this.data = querySignByUdidBean;
    }
}
