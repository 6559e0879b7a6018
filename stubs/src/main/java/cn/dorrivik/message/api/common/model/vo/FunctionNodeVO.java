/*
 * Stand-in for the message service's FunctionNodeVO (the message service is a server that is not here):
 * one notification node of a workflow status: whom to notify, the message's business code and its parameter keys.
 */
package cn.dorrivik.message.api.common.model.vo;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class FunctionNodeVO {

    private String statusId;

    private String notifierType;

    private String businessCode;

    private String paramKeys;
}
