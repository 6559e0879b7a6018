/*
 * Enumerates five roles, each pairing a display name with a role code.
 */
package cn.dorrivik.workflow.engine.enums;

import lombok.Getter;

@Getter
public enum RoleEnum {

    DEPT_REVIEW_ROLE("部门审核人员", "KR_CATA_LOG_BMSHRY"),
    DEPT_FILLED_ROLE("部门填报人员", "KR_CATA_LOG_BMTBRY"),
    ADMIN("系统管理员", "KR_CATA_LOG_XTGLY"),
    CENTER_SUPPORT_ROLE("中心支撑人员", "KR_CATA_LOG_ZXZCRY"),
    CENTER_ADMIN_ROLE("中心管理人员", "KR_CATA_LOG_ZXGLRY"),
    
    ;
    public final String code;
    public final String name;
    
    /**
     * Arguments come name first, then code, the reverse of the field declaration order.
     */
    RoleEnum(String name, String code) {
        this.name = name;
        this.code = code;
    }
}
