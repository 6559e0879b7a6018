/*
 * Holds a workflow function's attributes as plain strings; unlike the other DTOs it has no chained
 * setters and no all-args constructor.
 */
package cn.dorrivik.workflow.engine.model.dto;

import lombok.Data;

/**
 * 描述:
 * 工作流功能
 *
 */
@Data
public class WorkflowFuncDTO {
    private String id;
    /**
     * 功能名称
     */
    private String name;
    /**
     * 功能描述
     */
    private String description;
    /**
     * 命名空间
     */
    private String nmSpace;

    private String objId;
    /**
     * 工作流业务阶段
     */
    private String stages;
}
