/*
 * Stand-in for cn.dorrivik.starter.jpa.utils.StringSequenceIdentifier of the maker's JPA starter (not published here):
 * a Hibernate identifier generator that takes the next value of the sequence named by its "sequence" parameter,
 * returned as the id's type (String or Long).
 */
package cn.dorrivik.starter.jpa.utils;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Properties;

import org.hibernate.HibernateException;
import org.hibernate.MappingException;
import org.hibernate.engine.jdbc.spi.JdbcCoordinator;
import org.hibernate.engine.spi.SharedSessionContractImplementor;
import org.hibernate.id.Configurable;
import org.hibernate.id.IdentifierGenerator;
import org.hibernate.service.ServiceRegistry;
import org.hibernate.type.Type;

public class StringSequenceIdentifier implements IdentifierGenerator, Configurable {

    private String sql;

    private Class<?> idType;

    @Override
    public void configure(Type type, Properties params, ServiceRegistry serviceRegistry) throws MappingException {
        this.sql = "select nextval('" + params.getProperty("sequence") + "')";
        this.idType = type.getReturnedClass();
    }

    @Override
    public Serializable generate(SharedSessionContractImplementor session, Object object) throws HibernateException {
        JdbcCoordinator jdbc = session.getJdbcCoordinator();
        PreparedStatement statement = jdbc.getStatementPreparer().prepareStatement(sql);
        try {
            ResultSet rs = jdbc.getResultSetReturn().extract(statement);
            rs.next();
            long next = rs.getLong(1);
            if (idType == Long.class) {
                return next;
            }
            return String.valueOf(next);
        } catch (SQLException e) {
            throw new HibernateException("取序列值失败: " + sql, e);
        } finally {
            jdbc.getLogicalConnection().getResourceRegistry().release(statement);
            jdbc.afterStatementExecution();
        }
    }
}
