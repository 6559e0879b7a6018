/*
 * Maps one row of the UNITIME_INSTRUCTOR table to an object that both JPA/Hibernate and
 * MyBatis-Plus can read and write, so either persistence layer may load or save the same record.
 * The class holds no logic of its own: it has fields, plain getters, chaining setters and two
 * constructors. Its String primary key comes from the UNITIME_INSTRUCTOR_S sequence, through a
 * Hibernate generator on the JPA path and the key sequence annotation on the MyBatis-Plus path.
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

import lombok.Data;
import org.apache.ibatis.type.JdbcType;
import org.hibernate.annotations.GenericGenerator;

@KeySequence(value = "UNITIME_INSTRUCTOR_S")
@TableName("UNITIME_INSTRUCTOR")
@Table(name = "UNITIME_INSTRUCTOR")
@Entity
@Data
public class CbUtInstructor implements Serializable {
    /**
     * Keeping this fixed lets a serialized instance still be read after a compatible change to the
     * fields.
     */
    private static final long serialVersionUID = 1L;

    @Id
    @Column(name = "UNIQUEID")
    @GeneratedValue(generator = "UtInstructorSeq", strategy = GenerationType.SEQUENCE)
    @GenericGenerator(name = "UtInstructorSeq", strategy = "cn.dorrivik.starter.jpa.utils.StringSequenceIdentifier", parameters = {
            @org.hibernate.annotations.Parameter(name = "sequence", value = "UNITIME_INSTRUCTOR_S") })
    @TableId(value = "UNIQUEID", type = IdType.INPUT)
    private String id;

    /**
     * This is the only field declared as NVARCHAR, so the name is bound as a national character
     * string. Each field's jdbcType tells MyBatis how to bind its value, which also lets a null be
     * bound with a known type.
     */
    @TableField(jdbcType = JdbcType.NVARCHAR)
    private String name;

    /**
     * This value is a BigDecimal on a NUMERIC column, so it is carried without floating-point
     * rounding. Compare these values with compareTo, because BigDecimal.equals also checks scale:
     * 5 and 5.0 are not equal. The generated equals inherits that behaviour.
     */
    @TableField(jdbcType = JdbcType.NUMERIC)
    private BigDecimal departmentId;

    @TableField(jdbcType = JdbcType.VARCHAR)
    private String objId;

    @TableField(jdbcType = JdbcType.NUMERIC)
    private BigDecimal verNbr;

    @TableField(jdbcType = JdbcType.VARCHAR)
    private String code;

    @TableField(jdbcType = JdbcType.VARCHAR)
    private String gender;

    @TableField(jdbcType = JdbcType.VARCHAR)
    private String phoneNumber;

    @TableField(jdbcType = JdbcType.VARCHAR)
    private String idType;

    @TableField(jdbcType = JdbcType.VARCHAR)
    private String idNumber;

    @TableField(jdbcType = JdbcType.VARCHAR)
    private String position;

    @TableField(jdbcType = JdbcType.VARCHAR)
    private String eMail;

    @TableField(jdbcType = JdbcType.VARCHAR)
    private String superlativeDegree;

    /**
     * Each date field is a LocalDateTime bound as TIMESTAMP, so a time of day is kept alongside
     * the date, even for values such as birth or grant dates. Code that compares them by day
     * should truncate them first.
     */
    @TableField(jdbcType = JdbcType.TIMESTAMP)
    private LocalDateTime superlativeDegreeGrantDate;

    @TableField(jdbcType = JdbcType.TIMESTAMP)
    private LocalDateTime startWorkingDate;

    @TableField(jdbcType = JdbcType.TIMESTAMP)
    private LocalDateTime entranceSchoolDate;

    @TableField(jdbcType = JdbcType.VARCHAR)
    private String superlativeDegreeSchool;

    @TableField(jdbcType = JdbcType.VARCHAR)
    private String politicalStatus;

    @TableField(jdbcType = JdbcType.TIMESTAMP)
    private LocalDateTime birthDate;

    @TableField(jdbcType = JdbcType.VARCHAR)
    private String certificateType;

    @TableField(jdbcType = JdbcType.VARCHAR)
    private String certificateNumber;

    @TableField(jdbcType = JdbcType.VARCHAR)
    private String officePhone;

    @TableField(jdbcType = JdbcType.TIMESTAMP)
    private LocalDateTime retireTime;

    @TableField(jdbcType = JdbcType.VARCHAR)
    private String status;

    @TableField(jdbcType = JdbcType.VARCHAR)
    private String kingoCode;

    @TableField(jdbcType = JdbcType.VARCHAR)
    private String kingoDm;

    @TableField(jdbcType = JdbcType.VARCHAR)
    private String researchArea;

    @TableField(jdbcType = JdbcType.VARCHAR)
    private String workedMajor;

    @TableField(jdbcType = JdbcType.TIMESTAMP)
    private LocalDateTime workedTime;

    /**
     * These flags are Strings rather than booleans, so whatever text callers write is stored as
     * is, with no conversion here.
     */
    @TableField(jdbcType = JdbcType.VARCHAR)
    private String teacherFlag;

    @TableField(jdbcType = JdbcType.VARCHAR)
    private String lecturerFlag;

    @TableField(jdbcType = JdbcType.VARCHAR)
    private String certificate;

  /**
   * Each getter returns its field unchanged, so a null here just means the column held no value.
   */
  public String getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public BigDecimal getDepartmentId() {
    return departmentId;
  }

  public String getObjId() {
    return objId;
  }

  public BigDecimal getVerNbr() {
    return verNbr;
  }

  public String getCode() {
    return code;
  }

  public String getGender() {
    return gender;
  }

  public String getPhoneNumber() {
    return phoneNumber;
  }

  public String getIdType() {
    return idType;
  }

  public String getIdNumber() {
    return idNumber;
  }

  public String getPosition() {
    return position;
  }

  /**
   * The name getEMail matches what Lombok would derive for the field eMail, so Lombok creates no
   * second accessor.
   */
  public String getEMail() {
    return eMail;
  }

  public String getSuperlativeDegree() {
    return superlativeDegree;
  }

  public LocalDateTime getSuperlativeDegreeGrantDate() {
    return superlativeDegreeGrantDate;
  }

  public LocalDateTime getStartWorkingDate() {
    return startWorkingDate;
  }

  public LocalDateTime getEntranceSchoolDate() {
    return entranceSchoolDate;
  }

  public String getSuperlativeDegreeSchool() {
    return superlativeDegreeSchool;
  }

  public String getPoliticalStatus() {
    return politicalStatus;
  }

  public LocalDateTime getBirthDate() {
    return birthDate;
  }

  public String getCertificateType() {
    return certificateType;
  }

  public String getCertificateNumber() {
    return certificateNumber;
  }

  public String getOfficePhone() {
    return officePhone;
  }

  public LocalDateTime getRetireTime() {
    return retireTime;
  }

  public String getStatus() {
    return status;
  }

  public String getKingoCode() {
    return kingoCode;
  }

  public String getKingoDm() {
    return kingoDm;
  }

  public String getResearchArea() {
    return researchArea;
  }

  public String getWorkedMajor() {
    return workedMajor;
  }

  public LocalDateTime getWorkedTime() {
    return workedTime;
  }

  public String getTeacherFlag() {
    return teacherFlag;
  }

  public String getLecturerFlag() {
    return lecturerFlag;
  }

  public String getCertificate() {
    return certificate;
  }

  /**
   * Each setter assigns its field and returns this, so calls can be chained, e.g. new
   * CbUtInstructor().setName(n).setCode(c). Because they return the object rather than void,
   * java.beans introspection does not report them as property setters, and tools that bind through
   * that API will see these properties as read-only.
   */
  public CbUtInstructor setId(String id) {
    this.id = id;
    return this;
  }

  public CbUtInstructor setName(String name) {
    this.name = name;
    return this;
  }

  public CbUtInstructor setDepartmentId(BigDecimal departmentId) {
    this.departmentId = departmentId;
    return this;
  }

  public CbUtInstructor setObjId(String objId) {
    this.objId = objId;
    return this;
  }

  public CbUtInstructor setVerNbr(BigDecimal verNbr) {
    this.verNbr = verNbr;
    return this;
  }

  public CbUtInstructor setCode(String code) {
    this.code = code;
    return this;
  }

  public CbUtInstructor setGender(String gender) {
    this.gender = gender;
    return this;
  }

  public CbUtInstructor setPhoneNumber(String phoneNumber) {
    this.phoneNumber = phoneNumber;
    return this;
  }

  public CbUtInstructor setIdType(String idType) {
    this.idType = idType;
    return this;
  }

  public CbUtInstructor setIdNumber(String idNumber) {
    this.idNumber = idNumber;
    return this;
  }

  public CbUtInstructor setPosition(String position) {
    this.position = position;
    return this;
  }

  public CbUtInstructor setEMail(String eMail) {
    this.eMail = eMail;
    return this;
  }

  public CbUtInstructor setSuperlativeDegree(String superlativeDegree) {
    this.superlativeDegree = superlativeDegree;
    return this;
  }

  public CbUtInstructor setSuperlativeDegreeGrantDate(LocalDateTime superlativeDegreeGrantDate) {
    this.superlativeDegreeGrantDate = superlativeDegreeGrantDate;
    return this;
  }

  public CbUtInstructor setStartWorkingDate(LocalDateTime startWorkingDate) {
    this.startWorkingDate = startWorkingDate;
    return this;
  }

  public CbUtInstructor setEntranceSchoolDate(LocalDateTime entranceSchoolDate) {
    this.entranceSchoolDate = entranceSchoolDate;
    return this;
  }

  public CbUtInstructor setSuperlativeDegreeSchool(String superlativeDegreeSchool) {
    this.superlativeDegreeSchool = superlativeDegreeSchool;
    return this;
  }

  public CbUtInstructor setPoliticalStatus(String politicalStatus) {
    this.politicalStatus = politicalStatus;
    return this;
  }

  public CbUtInstructor setBirthDate(LocalDateTime birthDate) {
    this.birthDate = birthDate;
    return this;
  }

  public CbUtInstructor setCertificateType(String certificateType) {
    this.certificateType = certificateType;
    return this;
  }

  public CbUtInstructor setCertificateNumber(String certificateNumber) {
    this.certificateNumber = certificateNumber;
    return this;
  }

  public CbUtInstructor setOfficePhone(String officePhone) {
    this.officePhone = officePhone;
    return this;
  }

  public CbUtInstructor setRetireTime(LocalDateTime retireTime) {
    this.retireTime = retireTime;
    return this;
  }

  public CbUtInstructor setStatus(String status) {
    this.status = status;
    return this;
  }

  public CbUtInstructor setKingoCode(String kingoCode) {
    this.kingoCode = kingoCode;
    return this;
  }

  public CbUtInstructor setKingoDm(String kingoDm) {
    this.kingoDm = kingoDm;
    return this;
  }

  public CbUtInstructor setResearchArea(String researchArea) {
    this.researchArea = researchArea;
    return this;
  }

  public CbUtInstructor setWorkedMajor(String workedMajor) {
    this.workedMajor = workedMajor;
    return this;
  }

  public CbUtInstructor setWorkedTime(LocalDateTime workedTime) {
    this.workedTime = workedTime;
    return this;
  }

  public CbUtInstructor setTeacherFlag(String teacherFlag) {
    this.teacherFlag = teacherFlag;
    return this;
  }

  public CbUtInstructor setLecturerFlag(String lecturerFlag) {
    this.lecturerFlag = lecturerFlag;
    return this;
  }

  public CbUtInstructor setCertificate(String certificate) {
    this.certificate = certificate;
    return this;
  }

  /**
   * JPA needs a no-argument constructor to create the entity when loading it. Declaring the
   * all-arguments constructor below removes the implicit default one, so this constructor must
   * stay.
   */
  public CbUtInstructor() {
    }

  /**
   * This constructor takes all 32 fields in declaration order. Many neighbouring parameters share
   * a type, such as the runs of Strings and LocalDateTimes, so a swapped argument compiles cleanly
   * and lands in the wrong column. When only some fields are known, prefer the chaining setters,
   * since every argument passed here is stored as given, null included.
   */
  public CbUtInstructor(String id, String name, BigDecimal departmentId, String objId, BigDecimal verNbr,
      String code, String gender, String phoneNumber, String idType, String idNumber, String position,
      String eMail, String superlativeDegree, LocalDateTime superlativeDegreeGrantDate,
      LocalDateTime startWorkingDate, LocalDateTime entranceSchoolDate, String superlativeDegreeSchool,
      String politicalStatus, LocalDateTime birthDate, String certificateType, String certificateNumber,
      String officePhone, LocalDateTime retireTime, String status, String kingoCode, String kingoDm,
      String researchArea, String workedMajor, LocalDateTime workedTime, String teacherFlag,
      String lecturerFlag, String certificate) {
    // Assignments run without checks; an id given here is the key MyBatis-Plus uses under
    // IdType.INPUT.
    this.id = id;
    this.name = name;
    this.departmentId = departmentId;
    this.objId = objId;
    this.verNbr = verNbr;
    this.code = code;
    this.gender = gender;
    this.phoneNumber = phoneNumber;
    this.idType = idType;
    this.idNumber = idNumber;
    this.position = position;
    this.eMail = eMail;
    this.superlativeDegree = superlativeDegree;
    this.superlativeDegreeGrantDate = superlativeDegreeGrantDate;
    this.startWorkingDate = startWorkingDate;
    this.entranceSchoolDate = entranceSchoolDate;
    this.superlativeDegreeSchool = superlativeDegreeSchool;
    this.politicalStatus = politicalStatus;
    this.birthDate = birthDate;
    this.certificateType = certificateType;
    this.certificateNumber = certificateNumber;
    this.officePhone = officePhone;
    this.retireTime = retireTime;
    this.status = status;
    this.kingoCode = kingoCode;
    this.kingoDm = kingoDm;
    this.researchArea = researchArea;
    this.workedMajor = workedMajor;
    this.workedTime = workedTime;
    this.teacherFlag = teacherFlag;
    this.lecturerFlag = lecturerFlag;
    this.certificate = certificate;
  }
}
