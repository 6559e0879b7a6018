/*
 * Holds one workflow status's fields, with Lombok's @Data generating the accessors, equals,
 * hashCode and toString.
 */
package cn.dorrivik.workflow.engine.model.dto;

import lombok.Data;

/**
 * 描述:
 * 工作流状态表
 *
 */
@Data
public class WorkflowStatusDTO {
    /**
     * Lombok's equals and hashCode use this and all the other fields, so two objects are equal
     * only when all nine fields match.
     */
    private String id;
    /**
     * 工作流状态
     */
    private String workflowStatus;
    /**
     * 顺序
     */
    private Integer order;
    /**
     * 工作流功能Id
     */
    private String workflowFunctionId;
    /**
     * 标记
     */
    private String statusFlag;
    /**
     * 工作流业务阶段
     */
    private String stage;
    /**
     * 所属部门ID
     */
    private String departmentId;
    /**
     * 是否需要处理
     */
    private Boolean handleFlag;
    /**
     * 同部门标记
     */
    private Integer departmentFlag;
}
