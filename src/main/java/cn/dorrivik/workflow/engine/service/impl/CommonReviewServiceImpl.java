/*
 * Manages review workflow instances for business records: it starts or updates an instance in a
 * status, moves one or many instances to a target status while writing opinion rows, deletes
 * instances, and answers queries about instances, opinions, allowed transitions and candidate
 * reviewers. A review runs batchReview, then convertToExtend (resolves the workflow function and
 * captures each instance's current status), then doReview (writes the new status and updates the
 * to-do task), then afterReview (writes opinions and hands notification to doNotify through the
 * self proxy). Persistence and lookups go through jdbcService. To-do task calls on
 * taskManageService are best effort: their failures are logged and never roll back the review.
 */
package cn.dorrivik.workflow.engine.service.impl;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.dorrivik.common.util.Response;
import cn.dorrivik.common.util.StringUtils;
import cn.dorrivik.common.util.exception.UniException;
import cn.dorrivik.message.api.common.model.dto.CommonMsgDTO;
import cn.dorrivik.message.api.common.model.dto.FunctionNodeDTO;
import cn.dorrivik.message.api.common.model.vo.FunctionNodeVO;
import cn.dorrivik.message.api.constant.CommonMsgContant;
import cn.dorrivik.message.feign.common.CommonMsgFeign;
import cn.dorrivik.workflow.engine.entity.CbUtInstructor;
import cn.dorrivik.workflow.engine.entity.CbUtReviewInstance;
import cn.dorrivik.workflow.engine.entity.CbUtReviewOpinion;
import cn.dorrivik.workflow.engine.entity.CbUtStudent;
import cn.dorrivik.workflow.engine.entity.CbUtWkEvent;
import cn.dorrivik.workflow.engine.entity.CbUtWorkflowFunctions;
import cn.dorrivik.workflow.engine.entity.CbUtWorkflowStatus;
import cn.dorrivik.workflow.engine.enums.RoleEnum;
import cn.dorrivik.workflow.engine.model.dto.BatchReviewDTO;
import cn.dorrivik.workflow.engine.model.dto.ExtendReviewDTO;
import cn.dorrivik.workflow.engine.model.dto.ReviewInstanceDTO;
import cn.dorrivik.workflow.engine.model.dto.ReviewUserDTO;
import cn.dorrivik.workflow.engine.model.dto.SingleReviewDTO;
import cn.dorrivik.workflow.engine.model.dto.TaskManageHandleDTO;
import cn.dorrivik.workflow.engine.model.dto.TaskManageSaveDTO;
import cn.dorrivik.workflow.engine.model.dto.WorkflowStatusDTO;
import cn.dorrivik.workflow.engine.model.vo.ReviewInstanceVO;
import cn.dorrivik.workflow.engine.model.vo.ReviewOpinionVO;
import cn.dorrivik.workflow.engine.model.vo.ReviewStatusVO;
import cn.dorrivik.workflow.engine.model.vo.ReviewUserVO;
import cn.dorrivik.workflow.engine.model.vo.RoleVO;
import cn.dorrivik.workflow.engine.service.CbWorkflowService;
import cn.dorrivik.workflow.engine.service.CommonReviewService;
import cn.dorrivik.workflow.engine.service.TaskManageService;
import cn.dorrivik.workflow.engine.service.WorkflowStatusSelector;
import cn.dorrivik.workflow.engine.service.base.JdbcService;

import com.baomidou.mybatisplus.core.toolkit.CollectionUtils;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.ObjectUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.scheduling.annotation.Async;
import org.springframework.transaction.annotation.Transactional;

/**
 * 通用审核服务实现
 */
public class CommonReviewServiceImpl implements CommonReviewService {

	private static final Logger log = LoggerFactory.getLogger(CommonReviewServiceImpl.class);

	@Resource
	private JdbcService jdbcService;

	@Resource
	private TaskManageService taskManageService;

	/**
	 * Remote message service, used both to read the notification node configuration and to send
	 * the finished batch of messages.
	 */
	@Resource
	private CommonMsgFeign commonMsgFeign;

	@Resource
	private CbWorkflowService cbWorkflowService;

	@Lazy
	@Resource
	private CommonReviewServiceImpl commonReviewServiceProxy;

	/**
	 * Returns true only when three things hold: a target status is given, the permission count for
	 * the transition is positive, and the caller is the instance's handle user. When fromStatusId
	 * is empty, an empty set of source statuses is passed to the count query.
	 */
	@Override
	public boolean checkReview(Long fromStatusId, Long toStatusId, String handleUserId, String userId) {
		// A missing target status short-circuits to false before any database query.
		if (BeanUtil.isEmpty(toStatusId)) {
			return false;
		}

		Set<String> fromStatusIds = new HashSet<>(16);
		if (BeanUtil.isNotEmpty(fromStatusId)) {
			fromStatusIds.add(fromStatusId.toString());
		}
		boolean validate = validate(userId, fromStatusIds, String.valueOf(toStatusId));
		boolean reviewUserFlag = false;
		// userId must be non-null here. A null handleUserId simply makes the comparison false, so
		// a user with permission who is not the handler still gets false.
		if(userId.equals(handleUserId)) {
			reviewUserFlag = true;
		}
		if(validate && reviewUserFlag) {
			return true;
		}

		return false;
	}

	/**
	 * Throwing variant of the permission check. It counts permitted transitions from the distinct
	 * current statuses of all targets to the requested status. Targets in statuses A, A and B are
	 * checked as the set {A, B}. businessTargetList must already be filled, as convertToExtend
	 * does.
	 */
	@Override
	public void validate(ExtendReviewDTO reviewDTO) {
		Set<String> fromStatusIds = reviewDTO.getBusinessTargetList().stream()
				.map(ExtendReviewDTO.ReviewTargetDTO::getStatusId).collect(Collectors.toSet());
		Integer count = jdbcService.queryCanReview(reviewDTO.getReviewerId(), reviewDTO.getToStatusId(), fromStatusIds);
		if (count <= 0) {
			throw new UniException("无审核权限");
		}
	}

	/**
	 * Non-throwing form of the same count query, used by checkReview. Any positive count means
	 * allowed.
	 */
	@Override
	public boolean validate(final String userId, final Set<String> fromStatusIds, final String toStatusId) {
		Integer count = jdbcService.queryCanReview(userId, toStatusId, fromStatusIds);
		return count > 0;
	}

	/**
	 * 根据功能权限查询,获取用户从哪些状态到哪些状态的审核权限
	 */
	@Override
	public Map<String, Map<String, List<String>>> queryReviewFunction(final String userId, final Set<String> functionName) {

		// The result maps function name to source status id to the list of allowed target status
		// ids.
		List<ReviewStatusVO> reviewFunctionList = jdbcService.queryReviewFunction(userId, functionName);

		Map<String, List<ReviewStatusVO>> reviewMap = reviewFunctionList.stream().collect(
				Collectors.groupingBy(ReviewStatusVO::getFunctionName));

		Map<String, Map<String, List<String>>> resultMap = new HashMap<>(reviewMap.size());

		for (Map.Entry<String, List<ReviewStatusVO>> entry : reviewMap.entrySet()) {
			List<ReviewStatusVO> reviewStatusList = entry.getValue();

			Map<String, List<String>> reviewToStatusMap = new HashMap<>(reviewStatusList.size());
			for (ReviewStatusVO reviewStatusVO : reviewStatusList) {

				// statusId2List is a comma-separated string, so "3,4" becomes ["3","4"] as a
				// fixed-size list. If two rows of one function share statusId1, the later row
				// replaces the earlier one.
				reviewToStatusMap.put(reviewStatusVO.getStatusId1(), Arrays.asList(reviewStatusVO.getStatusId2List().split(",")));
			}

			resultMap.put(entry.getKey(), reviewToStatusMap);
		}

		return resultMap;
	}

	@Override
	@Transactional(rollbackFor = Exception.class)
	public void singleReview(@NotNull final SingleReviewDTO reviewDTO) {
		// The single review reuses the batch path, so it gets the same checks, opinion logging and
		// notification inside one transaction.
		batchReview(convertToBatch(reviewDTO));
	}

	/**
	 * Copies same-named properties and wraps the one business id into a one-element set.
	 */
	private BatchReviewDTO convertToBatch(@NotNull final SingleReviewDTO reviewDTO) {
		BatchReviewDTO batchReviewDTO = new BatchReviewDTO();
		BeanUtils.copyProperties(reviewDTO, batchReviewDTO);
		HashSet<String> businessIds = new HashSet<>();
		businessIds.add(reviewDTO.getBusinessId());
		batchReviewDTO.setBusinessIds(businessIds);
		return batchReviewDTO;
	}

	@Override
	@Transactional(rollbackFor = Exception.class)
	public void batchReview(@NotNull BatchReviewDTO reviewDTO) {
		// Conversion must happen before doReview. It records each instance's status before the
		// update, and doLogOpinion uses that as the origin status while doNotify uses it as the
		// previous status name.
		ExtendReviewDTO extendReviewDTO = convertToExtend(reviewDTO);

		doReview(extendReviewDTO);

		afterReview(extendReviewDTO);
	}

	/**
	 * Runs inside the caller's transaction when invoked from batchReview. Each business id is
	 * looked up with its namespace as well as the function id.
	 */
	@Transactional(rollbackFor = Exception.class)
	public void doReview(ExtendReviewDTO reviewDTO) {
		for (String businessId : reviewDTO.getBusinessIds()) {
			final CbUtReviewInstance instance = jdbcService.getOneReviewInstanceByBusinessIdAndFunctionIdAndNmSpace(
					businessId, reviewDTO.getFunctionId(), reviewDTO.getNameSpace());
			// Throwing here aborts the enclosing transaction, so instances already updated earlier
			// in this loop are rolled back too.
			if (instance == null) {
				log.error("审核实例不存在: businessId-{} funcName-{} nmSpace-{}",
						businessId, reviewDTO.getFunctionName(), reviewDTO.getNameSpace());
				throw new UniException("审核实例不存在");
			}

			instance.setStatusId(reviewDTO.getToStatusId());
			instance.setHandleUserId(reviewDTO.getHandleUserId());
			// queryStatus returns the lowest-ordered status flagged "通过" for this function. The
			// pass time is stamped only when the target equals that status; otherwise any existing
			// pass time is left unchanged. The lookup repeats for every business id.
			CbUtWorkflowStatus cbUtWorkflowStatus = queryStatus(reviewDTO.getFunctionId(), "通过");
			if (ObjectUtils.isNotEmpty(cbUtWorkflowStatus)
					&& cbUtWorkflowStatus.getId().equals(reviewDTO.getToStatusId())) {
				instance.setPassTime(LocalDateTime.now());
			}
			jdbcService.reviewInstanceSave(instance);
			// businessId and reviewerId are parsed with Long.valueOf, so they must be numeric
			// strings. A blank handle user becomes null. Any failure, parsing included, is only
			// logged and the instance update stays.
			try {
				taskManageService.handle(new TaskManageHandleDTO()
						.setHandleUserId(StringUtils.isNotBlank(reviewDTO.getHandleUserId())
						? Long.valueOf(reviewDTO.getHandleUserId()) : null)
						.setTaskId(Long.valueOf(businessId))
						.setReviewStatusId(reviewDTO.getToStatusId())
						.setReviewerId(Long.valueOf(reviewDTO.getReviewerId()))
				);
			} catch (Exception e) {
				log.error("审核待办任务失败", e);
			}
		}
	}

	/**
	 * Resolves the function by name and namespace and sets its id on the extended DTO, then loads
	 * instances by function id and business ids. Each instance becomes a target carrying its
	 * pre-review status.
	 */
	private ExtendReviewDTO convertToExtend(BatchReviewDTO reviewDTO) {
		ExtendReviewDTO extendReviewDTO = new ExtendReviewDTO();
		BeanUtils.copyProperties(reviewDTO, extendReviewDTO);
		CbUtWorkflowFunctions workflowFunctions = jdbcService.getOneWorkflowFunctionsByNameAndNameSpace(
				reviewDTO.getFunctionName(), reviewDTO.getNameSpace());
		if (workflowFunctions == null) {
			log.error("未查询到工作流: {} {}", reviewDTO.getNameSpace(), reviewDTO.getFunctionName());
			throw new UniException("未查询到工作流: " + reviewDTO.getNameSpace() + " " + reviewDTO.getFunctionName());
		}
		extendReviewDTO.setFunctionId(workflowFunctions.getId());
		List<CbUtReviewInstance> instances = jdbcService.getListReviewInstanceByFunctionIdAndBusinessIdIn(
				workflowFunctions.getId(), reviewDTO.getBusinessIds());
		// The counts must match exactly. For example, 3 requested ids with only 2 instances found
		// throws and asks the user to refresh.
		if (instances.size() != reviewDTO.getBusinessIds().size()) {
			log.warn("未查询到实例数据: {}", reviewDTO.toString());
			throw new UniException("未查询到实例数据, 请刷新后重试");
		}
		extendReviewDTO.setBusinessTargetList(new ArrayList<>(instances.size()));
		for (CbUtReviewInstance instance : instances) {
			extendReviewDTO.getBusinessTargetList().add(
					new ExtendReviewDTO.ReviewTargetDTO().setBusinessId(instance.getBusinessId())
							.setStatusId(instance.getStatusId()));
		}
		return extendReviewDTO;
	}

	@Override
	@Transactional(rollbackFor = Exception.class)
	public void afterReview(@NotNull ExtendReviewDTO extendReviewDTO) {
		// Opinions are written synchronously inside the transaction. Notification is handed off
		// afterwards.
		doLogOpinion(extendReviewDTO);
		// 经代理调用，@Async 生效：通知在事务外异步发送
		commonReviewServiceProxy.doNotify(extendReviewDTO);
	}

	/**
	 * Writes one opinion row per target. The row gets a fresh random objId, version 1, the current
	 * time, and the transition from that target's captured status to the requested status.
	 */
	@Transactional(rollbackFor = Exception.class)
	public void doLogOpinion(ExtendReviewDTO extendReviewDTO) {
		for (ExtendReviewDTO.ReviewTargetDTO per : extendReviewDTO.getBusinessTargetList()) {
			CbUtReviewOpinion opinion = new CbUtReviewOpinion();
			opinion.setOpinion(extendReviewDTO.getComment());
			opinion.setFunctionId(extendReviewDTO.getFunctionId());
			opinion.setReviewTime(LocalDateTime.now());
			opinion.setReviewTargetId(per.getBusinessId());
			opinion.setObjId(UUID.randomUUID().toString());
			opinion.setVerNbr(1);
			opinion.setUserId(extendReviewDTO.getReviewerId());
			opinion.setOriginStatusId(per.getStatusId());
			opinion.setTargetStatusId(extendReviewDTO.getToStatusId());
			opinion.setHandleUserId(extendReviewDTO.getHandleUserId());
			jdbcService.reviewOpinionSave(opinion);
		}
	}

	/**
	 * Builds and sends notifications in five steps: find the notification events for the target
	 * status, fetch the message nodes configured for it, reload the instances, load status names,
	 * then assemble one message per recipient and send them all in one batch.
	 */
	@Async
	public void doNotify(ExtendReviewDTO extendReviewDTO) {
		String functionId = extendReviewDTO.getFunctionId();
		String toStatusId = extendReviewDTO.getToStatusId();
		List<ExtendReviewDTO.ReviewTargetDTO> businessTargetList = extendReviewDTO.getBusinessTargetList();
		Set<String> statusIdSet = businessTargetList.stream().map(ExtendReviewDTO.ReviewTargetDTO::getStatusId)
				.collect(Collectors.toSet());
		Set<String> businessIdSet = businessTargetList.stream().map(ExtendReviewDTO.ReviewTargetDTO::getBusinessId)
				.collect(Collectors.toSet());
		// No targets means nothing to notify.
		if(CollectionUtils.isEmpty(statusIdSet) || CollectionUtils.isEmpty(businessIdSet)) {
			return;
		}

		// 1.查询审核事件列表
		List<CbUtWkEvent> cbUtWkEvents = jdbcService.getListWkEventByEventTypeAndTriggerTypeAndTargetVal(
				"通知", "status", toStatusId);
		// Without an event of type "通知" and trigger "status" for the target status, nothing is
		// sent.
		if(CollectionUtils.isEmpty(cbUtWkEvents)) {
			return;
		}
		// Events are keyed by target value; when several share one, the first is kept. Their
		// target values join statusIdSet so step 4 also loads their names.
		Map<String, CbUtWkEvent> wkEventMap = cbUtWkEvents.stream()
				.collect(Collectors.toMap(CbUtWkEvent::getTargetVal, l -> l, (oldL, newL) -> oldL));
		statusIdSet.addAll(cbUtWkEvents.stream().map(CbUtWkEvent::getTargetVal)
				.collect(Collectors.toSet()));

		// 2.查询目标状态通知节点
		Set<String> toStatusIdSet = new HashSet<>();
		toStatusIdSet.add(toStatusId);
		// Nodes are requested only for this function and the single target status.
		Response<List<FunctionNodeVO>> functionNode = commonMsgFeign.getFunctionNode(new FunctionNodeDTO(functionId, toStatusIdSet));
		// A null response stops here. An empty data list leaves the map empty, so every target is
		// skipped later.
		if(ObjectUtils.isEmpty(functionNode)) {
			return;
		}
		// status_id 对应 functionNode
		List<FunctionNodeVO> functionNodeList = functionNode.getData();
		Map<String, List<FunctionNodeVO>> statusIdToNodeMap = new HashMap<>();
		if(cn.dorrivik.common.util.CollectionUtils.isNotEmpty(functionNodeList)) {
			statusIdToNodeMap = functionNodeList.stream()
					.collect(Collectors.groupingBy(FunctionNodeVO::getStatusId));
		}

		// 3.查询实例数据
		List<CbUtReviewInstance> cbUtReviewInstances = jdbcService.getListReviewInstanceByFunctionIdAndBusinessIdIn(
				functionId, businessIdSet);
		Map<String, CbUtReviewInstance> utReviewInstanceMap = cbUtReviewInstances.stream()
				.collect(Collectors.toMap(CbUtReviewInstance::getBusinessId, l -> l, (oldL, newL) -> oldL));

		// 4.查询状态名字
		statusIdSet.add(extendReviewDTO.getToStatusId());
		Map<String, String> workflowStatusMap = jdbcService.getListUtWorkflowStatusByIdIn(statusIdSet)
				.stream().collect(Collectors.toMap(CbUtWorkflowStatus::getId, CbUtWorkflowStatus::getWorkflowStatus, (oldL, newL) -> oldL));

		// 5.通知
		List<CommonMsgDTO> msgDTOList = new ArrayList<>();
		// Each target needs three things or it is skipped: an event for the target status, a
		// reloaded instance, and nodes for that event's target value.
		for (ExtendReviewDTO.ReviewTargetDTO reviewTargetDTO : businessTargetList) {
			// 判断是否有目标状态节点
			CbUtWkEvent cbUtWkEvent = wkEventMap.get(toStatusId);
			if (ObjectUtils.isEmpty(cbUtWkEvent)) {
				continue;
			}
			// 判断是否有实例数据
			CbUtReviewInstance cbUtReviewInstance = utReviewInstanceMap.get(reviewTargetDTO.getBusinessId());
			if (ObjectUtils.isEmpty(cbUtReviewInstance)) {
				continue;
			}
			// 判断是否有通知
			List<FunctionNodeVO> functionNodeVOS = statusIdToNodeMap.get(cbUtWkEvent.getTargetVal());
			if (cn.dorrivik.common.util.CollectionUtils.isEmpty(functionNodeVOS)) {
				continue;
			}
			// 通知用户
			DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
			// notifierType chooses the recipients. "申请人" notifies the instance creator, "调课申请上课学生"
			// notifies every student returned by queryScheduleStu, and any other type adds no
			// message.
			for (FunctionNodeVO functionNodeVO : functionNodeVOS) {
				String notifierType = functionNodeVO.getNotifierType();
				if("申请人".equals(notifierType)) {
					Set<String> userIdSet = new HashSet<>();
					CommonMsgDTO commonMsgDTO = new CommonMsgDTO();
					// 设置userType
					commonMsgDTO.setUserType(CommonMsgContant.UserType.INSTR.getType());
					String userId = "";
					String userName = "";
					String phone = "";
					String email = "";
					if("申请人".equals(notifierType)) {
						// The recipient is the instance creator. A blank creator skips this node.
						userId = cbUtReviewInstance.getCreateBy();
					}
					if(StringUtils.isEmpty(userId)) {
						continue;
					}
					userIdSet.add(userId);
					userIdSet.add(extendReviewDTO.getReviewerId());
					// Creator and reviewer are fetched together as instructors. The same map
					// supplies the recipient details, the reviewUserName parameter and the
					// producer name.
					List<CbUtInstructor> cbUtInstructors = jdbcService.getListInstructorByIdIn(userIdSet);
					Map<String, CbUtInstructor> instIdToNameMap = cbUtInstructors.stream()
							.collect(Collectors.toMap(CbUtInstructor::getId, l->l, (oldL, newL) -> oldL));
					// getOrDefault returns an empty instructor when the creator is not an
					// instructor. Its null name then triggers the student lookup below.
					CbUtInstructor user = instIdToNameMap.getOrDefault(userId, new CbUtInstructor());
					userName = user.getName();
					phone = user.getPhoneNumber();
					email = user.getEMail();
					// 申请人是学生
					if(StringUtils.isEmpty(userName)){
						CbUtStudent stu = jdbcService.getOneStudentById(userId);
						if(ObjectUtils.isEmpty(stu)) {
							continue;
						}
						userName = stu.getName();
						phone = stu.getPhone();
						email = stu.getEmail();
						commonMsgDTO.setUserType(CommonMsgContant.UserType.STU.getType());
					}
					// 组装param
					LinkedHashMap<String, Object> parameter = new LinkedHashMap<>();
					// paramKeys is a comma-separated list of placeholders. Recognised keys are
					// filled in list order (the LinkedHashMap keeps it) and unknown keys are
					// ignored. For example, "applyUserName,targetReviewStatusName" gives
					// {applyUserName: creator name, targetReviewStatusName: name of the target
					// status}. applyTime is the current time when the message is built.
					String paramKeys = functionNodeVO.getParamKeys();
					List<String> paramKeyList = new ArrayList<>();
					if(StringUtils.isNotEmpty(paramKeys)) {
						paramKeyList = Arrays.stream(paramKeys.split(",")).collect(Collectors.toList());
					}
					for (String param : paramKeyList) {
						if("applyTime".equals(param)) {
							parameter.put(param, LocalDateTime.now().format(formatter));
						}
						if("applyUserName".equals(param)) {
							parameter.put(param, userName);
						}
						if("reviewUserName".equals(param)) {
							// reviewUserName is left out when the reviewer is not found among the
							// instructors.
							CbUtInstructor cbUtInstructor = instIdToNameMap.get(extendReviewDTO.getReviewerId());
							if(ObjectUtils.isNotEmpty(cbUtInstructor)) {
								parameter.put(param, cbUtInstructor.getName());
							}
						}
						if("reviewStatusName".equals(param)) {
							// reviewStatusName is the name of the status the target had before
							// this review.
							parameter.put(param, workflowStatusMap.get(reviewTargetDTO.getStatusId()));
						}
						if("targetReviewStatusName".equals(param)) {
							parameter.put(param, workflowStatusMap.get(extendReviewDTO.getToStatusId()));
						}
					}
					commonMsgDTO.setUserId(userId);
					commonMsgDTO.setUserName(userName);
					commonMsgDTO.setPhone(phone);
					commonMsgDTO.setEmail(email);
					commonMsgDTO.setBusinessCode(functionNodeVO.getBusinessCode());
					commonMsgDTO.setProducer(extendReviewDTO.getReviewerId());
					// The producer name is null when the reviewer is not an instructor.
					commonMsgDTO.setProducerName(instIdToNameMap.getOrDefault(extendReviewDTO.getReviewerId(), new CbUtInstructor()).getName());
					commonMsgDTO.setParameter(parameter);
					msgDTOList.add(commonMsgDTO);
				} else if("调课申请上课学生".equals(notifierType)) {
					// 查询出调课中的上课学生id
					List<String> stuIdList = jdbcService.queryScheduleStu(cbUtReviewInstance.getBusinessId());
					String courseName = jdbcService.queryScheduleCourse(cbUtReviewInstance.getBusinessId());
					Set<String> userIdSet = new HashSet<>();
					userIdSet.add(extendReviewDTO.getReviewerId());
					List<CbUtInstructor> cbUtInstructors = jdbcService.getListInstructorByIdIn(userIdSet);
					Map<String, CbUtInstructor> instIdToNameMap = cbUtInstructors.stream()
							.collect(Collectors.toMap(CbUtInstructor::getId, l->l, (oldL, newL) -> oldL));
					for (String stuId:stuIdList) {
						CommonMsgDTO commonMsgDTO = new CommonMsgDTO();
						// 设置userType
						commonMsgDTO.setUserType(CommonMsgContant.UserType.STU.getType());
						String userId = stuId;
						String userName = "";
						String phone = "";
						String email = "";
						// 查询上课学生信息
						CbUtStudent stu = jdbcService.getOneStudentById(userId);
						if(ObjectUtils.isEmpty(stu)) {
							continue;
						}
						userName = stu.getName();
						phone = stu.getPhone();
						email = stu.getEmail();
						// 组装param
						LinkedHashMap<String, Object> parameter = new LinkedHashMap<>();
						String paramKeys = functionNodeVO.getParamKeys();
						List<String> paramKeyList = new ArrayList<>();
						if(StringUtils.isNotEmpty(paramKeys)) {
							paramKeyList = Arrays.stream(paramKeys.split(",")).collect(Collectors.toList());
						}
						for (String param : paramKeyList) {
							if("applyTime".equals(param)) {
								parameter.put(param, LocalDateTime.now().format(formatter));
							}
							// In this branch applyUserName holds the receiving student's own name.
							if("applyUserName".equals(param)) {
								parameter.put(param, userName);
							}
							if("reviewUserName".equals(param)) {
								CbUtInstructor cbUtInstructor = instIdToNameMap.get(extendReviewDTO.getReviewerId());
								if(ObjectUtils.isNotEmpty(cbUtInstructor)) {
									parameter.put(param, cbUtInstructor.getName());
								}
							}
							if("reviewStatusName".equals(param)) {
								parameter.put(param, workflowStatusMap.get(reviewTargetDTO.getStatusId()));
							}
							if("targetReviewStatusName".equals(param)) {
								parameter.put(param, workflowStatusMap.get(extendReviewDTO.getToStatusId()));
							}
							// courseName is filled only in this branch.
							if("courseName".equals(param)) {
								parameter.put(param, courseName);
							}
						}
						commonMsgDTO.setUserId(userId);
						commonMsgDTO.setUserName(userName);
						commonMsgDTO.setPhone(phone);
						commonMsgDTO.setEmail(email);
						commonMsgDTO.setBusinessCode(functionNodeVO.getBusinessCode());
						commonMsgDTO.setProducer(extendReviewDTO.getReviewerId());
						commonMsgDTO.setProducerName(instIdToNameMap.getOrDefault(extendReviewDTO.getReviewerId(), new CbUtInstructor()).getName());
						commonMsgDTO.setParameter(parameter);
						msgDTOList.add(commonMsgDTO);
					}
				}
			}
		}

		// All messages go in one remote call, and only when at least one was built.
		if(CollectionUtils.isNotEmpty(msgDTOList)) {
			commonMsgFeign.reviewBatchNotify(msgDTOList);
		}
	}

	/**
	 * Upserts the instance for this business id, function and namespace. Creator and creation time
	 * are set only on a new instance. The status comes from an explicit statusId first, then from
	 * the workflowStatusSelector, then from the lowest-ordered status flagged "已提交" when
	 * submitting or "草稿" otherwise.
	 */
	@Override
	@Transactional(rollbackFor = Exception.class)
	public ReviewInstanceVO startInstance(@NotNull ReviewInstanceDTO instance, boolean submit) {
		CbUtWorkflowFunctions workflowFunctions = jdbcService.getOneWorkflowFunctionsByNameAndNameSpace(
				instance.getFunctionName(), instance.getNameSpace());
		if (workflowFunctions == null) {
			log.error("未查询到工作流: {} {}", instance.getNameSpace(), instance.getFunctionName());
			throw new UniException("未查询到工作流: " + instance.getNameSpace() + " " + instance.getFunctionName());
		}
		CbUtReviewInstance reviewInstance = jdbcService.getOneReviewInstanceByBusinessIdAndFunctionIdAndNmSpace(
				instance.getBusinessId(), workflowFunctions.getId(), instance.getNameSpace());
		if (reviewInstance == null) {
			reviewInstance = new CbUtReviewInstance();
			reviewInstance.setCreatedTime(LocalDateTime.now());
			// 创建人
			reviewInstance.setCreateBy(instance.getUserId());
		}
		reviewInstance.setFunctionId(workflowFunctions.getId());
		reviewInstance.setBusinessId(instance.getBusinessId());
		reviewInstance.setNmSpace(instance.getNameSpace());
		reviewInstance.setFunctionName(workflowFunctions.getName());
		reviewInstance.setSimpleInfo(instance.getSimpleInfo());
		reviewInstance.setHandleUserId(instance.getHandleUserId());
		// 更新人
		reviewInstance.setUpdateBy(instance.getUserId());
		reviewInstance.setUpdatedTime(LocalDateTime.now());
		WorkflowStatusSelector workflowStatusSelector = instance.getWorkflowStatusSelector();
		CbUtWorkflowStatus status = null;
		if (BeanUtil.isNotEmpty(instance.getStatusId())) {
			status = jdbcService.getOneWorkFlowStatusById(instance.getStatusId());
		} else {
			if (ObjectUtils.isNotEmpty(workflowStatusSelector)) {
				status = workflowStatusSelector.findReviewingWorkflowStatus(workflowFunctions.getId(), submit);
			} else if (submit){
				status = queryStatus(workflowFunctions.getId(), "已提交");
			} else {
				status = queryStatus(workflowFunctions.getId(), "草稿");
			}
		}
		// A status that cannot be resolved aborts the transaction.
		if (status == null){
			throw new UniException("未配置工作流 "+instance.getNameSpace());
		}
		// Same pass-time rule as doReview: the time is stamped only when the chosen status is the
		// function's lowest-ordered "通过" status.
		CbUtWorkflowStatus cbUtWorkflowStatus = queryStatus(workflowFunctions.getId(), "通过");
		if (ObjectUtils.isNotEmpty(cbUtWorkflowStatus)
				&& cbUtWorkflowStatus.getId().equals(status.getId())) {
			reviewInstance.setPassTime(LocalDateTime.now());
		}

		// This value is captured before it is overwritten and is null for a new instance. A first
		// save therefore always records an opinion; re-saving a draft as the same draft records
		// none.
		String originalStatus = reviewInstance.getStatusId();
		reviewInstance.setStatusId(status.getId());
		// The saved entity is kept because its created and updated times go into the result.
		reviewInstance = jdbcService.reviewInstanceSave(reviewInstance);
		// The to-do task is saved best effort. Failures, including a non-numeric business or user
		// id, only log the message, and the instance stays saved.
		try {
			taskManageService.saveTaskManage(new TaskManageSaveDTO()
					.setTaskId(Long.valueOf(instance.getBusinessId())).setTaskName(instance.getTaskName())
					.setReviewerId(Long.valueOf(instance.getUserId())).setReviewStatusId(status.getId())
					.setDepartmentId(instance.getDepartmentId())
					.setRoute(taskManageService.getRoute(instance.getTaskType(), instance.getRouteParams()))
					.setHandleUserId(StringUtils.isNotBlank(instance.getHandleUserId())
					? Long.valueOf(instance.getHandleUserId()) : null).setNameSpace(instance.getNameSpace()));
		} catch (Exception e) {
			log.error("保存待办任务失败: " + e.getMessage());
		}

		// 当前状态和审核状态相同则不记录意见
		if (!status.getId().equals(originalStatus)) {
			// 插入意见表
			CbUtReviewOpinion opinion = new CbUtReviewOpinion();
			opinion.setOpinion("");
			// The opinion's function id comes from the chosen status row rather than from the
			// resolved workflow function.
			opinion.setFunctionId(status.getWorkflowFunctionId());
			opinion.setReviewTime(LocalDateTime.now());
			opinion.setReviewTargetId(instance.getBusinessId());
			opinion.setObjId(UUID.randomUUID().toString());
			opinion.setVerNbr(1);
			opinion.setUserId(instance.getUserId());

			opinion.setOriginStatusId(originalStatus);
			opinion.setTargetStatusId(status.getId());
			opinion.setHandleUserId(instance.getHandleUserId());
			jdbcService.reviewOpinionSave(opinion);
		}
		// The result starts as a copy of the request, then takes the resolved function id, saved
		// status id, status name and the saved timestamps.
		ReviewInstanceVO resultVO = new ReviewInstanceVO();
		BeanUtils.copyProperties(instance, resultVO);
		resultVO.setFunctionId(workflowFunctions.getId());
		resultVO.setStatusId(reviewInstance.getStatusId());
		resultVO.setStatusName(status.getWorkflowStatus());
		resultVO.setCreatedTime(reviewInstance.getCreatedTime());
		resultVO.setUpdatedTime(reviewInstance.getUpdatedTime());
		resultVO.setFunctionName(instance.getFunctionName());
		resultVO.setSimpleInfo(instance.getSimpleInfo());
		return resultVO;
	}

    /**
     * 批量保存
     */
    @Override
    public void startInstance(@NotEmpty List<ReviewInstanceDTO> instanceList) {
    	// Always builds a new instance from the DTO's own functionId and statusId. There is no
    	// workflow lookup, existing-row check, opinion or pass time. The task is saved before the
    	// instance, and a task failure does not stop the instance save.
    	for (ReviewInstanceDTO reviewInstanceDTO : instanceList) {
    		CbUtReviewInstance reviewInstance = new CbUtReviewInstance();
    		reviewInstance.setFunctionId(reviewInstanceDTO.getFunctionId());
            reviewInstance.setBusinessId(reviewInstanceDTO.getBusinessId());
            reviewInstance.setCreateBy(reviewInstanceDTO.getUserId());
            reviewInstance.setNmSpace(reviewInstanceDTO.getNameSpace());
            reviewInstance.setCreatedTime(LocalDateTime.now());
            reviewInstance.setFunctionName(reviewInstanceDTO.getFunctionName());
			reviewInstance.setSimpleInfo(reviewInstanceDTO.getSimpleInfo());
			reviewInstance.setUpdateBy(reviewInstanceDTO.getUserId());
			reviewInstance.setUpdatedTime(LocalDateTime.now());
    		reviewInstance.setStatusId(reviewInstanceDTO.getStatusId());
			reviewInstance.setHandleUserId(reviewInstanceDTO.getHandleUserId());
            try {
                taskManageService.saveTaskManage(new TaskManageSaveDTO()
                        .setTaskId(Long.valueOf(reviewInstanceDTO.getBusinessId()))
                        .setReviewStatusId(reviewInstanceDTO.getStatusId())
                        .setDepartmentId(reviewInstanceDTO.getDepartmentId())
                        .setReviewerId(Long.valueOf(reviewInstanceDTO.getUserId()))
                        .setTaskName(reviewInstanceDTO.getTaskName())
                        .setRoute(taskManageService.getRoute(reviewInstanceDTO.getTaskType(),
                        		reviewInstanceDTO.getRouteParams()))
						.setHandleUserId(StringUtils.isNotBlank(reviewInstanceDTO.getHandleUserId())
						? Long.valueOf(reviewInstanceDTO.getHandleUserId()) : null)
						.setNameSpace(reviewInstanceDTO.getNameSpace())
                );
            } catch (Exception e) {
                log.error("保存待办任务失败: " + e.getMessage());
            }
    		jdbcService.reviewInstanceSave(reviewInstance);
    	}
	}

    /**
     * 查询对应工作流的状态
     */
    private CbUtWorkflowStatus queryStatus(String functionId, String statusFlag) {
		// Among the statuses with this flag, returns the one with the smallest order, or null when
		// there are none. For orders 3, 1 and 2, the status with order 1 is returned.
		List<CbUtWorkflowStatus> cbUtWorkflowStatuses = jdbcService.getListUtWorkflowStatusByWorkflowFuncIdAndStatusFlag(
				functionId, statusFlag);
		if(CollectionUtils.isEmpty(cbUtWorkflowStatuses)) {
			return null;
		}
		cbUtWorkflowStatuses = cbUtWorkflowStatuses.stream()
				.sorted(Comparator.comparing(CbUtWorkflowStatus::getOrder)).collect(Collectors.toList());
		return cbUtWorkflowStatuses.get(0);
    }

	@Override
	@Transactional(rollbackFor = Exception.class)
	public void deleteInstance(@NotNull String nameSpace, @NotNull String funcName, @NotNull String businessId) {
		// The function must exist; only then is the instance for this business id deleted under
		// it.
		CbUtWorkflowFunctions workflowFunctions = jdbcService.getOneWorkflowFunctionsByNameAndNameSpace(funcName, nameSpace);
		if (workflowFunctions == null) {
			log.error("未查询到工作流: {} {}", nameSpace, funcName);
			throw new UniException("未查询到工作流: " + nameSpace + " " + funcName);
		}
		jdbcService.reviewInstanceDeleteByFunctionIdAndBusinessId(workflowFunctions.getId(), Collections.singleton(businessId));
		// 删除对应的待办任务
		try {
			// Task deletion is best effort. A non-numeric business id or a delete failure is
			// logged, and the instance deletion still commits.
			taskManageService.delete(Long.valueOf(businessId));
		} catch (Exception e) {
			log.error("删除待办任务失败", e);
		}
	}

	@Transactional(rollbackFor = Exception.class)
	@Override
	public void deleteInstances(@NotNull String nameSpace, @NotNull String funcName, @NotEmpty Collection<String> businessIds) {
		CbUtWorkflowFunctions workflowFunctions = jdbcService.getOneWorkflowFunctionsByNameAndNameSpace(funcName, nameSpace);
		if (workflowFunctions == null) {
			log.error("未查询到工作流: {} {}", nameSpace, funcName);
			throw new UniException("未查询到工作流: " + nameSpace + " " + funcName);
		}
		// The instances are deleted before the tasks. If any id is not numeric, the conversion
		// throws inside the try, no task is deleted and the instance deletion remains.
		jdbcService.reviewInstanceDeleteByFunctionIdAndBusinessId(workflowFunctions.getId(), businessIds);
		// 删除对应的待办任务
		try {
			jdbcService.taskManageDeleteByTaskIds(businessIds.stream().map(Long::valueOf).collect(Collectors.toList()));
		} catch (Exception e) {
			log.error("删除待办任务失败", e);
		}
	}

	@Override
	public void deleteInstances(Collection<String> businessIds) {
		// Deletes by business ids alone, without resolving a workflow function. Task cleanup
		// follows the same best-effort rule.
		jdbcService.reviewInstanceDeleteByBusinessId(businessIds);
		// 删除对应的待办任务
		try {
			jdbcService.taskManageDeleteByTaskIds(businessIds.stream().map(Long::valueOf).collect(Collectors.toList()));
		} catch (Exception e) {
			log.error("删除待办任务失败", e);
		}
	}

	@Override
	public ReviewInstanceVO queryInstance(@NotNull String nameSpace, @NotNull String businessId, @NotNull String... functionNames) {
		// With no function names the method returns null without querying. Null is passed as the
		// status flags.
		if (functionNames.length == 0) {
			return null;
		}
		return jdbcService.queryInstance(nameSpace, businessId, Arrays.asList(functionNames), null);
	}

	@Override
	public List<ReviewInstanceVO> queryInstances(@NotNull String nameSpace, @NotNull Collection<String> businessIds,
												 @NotNull String... functionNames) {
		// An empty id collection or no function names yields an empty list without querying.
		if (CollUtil.isEmpty(businessIds) || functionNames.length == 0) {
			return Collections.emptyList();
		}
		return jdbcService.queryInstances(nameSpace, businessIds, Arrays.asList(functionNames), null);
	}

	@Override
	public ReviewInstanceVO queryInstance(@NotNull String nameSpace, @NotNull String businessId,
										  @NotNull Collection<String> statusFlags,
										  @NotNull String... functionNames) {
		// Empty status flags or no function names yield null without querying.
		if (CollUtil.isEmpty(statusFlags) || functionNames.length == 0) {
			return null;
		}
		return jdbcService.queryInstance(nameSpace, businessId, Arrays.asList(functionNames), statusFlags);
	}

	@Override
	public List<ReviewInstanceVO> queryInstances(@NotNull String nameSpace, @NotNull Collection<String> businessIds,
												 @NotNull Collection<String> statusFlags,
												 @NotNull String... functionNames) {
		// Any empty argument yields an empty list without querying.
		if (CollUtil.isEmpty(businessIds) || CollUtil.isEmpty(statusFlags) || functionNames.length == 0) {
			return Collections.emptyList();
		}
		return jdbcService.queryInstances(nameSpace, businessIds, Arrays.asList(functionNames), statusFlags);
	}

	@Override
	public List<ReviewOpinionVO> queryOpinions(final String nameSpace, final String businessId,
											   final String functionName) {
		// Wraps the single id and function name into one-element lists for the collection form.
		return queryOpinions(nameSpace, Arrays.asList(businessId), Arrays.asList(functionName));
	}

	@Override
	public List<ReviewOpinionVO> queryOpinions(final String nameSpace, final Collection<String> businessIds) {
		// Passes null function names to the collection form.
		return queryOpinions(nameSpace, businessIds, null);
	}

	@Override
	public List<ReviewOpinionVO> queryOpinions(final String nameSpace, final Collection<String> businessIds,
											   final Collection<String> functionNames) {
		// An empty id collection returns an empty list without querying.
		if (CollUtil.isEmpty(businessIds)) {
			return Collections.emptyList();
		}
		return jdbcService.queryOpinions(nameSpace, businessIds, functionNames);
	}

	@Override
	public List<ReviewUserVO> getReviewUser(ReviewUserDTO dto) {
		// Returns the candidate handlers for a status. A return (rejection) first tries to find
		// one earlier handler from history; if none is found, or this is not a return, candidates
		// come from the roles configured on the status.
		String handleUserId = "";
		// 驳回情况下：根据历史审核意见确定处理人
		if(BooleanUtils.isTrue(dto.getReturnFlag())) {
			List<WorkflowStatusDTO> workflowStatusList = cbWorkflowService.getWorkflowStatusDTOList(dto.getFunctionId());
			// The workflow status list must not be empty. When the target is its first entry, the
			// handler is the instance creator.
			if(workflowStatusList.get(0).getId().equals(dto.getStatusId())) {
				CbUtReviewInstance cbUtReviewInstance
						= jdbcService.getOneReviewInstanceByBusinessIdAndFunctionIdAndNmSpace(dto.getBusinessId(), dto.getFunctionId(), dto.getNameSpace());
				handleUserId = BeanUtil.isEmpty(cbUtReviewInstance) ? "" : cbUtReviewInstance.getCreateBy();
			} else {
				CbUtReviewOpinion reviewOpinion
						= jdbcService.getOneReviewOptionByReviewTargetIdAndFunctionIdAndTargetStatusIdOrderByReviewTimeDesc(dto.getBusinessId(), dto.getFunctionId(), dto.getStatusId());
				if(BeanUtil.isEmpty(reviewOpinion)) {
					// 如果该驳回是默认驳回，handleUserId=最近审核人
					reviewOpinion = jdbcService.getOneReviewOptionByReviewTargetIdAndFunctionIdAndOriginStatusIdOrderByReviewTimeDesc(dto.getBusinessId(), dto.getFunctionId(), dto.getStatusId());
					handleUserId = BeanUtil.isEmpty(reviewOpinion) ? "" : reviewOpinion.getUserId();
				} else {
					// 如果该驳回是指定驳回，handleUserId=上次审核用户
					handleUserId = reviewOpinion.getHandleUserId();
				}
			}
		}

		List<ReviewUserVO> reviewStatusUser = new ArrayList<>(10);
		// A blank handler, whether because this is not a return or because history gave nothing,
		// falls back to the role-based lookup.
		if(org.apache.commons.lang3.StringUtils.isBlank(handleUserId)) {
			List<RoleVO> roleList = jdbcService.getReviewStatusRole(dto.getStatusId(), dto.getFunctionId());
			Set<String> roleCodes = roleList.stream()
					.filter(p -> org.apache.commons.lang3.StringUtils.isNotBlank(p.getRoleCode()))
					.map(RoleVO::getRoleCode).collect(Collectors.toSet());

			String departmentId = dto.getDepartmentId();
			// When the status's roles include the center admin role, null is passed instead of the
			// caller's department.
			if (roleCodes.contains(RoleEnum.CENTER_ADMIN_ROLE.code)) {
				departmentId = null;
			}
			reviewStatusUser = jdbcService.getReviewStatusUser(dto.getStatusId(), dto.getFunctionId(), departmentId);
			// dto.getDepartmentId() must be non-null here. Reordering happens only when at least
			// one candidate shares the caller's department.
			List<ReviewUserVO> deptUserList = reviewStatusUser.stream()
					.filter(p -> dto.getDepartmentId().equals(p.getDepartmentId()))
					.collect(Collectors.toList());
			// 当前所在院系的审核人员排在前面
			if (org.apache.commons.collections4.CollectionUtils.isNotEmpty(deptUserList)) {
				for (ReviewUserVO instructorVO : reviewStatusUser) {
					instructorVO.setOrderFlag(dto.getDepartmentId().equals(instructorVO.getDepartmentId()));
				}
				// Boolean sorts false before true, so reversing puts same-department users first,
				// and the stable sort keeps query order within each group. With [B in dept2, A in
				// dept1] and caller dept1, the result is [A, B].
				reviewStatusUser = reviewStatusUser.stream().sorted(Comparator.comparing(ReviewUserVO::getOrderFlag).reversed()).collect(Collectors.toList());
			}
		}else{
			// A handler recovered from history is returned as the only candidate.
			reviewStatusUser.add(jdbcService.findInstructorById(handleUserId));
		}

		return reviewStatusUser;
	}
}
