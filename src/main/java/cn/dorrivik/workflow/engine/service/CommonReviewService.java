package cn.dorrivik.workflow.engine.service;

import cn.dorrivik.workflow.engine.model.dto.BatchReviewDTO;
import cn.dorrivik.workflow.engine.model.dto.ExtendReviewDTO;
import cn.dorrivik.workflow.engine.model.dto.ReviewInstanceDTO;
import cn.dorrivik.workflow.engine.model.dto.ReviewUserDTO;
import cn.dorrivik.workflow.engine.model.dto.SingleReviewDTO;
import cn.dorrivik.workflow.engine.model.vo.ReviewInstanceVO;
import cn.dorrivik.workflow.engine.model.vo.ReviewOpinionVO;
import cn.dorrivik.workflow.engine.model.vo.ReviewUserVO;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

/**
 * 公共审批服务
 *
 */
public interface CommonReviewService {

    /**
     * 审批检查
     *
     * @param fromStatusId 源状态id
     * @param toStatusId   目标状态id
     * @param handleUserId 处理人
     * @param userId       审批人
     * @return 检查结果
     */
    boolean checkReview(Long fromStatusId, Long toStatusId, String handleUserId, String userId);

    void validate(@NotNull ExtendReviewDTO extendReviewDTO);

    /**
     * @功能: 检查参数合法性
     * @param userId 审批人
     * @param fromStatusIds 源状态id
     * @param toStatusId 目标状态id
     */
    boolean validate(String userId, Set<String> fromStatusIds, String toStatusId);


    /**
     * 查询可以审批的功能
     *
     * @param userId        用户id
     * @param functionName  多个功能名称
     * @return 返回键值对
     */
    Map<String, Map<String, List<String>>> queryReviewFunction(String userId, Set<String> functionName);


    /**
     * 单个审批
     *
     * @param singleReviewDTO 审批对象
     */
    void singleReview(@NotNull SingleReviewDTO singleReviewDTO);

    /**
     * 批量执行审批
     *
     * @param batchReviewDTO 批量审批传输对象
     */
    void batchReview(@NotNull BatchReviewDTO batchReviewDTO);

    /**
     * 后值顺延函数
     *
     * @param extendReviewDTO 后值顺延传输对象
     */
    void afterReview(@NotNull ExtendReviewDTO extendReviewDTO);

    /**
     * 创建审批实例
     *
     * @param reviewInstanceDTO 实例
     * @param submit            是否提交
     * @return 当前审批实例
     */
    ReviewInstanceVO startInstance(@NotNull ReviewInstanceDTO reviewInstanceDTO, boolean submit);

    /**
     * 创建审批实例
     *
     * @param reviewInstanceDTOS 实例
     */
    void startInstance(@NotEmpty List<ReviewInstanceDTO> reviewInstanceDTOS);

    /**
     * 删除实例
     *
     * @param nameSpace  命名空间
     * @param funcName   功能名称
     * @param businessId 业务id
     */
    void deleteInstance(@NotNull String nameSpace, @NotNull String funcName, @NotNull String businessId);

    /**
     * 根据实例id，批量删除实例
     *
     * @param nameSpace   命名空间
     * @param funcName    功能名称
     * @param businessIds 业务id列表
     */
    void deleteInstances(@NotNull String nameSpace, @NotNull String funcName, @NotEmpty Collection<String> businessIds);

    /**
     * 根据实例id，批量删除实例
     *
     * @param businessIds 业务id列表
     */
    void deleteInstances(@NotEmpty Collection<String> businessIds);

    /**
     * 查询实例
     *
     * @param nameSpace     命名空间
     * @param businessId    业务id
     * @param functionNames 功能名称
     * @return 对应实例
     */
    ReviewInstanceVO queryInstance(@NotNull String nameSpace, @NotNull String businessId, @NotNull String... functionNames);

    /**
     * 查询实例
     *
     * @param nameSpace     命名空间
     * @param businessIds   多个业务id
     * @param functionNames 功能名称
     * @return 对应多个实例
     */
    List<ReviewInstanceVO> queryInstances(@NotNull String nameSpace
            , @NotNull Collection<String> businessIds, @NotNull String... functionNames);

    /**
     * @param nameSpace     命名空间
     * @param businessId    业务id
     * @param statusFlags   状态标签
     * @param functionNames 功能名称
     * @return 实例
     */
    ReviewInstanceVO queryInstance(@NotNull String nameSpace, @NotNull String businessId
            , @NotNull Collection<String> statusFlags, @NotNull String... functionNames);

    /**
     * @param nameSpace     命名空间
     * @param businessIds   多个业务id
     * @param statusFlags   状态标签
     * @param functionNames 功能名称
     * @return 对应多个实例
     */
    List<ReviewInstanceVO> queryInstances(@NotNull String nameSpace, @NotNull Collection<String> businessIds
            , @NotNull Collection<String> statusFlags, @NotNull String... functionNames);

    /**
     * 查询审批意见通过实例id和命名空间
     *
     * @param nameSpace    命名空间
     * @param businessId   业务id
     * @param functionName 功能名称
     * @return 对应的审批意见
     */
    List<ReviewOpinionVO> queryOpinions(String nameSpace, String businessId, String functionName);

    /**
     * 批量读取审批意见
     *
     * @param nameSpace   命名空间
     * @param businessIds 业务id
     * @return 对应的审批意见
     */
    List<ReviewOpinionVO> queryOpinions(String nameSpace, Collection<String> businessIds);

    /**
     * 根据实例id，命名空间，功能名称获取审批意见
     *
     * @param nameSpace     命名空间
     * @param businessIds   业务id列表
     * @param functionNames 功能名称，为空时不限
     * @return 审批意见列表
     */
    List<ReviewOpinionVO> queryOpinions(String nameSpace, Collection<String> businessIds, Collection<String> functionNames);

    /**
     * 获取该功能点的审批人员
     */
    List<ReviewUserVO> getReviewUser(ReviewUserDTO reviewUserDTO);

}
