/*
 * Maps a to-do row in UNI_TASK_MANAGE for both MyBatis-Plus and JPA. A row links a business record
 * (taskId) to a reviewer, a review status, a department, a route and a namespace, and the numeric
 * status separates pending rows (0) from handled ones (1).
 */
package cn.dorrivik.workflow.engine.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.io.Serializable;
import java.time.LocalDateTime;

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
 * 待办任务
 */
@Data
@TableName("UNI_TASK_MANAGE")
@Table(name = "UNI_TASK_MANAGE")
@Entity
@AllArgsConstructor
@NoArgsConstructor
@Accessors(chain = true)
public class CbUniTaskManage implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * No sequence or generator is declared, so with IdType.INPUT the caller must fill this Long
     * key before insert.
     */
    @Id
    @Column(name = "UNIQUEID")
    @TableId(value = "UNIQUEID", type = IdType.INPUT)
    private Long id; //主键 雪花id

    @TableField(jdbcType = JdbcType.NUMERIC)
    private Long taskId; //任务标识 即业务id

    @TableField(jdbcType = JdbcType.VARCHAR)
    private String taskName; //任务名称

    @TableField(jdbcType = JdbcType.NUMERIC)
    private Long reviewerId; //审核人

    /**
     * A String stored as VARCHAR, while the other identifiers in this entity are Long values in
     * NUMERIC columns.
     */
    @TableField(jdbcType = JdbcType.VARCHAR)
    private String reviewStatusId; //审核状态

    @TableField(jdbcType = JdbcType.NUMERIC)
    private Long departmentId; //部门

    @TableField(jdbcType = JdbcType.VARCHAR)
    private String route; //业务路由

    @TableField(jdbcType = JdbcType.NUMERIC)
    private Long handleUserId; //处理人

    @TableField(jdbcType = JdbcType.VARCHAR)
    private String nameSpace; //命名空间

    @TableField(jdbcType = JdbcType.NUMERIC)
    private Integer status; //0 待处理 1 已处理

    @TableField(jdbcType = JdbcType.TIMESTAMP)
    private LocalDateTime createTime; //创建时间

    @TableField(jdbcType = JdbcType.TIMESTAMP)
    private LocalDateTime handleTime; //处理时间
}
