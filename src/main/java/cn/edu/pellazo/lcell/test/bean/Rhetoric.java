package cn.edu.pellazo.lcell.test.bean;

import java.util.List;

/**
 * The rhetoric practice map (yueyeya/rhetoric, a bare array wrapped as {"list": ...}): one entry
 * per level of the map, each with its rhetoric types; star -1 marks a level not yet passed.
 */
public class Rhetoric {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        private int star;
        private List<LevelsBean> levels;

        public int getStar() {
            return star;
        }

        public void setStar(int star) {
            this.star = star;
        }

        public List<LevelsBean> getLevels() {
            return levels;
        }

        public void setLevels(List<LevelsBean> levels) {
            this.levels = levels;
        }

        public static class LevelsBean {

            private int id;
            private int star;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getStar() {
                return star;
            }

            public void setStar(int star) {
                this.star = star;
            }
        }
    }
}
