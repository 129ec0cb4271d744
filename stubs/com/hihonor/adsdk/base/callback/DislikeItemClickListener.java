/* Stand-in for the ad network SDK's dislike menu listener (see HnAds). */
package com.hihonor.adsdk.base.callback;

import android.view.View;

import com.hihonor.adsdk.base.bean.DislikeInfo;

public interface DislikeItemClickListener {
    void onShow();

    void onCancel();

    void onFeedItemClick(int position, DislikeInfo info, View view);
}
