package cn.dorrivik.workflow.engine.repository.custom;

import cn.dorrivik.workflow.engine.model.dto.WorkflowStatusDTO;
import cn.dorrivik.workflow.engine.model.vo.ReviewStatusVO;
import cn.dorrivik.workflow.engine.model.vo.WorkflowStatusDraftVO;

import java.util.List;
import java.util.Set;

/**
 * workflow status custom repository
 */
public interface CbUtWorkflowStatusRepositoryCustom {


    /**
     * use native sql to query the current login user can review or only view
     *
     * @param userId        current login user id
     * @param statusId      target status id
     * @param fromStatusIds origin status ids
     * @return int 1: can edit, 0: readonly
     */
    Integer queryCanReview(String userId, String statusId, Set<String> fromStatusIds);


    /**
     * use native sql to query the review status mapping info
     *
     * @param functionName workflow function name
     * @param namespace    namespace
     * @return java.util.List<cn.dorrivik.workflow.engine.model.dto.WorkflowStatusDTO>
     */
    List<WorkflowStatusDTO> selectWKStatusByWKFunctionNameAndNameSpace(String functionName, String namespace);

    /**
     * query the object's review function
     *
     * @param userId       current login user id
     * @param functionName functionName
     * @return java.util.List<cn.dorrivik.workflow.engine.model.vo.ReviewStatusVO>
     */
    List<ReviewStatusVO> queryReviewFunction(String userId, Set<String> functionName);

    /**
     * query each review node count of draft and total count of current review node
     *
     * @param functionName              workflow function name
     * @param userId                    current login user id
     * @return java.util.List<cn.dorrivik.workflow.engine.model.vo.WorkflowStatusDraftVO>
     */
    List<WorkflowStatusDraftVO> selectDraftStatus(String functionName, String userId);
}
