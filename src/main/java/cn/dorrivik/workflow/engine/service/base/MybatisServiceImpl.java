/*
 * Implements JdbcService as a data-access layer for workflow definitions, review instances and
 * opinions, events, instructors, students, task records, dictionary values, attachments and
 * cache-update messages. Every method hands its work to one of eleven injected MyBatis-Plus
 * mappers. Simple filters are built inline as lambda query wrappers, while joined or aggregate
 * lookups call custom mapper methods whose SQL lives in the mappers. The save methods choose
 * between insert and update-by-id and return the same object they were given. The only state is
 * the injected mappers, and the methods need no particular call order.
 */
package cn.dorrivik.workflow.engine.service.base;

import cn.hutool.core.bean.BeanUtil;
import cn.dorrivik.workflow.engine.entity.CbDictValue;
import cn.dorrivik.workflow.engine.entity.CbUniTaskManage;
import cn.dorrivik.workflow.engine.entity.CbUtAttachment;
import cn.dorrivik.workflow.engine.entity.CbUtCacheUpdateMsg;
import cn.dorrivik.workflow.engine.entity.CbUtInstructor;
import cn.dorrivik.workflow.engine.entity.CbUtReviewInstance;
import cn.dorrivik.workflow.engine.entity.CbUtReviewOpinion;
import cn.dorrivik.workflow.engine.entity.CbUtStudent;
import cn.dorrivik.workflow.engine.entity.CbUtWkEvent;
import cn.dorrivik.workflow.engine.entity.CbUtWorkflowFunctions;
import cn.dorrivik.workflow.engine.entity.CbUtWorkflowStatus;
import cn.dorrivik.workflow.engine.mapper.CbDictValueMapper;
import cn.dorrivik.workflow.engine.mapper.CbUniTaskManageMapper;
import cn.dorrivik.workflow.engine.mapper.CbUtAttachmentMapper;
import cn.dorrivik.workflow.engine.mapper.CbUtCacheUpdateMsgMapper;
import cn.dorrivik.workflow.engine.mapper.CbUtReviewInstanceMapper;
import cn.dorrivik.workflow.engine.mapper.CbUtReviewOpinionMapper;
import cn.dorrivik.workflow.engine.mapper.CbUtWkEventMapper;
import cn.dorrivik.workflow.engine.mapper.CbUtWorkflowFunctionsMapper;
import cn.dorrivik.workflow.engine.mapper.CbUtWorkflowStatusMapper;
import cn.dorrivik.workflow.engine.mapper.UnitimeInstructorMapper;
import cn.dorrivik.workflow.engine.mapper.UnitimeStudentMapper;
import cn.dorrivik.workflow.engine.model.dto.WorkflowFuncDTO;
import cn.dorrivik.workflow.engine.model.dto.WorkflowStatusDTO;
import cn.dorrivik.workflow.engine.model.vo.ReviewInstanceVO;
import cn.dorrivik.workflow.engine.model.vo.ReviewOpinionVO;
import cn.dorrivik.workflow.engine.model.vo.ReviewStatusVO;
import cn.dorrivik.workflow.engine.model.vo.ReviewUserVO;
import cn.dorrivik.workflow.engine.model.vo.RoleVO;
import cn.dorrivik.workflow.engine.model.vo.WorkflowStatusDraftVO;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import javax.annotation.Resource;

/**
 * <p>
 * JDBC方式实现类
 * </p>
 */
public class MybatisServiceImpl implements JdbcService {

    @Resource
    private CbUtWorkflowFunctionsMapper cbUtWorkflowFunctionsMapper;
    @Resource
    private CbUtWorkflowStatusMapper cbUtWorkflowStatusMapper;
    @Resource
    private CbUtReviewInstanceMapper cbUtReviewInstanceMapper;
    @Resource
    private CbUtReviewOpinionMapper cbUtReviewOpinionMapper;
    @Resource
    private CbUtWkEventMapper cbUtWkEventMapper;
    /**
     * This mapper serves plain instructor rows by id as well as the role and user lookups for
     * review statuses further down.
     */
    @Resource
    private UnitimeInstructorMapper unitimeInstructorMapper;
    /**
     * This mapper serves single student rows by id and the two schedule lookups keyed by business
     * id.
     */
    @Resource
    private UnitimeStudentMapper unitimeStudentMapper;
    @Resource
    private CbUniTaskManageMapper cbUniTaskManageMapper;
    @Resource
    private CbDictValueMapper cbDictValueMapper;
    @Resource
    private CbUtAttachmentMapper cbUtAttachmentMapper;
    @Resource
    private CbUtCacheUpdateMsgMapper cbUtCacheUpdateMsgMapper;

    /**
     * Sorting by the order column ascending returns a function's statuses in their configured
     * sequence; a function with no statuses yields an empty list.
     */
    @Override
    public List<CbUtWorkflowStatus> getListUtWorkflowStatusByWorkflowFuncId(String workflowFuncId) {
        return cbUtWorkflowStatusMapper.selectList(Wrappers.lambdaQuery(CbUtWorkflowStatus.class)
                .eq(CbUtWorkflowStatus::getWorkflowFunctionId, workflowFuncId).orderByAsc(CbUtWorkflowStatus::getOrder));
    }

    /**
     * The join between status and function, scoped by namespace, is done in the mapper's own
     * query; this layer adds no filtering.
     */
    @Override
    public WorkflowFuncDTO selectWorkflowFuncByWorkflowStatusId(String workflowStatusId, String nameSpace) {
        return cbUtWorkflowFunctionsMapper.selectByWorkflowStatusId(workflowStatusId, nameSpace);
    }

    /**
     * Name and namespace must both match exactly; selectOne returns null when no row matches and
     * expects at most one row for the pair.
     */
    @Override
    public CbUtWorkflowFunctions getOneWorkflowFunctionsByNameAndNameSpace(String functionName, String nameSpace) {
        return cbUtWorkflowFunctionsMapper.selectOne(Wrappers.lambdaQuery(CbUtWorkflowFunctions.class)
                .eq(CbUtWorkflowFunctions::getName, functionName)
                .eq(CbUtWorkflowFunctions::getNmSpace, nameSpace));
    }

    @Override
    public CbUtWorkflowStatus getOneWorkFlowStatusById(String workflowStatusId) {
        return cbUtWorkflowStatusMapper.selectById(workflowStatusId);
    }

    @Override
    public List<WorkflowStatusDTO> selectWKStatusByWKFunctionNameAndNameSpace(String funcName, String nameSpace) {
        return cbUtWorkflowStatusMapper.selectWKStatusByWKFunctionNameAndNameSpace(funcName, nameSpace);
    }

    /**
     * selectBatchIds queries by primary key IN the given ids, so ids with no row are simply absent
     * from the result, and the result order need not follow the input order.
     */
    @Override
    public List<CbUtWorkflowStatus> getListUtWorkflowStatusByIdIn(Collection<String> ids) {
        return cbUtWorkflowStatusMapper.selectBatchIds(ids);
    }

    /**
     * Unlike the lookup by function id alone, no ORDER BY is added here, so the row order is
     * whatever the database returns.
     */
    @Override
    public List<CbUtWorkflowStatus> getListUtWorkflowStatusByWorkflowFuncIdAndStatusFlag(String workflowFuncId, String statusFlag) {
        return cbUtWorkflowStatusMapper.selectList(Wrappers.lambdaQuery(CbUtWorkflowStatus.class)
                .eq(CbUtWorkflowStatus::getWorkflowFunctionId, workflowFuncId).eq(CbUtWorkflowStatus::getStatusFlag, statusFlag));
    }

    @Override
    public List<WorkflowStatusDraftVO> selectDraftStatus(String functionName, String userId) {
        return cbUtWorkflowStatusMapper.selectDraftStatus(functionName, userId);
    }

    /**
     * The namespace must match exactly, while like wraps the name in wildcards on both sides, so
     * "app" matches "approval" and "reapply".
     */
    @Override
    public List<CbUtWorkflowFunctions> getListWorkflowFunctionsByNameSpaceAndNameLike(String nameSpace, String name) {
        return cbUtWorkflowFunctionsMapper.selectList(Wrappers.lambdaQuery(CbUtWorkflowFunctions.class)
                .eq(CbUtWorkflowFunctions::getNmSpace, nameSpace)
                .like(CbUtWorkflowFunctions::getName, name));
    }

    /**
     * Reviewer, target status and the set of source statuses are passed through unchanged; what
     * the returned Integer counts is defined by the mapper query.
     */
    @Override
    public Integer queryCanReview(String reviewerId, String toStatusId, Set<String> fromStatusIds) {
        return cbUtWorkflowStatusMapper.queryCanReview(reviewerId, toStatusId, fromStatusIds);
    }

    @Override
    public List<ReviewStatusVO> queryReviewFunction(String userId, Set<String> functionName) {
        return cbUtWorkflowStatusMapper.queryReviewFunction(userId, functionName);
    }

    /**
     * A review instance is located by the triple of business id, function id and namespace; null
     * means no review has been started for that combination.
     */
    @Override
    public CbUtReviewInstance getOneReviewInstanceByBusinessIdAndFunctionIdAndNmSpace(String businessId, String functionId, String nameSpace) {
        return cbUtReviewInstanceMapper.selectOne(Wrappers.lambdaQuery(CbUtReviewInstance.class)
                .eq(CbUtReviewInstance::getBusinessId, businessId).eq(CbUtReviewInstance::getFunctionId, functionId)
                .eq(CbUtReviewInstance::getNmSpace, nameSpace));
    }

    /**
     * An empty id, as judged by hutool's BeanUtil.isEmpty, means a new row and triggers an insert;
     * otherwise the row with that id is updated. The same object is returned, so any key the
     * insert writes back into the entity is visible to the caller.
     */
    @Override
    public CbUtReviewInstance reviewInstanceSave(CbUtReviewInstance instance) {
        if (BeanUtil.isEmpty(instance.getId())) {
            cbUtReviewInstanceMapper.insert(instance);
        } else {
            cbUtReviewInstanceMapper.updateById(instance);
        }
        return instance;
    }

    /**
     * Rows are limited to one function and matched against many business ids at once, which suits
     * batch status lookups.
     */
    @Override
    public List<CbUtReviewInstance> getListReviewInstanceByFunctionIdAndBusinessIdIn(String functionId, Collection<String> businessIds) {
        return cbUtReviewInstanceMapper.selectList(Wrappers.lambdaQuery(CbUtReviewInstance.class)
                .eq(CbUtReviewInstance::getFunctionId, functionId).in(CbUtReviewInstance::getBusinessId, businessIds));
    }

    /**
     * This deletes instances for the given business ids across all functions and namespaces,
     * unlike the function-scoped delete below.
     */
    @Override
    public void reviewInstanceDeleteByBusinessId(Collection<String> businessId) {
        cbUtReviewInstanceMapper.delete(Wrappers.lambdaQuery(CbUtReviewInstance.class)
                .in(CbUtReviewInstance::getBusinessId, businessId));
    }

    /**
     * Only instances belonging to this function are removed, so reviews of the same business ids
     * under other functions survive.
     */
    @Override
    public void reviewInstanceDeleteByFunctionIdAndBusinessId(String functionId, Collection<String> businessIds) {
        cbUtReviewInstanceMapper.delete(Wrappers.lambdaQuery(CbUtReviewInstance.class)
                .eq(CbUtReviewInstance::getFunctionId, functionId).in(CbUtReviewInstance::getBusinessId, businessIds));
    }

    /**
     * This is the single-business form of queryInstances; both take function names and status
     * flags as filters in the mapper query.
     */
    @Override
    public ReviewInstanceVO queryInstance(String nameSpace, String businessId, List<String> functionNames, Collection<String> statusFlags) {
        return cbUtReviewInstanceMapper.queryInstance(nameSpace, businessId, functionNames, statusFlags);
    }

    @Override
    public List<ReviewInstanceVO> queryInstances(String nameSpace, Collection<String> businessIds, List<String> functionNames, Collection<String> statusFlags) {
        return cbUtReviewInstanceMapper.queryInstances(nameSpace, businessIds, functionNames, statusFlags);
    }

    /**
     * This follows the same insert-or-update rule as reviewInstanceSave, keyed on whether the id
     * is empty.
     */
    @Override
    public CbUtReviewOpinion reviewOpinionSave(CbUtReviewOpinion reviewOpinion) {
        if (BeanUtil.isEmpty(reviewOpinion.getId())) {
            cbUtReviewOpinionMapper.insert(reviewOpinion);
        } else {
            cbUtReviewOpinionMapper.updateById(reviewOpinion);
        }
        return reviewOpinion;
    }

    @Override
    public List<ReviewOpinionVO> queryOpinions(String nameSpace, Collection<String> businessIds, Collection<String> functionNames) {
        return cbUtReviewOpinionMapper.queryOpinions(nameSpace, businessIds, functionNames);
    }

    /**
     * The ORDER BY on review time descending, with "limit 1" appended as raw SQL, returns only the
     * latest opinion whose target status matches. Ties in review time resolve however the database
     * orders them.
     */
    @Override
    public CbUtReviewOpinion getOneReviewOptionByReviewTargetIdAndFunctionIdAndTargetStatusIdOrderByReviewTimeDesc(String businessId, String functionId, String statusId) {
        return cbUtReviewOpinionMapper.selectOne(Wrappers.lambdaQuery(CbUtReviewOpinion.class)
                .eq(CbUtReviewOpinion::getReviewTargetId, businessId).eq(CbUtReviewOpinion::getFunctionId, functionId).eq(CbUtReviewOpinion::getTargetStatusId, statusId)
                .orderByDesc(CbUtReviewOpinion::getReviewTime).last("limit 1"));
    }

    /**
     * This is identical to the query above except that it matches the origin status rather than
     * the target status, giving the latest opinion that left the given status.
     */
    @Override
    public CbUtReviewOpinion getOneReviewOptionByReviewTargetIdAndFunctionIdAndOriginStatusIdOrderByReviewTimeDesc(String businessId, String functionId, String statusId) {
        return cbUtReviewOpinionMapper.selectOne(Wrappers.lambdaQuery(CbUtReviewOpinion.class)
                .eq(CbUtReviewOpinion::getReviewTargetId, businessId).eq(CbUtReviewOpinion::getFunctionId, functionId).eq(CbUtReviewOpinion::getOriginStatusId, statusId)
                .orderByDesc(CbUtReviewOpinion::getReviewTime).last("limit 1"));
    }

    /**
     * Event type, trigger type and target value must all match exactly; several events can share
     * the triple, so a list is returned.
     */
    @Override
    public List<CbUtWkEvent> getListWkEventByEventTypeAndTriggerTypeAndTargetVal(String eventType, String triggerType, String targetVal) {
        return cbUtWkEventMapper.selectList(Wrappers.lambdaQuery(CbUtWkEvent.class)
                .eq(CbUtWkEvent::getEventType, eventType).eq(CbUtWkEvent::getTriggerType, triggerType).eq(CbUtWkEvent::getTargetVal, targetVal));
    }

    /**
     * This is a primary-key batch lookup; ids with no instructor row are absent from the result.
     */
    @Override
    public List<CbUtInstructor> getListInstructorByIdIn(Collection<String> ids) {
        return unitimeInstructorMapper.selectBatchIds(ids);
    }

    /**
     * Roles configured for a status within a function are resolved by the mapper's query.
     */
    @Override
    public List<RoleVO> getReviewStatusRole(String statusId, String functionId) {
        return unitimeInstructorMapper.getReviewStatusRole(statusId, functionId);
    }

    /**
     * This is like the role lookup but also narrowed by department, returning users rather than
     * roles.
     */
    @Override
    public List<ReviewUserVO> getReviewStatusUser(String statusId, String functionId, String departmentId) {
        return unitimeInstructorMapper.getReviewStatusUser(statusId, functionId, departmentId);
    }

    @Override
    public ReviewUserVO findInstructorById(String userId) {
        return unitimeInstructorMapper.findInstructorById(userId);
    }

    @Override
    public CbUtStudent getOneStudentById(String id) {
        return unitimeStudentMapper.selectById(id);
    }

    /**
     * Both schedule lookups take the business id as their only key; one returns a list of student
     * values and the other a single course value.
     */
    @Override
    public List<String> queryScheduleStu(String businessId) {
        return unitimeStudentMapper.queryScheduleStu(businessId);
    }

    @Override
    public String queryScheduleCourse(String businessId) {
        return unitimeStudentMapper.queryScheduleCourse(businessId);
    }

    /**
     * Every task-management row whose task id is in the collection is deleted, not only one per
     * task.
     */
    @Override
    public void taskManageDeleteByTaskIds(Collection<Long> taskIds) {
        cbUniTaskManageMapper.delete(Wrappers.lambdaQuery(CbUniTaskManage.class)
                .in(CbUniTaskManage::getTaskId, taskIds));
    }

    /**
     * The handle-user condition is added only when handleUserId is non-empty; with null, the
     * filter falls back to task id and status alone, which can match more than one row.
     */
    @Override
    public CbUniTaskManage getOneTaskManageByTaskIdAndStatusAndHandleUserId(Long taskId, Integer status, Long handleUserId) {
        return cbUniTaskManageMapper.selectOne(Wrappers.lambdaQuery(CbUniTaskManage.class)
                .eq(CbUniTaskManage::getTaskId, taskId).eq(CbUniTaskManage::getStatus, status)
                .eq(BeanUtil.isNotEmpty(handleUserId), CbUniTaskManage::getHandleUserId, handleUserId));
    }

    /**
     * Unlike the other save methods, this one decides by fetching the row by id. An entity that
     * already carries an id not yet in the table is therefore inserted rather than updated, at the
     * cost of one extra query per save.
     */
    @Override
    public CbUniTaskManage taskManageSave(CbUniTaskManage cbUniTaskManage) {
        if (cbUniTaskManageMapper.selectById(cbUniTaskManage.getId()) == null) {
            cbUniTaskManageMapper.insert(cbUniTaskManage);
        } else {
            cbUniTaskManageMapper.updateById(cbUniTaskManage);
        }
        return cbUniTaskManage;
    }

    /**
     * A dictionary entry is found by its type code plus display name; null comes back when the
     * name is not defined for that type.
     */
    @Override
    public CbDictValue getOneDictValueByTypeCodeAndName(String typeCode, String name) {
        return cbDictValueMapper.selectOne(Wrappers.lambdaQuery(CbDictValue.class)
                .eq(CbDictValue::getTypeCode, typeCode).eq(CbDictValue::getName, name));
    }

    /**
     * This uses the same empty-id rule as the other save methods to pick insert or update.
     */
    @Override
    public CbUtAttachment attachmentSave(CbUtAttachment cbUtAttachment) {
        if (BeanUtil.isEmpty(cbUtAttachment.getId())) {
            cbUtAttachmentMapper.insert(cbUtAttachment);
        } else {
            cbUtAttachmentMapper.updateById(cbUtAttachment);
        }
        return cbUtAttachment;
    }

    /**
     * Deletion is keyed on the container object id column, not on the attachment's primary key;
     * attachmentDeleteByIdIn covers that case.
     */
    @Override
    public void attachmentDeleteByContainerObjIdIn(Collection<String> containerObjId) {
        cbUtAttachmentMapper.delete(Wrappers.lambdaQuery(CbUtAttachment.class)
                .in(CbUtAttachment::getContainerObjId, containerObjId));
    }

    /**
     * Both container id and container type must match, so the same container id used under
     * different types stays separate.
     */
    @Override
    public List<CbUtAttachment> getListAttachmentByContainerIdAndContainerType(String containerId, String containerType) {
        return cbUtAttachmentMapper.selectList(Wrappers.lambdaQuery(CbUtAttachment.class)
                .eq(CbUtAttachment::getContainerId, containerId).eq(CbUtAttachment::getContainerType, containerType));
    }

    /**
     * This is the batch form of the previous lookup, with many container ids but one container
     * type.
     */
    @Override
    public List<CbUtAttachment> getListAttachmentByContainerIdInAndContainerType(Collection<String> containerId, String containerType) {
        return cbUtAttachmentMapper.selectList(Wrappers.lambdaQuery(CbUtAttachment.class)
                .in(CbUtAttachment::getContainerId, containerId).eq(CbUtAttachment::getContainerType, containerType));
    }

    @Override
    public List<CbUtAttachment> getListAttachmentByIds(Collection<String> ids) {
        return cbUtAttachmentMapper.selectBatchIds(ids);
    }

    /**
     * This is a lookup by the object id column, distinct from the primary key used by
     * getOneAttachmentById; selectOne expects at most one match.
     */
    @Override
    public CbUtAttachment getOneAttachmentByObjId(String objId) {
        return cbUtAttachmentMapper.selectOne(Wrappers.lambdaQuery(CbUtAttachment.class)
                .eq(CbUtAttachment::getObjId, objId));
    }

    /**
     * selectOne here assumes at most one attachment per container object id, whereas the delete
     * above removes all rows sharing that value.
     */
    @Override
    public CbUtAttachment getOneAttachmentByContainerObjId(String containerObjId) {
        return cbUtAttachmentMapper.selectOne(Wrappers.lambdaQuery(CbUtAttachment.class)
                .eq(CbUtAttachment::getContainerObjId, containerObjId));
    }

    @Override
    public CbUtAttachment getOneAttachmentById(String id) {
        return cbUtAttachmentMapper.selectById(id);
    }

    /**
     * This deletes by primary key in one statement; ids with no row are ignored.
     */
    @Override
    public void attachmentDeleteByIdIn(Collection<String> ids) {
        cbUtAttachmentMapper.deleteBatchIds(ids);
    }

    /**
     * A cache-update message is inserted when its id is empty and updated by id otherwise,
     * matching the other empty-id save methods.
     */
    @Override
    public CbUtCacheUpdateMsg cacheUpdateMsgSave(CbUtCacheUpdateMsg cacheUpdateMsg) {
        if (BeanUtil.isEmpty(cacheUpdateMsg.getId())) {
            cbUtCacheUpdateMsgMapper.insert(cacheUpdateMsg);
        } else {
            cbUtCacheUpdateMsgMapper.updateById(cacheUpdateMsg);
        }
        return cacheUpdateMsg;
    }
}
