/*
 * Links a function to one origin workflow node and its target nodes; Lombok supplies accessors,
 * both constructors and chained setters.
 */
package cn.dorrivik.workflow.engine.model.vo;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.Accessors;

/**
 * statusId2List is a single String, not a collection.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@Accessors(chain = true)
public class ReviewStatusVO {
    /**
     * 功能名称
     */
    private String functionName;

    /**
     * 功能名称关联的ID
     */
    private String functionId;

    /**
     * 初始流程节点ID
     */
    private String statusId1;

    /**
     * 目标流程节点ID列表
     */
    private String statusId2List;
}
