/*
 * Stand-in configuration that a host imports in place of the maker's message client and storage starter
 * (not here): the in-memory CommonMsgFeign, a MinioClient from the uni.minio.* settings, and ResourceUtil over it.
 */
package cn.dorrivik.stubs;

import cn.dorrivik.message.feign.common.InMemoryCommonMsgFeign;
import cn.dorrivik.starter.storage.resourse.ResourceUtil;

import io.minio.MinioClient;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration(proxyBeanMethods = false)
public class StandInConfiguration {

    @Bean
    public InMemoryCommonMsgFeign commonMsgFeign() {
        return new InMemoryCommonMsgFeign();
    }

    @Bean
    public MinioClient minioClient(@Value("${uni.minio.endpoint}") String endpoint,
                                   @Value("${uni.minio.access-key}") String accessKey,
                                   @Value("${uni.minio.secret-key}") String secretKey) {
        return MinioClient.builder().endpoint(endpoint).credentials(accessKey, secretKey).build();
    }

    @Bean
    public ResourceUtil resourceUtil(MinioClient minioClient) {
        return new ResourceUtil(minioClient);
    }
}
