package cn.dorrivik.workflow.engine.service;

import cn.dorrivik.workflow.engine.entity.CbUtAttachment;
import cn.dorrivik.workflow.engine.model.dto.UtAttachmentDTO;
import cn.dorrivik.workflow.engine.model.vo.UtAttachmentVO;

import java.io.InputStream;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * @Description 附件相关操作
 */
public interface UtAttachmentService {

    /**
     * 保存附件
     *
     * @param containerId   容器id
     * @param utAttachmentDTO 附件对象
     * @param containerType 容器类型,对应数据字典表中的"文件容器"
     * @return 保存后的附件
     */
    CbUtAttachment saveAttachment(UtAttachmentDTO utAttachmentDTO, String containerId, String containerType,
                                  String authorId, String nameSpace);

    /**
     * 保存传入的附件列表,相同对象保存,没有对应id在容器中则有新增并保存,否则不会保存
     *
     * @param utAttachmentVOList 要保存的附件列表
     * @param containerId        容器id
     * @param containerType      容器类型,对应数据字典表中的"文件容器"
     * @return 保存后的列表
     */
    List<CbUtAttachment> saveAttachment(List<UtAttachmentVO> utAttachmentVOList, String containerId, String containerType,
                                        String authorId,String nameSpace);

    /**
     * 保存传入的附件列表,相同对象保存,没有对应id在容器中则有新增并保存,否则不会保存
     *
     * @param utAttachmentDTOList 要保存的附件列表
     * @param containerId         容器id
     * @param containerType       容器类型,对应数据字典表中的"文件容器"
     */
    void saveAttachmentAndDelete(List<UtAttachmentDTO> utAttachmentDTOList, String containerId, String containerType,
                                 String authorId,String nameSpace);



    /**
     * 删除指定类型的对应容器的所有附件
     *
     * @param containerId   容器id
     * @param containerType 容器类型,对应数据字典表中的"文件容器"
     */
    void deleteAttachment(String containerId, String containerType);

    /**
     * 删除指定附件
     *
     * @param attachmentIds 附件id集合
     */
    void deleteAttachmentByIds(Collection<String> attachmentIds);

    /**
     * 删除指定附件
     *
     * @param objId 对象id
     */
    void deleteAttachmentByObjId(String objId);

    /**
     * 根据containerObjId删除附件
     * @param containerObjId 容器对象id
     */
    void deleteAttachmentByContainerObjId(String containerObjId);

    /**
     * 查找指定附件
     *
     * @param containerId   容器id
     * @param containerType 容器类型,对应数据字典表中的"文件容器"
     * @return 附件列表
     */
    List<UtAttachmentVO> findAttachment(String containerId, String containerType);

    /**
     * 查找指定附件
     *
     * @param containerId   容器id
     * @param containerType 容器类型,对应数据字典表中的"文件容器"
     * @return 附件列表
     */
    List<UtAttachmentVO> findAttachment(Collection<String> containerId, String containerType);

    /**
     * 根据id查找附件
     *
     * @param attachmentId 附件id
     * @return 附件信息
     */
    UtAttachmentVO findAttachmentById(String attachmentId);

    /**
     * 根据id集合查找附件
     *
     * @param attachmentIds 附件id集合
     * @return 附件信息集合
     */
    List<UtAttachmentVO> findAttachmentByIds(Collection<String> attachmentIds);

    /**
     * 根据bucket，containerId，containerType查找附件
     *
     * @param bucket        存储桶
     * @param containerId   容器id
     * @param containerType 容器类型,对应数据字典表中的"文件容器"
     * @return 附件列表
     */
    List<UtAttachmentVO> findAttachment(String bucket, String containerId, String containerType);


    /**
     * 根据文件id获取文件url
     *
     * @param ids 文件id
     * @return 文件url
     */
    Map<String, String> getAttachmentUrl(Collection<String> ids);


    /**
     * 获取文件流
     * @param attachmentId 附件id
     * @return 文件流
     */
    public InputStream getFileInputStream(String attachmentId);


    /**
     * 下载文件
     *
     * @param attachmentId
     * @param response
     * @param request
     */
    public void downLoadFile(String attachmentId, HttpServletResponse response, HttpServletRequest request);

}
