package cn.dorrivik.workflow.engine.repository;

import cn.dorrivik.workflow.engine.entity.CbUtWorkflowStatus;
import cn.dorrivik.workflow.engine.repository.custom.CbUtWorkflowStatusRepositoryCustom;

import java.util.Collection;
import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

/**
 * queryByWorkflowFunctionIdAndStatusFlag throws if several statuses share a flag within one
 * function. Use queryAllByWorkflowFunctionIdAndStatusFlag where duplicates are possible.
 * queryByWorkflowFunctionIdOrderByOrderAsc sorts on the property named order.
 */
@Repository
public interface CbUtWorkflowStatusRepository extends JpaRepository<CbUtWorkflowStatus, String>, CbUtWorkflowStatusRepositoryCustom {

    /**
     * find status by id
     *
     * @param id id
     * @return cn.dorrivik.workflow.engine.entity.CbUtWorkflowStatus
     */
    CbUtWorkflowStatus queryById(String id);

    /**
     * find status by function id and flag
     *
     * @param functionId function id
     * @param flag      flag
     * @return cn.dorrivik.workflow.engine.entity.CbUtWorkflowStatus
     */
    CbUtWorkflowStatus queryByWorkflowFunctionIdAndStatusFlag(String functionId, String flag);

    /**
     * query status by function id and flag
     *
     * @param functionId function id
     * @param flag      flag
     * @return java.util.List<cn.dorrivik.workflow.engine.entity.CbUtWorkflowStatus>
     */
    List<CbUtWorkflowStatus> queryAllByWorkflowFunctionIdAndStatusFlag(String functionId, String flag);

    /**
     * find statuses by ids
     *
     * @param ids ids
     * @return java.util.List<cn.dorrivik.workflow.engine.entity.CbUtWorkflowStatus>
     */
    List<CbUtWorkflowStatus> queryByIdIn(Collection<String> ids);

    /**
     * find statuses by function id and order by order
     *
     * @param functionId functionId
     * @return java.util.List<cn.dorrivik.workflow.engine.entity.CbUtWorkflowStatus>
     */
    List<CbUtWorkflowStatus> queryByWorkflowFunctionIdOrderByOrderAsc(String functionId);

}
