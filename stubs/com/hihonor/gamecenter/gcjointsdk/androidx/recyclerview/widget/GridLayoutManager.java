/* Stand-in for the relocated grid layout manager (see RecyclerView): the first and last visible positions. */
package com.hihonor.gamecenter.gcjointsdk.androidx.recyclerview.widget;

public class GridLayoutManager extends RecyclerView.LayoutManager {
    public int findFirstVisibleItemPosition() {
        return first;
    }

    public int findLastVisibleItemPosition() {
        return last;
    }
}
