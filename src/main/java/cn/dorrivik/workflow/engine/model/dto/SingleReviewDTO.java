/*
 * Chainable Lombok bean bundling reviewer, target status, business, namespace, comment and handler
 * values for one review.
 */
package cn.dorrivik.workflow.engine.model.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.Accessors;

@Data
@NoArgsConstructor
@AllArgsConstructor
@Accessors(chain = true)
public class SingleReviewDTO {

    private String reviewerId;

    private String toStatusId;

    private String businessId;

    private String functionName;

    private String nameSpace;

    private String comment;

    /**
     * Boxed Boolean, so null is possible besides true and false.
     */
    private Boolean ignoreValidate;

    private String handleUserId;
}
