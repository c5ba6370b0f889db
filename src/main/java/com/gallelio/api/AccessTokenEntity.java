package com.gallelio.api;

/**
 * The reader's name for the OAuth token the app stores under SP_ACCESS_TOKEN: the same JSON as
 * cn.edu.pellazo.lcell.reading.entity.AccessTokenEntity.
 */
public class AccessTokenEntity extends cn.edu.pellazo.lcell.reading.entity.AccessTokenEntity {
}
