/*
 * Converts dp to pixels, rounded to nearest: 10 dp at density 2.75 gives 28.
 */
package adutil;

import android.content.Context;

public final class DisplayUtil {

    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
