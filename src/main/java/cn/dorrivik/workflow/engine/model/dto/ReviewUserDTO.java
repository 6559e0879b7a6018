/*
 * Chainable Lombok bean of review-state identifiers, with namespace and department.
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
public class ReviewUserDTO {

    private String businessId;

    private String statusId;

    private String functionId;

    /**
     * Boxed Boolean, so it can be null as well as true or false.
     */
    private Boolean returnFlag;


    private String departmentId;


    /**
     * 命名空间
     */
    private String nameSpace;
}
