/*
 * MyBatis-Plus mapper over CbUtInstructor rows that adds lookups for one instructor and for the
 * users and roles tied to a status within a function.
 */
package cn.dorrivik.workflow.engine.mapper;

import cn.dorrivik.workflow.engine.entity.CbUtInstructor;
import cn.dorrivik.workflow.engine.model.vo.ReviewUserVO;
import cn.dorrivik.workflow.engine.model.vo.RoleVO;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface UnitimeInstructorMapper extends BaseMapper<CbUtInstructor> {

    /**
     * Single-row result, null when no instructor matches the id.
     */
    ReviewUserVO findInstructorById(@Param("id") String id);

    /**
     * Adds a department id filter to the status and function pair.
     */
    List<ReviewUserVO> getReviewStatusUser(@Param("statusId") String statusId,
                                           @Param("functionId") String functionId,
                                           @Param("departmentId") String departmentId);

    /**
     * Takes the same status and function pair but no department, returning roles rather than
     * users.
     */
    List<RoleVO> getReviewStatusRole(@Param("statusId") String statusId, @Param("functionId") String functionId);
}
