package cn.dorrivik.workflow.engine.repository;

import cn.dorrivik.workflow.engine.entity.CbUtAttachment;

import java.util.Collection;
import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface CbUtAttachmentRepository extends JpaRepository<CbUtAttachment, String> {


    /**
     * Derived delete: the matching rows are loaded first and removed one by one, so callers need
     * an open transaction. An empty collection deletes nothing.
     */
    void deleteByContainerObjIdIn(Collection<String> containerObjIds);

    /**
     * find attachment by container id and container type
     * @param containerId containerId
     * @param containerType containerType
     * @return java.util.List<cn.dorrivik.workflow.engine.entity.CbUtAttachment>
     */
    List<CbUtAttachment> queryByContainerIdAndContainerType(String containerId, String containerType);

    /**
     * find attachment by container id in and container type
     * @param containerIds containerIds
     * @param containerType containerType
     * @return java.util.List<cn.dorrivik.workflow.engine.entity.CbUtAttachment>
     */
    List<CbUtAttachment> queryByContainerIdInAndContainerType(Collection<String> containerIds, String containerType);

    /**
     * find attachment by ids
     * @param ids ids
     * @return java.util.List<cn.dorrivik.workflow.engine.entity.CbUtAttachment>
     */
    List<CbUtAttachment> queryByIdIn(Collection<String> ids);

    /**
     * find one attachment by object it
     * @param objId object id
     * @return cn.dorrivik.workflow.engine.entity.CbUtAttachment
     */
    CbUtAttachment queryByObjId(String objId);

    /**
     * find attachment by id
     * @param id id
     * @return cn.dorrivik.workflow.engine.entity.CbUtAttachment
     */
    CbUtAttachment queryById(String id);

    /**
     * find attachment by containerObjId
     * @param containerObjId containerObjId
     * @return cn.dorrivik.workflow.engine.entity.CbUtAttachment
     */
    CbUtAttachment queryByContainerObjId(String containerObjId);


    /**
     * Same derived-delete behaviour as above, but it matches on primary ids rather than container
     * object ids.
     */
    void deleteByIdIn(Collection<String> ids);
}
