/*
 * Gson-mapped response that adds the JSON "data" object, read as a QuerySignByUidBean, to what
 * BaseRespBean carries.
 */
package com.hihonor.gamecenter.fallback.core.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.Nullable;

/**
 * Response of the sign query by UID.
 */
public final class QuerySignByUidResp extends BaseRespBean {

    /**
     * The field stays null when the payload has no "data" key.
     */
    @SerializedName("data")
    @Expose
    @Nullable
    private QuerySignByUidBean data;

    @Nullable
    public final QuerySignByUidBean getData() {
        return this.data;
    }

    public final void setData(@Nullable QuerySignByUidBean querySignByUidBean) {
        this.data = querySignByUidBean;
    }
}
