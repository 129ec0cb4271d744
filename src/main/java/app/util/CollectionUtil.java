/*
 * Treats a null collection the same as one with no elements.
 */
package app.util;

import java.util.Collection;

public abstract class CollectionUtil {

    public static boolean isEmpty(Collection list) {
        return list == null || list.isEmpty();
    }

}
