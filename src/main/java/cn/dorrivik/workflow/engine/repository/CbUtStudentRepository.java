package cn.dorrivik.workflow.engine.repository;

import cn.dorrivik.workflow.engine.entity.CbUtStudent;
import cn.dorrivik.workflow.engine.repository.custom.UtStudentRepositoryCustom;

import java.util.List;
import java.util.Set;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

/**
 * queryByIdIn takes a Set, so duplicate ids collapse. Custom methods come from the
 * UtStudentRepositoryCustom fragment.
 */
@Repository
public interface CbUtStudentRepository extends JpaRepository<CbUtStudent, String>, UtStudentRepositoryCustom {


    /**
     * find students by student ids
     *
     * @param studentIds studentIds
     * @return java.util.List<cn.dorrivik.workflow.engine.entity.CbUtStudent>
     */
    List<CbUtStudent> queryByIdIn(Set<String> studentIds);

    /**
     * find student by id
     *
     * @param id id
     * @return cn.dorrivik.workflow.engine.entity.CbUtStudent
     */
    CbUtStudent queryById(String id);
}
