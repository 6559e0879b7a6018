/*
 * Reads review instances joined to their workflow status and function, filtered by namespace,
 * business id and function names, and also offers two single-column phone lookups. queryInstance
 * and queryInstances share one select list. The database formats the two timestamps as text with
 * TO_CHAR, QueryUtil maps the rows into ReviewInstanceVO, and the Java code then parses that text
 * back into LocalDateTime fields. The SQL pattern 'yyyy-MM-dd HH24:mi:ss' and the Java pattern
 * "yyyy-MM-dd HH:mm:ss" describe the same layout and must change together, or parsing fails.
 */
package cn.dorrivik.workflow.engine.repository.custom.impl;

import cn.dorrivik.starter.jpa.utils.QueryUtil;
import cn.dorrivik.workflow.engine.model.vo.ReviewInstanceVO;
import cn.dorrivik.workflow.engine.repository.custom.CbUtReviewInstanceRepositoryCustom;
import cn.dorrivik.workflow.engine.util.StringUtils;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Collection;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.ObjectUtils;
import org.springframework.stereotype.Repository;

@Repository
public class CbUtReviewInstanceRepositoryCustomImpl implements CbUtReviewInstanceRepositoryCustom {

    @PersistenceContext
    private EntityManager entityManager;

    /**
     * Handles a single instance. The namespace and one business id are bound as ?1 and ?2, and the
     * function-name condition always follows the trailing AND. The status-flag condition is added
     * only when statusFlags is non-empty, so a null or empty statusFlags matches any status.
     */
    @Override
    public ReviewInstanceVO queryInstance(String nameSpace, String businessId, List<String> funcNames, Collection<String> statusFlags) {
        String sql = "SELECT\n" +
                "    uws.WORKFLOW_FUNCTION_ID function_id,\n" +
                "    uwf.NAME function_name,\n" +
                "    uws.WORKFLOW_STATUS status_name,\n" +
                "    uws.STATUS_FLAG status_flag,\n" +
                "    URI.STATUS_ID status_id,\n" +
                "    TO_CHAR(uri.CREATED_TIME,'yyyy-MM-dd HH24:mi:ss') created_time_str,\n" +
                "    uri.CREATE_BY create_by,\n" +
                "    uri.UPDATE_BY update_by,\n" +
                "    TO_CHAR(uri.UPDATED_TIME,'yyyy-MM-dd HH24:mi:ss') updated_time_str,\n" +
                "    uri.NM_SPACE as name_space,\n" +
                "    uri.BUSINESS_ID business_id,\n" +
                "        uri.PASS_TIME passTime,\n" +
                "        uri.SIMPLE_INFO simpleInfo\n" +
                "    FROM\n" +
                "    UT_REVIEW_INSTANCE uri\n" +
                "    JOIN UNITIME_WORKFLOW_STATUS uws ON URI.STATUS_ID = UWS.UNIQUEID\n" +
                "    JOIN UNITIME_WORKFLOW_FUNCTIONS uwf ON UWS.WORKFLOW_FUNCTION_ID = UWF.UNIQUEID\n" +
                "    WHERE UWF.NM_SPACE = ?1\n" +
                "      AND URI.BUSINESS_ID = ?2 AND ";

        // The text before this ends in "AND ", so a condition must always be appended here. Only
        // ?1 and ?2 are bound, so the fragment returned by sqlOrInSearch gets no further bound
        // parameters.
        sql += StringUtils.sqlOrInSearch(funcNames, "UWF.NAME");

        if (CollectionUtils.isNotEmpty(statusFlags)) {
            sql += "  AND " + StringUtils.sqlOrInSearch(statusFlags, "uws.STATUS_FLAG");
        }

        Query query = entityManager.createNativeQuery(sql);
        query.setParameter(1, nameSpace);
        query.setParameter(2, businessId);

        ReviewInstanceVO reviewInstanceVO = (ReviewInstanceVO) QueryUtil.querySingleResult(query, ReviewInstanceVO.class);
        // When no row matches, the method returns null before any date parsing is attempted.
        if (reviewInstanceVO == null) {
            return null;
        }
        // 设置日期
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        // Both strings must be non-null here. LocalDateTime.parse throws on null text and throws
        // DateTimeParseException on text in another layout.
        reviewInstanceVO.setCreatedTime(LocalDateTime.parse(reviewInstanceVO.getCreatedTimeStr(), formatter));
        reviewInstanceVO.setUpdatedTime(LocalDateTime.parse(reviewInstanceVO.getUpdatedTimeStr(), formatter));

        return reviewInstanceVO;
    }

    /**
     * Batch form of queryInstance. Business ids go through sqlOrInSearch like the function names
     * instead of being bound, so only the namespace is bound, as ?1. The result list is then
     * walked once to fill the parsed timestamps on every row.
     */
    @Override
    public List<ReviewInstanceVO> queryInstances(String nameSpace, Collection<String> businessIds, List<String> funcNames, Collection<String> statusFlags) {
        String sql = "SELECT\n" +
                "    uws.WORKFLOW_FUNCTION_ID function_id,\n" +
                "    uwf.NAME function_name,\n" +
                "    uws.WORKFLOW_STATUS status_name,\n" +
                "    uws.STATUS_FLAG status_flag,\n" +
                "    URI.STATUS_ID status_id,\n" +
                "    TO_CHAR(uri.CREATED_TIME,'yyyy-MM-dd HH24:mi:ss') created_time_str,\n" +
                "    uri.CREATE_BY create_by,\n" +
                "    uri.UPDATE_BY update_by,\n" +
                "    TO_CHAR(uri.UPDATED_TIME,'yyyy-MM-dd HH24:mi:ss') updated_time_str,\n" +
                "    uri.NM_SPACE as name_space,\n" +
                "    uri.BUSINESS_ID business_id,\n" +
                "        uri.PASS_TIME passTime,\n" +
                "        uri.SIMPLE_INFO simpleInfo\n" +
                "    FROM\n" +
                "    UT_REVIEW_INSTANCE uri\n" +
                "    JOIN UNITIME_WORKFLOW_STATUS uws ON URI.STATUS_ID = UWS.UNIQUEID\n" +
                "    JOIN UNITIME_WORKFLOW_FUNCTIONS uwf ON UWS.WORKFLOW_FUNCTION_ID = UWF.UNIQUEID\n" +
                "    WHERE UWF.NM_SPACE = ?1\n AND " +
                StringUtils.sqlOrInSearch(businessIds, "URI.BUSINESS_ID") + " AND "  +
                StringUtils.sqlOrInSearch(funcNames, "UWF.NAME");

        if (CollectionUtils.isNotEmpty(statusFlags)) {
            sql += "   AND " + StringUtils.sqlOrInSearch(statusFlags, "uws.STATUS_FLAG");
        }

        Query query = entityManager.createNativeQuery(sql);
        query.setParameter(1, nameSpace);

        List<ReviewInstanceVO> reviewInstanceVOS = QueryUtil.queryResultList(query, ReviewInstanceVO.class, true);
        // 设置时间
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        for (ReviewInstanceVO reviewInstanceVO : reviewInstanceVOS) {
            // 设置日期
            reviewInstanceVO.setCreatedTime(LocalDateTime.parse(reviewInstanceVO.getCreatedTimeStr(), formatter));
            reviewInstanceVO.setUpdatedTime(LocalDateTime.parse(reviewInstanceVO.getUpdatedTimeStr(), formatter));
        }

        return reviewInstanceVOS;
    }

    /**
     * Reads the contact phone of one class-apply row. A null or empty column gives "" through
     * ObjectUtils.isNotEmpty. If no row matches, getSingleResult throws NoResultException instead,
     * and if several rows match it throws NonUniqueResultException.
     */
    @Override
    public String getScheInstPhone(String id) {
        String sql = "SELECT SCA.CONTACT_PHONE FROM SCHE_CLASS_APPLY SCA\n" +
                "WHERE SCA.UNIQUEID = ?1";
        Query query = entityManager.createNativeQuery(sql);
        query.setParameter(1, id);
        Object singleResult = query.getSingleResult();
        if (ObjectUtils.isNotEmpty(singleResult)){
            return (String) singleResult;
        }
        return "";
    }

    /**
     * Follows the same pattern as getScheInstPhone for the temporary-activity apply table: a null
     * or empty phone gives "", and an id that matches no row makes getSingleResult throw.
     */
    @Override
    public String getTemActivityInstPhone(String id) {
        String sql = "SELECT STAA.PHONE FROM SCHE_TEMP_ACTIVITY_APPLY STAA\n" +
                "WHERE STAA.UNIQUEID =?1";
        Query query = entityManager.createNativeQuery(sql);
        query.setParameter(1, id);
        Object singleResult = query.getSingleResult();
        if (ObjectUtils.isNotEmpty(singleResult)){
            return (String) singleResult;
        }
        return "";
    }


}
