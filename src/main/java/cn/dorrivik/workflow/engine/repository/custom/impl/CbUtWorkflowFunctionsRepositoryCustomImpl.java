/*
 * Finds the workflow function that owns a given status within a namespace by joining functions to
 * statuses, and maps the row into WorkflowFuncDTO through QueryUtil.
 */
package cn.dorrivik.workflow.engine.repository.custom.impl;

import cn.dorrivik.starter.jpa.utils.QueryUtil;
import cn.dorrivik.workflow.engine.model.dto.WorkflowFuncDTO;
import cn.dorrivik.workflow.engine.repository.custom.CbUtWorkflowFunctionsRepositoryCustom;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.springframework.stereotype.Repository;

@Repository
public class CbUtWorkflowFunctionsRepositoryCustomImpl implements CbUtWorkflowFunctionsRepositoryCustom {

    @PersistenceContext
    private EntityManager entityManager;

    /**
     * The binding order differs from the signature: nameSpace is bound to ?1 and workflowStatusId
     * to ?2. The status is matched on its uniqueid column, and a status whose function lies in
     * another namespace yields no row.
     */
    @Override
    public WorkflowFuncDTO selectByWorkflowStatusId(String workflowStatusId,String nameSpace) {
        String sql = "select\n" +
                "\tWF_FUNC.uniqueid as \"id\",\n" +
                "\twf_func.\"name\" ,\n" +
                "\twf_func.description ,\n" +
                "\twf_func.nm_space ,\n" +
                "\twf_func.obj_id ,\n" +
                "\twf_func.stages\n" +
                "from\n" +
                "\tUNITIME_WORKFLOW_FUNCTIONS WF_FUNC\n" +
                "join UNITIME_WORKFLOW_STATUS WF_STATUS on\n" +
                "\tWF_FUNC.UNIQUEID = WF_STATUS.WORKFLOW_FUNCTION_ID\n" +
                "where\n" +
                "\tWF_FUNC.NM_SPACE = ?1" +
                "\tand WF_STATUS.UNIQUEID = ?2";
        Query query = entityManager.createNativeQuery(sql);
        query.setParameter(1, nameSpace);
        query.setParameter(2, workflowStatusId);
        return (WorkflowFuncDTO) QueryUtil.querySingleResult(query, WorkflowFuncDTO.class);
    }
}
