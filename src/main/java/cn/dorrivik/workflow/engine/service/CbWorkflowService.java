package cn.dorrivik.workflow.engine.service;

import cn.dorrivik.workflow.engine.model.dto.WorkflowFuncDTO;
import cn.dorrivik.workflow.engine.model.dto.WorkflowStatusDTO;
import cn.dorrivik.workflow.engine.model.vo.WorkflowStatusDraftVO;

import java.util.List;
import java.util.Map;

/**
 * @Description: 工作流功能点
 */
public interface CbWorkflowService {
    /**
     * 根据功能名称以及命名空间获取对应工作流程
     *
     * @param funcName  功能名称
     * @param nameSpace 命名空间
     * @return 工作流程
     */
    WorkflowFuncDTO getWorkflowFuncDTO(String funcName, String nameSpace);

    /**
     * 根据functionName获取对应的workflow状态以及它的标签
     *
     * @param workflowFuncId 功能id
     * @return workflow状态列表
     */
    List<WorkflowStatusDTO> getWorkflowStatusDTOList(String workflowFuncId);

    /**
     * 根据状态获取工作流程
     *
     * @param statusId 状态id
     * @param nameSpace 命名空间
     * @return 工作流程
     */
    WorkflowFuncDTO getWorkflowFuncByStatusId(String statusId, String nameSpace);

    /**
     * 根据workflowStatusId获取信息
     *
     * @param statusId workflowStatusId
     * @return 节点具体信息
     */
    WorkflowStatusDTO getWorkflowStatusById(String statusId);

    /**
     * 根据功能名称以及命名空间获取对应功能点
     *
     * @param funcName  功能名称
     * @param nameSpace 命名空间
     * @return 对应功能点
     */
    List<WorkflowStatusDTO> getWorkflowStatusByFuncNameAndNameSpace (String funcName, String nameSpace);

    /**
     * 根据functionName获取对应的workflow状态以及它的标签
     *
     * @param funcName 功能名称
     * @param nameSpace 命名空间
     * @return workflow状态列表
     */
    List<WorkflowStatusDTO> getWorkflowStatusByFuncName(String funcName, String nameSpace);

    /**
     * 根据functionName获取对应的workflow状态以及它的标签并通过id转成map
     *
     * @param funcName 功能名称
     * @param nameSpace 命名空间
     * @return id到workflow状态的map
     */
    Map<String, WorkflowStatusDTO> getIdToWorkflowStatus(String funcName, String nameSpace);

    /**
     * 获取通过的状态
     *
     * @param funcName 功能名称
     * @param nameSpace 命名空间
     * @return 通过状态
     */
    WorkflowStatusDTO getPassStatus(String funcName, String nameSpace);

    /**
     * 草稿状态
     *
     * @param funcName 功能名称
     * @param nameSpace 命名空间
     * @return 草稿状态
     */
    List<WorkflowStatusDTO> getDraftStatus(String funcName, String nameSpace);

    /**
     * 提交中状态
     *
     * @param funcName 功能名称
     * @param nameSpace 命名空间
     * @return 提交中状态
     */
    WorkflowStatusDTO getSubmittedStatus(String funcName, String nameSpace);

    /**
     * 获取驳回状态
     *
     * @param funcName 功能名称
     * @param nameSpace 命名空间
     * @return 驳回状态
     */
    WorkflowStatusDTO getOverRule(String funcName, String nameSpace);

    /**
     * 提交二审
     *
     * @param funcName 功能名称
     * @param nameSpace 命名空间
     * @return 提交二审
     */
    WorkflowStatusDTO getTwoWorkFlowStatus(String funcName, String nameSpace);

    /**
     * 根据名称返回
     *
     * @param funcName 功能名称
     * @param nameSpace 命名空间
     * @param statusName 状态名
     * @return 对应状态
     */
    WorkflowStatusDTO getWorkflowStatusByName(String funcName, String nameSpace, String statusName);

    /**
     * 获取审批功能名称
     * @param funcName  功能名称
     * @param nameSpace 命名空间
     * @param departmentId 部门id
     * @return 功能名称
     */
    String getFunctionName(String funcName, String nameSpace, String departmentId);

    /**
     * 获取用户所有的草稿
     *
     * @param functionName 功能名称
     * @param userId 用户id
     * @return 草稿map
     */
    public Map<String, WorkflowStatusDraftVO> getUserDraftStatus(String functionName, String userId);
}
