package cn.dorrivik.workflow.engine.repository;

import cn.dorrivik.workflow.engine.entity.CbUtReviewInstance;
import cn.dorrivik.workflow.engine.repository.custom.CbUtReviewInstanceRepositoryCustom;

import java.util.Collection;
import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

/**
 * Single-result query methods here throw if more than one instance matches, so their key
 * combinations must stay unique.
 */
@Repository
public interface CbUtReviewInstanceRepository extends JpaRepository<CbUtReviewInstance, String>, CbUtReviewInstanceRepositoryCustom {

    /**
     * query one review instance by business id and function id and namespace
     *
     * @param businessId businessId
     * @param functionId functionId
     * @param nmSpace    nmSpace
     * @return cn.dorrivik.workflow.engine.entity.CbUtReviewInstance
     */
    CbUtReviewInstance queryByBusinessIdAndFunctionIdAndNmSpace(String businessId, String functionId, String nmSpace);

    /**
     * find review instances by functionId and businessIds
     *
     * @param functionId  functionId
     * @param businessIds businessIds
     * @return java.util.List<cn.dorrivik.workflow.engine.entity.CbUtReviewInstance>
     */
    List<CbUtReviewInstance> queryByFunctionIdAndBusinessIdIn(String functionId, Collection<String> businessIds);

    /**
     * find one instance by businessId and functionId
     *
     * @param businessId businessId
     * @param functionId functionId
     * @return cn.dorrivik.workflow.engine.entity.CbUtReviewInstance
     */
    CbUtReviewInstance queryByBusinessIdAndFunctionId(String businessId, String functionId);


    /**
     * Matches on businessId whatever the parameter is called, so instances of every function for
     * those businesses are removed.
     */
    void deleteByBusinessIdIn(Collection<String> taskIds);

    /**
     * Narrower delete that removes only one function's instances for the given businesses.
     */
    void deleteByFunctionIdAndBusinessIdIn(String functionId, Collection<String> businessIds);



}
