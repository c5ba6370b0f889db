package com.gallelio.entity;

/**
 * Posted on FolioActivity.BUS when the server has accepted a new note, so note lists reload.
 */
public class NotesSub {
}
