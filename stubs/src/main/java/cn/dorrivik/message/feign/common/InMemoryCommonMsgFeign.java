/*
 * Plain in-memory stand-in of the message service (a server that is not here): answers, for a function and
 * statuses, the function nodes it was given, and keeps (and logs) every message it is asked to send.
 */
package cn.dorrivik.message.feign.common;

import cn.dorrivik.common.util.Response;
import cn.dorrivik.message.api.common.model.dto.CommonMsgDTO;
import cn.dorrivik.message.api.common.model.dto.FunctionNodeDTO;
import cn.dorrivik.message.api.common.model.vo.FunctionNodeVO;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class InMemoryCommonMsgFeign implements CommonMsgFeign {

    private static final Logger log = LoggerFactory.getLogger(InMemoryCommonMsgFeign.class);

    private final Map<String, List<FunctionNodeVO>> functionNodes = new ConcurrentHashMap<>();

    private final List<CommonMsgDTO> sentMessages = new CopyOnWriteArrayList<>();

    public void addFunctionNode(String functionId, FunctionNodeVO node) {
        functionNodes.computeIfAbsent(functionId, k -> new CopyOnWriteArrayList<>()).add(node);
    }

    public List<CommonMsgDTO> getSentMessages() {
        return sentMessages;
    }

    @Override
    public Response<List<FunctionNodeVO>> getFunctionNode(FunctionNodeDTO dto) {
        return new Response<>(functionNodes.getOrDefault(dto.getFunctionId(), List.of()).stream()
                .filter(node -> dto.getStatusIds().contains(node.getStatusId())).collect(Collectors.toList()));
    }

    @Override
    public Response<Void> reviewBatchNotify(List<CommonMsgDTO> msgList) {
        for (CommonMsgDTO msg : msgList) {
            log.info("发送审核通知: {}", msg);
            sentMessages.add(msg);
        }
        return new Response<>(null);
    }
}
