/*
 * Stand-in for cn.dorrivik.common.util.CollectionUtils of the maker's common utilities (not published here).
 */
package cn.dorrivik.common.util;

import java.util.Collection;

public final class CollectionUtils {

    private CollectionUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }
}
