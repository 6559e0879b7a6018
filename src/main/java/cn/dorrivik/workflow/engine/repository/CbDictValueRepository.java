package cn.dorrivik.workflow.engine.repository;

import cn.dorrivik.workflow.engine.entity.CbDictValue;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

/**
 * the data dictionary mapping repository
 */
@Repository
public interface CbDictValueRepository extends JpaRepository<CbDictValue, String> {

  /**
   * query dictionary value by type code
   * @param typeCode type code
   * @param name  name
   * @return cn.dorrivik.workflow.engine.entity.CbDictValue
   */
  CbDictValue queryByTypeCodeAndName(String typeCode, String name);
}
