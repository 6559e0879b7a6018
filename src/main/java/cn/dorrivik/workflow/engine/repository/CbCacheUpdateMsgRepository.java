/*
 * Spring Data JPA repository giving the inherited CRUD and paging operations for
 * CbUtCacheUpdateMsg rows keyed by a String id.
 */
package cn.dorrivik.workflow.engine.repository;

import cn.dorrivik.workflow.engine.entity.CbUtCacheUpdateMsg;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface CbCacheUpdateMsgRepository extends JpaRepository<CbUtCacheUpdateMsg, String> {
}
