/*
 * MyBatis-Plus mapper for review instances that adds two lookups filtered by namespace, function
 * names and status flags, returning ReviewInstanceVO views.
 */
package cn.dorrivik.workflow.engine.mapper;

import cn.dorrivik.workflow.engine.entity.CbUtReviewInstance;
import cn.dorrivik.workflow.engine.model.vo.ReviewInstanceVO;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import java.util.Collection;
import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface CbUtReviewInstanceMapper extends BaseMapper<CbUtReviewInstance> {

    /**
     * Returns a single row, so MyBatis gives null when nothing matches and throws when more than
     * one does; the statement sees the arguments as nmSpace, funcNames and statusFlags.
     */
    ReviewInstanceVO queryInstance(@Param("nmSpace") String nameSpace, @Param("businessId") String businessId,
                                   @Param("funcNames") Collection<String> functionName,
                                   @Param("statusFlags") Collection<String> flag);

    /**
     * Same filters as queryInstance, but matches a collection of business ids and returns every
     * matching row.
     */
    List<ReviewInstanceVO> queryInstances(@Param("nmSpace") String nameSpace, @Param("businessIds") Collection<String> businessId,
                                   @Param("funcNames") Collection<String> functionName,
                                   @Param("statusFlags") Collection<String> flag);
}
