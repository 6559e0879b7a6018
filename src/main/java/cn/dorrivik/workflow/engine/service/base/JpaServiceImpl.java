/*
 * Implements the workflow engine's JdbcService data-access contract on top of injected Spring
 * repositories, one per table, covering workflow functions and statuses, review instances and
 * opinions, events, instructors, students, task records, dictionary values, attachments and
 * cache-update messages. Most methods pass their arguments straight to a single repository call
 * and return its result unchanged, so behaviour on empty or missing rows is whatever that
 * repository does. Logic of its own lives in only four places: the name LIKE search, the two
 * latest-opinion lookups and the task lookup that picks a query by whether a handling user is
 * given. Only the delete methods declare a transaction here.
 */
package cn.dorrivik.workflow.engine.service.base;

import cn.hutool.core.bean.BeanUtil;
import cn.dorrivik.common.util.CollectionUtils;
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
import cn.dorrivik.workflow.engine.model.dto.WorkflowFuncDTO;
import cn.dorrivik.workflow.engine.model.dto.WorkflowStatusDTO;
import cn.dorrivik.workflow.engine.model.vo.ReviewInstanceVO;
import cn.dorrivik.workflow.engine.model.vo.ReviewOpinionVO;
import cn.dorrivik.workflow.engine.model.vo.ReviewStatusVO;
import cn.dorrivik.workflow.engine.model.vo.ReviewUserVO;
import cn.dorrivik.workflow.engine.model.vo.RoleVO;
import cn.dorrivik.workflow.engine.model.vo.WorkflowStatusDraftVO;
import cn.dorrivik.workflow.engine.repository.CbCacheUpdateMsgRepository;
import cn.dorrivik.workflow.engine.repository.CbDictValueRepository;
import cn.dorrivik.workflow.engine.repository.CbUniTaskManageRepository;
import cn.dorrivik.workflow.engine.repository.CbUtAttachmentRepository;
import cn.dorrivik.workflow.engine.repository.CbUtInstructorRepository;
import cn.dorrivik.workflow.engine.repository.CbUtReviewInstanceRepository;
import cn.dorrivik.workflow.engine.repository.CbUtReviewOpinionRepository;
import cn.dorrivik.workflow.engine.repository.CbUtStudentRepository;
import cn.dorrivik.workflow.engine.repository.CbUtWkEventRepository;
import cn.dorrivik.workflow.engine.repository.CbUtWorkflowFunctionsRepository;
import cn.dorrivik.workflow.engine.repository.CbUtWorkflowStatusRepository;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import javax.annotation.Resource;

import org.springframework.transaction.annotation.Transactional;

/**
 * Stateless apart from the injected repositories, so one instance can serve concurrent callers as
 * far as this class is concerned; any method added to JdbcService needs a matching delegate here.
 */
public class JpaServiceImpl implements JdbcService {

    @Resource
    private CbUtWorkflowFunctionsRepository cbUtWorkflowFunctionsRepository;
    @Resource
    private CbUtWorkflowStatusRepository cbUtWorkflowStatusRepository;
    @Resource
    private CbUtReviewInstanceRepository cbUtReviewInstanceRepository;
    @Resource
    private CbUtReviewOpinionRepository cbUtReviewOpinionRepository;
    @Resource
    private CbUtWkEventRepository cbUtWkEventRepository;
    @Resource
    private CbUtInstructorRepository cbUtInstructorRepository;
    @Resource
    private CbUtStudentRepository cbUtStudentRepository;
    @Resource
    private CbUniTaskManageRepository cbUniTaskManageRepository;
    @Resource
    private CbDictValueRepository cbDictValueRepository;
    @Resource
    private CbUtAttachmentRepository cbUtAttachmentRepository;
    @Resource
    private CbCacheUpdateMsgRepository cbCacheUpdateMsgRepository;

    @Override
    public List<CbUtWorkflowStatus> getListUtWorkflowStatusByWorkflowFuncId(String workflowFuncId) {
        return cbUtWorkflowStatusRepository.queryByWorkflowFunctionIdOrderByOrderAsc(workflowFuncId);
    }

    @Override
    public CbUtWorkflowFunctions getOneWorkflowFunctionsByNameAndNameSpace(String functionName, String nameSpace) {
        // The arguments are swapped on purpose: callers give function name then namespace, while
        // the repository method takes namespace first, as its name reads.
        return cbUtWorkflowFunctionsRepository.queryByNmSpaceAndName(nameSpace,functionName);
    }

    @Override
    public WorkflowFuncDTO selectWorkflowFuncByWorkflowStatusId(String workflowStatusId,String nameSpace) {
        // Looks up the owning workflow function by one of its status ids, limited to the
        // namespace, and returns a DTO projection rather than the entity.
        return cbUtWorkflowFunctionsRepository.selectByWorkflowStatusId(workflowStatusId,nameSpace);
    }

    @Override
    public CbUtWorkflowStatus getOneWorkFlowStatusById(String workflowStatusId) {
        return cbUtWorkflowStatusRepository.queryById(workflowStatusId);
    }

    @Override
    public List<WorkflowStatusDTO> selectWKStatusByWKFunctionNameAndNameSpace(String funcName, String nameSpace) {
        return cbUtWorkflowStatusRepository.selectWKStatusByWKFunctionNameAndNameSpace(funcName,nameSpace);
    }

    @Override
    public List<CbUtWorkflowStatus> getListUtWorkflowStatusByIdIn(Collection<String> ids) {
        // Batch lookup by id; ids with no row are simply absent from the result, so callers must
        // not assume the result lines up with the input.
        return cbUtWorkflowStatusRepository.queryByIdIn(ids);
    }

    @Override
    public List<CbUtWorkflowStatus> getListUtWorkflowStatusByWorkflowFuncIdAndStatusFlag(String workflowFuncId, String statusFlag) {
        return cbUtWorkflowStatusRepository.queryAllByWorkflowFunctionIdAndStatusFlag(workflowFuncId,statusFlag);
    }

    @Override
    public List<WorkflowStatusDraftVO> selectDraftStatus(String functionName, String userId) {
        // Returns draft-status rows for the given function name and user, as computed by the
        // repository query.
        return cbUtWorkflowStatusRepository.selectDraftStatus(functionName,userId);
    }

    @Override
    public List<CbUtWorkflowFunctions> getListWorkflowFunctionsByNameSpaceAndNameLike(String nameSpace, String name) {
        // Wraps the search text in SQL wildcards for a contains match, so a name of "leave" is
        // sent as "%leave%" and matches any function name containing it within the namespace.
        return cbUtWorkflowFunctionsRepository.queryByNmSpaceAndNameLike(nameSpace,"%" + name + "%");
    }

    @Override
    public Integer queryCanReview(String reviewerId, String toStatusId, Set<String> fromStatusIds) {
        // The Integer from the repository is passed back as is; callers must read its meaning from
        // the query it comes from.
        return cbUtWorkflowStatusRepository.queryCanReview(reviewerId,toStatusId,fromStatusIds);
    }

    @Override
    public List<ReviewStatusVO> queryReviewFunction(String userId, Set<String> functionName) {
        return cbUtWorkflowStatusRepository.queryReviewFunction(userId,functionName);
    }

    @Override
    public CbUtReviewInstance getOneReviewInstanceByBusinessIdAndFunctionIdAndNmSpace(String businessId, String functionId, String nameSpace) {
        // A business object is keyed per function and namespace, so the same businessId can own
        // separate instances under different functions.
        return cbUtReviewInstanceRepository.queryByBusinessIdAndFunctionIdAndNmSpace(businessId,functionId,nameSpace);
    }

    @Override
    public CbUtReviewInstance reviewInstanceSave(CbUtReviewInstance instance) {
        // Use the returned instance rather than the argument, since the repository's save hands
        // back the persisted entity.
        return cbUtReviewInstanceRepository.save(instance);
    }

    @Override
    public List<CbUtReviewInstance> getListReviewInstanceByFunctionIdAndBusinessIdIn(String functionId, Collection<String> businessIds) {
        return cbUtReviewInstanceRepository.queryByFunctionIdAndBusinessIdIn(functionId,businessIds);
    }

    /**
     * Deletes are wrapped in a transaction that rolls back on any Exception, checked ones
     * included, whereas Spring by default rolls back only on unchecked exceptions and errors.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void reviewInstanceDeleteByBusinessId(Collection<String> businessId) {
        cbUtReviewInstanceRepository.deleteByBusinessIdIn(businessId);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void reviewInstanceDeleteByFunctionIdAndBusinessId(String functionId, Collection<String> businessIds) {
        // Narrower than the delete above: only instances of this one function are removed, so
        // instances of other functions for the same businessIds survive.
        cbUtReviewInstanceRepository.deleteByFunctionIdAndBusinessIdIn(functionId, businessIds);
    }

    @Override
    public ReviewInstanceVO queryInstance(String nameSpace, String businessId, List<String> functionNames, Collection<String> statusFlags) {
        // Single-business form of queryInstances below; both filter by namespace, function names
        // and status flags.
        return cbUtReviewInstanceRepository.queryInstance(nameSpace,businessId,functionNames,statusFlags);
    }

    @Override
    public List<ReviewInstanceVO> queryInstances(String nameSpace, Collection<String> businessIds, List<String> functionNames, Collection<String> statusFlags) {
        return cbUtReviewInstanceRepository.queryInstances(nameSpace,businessIds,functionNames,statusFlags);
    }

    @Override
    public CbUtReviewOpinion reviewOpinionSave(CbUtReviewOpinion reviewOpinion) {
        return cbUtReviewOpinionRepository.save(reviewOpinion);
    }

    @Override
    public List<ReviewOpinionVO> queryOpinions(String nameSpace, Collection<String> businessIds, Collection<String> functionNames) {
        return cbUtReviewOpinionRepository.queryOpinions(nameSpace,businessIds,functionNames);
    }

    @Override
    public CbUtReviewOpinion getOneReviewOptionByReviewTargetIdAndFunctionIdAndTargetStatusIdOrderByReviewTimeDesc(String businessId, String functionId, String statusId) {
        // Rows come back newest review first, so element 0 is the most recent opinion that moved
        // the business object into the given target status.
        List<CbUtReviewOpinion> cbUtReviewOpinions = cbUtReviewOpinionRepository.queryByReviewTargetIdAndFunctionIdAndTargetStatusIdOrderByReviewTimeDesc(businessId,
                functionId, statusId);
        // An empty result yields null instead of an exception, so callers must null-check.
        return CollectionUtils.isEmpty(cbUtReviewOpinions) ? null : cbUtReviewOpinions.get(0);
    }

    @Override
    public CbUtReviewOpinion getOneReviewOptionByReviewTargetIdAndFunctionIdAndOriginStatusIdOrderByReviewTimeDesc(String businessId, String functionId, String statusId) {
        // Same pattern as the method above but matched on the origin status, giving the latest
        // opinion recorded while the object was in statusId; null when none exists.
        List<CbUtReviewOpinion> cbUtReviewOpinions = cbUtReviewOpinionRepository.queryByReviewTargetIdAndFunctionIdAndOriginStatusIdOrderByReviewTimeDesc(businessId,
                functionId, statusId);
        return CollectionUtils.isEmpty(cbUtReviewOpinions) ? null : cbUtReviewOpinions.get(0);
    }

    @Override
    public List<CbUtWkEvent> getListWkEventByEventTypeAndTriggerTypeAndTargetVal(String eventType, String triggerType, String targetVal) {
        return cbUtWkEventRepository.queryByEventTypeAndTriggerTypeAndTargetVal(eventType,triggerType,targetVal);
    }

    @Override
    public List<CbUtInstructor> getListInstructorByIdIn(Collection<String> ids) {
        return cbUtInstructorRepository.queryByIdIn(ids);
    }

    @Override
    public List<RoleVO> getReviewStatusRole(String statusId, String functionId) {
        // Roles allowed to review the given status of the given function, read through the
        // instructor repository.
        return cbUtInstructorRepository.getReviewStatusRole(statusId,functionId);
    }

    @Override
    public List<ReviewUserVO> getReviewStatusUser(String statusId, String functionId, String departmentId) {
        // Adds a department filter to the role-based lookup, returning the concrete users who may
        // review that status.
        return cbUtInstructorRepository.getReviewStatusUser(statusId,functionId,departmentId);
    }

    @Override
    public ReviewUserVO findInstructorById(String userId) {
        return cbUtInstructorRepository.findInstructorById(userId);
    }

    @Override
    public CbUtStudent getOneStudentById(String id) {
        return cbUtStudentRepository.queryById(id);
    }

    @Override
    public List<String> queryScheduleStu(String businessId) {
        // Returns the student ids scheduled for the business object.
        return cbUtStudentRepository.queryScheduleStu(businessId);
    }

    @Override
    public String queryScheduleCourse(String businessId) {
        return cbUtStudentRepository.queryScheduleCourse(businessId);
    }

    /**
     * Same rollback rule as the other deletes; an empty id collection is handed to the repository
     * unchanged.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void taskManageDeleteByTaskIds(Collection<Long> taskIds) {
        cbUniTaskManageRepository.deleteByTaskIdIn(taskIds);
    }

    @Override
    public CbUniTaskManage getOneTaskManageByTaskIdAndStatusAndHandleUserId(Long taskId, Integer status, Long handleUserId) {
        // Hutool's BeanUtil.isNotEmpty decides whether a handling user was given; with
        // handleUserId 42 the row must match task id, status and user 42 together.
        if (BeanUtil.isNotEmpty(handleUserId)){
            return cbUniTaskManageRepository.queryByTaskIdAndStatusAndHandleUserId(taskId,status,handleUserId);
        }
        // With no usable handling user the filter drops the user, so any task row with that task
        // id and status may be returned.
        return cbUniTaskManageRepository.queryByTaskIdAndStatus(taskId,status);
    }

    @Override
    public CbUniTaskManage taskManageSave(CbUniTaskManage cbUniTaskManage) {
        return cbUniTaskManageRepository.save(cbUniTaskManage);
    }

    @Override
    public CbDictValue getOneDictValueByTypeCodeAndName(String typeCode, String name) {
        // Dictionary lookup by type code plus display name, not by stored value.
        return cbDictValueRepository.queryByTypeCodeAndName(typeCode,name);
    }

    @Override
    public CbUtAttachment attachmentSave(CbUtAttachment cbUtAttachment) {
        return cbUtAttachmentRepository.save(cbUtAttachment);
    }

    /**
     * Removes attachments by the ids of the objects that contain them, not by the attachments' own
     * ids; see attachmentDeleteByIdIn below for that.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void attachmentDeleteByContainerObjIdIn(Collection<String> containerObjId) {
        cbUtAttachmentRepository.deleteByContainerObjIdIn(containerObjId);
    }

    @Override
    public List<CbUtAttachment> getListAttachmentByContainerIdAndContainerType(String containerId, String containerType) {
        return cbUtAttachmentRepository.queryByContainerIdAndContainerType(containerId,containerType);
    }

    @Override
    public List<CbUtAttachment> getListAttachmentByContainerIdInAndContainerType(Collection<String> containerId, String containerType) {
        // Batch form of the lookup above: all attachments of one container type across several
        // containers in one query.
        return cbUtAttachmentRepository.queryByContainerIdInAndContainerType(containerId,containerType);
    }

    @Override
    public List<CbUtAttachment> getListAttachmentByIds(Collection<String> ids) {
        return cbUtAttachmentRepository.queryByIdIn(ids);
    }

    @Override
    public CbUtAttachment getOneAttachmentByObjId(String objId) {
        // Single-row lookups by object id, container object id or id each return the entity the
        // repository finds, which callers should treat as possibly null.
        return cbUtAttachmentRepository.queryByObjId(objId);
    }

    @Override
    public CbUtAttachment getOneAttachmentByContainerObjId(String containerObjId) {
        return cbUtAttachmentRepository.queryByContainerObjId(containerObjId);
    }

    @Override
    public CbUtAttachment getOneAttachmentById(String id) {
        return cbUtAttachmentRepository.queryById(id);
    }

    /**
     * Deletes by attachment primary ids under the same rollback-on-any-Exception transaction as
     * the other deletes.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void attachmentDeleteByIdIn(Collection<String> ids) {
        cbUtAttachmentRepository.deleteByIdIn(ids);
    }

    @Override
    public CbUtCacheUpdateMsg cacheUpdateMsgSave(CbUtCacheUpdateMsg cacheUpdateMsg) {
        // Persists one cache-update message and returns the stored entity, like the other save
        // methods.
        return cbCacheUpdateMsgRepository.save(cacheUpdateMsg);
    }
}
