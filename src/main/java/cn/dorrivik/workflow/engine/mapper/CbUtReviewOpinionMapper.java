/*
 * MyBatis-Plus mapper for review opinions that adds one query returning ReviewOpinionVO views for
 * a namespace, business ids and function names.
 */
package cn.dorrivik.workflow.engine.mapper;

import cn.dorrivik.workflow.engine.entity.CbUtReviewOpinion;
import cn.dorrivik.workflow.engine.model.vo.ReviewOpinionVO;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import java.util.Collection;
import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 评审意见表 Mapper 接口
 * </p>
 *
 */
@Mapper
public interface CbUtReviewOpinionMapper extends BaseMapper<CbUtReviewOpinion> {

    /**
     * The statement sees these as nameSpace, businessIds and functionNames, which differ from the
     * nmSpace and funcNames keys used by the review instance mapper.
     */
    List<ReviewOpinionVO> queryOpinions(@Param("nameSpace") String nameSpace,
                                        @Param("businessIds") Collection<String> businessId,
                                        @Param("functionNames") Collection<String> functionName);

}
