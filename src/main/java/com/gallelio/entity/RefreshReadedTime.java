package com.gallelio.entity;

/**
 * 刷新已读时间
 */
public class RefreshReadedTime {
}
