package com.gallelio.entity;

/**
 * A section of a reading group's plan, as the reader reads it from Group.getSections(): the same
 * record as the app's back-end GroupSection (id, time, …).
 */
public class GroupSection extends cn.edu.pellazo.lcell.reading.entity.back.GroupSection {
}
