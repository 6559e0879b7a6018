/*
 * Maps a queued cache-update message in UT_CACHE_UPDATE_MSG, keyed from the UT_CACHE_UPDATE_MSG_S
 * sequence the same way as attachments. In the tests each update call stores one row holding a
 * namespace, a cache type, the call's argument as msgParams, handleStatus 待处理 and tryTimes 0.
 */
package cn.dorrivik.workflow.engine.entity;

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

/**
 * 缓存更新消息
 */
@Data
@TableName("UT_CACHE_UPDATE_MSG")
@KeySequence(value = "UT_CACHE_UPDATE_MSG_S")
@Table(name = "UT_CACHE_UPDATE_MSG")
@Entity
@AllArgsConstructor
@NoArgsConstructor
@Accessors(chain = true)
public class CbUtCacheUpdateMsg implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Both generator paths use the same sequence, and CacheUpdateTest orders rows by UNIQUEID, so
     * IDs are expected to rise in insert order.
     */
    @Id
    @Column(name = "UNIQUEID")
    @GeneratedValue(generator = "UtCacheUpdateMsgSeq", strategy = GenerationType.SEQUENCE)
    @GenericGenerator(name = "UtCacheUpdateMsgSeq", strategy = "cn.dorrivik.starter.jpa.utils.StringSequenceIdentifier",
            parameters = {@Parameter(name = "sequence", value = "UT_CACHE_UPDATE_MSG_S")})
    @TableId(value = "UNIQUEID", type = IdType.INPUT)
    private String id; //主键

    /**
     * Named nmSpace, while the task and attachment entities use nameSpace; it maps to the NM_SPACE
     * column.
     */
    @TableField(jdbcType = JdbcType.VARCHAR)
    private String nmSpace; //命名空间

    @TableField(jdbcType = JdbcType.VARCHAR)
    private String cacheType; //缓存类型

    @TableField(jdbcType = JdbcType.VARCHAR)
    private String msgParams; //消息参数 json

    @TableField(jdbcType = JdbcType.VARCHAR)
    private String handleStatus; //处理状态

    /**
     * Starts at 0 on insert.
     */
    @TableField(jdbcType = JdbcType.NUMERIC)
    private Integer tryTimes; //尝试次数

    @TableField(jdbcType = JdbcType.TIMESTAMP)
    private LocalDateTime createTime; //创建时间

    @TableField(jdbcType = JdbcType.TIMESTAMP)
    private LocalDateTime updateTime; //更新时间

    @TableField(jdbcType = JdbcType.VARCHAR)
    private String objId;
}
