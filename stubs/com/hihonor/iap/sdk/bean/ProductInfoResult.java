/* Stand-in for the billing SDK's bean ProductInfoResult (see com.hihonor.iap.framework.aidl.IapMessage): the products found. */
package com.hihonor.iap.sdk.bean;

public class ProductInfoResult implements java.io.Serializable {
    public java.util.List<String> productIds = new java.util.ArrayList<>();
}
