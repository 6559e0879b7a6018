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
     * @param statusId   status id
     * @param functionId function id
     * @return java.util.List<cn.dorrivik.workflow.engine.model.vo.RoleVO>
     */
    List<RoleVO> getReviewStatusRole(String statusId, String functionId);

    /**
     * query the teacher who can review review for the current role
     *
     * @param statusId     status id
     * @param functionId   function id
     * @param departmentId department id, null for all departments
     * @return java.util.List<cn.dorrivik.workflow.engine.model.vo.ReviewUserVO>
     */
    List<ReviewUserVO> getReviewStatusUser(String statusId, String functionId, String departmentId);


    /**
     * find teacher by id, include account information
     *
     * @param id id
     * @return cn.dorrivik.workflow.engine.model.vo.ReviewUserVO
     */
    ReviewUserVO findInstructorById(String id);
}
