package cn.dorrivik.workflow.engine.repository.custom;

import cn.dorrivik.workflow.engine.model.vo.ReviewInstanceVO;

import java.util.Collection;
import java.util.List;

/**
 * Fragment mixed into CbUtReviewInstanceRepository. queryInstance handles one business and
 * queryInstances is its batch form with the same filters. funcNames is a List, while statusFlags
 * is any Collection.
 */
public interface CbUtReviewInstanceRepositoryCustom {

    /**
     * query one review instance by nameSpace, businessId and function names
     *
     * @param nameSpace   nameSpace
     * @param businessId  businessId
     * @param funcNames   function names
     * @param statusFlags status flags, empty for all
     * @return cn.dorrivik.workflow.engine.model.vo.ReviewInstanceVO
     */
    ReviewInstanceVO queryInstance(String nameSpace, String businessId, List<String> funcNames, Collection<String> statusFlags);


    /**
     * query review instances by nameSpace, businessIds and function names
     *
     * @param nameSpace   nameSpace
     * @param businessIds businessIds
     * @param funcNames   function names
     * @param statusFlags status flags, empty for all
     * @return java.util.List<cn.dorrivik.workflow.engine.model.vo.ReviewInstanceVO>
     */
    List<ReviewInstanceVO> queryInstances(String nameSpace, Collection<String> businessIds, List<String> funcNames, Collection<String> statusFlags);


    /**
     * get the objectId mapping object's title phone
     *
     * @param objectId objectId
     * @return java.lang.String
     */
    String getScheInstPhone(String objectId);

    /**
     * get the activity mapping phone
     *
     * @param objectId objectId
     * @return java.lang.String
     */
    String getTemActivityInstPhone(String objectId);

}
