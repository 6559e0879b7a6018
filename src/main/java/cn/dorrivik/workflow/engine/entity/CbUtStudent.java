/*
 * Maps one row of UNITIME_STUDENT to a student record that both MyBatis-Plus and JPA can read and
 * write, using the same table and the same key sequence. Lombok generates the accessors,
 * equals/hashCode and both constructors, and the setters return the object so calls can be
 * chained. The all-arguments constructor takes fields in declaration order, so adding or
 * reordering fields changes its signature.
 */
package cn.dorrivik.workflow.engine.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.KeySequence;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.io.Serializable;
import java.math.BigDecimal;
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
 * Both persistence layers draw keys from the UNITIME_STUDENT_S sequence, so rows inserted through
 * either path get ids from one shared series.
 */
@TableName("UNITIME_STUDENT")
@KeySequence("UNITIME_STUDENT_S")
@Table(name = "UNITIME_STUDENT")
@Entity
@Data
@Accessors(chain = true)
@NoArgsConstructor
@AllArgsConstructor
public class CbUtStudent implements Serializable {


    /**
     * Kept fixed so instances serialized before a field change can still be deserialized. Changing
     * it makes earlier serialized instances fail to load.
     */
    private static final long serialVersionUID = 1L;

    @Id
    @Column(name = "UNIQUEID")
    @GeneratedValue(generator = "UtStudentSeq", strategy = GenerationType.SEQUENCE)
    @GenericGenerator(name = "UtStudentSeq", strategy = "cn.dorrivik.starter.jpa.utils.StringSequenceIdentifier", parameters = @Parameter(name = "sequence", value = "UNITIME_STUDENT_S"))
    @TableId(value = "UNIQUEID", type = IdType.INPUT)
    private String id;
    
    /**
     * Unlike the other text fields, the name is bound as NVARCHAR rather than VARCHAR. MyBatis
     * applies the declared jdbcType when it binds the parameter, including when the value is null.
     */
    @TableField(jdbcType = JdbcType.NVARCHAR)
    private String name;

    
    @TableField(jdbcType = JdbcType.VARCHAR)
    private String grade;

    
    /**
     * Identifier columns here are held as BigDecimal and bound as NUMERIC, which keeps the
     * database's number precision.
     */
    @TableField(jdbcType = JdbcType.NUMERIC)
    private BigDecimal departmentId;

    @TableField(jdbcType = JdbcType.VARCHAR)
    @Column(name="EMAIL")
    private String email;

    
    /**
     * The version number is an Integer rather than BigDecimal, although it is still bound as
     * NUMERIC.
     */
    @TableField(jdbcType = JdbcType.NUMERIC)
    private Integer verNbr;

    
    @TableField(jdbcType = JdbcType.VARCHAR)
    private String objId;

    
    @TableField(jdbcType = JdbcType.NUMERIC)
    private BigDecimal programId;

    
    /**
     * The explicit PROGRAM2_ID name fixes where the digit sits in the JPA column name.
     * MyBatis-Plus still derives its own column name from the field.
     */
    @TableField(jdbcType = JdbcType.NUMERIC)
    @Column(name="PROGRAM2_ID")
    private BigDecimal program2Id;

    
    /**
     * This field is bound as NUMERIC, the same as programId and program2Id.
     */
    @TableField(jdbcType = JdbcType.NUMERIC)
    private BigDecimal programfId;

    /**
     * 身份证号
     */
    @TableField(jdbcType = JdbcType.VARCHAR)
    private String idNumber;

    /**
     * 一卡通号
     */
    @TableField(jdbcType = JdbcType.VARCHAR)
    private String authId;

    /**
     * 性别
     */
    @TableField(jdbcType = JdbcType.VARCHAR)
    private String gender;

    /**
     * 照片
     */
    @TableField(jdbcType = JdbcType.BLOB)
    private byte[] photo;

    /**
     * 培养类别
     */
    @TableField(jdbcType = JdbcType.VARCHAR)
    private String virtual;

    /**
     * 校区
     */
    @TableField(jdbcType = JdbcType.VARCHAR)
    private String adminunit;

    /**
     * 证件类别
     */
    @TableField(jdbcType = JdbcType.VARCHAR)
    private String idType;

    /**
     * 考生号
     */
    @TableField(jdbcType = JdbcType.VARCHAR)
    private String admission;

    /**
     * 校区iD
     */
    @TableField(jdbcType = JdbcType.NUMERIC)
    private BigDecimal campusId;

    /**
     * 个人邮箱
     */
    @TableField(jdbcType = JdbcType.VARCHAR)
    @Column(name="E_MAIL")
    private String eMail;

    /**
     * 入学年月
     */
    @TableField(jdbcType = JdbcType.VARCHAR)
    private String enrolled;

    /**
     * qq号
     */
    @TableField(jdbcType = JdbcType.VARCHAR)
    private String qq;

    /**
     * 个人手机号码
     */
    @TableField(jdbcType = JdbcType.VARCHAR)
    private String phone;

    /**
     * 教育背景
     */
    @TableField(jdbcType = JdbcType.VARCHAR)
    private String educationBackground;

    /**
     * 学籍状态
     */
    @TableField(jdbcType = JdbcType.VARCHAR)
    private String statusId;

    /**
     * 本校研究生
     */
    @TableField(jdbcType = JdbcType.VARCHAR)
    private String atschool;

    /**
     * 本人银行卡号
     */
    @TableField(jdbcType = JdbcType.VARCHAR)
    private String bankCardNumber;

    /**
     * 开户行
     */
    @TableField(jdbcType = JdbcType.VARCHAR)
    private String bankName;

    /**
     * 是否全日制
     */
    @TableField(jdbcType = JdbcType.VARCHAR)
    private String fullTime;

    /**
     * 学生在读状态
     */
    @TableField(jdbcType = JdbcType.VARCHAR)
    private String studentAbroad;

    /**
     * 研生培养方式
     */
    @TableField(jdbcType = JdbcType.VARCHAR)
    private String postgraduateTypeId;

    /**
     * 姓名拼音
     */
    @TableField(jdbcType = JdbcType.VARCHAR)
    private String namePy;

    /**
     * 学位类别
     */
    @TableField(jdbcType = JdbcType.VARCHAR)
    private String degree;

    /**
     * 出生日期
     */
    @TableField(jdbcType = JdbcType.TIMESTAMP)
    private LocalDateTime birthday;

    /**
     * 曾用名
     */
    @TableField(jdbcType = JdbcType.VARCHAR)
    private String nameUsed;





}
