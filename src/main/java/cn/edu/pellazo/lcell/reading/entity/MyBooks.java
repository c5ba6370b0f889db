/*
 * Has no fields or methods, so every instance is interchangeable and only its type carries
 * meaning.
 */
package cn.edu.pellazo.lcell.reading.entity;

import java.io.Serializable;

public class MyBooks implements Serializable {
}
