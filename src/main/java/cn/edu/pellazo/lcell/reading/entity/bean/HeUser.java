/*
 * Serializable user made of an id, an AccessTokenEntity and a list of Classes, where each class
 * names its id, name, type, type id and school id and name. Only the access token can be replaced
 * after creation, through setAccessToken; the id and class list are read-only here.
 */
package cn.edu.pellazo.lcell.reading.entity.bean;

import cn.edu.pellazo.lcell.reading.entity.AccessTokenEntity;

import java.io.Serializable;
import java.util.List;

public class HeUser implements Serializable {

    private String id;
    /**
     * The only field with a setter, so a token can be attached or swapped on an existing HeUser
     * without touching its id or classes.
     */
    private AccessTokenEntity accessToken;
    private List<Classes> classes;

    public String getId() {
        return id;
    }

    public AccessTokenEntity getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(AccessTokenEntity accessToken) {
        this.accessToken = accessToken;
    }

    public List<Classes> getClasses() {
        return classes;
    }

    /**
     * Static nested, read-only record of one class; schoolId and schoolName are plain strings
     * beside each other, not a link to a school object.
     */
    public static class Classes implements Serializable {
        private String id;
        private String name;
        private String type;
        private String typeId;
        private String schoolId;
        private String schoolName;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }

        public String getTypeId() {
            return typeId;
        }

        public String getSchoolId() {
            return schoolId;
        }

        public String getSchoolName() {
            return schoolName;
        }
    }
}
