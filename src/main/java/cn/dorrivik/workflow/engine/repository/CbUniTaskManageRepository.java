package cn.dorrivik.workflow.engine.repository;

import cn.dorrivik.workflow.engine.entity.CbUniTaskManage;

import java.util.Collection;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface CbUniTaskManageRepository extends JpaRepository<CbUniTaskManage, String> {


    /**
     * Derived delete: Spring Data loads the matching rows and removes them one by one, so callers
     * need an open transaction. Matches on Long taskId, not the String entity id.
     */
    void deleteByTaskIdIn(Collection<Long> taskIds);

    /**
     * query By taskId
     *
     * @param taskId taskId
     * @return cn.dorrivik.workflow.engine.entity.CbUniTaskManage
     */
    CbUniTaskManage queryByTaskIdAndStatus(Long taskId, Integer status);

    /**
     * query by task id and handle user id
     *
     * @param taskId       taskId
     * @param handleUserId handle user id
     * @return cn.dorrivik.workflow.engine.entity.CbUniTaskManage
     */
    CbUniTaskManage queryByTaskIdAndStatusAndHandleUserId(Long taskId, Integer status, Long handleUserId);
}
