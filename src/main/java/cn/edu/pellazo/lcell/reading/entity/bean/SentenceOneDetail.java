/*
 * Serializable read-only pair of a User list and a list of SentenceDate entries, each holding a
 * date string, a percent string and a show flag.
 */
package cn.edu.pellazo.lcell.reading.entity.bean;

import cn.edu.pellazo.lcell.reading.entity.back.User;

import java.io.Serializable;
import java.util.List;

public class SentenceOneDetail implements Serializable {

    private List<User> users;
    private List<SentenceDate> dSList;

    public List<User> getUsers() {
        return users;
    }

    /**
     * Named getdSList with a lower-case d to follow the field dSList; bean introspection reports
     * the property as dSList.
     */
    public List<SentenceDate> getdSList() {
        return dSList;
    }

    public static class SentenceDate implements Serializable {
        private String date;
        /**
         * Kept as a String, not a number, so callers parse it before any arithmetic.
         */
        private String percent;
        private boolean show;

        public String getDate() {
            return date;
        }

        public String getPercent() {
            return percent;
        }

        public boolean isShow() {
            return show;
        }
    }
}
