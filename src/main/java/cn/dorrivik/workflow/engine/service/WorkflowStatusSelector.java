package cn.dorrivik.workflow.engine.service;

import cn.dorrivik.workflow.engine.entity.CbUtWorkflowStatus;

/**
 * workflow下一条通过状态选择器
 */
@FunctionalInterface
public interface WorkflowStatusSelector {

    /**
     * 下一条通过状态选择器
     *
     * @param statusId 状态id
     * @param isEnd 是否结束
     * @return workflow状态
     */
    CbUtWorkflowStatus findReviewingWorkflowStatus(String statusId, Boolean isEnd);
}
