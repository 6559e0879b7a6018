/*
 * Stand-in for the message service's FunctionNodeDTO (the message service is a server that is not here):
 * asks for the notification nodes of a workflow function at some statuses.
 */
package cn.dorrivik.message.api.common.model.dto;

import java.util.Set;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class FunctionNodeDTO {

    private String functionId;

    private Set<String> statusIds;
}
