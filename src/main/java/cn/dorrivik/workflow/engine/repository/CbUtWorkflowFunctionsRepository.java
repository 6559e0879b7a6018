package cn.dorrivik.workflow.engine.repository;

import cn.dorrivik.workflow.engine.entity.CbUtWorkflowFunctions;
import cn.dorrivik.workflow.engine.repository.custom.CbUtWorkflowFunctionsRepositoryCustom;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

/**
 * workflow function repository
 */
@Repository
public interface CbUtWorkflowFunctionsRepository extends JpaRepository<CbUtWorkflowFunctions, String>, CbUtWorkflowFunctionsRepositoryCustom {

    /**
     * find one function by namespace and function name
     *
     * @param nmSpace namespace
     * @param name    function name
     * @return cn.dorrivik.workflow.engine.entity.CbUtWorkflowFunctions
     */
    CbUtWorkflowFunctions queryByNmSpaceAndName(String nmSpace, String name);

    /**
     * find all functions by namespace and like function name
     *
     * @param nmSpace namespace
     * @param name    function name
     * @return java.util.List<cn.dorrivik.workflow.engine.entity.CbUtWorkflowFunctions>
     */
    List<CbUtWorkflowFunctions> queryByNmSpaceAndNameLike(String nmSpace, String name);


}
