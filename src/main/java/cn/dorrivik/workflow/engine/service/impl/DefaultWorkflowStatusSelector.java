/*
 * Picks the starting status for a workflow function. Submitted work gets the lowest-ordered status
 * flagged 审核中, other work the lowest-ordered 草稿 status, and the result is null when the function
 * has no such status.
 */
package cn.dorrivik.workflow.engine.service.impl;

import cn.dorrivik.workflow.engine.entity.CbUtWorkflowStatus;
import cn.dorrivik.workflow.engine.service.WorkflowStatusSelector;
import cn.dorrivik.workflow.engine.service.base.JdbcService;

import java.util.Comparator;
import java.util.List;

import javax.annotation.Resource;

public class DefaultWorkflowStatusSelector implements WorkflowStatusSelector {

    @Resource
    private JdbcService jdbcService;

    @Override
    public CbUtWorkflowStatus findReviewingWorkflowStatus(String functionId, Boolean submit) {
        // submit is a Boolean, so a null value throws NullPointerException when it is unboxed
        // here.
        if(submit){
            return queryStatus(functionId, "审核中");
        }else{
            return queryStatus(functionId, "草稿");
        }
    }

    private CbUtWorkflowStatus queryStatus(String functionId, String statusFlag) {
        List<CbUtWorkflowStatus> cbUtWorkflowStatuses = this.jdbcService
                .getListUtWorkflowStatusByWorkflowFuncIdAndStatusFlag(functionId,
                        statusFlag);

        // Sorting by getOrder and then taking the first gives the minimum order; a null order
        // throws NullPointerException.
        return cbUtWorkflowStatuses.stream().sorted(Comparator.comparing(CbUtWorkflowStatus::getOrder))
                .findFirst().orElse(null);
    }
}
