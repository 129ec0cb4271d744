/* Stand-in for the relocated linear layout manager (see RecyclerView): a and b give the first and last visible positions. */
package com.hihonor.gamecenter.gcjointsdk.androidx.recyclerview.widget;

import android.content.Context;

public class s_c_51hnr extends RecyclerView.LayoutManager {
    public s_c_51hnr(Context context, int orientation, boolean reverseLayout) {
    }

    public int[] a(int[] into) {
        return new int[]{first};
    }

    public int[] b(int[] into) {
        return new int[]{last};
    }
}
