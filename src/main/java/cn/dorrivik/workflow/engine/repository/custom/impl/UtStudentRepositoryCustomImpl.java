/*
 * Reads data tied to one class-apply record, namely the ids of the students selected into its
 * class and the name of the course that class belongs to, using native SQL on the injected
 * EntityManager.
 */
package cn.dorrivik.workflow.engine.repository.custom.impl;

import cn.dorrivik.workflow.engine.repository.custom.UtStudentRepositoryCustom;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.apache.commons.lang3.ObjectUtils;
import org.springframework.stereotype.Repository;

@Repository
public class UtStudentRepositoryCustomImpl implements UtStudentRepositoryCustom {

    @PersistenceContext
    private EntityManager entityManager;

    /**
     * Each row holds one STUDENT_ID, and toString turns it into text whatever type the driver
     * returns. A student listed twice in the selection table appears twice. When nothing matches,
     * the result is an empty list.
     */
    @Override
    public List<String> queryScheduleStu(String businessId) {
        List<String> stuIdList = new ArrayList<>();
        String sql = "SELECT USCS.STUDENT_ID\n" +
                "        FROM SCHE_CLASS_APPLY SCA\n" +
                "                 JOIN UNITIME_CLASS UC ON UC.UNIQUEID = SCA.CLASS_ID\n" +
                "                 JOIN UNITIME_STU_COURSE_SELECTED USCS ON USCS.CLASS_ID = SCA.CLASS_ID\n" +
                "        WHERE SCA.UNIQUEID = ?1";
        Query query = entityManager.createNativeQuery(sql);
        query.setParameter(1, businessId);
        List resultList = query.getResultList();
        for (Object obj : resultList) {
            stuIdList.add(obj.toString());
        }
        return stuIdList;
    }

    /**
     * Takes the first course name from the result list instead of calling getSingleResult, so no
     * match returns "" rather than throwing. A null or empty name also gives "".
     */
    @Override
    public String queryScheduleCourse(String businessId) {
        String sql = "SELECT UC2.NAME\n" +
                "        FROM SCHE_CLASS_APPLY SCA\n" +
                "        JOIN UNITIME_CLASS UC ON UC.UNIQUEID = SCA.CLASS_ID\n" +
                "        JOIN UNITIME_COURSE_OFFERING UCO ON UCO.UNIQUEID = UC.COURSEOFFERING_ID\n" +
                "        JOIN UNITIME_COURSE UC2 ON UC2.UNIQUEID = UCO.COURSE_ID\n" +
                "        WHERE SCA.UNIQUEID = ?1";
        Query query = entityManager.createNativeQuery(sql);
        query.setParameter(1, businessId);
        Object singleResult = query.getResultList().stream().findFirst().orElse(null);
        if (ObjectUtils.isNotEmpty(singleResult)) {
            return (String) singleResult;
        }
        return "";
    }
}
