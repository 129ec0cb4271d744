package com.hihonor.gamecenter.fallback.core.bean.beanBase;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.Nullable;

/**
 * Base of request beans.
 */
public class BaseReqs {

    /**
     * The wire key is "tInfo". Renaming the field does not change the JSON, but changing this
     * annotation does.
     */
    @SerializedName("tInfo")
    @Expose
    @Nullable
    private TerminalInfos terminalInfo;

    /**
     * getter for BaseReqs. getTerminalInfo()
     *
     * @return TerminalInfos
     */
    @Nullable
    public final TerminalInfos getTerminalInfo() {
        return this.terminalInfo;
    }

    /**
     * setter for BaseReqs. setTerminalInfo()
     *
     * @param terminalInfos terminalInfos
     */
    public final void setTerminalInfo(@Nullable TerminalInfos terminalInfos) {
        this.terminalInfo = terminalInfos;
    }
}
