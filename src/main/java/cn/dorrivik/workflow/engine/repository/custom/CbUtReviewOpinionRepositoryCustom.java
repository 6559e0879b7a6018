package cn.dorrivik.workflow.engine.repository.custom;

import cn.dorrivik.workflow.engine.model.vo.ReviewOpinionVO;

import java.util.Collection;
import java.util.List;

/**
 * Fragment mixed into CbUtReviewOpinionRepository. Results for every businessId come back together
 * in one list.
 */
public interface CbUtReviewOpinionRepositoryCustom {

    /**
     * query opinions
     * @param nameSpace nameSpace
     * @param businessIds businessIds
     * @param functionNames function names, empty for all
     * @return java.util.List<cn.dorrivik.workflow.engine.model.vo.ReviewOpinionVO>
     */
    List<ReviewOpinionVO> queryOpinions(String nameSpace, Collection<String> businessIds, Collection<String> functionNames);

}
