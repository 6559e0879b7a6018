/*
 * Runs native SQL lookups for reviewers of a workflow status: the roles linked to a status through
 * role-function rows of one workflow function, the instructors who are members of those roles, and
 * a single-instructor lookup. Each method builds its SQL text, binds positional parameters on the
 * injected EntityManager and passes the Query to QueryUtil, which maps the rows into RoleVO or
 * ReviewUserVO. The column aliases in the select lists are what match the target classes, so
 * renaming an alias changes the mapping.
 */
package cn.dorrivik.workflow.engine.repository.custom.impl;

import cn.dorrivik.starter.jpa.utils.QueryUtil;
import cn.dorrivik.workflow.engine.model.vo.ReviewUserVO;
import cn.dorrivik.workflow.engine.model.vo.RoleVO;
import cn.dorrivik.workflow.engine.repository.custom.CbUtInstructorRepositoryCustom;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Repository;

/**
 * @Description 自定义持久层
 */
@Repository
public class CbUtInstructorRepositoryCustomImpl implements CbUtInstructorRepositoryCustom {

    @PersistenceContext
    private EntityManager entityManager;
    /**
     * Walks from status relation to role function, then to role members, then to role, keeping
     * rows whose status_id_1 equals statusId and whose function is functionId. The member join
     * yields one row per member, so a role with three members appears three times until the GROUP
     * BY folds it into one. A role with no members is dropped by the inner join.
     */
    @Override
    public List<RoleVO> getReviewStatusRole(String statusId, String functionId) {
        String sql = "        select\n" +
                "            krt.role_id ,\n" +
                "            krt.role_nm as role_name,\n" +
                "            krt.role_code\n" +
                "        from\n" +
                "            unitime_workflow_status_r uwsr\n" +
                "            join unitime_workflow_role_function uwrf on\n" +
                "            uwrf.uniqueid = uwsr.role_function_id\n" +
                "            join krim_role_mbr_t krmt on\n" +
                "            krmt.role_id = uwrf.role_id\n" +
                "            join krim_role_t krt on\n" +
                "            krt.role_id = krmt.role_id\n" +
                "        where\n" +
                "            uwsr.status_id_1 = ?1\n" +
                "          and uwrf.workflow_function_id = ?2\n" +
                "        group by\n" +
                "            krt.role_id ,\n" +
                "            krt.role_nm ,\n" +
                "            krt.role_code";

        Query query = entityManager.createNativeQuery(sql);
        query.setParameter(1, statusId);
        query.setParameter(2, functionId);

        return QueryUtil.queryResultList(query, RoleVO.class, true);
    }

    /**
     * Returns the instructors who are members of the roles linked to statusId for functionId, with
     * their department. The department is a left join, so an instructor without one still appears
     * with null department fields. When departmentId is given, the ud.uniqueid filter drops such
     * instructors. The GROUP BY folds an instructor reached through several roles into one row.
     */
    @Override
    public List<ReviewUserVO> getReviewStatusUser(String statusId, String functionId, String departmentId) {
        String sql = "        select\n" +
                "            ui.uniqueid as \"id\",\n" +
                "            ui.\"name\" as \"name\",\n" +
                "            ui.code as \"code\",\n" +
                "            ud.uniqueid as \"departmentId\",\n" +
                "            ud.\"name\" as \"departmentName\"\n" +
                "        from\n" +
                "            unitime_workflow_status_r uwsr\n" +
                "                join unitime_workflow_role_function uwrf on\n" +
                "                uwrf.uniqueid = uwsr.role_function_id\n" +
                "                join krim_role_mbr_t krmt on\n" +
                "                krmt.role_id = uwrf.role_id\n" +
                "                join unitime_instructor ui on\n" +
                "                ui.uniqueid = krmt.mbr_id\n" +
                "                left join unitime_department ud on\n" +
                "                ud.uniqueid = ui.department_id\n" +
                "        where uwsr.status_id_1 = ?1" +
                "             and uwrf.workflow_function_id = ?2";

        if(StringUtils.isNotBlank(departmentId)) {
            // The filter has to be appended before groupSql, because a WHERE condition cannot
            // follow GROUP BY.
            sql += "  and ud.uniqueid = ?3";

        }

        String groupSql = "        group by\n" +
                "            ui.uniqueid ,\n" +
                "            ui.\"name\",\n" +
                "            ui.code,\n" +
                "            ud.uniqueid,\n" +
                "            ud.\"name\"";
        sql += groupSql;

        Query query = entityManager.createNativeQuery(sql);
        query.setParameter(1, statusId);
        query.setParameter(2, functionId);
        // This is the same isNotBlank check as above. If the ?3 placeholder is absent, binding
        // position 3 makes setParameter throw IllegalArgumentException, so both checks have to
        // change together.
        if(StringUtils.isNotBlank(departmentId)) {
            query.setParameter(3, departmentId);
        }

        return QueryUtil.queryResultList(query, ReviewUserVO.class, true);
    }

    /**
     * Looks up one instructor by id with the same column aliases as getReviewStatusUser, so both
     * fill ReviewUserVO the same way. The left join keeps an instructor that has no department.
     */
    @Override
    public ReviewUserVO findInstructorById(String userId) {
        String sql = "        select\n" +
                "            ui.uniqueid as \"id\",\n" +
                "            ui.\"name\" as \"name\",\n" +
                "            ui.code as \"code\",\n" +
                "            ud.uniqueid as \"departmentId\",\n" +
                "            ud.\"name\" as \"departmentName\"\n" +
                "        from\n" +
                "            unitime_instructor ui\n" +
                "                left join unitime_department ud on\n" +
                "                ud.uniqueid = ui.department_id\n" +
                "            where ui.uniqueid = ?1";
        Query query = entityManager.createNativeQuery(sql);
        query.setParameter(1, userId);
        return (ReviewUserVO) QueryUtil.querySingleResult(query, ReviewUserVO.class);
    }
}
