package cn.dorrivik.workflow.engine.model.vo;

import cn.dorrivik.workflow.engine.model.dto.ReviewInstanceDTO;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.Accessors;

import java.time.LocalDateTime;

/**
 * 描述:
 * 审核单据状态
 *
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@Accessors(chain = true)
public class ReviewInstanceVO extends ReviewInstanceDTO {
    /**
     * 功能ID
     */
    private String functionId;
    /**
     * 当前节点（状态机）的状态id
     */
    private String statusId;
    /**
     * 状态名称
     */
    private String statusName;
    /**
     * 状态标识
     */
    private String statusFlag;
    /**
     * 创建时间
     */
    private LocalDateTime createdTime;
    /**
     * 创建时间String类型
     */
    private String createdTimeStr;
    /**
     * 更新时间
     */
    private LocalDateTime updatedTime;
    /**
     * 更新时间String类型
     */
    private String updatedTimeStr;
    /**
     * 创建人
     */
    private String createBy;
    /**
     * 更新人
     */
    private String updateBy;
    /**
     * 流程结束时间(通过时间)
     */
    private LocalDateTime passTime;
}
