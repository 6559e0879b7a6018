/*
 * MyBatis-Plus mapper exposing only the inherited BaseMapper CRUD operations for CbUniTaskManage
 * rows.
 */
package cn.dorrivik.workflow.engine.mapper;

import cn.dorrivik.workflow.engine.entity.CbUniTaskManage;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface CbUniTaskManageMapper extends BaseMapper<CbUniTaskManage> {
}
