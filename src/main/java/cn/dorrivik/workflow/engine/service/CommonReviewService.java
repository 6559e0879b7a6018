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
     * @param reviewUserId 审批人
     * @param courseId     课程id
     * @param functionName 功能名
     * @param nameSpace    命名空间
     * @return 检查结果
     */
    boolean checkReview(Long reviewUserId, Long courseId, String functionName, String nameSpace);

    void validate(@NotNull ExtendReviewDTO extendReviewDTO);

    /**
     * @功能: 检查参数合法性
     * @param function 功能名
     * @param instanceIds 实例id
     * @param nameSpace 命名空间
     */
    boolean validate(String function, Set<String> instanceIds, String nameSpace);


    /**
     * 查询可以审批的功能
     *
     * @param nameSpace      命名空间
     * @param instanceIds    多个实例id
     * @return 返回键值对
     */
    Map<String, Map<String, List<String>>> queryReviewFunction(String nameSpace, Set<String> instanceIds);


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
     * @param validate          验证实例
     * @return 当前审批实例
     */
    ReviewInstanceVO startInstance(@NotNull ReviewInstanceDTO reviewInstanceDTO, boolean validate);

    /**
     * 创建审批实例
     *
     * @param reviewInstanceDTOS 实例
     */
    void startInstance(@NotEmpty List<ReviewInstanceDTO> reviewInstanceDTOS);

    /**
     * 删除实例
     *
     * @param businessId 业务id
     * @param functionId 功能id
     * @param nameSpace  命名空间
     */
    void deleteInstance(@NotNull String businessId, @NotNull String functionId, @NotNull String nameSpace);

    /**
     * 根据实例id，批量删除实例
     *
     * @param functionId  功能id
     * @param nameSpace   命名空间
     * @param instanceIds 业务id列表
     */
    void deleteInstances(@NotNull String functionId, @NotNull String nameSpace, @NotEmpty Collection<String> instanceIds);

    /**
     * 根据实例id，批量删除实例
     *
     * @param instanceIds 业务id列表
     */
    void deleteInstances(@NotEmpty Collection<String> instanceIds);

    /**
     * 查询实例
     *
     * @param instanceId     实例id
     * @param functionStatus 功能状态
     * @return 对应实例
     */
    ReviewInstanceVO queryInstance(@NotNull String instanceId, @NotNull String functionStatus, @NotNull String... of);

    /**
     * 查询实例
     *
     * @param functionId 功能id
     * @param instanceIds   多个实例id
     * @return 对应多个实例
     */
    List<ReviewInstanceVO> queryInstances(@NotNull String functionId
            , @NotNull Collection<String> instanceIds, @NotNull String... fields);

    /**
     * @param instanceId 实例id
     * @param nameSpace  命名空间
     * @param propertys  需要查询的属性
     * @return 实例
     */
    ReviewInstanceVO queryInstance(@NotNull String instanceId, @NotNull String nameSpace
            , @NotNull Collection<String> statusIds, @NotNull String... propertys);

    /**
     * @param nameSpace     命名空间
     * @param instanceIds   多个实例id
     * @param propertys     需要查询的属性
     * @return 对应多个实例
     */
    List<ReviewInstanceVO> queryInstances(@NotNull String nameSpace, @NotNull Collection<String> instanceIds
            , @NotNull Collection<String> statuId, @NotNull String... propertys);

    /**
     * 查询审批意见通过实例id和命名空间
     *
     * @param instanceId 实例id
     * @param nameSpace  命名空间
     * @param function   功能名称
     * @return 对应的审批意见
     */
    List<ReviewOpinionVO> queryOpinions(String instanceId, String function, String nameSpace);

    /**
     * 批量读取审批意见
     *
     * @param nameSpace   命名空间
     * @param instanceIds 实例id
     * @return 对应的审批意见
     */
    List<ReviewOpinionVO> queryOpinions(String nameSpace, Collection<String> instanceIds);

    /**
     * 根据实例id，命名空间，功能id获取审批意见
     *
     * @param nameSpace   命名空间
     * @param instanceIds 实例id列表
     * @param ofs         功能id
     * @return 审批意见列表
     */
    List<ReviewOpinionVO> queryOpinions(String nameSpace, Collection<String> instanceIds, Collection<String> ofs);

    /**
     * 获取该功能点的审批人员
     */
    List<ReviewUserVO> getReviewUser(ReviewUserDTO reviewUserDTO);

}
