package cn.dorrivik.workflow.engine.service;

import cn.dorrivik.workflow.engine.model.dto.TaskManageHandleDTO;
import cn.dorrivik.workflow.engine.model.dto.TaskManageSaveDTO;

import java.util.List;

/**
 * 消息service
 */
public interface TaskManageService {
    /**
     * 消息保存
     */
    void saveTaskManage(TaskManageSaveDTO taskManage);

    /**
     * 消息处理
     */
    void handle(TaskManageHandleDTO handle);

    /**
     * 删除消息
     */
    void delete(Long taskId);

    /**
     * 查询任务管理路由
     */
    String getRoute(String taskType, List<String> routeParams);

}
