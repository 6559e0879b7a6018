/*
 * Stand-in for cn.dorrivik.starter.jpa.utils.QueryUtil of the maker's JPA starter (not published here):
 * runs a native query and fills one bean per row, each column label matched to a property
 * (underscores dropped when asked, case ignored), the value converted to the property's type.
 */
package cn.dorrivik.starter.jpa.utils;

import java.beans.PropertyDescriptor;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.persistence.Query;

import org.hibernate.query.NativeQuery;
import org.hibernate.transform.AliasToEntityMapResultTransformer;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.PropertyAccessorFactory;

public final class QueryUtil {

    private QueryUtil() {
    }

    public static <T> List<T> queryResultList(Query query, Class<T> clazz, boolean dropUnderscore) {
        @SuppressWarnings({"unchecked", "deprecation"})
        List<Map<String, Object>> rows = query.unwrap(NativeQuery.class)
                .setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE).getResultList();
        Map<String, PropertyDescriptor> properties = new HashMap<>();
        for (PropertyDescriptor pd : BeanUtils.getPropertyDescriptors(clazz)) {
            if (pd.getWriteMethod() != null) {
                properties.put(pd.getName().toLowerCase(Locale.ROOT), pd);
            }
        }
        List<T> beans = new ArrayList<>(rows.size());
        for (Map<String, Object> row : rows) {
            T bean = BeanUtils.instantiateClass(clazz);
            BeanWrapper wrapper = PropertyAccessorFactory.forBeanPropertyAccess(bean);
            for (Map.Entry<String, Object> column : row.entrySet()) {
                String label = dropUnderscore ? column.getKey().replace("_", "") : column.getKey();
                PropertyDescriptor pd = properties.get(label.toLowerCase(Locale.ROOT));
                if (pd != null && column.getValue() != null) {
                    wrapper.setPropertyValue(pd.getName(), convert(column.getValue(), pd.getPropertyType()));
                }
            }
            beans.add(bean);
        }
        return beans;
    }

    public static Object querySingleResult(Query query, Class<?> clazz) {
        List<?> beans = queryResultList(query, clazz, true);
        return beans.isEmpty() ? null : beans.get(0);
    }

    private static Object convert(Object value, Class<?> type) {
        if (type.isInstance(value)) {
            return value;
        }
        if (value instanceof Timestamp) {
            return ((Timestamp) value).toLocalDateTime();
        }
        if (value instanceof Number) {
            Number number = (Number) value;
            if (type == String.class) {
                return value instanceof BigDecimal ? ((BigDecimal) value).toPlainString() : value.toString();
            }
            if (type == Integer.class || type == int.class) {
                return number.intValue();
            }
            if (type == Long.class || type == long.class) {
                return number.longValue();
            }
        }
        return type == String.class ? value.toString() : value;
    }
}
