/*
 * Checks the workflow lookups of CbWorkflowService for function 100, known as FUNC in namespace
 * NS, whose statuses run 201 to 206 in that order. Each test fixes which status a lookup returns,
 * by flag, name or department, and which UniException an unknown function or namespace raises.
 */
package cn.dorrivik.workflow.host;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import cn.dorrivik.common.util.exception.UniException;
import cn.dorrivik.workflow.engine.model.dto.WorkflowStatusDTO;
import cn.dorrivik.workflow.engine.model.vo.WorkflowStatusDraftVO;
import cn.dorrivik.workflow.engine.service.CbWorkflowService;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 工作流定义
 */
class WorkflowDefinitionTest extends EngineTestSupport {

    @Autowired
    private CbWorkflowService cbWorkflowService;

    @Test
    void statusesComeInTheirOrder() {
        // The same order comes back whether the function is given by id or by name and namespace.
        assertThat(cbWorkflowService.getWorkflowStatusDTOList("100")).extracting(WorkflowStatusDTO::getId)
                .containsExactly("201", "202", "203", "204", "205", "206");
        assertThat(cbWorkflowService.getWorkflowStatusByFuncNameAndNameSpace(FUNC, NS))
                .extracting(WorkflowStatusDTO::getId).containsExactly("201", "202", "203", "204", "205", "206");
        assertThat(cbWorkflowService.getIdToWorkflowStatus(FUNC, NS).get("203").getWorkflowStatus()).isEqualTo("审核中");
    }

    @Test
    void functionAndStatusLookups() {
        assertThat(cbWorkflowService.getWorkflowFuncDTO(FUNC, NS).getId()).isEqualTo("100");
        assertThat(cbWorkflowService.getWorkflowFuncByStatusId("203", NS).getName()).isEqualTo(FUNC);
        assertThat(cbWorkflowService.getWorkflowStatusById("205").getStatusFlag()).isEqualTo("驳回");
        assertThatThrownBy(() -> cbWorkflowService.getWorkflowFuncDTO("无此功能", NS))
                .isInstanceOf(UniException.class).hasMessageContaining("当前工作流未找到");
        // Status 203 exists, yet namespace KR_CM finds no workflow, so the namespace takes part in
        // this lookup.
        assertThatThrownBy(() -> cbWorkflowService.getWorkflowFuncByStatusId("203", "KR_CM"))
                .isInstanceOf(UniException.class).hasMessage("请配置工作流");
    }

    @Test
    void statusesByFlagAndName() {
        assertThat(cbWorkflowService.getPassStatus(FUNC, NS).getId()).isEqualTo("204");
        // Both 201 and 206 count as drafts, so this lookup returns a list where the other flag
        // lookups return one status.
        assertThat(cbWorkflowService.getDraftStatus(FUNC, NS)).extracting(WorkflowStatusDTO::getId)
                .containsExactly("201", "206");
        assertThat(cbWorkflowService.getSubmittedStatus(FUNC, NS).getId()).isEqualTo("202");
        assertThat(cbWorkflowService.getOverRule(FUNC, NS).getId()).isEqualTo("205");
        assertThat(cbWorkflowService.getTwoWorkFlowStatus(FUNC, NS).getId()).isEqualTo("202");
        assertThat(cbWorkflowService.getWorkflowStatusByName(FUNC, NS, "审核中").getId()).isEqualTo("203");
        // An unknown name gives a status with a null id, not null or an exception.
        assertThat(cbWorkflowService.getWorkflowStatusByName(FUNC, NS, "无此状态").getId()).isNull();
    }

    @Test
    void functionNameOfDepartmentFallsBackToGeneral() {
        // Department 10 has its own function 调课申请_10; department 20 has none and falls back to
        // FUNC, and an unknown function gives an empty string.
        assertThat(cbWorkflowService.getFunctionName(FUNC, NS, "10")).isEqualTo("调课申请_10");
        assertThat(cbWorkflowService.getFunctionName(FUNC, NS, "20")).isEqualTo(FUNC);
        assertThat(cbWorkflowService.getFunctionName("无此功能", NS, "10")).isEmpty();
    }

    @Test
    void userDraftStatusKeyedByDepartment() {
        Map<String, WorkflowStatusDraftVO> drafts = cbWorkflowService.getUserDraftStatus(FUNC, "1001");
        // The general function's draft is keyed by a null department, the department-10 function's
        // draft 211 by 10.
        assertThat(drafts).containsOnlyKeys((String) null);
        assertThat(drafts.get(null).getId()).isEqualTo("206");

        Map<String, WorkflowStatusDraftVO> deptDrafts = cbWorkflowService.getUserDraftStatus("调课申请_10", "1001");
        assertThat(deptDrafts).containsOnlyKeys("10");
        assertThat(deptDrafts.get("10").getId()).isEqualTo("211");
    }
}
