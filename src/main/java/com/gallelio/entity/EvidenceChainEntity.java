package com.gallelio.entity;

/**
 * The reader's name for an evidence chain link; it is the app's EvidenceChainEntity.
 */
public class EvidenceChainEntity extends cn.edu.pellazo.lcell.reading.entity.EvidenceChainEntity {
}
