/* Stand-in for the billing SDK's bean IsEnvReadyResult (see com.hihonor.iap.framework.aidl.IapMessage): whether billing can run, and where. */
package com.hihonor.iap.sdk.bean;

public class IsEnvReadyResult implements java.io.Serializable {
    public int envStatus;
    public String country;
}
