package com.gallelio.entity;

import java.io.Serializable;

/**
 * A new word (生词) the reader adds to the user's word list (Book.postText).
 */
public class NewWord implements Serializable {
}
