/*
 * Exercises the attachment service against the seeded database and an S3-compatible store reached
 * through MinioClient. Tests place objects with put, save records through the service, and then
 * check lookups, URLs, streams, downloads and deletions, using stored to probe whether an object
 * remains. Expected keys are 采购/ plus containerObjId and the file's extension. KR_TT records
 * resolve to the workflow bucket and KR_ARCHIVE records to archive.
 */
package cn.dorrivik.workflow.host;

import static org.assertj.core.api.Assertions.assertThat;

import cn.dorrivik.common.util.MD5Encryption;
import cn.dorrivik.workflow.engine.entity.CbUtAttachment;
import cn.dorrivik.workflow.engine.model.dto.UtAttachmentDTO;
import cn.dorrivik.workflow.engine.model.vo.UtAttachmentVO;
import cn.dorrivik.workflow.engine.service.UtAttachmentService;

import io.minio.BucketExistsArgs;
import io.minio.MakeBucketArgs;
import io.minio.MinioClient;
import io.minio.PutObjectArgs;
import io.minio.StatObjectArgs;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

/**
 * 附件记录、附件文件（对象存储为 s3rver 替身，桶 workflow）
 */
class AttachmentTest extends EngineTestSupport {

    /**
     * Must equal the host the service prefixes to file URLs, since url() concatenates it and the
     * assertions compare whole strings.
     */
    private static final String HOST = "http://127.0.0.1:9000/";

    @Autowired
    private UtAttachmentService utAttachmentService;

    @Autowired
    private MinioClient minioClient;

    /**
     * Saves into container C1 with size 5, author 1001 and namespace KR_TT; a null containerObjId
     * selects the MD5-directory key layout.
     */
    private CbUtAttachment save(String containerObjId, String fileName) {
        return utAttachmentService.saveAttachment(new UtAttachmentDTO(fileName, 5L, containerObjId, "采购", NS),
                "C1", "采购", "1001", NS);
    }

    private void put(String key, String content) throws Exception {
        put("workflow", key, content);
    }

    private void put(String bucket, String key, String content) throws Exception {
        // putObject into a missing bucket fails, so the bucket is created on first use, which lets
        // tests write to archive without setup.
        if (!minioClient.bucketExists(BucketExistsArgs.builder().bucket(bucket).build())) {
            minioClient.makeBucket(MakeBucketArgs.builder().bucket(bucket).build());
        }
        byte[] bytes = content.getBytes(StandardCharsets.UTF_8);
        minioClient.putObject(PutObjectArgs.builder().bucket(bucket).object(key)
                .stream(new ByteArrayInputStream(bytes), bytes.length, -1).build());
    }

    private boolean stored(String bucket, String key) {
        // statObject throws when the object is absent, and every exception is reported as false.
        try {
            minioClient.statObject(StatObjectArgs.builder().bucket(bucket).object(key).build());
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private String url(String bucket, String key) {
        // URLEncoder encodes the whole key, slash included, so 采购/OBJ1.pdf becomes the UTF-8
        // percent escapes of 采购, then %2F, then OBJ1.pdf.
        return HOST + bucket + "/" + URLEncoder.encode(key, StandardCharsets.UTF_8);
    }

    @Test
    void savedRecordsAreFoundWithTheirUrls() {
        CbUtAttachment one = save("OBJ1", "plan.pdf");
        assertThat(one.getObjId()).isNotBlank();
        assertThat(one.getDownloadCount()).isZero();
        // The VO overload takes the size as a string and stores 2048 as a Long; its KR_ARCHIVE
        // namespace is why its URL below points at archive.
        List<CbUtAttachment> many = utAttachmentService.saveAttachment(List.of(
                new UtAttachmentVO().setFileName("b.doc").setFileSize("2048").setContainerObjId("OBJ2")), "C2", "采购", "1001",
                "KR_ARCHIVE");
        assertThat(many.get(0).getFileSize()).isEqualTo(2048L);

        // Only the C1 record comes back, with size 5 as a string and the upload time formatted as
        // yyyy-MM-dd HH:mm:ss.
        UtAttachmentVO vo = utAttachmentService.findAttachment("C1", "采购").get(0);
        assertThat(vo.getAttachmentId()).isEqualTo(one.getId());
        assertThat(vo.getObjectId()).isEqualTo(one.getObjId());
        assertThat(vo.getFileSize()).isEqualTo("5");
        assertThat(vo.getUploadTime()).matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}");
        assertThat(vo.getFileUrl()).isEqualTo(url("workflow", "采购/OBJ1.pdf"));

        assertThat(utAttachmentService.findAttachment(List.of("C1", "C2"), "采购")).hasSize(2);
        // An empty container list yields no records rather than all of them.
        assertThat(utAttachmentService.findAttachment(List.of(), "采购")).isEmpty();
        assertThat(utAttachmentService.findAttachmentById(many.get(0).getId()).getFileUrl())
                .isEqualTo(url("archive", "采购/OBJ2.doc"));
        assertThat(utAttachmentService.findAttachmentById("99999")).isNull();
        assertThat(utAttachmentService.findAttachmentByIds(List.of(one.getId(), many.get(0).getId()))).hasSize(2);
        // The three-argument form takes the bucket explicitly, overriding the namespace's bucket
        // in the URL.
        assertThat(utAttachmentService.findAttachment("other", "C1", "采购").get(0).getFileUrl())
                .isEqualTo(url("other", "采购/OBJ1.pdf"));
        assertThat(utAttachmentService.getAttachmentUrl(List.of(one.getId())))
                .isEqualTo(Map.of(one.getId(), url("workflow", "采购/OBJ1.pdf")));
    }

    @Test
    void saveAndDeleteKeepsOnlyTheListed() {
        save("A", "a.pdf");
        save(null, "n.pdf");
        CbUtAttachment kept = save("B", "b.pdf");
        // Listing B and C deletes A, keeps B's existing row and adds C; the record with a null
        // containerObjId is left alone, as the expected null shows.
        utAttachmentService.saveAttachmentAndDelete(List.of(new UtAttachmentDTO("b.pdf", 5L, "B", "采购", NS),
                new UtAttachmentDTO("c.pdf", 6L, "C", "采购", NS)), "C1", "采购", "1001", NS);

        assertThat(utAttachmentService.findAttachment("C1", "采购")).extracting(UtAttachmentVO::getContainerObjId)
                .containsExactlyInAnyOrder("B", "C", null);
        // Cast to text so the column compares with the String id the entity carries.
        assertThat(jdbc.queryForObject("SELECT UNIQUEID::text FROM UT_ATTACHMENT WHERE CONTAINER_OBJ_ID = 'B'", String.class))
                .isEqualTo(kept.getId());
    }

    @Test
    void fileIsReadFromStorageUnderItsKey() throws Exception {
        // plan.pdf saved as OBJ1 is read from 采购/OBJ1.pdf: the key uses containerObjId plus the
        // extension, not the file name.
        put("采购/OBJ1.pdf", "第一份");
        try (InputStream in = utAttachmentService.getFileInputStream(save("OBJ1", "plan.pdf").getId())) {
            assertThat(new String(in.readAllBytes(), StandardCharsets.UTF_8)).isEqualTo("第一份");
        }
        // 没有 containerObjId：容器 ID 的 MD5 目录下编码后的文件名
        put("采购/" + MD5Encryption.MD5Encode("C1", "utf-8", false) + "/plan+a.pdf", "第二份");
        // The space in plan a.pdf becomes + in the stored key.
        try (InputStream in = utAttachmentService.getFileInputStream(save(null, "plan a.pdf").getId())) {
            assertThat(new String(in.readAllBytes(), StandardCharsets.UTF_8)).isEqualTo("第二份");
        }
        // A missing object yields null rather than an exception.
        assertThat(utAttachmentService.getFileInputStream(save("NONE", "x.pdf").getId())).isNull();
        // 命名空间对应的存储桶中、没有扩展名的文件
        put("archive", "采购/OBJ9", "第三份");
        // The DTO and the call both name KR_ARCHIVE, and a name with no extension gives a key with
        // no dot.
        CbUtAttachment archived = utAttachmentService.saveAttachment(new UtAttachmentDTO("README", 5L, "OBJ9", "采购",
                "KR_ARCHIVE"), "C2", "采购", "1001", "KR_ARCHIVE");
        try (InputStream in = utAttachmentService.getFileInputStream(archived.getId())) {
            assertThat(new String(in.readAllBytes(), StandardCharsets.UTF_8)).isEqualTo("第三份");
        }
    }

    @Test
    void downloadWritesTheFileOrAnswers404() throws Exception {
        put("采购/OBJ1.pdf", "内容");
        String id = save("OBJ1", "计划.pdf").getId();

        MockHttpServletRequest request = new MockHttpServletRequest();
        request.addHeader("User-Agent", "Mozilla/5.0 Chrome/120");
        MockHttpServletResponse response = new MockHttpServletResponse();
        // Chrome gets the name URL-encoded as UTF-8; the second request, from Firefox, gets the
        // name's bytes read back one per char as ISO-8859-1, so the header depends on the
        // User-Agent.
        utAttachmentService.downLoadFile(id, response, request);
        assertThat(response.getContentAsString(StandardCharsets.UTF_8)).isEqualTo("内容");
        assertThat(response.getHeader("Content-Disposition"))
                .isEqualTo("attachment; filename=" + URLEncoder.encode("计划.pdf", StandardCharsets.UTF_8));

        request = new MockHttpServletRequest();
        request.addHeader("User-Agent", "Mozilla/5.0 Firefox/120");
        response = new MockHttpServletResponse();
        utAttachmentService.downLoadFile(id, response, request);
        assertThat(response.getHeader("Content-Disposition"))
                .isEqualTo("attachment; filename=" + new String("计划.pdf".getBytes(), "ISO8859-1"));

        response = new MockHttpServletResponse();
        utAttachmentService.downLoadFile(save("NONE", "x.pdf").getId(), response, request);
        // With no stored object, the response gets status 404.
        assertThat(response.getStatus()).isEqualTo(404);
    }

    @Test
    void eachDeleteRemovesObjectAndRecord() throws Exception {
        for (String obj : List.of("D1", "D2", "D3")) {
            put("采购/" + obj + ".pdf", obj);
        }
        put("archive", "采购/D4.pdf", "D4");
        CbUtAttachment d1 = save("D1", "1.pdf");
        CbUtAttachment d2 = save("D2", "2.pdf");
        save("D3", "3.pdf");
        // The DTO says NS, but the call passes KR_ARCHIVE and D4 is checked in archive, so the
        // call's namespace picks the bucket.
        utAttachmentService.saveAttachment(new UtAttachmentDTO("4.pdf", 1L, "D4", "采购", NS), "C9", "采购", "1001",
                "KR_ARCHIVE");

        // Four delete paths with one record each; every path must remove the stored object as well
        // as the row, leaving the table empty.
        utAttachmentService.deleteAttachmentByIds(List.of(d1.getId()));
        utAttachmentService.deleteAttachmentByObjId(d2.getObjId());
        utAttachmentService.deleteAttachmentByContainerObjId("D3");
        utAttachmentService.deleteAttachment("C9", "采购");

        assertThat(List.of("D1", "D2", "D3")).noneMatch(obj -> stored("workflow", "采购/" + obj + ".pdf"));
        assertThat(stored("archive", "采购/D4.pdf")).isFalse();
        assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM UT_ATTACHMENT", Integer.class)).isZero();
    }
}
