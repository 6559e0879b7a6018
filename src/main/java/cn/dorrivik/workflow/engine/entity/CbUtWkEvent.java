/*
 * Maps a workflow event in UT_WK_EVENT as three strings: what happens, what kind of value fires it
 * and the value to match. The key is an INPUT string with no generator, so rows must be inserted
 * with their IDs already set.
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
 * 工作流事件，如某状态触发的通知
 */
@Data
@TableName("UT_WK_EVENT")
@Table(name = "UT_WK_EVENT")
@Entity
@AllArgsConstructor
@NoArgsConstructor
@Accessors(chain = true)
public class CbUtWkEvent implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @Column(name = "UNIQUEID")
    @TableId(value = "UNIQUEID", type = IdType.INPUT)
    private String id; //主键

    @TableField(jdbcType = JdbcType.VARCHAR)
    private String eventType; //事件类型 如：通知

    @TableField(jdbcType = JdbcType.VARCHAR)
    private String triggerType; //触发类型 如：status

    /**
     * Always a string, so a numeric target such as a status ID is held in text form.
     */
    @TableField(jdbcType = JdbcType.VARCHAR)
    private String targetVal; //触发目标值 如：状态id
}
