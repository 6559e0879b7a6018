/*
 * Stand-in for cn.dorrivik.common.util.StringUtils of the maker's common utilities (not published here),
 * handing on to commons-lang3.
 */
package cn.dorrivik.common.util;

public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isNotBlank(CharSequence cs) {
        return org.apache.commons.lang3.StringUtils.isNotBlank(cs);
    }

    public static boolean isEmpty(CharSequence cs) {
        return org.apache.commons.lang3.StringUtils.isEmpty(cs);
    }

    public static boolean isNotEmpty(CharSequence cs) {
        return org.apache.commons.lang3.StringUtils.isNotEmpty(cs);
    }
}
