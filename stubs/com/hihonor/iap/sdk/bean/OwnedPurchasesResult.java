/* Stand-in for the billing SDK's bean OwnedPurchasesResult (see com.hihonor.iap.framework.aidl.IapMessage): the purchases found. */
package com.hihonor.iap.sdk.bean;

public class OwnedPurchasesResult implements java.io.Serializable {
    public java.util.List<String> purchaseList = new java.util.ArrayList<>();
    public String continuationToken;
}
