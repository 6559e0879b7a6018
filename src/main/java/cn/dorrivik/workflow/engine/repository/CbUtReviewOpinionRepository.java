/*
 * Repository for review opinions keyed by a String id. It combines Spring Data derived finders
 * with queryOpinions, which comes from CbUtReviewOpinionRepositoryCustom and which Spring Data
 * routes to a separately supplied implementation. The two derived finders take the same review
 * target and function filters. They differ only in whether the third argument matches the
 * opinion's target status or its origin status.
 */
package cn.dorrivik.workflow.engine.repository;

import cn.dorrivik.workflow.engine.entity.CbUtReviewOpinion;
import cn.dorrivik.workflow.engine.repository.custom.CbUtReviewOpinionRepositoryCustom;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

/**
 * Spring Data builds each finder from its method name: And joins equality conditions, and
 * OrderByReviewTimeDesc puts the newest review first. A query with no matching rows returns an
 * empty list, not null.
 */
@Repository
public interface CbUtReviewOpinionRepository extends JpaRepository<CbUtReviewOpinion, String>, CbUtReviewOpinionRepositoryCustom {

    /**
     * find review approval opinions
     *
     * @param reviewTargetId reviewTargetId
     * @param functionId     functionId
     * @param targetStatusId targetStatusId
     * @return java.util.List<cn.dorrivik.workflow.engine.entity.CbUtReviewOpinion>
     */
    List<CbUtReviewOpinion> queryByReviewTargetIdAndFunctionIdAndTargetStatusIdOrderByReviewTimeDesc(String reviewTargetId,
                                                                                                   String functionId,
                                                                                                   String targetStatusId);

    /**
     * find review approval opinions
     *
     * @param reviewTargetId reviewTargetId
     * @param functionId     functionId
     * @param originStatusId originStatusId
     * @return java.util.List<cn.dorrivik.workflow.engine.entity.CbUtReviewOpinion>
     */
    List<CbUtReviewOpinion> queryByReviewTargetIdAndFunctionIdAndOriginStatusIdOrderByReviewTimeDesc(String reviewTargetId,
                                                                                           String functionId,
                                                                                           String originStatusId);


}
