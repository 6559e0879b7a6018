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
     * @param objectId     objectId
     * @param functionName functionName
     * @param scheInstId   current login user id
     * @return int 1: can edit, 0: readonly
     */
    Integer queryCanReview(String objectId, String functionName, Set<String> scheInstId);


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
     * @param namespace    namespace
     * @param functionName functionName
     * @return java.util.List<cn.dorrivik.workflow.engine.model.vo.ReviewStatusVO>
     */
    List<ReviewStatusVO> queryReviewFunction(String namespace, Set<String> functionName);

    /**
     * query each review node count of draft and total count of current review node
     *
     * @param functionName              workflow function name
     * @param nmSpace                   namespace
     * @return java.util.List<cn.dorrivik.workflow.engine.model.vo.WorkflowStatusDraftVO>
     */
    List<WorkflowStatusDraftVO> selectDraftStatus(String functionName, String nmSpace);
}
