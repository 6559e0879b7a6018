/*
 * Stand-in for cn.dorrivik.common.util.BeanCopyUtils of the maker's common utilities (not published here):
 * copies each bean of a list into a new bean, handing on to Spring's BeanUtils.
 */
package cn.dorrivik.common.util;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import org.springframework.beans.BeanUtils;

public final class BeanCopyUtils {

    private BeanCopyUtils() {
    }

    public static <S, T> List<T> copyListProperties(List<S> sources, Supplier<T> target) {
        List<T> list = new ArrayList<>(sources.size());
        for (S source : sources) {
            T t = target.get();
            BeanUtils.copyProperties(source, t);
            list.add(t);
        }
        return list;
    }
}
