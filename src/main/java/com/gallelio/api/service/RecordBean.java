/*
 * Holds the targetStatus flag parsed from the reading-record response of putRecordMember.
 */
package com.gallelio.api.service;

public class RecordBean {

    private boolean targetStatus;

    public boolean isTargetStatus() {
        return targetStatus;
    }

    public void setTargetStatus(boolean targetStatus) {
        this.targetStatus = targetStatus;
    }
}
