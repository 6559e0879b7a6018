package cn.dorrivik.workflow.engine.repository.custom;

import cn.dorrivik.workflow.engine.model.vo.ReviewUserVO;
import cn.dorrivik.workflow.engine.model.vo.RoleVO;

import java.util.List;

/**
 * teacher repository custom interface
 */
public interface CbUtInstructorRepositoryCustom {


    /**
     * query the current account's teacher's review role at current status
     *
     * @param functionName function name
     * @param statusId     status id
     * @return java.util.List<cn.dorrivik.workflow.engine.model.vo.RoleVO>
     */
    List<RoleVO> getReviewStatusRole(String functionName, String statusId);

    /**
     * query the teacher who can review review for the current role
     *
     * @param functionName function name
     * @param statusId     status id
     * @param nmSpace      name space
     * @return java.util.List<cn.dorrivik.workflow.engine.model.vo.ReviewUserVO>
     */
    List<ReviewUserVO> getReviewStatusUser(String functionName, String statusId, String nmSpace);


    /**
     * find teacher by id, include account information
     *
     * @param id id
     * @return cn.dorrivik.workflow.engine.model.vo.ReviewUserVO
     */
    ReviewUserVO findInstructorById(String id);
}
