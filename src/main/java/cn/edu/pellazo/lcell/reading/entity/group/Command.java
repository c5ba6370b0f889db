/*
 * Serializable holder of one command string, readable but with no setter.
 */
package cn.edu.pellazo.lcell.reading.entity.group;

import java.io.Serializable;

public class Command implements Serializable {

    private String command;

    public String getCommand() {
        return command;
    }
}
