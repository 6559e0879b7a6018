/*
 * Maps one row of DICT_VALUE for both MyBatis-Plus and JPA, so either JdbcService implementation
 * can load dictionary entries. Lombok supplies accessors whose setters return this for chaining,
 * equals and hashCode over all fields, and both constructors.
 */
package cn.dorrivik.workflow.engine.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.Accessors;

import org.apache.ibatis.type.JdbcType;

/**
 * 数据字典值
 */
@Data
@TableName("DICT_VALUE")
@Table(name = "DICT_VALUE")
@Entity
@AllArgsConstructor
@NoArgsConstructor
@Accessors(chain = true)
public class CbDictValue implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * IdType.INPUT with no generator: the caller must set this key before insert.
     */
    @Id
    @Column(name = "UNIQUEID")
    @TableId(value = "UNIQUEID", type = IdType.INPUT)
    private String id; //主键

    @TableField(jdbcType = JdbcType.VARCHAR)
    private String typeCode; //字典类型编码

    @TableField(jdbcType = JdbcType.VARCHAR)
    private String name; //字典名称

    @TableField(jdbcType = JdbcType.VARCHAR)
    private String value; //字典值
}
