/*
 * Serializable set of eight int counters, one per activity category: exercise, bbs, evidence,
 * concept, reading, writer, structure and resource. Each defaults to 0 and is stored as set.
 */
package com.gallelio.entity;

import java.io.Serializable;

public class ReadActivityNew implements Serializable {

    /**
     * No counter is checked for sign or limit; any int, including negatives, is stored unchanged.
     */
    private int exercise;
    private int bbs;
    private int evidence;
    private int concept;
    private int reading;

    /**
     * These three counters follow the same plain pattern; nothing sums or derives values across
     * fields.
     */
    private int writer;
    private int structure;
    private int resource;

    public int getExercise() {
        return exercise;
    }

    public void setExercise(int exercise) {
        this.exercise = exercise;
    }

    public int getBbs() {
        return bbs;
    }

    public void setBbs(int bbs) {
        this.bbs = bbs;
    }

    public int getEvidence() {
        return evidence;
    }

    public void setEvidence(int evidence) {
        this.evidence = evidence;
    }

    public int getConcept() {
        return concept;
    }

    public void setConcept(int concept) {
        this.concept = concept;
    }

    public int getReading() {
        return reading;
    }

    public void setReading(int reading) {
        this.reading = reading;
    }

    public int getWriter() {
        return writer;
    }

    public void setWriter(int writer) {
        this.writer = writer;
    }

    public int getStructure() {
        return structure;
    }

    public void setStructure(int structure) {
        this.structure = structure;
    }

    public int getResource() {
        return resource;
    }

    public void setResource(int resource) {
        this.resource = resource;
    }
}
