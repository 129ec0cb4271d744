/*
 * Turns the first and last visible positions reported by a RecyclerView's layout manager into an
 * array holding every position between them. A layout manager of any other type leaves both
 * positions at -1, and the method returns null.
 */
package com.hihonor.gamecenter.fallback.core.dialog.coupon

import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import com.hihonor.gamecenter.gcjointsdk.androidx.recyclerview.widget.RecyclerView
import com.hihonor.gamecenter.gcjointsdk.androidx.recyclerview.widget.LinearLayoutManager
import com.hihonor.gamecenter.gcjointsdk.androidx.recyclerview.widget.GridLayoutManager

object RecyclerViewUtils {

    private const val TAG = "RecyclerViewUtils"

    fun getVisiblePositions(recyclerView: RecyclerView, ignoreTail: Boolean): IntArray? {
        val recyclerViewLayoutManager = recyclerView.layoutManager
        // 获取第一个及最后一个可见view的position
        var firstVisibleItem = -1
        var lastVisibleItem = -1
        if (recyclerViewLayoutManager is LinearLayoutManager) {
            // Only the first entry of the first-positions array and the last entry of the
            // last-positions array are used.
            val firstPosition = recyclerViewLayoutManager.findFirstVisibleItemPositions(null)
            firstVisibleItem = firstPosition[0]
            val lastPosition = recyclerViewLayoutManager.findLastVisibleItemPositions(null)
            lastVisibleItem = lastPosition[lastPosition.size - 1]
        } else if (recyclerViewLayoutManager is GridLayoutManager) {
            firstVisibleItem = recyclerViewLayoutManager.findFirstVisibleItemPosition()
            lastVisibleItem = recyclerViewLayoutManager.findLastVisibleItemPosition()
        }
        // A missing first position is clamped to 0 rather than ending the call.
        if (firstVisibleItem <= -1) {
            SDKLog.e(TAG, "getVisibleItem: firstItemPosition <= -1")
            firstVisibleItem = 0
        }
        // A last position of 0 with a first position of 0 means only the head item is visible, so
        // the result is [0]; here ignoreTail is not applied. A negative last position gives null.
        if (lastVisibleItem <= 0) {
            if (firstVisibleItem == 0 && lastVisibleItem == 0) {
                return intArrayOf(0)
            }
            return null
        }
        if (firstVisibleItem > lastVisibleItem) {
            SDKLog.e(TAG, "getVisibleItem: firstItemPosition > lastItemPosition, return")
            return null
        }
        var visiblePositionArray: IntArray
        // ignoreTail drops the first visible position. For example, first 2 and last 5 gives [3,
        // 4, 5] instead of [2, 3, 4, 5].
        if (ignoreTail) {
            firstVisibleItem++
        }
        // When first equals last and ignoreTail is set, length is 0 and an empty array is
        // returned.
        var length = lastVisibleItem - firstVisibleItem + 1
        visiblePositionArray = IntArray(length)
        var i = 0
        var j = firstVisibleItem
        while (i < length) {
            visiblePositionArray[i] = j
            i++
            j++
        }
        return visiblePositionArray
    }
}
