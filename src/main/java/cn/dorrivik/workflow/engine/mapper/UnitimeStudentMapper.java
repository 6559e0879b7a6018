/*
 * MyBatis-Plus mapper over CbUtStudent rows that adds two queries keyed by a business id.
 */
package cn.dorrivik.workflow.engine.mapper;

import cn.dorrivik.workflow.engine.entity.CbUtStudent;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface UnitimeStudentMapper extends BaseMapper<CbUtStudent> {

    List<String> queryScheduleStu(@Param("businessId") String businessId);

    String queryScheduleCourse(String businessId);

}
