/* Stand-in for the billing SDK's bean ConsumeReq (see com.hihonor.iap.framework.aidl.IapMessage): the purchase to consume. */
package com.hihonor.iap.sdk.bean;

public class ConsumeReq implements java.io.Serializable {
    public String purchaseToken;
}
