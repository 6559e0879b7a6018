/*
 * MyBatis-Plus mapper exposing only the inherited BaseMapper CRUD operations for CbUtWkEvent rows.
 */
package cn.dorrivik.workflow.engine.mapper;

import cn.dorrivik.workflow.engine.entity.CbUtWkEvent;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface CbUtWkEventMapper extends BaseMapper<CbUtWkEvent> {
}
