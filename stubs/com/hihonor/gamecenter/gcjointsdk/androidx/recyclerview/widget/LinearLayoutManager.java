/* Stand-in for the relocated linear layout manager (see RecyclerView): the first and last visible positions. */
package com.hihonor.gamecenter.gcjointsdk.androidx.recyclerview.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
    }

    public int[] findFirstVisibleItemPositions(int[] into) {
        return new int[]{first};
    }

    public int[] findLastVisibleItemPositions(int[] into) {
        return new int[]{last};
    }
}
