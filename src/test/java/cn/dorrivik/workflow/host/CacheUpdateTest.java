/*
 * Checks that each of the eleven update methods called here inserts exactly one pending message
 * with the right namespace, cache type and parameter.
 */
package cn.dorrivik.workflow.host;

import static org.assertj.core.api.Assertions.assertThat;

import cn.dorrivik.workflow.engine.service.cache.CacheUpdateService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 缓存更新消息
 */
class CacheUpdateTest extends EngineTestSupport {

    @Autowired
    private CacheUpdateService cacheUpdateService;

    @Test
    void eachUpdateStoresOnePendingMessage() {
        cacheUpdateService.updateCourseCodeRepl("1");
        cacheUpdateService.updateStuEnrollInfo("2");
        cacheUpdateService.updateCourseInfo("3");
        cacheUpdateService.updateCourseSetInfo("4");
        cacheUpdateService.updateProgram("5");
        cacheUpdateService.updateClassInfo("6");
        cacheUpdateService.updateClassObjRange("7");
        cacheUpdateService.updateCurriculumGradeMajor("8");
        cacheUpdateService.updateClassInstName("9");
        cacheUpdateService.updateClassTime("10");
        cacheUpdateService.updateClassTag("11");

        List<Map<String, Object>> expected = new ArrayList<>();
        // Row i holds the expected namespace and cache type for the (i+1)-th call, whose argument
        // is i+1 as text, so reordering the calls means reordering these rows.
        String[][] rows = {{"KR_CM", "课程替换"}, {"KR_SMS", "学籍信息"}, {"KR_CM", "课程信息"}, {"KR_CM", "课程集信息"},
                {"KR_CM", "培养方案"}, {"KR_TT", "教学班信息"}, {"KR_TT", "授课对象"}, {"KR_TT", "面向年级专业"},
                {"KR_TT", "上课教师姓名"}, {"KR_TT", "上课时间"}, {"KR_TT", "教学班tag"}};
        for (int i = 0; i < rows.length; i++) {
            // Keys are lower case because PostgreSQL returns unquoted column names folded to lower
            // case; try_times is compared with the Integer 0.
            expected.add(Map.of("nm_space", rows[i][0], "cache_type", rows[i][1], "msg_params", String.valueOf(i + 1),
                    "handle_status", "待处理", "try_times", 0));
        }
        // ORDER BY UNIQUEID assumes sequence IDs rise in insert order, and
        // containsExactlyElementsOf checks both count and order, so an extra row also fails.
        assertThat(jdbc.queryForList("SELECT NM_SPACE, CACHE_TYPE, MSG_PARAMS, HANDLE_STATUS, TRY_TIMES "
                + "FROM UT_CACHE_UPDATE_MSG ORDER BY UNIQUEID")).containsExactlyElementsOf(expected);
    }
}
