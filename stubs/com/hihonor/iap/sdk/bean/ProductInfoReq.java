/* Stand-in for the billing SDK's bean ProductInfoReq (see com.hihonor.iap.framework.aidl.IapMessage): the products asked about. */
package com.hihonor.iap.sdk.bean;

public class ProductInfoReq implements java.io.Serializable {
    public int priceType;
    public java.util.List<String> productIds = new java.util.ArrayList<>();
}
