/*
 * Stand-in for cn.dorrivik.starter.storage.resourse.ResourceUtil of the maker's storage starter (not published here):
 * gives the object "bucket/key" of the object storage, over the MinIO client.
 */
package cn.dorrivik.starter.storage.resourse;

import cn.dorrivik.starter.storage.AbstractUniResource;

import io.minio.GetObjectArgs;
import io.minio.MinioClient;
import io.minio.RemoveObjectArgs;

import java.io.IOException;
import java.io.InputStream;

public class ResourceUtil {

    private final MinioClient minioClient;

    public ResourceUtil(MinioClient minioClient) {
        this.minioClient = minioClient;
    }

    public AbstractUniResource getMinioResource(String path) {
        int slash = path.indexOf('/');
        return new MinioResource(minioClient, path.substring(0, slash), path.substring(slash + 1));
    }

    private static class MinioResource extends AbstractUniResource {

        private final MinioClient client;
        private final String bucket;
        private final String key;

        MinioResource(MinioClient client, String bucket, String key) {
            this.client = client;
            this.bucket = bucket;
            this.key = key;
        }

        @Override
        public InputStream getInputStream() throws IOException {
            try {
                return client.getObject(GetObjectArgs.builder().bucket(bucket).object(key).build());
            } catch (IOException e) {
                throw e;
            } catch (Exception e) {
                throw new IOException("读取对象失败: " + bucket + "/" + key, e);
            }
        }

        @Override
        public void removeObject() {
            try {
                client.removeObject(RemoveObjectArgs.builder().bucket(bucket).object(key).build());
            } catch (Exception e) {
                throw new IllegalStateException("删除对象失败: " + bucket + "/" + key, e);
            }
        }
    }
}
