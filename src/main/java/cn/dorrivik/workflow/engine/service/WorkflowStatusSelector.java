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
     * @param functionId 功能id
     * @param submit 是否提交
     * @return workflow状态
     */
    CbUtWorkflowStatus findReviewingWorkflowStatus(String functionId, Boolean submit);
}
