package cn.edu.pellazo.lcell.reading.entity.group;

import cn.edu.pellazo.lcell.reading.entity.back.Book;
import cn.edu.pellazo.lcell.reading.entity.back.User;

import java.io.Serializable;
import java.util.List;

public class GroupPage implements Serializable {

    private List<GroupCompact> content;
    private ContextBean context;

    public List<GroupCompact> getContent() {
        return content;
    }

    public ContextBean getContext() {
        return context;
    }

    public static class GroupCompact implements Serializable {
        private String id;
        private String name;
        private String creatorId;
        private String faqiren;
        private String bookName;
        private int count;
        private int status;
        private long created;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getCreatorId() {
            return creatorId;
        }

        public String getFaqiren() {
            return faqiren;
        }

        public void setFaqiren(String faqiren) {
            this.faqiren = faqiren;
        }

        public String getBookName() {
            return bookName;
        }

        public void setBookName(String bookName) {
            this.bookName = bookName;
        }

        public int getCount() {
            return count;
        }

        public int getStatus() {
            return status;
        }

        public long getCreated() {
            return created;
        }
    }

    public static class ContextBean implements Serializable {
        private List<User> users;
        private List<Book> books;

        public List<User> getUsers() {
            return users;
        }

        public List<Book> getBooks() {
            return books;
        }
    }
}
