/* Stand-in for the billing SDK's bean OwnedPurchasesReq (see com.hihonor.iap.framework.aidl.IapMessage): which purchases to list. */
package com.hihonor.iap.sdk.bean;

public class OwnedPurchasesReq implements java.io.Serializable {
    public int priceType;
    public String continuationToken;
}
