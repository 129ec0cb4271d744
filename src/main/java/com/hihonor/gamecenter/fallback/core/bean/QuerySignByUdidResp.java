/*
 * Gson-mapped response that adds the JSON "data" object, read as a QuerySignByUdidBean, to what
 * BaseRespBean carries.
 */
package com.hihonor.gamecenter.fallback.core.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.Nullable;

/**
 * Response of the sign query by UDID.
 */
public final class QuerySignByUdidResp extends BaseRespBean {

    /**
     * The field stays null when the payload has no "data" key.
     */
    @SerializedName("data")
    @Expose
    @Nullable
    private QuerySignByUdidBean data;

    @Nullable
    public final QuerySignByUdidBean getData() {
        return this.data;
    }

    public final void setData(@Nullable QuerySignByUdidBean querySignByUdidBean) {
        this.data = querySignByUdidBean;
    }
}
