/*
 * Serializable envelope whose body is a single HeUser, exposed read-only.
 */
package cn.edu.pellazo.lcell.reading.entity.bean;

import java.io.Serializable;

public class HeUserBack implements Serializable {

    private HeUser body;

    public HeUser getBody() {
        return body;
    }
}
