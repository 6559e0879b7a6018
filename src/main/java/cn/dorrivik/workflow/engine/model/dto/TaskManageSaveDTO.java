package cn.dorrivik.workflow.engine.model.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.Accessors;

/**
 * Carries the fields a caller supplies for a to-do row: the same names and types as
 * CbUniTaskManage, without its key, the 0/1 status or the two timestamps.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@Accessors(chain = true)
public class TaskManageSaveDTO {

    private Long taskId;

    private String taskName;

    private Long reviewerId;

    private String reviewStatusId;

    private Long departmentId;

    /**
     * 业务路由
     */
    private String route;

    private Long handleUserId;

    private String nameSpace;
}
