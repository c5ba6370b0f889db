package com.gallelio.entity;

/**
 * 批量删除工作单 实体
 */
public class DeleteEntity {
}
