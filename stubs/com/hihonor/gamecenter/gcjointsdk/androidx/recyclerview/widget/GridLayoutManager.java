/* Stand-in for the relocated grid layout manager (see RecyclerView): F and I give the first and last visible positions. */
package com.hihonor.gamecenter.gcjointsdk.androidx.recyclerview.widget;

public class s_c_gcgc95 extends RecyclerView.LayoutManager {
    public int F() {
        return first;
    }

    public int I() {
        return last;
    }
}
