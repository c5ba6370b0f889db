/*
 * A Gson-mapped tree of wrong-answer levels: a list of named groups, each holding its own list of
 * levels with an id and a title. RLevelsBean must stay Serializable too, because a group's level
 * list is serialised along with it.
 */
package cn.edu.pellazo.lcell.test.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The levels of the wrong-answer book (yueyeya/rhetoric/wrong/herarchy, wrapped as
 * {"list": ...}); a ListBean is passed on as the "level" extra, hence Serializable.
 */
public class Herarchy {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean implements Serializable {

        private String name;
        /**
         * Gson fills this from the JSON key rLevels, matching the field name, while the accessors
         * are spelled getRLevels and setRLevels.
         */
        private List<RLevelsBean> rLevels;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<RLevelsBean> getRLevels() {
            return rLevels;
        }

        public void setRLevels(List<RLevelsBean> rLevels) {
            this.rLevels = rLevels;
        }

        public static class RLevelsBean implements Serializable {

            private int id;
            private String title;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }
    }
}
