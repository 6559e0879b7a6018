package cn.dorrivik.workflow.engine.model.vo;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.Accessors;

/**
 * Carries a role's ID, name and code as strings, with chained setters and both constructors from
 * Lombok.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@Accessors(chain = true)
public class RoleVO {

    private String roleId;

    private String roleName;

    private String roleCode;
}
