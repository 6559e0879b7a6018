/*
 * Holds one review step on a form record: the origin and target workflow nodes (each by ID, name
 * and flag), the opinion text, the acting user and time, the related function, and the handler's
 * user ID and name. Lombok generates getters, setters, equals, hashCode and toString.
 */
package cn.dorrivik.workflow.engine.model.vo;

import com.fasterxml.jackson.annotation.JsonFormat;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.Accessors;

import java.time.LocalDateTime;

/**
 * The all-args constructor takes the fields in declaration order, so moving a field changes its
 * parameter order, and the chained setters return this. Jackson writes and reads reviewTime as
 * text in the pattern yyyy-MM-dd HH:mm:ss, with a 24-hour clock.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@Accessors(chain = true)
public class ReviewOpinionVO {
    /**
     * 主键
     */
    private String id;

    /**
     * 关联的表单记录ID
     */
    private String reviewTargetId;

    /**
     * 初始流程节点ID
     */
    private String originStatusId;

    /**
     * 初始流程节点
     */
    private String originStatus;

    /**
     * 初始流程节点标记
     */
    private String originStatusFlag;

    /**
     * 目标流程节点ID
     */
    private String targetStatusId;

    /**
     * 目标流程节点
     */
    private String targetStatus;

    /**
     * 目标流程节点标记
     */
    private String targetStatusFlag;

    /**
     * 流程处理意见
     */
    private String opinion;

    /**
     * 操作者用户ID
     */
    private String userId;

    /**
     * 操作者用户名
     */
    private String userName;

    /**
     * 操作时间
     */
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private LocalDateTime reviewTime;

    /**
     * 功能名称
     */
    private String functionName;

    /**
     * 功能名称关联的ID
     */
    private String functionId;

    /**
     * 处理人的用户ID
     */
    private String handleUserId;

    /**
     * 处理人的用户名
     */
    private String handleUserName;

}
