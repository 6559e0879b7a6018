package cn.dorrivik.workflow.engine.model.vo;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.Accessors;

/**
 * 描述:
 * 附件通用VO对象
 *
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@Accessors(chain = true)
public class UtAttachmentVO {
    /**
     * 附件ID
     */
    private String attachmentId;
    /**
     * 对象ID
     */
    private String objectId;
    /**
     * 文件名含后缀名
     */
    private String fileName;
    /**
     * 文件大小
     */
    private String fileSize;
    /**
     * 容器对象编号
     */
    private String containerObjId;
    /**
     * 上传时间
     */
    private String uploadTime;
    /**
     * 文件地址
     */
    private String fileUrl;
}
