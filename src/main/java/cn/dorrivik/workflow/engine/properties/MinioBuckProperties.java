/*
 * Binds uni.minio.bucket-name; in the tests, attachments saved under KR_TT are stored in the
 * bucket named workflow.
 */
package cn.dorrivik.workflow.engine.properties;

import lombok.Data;
import lombok.experimental.Accessors;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.cloud.context.config.annotation.RefreshScope;
import org.springframework.stereotype.Component;

/**
 * 附件默认存储桶
 */
@Component
@RefreshScope
@Data
@ConfigurationProperties(prefix = "uni.minio")
@Accessors(chain = true)
public class MinioBuckProperties {
    private String bucketName;
}
