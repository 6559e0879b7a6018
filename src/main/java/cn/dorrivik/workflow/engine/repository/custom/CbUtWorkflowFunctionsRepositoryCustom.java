package cn.dorrivik.workflow.engine.repository.custom;

import cn.dorrivik.workflow.engine.model.dto.WorkflowFuncDTO;

/**
 * workflow functions custom repository
 */
public interface CbUtWorkflowFunctionsRepositoryCustom {


    /**
     * query workflow function and workflow status by workflow status id
     * @param workflowStatusId workflowStatusId
     * @param nameSpace nameSpace
     * @return cn.dorrivik.workflow.engine.model.dto.WorkflowFuncDTO
     */
    WorkflowFuncDTO selectByWorkflowStatusId(String workflowStatusId, String nameSpace);
}
