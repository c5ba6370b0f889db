/*
 * Wraps a single ResourceFile, read-only from outside and null when unset.
 */
package cn.edu.pellazo.lcell.reading.entity.back;

import java.io.Serializable;

public class ResourceActivityFile implements Serializable {

    private ResourceFile resFile;

    public ResourceFile getResFile() {
        return resFile;
    }
}
