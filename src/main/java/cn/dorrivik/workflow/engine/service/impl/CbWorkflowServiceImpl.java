/*
 * Reads workflow configuration through JdbcService, meaning functions and their statuses, and
 * reshapes it for callers. Lookups by id either copy entity fields into DTOs or return the query's
 * DTO directly. Flag-based helpers filter a function's status list through the shared getStatus
 * method. Blank arguments return null, an empty list or an empty DTO without querying, while
 * missing configuration is reported with UniException. getFunctionName and getUserDraftStatus
 * prefer department-specific rows and fall back to rows that have no department.
 */
package cn.dorrivik.workflow.engine.service.impl;

import cn.hutool.core.bean.BeanUtil;
import cn.dorrivik.common.util.BeanCopyUtils;
import cn.dorrivik.common.util.exception.UniException;
import cn.dorrivik.workflow.engine.entity.CbUtWorkflowFunctions;
import cn.dorrivik.workflow.engine.entity.CbUtWorkflowStatus;
import cn.dorrivik.workflow.engine.model.dto.WorkflowFuncDTO;
import cn.dorrivik.workflow.engine.model.dto.WorkflowStatusDTO;
import cn.dorrivik.workflow.engine.model.vo.WorkflowStatusDraftVO;
import cn.dorrivik.workflow.engine.service.CbWorkflowService;
import cn.dorrivik.workflow.engine.service.base.JdbcService;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;

public class CbWorkflowServiceImpl implements CbWorkflowService {

    @Resource
    private JdbcService jdbcService;

    @Override
    public WorkflowFuncDTO getWorkflowFuncDTO(String functionName, String nameSpace) {
        // A blank argument returns null without a query, whereas a query that finds nothing
        // throws, so callers can tell the two cases apart.
        if (StringUtils.isBlank(functionName) || StringUtils.isBlank(nameSpace)) {
            return null;
        }
        CbUtWorkflowFunctions cbUtWorkflowFunctions = this.jdbcService.getOneWorkflowFunctionsByNameAndNameSpace(functionName, nameSpace);
        if (BeanUtil.isEmpty(cbUtWorkflowFunctions)) {
            throw new UniException("当前工作流未找到：" + functionName);
        }

        WorkflowFuncDTO workflowFuncDTO = new WorkflowFuncDTO();
        // Spring's copyProperties only copies properties whose names and types match, so any
        // entity field named differently in the DTO stays unset.
        BeanUtils.copyProperties(cbUtWorkflowFunctions, workflowFuncDTO);
        return workflowFuncDTO;
    }

    @Override
    public List<WorkflowStatusDTO> getWorkflowStatusDTOList(String workflowFuncId) {
        // A blank id gives an empty list, but a real id with no status rows is treated as a
        // configuration error.
        if (StringUtils.isBlank(workflowFuncId)) {
            return new ArrayList<>();
        }

        List<CbUtWorkflowStatus> cbUtWorkflowStatuses = this.jdbcService.getListUtWorkflowStatusByWorkflowFuncId(workflowFuncId);
        if (CollectionUtils.isEmpty(cbUtWorkflowStatuses)) {
            throw new UniException("请配置工作流");
        }

        return BeanCopyUtils.copyListProperties(cbUtWorkflowStatuses, WorkflowStatusDTO::new);
    }

    @Override
    public WorkflowFuncDTO getWorkflowFuncByStatusId(String workflowStatusId, String nameSpace) {
        if (StringUtils.isBlank(workflowStatusId) || StringUtils.isBlank(nameSpace)) {
            return null;
        }
        WorkflowFuncDTO workflowFunc = this.jdbcService.selectWorkflowFuncByWorkflowStatusId(workflowStatusId, nameSpace);
        if (workflowFunc == null) {
            throw new UniException("请配置工作流");
        }
        return workflowFunc;
    }

    @Override
    public WorkflowStatusDTO getWorkflowStatusById(String workflowStatusId) {
        // Unlike getWorkflowFuncDTO, a blank id here yields an empty DTO rather than null, so
        // callers must check its fields, not test for null.
        if (StringUtils.isBlank(workflowStatusId)) {
            return new WorkflowStatusDTO();
        }

        CbUtWorkflowStatus cbUtWorkflowStatus = this.jdbcService.getOneWorkFlowStatusById(workflowStatusId);
        if(BeanUtil.isEmpty(cbUtWorkflowStatus)){
            throw new UniException("工作流状态未找到");
        }

        WorkflowStatusDTO workflowStatus = new WorkflowStatusDTO();
        BeanUtils.copyProperties(cbUtWorkflowStatus, workflowStatus);
        return workflowStatus;
    }

    /**
     * 根据工作流function获取对应的状态
     *
     * @param funcName  功能
     * @param nameSpace 工作流命名空间
     * @return List<WorkflowStatusDTO>
     */
    @Override
    public List<WorkflowStatusDTO> getWorkflowStatusByFuncNameAndNameSpace(String funcName, String nameSpace) {
        if (StringUtils.isBlank(funcName) || StringUtils.isBlank(nameSpace)) {
            return new ArrayList<>();
        }
        // No exception is raised for an unconfigured function; the list keeps the query's order,
        // which getTwoWorkFlowStatus and getWorkflowStatusByName rely on.
        return this.jdbcService.selectWKStatusByWKFunctionNameAndNameSpace(funcName, nameSpace);
    }

    /**
     * 获取全部status
     */
    @Override
    public List<WorkflowStatusDTO> getWorkflowStatusByFuncName(String funcName, String nameSpace) {
        return this.getWorkflowStatusByFuncNameAndNameSpace(funcName, nameSpace);
    }

    /**
     * 获取ID对应的status
     */
    @Override
    public Map<String, WorkflowStatusDTO> getIdToWorkflowStatus(String funcName, String nameSpace) {
        // Collectors.toMap throws IllegalStateException if two statuses share an id.
        return getWorkflowStatusByFuncName(funcName, nameSpace).stream()
                .collect(Collectors.toMap(WorkflowStatusDTO::getId, p -> p));
    }

    /**
     * 获取审批完成状态
     */
    @Override
    public WorkflowStatusDTO getPassStatus(String funcName, String nameSpace) {
        // get(0) throws IndexOutOfBoundsException when no status carries the 通过 flag; if several
        // do, the first in query order wins.
        return getStatus(funcName, "通过", nameSpace).get(0);
    }

    /**
     * Uses an exact, case-sensitive flag match. The literal is the receiver, so a status with a
     * null flag simply never matches. Matches keep the query's order.
     */
    private List<WorkflowStatusDTO> getStatus(String funcName, String statusFlag, String nameSpace) {
        List<WorkflowStatusDTO> workflowStatusList = this.getWorkflowStatusByFuncNameAndNameSpace(funcName, nameSpace);
        List<WorkflowStatusDTO> resultList = new ArrayList<>(workflowStatusList.size());
        for (WorkflowStatusDTO per : workflowStatusList) {
            if (statusFlag.equals(per.getStatusFlag())) {
                resultList.add(per);
            }
        }
        return resultList;
    }

    /**
     * 获取草稿状态
     */
    @Override
    public List<WorkflowStatusDTO> getDraftStatus(String funcName, String nameSpace) {
        // Unlike the single-status helpers, this returns an empty list when nothing matches.
        // Sorting by getOrder throws NullPointerException if a matching status has a null order.
        return getStatus(funcName, "草稿", nameSpace).stream().sorted(Comparator.comparing(WorkflowStatusDTO::getOrder)).collect(Collectors.toList());
    }

    /**
     * 获取已提交状态
     */
    @Override
    public WorkflowStatusDTO getSubmittedStatus(String funcName, String nameSpace) {
        // Like getPassStatus, this throws IndexOutOfBoundsException when no status has the flag;
        // getOverRule below behaves the same way.
        return getStatus(funcName, "已提交", nameSpace).get(0);
    }

    /**
     * 获取驳回状态
     */
    @Override
    public WorkflowStatusDTO getOverRule(String funcName, String nameSpace) {
        return getStatus(funcName, "驳回", nameSpace).get(0);
    }

    /**
     * 获取按顺序第二个状态
     */
    @Override
    public WorkflowStatusDTO getTwoWorkFlowStatus(String funcName, String nameSpace) {
        List<WorkflowStatusDTO> workflowStatusList = this.getWorkflowStatusByFuncNameAndNameSpace(funcName, nameSpace);
        WorkflowStatusDTO statusDTO = new WorkflowStatusDTO();
        // "Second" means index 1 in query order, not by getOrder. A null list or one with fewer
        // than two statuses returns an empty DTO, not null.
        if (CollectionUtils.isNotEmpty(workflowStatusList) && workflowStatusList.size() >= 2) {
            statusDTO = workflowStatusList.get(1);
        }
        return statusDTO;
    }

    @Override
    public WorkflowStatusDTO getWorkflowStatusByName(String funcName, String nameSpace, String statusName) {
        List<WorkflowStatusDTO> workflowStatusList = this.getWorkflowStatusByFuncNameAndNameSpace(funcName, nameSpace);
        // Each status's own name is the receiver of equals, so a status with a null name throws
        // NullPointerException. No match gives an empty DTO.
        return workflowStatusList.stream().filter(p -> p.getWorkflowStatus().equals(statusName)).findFirst()
                .orElse(new WorkflowStatusDTO());
    }

    /**
     * 获取指定部门关联的工作流名称
     * 如果未指定或未找到则取第一个未关联部门的工作流名称
     *
     * @param funcName      基础工作流名称
     * @param nameSpace     命名空间
     * @param departmentId  部门ID
     * @return  指定部门关联的工作流名称
     */
    @Override
    public String getFunctionName(String funcName, String nameSpace, String departmentId) {

        // Candidates are all functions in the namespace whose name is like funcName, so several
        // rows can share one base name.
        List<CbUtWorkflowFunctions> functions = this.jdbcService
                .getListWorkflowFunctionsByNameSpaceAndNameLike(nameSpace, funcName);
        CbUtWorkflowFunctions cbUtWorkflowFunctions = null;

        if ( CollectionUtils.isEmpty(functions)) {
            return "";
        }

        // With a department id, the first candidate whose departmentId equals it is taken.
        // Otherwise orElse supplies an empty entity, so the fallback below still runs.
        if ( StringUtils.isNotBlank(departmentId)) {
            cbUtWorkflowFunctions =
                    functions.stream().filter(p -> departmentId.equals(p.getDepartmentId())).findFirst().orElse(new CbUtWorkflowFunctions());
        }

        // BeanUtil.isEmpty covers both cases: no department given (still null) and no department
        // match (empty entity). Example: candidates A (dept 10) and B (no dept) with departmentId
        // 20; the first step finds no match, so this step picks B.
        if ( BeanUtil.isEmpty(cbUtWorkflowFunctions)) {
            cbUtWorkflowFunctions =
                    functions.stream().filter(p -> StringUtils.isBlank(p.getDepartmentId())).findFirst().orElse(new CbUtWorkflowFunctions());
        }

        // If no candidate has a blank department either, the name comes from a freshly built
        // entity rather than from any queried row.
        return cbUtWorkflowFunctions.getName();
    }

    /**
     * 返回对于当前操作人而言的草稿箱状态
     * 同时获取普适性草稿箱与部门存在的草稿箱状态,具体部门优先
     *
     * @param functionName 功能名称
     * @param userId 操作人
     * @return Map<String, WorkflowStatusDraftVO>
     */
    @Override
    public Map<String, WorkflowStatusDraftVO> getUserDraftStatus(String functionName, String userId) {
        Map<String, WorkflowStatusDraftVO> draftStatusMap = new HashMap<>(16);
        List<WorkflowStatusDraftVO> draftStatusList = this.jdbcService.selectDraftStatus(functionName, userId);

        // Rows with a blank department are general drafts. Only the last one in query order is
        // kept, stored under the null key, which HashMap allows.
        List<WorkflowStatusDraftVO> generalStatusList = draftStatusList.stream()
                .filter(p -> StringUtils.isBlank(p.getDepartmentId())).collect(Collectors.toList());

        if ( CollectionUtils.isNotEmpty(generalStatusList) ) {
            draftStatusMap.put(null, generalStatusList.get(generalStatusList.size() - 1));
        }

        // Department rows are keyed by departmentId, and the merge function keeps the later row on
        // duplicates. Example: D1 (dept 5) then D2 (dept 5) leaves key 5 mapped to D2, the same
        // last-wins rule used for general drafts.
        Map<String, WorkflowStatusDraftVO> deptStatusMap = draftStatusList.stream()
                .filter(p -> StringUtils.isNotBlank(p.getDepartmentId()))
                .collect(Collectors.toMap(WorkflowStatusDraftVO::getDepartmentId, Function.identity(), (p1, p2) -> p2));
        // Department keys are never blank, so putAll cannot overwrite the general entry under the
        // null key.
        draftStatusMap.putAll(deptStatusMap);

        return draftStatusMap;
    }
}
