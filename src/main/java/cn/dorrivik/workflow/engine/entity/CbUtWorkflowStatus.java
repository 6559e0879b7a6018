/*
 * Maps one row of UNITIME_WORKFLOW_STATUS for JPA and MyBatis-Plus, holding a status with its
 * order, stage, flag and a workflow function id. Two extra properties live in memory only, and
 * Lombok supplies accessors, chained setters, equality and both constructors.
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
import javax.persistence.Transient;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.Accessors;

import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.Parameter;

@Data
@TableName(value = "UNITIME_WORKFLOW_STATUS")
@KeySequence(value = "UNITIME_WORKFLOW_STATUS_S")
@Table(name = "UNITIME_WORKFLOW_STATUS")
@Entity
@Accessors(chain = true)
@NoArgsConstructor
@AllArgsConstructor
public class CbUtWorkflowStatus implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Sort-direction keywords for ordering statuses; nothing in this entity reads them.
     */
    public static final String ORDER_ASC = "ASC";
    public static final String ORDER_DESC = "DESC";

    /**
     * String key taken from sequence UNITIME_WORKFLOW_STATUS_S, by the named JPA generator or by
     * MyBatis-Plus through KeySequence with INPUT.
     */
    @Id
    @Column(name = "UNIQUEID")
    @GeneratedValue(generator = "UtWorkflowStatusSeq", strategy = GenerationType.SEQUENCE)
    @GenericGenerator(name = "UtWorkflowStatusSeq", strategy = "cn.dorrivik.starter.jpa.utils.StringSequenceIdentifier",
            parameters = {@Parameter(name = "sequence", value = "UNITIME_WORKFLOW_STATUS_S")})
    @TableId(value = "UNIQUEID", type = IdType.INPUT)
    private String id;

    @TableField("WORKFLOW_STATUS")
    private String workflowStatus;

    /**
     * Both mappings point this property at W_ORDER explicitly, since default naming would yield
     * ORDER, a reserved SQL word.
     */
    @TableField("W_ORDER")
    @Column(name = "W_ORDER")
    private Integer order;

    @TableField("WORKFLOW_FUNCTION_ID")
    private String workflowFunctionId;

    /**
     * With no annotation, this column name comes from each framework's default mapping.
     */
    private Integer verNbr;

    private String objId;

    @TableField("STATUS_FLAG")
    private String statusFlag;

    @TableField("STAGE")
    private String stage;

    /**
     * Marked absent for MyBatis-Plus and transient for JPA, so neither framework reads or writes
     * it; callers set it after loading, and it starts false.
     */
    @TableField(exist = false)
    @Transient
    private boolean available;

    @TableField(exist = false)
    @Transient
    private String departmentId;
}
