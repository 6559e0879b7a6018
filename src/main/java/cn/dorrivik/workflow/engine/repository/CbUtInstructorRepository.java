package cn.dorrivik.workflow.engine.repository;

import cn.dorrivik.workflow.engine.entity.CbUtInstructor;
import cn.dorrivik.workflow.engine.repository.custom.CbUtInstructorRepositoryCustom;

import java.util.Collection;
import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

/**
 * teacher repository
 */
@Repository
public interface CbUtInstructorRepository extends JpaRepository<CbUtInstructor, String>, CbUtInstructorRepositoryCustom {


    /**
     * find teachers by teacher ids
     *
     * @param instructorIds instructorIds
     * @return java.util.List<cn.dorrivik.workflow.engine.entity.CbUtInstructor>
     */
    List<CbUtInstructor> queryByIdIn(Collection<String> instructorIds);

    /**
     * find teacher by id
     *
     * @param id id
     * @return cn.dorrivik.workflow.engine.entity.CbUtInstructor
     */
    CbUtInstructor queryById(String id);
}
