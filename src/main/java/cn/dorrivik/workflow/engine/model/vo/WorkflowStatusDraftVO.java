/*
 * Describes one draft workflow node of a function within a department: its name, position, flag
 * and owning function.
 */
package cn.dorrivik.workflow.engine.model.vo;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.Accessors;

/**
 * order is a boxed Integer, so it may be null when unset; the all-args constructor follows field
 * order, starting with departmentId.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@Accessors(chain = true)
public class WorkflowStatusDraftVO {
    private String departmentId; //部门ID

    private String id;

    /**
     * 流程节点
     */
    private String workflowStatus;

    /**
     * 流程节点顺序
     */
    private Integer order;

    /**
     * 功能名称关联的ID
     */
    private String workflowFunctionId;

    /**
     * 功能名
     */
    private String functionName;

    /**
     * 流程节点标记
     */
    private String statusFlag;

}
