/*
 * Checks getReviewUser, which lists candidate reviewers for an instance of function 100 at a given
 * status. Normally the candidates come from role and department, with users of the asking
 * department first. With the return flag set, they come from the instance's own history instead.
 */
package cn.dorrivik.workflow.host;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.tuple;

import cn.dorrivik.workflow.engine.model.dto.ReviewUserDTO;
import cn.dorrivik.workflow.engine.model.vo.ReviewUserVO;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * 候选审核人
 */
class ReviewUserTest extends EngineTestSupport {

    /**
     * Builds a fresh request for business 3001 in department 10 at the given status.
     */
    private ReviewUserDTO dto(String statusId) {
        return new ReviewUserDTO().setBusinessId("3001").setFunctionId("100").setNameSpace(NS)
                .setStatusId(statusId).setDepartmentId("10");
    }

    @Test
    void reviewersOfTheDepartment() {
        // At 202 only the department-10 reviewer qualifies, and the department name is filled in.
        assertThat(commonReviewService.getReviewUser(dto("202"))).extracting(ReviewUserVO::getId, ReviewUserVO::getName,
                ReviewUserVO::getDepartmentName).containsExactly(tuple("1002", "李审核", "计算机学院"));
    }

    @Test
    void centreAdminRoleSeesAllDepartmentsOwnFirst() {
        // At 203 reviewers from both departments qualify, and the order follows the requested
        // department.
        assertThat(commonReviewService.getReviewUser(dto("203"))).extracting(ReviewUserVO::getId).containsExactly("1002", "1004");
        assertThat(commonReviewService.getReviewUser(dto("203").setDepartmentId("20")))
                .extracting(ReviewUserVO::getId).containsExactly("1004", "1002");
    }

    @Test
    void returnGoesToCreatorHandlerOrLastReviewer() {
        // The start records handler 1003 on the opinion entering 202; 1002 then sends the instance
        // back via 205.
        commonReviewService.startInstance(instance("3001", "1001").setHandleUserId("1003"), true);
        review("3001", "1002", "205", "退回");

        // 退回第一个状态：创建人
        assertThat(commonReviewService.getReviewUser(dto("201").setReturnFlag(true)))
                .extracting(ReviewUserVO::getId).containsExactly("1001");
        // 进入该状态的最近意见指定的处理人
        assertThat(commonReviewService.getReviewUser(dto("202").setReturnFlag(true)))
                .extracting(ReviewUserVO::getId).containsExactly("1003");

        // 没有进入该状态的意见：离开该状态的最近审核人
        commonReviewService.startInstance(List.of(instance("3002", "1001").setFunctionId("100").setStatusId("202")));
        // 1004 is the reviewer who moved 3002 from 202 to 203.
        review("3002", "1004", "203", "");
        assertThat(commonReviewService.getReviewUser(dto("202").setBusinessId("3002").setReturnFlag(true)))
                .extracting(ReviewUserVO::getId).containsExactly("1004");
    }
}
