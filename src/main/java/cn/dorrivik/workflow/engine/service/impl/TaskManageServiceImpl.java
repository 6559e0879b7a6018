/*
 * Keeps to-do records for workflow tasks: status 0 records are open, and oldTaskHandle moves a
 * task's open record to 1 with a handle time and reviewer. saveTaskManage and handle close that
 * open record when needed. Unless the review status is flagged 通过 or 驳回, they then store an open
 * record for the next handler. delete removes a task's records by id, and getRoute fills a
 * dictionary format string with route parameters.
 */
package cn.dorrivik.workflow.engine.service.impl;

import cn.hutool.core.bean.BeanUtil;
import cn.dorrivik.common.util.SnowFlakeUtil;
import cn.dorrivik.common.util.exception.UniException;
import cn.dorrivik.workflow.engine.entity.CbDictValue;
import cn.dorrivik.workflow.engine.entity.CbUniTaskManage;
import cn.dorrivik.workflow.engine.entity.CbUtWorkflowStatus;
import cn.dorrivik.workflow.engine.model.dto.TaskManageHandleDTO;
import cn.dorrivik.workflow.engine.model.dto.TaskManageSaveDTO;
import cn.dorrivik.workflow.engine.service.TaskManageService;
import cn.dorrivik.workflow.engine.service.base.JdbcService;

import java.time.LocalDateTime;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.transaction.annotation.Transactional;

public class TaskManageServiceImpl implements TaskManageService {

    @Resource
    private JdbcService jdbcService;

    @Transactional(rollbackFor = Exception.class)
    @Override
    public void saveTaskManage(TaskManageSaveDTO dto) {
        // oldTaskFlag means the task's current open record must be closed; saveFlag means an open
        // record for dto's handler must be written.
        boolean oldTaskFlag = false;
        boolean saveFlag = true;

        // 旧任务
        CbUniTaskManage uniTaskManage = this.jdbcService
                .getOneTaskManageByTaskIdAndStatusAndHandleUserId(dto.getTaskId(), 0, dto.getHandleUserId());
        // When this handler has no open record on the task, any open record held by someone else
        // is closed before a new one is created.
        if (BeanUtil.isEmpty(uniTaskManage)) {
            oldTaskFlag = true;
        }

        if (StringUtils.isNotBlank(dto.getReviewStatusId())) {
            CbUtWorkflowStatus cbUtWorkflowStatus = this.jdbcService.getOneWorkFlowStatusById(dto.getReviewStatusId());
            Set<String> statusFlag = Set.of("通过", "驳回");
            // A 通过 or 驳回 status ends the task: the open record is closed and no new record is
            // saved.
            if (statusFlag.contains(cbUtWorkflowStatus.getStatusFlag())) {
                oldTaskFlag = true;
                saveFlag = false;
            }
        }

        if (oldTaskFlag) {
            this.oldTaskHandle(dto.getTaskId(), dto.getReviewerId());
        }

        if (saveFlag) {
            if (BeanUtil.isEmpty(uniTaskManage)) {
                uniTaskManage = new CbUniTaskManage();
                uniTaskManage.setCreateTime(LocalDateTime.now());
                uniTaskManage.setId(SnowFlakeUtil.getFlowIdInstance().nextId());
            }
            // Copying from dto overwrites any same-named property on the record, and status is
            // then forced to 0 so the stored record is open.
            BeanUtils.copyProperties(dto, uniTaskManage);
            uniTaskManage.setStatus(0);

            this.jdbcService.taskManageSave(uniTaskManage);
        }

    }

    @Transactional(rollbackFor = Exception.class)
    @Override
    public void handle(TaskManageHandleDTO dto) {
        // Closes the task's open record first, whatever the review status, and keeps the result as
        // the template for the next record.
        CbUniTaskManage oldTaskManage = this.oldTaskHandle(dto.getTaskId(), dto.getReviewerId());

        if (StringUtils.isNotBlank(dto.getReviewStatusId())) {
            CbUtWorkflowStatus cbUtWorkflowStatus = this.jdbcService.getOneWorkFlowStatusById(dto.getReviewStatusId());
            Set<String> statusFlag = Set.of("通过", "驳回");
            if (statusFlag.contains(cbUtWorkflowStatus.getStatusFlag())) {
                return;
            }
        }

        // A new record is written only when the task had an open record to close. It is cloned
        // from that record so task data carries over to the next handler.
        if (BeanUtil.isNotEmpty(oldTaskManage)) {
            CbUniTaskManage uniTaskManage = new CbUniTaskManage();
            BeanUtils.copyProperties(oldTaskManage, uniTaskManage);
            uniTaskManage.setId(SnowFlakeUtil.getFlowIdInstance().nextId());
            uniTaskManage.setHandleUserId(dto.getHandleUserId());
            uniTaskManage.setHandleTime(null);
            uniTaskManage.setCreateTime(LocalDateTime.now());
            uniTaskManage.setStatus(0);

            this.jdbcService.taskManageSave(uniTaskManage);
        }

    }

    @Transactional(rollbackFor = Exception.class)
    public CbUniTaskManage oldTaskHandle(Long taskId, Long reviewerId) {
        CbUniTaskManage uniTaskManage = this.jdbcService.getOneTaskManageByTaskIdAndStatusAndHandleUserId(taskId, 0, null);
        // The record is marked handled by reviewerId, not by its previous handler. It is then
        // replaced with the object taskManageSave returns, so callers get the saved state.
        if (BeanUtil.isNotEmpty(uniTaskManage)) {
            uniTaskManage.setHandleTime(LocalDateTime.now());
            uniTaskManage.setStatus(1);
            uniTaskManage.setHandleUserId(reviewerId);

            uniTaskManage = this.jdbcService.taskManageSave(uniTaskManage);
        }

        return uniTaskManage;
    }

    @Transactional(rollbackFor = Exception.class)
    @Override
    public void delete(Long taskId) {
        // The single id is wrapped in a set to reuse the batch delete.
        this.jdbcService.taskManageDeleteByTaskIds(Collections.singleton(taskId));
    }

    @Override
    public String getRoute(String taskType, List<String> routeParams) {
        CbDictValue dictValue = this.jdbcService.getOneDictValueByTypeCodeAndName("task_manage_route", taskType);
        if (BeanUtil.isEmpty(dictValue)) {
            throw new UniException("待办路由信息不存在");
        }
        // The dictionary value is a String.format pattern filled positionally from routeParams.
        // For example, /x/%s/%s with [a, b] gives /x/a/b. Too few params throws
        // MissingFormatArgumentException, and extra params are ignored.
        return String.format(dictValue.getValue(), routeParams.toArray());
    }
}
