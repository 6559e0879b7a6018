/*
 * Maps an attachment record in UT_ATTACHMENT for both persistence layers, and both draw its key
 * from the UT_ATTACHMENT_S sequence: MyBatis-Plus through @KeySequence and the registered
 * IKeyGenerator, JPA through a Hibernate generic generator. In the tests the stored file is found
 * from containerObjId plus the extension of fileName, and the namespace selects the bucket.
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
 * 附件
 */
@Data
@TableName("UT_ATTACHMENT")
@KeySequence(value = "UT_ATTACHMENT_S")
@Table(name = "UT_ATTACHMENT")
@Entity
@AllArgsConstructor
@NoArgsConstructor
@Accessors(chain = true)
public class CbUtAttachment implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @Column(name = "UNIQUEID")
    @GeneratedValue(generator = "UtAttachmentSeq", strategy = GenerationType.SEQUENCE)
    @GenericGenerator(name = "UtAttachmentSeq", strategy = "cn.dorrivik.starter.jpa.utils.StringSequenceIdentifier",
            parameters = {@Parameter(name = "sequence", value = "UT_ATTACHMENT_S")})
    @TableId(value = "UNIQUEID", type = IdType.INPUT)
    private String id; //主键

    @TableField(jdbcType = JdbcType.VARCHAR)
    private String authorId; //上传人

    @TableField(jdbcType = JdbcType.VARCHAR)
    private String containerId; //容器id

    @TableField(jdbcType = JdbcType.VARCHAR)
    private String containerType; //容器类型

    @TableField(jdbcType = JdbcType.VARCHAR)
    private String containerObjId; //容器对象编号

    @TableField(jdbcType = JdbcType.VARCHAR)
    private String fileName; //文件名含后缀名

    @TableField(jdbcType = JdbcType.NUMERIC)
    private Long fileSize; //文件大小

    @TableField(jdbcType = JdbcType.NUMERIC)
    private Long downloadCount; //下载次数

    @TableField(jdbcType = JdbcType.TIMESTAMP)
    private LocalDateTime uploadTime; //上传时间

    @TableField(jdbcType = JdbcType.VARCHAR)
    private String nameSpace; //命名空间

    /**
     * Filled on save, since the tests expect a non-blank value after saving, and used as the key
     * when deleting by objId.
     */
    @TableField(jdbcType = JdbcType.VARCHAR)
    private String objId;
}
