package cn.dorrivik.workflow.engine.model.vo;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.Accessors;

/**
 * Describes a reviewer candidate for display, with every ID carried as a String rather than the
 * Long used in the task entity.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@Accessors(chain = true)
public class ReviewUserVO {

    private String id;

    private String name;

    private String code;

    private String departmentId;

    private String departmentName;

    /**
     * 是否当前所在院系，排序用
     */
    private Boolean orderFlag;
}
