/*
 * Serializable envelope whose body holds a list of HeClassUser groups, so reaching one user takes
 * getBody(), then getList(), then getUserVo().
 */
package cn.edu.pellazo.lcell.reading.entity.bean;

import java.io.Serializable;
import java.util.List;

public class HeClassUserBack implements Serializable {

    private Body body;

    public Body getBody() {
        return body;
    }

    public static class Body implements Serializable {
        private List<HeClassUser> list;

        public List<HeClassUser> getList() {
            return list;
        }
    }
}
