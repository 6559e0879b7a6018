/*
 * Holds the inputs for a review instance as a mutable Lombok bean. Its setters return the same
 * object, so several fields can be set in one chained expression.
 */
package cn.dorrivik.workflow.engine.model.dto;

import cn.dorrivik.workflow.engine.service.WorkflowStatusSelector;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.Accessors;

import java.util.List;

/**
 * The all-arguments constructor takes the fields in declaration order, so reordering fields
 * changes that constructor's parameter order.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@Accessors(chain = true)
public class ReviewInstanceDTO {

    private String businessId;

    private String functionName;

    private String nameSpace;

    private String userId;

    private String simpleInfo;

    private String statusId;

    private String functionId;

    /**
     * 指定执行任务对象
     */
    private String handleUserId;

    private String taskName;

    /**
     * 业务路由条件参数
     */
    private List<String> routeParams;

    /**
     * 任务/工单类型
     */
    private String taskType;

    /**
     * 部门
     */
    private Long departmentId;

    /**
     * 状态选择器，自定义流转状态
     */
    private WorkflowStatusSelector workflowStatusSelector;

}
