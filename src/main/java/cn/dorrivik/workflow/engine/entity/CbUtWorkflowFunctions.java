/*
 * Maps one row of the UNITIME_WORKFLOW_FUNCTIONS table for both JPA and MyBatis-Plus, so either
 * persistence layer can read and write the same record. Lombok supplies accessors, equals,
 * hashCode, toString and both constructors, and setters return the instance so calls can be
 * chained.
 */
package cn.dorrivik.workflow.engine.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.KeySequence;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.Accessors;

import org.apache.ibatis.type.JdbcType;
import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.Parameter;

@Data
@Accessors(chain = true)
@TableName(value = "UNITIME_WORKFLOW_FUNCTIONS")
@KeySequence(value = "UNITIME_WORKFLOW_FUNCTIONS_S")
@Table(name = "UNITIME_WORKFLOW_FUNCTIONS")
@Entity
@NoArgsConstructor
@AllArgsConstructor
public class CbUtWorkflowFunctions implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The key is a String drawn from sequence UNITIME_WORKFLOW_FUNCTIONS_S under both frameworks:
     * JPA asks the named generator, while MyBatis-Plus, set to INPUT with the class-level
     * KeySequence, fills the id from that sequence before insert instead of relying on database
     * auto-increment.
     */
    @Id
    @Column(name = "UNIQUEID")
    @GeneratedValue(generator = "UtWorkflowFunctionsSeq", strategy = GenerationType.SEQUENCE)
    @GenericGenerator(name = "UtWorkflowFunctionsSeq", strategy = "cn.dorrivik.starter.jpa.utils.StringSequenceIdentifier",
            parameters = {@Parameter(name = "sequence", value = "UNITIME_WORKFLOW_FUNCTIONS_S")})
    @TableId(value = "UNIQUEID", type = IdType.INPUT)
    private String id;

    /**
     * Naming the JDBC type lets MyBatis bind a null value as VARCHAR rather than as an untyped
     * null.
     */
    @TableField(jdbcType = JdbcType.VARCHAR)
    private String name;

    @TableField(jdbcType = JdbcType.VARCHAR)
    private String description;

    @TableField(jdbcType = JdbcType.VARCHAR)
    private String nmSpace;

    @TableField(jdbcType = JdbcType.VARCHAR)
    private String objId;

    /**
     * Bound as NUMERIC; the Integer wrapper lets the column hold null.
     */
    @TableField(jdbcType = JdbcType.NUMERIC)
    private Integer verNbr;

    @TableField(jdbcType = JdbcType.VARCHAR)
    private String stages;

    @TableField(jdbcType = JdbcType.VARCHAR)
    private String seriesId;

    @TableField(jdbcType = JdbcType.VARCHAR)
    private String departmentId;


}
