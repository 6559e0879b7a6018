package cn.dorrivik.workflow.engine.repository;

import cn.dorrivik.workflow.engine.entity.CbUtWkEvent;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

/**
 * workflow event repository
 */
@Repository
public interface CbUtWkEventRepository extends JpaRepository<CbUtWkEvent, String> {

    /**
     * find events by event type, trigger type and target value
     *
     * @param eventType   eventType
     * @param triggerType triggerType
     * @param targetVal   targetVal
     * @return java.util.List<cn.dorrivik.workflow.engine.entity.CbUtWkEvent>
     */
    List<CbUtWkEvent> queryByEventTypeAndTriggerTypeAndTargetVal(String eventType, String triggerType, String targetVal);
}
