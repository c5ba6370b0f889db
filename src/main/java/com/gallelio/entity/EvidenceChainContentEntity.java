/*
 * Wraps one list of EvidenceChainEntity items; the list is stored and returned as given, including
 * null.
 */
package com.gallelio.entity;

import java.util.List;

/**
 * 证据链 实体类
 */
public class EvidenceChainContentEntity {

    private List<EvidenceChainEntity> list;

    public void setList(List<EvidenceChainEntity> list) {
        this.list = list;
    }

    public List<EvidenceChainEntity> getList() {
        return list;
    }
}
