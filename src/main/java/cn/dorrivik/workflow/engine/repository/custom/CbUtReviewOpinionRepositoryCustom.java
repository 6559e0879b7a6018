package cn.dorrivik.workflow.engine.repository.custom;

import cn.dorrivik.workflow.engine.model.vo.ReviewOpinionVO;

import java.util.Collection;
import java.util.List;

public interface CbUtReviewOpinionRepositoryCustom {

    /**
     * query opinions
     * @param objectId objectId
     * @param functionIds functionIds
     * @param userId current login user id
     * @return java.util.List<cn.dorrivik.workflow.engine.model.vo.ReviewOpinionVO>
     */
    List<ReviewOpinionVO> queryOpinions(String objectId, Collection<String> functionIds, Collection<String> userId);

}
