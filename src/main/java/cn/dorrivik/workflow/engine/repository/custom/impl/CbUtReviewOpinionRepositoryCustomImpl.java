/*
 * Loads review opinions for one namespace, several business ids and several function names. Each
 * opinion is joined to its function, its origin and target statuses and, where one exists, the
 * reviewing instructor's name. QueryUtil maps the rows into ReviewOpinionVO in review-time order.
 */
package cn.dorrivik.workflow.engine.repository.custom.impl;

import cn.dorrivik.starter.jpa.utils.QueryUtil;
import cn.dorrivik.workflow.engine.model.vo.ReviewOpinionVO;
import cn.dorrivik.workflow.engine.repository.custom.CbUtReviewOpinionRepositoryCustom;
import cn.dorrivik.workflow.engine.util.StringUtils;

import java.util.Collection;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.springframework.stereotype.Repository;

@Repository
public class CbUtReviewOpinionRepositoryCustomImpl implements CbUtReviewOpinionRepositoryCustom {

    @PersistenceContext
    private EntityManager entityManager;

    /**
     * Both status joins are inner joins, so an opinion whose origin or target status row is
     * missing is left out. The instructor join is a left join, so an unknown user keeps the
     * opinion with a null user_name. Only ?1 is bound; the function and business-id conditions
     * come from sqlOrInSearch. ASC NULLS LAST puts opinions without a review time after all dated
     * ones, so times t1, null, t2 come back as t1, t2, null.
     */
    @Override
    public List<ReviewOpinionVO> queryOpinions(String nameSpace, Collection<String> businessIds, Collection<String> functionNames) {
        String sql = "SELECT\n" +
                "    URO.UNIQUEID AS id,\n" +
                "    URO.REVIEW_TARGET_ID review_target_id,\n" +
                "    URO.FUNCTION_ID function_id,\n" +
                "    uwf.NAME AS function_name,\n" +
                "    uro.ORIGIN_STATUS_ID origin_status_id,\n" +
                "    STATUS1.WORKFLOW_STATUS AS origin_status,\n" +
                "    STATUS1.STATUS_FLAG AS origin_status_flag,\n" +
                "    uro.TARGET_STATUS_ID target_status_id,\n" +
                "    STATUS2.WORKFLOW_STATUS AS target_status,\n" +
                "    STATUS2.STATUS_FLAG AS target_status_flag,\n" +
                "    URO.OPINION opinion,\n" +
                "    URO.USER_ID user_id,\n" +
                "    UI.NAME AS user_name,\n" +
                "    URO.REVIEW_TIME review_time\n" +
                "    FROM\n" +
                "    UNITIME_REVIEW_OPINION URO\n" +
                "    JOIN UNITIME_WORKFLOW_FUNCTIONS uwf ON uro.FUNCTION_ID = uwf.UNIQUEID\n" +
                "    JOIN UNITIME_WORKFLOW_STATUS status1 ON uro.ORIGIN_STATUS_ID =\n" +
                "    STATUS1.UNIQUEID\n" +
                "    JOIN UNITIME_WORKFLOW_STATUS status2 ON uro.TARGET_STATUS_ID =\n" +
                "    STATUS2.UNIQUEID\n" +
                "    LEFT JOIN UNITIME_INSTRUCTOR UI ON UI.UNIQUEID = URO.USER_ID\n" +
                "    WHERE\n" +
                "    UWF.NM_SPACE = ?1\n" +
                "    AND " + StringUtils.sqlOrInSearch(functionNames, "UWF.NAME") +
                "    AND " + StringUtils.sqlOrInSearch(businessIds, "URO.REVIEW_TARGET_ID") +
                "    ORDER BY URO.REVIEW_TIME ASC NULLS LAST";
        Query query = entityManager.createNativeQuery(sql);
        query.setParameter(1, nameSpace);
        return QueryUtil.queryResultList(query, ReviewOpinionVO.class, true);
    }
}
