/* Stand-in for the ad network SDK's dislike reason (see HnAds). */
package com.hihonor.adsdk.base.bean;

public class DislikeInfo {
}
