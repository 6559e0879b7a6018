/*
 * Gives the engine tests a shared Spring Boot context and helpers for the review lifecycle.
 * instance builds a start DTO for function 调课申请 in namespace KR_TT; start and review pass DTOs to
 * the review service; statusOf reads an instance's stored status; and awaitNotify waits for queued
 * asynchronous work.
 */
package cn.dorrivik.workflow.host;

import cn.dorrivik.workflow.engine.model.dto.ReviewInstanceDTO;
import cn.dorrivik.workflow.engine.model.dto.SingleReviewDTO;
import cn.dorrivik.workflow.engine.model.vo.ReviewInstanceVO;
import cn.dorrivik.workflow.engine.service.CommonReviewService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;
import org.springframework.test.context.jdbc.Sql;

/**
 * 测试公共部分：每个测试前重新载入 seed.sql（命名空间 KR_TT 的调课申请工作流）
 */
@SpringBootTest
@Sql("/seed.sql")
abstract class EngineTestSupport {

    static final String NS = "KR_TT";
    static final String FUNC = "调课申请";

    @Autowired
    protected CommonReviewService commonReviewService;

    @Autowired
    protected JdbcTemplate jdbc;

    @Autowired
    private ThreadPoolTaskExecutor applicationTaskExecutor;

    protected ReviewInstanceDTO instance(String businessId, String userId) {
        // Task type, task name and the trailing review route parameter are fixed, so instances
        // differ only in business ID, user ID and summary.
        return new ReviewInstanceDTO().setBusinessId(businessId).setFunctionName(FUNC).setNameSpace(NS)
                .setUserId(userId).setSimpleInfo("调课 " + businessId).setTaskType("调课")
                .setTaskName("调课审核").setRouteParams(List.of(businessId, "review"));
    }

    protected ReviewInstanceVO start(String businessId, String userId, boolean submit) {
        return commonReviewService.startInstance(instance(businessId, userId), submit);
    }

    protected void review(String businessId, String reviewerId, String toStatusId, String comment) {
        commonReviewService.singleReview(new SingleReviewDTO().setBusinessId(businessId).setFunctionName(FUNC)
                .setNameSpace(NS).setReviewerId(reviewerId).setToStatusId(toStatusId).setComment(comment));
    }

    /**
     * 审核通知在单线程执行器上异步发送（见 application.yml）：排在其后的空任务完成时，通知已发完
     */
    protected void awaitNotify() throws Exception {
        // get() blocks until the empty task has run; its checked exceptions are why the method
        // declares throws Exception.
        applicationTaskExecutor.submit(() -> { }).get();
    }

    protected String statusOf(String businessId) {
        // BUSINESS_ID is bound as a Long, so businessId must be numeric or Long.valueOf throws;
        // the status is cast to text so it can be read as a String.
        return jdbc.queryForObject("SELECT STATUS_ID::text FROM UT_REVIEW_INSTANCE WHERE BUSINESS_ID = ?",
                String.class, Long.valueOf(businessId));
    }
}
