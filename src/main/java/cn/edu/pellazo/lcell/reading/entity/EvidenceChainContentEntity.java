/*
 * Wraps a list of evidence chain entries in one object; the constructor and setter both store the
 * list reference as given.
 */
package cn.edu.pellazo.lcell.reading.entity;

import java.util.List;

public class EvidenceChainContentEntity {

    private List<EvidenceChainEntity> list;

    public EvidenceChainContentEntity(List<EvidenceChainEntity> list) {
        this.list = list;
    }

    public void setList(List<EvidenceChainEntity> list) {
        this.list = list;
    }

    public List<EvidenceChainEntity> getList() {
        return list;
    }
}
