/*
 * Chainable Lombok bean of task, reviewer and handler ids plus a review status.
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
public class TaskManageHandleDTO {

    private Long taskId;

    private Long reviewerId;

    private Long handleUserId;

    /**
     * Unlike the Long ids above, this status id is a String.
     */
    private String reviewStatusId;
}
