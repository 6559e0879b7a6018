/*
 * Answers permission and listing questions about workflow statuses from role membership: whether a
 * user may move into a status, the ordered statuses of a function, the source and target statuses
 * a user can review per function, and the draft statuses a user can act on. Every query runs as
 * native SQL on the injected EntityManager. queryCanReview reads its count directly, and the other
 * methods map their results through QueryUtil into classes whose fields match the quoted aliases.
 * In the status relation table, status_id_1 is compared with source status ids and status_id_2
 * with the target.
 */
package cn.dorrivik.workflow.engine.repository.custom.impl;

import cn.dorrivik.starter.jpa.utils.QueryUtil;
import cn.dorrivik.workflow.engine.model.dto.WorkflowStatusDTO;
import cn.dorrivik.workflow.engine.model.vo.ReviewStatusVO;
import cn.dorrivik.workflow.engine.model.vo.WorkflowStatusDraftVO;
import cn.dorrivik.workflow.engine.repository.custom.CbUtWorkflowStatusRepositoryCustom;
import cn.dorrivik.workflow.engine.util.StringUtils;

import java.util.List;
import java.util.Set;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.springframework.stereotype.Repository;

@Repository
public class CbUtWorkflowStatusRepositoryCustomImpl implements CbUtWorkflowStatusRepositoryCustom {

    @PersistenceContext
    private EntityManager entityManager;

    /**
     * Counts the status-relation rows reachable through the user's role memberships whose target
     * is statusId and whose source is any of fromStatusIds, so a positive count means at least one
     * role grants the step. For example, a user in two roles that both allow the move gets 2.
     * COUNT(*) yields a single row regardless of LIMIT. The driver may return Long, BigInteger or
     * BigDecimal, hence the cast through Number before intValue.
     */
    @Override
    public Integer queryCanReview(String userId, String statusId, Set<String> fromStatusIds) {
        String sql = "SELECT COUNT(*) FROM UNITIME_WORKFLOW_STATUS_R UWSR\n" +
                "                           JOIN UNITIME_WORKFLOW_ROLE_FUNCTION UWRF\n" +
                "                                ON UWSR.ROLE_FUNCTION_ID = UWRF.UNIQUEID\n" +
                "                           JOIN KRIM_ROLE_MBR_T KRMT\n" +
                "                                ON KRMT.ROLE_ID = UWRF.ROLE_ID\n" +
                "    WHERE KRMT.MBR_ID = ?1\n" +
                "      AND UWSR.STATUS_ID_2 = ?2\n" +
                "      AND  \n" +
                StringUtils.sqlOrInSearch(fromStatusIds, "UWSR.STATUS_ID_1") +
                "    LIMIT 1";
        Query query = entityManager.createNativeQuery(sql);
        query.setParameter(1, userId);
        query.setParameter(2, statusId);

        return ((Number) query.getSingleResult()).intValue();
    }

    /**
     * Lists every status of the functions with the given name in the given namespace, ordered by
     * w_order, each with its function's department_id. If several functions share that name and
     * namespace, their statuses are merged into one list sorted only by w_order.
     */
    @Override
    public List<WorkflowStatusDTO> selectWKStatusByWKFunctionNameAndNameSpace(String funcName, String nameSpace) {
        String sql = "        select\n" +
                "            s.uniqueid as \"id\",\n" +
                "            s.workflow_status ,\n" +
                "            s.w_order as \"order\",\n" +
                "            s.workflow_function_id ,\n" +
                "            s.status_flag ,\n" +
                "            s.stage,\n" +
                "            uwf.department_id\n" +
                "        from\n" +
                "            UNITIME_WORKFLOW_STATUS s\n" +
                "                join UNITIME_WORKFLOW_FUNCTIONS uwf on\n" +
                "                uwf.uniqueid = s.WORKFLOW_FUNCTION_ID\n" +
                "        where\n" +
                "                s.WORKFLOW_FUNCTION_ID in\n" +
                "                (\n" +
                "                    select\n" +
                "                        UNIQUEID\n" +
                "                    from\n" +
                "                        UNITIME_WORKFLOW_FUNCTIONS f\n" +
                "                    where\n" +
                "                        f.NAME = ?1" +
                "                      and f.NM_SPACE = ?2)\n" +
                "        order by\n" +
                "            s.W_ORDER";

        Query query = entityManager.createNativeQuery(sql);
        query.setParameter(1, funcName);
        query.setParameter(2, nameSpace);

        return QueryUtil.queryResultList(query, WorkflowStatusDTO.class, true);
    }

    /**
     * For one user, returns one row per function and source status (status_id_1) among the named
     * functions, reached through the user's roles. string_agg joins the matching status_id_2
     * values with commas, so a user who may go from A to B and from A to C gets statusId2List
     * "B,C", in no guaranteed order. Duplicates stay when two roles grant the same step.
     */
    @Override
    public List<ReviewStatusVO> queryReviewFunction(String userId, Set<String> functionName) {
        String sql = "        select\n" +
                "            uwf.uniqueid as \"functionId\",\n" +
                "            uwf.\"name\" as \"functionName\",\n" +
                "            uwsr.status_id_1 as \"statusId1\",\n" +
                "            string_agg(uwsr.status_id_2, ',') as \"statusId2List\"\n" +
                "        from\n" +
                "            unitime_instructor ui\n" +
                "                join krim_role_mbr_t krmt on\n" +
                "                krmt.mbr_id = ui.uniqueid\n" +
                "                join krim_role_t krt on\n" +
                "                krt.role_id = krmt.role_id\n" +
                "                join unitime_workflow_role_function uwrf on\n" +
                "                uwrf.role_id = krt.role_id\n" +
                "                join unitime_workflow_functions uwf on\n" +
                "                uwf.uniqueid = uwrf.workflow_function_id\n" +
                "                join unitime_workflow_status_r uwsr on\n" +
                "                uwrf.uniqueid = uwsr.role_function_id\n" +
                "        where\n" +
                "            ui.uniqueid = ?1\n" +
                "    AND " + StringUtils.sqlOrInSearch(functionName, "uwf.name") +
                "        group by\n" +
                "            uwf.uniqueid ,\n" +
                "            uwf.\"name\" ,\n" +
                "            uwsr.status_id_1";
        Query query = entityManager.createNativeQuery(sql);
        query.setParameter(1, userId);

        return QueryUtil.queryResultList(query, ReviewStatusVO.class, true);
    }

    /**
     * Returns the draft statuses (status_flag '草稿') of the named function that the user can start
     * from through any of their roles. The extra join condition on uwrf.workflow_function_id keeps
     * only role functions of that same function. DISTINCT removes copies produced by several roles
     * or relations, and rows come ordered by department, then by w_order.
     */
    @Override
    public List<WorkflowStatusDraftVO> selectDraftStatus(String functionName, String userId) {
        String sql = "        select\n" +
                "        distinct\n" +
                "        uwf.department_id ,\n" +
                "        uws.uniqueid as id,\n" +
                "        uwf.uniqueid as \"workflowFunctionId\",\n" +
                "        uwf.\"name\" as \"functionName\",\n" +
                "        uws.w_order as \"order\",\n" +
                "        uws.workflow_status,\n" +
                "        uws.status_flag\n" +
                "        from\n" +
                "        unitime_workflow_functions uwf\n" +
                "        join unitime_workflow_status uws on\n" +
                "        uws.workflow_function_id = uwf.uniqueid\n" +
                "        join unitime_workflow_status_r uwsr on\n" +
                "        uws.uniqueid = uwsr.status_id_1\n" +
                "        join unitime_workflow_role_function uwrf on\n" +
                "        uwrf.uniqueid = uwsr.role_function_id\n" +
                "        and uwf.uniqueid = uwrf.workflow_function_id\n" +
                "        join krim_role_t krt on\n" +
                "        krt.role_id = uwrf.role_id\n" +
                "        join krim_role_mbr_t krmt on\n" +
                "        krmt.role_id = krt.role_id\n" +
                "        where uws.status_flag = '草稿'\n" +
                "        and uwf.\"name\" = ?1" +
                "        and krmt.mbr_id = ?2" +
                "        order by uwf.department_id , uws.w_order";

        Query query = entityManager.createNativeQuery(sql);
        query.setParameter(1, functionName);
        query.setParameter(2, userId);

        return QueryUtil.queryResultList(query, WorkflowStatusDraftVO.class, true);
    }
}
