/*
 * Holds two read-only strings, type and rank; because rank is a String, any numeric use needs
 * parsing by the caller.
 */
package cn.edu.pellazo.lcell.reading.entity.back;

import java.io.Serializable;

public class PoemsFinishedMap implements Serializable {

    private String type;
    private String rank;

    public String getType() {
        return type;
    }

    public String getRank() {
        return rank;
    }
}
