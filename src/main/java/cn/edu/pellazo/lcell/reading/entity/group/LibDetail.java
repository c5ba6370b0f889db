package cn.edu.pellazo.lcell.reading.entity.group;

import cn.edu.pellazo.lcell.reading.entity.back.Group;
import cn.edu.pellazo.lcell.reading.entity.back.User;

import java.io.Serializable;
import java.util.List;

public class LibDetail implements Serializable {

    private List<ContentBean> content;
    private ContextBean context;

    public List<ContentBean> getContent() {
        return content;
    }

    public ContextBean getContext() {
        return context;
    }

    public static class ContentBean implements Serializable {
        private Group group;
        private String faqiren;

        public Group getGroup() {
            return group;
        }

        public String getFaqiren() {
            return faqiren;
        }

        public void setFaqiren(String faqiren) {
            this.faqiren = faqiren;
        }
    }

    public static class ContextBean implements Serializable {
        private List<User> users;

        public List<User> getUsers() {
            return users;
        }
    }
}
