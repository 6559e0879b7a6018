/*
 * Runs the review engine once from the command line and then exits. The runner builds one instance
 * DTO for business ID 5001, starts it first with submit false and then with true, applies a single
 * review by user 1002 to status 13, and prints the instance's status name followed by each
 * recorded opinion. Every call carries the same namespace, function name and business ID, which is
 * how the review and the two queries find the instance the starts created.
 */
package cn.dorrivik.workflow.example;

import cn.dorrivik.stubs.StandInConfiguration;
import cn.dorrivik.workflow.engine.model.dto.ReviewInstanceDTO;
import cn.dorrivik.workflow.engine.model.dto.SingleReviewDTO;
import cn.dorrivik.workflow.engine.model.vo.ReviewInstanceVO;
import cn.dorrivik.workflow.engine.model.vo.ReviewOpinionVO;
import cn.dorrivik.workflow.engine.service.CommonReviewService;

import java.util.List;

import org.springframework.boot.CommandLineRunner;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Import;

/**
 * 示例宿主：张老师保存并提交一份教材选用，李审核将其审核到下一状态，打印实例与审核意见
 */
@SpringBootApplication
@Import(StandInConfiguration.class)
public class ExampleApplication {

    private static final String NS = "KR_TT";
    private static final String FUNC = "教材选用";

    public static void main(String[] args) {
        // run returns after the CommandLineRunner finishes, then SpringApplication.exit closes the
        // context and hands its exit code to System.exit, so the process does not linger.
        System.exit(SpringApplication.exit(SpringApplication.run(ExampleApplication.class, args)));
    }

    @Bean
    CommandLineRunner run(CommonReviewService reviewService) {
        return args -> {
            ReviewInstanceDTO dto = new ReviewInstanceDTO().setBusinessId("5001").setFunctionName(FUNC).setNameSpace(NS)
                    .setUserId("1001").setSimpleInfo("高等数学教材").setTaskType(FUNC).setRouteParams(List.of("5001"));
            reviewService.startInstance(dto, false);
            reviewService.startInstance(dto, true);
            reviewService.singleReview(new SingleReviewDTO().setBusinessId("5001").setFunctionName(FUNC).setNameSpace(NS)
                    .setReviewerId("1002").setToStatusId("13").setComment("同意，送中心审核"));

            ReviewInstanceVO instance = reviewService.queryInstance(NS, "5001", FUNC);
            System.out.println("实例 " + instance.getBusinessId() + " [" + instance.getSimpleInfo() + "]: "
                    + instance.getStatusName());
            for (ReviewOpinionVO opinion : reviewService.queryOpinions(NS, "5001", FUNC)) {
                System.out.println("  意见: " + opinion.getOriginStatus() + " -> " + opinion.getTargetStatus() + "  "
                        + opinion.getUserName() + "  " + opinion.getReviewTime() + "  " + opinion.getOpinion());
            }
        };
    }
}
