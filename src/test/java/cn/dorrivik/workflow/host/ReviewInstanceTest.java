/*
 * Checks starting and deleting review instances. A start writes or updates the UT_REVIEW_INSTANCE
 * row and adds an opinion to UNITIME_REVIEW_OPINION only when the status changes. It opens a to-do
 * row in UNI_TASK_MANAGE when a route exists and sets PASS_TIME when the start status is 204. The
 * start status follows the submit flag, an explicit status id or a WorkflowStatusSelector. Deletes
 * are scoped either by namespace and function name or by business id alone.
 */
package cn.dorrivik.workflow.host;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import cn.dorrivik.common.util.exception.UniException;
import cn.dorrivik.workflow.engine.model.dto.ReviewInstanceDTO;
import cn.dorrivik.workflow.engine.model.vo.ReviewInstanceVO;
import cn.dorrivik.workflow.engine.service.WorkflowStatusSelector;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 发起审核实例、批量发起、删除实例
 */
class ReviewInstanceTest extends EngineTestSupport {

    /**
     * With submit true this selector yields 203 instead of the usual 202; with submit false it
     * yields 201.
     */
    @Autowired
    private WorkflowStatusSelector defaultWorkflowStatusSelector;

    @Test
    void startInstanceSavesInstanceOpinionAndTask() {
        ReviewInstanceVO vo = start("3001", "1001", true);

        assertThat(vo.getStatusId()).isEqualTo("202");
        assertThat(vo.getStatusName()).isEqualTo("已提交");
        // Column keys come back in lower case, and the first start has no pass time yet.
        assertThat(jdbc.queryForMap("SELECT CREATE_BY, FUNCTION_ID, PASS_TIME FROM UT_REVIEW_INSTANCE WHERE BUSINESS_ID = 3001"))
                .containsEntry("create_by", "1001").containsEntry("function_id", 100L).containsEntry("pass_time", null);
        // The opening opinion has no origin status and is recorded for the creator.
        assertThat(jdbc.queryForMap("SELECT ORIGIN_STATUS_ID, TARGET_STATUS_ID, USER_ID FROM UNITIME_REVIEW_OPINION"))
                .containsEntry("origin_status_id", null).containsEntry("target_status_id", 202L).containsEntry("user_id", 1001L);
        // The to-do row uses the business id as TASK_ID and STATUS 0 for open, and it keeps the
        // review status id as a string.
        assertThat(jdbc.queryForMap("SELECT TASK_ID, STATUS, ROUTE, REVIEW_STATUS_ID, REVIEWER_ID FROM UNI_TASK_MANAGE"))
                .containsEntry("task_id", 3001L).containsEntry("status", 0).containsEntry("route", "/schedule/apply/3001?tab=review")
                .containsEntry("review_status_id", "202").containsEntry("reviewer_id", 1001L);
    }

    @Test
    void startStatusFollowsSubmitStatusIdAndSelector() {
        assertThat(start("3001", "1001", false).getStatusId()).isEqualTo("201");
        // An explicit status id overrides the default submit status.
        assertThat(commonReviewService.startInstance(instance("3002", "1001").setStatusId("205"), true).getStatusId())
                .isEqualTo("205");
        assertThat(commonReviewService.startInstance(instance("3003", "1001")
                .setWorkflowStatusSelector(defaultWorkflowStatusSelector), true).getStatusId()).isEqualTo("203");
        assertThat(commonReviewService.startInstance(instance("3004", "1001")
                .setWorkflowStatusSelector(defaultWorkflowStatusSelector), false).getStatusId()).isEqualTo("201");
    }

    @Test
    void opinionOnlyWhenStatusChangesAndPassTimeAtPass() {
        start("3001", "1001", false);
        // A second draft start keeps status 201 and adds no opinion, so the count stays at 1.
        start("3001", "1001", false);
        assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM UNITIME_REVIEW_OPINION", Integer.class)).isEqualTo(1);
        start("3001", "1001", true);
        assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM UNITIME_REVIEW_OPINION WHERE ORIGIN_STATUS_ID = 201 "
                + "AND TARGET_STATUS_ID = 202", Integer.class)).isEqualTo(1);
        // Restarting the same business id updates its single instance row instead of inserting a
        // new one.
        assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM UT_REVIEW_INSTANCE", Integer.class)).isEqualTo(1);

        // Starting directly at 204 is enough to set the pass time.
        commonReviewService.startInstance(instance("3002", "1001").setStatusId("204"), true);
        assertThat(jdbc.queryForObject("SELECT PASS_TIME IS NOT NULL FROM UT_REVIEW_INSTANCE WHERE BUSINESS_ID = 3002",
                Boolean.class)).isTrue();
    }

    @Test
    void startWithUnknownFunctionOrNoRouteFails() {
        assertThatThrownBy(() -> commonReviewService.startInstance(instance("3001", "1001").setFunctionName("无此功能"), true))
                .isInstanceOf(UniException.class).hasMessageContaining("未查询到工作流");
        // 待办路由不存在时实例照常保存，只是不产生待办
        commonReviewService.startInstance(instance("3002", "1001").setTaskType("无此路由"), true);
        assertThat(statusOf("3002")).isEqualTo("202");
        assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM UNI_TASK_MANAGE", Integer.class)).isZero();
    }

    @Test
    void startManyInstances() {
        // The list overload takes the function id and status id directly; each instance gets its
        // given status and an open to-do row.
        commonReviewService.startInstance(List.of(
                instance("3001", "1001").setFunctionId("100").setStatusId("202"),
                instance("3002", "1001").setFunctionId("100").setStatusId("201")));
        assertThat(jdbc.queryForList("SELECT BUSINESS_ID, STATUS_ID FROM UT_REVIEW_INSTANCE ORDER BY BUSINESS_ID"))
                .containsExactly(Map.of("business_id", 3001L, "status_id", 202L), Map.of("business_id", 3002L, "status_id", 201L));
        assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM UNI_TASK_MANAGE WHERE STATUS = 0", Integer.class)).isEqualTo(2);
    }

    @Test
    void deletesRemoveInstancesAndTasks() {
        // Five instances in FUNC, all at 202.
        for (String id : List.of("3001", "3002", "3003", "3004", "3005")) {
            start(id, "1001", true);
        }
        // 另一工作流中业务ID相同的实例不随之删除
        for (String id : List.of("3001", "3002")) {
            commonReviewService.startInstance(instance(id, "1001").setFunctionName("调课申请_10").setStatusId("211"), true);
        }
        // Scoped to FUNC, this removes 3001 there but not in "调课申请_10".
        commonReviewService.deleteInstance(NS, FUNC, "3001");
        // Also scoped, this removes 3002 and 3003 from FUNC only.
        commonReviewService.deleteInstances(NS, FUNC, List.of("3002", "3003"));
        // By business id alone; 3004 exists only in FUNC.
        commonReviewService.deleteInstances(List.of("3004"));

        // What remains is 3001 and 3002 of "调课申请_10" and 3005 of FUNC.
        assertThat(jdbc.queryForList("SELECT BUSINESS_ID FROM UT_REVIEW_INSTANCE ORDER BY BUSINESS_ID", Long.class))
                .containsExactly(3001L, 3002L, 3005L);
        // Only 3005 keeps a to-do row.
        assertThat(jdbc.queryForList("SELECT TASK_ID FROM UNI_TASK_MANAGE", Long.class)).containsExactly(3005L);
        // An unknown function name makes a scoped delete fail rather than do nothing.
        assertThatThrownBy(() -> commonReviewService.deleteInstance(NS, "无此功能", "3005"))
                .isInstanceOf(UniException.class).hasMessageContaining("未查询到工作流");
    }
}
