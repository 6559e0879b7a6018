/*
 * Binds uni.custom-prefix.host; @RefreshScope rebinds it when configuration is refreshed, so
 * readers should fetch host at use time instead of keeping a copy.
 */
package cn.dorrivik.workflow.engine.properties;

import lombok.Data;
import lombok.experimental.Accessors;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.cloud.context.config.annotation.RefreshScope;
import org.springframework.stereotype.Component;

/**
 * 文件访问地址前缀
 */
@Component
@RefreshScope
@Data
@ConfigurationProperties(prefix = "uni.custom-prefix")
@Accessors(chain = true)
public class CustomPrefixProperties {
    private String host;
}
