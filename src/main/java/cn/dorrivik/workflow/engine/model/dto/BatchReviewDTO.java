package cn.dorrivik.workflow.engine.model.dto;

import java.util.Set;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.Accessors;

/**
 * 批量评审参数对象，批量评审时传递参数
 *
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@Accessors(chain = true)
public class BatchReviewDTO {

    /**
     * 评审人ID
     */
    private String reviewerId;

    /**
     * 目标状态ID
     */
    private String toStatusId;

    /**
     * 业务ID集合
     */
    private Set<String> businessIds;

    /**
     * 功能名称
     */
    private String functionName;

    /**
     * 工作流命名空间
     */
    private String nameSpace;

    /**
     * 评审意见
     */
    private String comment;

    /**
     * 是否忽略状态检测
     */
    private Boolean ignoreValidate;

    /**
     * 下一状态处理人员
     */
    private String handleUserId;


}
