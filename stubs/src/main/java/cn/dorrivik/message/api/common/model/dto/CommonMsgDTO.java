/*
 * Stand-in for the message service's CommonMsgDTO (the message service is a server that is not here):
 * one message to one user.
 */
package cn.dorrivik.message.api.common.model.dto;

import java.util.Map;

import lombok.Data;

@Data
public class CommonMsgDTO {

    private String userType;

    private String userId;

    private String userName;

    private String phone;

    private String email;

    private String businessCode;

    private String producer;

    private String producerName;

    private Map<String, Object> parameter;
}
