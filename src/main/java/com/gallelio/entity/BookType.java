package com.gallelio.entity;

/**
 * The kind of book.
 */
public enum  BookType {
    CLASSIC, //经典名着
    TEACHING //教学用书
}
