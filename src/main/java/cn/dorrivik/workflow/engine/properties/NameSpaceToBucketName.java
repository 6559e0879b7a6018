/*
 * Binds entries under uni.name-space-to-bucket-name.map, each pairing a namespace with a bucket;
 * the tests expect KR_ARCHIVE attachments in the bucket archive.
 */
package cn.dorrivik.workflow.engine.properties;

import java.util.Map;

import lombok.Data;
import lombok.experimental.Accessors;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.cloud.context.config.annotation.RefreshScope;
import org.springframework.stereotype.Component;

/**
 * 命名空间对应的存储桶
 */
@Component
@RefreshScope
@Data
@ConfigurationProperties(prefix = "uni.name-space-to-bucket-name")
@Accessors(chain = true)
public class NameSpaceToBucketName {
    /**
     * Null until configured, since no default map is assigned.
     */
    private Map<String, String> map;
}
