package cn.dorrivik.workflow.engine.repository.custom;

import cn.dorrivik.workflow.engine.model.vo.ReviewInstanceVO;

import java.util.Collection;
import java.util.List;

public interface CbUtReviewInstanceRepositoryCustom {

    /**
     * query review instances by objectId and functionId
     *
     * @param objectId   objectId
     * @param functionId functionId
     * @param roleIds    roleIds
     * @param userId     current login user id
     * @return cn.dorrivik.workflow.engine.model.vo.ReviewInstanceVO
     */
    ReviewInstanceVO queryInstance(String objectId, String functionId, List<String> roleIds, Collection<String> userId);


    /**
     * query review instances by objectId and functionIds
     *
     * @param objectId    objectId
     * @param functionIds functionIds
     * @param roleIds     roleIds
     * @param userId      current login user id
     * @return java.util.List<cn.dorrivik.workflow.engine.model.vo.ReviewInstanceVO>
     */
    List<ReviewInstanceVO> queryInstances(String objectId, Collection<String> functionIds, List<String> roleIds, Collection<String> userId);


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
