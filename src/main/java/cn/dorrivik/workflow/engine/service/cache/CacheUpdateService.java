/*
 * Declares one operation per kind of cached data, each taking a single id string. The
 * implementation shown does not refresh anything directly; it records a pending cache-update
 * message for that id.
 */
package cn.dorrivik.workflow.engine.service.cache;

public interface CacheUpdateService {

    void updateCourseCodeRepl(String courseCodeReplApplyId);

    void updateStuEnrollInfo(String studentId);

    /** 课程信息更新 */
    void updateCourseInfo(String courseId);

    /** 课程集信息更新 */
    void updateCourseSetInfo(String courseSetId);

    /** 培养方案更新 */
    void updateProgram(String programId);

    void updateClassInfo(String classId);

    void updateClassObjRange(String classId);

    void updateCurriculumGradeMajor(String courseOfferingId);

    void updateClassInstName(String classId);

    void updateClassTime(String classId);

    void updateClassTag(String classId);
}
