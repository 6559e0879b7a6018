/*
 * Manages file attachments that belong to a container, identified by a container id and type.
 * Metadata records are read and written through JdbcService, and file contents live in
 * MinIO-backed storage reached through ResourceUtil. Save methods create records with a random
 * UUID objId and a zero download count. Find methods turn records into VOs carrying a URL built
 * from the configured host, a bucket and an object key. Deletes go through deleteFile, which
 * removes the stored object and then the record. Bucket and key are recomputed from the record on
 * every call, so the URL, stream and delete address the same object only while namespace,
 * containerType, containerObjId, containerId and fileName stay unchanged.
 */
package cn.dorrivik.workflow.engine.service.impl;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.http.HttpRequest;
import cn.hutool.http.HttpResponse;
import cn.dorrivik.common.util.MD5Encryption;
import cn.dorrivik.common.util.exception.UniException;
import cn.dorrivik.starter.storage.AbstractUniResource;
import cn.dorrivik.starter.storage.resourse.ResourceUtil;
import cn.dorrivik.workflow.engine.entity.CbUtAttachment;
import cn.dorrivik.workflow.engine.model.dto.UtAttachmentDTO;
import cn.dorrivik.workflow.engine.model.vo.UtAttachmentVO;
import cn.dorrivik.workflow.engine.properties.CustomPrefixProperties;
import cn.dorrivik.workflow.engine.properties.MinioBuckProperties;
import cn.dorrivik.workflow.engine.properties.NameSpaceToBucketName;
import cn.dorrivik.workflow.engine.service.UtAttachmentService;
import cn.dorrivik.workflow.engine.service.base.JdbcService;

import io.minio.MinioClient;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.FileCopyUtils;

public class UtAttachmentServiceImpl implements UtAttachmentService {

    private static final Logger log = LoggerFactory.getLogger(UtAttachmentServiceImpl.class);

    @Resource
    private JdbcService jdbcService;

    @Resource
    private ResourceUtil resourceUtil;

    @Resource
    private MinioBuckProperties minioBuckProperties;

    /**
     * Supplies the host prefix that getAttachmentUrl and the bucket-taking findAttachment put in
     * front of every attachment URL.
     */
    @Resource
    private CustomPrefixProperties customPrefixProperties;

    /**
     * Holds the namespace-to-bucket map that getBucketName consults before falling back to the
     * default bucket from minioBuckProperties.
     */
    @Resource
    private NameSpaceToBucketName nameSpaceToBucketName;

    @Autowired
    private MinioClient minioClient;

    @Override
    public CbUtAttachment saveAttachment(UtAttachmentDTO utAttachmentDTO,
                                         String containerId,
                                         String containerType,
                                         String authorId,
                                         String nameSpace) {
        // For a non-collection object, ObjectUtils.isEmpty is true only for null, so a null DTO
        // returns null and saves nothing.
        if(ObjectUtils.isEmpty(utAttachmentDTO)){
            return null;
        }

        // fileSize is copied as is, and objId is a fresh UUID. The object returned is the one
        // passed to attachmentSave, not what that call returns.
        CbUtAttachment utAttachment = new CbUtAttachment()
                .setAuthorId(authorId)
                .setContainerId(containerId)
                .setContainerType(containerType)
                .setFileName(utAttachmentDTO.getFileName())
                .setFileSize(utAttachmentDTO.getFileSize())
                .setDownloadCount(0L)
                .setUploadTime(LocalDateTime.now())
                .setNameSpace(nameSpace)
                .setContainerObjId(utAttachmentDTO.getContainerObjId())
                .setObjId(UUID.randomUUID().toString());
        jdbcService.attachmentSave(utAttachment);
        return utAttachment;
    }

    @Override
    public List<CbUtAttachment> saveAttachment(List<UtAttachmentVO> utAttachmentVOList,
                                               String containerId,
                                               String containerType,
                                               String authorId,
                                               String nameSpace) {
        List<CbUtAttachment> addList = new ArrayList<>(10);
        // A null or empty input returns a new mutable empty list, and the storage layer is not
        // called.
        if(CollectionUtils.isEmpty(utAttachmentVOList)){
            return addList;
        }
        for (UtAttachmentVO utAttachmentVO : utAttachmentVOList) {
            // A blank fileSize string becomes 0. A non-numeric one throws NumberFormatException
            // and stops the loop, but items saved earlier in the loop stay saved.
            CbUtAttachment utAttachment = new CbUtAttachment()
                    .setAuthorId(authorId)
                    .setContainerId(containerId)
                    .setContainerType(containerType)
                    .setFileName(utAttachmentVO.getFileName())
                    .setFileSize(StringUtils.isNotBlank(utAttachmentVO.getFileSize()) ? Long.parseLong(utAttachmentVO.getFileSize()) : 0L)
                    .setDownloadCount(0L)
                    .setUploadTime(LocalDateTime.now())
                    .setNameSpace(nameSpace)
                    .setContainerObjId(utAttachmentVO.getContainerObjId())
                    .setObjId(UUID.randomUUID().toString());
            // Keeps the entity that attachmentSave returns, so callers get whatever the storage
            // layer fills in, such as the id.
            utAttachment=jdbcService.attachmentSave(utAttachment);
            addList.add(utAttachment);
        }
        return addList;
    }

    /**
     * Treats the given list as the complete desired set for the container, matched to existing
     * records by containerObjId. For example, existing {a, b} and input {b, c} saves c, deletes a
     * and leaves b untouched.
     */
    @Override
    public void saveAttachmentAndDelete(List<UtAttachmentDTO> utAttachmentList,
                                  String containerId,
                                  String containerType,
                                  String authorId,
                                  String nameSpace) {
        // A null list is treated as empty, so every existing attachment of the container ends up
        // in the delete list.
        if (CollectionUtils.isEmpty(utAttachmentList)) {
            utAttachmentList = new ArrayList<>(10);
        }
        List<UtAttachmentVO> uploadAttachment = findAttachment(containerId, containerType);
        for (UtAttachmentDTO utAttachmentDTO : utAttachmentList) {
            List<UtAttachmentVO> attachmentVoS =
                uploadAttachment.stream().filter(p -> Objects.equals(p.getContainerObjId(), utAttachmentDTO.getContainerObjId())).collect(Collectors.toList());
            // Only DTOs with no existing match are saved. A matched record is not updated even if
            // its file name or size differs.
            if (CollectionUtils.isEmpty(attachmentVoS)) {
                saveAttachment(utAttachmentDTO, containerId, containerType, authorId, nameSpace);
            }
        }
        List<String> containerObjIds = utAttachmentList.stream().map(UtAttachmentDTO::getContainerObjId).collect(Collectors.toList());
        List<String> deleteAttachment =
            uploadAttachment.stream().map(UtAttachmentVO::getContainerObjId).filter(p -> !containerObjIds.contains(p)).collect(Collectors.toList());
        if (CollectionUtils.isNotEmpty(deleteAttachment)) {
            // Removes the records in a single call keyed by containerObjId, and only when at least
            // one is left over.
            jdbcService.attachmentDeleteByContainerObjIdIn(deleteAttachment);
        }

    }

    @Override
    public void deleteAttachment(String containerId, String containerType) {
        List<CbUtAttachment> attachments =
                jdbcService.getListAttachmentByContainerIdAndContainerType(containerId, containerType);
        // Each record goes through deleteFile, so its stored object is removed before its record.
        attachments.forEach(attachment -> deleteFile(attachment));
    }

    @Override
    public void deleteAttachmentByIds(Collection<String> ids) {
        List<CbUtAttachment> attachments = jdbcService.getListAttachmentByIds(ids);
        attachments.forEach(attachment -> deleteFile(attachment));
    }

    @Override
    public void deleteAttachmentByObjId(String objId) {
        CbUtAttachment attachment = jdbcService.getOneAttachmentByObjId(objId);
        // Deleting the record first is harmless because deleteFile derives bucket and key from the
        // entity already loaded in memory.
        jdbcService.attachmentDeleteByContainerObjIdIn(Collections.singleton(attachment.getContainerObjId()));
    	deleteFile(attachment);
    }

    @Override
    public void deleteAttachmentByContainerObjId(String containerObjId) {
        CbUtAttachment attachment = jdbcService.getOneAttachmentByContainerObjId(containerObjId);
        // Deletes the record by its database id, and deleteFile then deletes it by id again after
        // removing the object.
        jdbcService.attachmentDeleteByIdIn(Collections.singleton(attachment.getId()));
        deleteFile(attachment);
    }

    @Override
    public List<UtAttachmentVO> findAttachment(String containerId, String containerType) {
        List<CbUtAttachment> attachments =
                jdbcService.getListAttachmentByContainerIdAndContainerType(containerId, containerType);
        return attachmentVOConvert(attachments);
    }

    @Override
    public List<UtAttachmentVO> findAttachment(Collection<String> containerIds, String containerType) {
        List<UtAttachmentVO> attachments = new ArrayList<>(10);
        // An empty id collection or a blank type returns an empty list without querying.
        if(CollectionUtils.isEmpty(containerIds) || StringUtils.isBlank(containerType)){
            return attachments;
        }
        List<CbUtAttachment> cbUtAttachments=jdbcService.getListAttachmentByContainerIdInAndContainerType(containerIds,containerType);
        return attachmentVOConvert(cbUtAttachments);
    }

    @Override
    public UtAttachmentVO findAttachmentById(String attachmentId) {
        CbUtAttachment utAttachment = jdbcService.getOneAttachmentById(attachmentId);
        // Hutool's BeanUtil.isEmpty is true for null and also for a bean whose fields are all
        // null, and both cases return null.
        if(BeanUtil.isEmpty(utAttachment)){
            return null;
        }
        // Wraps the single record in a list to reuse the shared conversion, then takes its only
        // element.
        return attachmentVOConvert(List.of(utAttachment)).get(0);
    }

    /**
     * Builds one VO per record, with the URL computed by getAttachmentUrl. A null or empty input
     * gives an empty list.
     */
    private List<UtAttachmentVO> attachmentVOConvert(List<CbUtAttachment> attachments){
        List<UtAttachmentVO> attachmentList = new ArrayList<>(10);
        if(CollectionUtils.isEmpty(attachments)){
            return attachmentList;
        }
        for (CbUtAttachment utAttachment : attachments) {
            UtAttachmentVO attachmentVO = new UtAttachmentVO();
            // copyProperties copies only same-named properties with assignable types. That is why
            // objectId, uploadTime, fileSize and attachmentId are set by hand below.
            BeanUtils.copyProperties(utAttachment, attachmentVO);
            attachmentVO.setObjectId(utAttachment.getObjId());
            attachmentVO.setFileUrl(getAttachmentUrl(utAttachment));
            // The upload time is rendered as text in yyyy-MM-dd HH:mm:ss form.
            attachmentVO.setUploadTime(
                    utAttachment.getUploadTime().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
            attachmentVO.setAttachmentId(utAttachment.getId());
            // A null size leaves the VO's fileSize unset.
            if (ObjectUtils.isNotEmpty(utAttachment.getFileSize())) {
                attachmentVO.setFileSize(utAttachment.getFileSize().toString());
            }
            attachmentList.add(attachmentVO);
        }
        return attachmentList;
    }

    @Override
    public List<UtAttachmentVO> findAttachmentByIds(Collection<String> attachmentIds) {
        List<UtAttachmentVO> attachments = new ArrayList<>(10);
        if(CollectionUtils.isEmpty(attachmentIds)){
            return attachments;
        }
        List<CbUtAttachment> cbUtAttachments=jdbcService.getListAttachmentByIds(attachmentIds);
        return attachmentVOConvert(cbUtAttachments);
    }

    /**
     * Mirrors attachmentVOConvert, but uses the caller's bucket instead of the namespace lookup
     * and does not set attachmentId.
     */
    @Override
    public List<UtAttachmentVO> findAttachment(String bucket, String containerId, String containerType) {
        List<CbUtAttachment> attachments =
            jdbcService.getListAttachmentByContainerIdAndContainerType(containerId, containerType);
        List<UtAttachmentVO> attachmentList = new ArrayList<>(10);
        for (CbUtAttachment utAttachment : attachments) {
            UtAttachmentVO attachmentVO = new UtAttachmentVO();
            BeanUtils.copyProperties(utAttachment, attachmentVO);
            attachmentVO.setObjectId(utAttachment.getObjId());
            attachmentVO.setFileUrl(customPrefixProperties.getHost() + "/" + bucket + "/"
                + URLEncoder.encode(getFileKey(utAttachment), StandardCharsets.UTF_8));
            attachmentVO.setUploadTime(
                utAttachment.getUploadTime().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
            if (ObjectUtils.isNotEmpty(utAttachment.getFileSize())) {
                attachmentVO.setFileSize(utAttachment.getFileSize().toString());
            }
            attachmentList.add(attachmentVO);
        }
        return attachmentList;
    }

    /**
     * URLEncoder also encodes '/', so the whole key becomes one path segment. For example, key
     * task/c1.pdf gives host/bucket/task%2Fc1.pdf.
     */
    private String getAttachmentUrl(CbUtAttachment attachment) {

        return customPrefixProperties.getHost() + "/" + getBucketName(attachment) + "/"
                + URLEncoder.encode(getFileKey(attachment), StandardCharsets.UTF_8);
    }

    /**
     * 附件所在的存储桶：命名空间有对应的存储桶时用它，否则用默认存储桶
     */
    private String getBucketName(CbUtAttachment attachment) {
        Map<String, String> map = nameSpaceToBucketName.getMap();
        // Uses containsKey and then get, so a namespace mapped to a null value yields null rather
        // than the default bucket.
        if (ObjectUtils.isNotEmpty(map) && map.containsKey(attachment.getNameSpace())) {
            return map.get(attachment.getNameSpace());
        }
        return minioBuckProperties.getBucketName();
    }

    /**
     * Sends an HTTP HEAD to the public URL and reports true only on status 200. Any exception,
     * including connection failures, is logged at info level and reported as false.
     */
    private Boolean checkFileExist(CbUtAttachment attachment){
        String attachmentUrl = getAttachmentUrl(attachment);
        try {
            HttpResponse response=HttpRequest.head(attachmentUrl).execute();
            return  response.getStatus() == HttpServletResponse.SC_OK;
        } catch (Exception e) {
            log.info("获取文件失败",e);
            return  false;
        }
    }

    /**
     * Maps record id to URL. Ids with no record simply have no entry in the map.
     */
    @Override
    public Map<String, String> getAttachmentUrl(Collection<String> attachmentIds) {

        List<CbUtAttachment> cbUtAttachments = jdbcService.getListAttachmentByIds(attachmentIds);
        // Capacity of twice the size stays above size divided by the 0.75 load factor, so the map
        // does not resize while filling.
        Map<String, String> urlMap = new HashMap<>(cbUtAttachments.size() * 2);
        for (CbUtAttachment cbUtAttachment : cbUtAttachments) {
            urlMap.put(cbUtAttachment.getId(), getAttachmentUrl(cbUtAttachment));
        }
        return urlMap;
    }

    /**
     * Opens the object at the path bucket/key. An IOException is printed and turned into null,
     * which downLoadFile answers with 404, while runtime exceptions propagate.
     */
    private InputStream getFileInputStream(CbUtAttachment attachment) {
        try {
            AbstractUniResource minioResource = resourceUtil
                    .getMinioResource(getBucketName(attachment) + "/" + getFileKey(attachment));
            return minioResource.getInputStream();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;

    }

    @Override
    public InputStream getFileInputStream(String attachmentId) {
        CbUtAttachment attachment = jdbcService.getOneAttachmentById(attachmentId);
        if(BeanUtil.isEmpty(attachment)){
            return null;
        }
        return getFileInputStream(attachment);
    }

    /**
     * Two key layouts are used. With a containerObjId, type "task", containerObjId "c1" and file
     * "report.v2.pdf" give task/c1.pdf, keeping only the text from the last dot. Without one, the
     * key is type/MD5(containerId)/URL-encoded file name.
     */
    private String getFileKey(CbUtAttachment attachment) {
        // For a non-collection object, ObjectUtils.isEmpty only catches null, which is rejected
        // with UniException.
        if(ObjectUtils.isEmpty(attachment)){
            throw new UniException("没有找到该文件");
        }
        // Starts as an empty string, which is what the catch returns if anything fails before a
        // key is built, such as a null file name.
        String fileKey = "";
        try {
            if (StringUtils.isNotBlank(attachment.getContainerObjId())) {
                int dotIndex = attachment.getFileName().lastIndexOf(".");
                // A file name without a dot gives no suffix, so the key is just
                // type/containerObjId.
                String suffix = dotIndex < 0 ? "" : attachment.getFileName().substring(dotIndex);
                fileKey = attachment.getContainerType() + "/" + attachment.getContainerObjId()+ suffix;
            } else {
                // 没有 containerObjId 时，按容器 ID 的 MD5 目录和文件名生成 key
                String folderName = MD5Encryption.MD5Encode(attachment.getContainerId(), "utf-8", false);
                String objKey =  attachment.getContainerType() + "/" + folderName + "/"
                    + attachment.getFileName();
                // Only the part after the last '/' is encoded. A file name like "a/b.txt"
                // therefore adds the folder "a/" and encodes only "b.txt".
                int index=objKey.lastIndexOf("/");
                fileKey=objKey.substring(0,index+1)+URLEncoder.encode(objKey.substring(index+1),"UTF-8");
            }
            return fileKey;
        } catch (Exception e) {
            e.printStackTrace();
            return fileKey;
        }
    }

    /**
     * 删除存储中的文件和附件记录
     */
    private void deleteFile(CbUtAttachment attachment) {
        // Removes the stored object before the record, so if removeObject throws, the record
        // remains.
        AbstractUniResource minioResource = resourceUtil
                .getMinioResource(getBucketName(attachment) + "/" + getFileKey(attachment));
        minioResource.removeObject();
        jdbcService.attachmentDeleteByIdIn(Collections.singleton(attachment.getId()));
    }

    @Override
    public void downLoadFile(String attachmentId, HttpServletResponse response, HttpServletRequest request) {
        CbUtAttachment attachment = jdbcService.getOneAttachmentById(attachmentId);
        // A missing record returns without setting any status, leaving the response's default.
        if(BeanUtil.isEmpty(attachment)){
            return;
        }
        // A null stream means getFileInputStream hit an IOException.
        InputStream is = getFileInputStream(attachment);
        if (ObjectUtils.isEmpty(is)) {
            // 没有找到文件返回404
            response.setStatus(HttpServletResponse.SC_NOT_FOUND);
            return;
        }

        String fileName = attachment.getFileName();
        try {
            String agent = request.getHeader("User-Agent");
            String firefox = "firefox";
            // Matches only when "firefox" appears after the first character of the lower-cased
            // User-Agent.
            if (agent != null && (agent.toLowerCase().indexOf(firefox)) > 0) {
                // Reinterprets the bytes from the platform default charset as ISO-8859-1 so the
                // raw bytes go into the header. Other agents get UTF-8 URL encoding, where spaces
                // become '+'.
                fileName = new String(fileName.getBytes(), "ISO8859-1");
            } else {
                fileName = URLEncoder.encode(fileName, StandardCharsets.UTF_8);
            }

            response.setHeader("Content-Disposition", "attachment; filename=" + fileName);
            // Spring's FileCopyUtils.copy closes both streams when done, so the close calls below
            // repeat that.
            FileCopyUtils.copy(is, response.getOutputStream());
            response.flushBuffer();
            is.close();
            response.getOutputStream().close();

        } catch (Exception e) {
            e.printStackTrace();
            response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
        }

    }


}
