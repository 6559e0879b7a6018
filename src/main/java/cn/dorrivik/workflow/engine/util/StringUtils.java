/*
 * Builds IN conditions as SQL text for callers to splice into their queries.
 */
package cn.dorrivik.workflow.engine.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

/**
 * 拼接SQL用的字符串工具
 */
public final class StringUtils {

    /**
     * IN 列表的最大个数
     */
    private static final int IN_LIMIT = 1000;

    private StringUtils() {
    }

    /**
     * 生成 column IN ('a','b') 条件，每1000个一组用 OR 连接；没有值时返回恒真条件
     *
     * @param values 值
     * @param column 列名
     * @return SQL条件
     */
    public static String sqlOrInSearch(Collection<String> values, String column) {
        if (values == null || values.isEmpty()) {
            return " 1 = 1 ";
        }
        // Quotes each value and doubles any embedded single quote, so it's becomes 'it''s';
        // elements must be non-null.
        List<String> quoted = values.stream().map(v -> "'" + v.replace("'", "''") + "'").collect(Collectors.toList());
        List<String> groups = new ArrayList<>();
        // Chunks of IN_LIMIT: 2500 values give groups of 1000, 1000 and 500, returned as ( c IN
        // (...) OR c IN (...) OR c IN (...) ).
        for (int i = 0; i < quoted.size(); i += IN_LIMIT) {
            groups.add(column + " IN (" + String.join(",", quoted.subList(i, Math.min(i + IN_LIMIT, quoted.size()))) + ")");
        }
        return " (" + String.join(" OR ", groups) + ") ";
    }
}
