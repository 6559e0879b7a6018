/*
 * Turns each cache-update request into a saved message row. Every interface method passes a fixed
 * namespace code and a cache-type label to updateCache. updateCache serialises the parameter and
 * fills a new message with timestamps, a random UUID id, a pending handle status and a zero try
 * count. It then stores the message through JdbcService. No cache is read or written here; the row
 * only records which entry, under which namespace and type, needs handling.
 */
package cn.dorrivik.workflow.engine.service.cache.impl;

import cn.dorrivik.common.util.JsonUtils;
import cn.dorrivik.workflow.engine.entity.CbUtCacheUpdateMsg;
import cn.dorrivik.workflow.engine.service.base.JdbcService;
import cn.dorrivik.workflow.engine.service.cache.CacheUpdateService;

import java.time.LocalDateTime;
import java.util.UUID;

import javax.annotation.Resource;

import org.springframework.transaction.annotation.Transactional;

public class CacheUpdateServiceImpl implements CacheUpdateService {

    @Resource
    private JdbcService jdbcService;

    @Transactional(rollbackFor = Exception.class)
    public void updateCache(String nameSpace, String cacheType, Object params) {
        // A null params leaves paramJson null, so the message is saved without parameters. A
        // String is stored unchanged rather than passed through JsonUtils, so every id-only caller
        // in this class stores the bare id.
        String paramJson = null;
        if (params != null) {
            if (params instanceof String) {
                paramJson = (String)params;
            } else {
                paramJson = JsonUtils.toJson(params);
            }

        }
        CbUtCacheUpdateMsg cacheUpdateMsg = new CbUtCacheUpdateMsg();
        cacheUpdateMsg.setCacheType(cacheType);
        cacheUpdateMsg.setNmSpace(nameSpace);
        // Update and create times come from two separate now() calls, so they can differ by a tiny
        // amount.
        cacheUpdateMsg.setUpdateTime(LocalDateTime.now());

        cacheUpdateMsg.setCreateTime(LocalDateTime.now());
        cacheUpdateMsg.setMsgParams(paramJson);
        // Each call gets its own random id, even when the same entity id is queued twice in a row.
        cacheUpdateMsg.setObjId(UUID.randomUUID().toString());
        // Every new message starts in the pending handle status with a try count of 0.
        cacheUpdateMsg.setHandleStatus("待处理");
        cacheUpdateMsg.setTryTimes(0);

        jdbcService.cacheUpdateMsgSave(cacheUpdateMsg);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void updateCourseCodeRepl(String courseCodeReplApplyId) {
        // Course replacement shares the KR_CM namespace with course, course set and program
        // updates; only the cache-type label tells these four apart.
        updateCache("KR_CM", "课程替换", courseCodeReplApplyId);
    }

    @Override
    public void updateStuEnrollInfo(String studentId) {
        this.updateCache("KR_SMS", "学籍信息", studentId);
    }

    @Override
    public void updateCourseInfo(String courseId) {
        this.updateCache("KR_CM", "课程信息", courseId);
    }

    @Override
    public void updateCourseSetInfo(String courseSetId) {
        this.updateCache("KR_CM", "课程集信息", courseSetId);
    }

    @Override
    public void updateProgram(String programId) {
        this.updateCache("KR_CM", "培养方案", programId);
    }

    @Override
    public void updateClassInfo(String classId) {
        this.updateCache("KR_TT", "教学班信息", classId);
    }

    @Override
    public void updateClassObjRange(String classId) {
        this.updateCache("KR_TT", "授课对象", classId);
    }

    @Override
    public void updateCurriculumGradeMajor(String courseOfferingId) {
        this.updateCache("KR_TT", "面向年级专业", courseOfferingId);
    }

    @Override
    public void updateClassInstName(String classId) {
        this.updateCache("KR_TT", "上课教师姓名", classId);
    }

    @Override
    public void updateClassTime(String classId) {
        this.updateCache("KR_TT", "上课时间", classId);
    }

    @Override
    public void updateClassTag(String classId) {
        this.updateCache("KR_TT", "教学班tag", classId);
    }

}
