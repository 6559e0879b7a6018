/*
 * Persistent record of a review instance, mapped to the UT_REVIEW_INSTANCE table by two layers at
 * once. MyBatis-Plus reads the @TableName, @TableField and @TableId annotations, and JPA/Hibernate
 * reads @Entity, @Column and @Id, so both sets must keep naming the same table and key column.
 * Lombok supplies the accessors, equals/hashCode, toString and both constructors. @Accessors(chain
 * = true) makes each setter return this, so several fields can be set in one chained expression.
 * The four audit fields are left to MyBatis-Plus auto-fill, and the caller sets the rest.
 */
package cn.dorrivik.workflow.engine.entity;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.KeySequence;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.io.Serializable;
import java.time.LocalDateTime;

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
@TableName("UT_REVIEW_INSTANCE")
@KeySequence(value = "UT_REVIEW_INSTANCE_S")
@Table(name="UT_REVIEW_INSTANCE")
@Entity
@AllArgsConstructor
@NoArgsConstructor
@Accessors(chain = true)
public class CbUtReviewInstance implements Serializable{
    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 1L;

    @TableId(value = "UNIQUEID", type = IdType.INPUT)
    @Id
    @Column(name="UNIQUEID")
    @GeneratedValue(generator = "UtReviewInstanceSeq",strategy=GenerationType.SEQUENCE)
    @GenericGenerator(name = "UtReviewInstanceSeq", strategy = "cn.dorrivik.starter.jpa.utils.StringSequenceIdentifier",
            parameters = {
                    @Parameter(name = "sequence", value = "UT_REVIEW_INSTANCE_S")
                    })
    private Long id; //主键

    @TableField(jdbcType = JdbcType.VARCHAR)
    private String nmSpace; //命名空间

    @TableField(jdbcType = JdbcType.VARCHAR)
    private String functionId; //功能标识

    @TableField(jdbcType = JdbcType.VARCHAR)
    private String businessId; //业务标识

    @TableField(jdbcType = JdbcType.VARCHAR)
    private String statusId; //状态标识

    @TableField(jdbcType = JdbcType.VARCHAR)
    private String functionName; //功能名

    /**
     * The four audit fields carry FieldFill.INSERT_UPDATE, so MyBatis-Plus asks its registered
     * fill handler for them on both inserts and updates. To JPA they are plain columns with no
     * fill.
     */
    @TableField(jdbcType = JdbcType.VARCHAR, fill = FieldFill.INSERT_UPDATE)
    private String createBy; //创建人

    @TableField(jdbcType = JdbcType.VARCHAR, fill = FieldFill.INSERT_UPDATE)
    private String updateBy; //更改人

    @TableField(jdbcType = JdbcType.TIMESTAMP, fill = FieldFill.INSERT_UPDATE)
    private LocalDateTime createdTime; //创建时间

    @TableField(jdbcType = JdbcType.TIMESTAMP, fill = FieldFill.INSERT_UPDATE)
    private LocalDateTime updatedTime; //更改时间

    @TableField(jdbcType = JdbcType.TIMESTAMP)
    private LocalDateTime passTime; //处理时间  可以为空

    @TableField(jdbcType = JdbcType.VARCHAR)
    private String simpleInfo; //简要信息

    @TableField(jdbcType = JdbcType.VARCHAR)
    private String handleUserId; //处理人 可以为空



}
