package cn.edu.pellazo.lcell.test.bean;

import java.util.List;

/**
 * The questions of one rhetoric type (yueyeya/rhetoric/{id}/questions, wrapped as {"list": ...});
 * typeId up to 5 is a single-choice question, above it a multiple-choice one.
 */
public class Questions {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        private int id;
        private String title;
        private int typeId;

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

        public int getTypeId() {
            return typeId;
        }

        public void setTypeId(int typeId) {
            this.typeId = typeId;
        }
    }
}
