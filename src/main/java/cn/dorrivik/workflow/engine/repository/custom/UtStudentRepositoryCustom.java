package cn.dorrivik.workflow.engine.repository.custom;

import java.util.List;

/**
 * Fragment mixed into CbUtStudentRepository. Both methods take a schedule id, not a student id.
 */
public interface UtStudentRepositoryCustom {


    /**
     * find sub schedule student ids
     *
     * @param scheduleId scheduleId
     * @return java.util.List<java.lang.String>
     */
    List<String> queryScheduleStu(String scheduleId);


    /**
     * find schedule course id
     *
     * @param scheduleId scheduleId
     * @return java.lang.String
     */
    String queryScheduleCourse(String scheduleId);
}
