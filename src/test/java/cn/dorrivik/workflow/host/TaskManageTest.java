/*
 * Checks the task-manage service against UNI_TASK_MANAGE: each test calls the service, then reads
 * the table back through jdbc and compares handler ids and statuses, where status 0 marks an open
 * task and 1 a handled one.
 */
package cn.dorrivik.workflow.host;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import cn.dorrivik.common.util.exception.UniException;
import cn.dorrivik.workflow.engine.model.dto.TaskManageHandleDTO;
import cn.dorrivik.workflow.engine.model.dto.TaskManageSaveDTO;
import cn.dorrivik.workflow.engine.service.TaskManageService;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 待办任务
 */
class TaskManageTest extends EngineTestSupport {

    @Autowired
    private TaskManageService taskManageService;

    /**
     * Ordering by creation time, then status descending, puts a closed row (1) before an open one
     * (0) created in the same instant, so containsExactly stays stable.
     */
    private List<Map<String, Object>> tasks() {
        return jdbc.queryForList("SELECT HANDLE_USER_ID, STATUS FROM UNI_TASK_MANAGE ORDER BY CREATE_TIME, STATUS DESC");
    }

    /**
     * Task 3001 with reviewer 1001 and handler 1002; only the workflow status id varies between
     * calls.
     */
    private TaskManageSaveDTO saveDTO(String statusId) {
        return new TaskManageSaveDTO().setTaskId(3001L).setTaskName("调课审核").setReviewerId(1001L)
                .setHandleUserId(1002L).setReviewStatusId(statusId).setRoute("/r").setNameSpace(NS);
    }

    @Test
    void saveThenHandleMovesTheTaskToTheNextHandler() {
        taskManageService.saveTaskManage(saveDTO("202"));
        // Maps compare by equals, so these lower-case keys must match the labels the database
        // gives the columns.
        assertThat(tasks()).containsExactly(Map.of("handle_user_id", 1002L, "status", 0));

        taskManageService.handle(new TaskManageHandleDTO(3001L, 1002L, 1004L, "203"));
        assertThat(tasks()).containsExactly(Map.of("handle_user_id", 1002L, "status", 1),
                Map.of("handle_user_id", 1004L, "status", 0));
        assertThat(jdbc.queryForObject("SELECT HANDLE_TIME IS NOT NULL FROM UNI_TASK_MANAGE WHERE STATUS = 1", Boolean.class))
                .isTrue();

        taskManageService.handle(new TaskManageHandleDTO(3001L, 1004L, 1001L, "204"));
        // Pass status 204 closes the 1004 row, and exactly two rows means no new task is opened
        // for 1001.
        assertThat(tasks()).extracting(t -> t.get("status")).containsExactly(1, 1);
    }

    @Test
    void passOrRejectClosesWithoutNewTask() {
        taskManageService.saveTaskManage(saveDTO("202"));
        taskManageService.saveTaskManage(saveDTO("205"));
        // Reject status 205 leaves a single closed row for the reviewer 1001, with no open row for
        // 1002 beside it.
        assertThat(tasks()).containsExactly(Map.of("handle_user_id", 1001L, "status", 1));
    }

    @Test
    void deleteRemovesTheTasks() {
        taskManageService.saveTaskManage(saveDTO("202"));
        taskManageService.saveTaskManage(saveDTO("202").setTaskId(3002L));
        taskManageService.delete(3001L);
        assertThat(jdbc.queryForList("SELECT TASK_ID FROM UNI_TASK_MANAGE", Long.class)).containsExactly(3002L);
    }

    @Test
    void routeFromTheDictionary() {
        assertThat(taskManageService.getRoute("调课", List.of("3001", "view"))).isEqualTo("/schedule/apply/3001?tab=view");
        assertThatThrownBy(() -> taskManageService.getRoute("无此路由", List.of()))
                .isInstanceOf(UniException.class).hasMessage("待办路由信息不存在");
    }
}
