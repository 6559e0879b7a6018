package cn.dorrivik.workflow.engine.model.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.Accessors;

/**
 * 描述:
 * 附件通用DTO对象
 *
 */

@Data
@NoArgsConstructor
@AllArgsConstructor
@Accessors(chain = true)
public class UtAttachmentDTO {
    /**
     * 文件名含后缀名
     */
    private String fileName;
    /**
     * 文件大小
     */
    private Long fileSize;
    /**
     * 容器对象编号 容器对象名称，例如订单名称
     */
    private String containerObjId;
    /**
     * 容器类型，例如 采购
     */
    private String containerType;
    /**
     * 命名空间，存放文件：业务系统-》订单编号
     */
    private String nameSpace;
}
