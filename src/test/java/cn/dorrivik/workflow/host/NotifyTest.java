/*
 * Checks the messages sent through the InMemoryCommonMsgFeign spy when an instance of function 100
 * enters status 203, which has a notify event. Before each test, two nodes are registered for 203,
 * one for the applicant (REVIEW_APPLY) and one for class students (REVIEW_STU), unless the feign
 * already holds nodes for that status; the current number of sent messages is then stored. The
 * sent helper reads only messages added after that point, so messages from earlier tests do not
 * count. The scenarios cover instructor and student applicants, a target status with no event, a
 * reviewer who is not an instructor, and a feign that throws.
 */
package cn.dorrivik.workflow.host;

import static org.assertj.core.api.Assertions.assertThat;
import static org.mockito.ArgumentMatchers.anyList;
import static org.mockito.Mockito.doThrow;

import cn.dorrivik.message.api.common.model.dto.CommonMsgDTO;
import cn.dorrivik.message.api.common.model.dto.FunctionNodeDTO;
import cn.dorrivik.message.api.common.model.vo.FunctionNodeVO;
import cn.dorrivik.message.feign.common.InMemoryCommonMsgFeign;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.boot.test.mock.mockito.SpyBean;

/**
 * 审核通知：状态 203 有“通知”事件，消息服务替身登记了申请人与调课学生两个节点
 */
class NotifyTest extends EngineTestSupport {

    /**
     * A spy keeps the real in-memory behaviour while letting one test make reviewBatchNotify
     * throw.
     */
    @SpyBean
    private InMemoryCommonMsgFeign commonMsgFeign;

    /**
     * Size of the sent-message list at the start of the current test.
     */
    private int sentBefore;

    @BeforeEach
    void nodes() {
        // Nodes stay in the feign between tests, so they are added only when status 203 has none
        // yet.
        if (commonMsgFeign.getFunctionNode(new FunctionNodeDTO("100", Set.of("203"))).getData().isEmpty()) {
            commonMsgFeign.addFunctionNode("100", new FunctionNodeVO().setStatusId("203").setNotifierType("申请人")
                    .setBusinessCode("REVIEW_APPLY")
                    .setParamKeys("applyUserName,reviewUserName,reviewStatusName,targetReviewStatusName"));
            commonMsgFeign.addFunctionNode("100", new FunctionNodeVO().setStatusId("203").setNotifierType("调课申请上课学生")
                    .setBusinessCode("REVIEW_STU").setParamKeys("courseName,reviewUserName,targetReviewStatusName"));
        }
        sentBefore = commonMsgFeign.getSentMessages().size();
    }

    /**
     * Returns the messages past index sentBefore that have the given business code; for example, 4
     * earlier messages and 7 now gives subList(4, 7).
     */
    private List<CommonMsgDTO> sent(String businessCode) {
        return commonMsgFeign.getSentMessages().subList(sentBefore, commonMsgFeign.getSentMessages().size()).stream()
                .filter(m -> businessCode.equals(m.getBusinessCode())).collect(Collectors.toList());
    }

    @Test
    void instructorApplicantAndClassStudentsAreNotified() throws Exception {
        start("3001", "1001", true);
        review("3001", "1002", "203", "");
        awaitNotify();

        List<CommonMsgDTO> applicant = sent("REVIEW_APPLY");
        assertThat(applicant).hasSize(1);
        CommonMsgDTO msg = applicant.get(0);
        // Applicant 1001 is an instructor, so the user type is "instr" and the producer is the
        // reviewer's name.
        assertThat(msg.getUserId()).isEqualTo("1001");
        assertThat(msg.getUserType()).isEqualTo("instr");
        assertThat(msg.getPhone()).isEqualTo("13800001001");
        assertThat(msg.getProducerName()).isEqualTo("李审核");
        // The status names come from the move itself: origin 202 is "已提交" and target 203 is "审核中".
        assertThat(msg.getParameter()).containsEntry("applyUserName", "张老师").containsEntry("reviewUserName", "李审核")
                .containsEntry("reviewStatusName", "已提交").containsEntry("targetReviewStatusName", "审核中");

        List<CommonMsgDTO> students = sent("REVIEW_STU");
        assertThat(students).extracting(CommonMsgDTO::getUserId).containsExactlyInAnyOrder("2001", "2002");
        assertThat(students).allSatisfy(m -> {
            assertThat(m.getUserType()).isEqualTo("stu");
            assertThat(m.getParameter()).containsEntry("courseName", "高等数学").containsEntry("reviewUserName", "李审核")
                    .containsEntry("targetReviewStatusName", "审核中");
        });
    }

    @Test
    void studentApplicantIsNotifiedAsStudent() throws Exception {
        // Applicant 2001 is a student, so the applicant message has type "stu" and carries the
        // student's name and email.
        start("3002", "2001", true);
        review("3002", "1002", "203", "");
        awaitNotify();

        List<CommonMsgDTO> applicant = sent("REVIEW_APPLY");
        assertThat(applicant).hasSize(1);
        assertThat(applicant.get(0).getUserType()).isEqualTo("stu");
        assertThat(applicant.get(0).getUserName()).isEqualTo("学生甲");
        assertThat(applicant.get(0).getEmail()).isEqualTo("jia@example.edu");
    }

    @Test
    void noEventOnTargetStatusSendsNothing() throws Exception {
        start("3001", "1001", true);
        // Status 205 has no notify event, so the total stays at the count taken before the test.
        review("3001", "1002", "205", "");
        awaitNotify();
        assertThat(commonMsgFeign.getSentMessages()).hasSize(sentBefore);
    }

    @Test
    void reviewerWhoIsNoInstructorStillNotifies() throws Exception {
        start("3001", "1001", true);
        // Reviewer 2002 is not an instructor: the producer name stays null, yet both nodes still
        // send.
        review("3001", "2002", "203", "");
        awaitNotify();

        assertThat(sent("REVIEW_APPLY")).singleElement().satisfies(m -> {
            assertThat(m.getUserId()).isEqualTo("1001");
            assertThat(m.getProducerName()).isNull();
        });
        assertThat(sent("REVIEW_STU")).extracting(CommonMsgDTO::getUserId).containsExactlyInAnyOrder("2001", "2002");
    }

    @Test
    void failedSendingKeepsTheReview() throws Exception {
        // Every reviewBatchNotify call throws, and the review itself must still land on 203.
        doThrow(new IllegalStateException("消息服务不可用")).when(commonMsgFeign).reviewBatchNotify(anyList());
        start("3001", "1001", true);
        review("3001", "1002", "203", "");
        awaitNotify();
        assertThat(statusOf("3001")).isEqualTo("203");
    }
}
