/*
 * Persistent record of one review opinion, holding the status it moved from and to, the opinion
 * text, and who reviewed which target. It is mapped to the UNITIME_REVIEW_OPINION table by both
 * MyBatis-Plus and JPA annotations, in the same way as the review instance entity. Lombok
 * generates its accessors, constructors, and setters that return this for chaining.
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

//修改状态后生产的当前数据
@Data
@TableName("UNITIME_REVIEW_OPINION")
@KeySequence(value = "UNITIME_REVIEW_OPINION_S")
@Table(name="UNITIME_REVIEW_OPINION")
@Entity
@AllArgsConstructor
@NoArgsConstructor
@Accessors(chain = true)
public class CbUtReviewOpinion implements Serializable{
    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 1L;

    @Id
    @Column(name="UNIQUEID")
    @GeneratedValue(generator = "UtReviewOpinionSeq",strategy=GenerationType.SEQUENCE)
    @GenericGenerator(name = "UtReviewOpinionSeq", strategy = "cn.dorrivik.starter.jpa.utils.StringSequenceIdentifier",
           parameters = {
                   @Parameter(name = "sequence", value = "UNITIME_REVIEW_OPINION_S")
            })
    @TableId(value = "UNIQUEID", type = IdType.INPUT)
    private Long id; //主键

    @TableField(jdbcType = JdbcType.VARCHAR)
    private String originStatusId; // 源状态

    @TableField(jdbcType = JdbcType.VARCHAR)
    private String targetStatusId; //目标状态

    @TableField(jdbcType = JdbcType.VARCHAR)
    private String functionId; //功能位置

    @TableField(jdbcType = JdbcType.VARCHAR)
    private String opinion; //审核意见

    @TableField(jdbcType = JdbcType.VARCHAR)
    private String userId;

    /**
     * verNbr and objId are marked for MyBatis-Plus auto-fill on both insert and update, so their
     * values come from the registered fill handler rather than from callers. NUMERIC maps this
     * Integer to a numeric column.
     */
    @TableField(jdbcType = JdbcType.NUMERIC, fill = FieldFill.INSERT_UPDATE)
    private Integer verNbr;

    @TableField(jdbcType = JdbcType.VARCHAR, fill = FieldFill.INSERT_UPDATE)
    private String objId;

    @TableField(jdbcType = JdbcType.TIMESTAMP)
    private LocalDateTime reviewTime; //审核时间 可以为空

    @TableField(jdbcType = JdbcType.VARCHAR)
    private String reviewTargetId; //审核对象id 可以为空

    @TableField(jdbcType = JdbcType.VARCHAR)
    private String handleUserId; //审核人 可以为空



}
