/*
 * Declares the data-access operations that the workflow engine's services build on: lookups of
 * workflow functions and their statuses, review instances and review opinions, workflow events,
 * instructors, students and schedules, plus save and delete operations for task messages,
 * attachments and cache update messages. Single-row lookups use the getOne prefix and return one
 * entity. Multi-row lookups use the getList prefix and return lists. Save methods return the
 * persisted entity, so callers should use that returned object. Several lookups pair a function
 * name or id with a name space, because a function point is located by both values together.
 */
package cn.dorrivik.workflow.engine.service.base;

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

import java.util.Collection;
import java.util.List;
import java.util.Set;

/**
 *  自定义jdbc接口
 *
 */
public interface JdbcService {

    /**
     * 获取UT_WORKFLOW_STATUS列表通过功能id
     */
    List<CbUtWorkflowStatus> getListUtWorkflowStatusByWorkflowFuncId(String workflowFuncId);
    /**
     * 根据id获取UT_WORKFLOW_STATUS
     */


    CbUtWorkflowStatus getOneWorkFlowStatusById(String statusId);

    /**
     * 获取状态列表通过功能点
     */
    List<WorkflowStatusDTO> selectWKStatusByWKFunctionNameAndNameSpace(String functionName, String nameSpace);

    /**
     * 根据ids获取workflowStatus列表
     */
    List<CbUtWorkflowStatus> getListUtWorkflowStatusByIdIn(Collection<String> statusIds);

    /**
     * 根据功能点id获取列表
     */
    List<CbUtWorkflowStatus> getListUtWorkflowStatusByWorkflowFuncIdAndStatusFlag(String workflowFuncId, String statusFlag);

    /**
     * 获取草稿列表
     */
    List<WorkflowStatusDraftVO> selectDraftStatus(String functionName, String userId);


    /**
     * Takes a function name and a name space and returns one CbUtWorkflowFunctions entity rather
     * than a list, which lets callers resolve a single function point from the same pair that the
     * status lookups above use.
     */
    CbUtWorkflowFunctions getOneWorkflowFunctionsByNameAndNameSpace(String functionName, String nameSpace);

    /**
     * Works in the reverse direction from the name-based lookup: it starts from a status id and
     * returns the function that status belongs to, as a WorkflowFuncDTO. The name space narrows
     * the search.
     */
    WorkflowFuncDTO selectWorkflowFuncByWorkflowStatusId(String statusId, String nameSpace);

    /**
     * 模糊获取功能点
     */

    List<CbUtWorkflowFunctions> getListWorkflowFunctionsByNameSpaceAndNameLike(String nameSpace, String funcName);

    /**
     * 获取正在审批的个数
     */
    Integer queryCanReview(String reviewerId, String toStatusId, Set<String> fromStatusIds);

    /**
     * 查询可以审批的功能
     *
     *  @param userId
     * @param functionName
     * @return java.util.List<cn.dorrivik.workflow.engine.model.vo.ReviewStatusVO>
     */
    List<ReviewStatusVO> queryReviewFunction(String userId, Set<String> functionName);

    /**
     * 根据功能点和nameSpace查询业务实例
     *
     * @param businessId 业务id
     * @param functionId 功能id
     * @param nameSpace  命名空间
     * @return 业务实例
     */
    CbUtReviewInstance getOneReviewInstanceByBusinessIdAndFunctionIdAndNmSpace(String businessId, String functionId, String nameSpace);

    /***
     * 保存或者更新审批实例
     * @return 保存后的审批实例
     */
    CbUtReviewInstance reviewInstanceSave(CbUtReviewInstance reviewInstance);

    /**
     * 根据functionId和businessId列表查询实例列表
     *
     * @param functionId  功能id
     * @param businessIds 业务id列表
     * @return 审批实例列表
     */
    List<CbUtReviewInstance> getListReviewInstanceByFunctionIdAndBusinessIdIn(String functionId, Collection<String> businessIds);

    /**
     * 根据业务实例id删除
     *
     * @param businessIds 业务实例id列表
     */
    void reviewInstanceDeleteByBusinessId(Collection<String> businessIds);

    /**
     * 根据功能id和业务实例id删除
     *
     * @param functionId  功能id
     * @param businessIds 业务实例id列表
     */
    void reviewInstanceDeleteByFunctionIdAndBusinessId(String functionId, Collection<String> businessIds);

    /**
     * 根据实例id,命名空间,功能状态查询实例
     *
     * @param nameSpace     命名空间
     * @param businessId    实例id
     * @param functionNames 功能名称
     * @param statusFlags   状态标签，为空时不限
     * @return 对应实例
     */
    ReviewInstanceVO queryInstance(String nameSpace, String businessId, List<String> functionNames, Collection<String> statusFlags);

    /**
     * 根据实例id, 命名空间, 功能点查询实例
     *
     * @param nameSpace 命名空间
     * @param businessIds 业务id列表
     * @param functionNames 功能名称
     * @param statusFlags 状态标签，为空时不限
     * @return java.util.List<cn.dorrivik.workflow.engine.model.vo.ReviewInstanceVO>: 实例列表
     */
    List<ReviewInstanceVO> queryInstances(String nameSpace,

                                          Collection<String> businessIds,

                                          List<String> functionNames,

                                          Collection<String> statusFlags);

    /**
     * Persists a review opinion and returns the saved entity, in the same way as
     * reviewInstanceSave does for instances.
     */
    CbUtReviewOpinion reviewOpinionSave(CbUtReviewOpinion reviewOpinion);

    /**
     * Batch read of opinions as view objects across several business ids, filtered by a collection
     * of function names.
     */
    List<ReviewOpinionVO> queryOpinions(String nameSpace, Collection<String> businessIds, Collection<String> functionNames);

    /**
     * This lookup and the next take the same three arguments and return a single opinion. Going by
     * their names, this one matches the status id as the opinion's target status and the next
     * matches it as the origin status, and both pick the one with the latest review time.
     */
    CbUtReviewOpinion getOneReviewOptionByReviewTargetIdAndFunctionIdAndTargetStatusIdOrderByReviewTimeDesc(String businessId, String functionId, String statusId);
    /**
     * Counterpart of the target-status lookup above, matching the status id against the origin
     * status instead.
     */
    CbUtReviewOpinion getOneReviewOptionByReviewTargetIdAndFunctionIdAndOriginStatusIdOrderByReviewTimeDesc(String businessId, String functionId, String statusId);

    /**
     * Filters workflow events by three string criteria at once: event type, trigger type and
     * target value. It returns a list, so zero or several events can match.
     */
    List<CbUtWkEvent> getListWkEventByEventTypeAndTriggerTypeAndTargetVal(String eventType, String triggerType ,String targetVal);

    /**
     * 根据ids查询教师信息
     * @param instructorId 指导老师id
     * @return List<CbUtInstructor>
     */
    List<CbUtInstructor> getListInstructorByIdIn(Collection<String> instructorId);

    /**
     * Returns the roles attached to one status of one function, keyed by the status id and
     * function id pair.
     */
    List<RoleVO> getReviewStatusRole(String statusId, String functionId);

    /**
     * Same key as getReviewStatusRole plus a department id, but it returns individual reviewer
     * view objects instead of roles.
     */
    List<ReviewUserVO> getReviewStatusUser(String statusId, String functionId, String departmentId);

    /**
     * Returns one instructor shaped as a ReviewUserVO, unlike getListInstructorByIdIn, which
     * returns instructor entities for a batch of ids.
     */
    ReviewUserVO findInstructorById(String instructorId);

    /**
     * Looks up a single student entity by its id.
     */
    CbUtStudent getOneStudentById(String studentId);

    /**
     * Returns a list of strings for a business id, while queryScheduleCourse below returns a
     * single string for the same kind of key.
     */
    List<String> queryScheduleStu(String businessId);

    /**
     * Single-valued companion to queryScheduleStu, keyed by the same business id.
     */
    String queryScheduleCourse(String businessId);

    /**
     * 根据ids删除消息
     */
    void taskManageDeleteByTaskIds(Collection<Long> taskIds);

    /**
     * 根据taskId，status和分配人uid查询消息
     */
    CbUniTaskManage getOneTaskManageByTaskIdAndStatusAndHandleUserId(Long taskId, Integer status, Long handleUserId);

    /**
     * 保存消息
     */
    CbUniTaskManage taskManageSave(CbUniTaskManage taskManage);

    /**
     * 获取数据字典表
     */
    CbDictValue getOneDictValueByTypeCodeAndName(String typeCode, String name);

    /**
     * 保存附件
     */
    CbUtAttachment attachmentSave(CbUtAttachment attachment);

    /**
     * 删除附件
     */
    void attachmentDeleteByContainerObjIdIn(Collection<String> ids);

    /**
     * 获取附件列表
     */
    List<CbUtAttachment> getListAttachmentByContainerIdAndContainerType(String containerId, String containerType);

    /**
     * 获取附件列表
     */
    List<CbUtAttachment> getListAttachmentByContainerIdInAndContainerType(Collection<String> containerId, String containerType);

    /**
     * 通过Id获得附件
     */
    List<CbUtAttachment> getListAttachmentByIds(Collection<String> ids);

    /**
     * One of three single-attachment lookups. This one goes by object id, and the two that follow
     * go by container object id and by id.
     */
    CbUtAttachment getOneAttachmentByObjId(String objId);

    /**
     * 根据containerObjId获取文件
     * @param containerObjId 容器对象id
     * @return 文件
     */
    CbUtAttachment getOneAttachmentByContainerObjId(String containerObjId);

    /**
     *   根据ID获取文件
     * @param id 文件id
     * @return 文件
     */
    CbUtAttachment getOneAttachmentById(String id);

    /**
     * 删除指定文件
     * @param utAttachmentIds 文件id列表
     */
    void attachmentDeleteByIdIn(Collection<String> utAttachmentIds);

    /**
     *
     * 保存缓存更新消息
     *
     * @param msg 缓存消息
     * @return cn.dorrivik.workflow.engine.entity.CbUtCacheUpdateMsg
     */
    CbUtCacheUpdateMsg cacheUpdateMsgSave(CbUtCacheUpdateMsg msg);
}
