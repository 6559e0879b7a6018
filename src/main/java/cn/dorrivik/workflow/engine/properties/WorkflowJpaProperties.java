/*
 * Binds the uni.workflow.jpa.jpa property into a Spring component. Spring Cloud rebuilds the
 * component on a context refresh, so the value can change at runtime.
 */
package cn.dorrivik.workflow.engine.properties;

import lombok.Data;
import lombok.experimental.Accessors;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.cloud.context.config.annotation.RefreshScope;
import org.springframework.stereotype.Component;

/**
 * 选用本工作流需要从此处配置启动，否则不会使用
 */
@Component
@RefreshScope
@Data
@ConfigurationProperties(prefix = "uni.workflow.jpa")
@Accessors(chain = true)
public class WorkflowJpaProperties {
    /**
     * Stays false unless the property is set.
     */
    private Boolean jpa = false;
}
