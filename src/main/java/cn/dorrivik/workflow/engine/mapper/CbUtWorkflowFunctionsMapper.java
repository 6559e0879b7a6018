/*
 * MyBatis-Plus mapper for workflow functions that adds one lookup from a workflow status id and
 * namespace.
 */
package cn.dorrivik.workflow.engine.mapper;

import cn.dorrivik.workflow.engine.entity.CbUtWorkflowFunctions;
import cn.dorrivik.workflow.engine.model.dto.WorkflowFuncDTO;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 工作流功能表 Mapper 接口
 * </p>
 *
 */
@Mapper
public interface CbUtWorkflowFunctionsMapper extends BaseMapper<CbUtWorkflowFunctions> {
    /**
     * Single-row result: null when none matches; the Java parameter namespace is bound as
     * nameSpace.
     */
    WorkflowFuncDTO selectByWorkflowStatusId(@Param("workflowStatusId") String workflowStatusId,
                                             @Param("nameSpace") String namespace);
}
