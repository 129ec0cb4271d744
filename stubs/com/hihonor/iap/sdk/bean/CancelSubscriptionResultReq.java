/* Stand-in for the billing SDK's bean CancelSubscriptionResultReq (see com.hihonor.iap.framework.aidl.IapMessage): the subscription to cancel. */
package com.hihonor.iap.sdk.bean;

public class CancelSubscriptionResultReq implements java.io.Serializable {
    public String productId;
}
