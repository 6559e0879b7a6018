/*
 * Stand-in for the message service's CommonMsgFeign client (the message service is a server that is not here);
 * InMemoryCommonMsgFeign beside it answers in its place.
 */
package cn.dorrivik.message.feign.common;

import cn.dorrivik.common.util.Response;
import cn.dorrivik.message.api.common.model.dto.CommonMsgDTO;
import cn.dorrivik.message.api.common.model.dto.FunctionNodeDTO;
import cn.dorrivik.message.api.common.model.vo.FunctionNodeVO;

import java.util.List;

public interface CommonMsgFeign {

    Response<List<FunctionNodeVO>> getFunctionNode(FunctionNodeDTO functionNodeDTO);

    Response<Void> reviewBatchNotify(List<CommonMsgDTO> msgList);
}
