package app.dravetia;

import android.text.TextUtils;

public final class Preconditions {

    /**
     * Check if object is null, if so throws NullPointerException
     */
    public static <T> T checkNotNull(T paramT, String paramString) {
        // String.valueOf turns a null message into the text "null".
        if (paramT == null) {
            throw new NullPointerException(String.valueOf(paramString));
        }
        return paramT;
    }

    /**
     * Check if string is null or empty, if so throws  IllegalArgumentException
     */
    public static String checkNotEmpty(String paramString1, String paramString2) {
        // TextUtils.isEmpty treats both null and "" as empty.
        if (TextUtils.isEmpty(paramString1)) {
            throw new IllegalArgumentException(String.valueOf(paramString2));
        }
        return paramString1;
    }

}
