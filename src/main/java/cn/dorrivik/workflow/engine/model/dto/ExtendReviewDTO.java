/*
 * Batch review parameters extended with per-business targets and a function id.
 */
package cn.dorrivik.workflow.engine.model.dto;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.Accessors;

/**
 * The generated all-args constructor covers only the two fields declared here, not the inherited
 * ones.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@Accessors(chain = true)
public class ExtendReviewDTO extends BatchReviewDTO {

    private List<ReviewTargetDTO> businessTargetList;

    private String functionId;

    @Data
    @Accessors(chain = true)
    @AllArgsConstructor
    @NoArgsConstructor
    public static class ReviewTargetDTO {
        private String businessId;
        private String statusId;
    }


}
