/*
 * Runs the engine's workflow scenarios in a Spring Boot context started with
 * uni.workflow.jpa.jpa=true and checks that each one still gives the expected results on that
 * backend. The first test confirms that the JdbcService bean is backed by JpaServiceImpl. The
 * other tests cover workflow lookups, starting and reviewing instances, instance and opinion
 * queries, permissions and candidate reviewers, deletion with to-do rows and routes, attachment
 * records, cache messages and student notifications. State is built through the inherited start,
 * review and instance helpers, then checked through service calls and through direct SQL on
 * UT_REVIEW_INSTANCE, UNITIME_REVIEW_OPINION and UNI_TASK_MANAGE. Names containing a single quote
 * recur throughout to check that names reach SQL as parameters.
 */
package cn.dorrivik.workflow.host;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import cn.dorrivik.common.util.exception.UniException;
import cn.dorrivik.message.api.common.model.dto.CommonMsgDTO;
import cn.dorrivik.message.api.common.model.vo.FunctionNodeVO;
import cn.dorrivik.message.feign.common.InMemoryCommonMsgFeign;
import cn.dorrivik.workflow.engine.entity.CbUtAttachment;
import cn.dorrivik.workflow.engine.model.dto.ReviewUserDTO;
import cn.dorrivik.workflow.engine.model.dto.UtAttachmentDTO;
import cn.dorrivik.workflow.engine.model.dto.WorkflowStatusDTO;
import cn.dorrivik.workflow.engine.model.vo.ReviewInstanceVO;
import cn.dorrivik.workflow.engine.model.vo.ReviewOpinionVO;
import cn.dorrivik.workflow.engine.model.vo.ReviewUserVO;
import cn.dorrivik.workflow.engine.model.vo.UtAttachmentVO;
import cn.dorrivik.workflow.engine.service.CbWorkflowService;
import cn.dorrivik.workflow.engine.service.TaskManageService;
import cn.dorrivik.workflow.engine.service.UtAttachmentService;
import cn.dorrivik.workflow.engine.service.base.JdbcService;
import cn.dorrivik.workflow.engine.service.base.JpaServiceImpl;
import cn.dorrivik.workflow.engine.service.cache.CacheUpdateService;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.junit.jupiter.api.Test;
import org.springframework.aop.support.AopUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

/**
 * uni.workflow.jpa.jpa=true 时各项工作经 JPA Repository 与原生 SQL 完成
 */
@SpringBootTest(properties = "uni.workflow.jpa.jpa=true")
class JpaBackendTest extends EngineTestSupport {

    /**
     * Read only for its target class, to prove which implementation the property selected.
     */
    @Autowired
    private JdbcService jdbcService;

    @Autowired
    private CbWorkflowService cbWorkflowService;

    @Autowired
    private TaskManageService taskManageService;

    @Autowired
    private UtAttachmentService utAttachmentService;

    @Autowired
    private CacheUpdateService cacheUpdateService;

    /**
     * In-memory message feign; one test registers a notify node on it and then reads the messages
     * it recorded.
     */
    @Autowired
    private InMemoryCommonMsgFeign commonMsgFeign;

    @Test
    void startsOnJpaWithStatusesInOrder() {
        // AopUtils.getTargetClass looks through a Spring proxy, so the check compares the
        // implementation class and not a proxy type.
        assertThat(AopUtils.getTargetClass(jdbcService)).isEqualTo(JpaServiceImpl.class);
        // Function "100" owns six statuses, and containsExactly also requires them in this order,
        // so a backend that returned them unordered would fail here.
        assertThat(cbWorkflowService.getWorkflowStatusDTOList("100")).extracting(WorkflowStatusDTO::getId)
                .containsExactly("201", "202", "203", "204", "205", "206");
    }

    @Test
    void workflowLookups() {
        assertThat(cbWorkflowService.getWorkflowFuncByStatusId("203", NS).getName()).isEqualTo(FUNC);
        // The orders 1 to 6 follow the ids 201 to 206 listed above, in the same sequence.
        assertThat(cbWorkflowService.getWorkflowStatusByFuncNameAndNameSpace(FUNC, NS))
                .extracting(WorkflowStatusDTO::getOrder).containsExactly(1, 2, 3, 4, 5, 6);
        // getUserDraftStatus returns a map from a key to a status: for FUNC the entry sits under
        // the null key and points to 206, while for "调课申请_10" it sits under "10" and points to
        // 211.
        assertThat(cbWorkflowService.getUserDraftStatus(FUNC, "1001").get(null).getId()).isEqualTo("206");
        assertThat(cbWorkflowService.getUserDraftStatus("调课申请_10", "1001").get("10").getId()).isEqualTo("211");
        // getFunctionName with "10" yields the same "调课申请_10" name that the lookup above uses.
        assertThat(cbWorkflowService.getFunctionName(FUNC, NS, "10")).isEqualTo("调课申请_10");
        // Only 201 and 206 count as draft statuses of FUNC, and they come back in that order.
        assertThat(cbWorkflowService.getDraftStatus(FUNC, NS)).extracting(WorkflowStatusDTO::getId).containsExactly("201", "206");
        // 名称与命名空间作为参数传入，其中的单引号不破坏SQL
        assertThat(cbWorkflowService.getWorkflowStatusByFuncNameAndNameSpace("O'Brien", NS)).isEmpty();
        assertThat(cbWorkflowService.getUserDraftStatus("O'Brien", "1001")).isEmpty();
        // A known status id paired with an unmatched namespace ends in a UniException instead of
        // an empty result.
        assertThatThrownBy(() -> cbWorkflowService.getWorkflowFuncByStatusId("203", "O'Brien"))
                .isInstanceOf(UniException.class);
    }

    @Test
    void startReviewQueryAndOpinions() {
        // The instance starts as draft (201) and is submitted (202); reviewer 1002 then moves it
        // to 203 and reviewer 1004 to 204, whose name is "通过".
        start("3001", "1001", false);
        start("3001", "1001", true);
        review("3001", "1002", "203", "部门同意");
        review("3001", "1004", "204", "中心同意");

        ReviewInstanceVO vo = commonReviewService.queryInstance(NS, "3001", FUNC);
        assertThat(vo.getStatusName()).isEqualTo("通过");
        assertThat(vo.getCreatedTime()).isNotNull();
        assertThat(vo.getUpdatedTime()).isNotNull();
        assertThat(vo.getPassTime()).isNotNull();
        // With a status-name filter of "通过", the passed instance is still found.
        assertThat(commonReviewService.queryInstance(NS, "3001", List.of("通过"), FUNC).getBusinessId()).isEqualTo("3001");
        assertThat(commonReviewService.queryInstances(NS, List.of("3001"), FUNC)).extracting(ReviewInstanceVO::getPassTime)
                .doesNotContainNull();
        // The passed instance is left out when only "草稿" is accepted.
        assertThat(commonReviewService.queryInstances(NS, List.of("3001"), List.of("草稿"), FUNC)).isEmpty();
        // 超过1000个业务ID分组用 OR 连接；名称中的单引号不破坏SQL
        List<String> manyIds = IntStream.rangeClosed(2001, 3001).mapToObj(String::valueOf).collect(Collectors.toList());
        assertThat(commonReviewService.queryInstances(NS, manyIds, FUNC)).extracting(ReviewInstanceVO::getBusinessId)
                .containsExactly("3001");
        // A function name containing a quote matches nothing and gives an empty list rather than
        // an SQL error.
        assertThat(commonReviewService.queryOpinions(NS, List.of("3001"), List.of("O'Brien"))).isEmpty();

        List<ReviewOpinionVO> opinions = commonReviewService.queryOpinions(NS, "3001", FUNC);
        // The first start wrote an opinion with no origin status that is not listed, so the three
        // listed opinions are 201→202, 202→203 and 203→204, oldest first.
        assertThat(opinions).extracting(ReviewOpinionVO::getTargetStatus).containsExactly("已提交", "审核中", "通过");
        assertThat(opinions).extracting(ReviewOpinionVO::getId).doesNotHaveDuplicates();
        assertThat(opinions).extracting(ReviewOpinionVO::getReviewTime).doesNotContainNull();
        // The last opinion carries the name of reviewer 1004.
        assertThat(opinions.get(2).getUserName()).isEqualTo("赵中心");
        assertThat(commonReviewService.queryOpinions(NS, List.of("3001"))).hasSize(3);
        assertThat(commonReviewService.queryOpinions(NS, List.of("3001"), List.of(FUNC))).hasSize(3);
        // Reaching the passed status leaves no to-do row with STATUS 0.
        assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM UNI_TASK_MANAGE WHERE STATUS = 0", Integer.class)).isZero();
    }

    @Test
    void unmatchedQueryAnswersNullAndSetsAnswerAsLists() {
        // Same path without the draft start, so only two opinions have an origin status and are
        // listed below.
        start("3001", "1001", true);
        review("3001", "1002", "203", "部门同意");
        review("3001", "1004", "204", "中心同意");

        // A status filter that excludes the instance yields null, not an exception.
        assertThat(commonReviewService.queryInstance(NS, "3001", List.of("驳回"), FUNC)).isNull();
        // The Set overloads must give the same elements, field by field, as the List overloads.
        assertThat(commonReviewService.queryInstances(NS, new HashSet<>(List.of("3001")), FUNC))
                .usingRecursiveFieldByFieldElementComparator()
                .isEqualTo(commonReviewService.queryInstances(NS, List.of("3001"), FUNC)).hasSize(1);
        assertThat(commonReviewService.queryInstances(NS, new HashSet<>(List.of("3001")), new HashSet<>(List.of("通过")), FUNC))
                .extracting(ReviewInstanceVO::getBusinessId).containsExactly("3001");
        assertThat(commonReviewService.queryOpinions(NS, new HashSet<>(List.of("3001"))))
                .usingRecursiveFieldByFieldElementComparator()
                .isEqualTo(commonReviewService.queryOpinions(NS, List.of("3001"))).hasSize(2);
        assertThat(commonReviewService.queryOpinions(NS, new HashSet<>(List.of("3001")), new HashSet<>(List.of(FUNC))))
                .hasSize(2);
    }

    @Test
    void permissionsAndReviewers() {
        // validate(user, origin statuses, target status): 1002 may move from 202 to 203, but 1001
        // may not.
        assertThat(commonReviewService.validate("1002", Set.of("202"), "203")).isTrue();
        assertThat(commonReviewService.validate("1001", Set.of("202"), "203")).isFalse();
        // queryReviewFunction maps function name to origin status to reachable targets; from 202,
        // user 1002 can reach 203 and 205.
        assertThat(commonReviewService.queryReviewFunction("1002", Set.of(FUNC)).get(FUNC).get("202"))
                .containsExactlyInAnyOrder("203", "205");

        // One DTO is reused and changed in place by each setter below, so later calls inherit
        // earlier values: after setReturnFlag(true) the flag stays set for the 202 and 3002
        // lookups.
        ReviewUserDTO dto = new ReviewUserDTO().setBusinessId("3001").setFunctionId("100").setNameSpace(NS)
                .setDepartmentId("10");
        assertThat(commonReviewService.getReviewUser(dto.setStatusId("202"))).extracting(ReviewUserVO::getId)
                .containsExactly("1002");
        // At 203 the candidates come from both departments, with the department-10 reviewer first.
        assertThat(commonReviewService.getReviewUser(dto.setStatusId("203"))).extracting(ReviewUserVO::getId)
                .containsExactly("1002", "1004");
        // Handler 1003 is recorded on the opinion entering 202, then 1002 sends the instance back
        // via 205.
        commonReviewService.startInstance(instance("3001", "1001").setHandleUserId("1003"), true);
        review("3001", "1002", "205", "退回");
        // Returning to the first status, 201, yields the instance creator, checked here by name.
        assertThat(commonReviewService.getReviewUser(dto.setStatusId("201").setReturnFlag(true)))
                .extracting(ReviewUserVO::getName).containsExactly("张老师");
        // Still with the return flag set, 202 yields handler 1003 from the opinion that entered
        // it.
        assertThat(commonReviewService.getReviewUser(dto.setStatusId("202"))).extracting(ReviewUserVO::getId)
                .containsExactly("1003");
        // The list overload starts 3002 at 202 with no opinion entering 202, so the return lookup
        // falls back to 1004, who moved it from 202 to 203.
        commonReviewService.startInstance(List.of(instance("3002", "1001").setFunctionId("100").setStatusId("202")));
        review("3002", "1004", "203", "");
        assertThat(commonReviewService.getReviewUser(dto.setBusinessId("3002"))).extracting(ReviewUserVO::getId)
                .containsExactly("1004");
    }

    @Test
    void deleteWithTasksAndRoute() {
        commonReviewService.startInstance(instance("3001", "1001").setHandleUserId("1002"), true);
        start("3002", "1001", true);
        // Routes follow /schedule/apply/{businessId}?tab=review and are listed by TASK_ID.
        assertThat(jdbc.queryForList("SELECT ROUTE FROM UNI_TASK_MANAGE ORDER BY TASK_ID", String.class))
                .containsExactly("/schedule/apply/3001?tab=review", "/schedule/apply/3002?tab=review");
        // getRoute fills the "调课" route's two placeholders in order, here with "1" and "2".
        assertThat(taskManageService.getRoute("调课", List.of("1", "2"))).isEqualTo("/schedule/apply/1?tab=2");

        // A second 3001 instance, in "调课申请_10" at status 211, which the scoped delete below must
        // keep.
        commonReviewService.startInstance(instance("3001", "1001").setFunctionName("调课申请_10").setStatusId("211"), true);
        // deleteInstance removes 3001 only within FUNC, whereas deleteInstances with bare ids
        // removes 3002 whatever its function.
        commonReviewService.deleteInstance(NS, FUNC, "3001");
        commonReviewService.deleteInstances(List.of("3002"));
        // The only survivor is the "调课申请_10" instance, whose function id is 101.
        assertThat(jdbc.queryForList("SELECT FUNCTION_ID FROM UT_REVIEW_INSTANCE", Long.class)).containsExactly(101L);
        assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM UNI_TASK_MANAGE", Integer.class)).isZero();
    }

    @Test
    void attachmentRecordsAndCacheMessage() {
        // Saves one attachment for container "C1" of type "采购"; the returned entity receives a
        // generated id.
        CbUtAttachment saved = utAttachmentService.saveAttachment(new UtAttachmentDTO("a.pdf", 10L, "OBJ1", "采购", NS),
                "C1", "采购", "1001", NS);
        assertThat(saved.getId()).isNotNull();
        assertThat(utAttachmentService.findAttachment("C1", "采购")).extracting(UtAttachmentVO::getAttachmentId)
                .containsExactly(saved.getId());
        assertThat(utAttachmentService.findAttachmentById(saved.getId()).getFileName()).isEqualTo("a.pdf");
        // saveAttachmentAndDelete replaces what the container held: afterwards a.pdf (OBJ1) is
        // gone and only OBJ2 and OBJ3 remain.
        utAttachmentService.saveAttachmentAndDelete(List.of(new UtAttachmentDTO("b.pdf", 1L, "OBJ2", "采购", NS),
                new UtAttachmentDTO("c.pdf", 1L, "OBJ3", "采购", NS)), "C1", "采购", "1001", NS);
        List<UtAttachmentVO> found = utAttachmentService.findAttachment(List.of("C1"), "采购");
        assertThat(found).extracting(UtAttachmentVO::getContainerObjId).containsExactlyInAnyOrder("OBJ2", "OBJ3");
        // Looking up a single id returns exactly one record.
        assertThat(utAttachmentService.findAttachmentByIds(List.of(found.get(0).getAttachmentId()))).hasSize(1);
        // One record is removed by object id and the other by container object id, which leaves
        // the container empty.
        utAttachmentService.deleteAttachmentByObjId(found.get(0).getObjectId());
        utAttachmentService.deleteAttachmentByContainerObjId(found.get(1).getContainerObjId());
        assertThat(utAttachmentService.findAttachment("C1", "采购")).isEmpty();

        // updateClassTime writes a cache message row of type "上课时间"; queryForObject also requires
        // the table to hold exactly one row.
        cacheUpdateService.updateClassTime("3101");
        assertThat(jdbc.queryForObject("SELECT CACHE_TYPE FROM UT_CACHE_UPDATE_MSG", String.class)).isEqualTo("上课时间");
    }

    @Test
    void classStudentsOfReschedulingAreNotified() throws Exception {
        // Registers a node on status 203 whose notifier type targets the class students, with code
        // "JPA_STU" and the single parameter courseName.
        commonMsgFeign.addFunctionNode("100", new FunctionNodeVO().setStatusId("203").setNotifierType("调课申请上课学生")
                .setBusinessCode("JPA_STU").setParamKeys("courseName"));
        start("3001", "1001", true);
        review("3001", "1002", "203", "");
        awaitNotify();
        // Students 2001 and 2002 each receive one message; filtering on the code ignores messages
        // from other nodes.
        assertThat(commonMsgFeign.getSentMessages()).filteredOn(m -> "JPA_STU".equals(m.getBusinessCode()))
                .extracting(CommonMsgDTO::getUserId).containsExactlyInAnyOrder("2001", "2002");
        // Every student message carries courseName "高等数学".
        assertThat(commonMsgFeign.getSentMessages()).filteredOn(m -> "JPA_STU".equals(m.getBusinessCode()))
                .allSatisfy(m -> assertThat(m.getParameter()).containsEntry("courseName", "高等数学"));
    }
}
