/*
 * MyBatis-Plus mapper for workflow statuses that adds per-user review checks, review function
 * listings, status lists by function and namespace, and draft statuses for a user.
 */
package cn.dorrivik.workflow.engine.mapper;

import cn.dorrivik.workflow.engine.entity.CbUtWorkflowStatus;
import cn.dorrivik.workflow.engine.model.dto.WorkflowStatusDTO;
import cn.dorrivik.workflow.engine.model.vo.ReviewStatusVO;
import cn.dorrivik.workflow.engine.model.vo.WorkflowStatusDraftVO;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import java.util.List;
import java.util.Set;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 代表工作流状态 Mapper 接口
 * </p>
 *
 */
@Mapper
public interface CbUtWorkflowStatusMapper extends BaseMapper<CbUtWorkflowStatus> {

    /**
     * 当前用户可以审核的状态
     */
    Integer queryCanReview(@Param("userId") String userId,
                           @Param("statusId") String statusId,
                           @Param("fromStatusIds") Set<String> fromStatusIds);

    /**
     * Although the argument is a Set, the statement receives it under the singular key
     * functionName.
     */
    List<ReviewStatusVO> queryReviewFunction(@Param("userId") String userId,
                                             @Param("functionName") Set<String> functionName);

    /**
     * The statement receives the function name as funcName and the namespace as nameSpace.
     */
    List<WorkflowStatusDTO> selectWKStatusByWKFunctionNameAndNameSpace(@Param("funcName") String functionName,
                                                                       @Param("nameSpace") String nameSpace);

    /**
     * Unlike the other status queries, this one takes no namespace and filters only by function
     * name and user id.
     */
    List<WorkflowStatusDraftVO> selectDraftStatus(@Param("functionName") String functionName, @Param("userId") String userId);
}
