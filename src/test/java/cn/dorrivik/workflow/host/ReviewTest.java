/*
 * Checks reviews and the queries built on them. singleReview and batchReview move instances to a
 * target status and store the reviewer's opinion; at the passed status 204 they also set the pass
 * time and close the to-do row. validate and queryReviewFunction answer from the same transitions:
 * reviewer 1002 may go from 202 to 203 or 205, and from 203 to 204. Instance queries filter by
 * function and by status name. Opinion queries list opinions oldest first and leave out those
 * without an origin status.
 */
package cn.dorrivik.workflow.host;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import cn.dorrivik.common.util.exception.UniException;
import cn.dorrivik.workflow.engine.model.dto.BatchReviewDTO;
import cn.dorrivik.workflow.engine.model.dto.ExtendReviewDTO;
import cn.dorrivik.workflow.engine.model.dto.SingleReviewDTO;
import cn.dorrivik.workflow.engine.model.vo.ReviewInstanceVO;
import cn.dorrivik.workflow.engine.model.vo.ReviewOpinionVO;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

/**
 * 审核、审核权限、可审核功能、查询实例、查询意见
 */
class ReviewTest extends EngineTestSupport {

    @Test
    void singleReviewToPassSetsStatusHandlerPassTimeAndOpinion() {
        // Starting directly at 203 makes the review below a 203→204 move.
        commonReviewService.startInstance(instance("3001", "1001").setStatusId("203"), true);
        commonReviewService.singleReview(new SingleReviewDTO()
                .setBusinessId("3001").setFunctionName(FUNC).setNameSpace(NS).setReviewerId("1004")
                .setToStatusId("204").setComment("同意").setHandleUserId("1001"));

        // The handler id from the DTO is written to the instance, and reaching 204 sets PASS_TIME.
        assertThat(jdbc.queryForMap("SELECT STATUS_ID, HANDLE_USER_ID, PASS_TIME IS NOT NULL AS passed FROM UT_REVIEW_INSTANCE"))
                .containsEntry("status_id", 204L).containsEntry("handle_user_id", 1001L).containsEntry("passed", true);
        // The opinion written by the start has no origin status and is excluded, leaving only the
        // review's opinion.
        assertThat(jdbc.queryForList("SELECT ORIGIN_STATUS_ID, TARGET_STATUS_ID, OPINION, USER_ID FROM UNITIME_REVIEW_OPINION "
                + "WHERE ORIGIN_STATUS_ID IS NOT NULL")).containsExactly(
                Map.of("origin_status_id", 203L, "target_status_id", 204L, "opinion", "同意", "user_id", 1004L));
        // 通过后待办关闭，不再新建
        assertThat(jdbc.queryForList("SELECT STATUS FROM UNI_TASK_MANAGE", Integer.class)).containsExactly(1);
    }

    @Test
    void batchReviewMovesEveryInstance() {
        start("3001", "1001", true);
        start("3002", "1001", true);
        // Both instances move from 202 to 205, each with its own opinion carrying the comment.
        commonReviewService.batchReview(new BatchReviewDTO().setBusinessIds(Set.of("3001", "3002")).setFunctionName(FUNC)
                .setNameSpace(NS).setReviewerId("1002").setToStatusId("205").setComment("退回"));

        assertThat(statusOf("3001")).isEqualTo("205");
        assertThat(statusOf("3002")).isEqualTo("205");
        assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM UNITIME_REVIEW_OPINION WHERE TARGET_STATUS_ID = 205 "
                + "AND ORIGIN_STATUS_ID = 202 AND OPINION = '退回'", Integer.class)).isEqualTo(2);
    }

    @Test
    void reviewWithoutInstanceFails() {
        start("3001", "1001", true);
        // 3009 has no instance, so the batch fails with "未查询到实例数据".
        assertThatThrownBy(() -> commonReviewService.batchReview(new BatchReviewDTO().setBusinessIds(Set.of("3001", "3009"))
                .setFunctionName(FUNC).setNameSpace(NS).setReviewerId("1002").setToStatusId("203")))
                .isInstanceOf(UniException.class).hasMessageContaining("未查询到实例数据");
        // 3001 stays at 202: the failing batch applies nothing, not even to the instance that
        // exists.
        assertThat(statusOf("3001")).isEqualTo("202");
    }

    @Test
    void permissionFollowsTheRolesTransitions() {
        // 1002 may move from 202 to 203 but not from 201 to 203, and 1001 may not make the 202
        // move.
        assertThat(commonReviewService.validate("1002", Set.of("202"), "203")).isTrue();
        assertThat(commonReviewService.validate("1002", Set.of("201"), "203")).isFalse();
        assertThat(commonReviewService.validate("1001", Set.of("202"), "203")).isFalse();

        ExtendReviewDTO denied = new ExtendReviewDTO().setBusinessTargetList(
                List.of(new ExtendReviewDTO.ReviewTargetDTO("3001", "202")));
        denied.setReviewerId("1001");
        denied.setToStatusId("203");
        // The DTO form throws UniException "无审核权限" instead of returning false.
        assertThatThrownBy(() -> commonReviewService.validate(denied))
                .isInstanceOf(UniException.class).hasMessage("无审核权限");
        denied.setReviewerId("1003");
        // For 1003 the same move passes without throwing.
        commonReviewService.validate(denied);

        // Here the result is true only when the third and fourth arguments are both 1002; a null
        // target status gives false.
        assertThat(commonReviewService.checkReview(202L, 203L, "1002", "1002")).isTrue();
        assertThat(commonReviewService.checkReview(202L, 203L, "1003", "1002")).isFalse();
        assertThat(commonReviewService.checkReview(202L, null, "1002", "1002")).isFalse();
    }

    @Test
    void reviewFunctionMapsFromStatusesToTargets() {
        // The result maps function name to origin status id to reachable target ids.
        Map<String, Map<String, List<String>>> functions = commonReviewService.queryReviewFunction("1002", Set.of(FUNC));
        assertThat(functions).containsOnlyKeys(FUNC);
        assertThat(functions.get(FUNC)).containsOnlyKeys("202", "203");
        assertThat(functions.get(FUNC).get("202")).containsExactlyInAnyOrder("203", "205");
        assertThat(functions.get(FUNC).get("203")).containsExactly("204");
        // A function in which the user has no transition is absent, giving an empty map.
        assertThat(commonReviewService.queryReviewFunction("1002", Set.of("调课申请_10"))).isEmpty();
    }

    @Test
    void queryInstancesWithAndWithoutStatusFlags() {
        start("3001", "1001", true);
        // 3002 starts at the passed status 204.
        commonReviewService.startInstance(instance("3002", "1001").setStatusId("204"), true);

        ReviewInstanceVO vo = commonReviewService.queryInstance(NS, "3002", FUNC);
        assertThat(vo.getStatusName()).isEqualTo("通过");
        assertThat(vo.getStatusFlag()).isEqualTo("通过");
        assertThat(vo.getFunctionId()).isEqualTo("100");
        assertThat(vo.getSimpleInfo()).isEqualTo("调课 3002");
        assertThat(vo.getCreatedTime()).isNotNull();
        assertThat(vo.getUpdatedTime()).isNotNull();
        assertThat(vo.getPassTime()).isNotNull();
        assertThat(commonReviewService.queryInstance(NS, "3002", List.of("通过"), FUNC).getStatusId()).isEqualTo("204");
        // 3001 is at 202, so a "通过" filter gives null.
        assertThat(commonReviewService.queryInstance(NS, "3001", List.of("通过"), FUNC)).isNull();
        // Asking under "调课申请_10", where 3001 has no instance, also yields null.
        assertThat(commonReviewService.queryInstance(NS, "3001", "调课申请_10")).isNull();

        assertThat(commonReviewService.queryInstances(NS, List.of("3001", "3002"), FUNC))
                .extracting(ReviewInstanceVO::getStatusName).containsExactlyInAnyOrder("已提交", "通过");
        assertThat(commonReviewService.queryInstances(NS, List.of("3001", "3002"), List.of("已提交"), FUNC))
                .extracting(ReviewInstanceVO::getBusinessId).containsExactly("3001");
        // An empty id list returns an empty list without error.
        assertThat(commonReviewService.queryInstances(NS, List.of(), FUNC)).isEmpty();
    }

    @Test
    void opinionsOldestFirstWithReviewTimeAndUser() {
        // The FUNC path is null→201, 201→202, 202→203; the other function below adds null→211 and
        // 211→212.
        start("3001", "1001", false);
        start("3001", "1001", true);
        review("3001", "1002", "203", "部门同意");
        commonReviewService.startInstance(instance("3001", "1001").setFunctionName("调课申请_10").setStatusId("211"), true);
        commonReviewService.singleReview(new SingleReviewDTO().setBusinessId("3001")
                .setFunctionName("调课申请_10").setNameSpace(NS).setReviewerId("1001").setToStatusId("212"));

        // Only FUNC's opinions with an origin status are listed, 201→202 and then 202→203, oldest
        // first.
        List<ReviewOpinionVO> opinions = commonReviewService.queryOpinions(NS, "3001", FUNC);
        assertThat(opinions).extracting(ReviewOpinionVO::getTargetStatus).containsExactly("已提交", "审核中");
        assertThat(opinions).extracting(ReviewOpinionVO::getId).doesNotHaveDuplicates();
        ReviewOpinionVO last = opinions.get(1);
        assertThat(last.getOriginStatus()).isEqualTo("已提交");
        assertThat(last.getOpinion()).isEqualTo("部门同意");
        assertThat(last.getUserName()).isEqualTo("李审核");
        // Opinions are ordered by review time, with the later one strictly after the earlier.
        assertThat(last.getReviewTime()).isAfter(opinions.get(0).getReviewTime());

        assertThat(commonReviewService.queryOpinions(NS, List.of("3001"), List.of(FUNC))).hasSize(2);
        // Without a function filter, the other function's 211→212 opinion joins the two from FUNC.
        assertThat(commonReviewService.queryOpinions(NS, List.of("3001"))).extracting(ReviewOpinionVO::getFunctionName)
                .containsExactlyInAnyOrder(FUNC, FUNC, "调课申请_10");
        // An empty business id list yields an empty list.
        assertThat(commonReviewService.queryOpinions(NS, List.of())).isEmpty();
    }
}
