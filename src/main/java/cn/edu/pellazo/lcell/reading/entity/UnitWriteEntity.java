/*
 * Serializable view of one unit writing task as a tree: top-level task fields and completion
 * counts, a DataBean with the task's resource files, knowledge files and inlaid question answers,
 * a list of writing ideas, and a CountUsersBean with read and unread member lists. The nested
 * static classes are Serializable too; without that, serializing a task whose data or
 * countReadUsers is set would fail. Each getter returns the stored reference, so changes to a
 * returned list show in this object.
 */
package cn.edu.pellazo.lcell.reading.entity;

import cn.edu.pellazo.lcell.reading.entity.back.ResourceActivityFile;
import java.io.Serializable;
import java.util.List;

/**
 * A unit writing task.
 */
public class UnitWriteEntity implements Serializable {
    private String id;
    private String title;
    private String content;
    /**
     * Id of a parent group kept as a string; no link to a group object is held here.
     */
    private String groupParentId;
    /**
     * Kept as a primitive long, so an unset value reads as 0 rather than null.
     */
    private long created;
    /**
     * status and scoreStatus are plain ints with no range or constants defined here; both read 0
     * until set.
     */
    private int status;
    private int scoreStatus;
    private boolean done;
    /**
     * finishCount and unfinishCount are set separately; nothing here keeps them equal to the sizes
     * of the lists in countReadUsers.
     */
    private int finishCount;
    private int unfinishCount;
    private DataBean data;
    /**
     * Typed by the nested ArticleIdeasEntity of DataBean, yet held at the top level rather than
     * inside data.
     */
    private List<DataBean.ArticleIdeasEntity> articleIdeas;
    /**
     * Null until set; the read and unread lists inside it are filled on their own.
     */
    private CountUsersBean countReadUsers;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getGroupParentId() {
        return groupParentId;
    }

    public void setGroupParentId(String groupParentId) {
        this.groupParentId = groupParentId;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getScoreStatus() {
        return scoreStatus;
    }

    public void setScoreStatus(int scoreStatus) {
        this.scoreStatus = scoreStatus;
    }

    public boolean isDone() {
        return done;
    }

    public void setDone(boolean done) {
        this.done = done;
    }

    public int getFinishCount() {
        return finishCount;
    }

    public void setFinishCount(int finishCount) {
        this.finishCount = finishCount;
    }

    public int getUnfinishCount() {
        return unfinishCount;
    }

    public void setUnfinishCount(int unfinishCount) {
        this.unfinishCount = unfinishCount;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public List<DataBean.ArticleIdeasEntity> getArticleIdeas() {
        return articleIdeas;
    }

    public void setArticleIdeas(List<DataBean.ArticleIdeasEntity> articleIdeas) {
        this.articleIdeas = articleIdeas;
    }

    public CountUsersBean getCountReadUsers() {
        return countReadUsers;
    }

    public void setCountReadUsers(CountUsersBean countReadUsers) {
        this.countReadUsers = countReadUsers;
    }

    /**
     * The task's files, knowledge files and inlaid questions with their answers.
     */
    public static class DataBean implements Serializable {
        /**
         * Task files and knowledge files share the ResourceActivityFile type and are kept in two
         * lists so that the two groups stay apart.
         */
        private List<ResourceActivityFile> taskResFiles;
        private List<ResourceActivityFile> knowledgeResFiles;
        /**
         * Each entry is an answer that carries its question, so the question text and its answer
         * come together.
         */
        private List<UnitQuestionInlayEntity> taskAnalysis;

        public List<ResourceActivityFile> getTaskResFiles() {
            return taskResFiles;
        }

        public void setTaskResFiles(List<ResourceActivityFile> taskResFiles) {
            this.taskResFiles = taskResFiles;
        }

        public List<ResourceActivityFile> getKnowledgeResFiles() {
            return knowledgeResFiles;
        }

        public void setKnowledgeResFiles(List<ResourceActivityFile> knowledgeResFiles) {
            this.knowledgeResFiles = knowledgeResFiles;
        }

        public List<UnitQuestionInlayEntity> getTaskAnalysis() {
            return taskAnalysis;
        }

        public void setTaskAnalysis(List<UnitQuestionInlayEntity> taskAnalysis) {
            this.taskAnalysis = taskAnalysis;
        }

        /**
         * An idea of the writing: type structure (content is the diagram as JSON) or text.
         */
        public static class ArticleIdeasEntity implements Serializable {
            /**
             * type and content are stored as plain strings; content is not parsed or checked
             * against type anywhere in this class.
             */
            private int id;
            private String type;
            private String content;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }
        }
    }

    /**
     * The members whose writing is read (reviewed) and unread.
     */
    public static class CountUsersBean implements Serializable {
        /**
         * read and unread hold the same member type; nothing here prevents one member from
         * appearing in both lists.
         */
        private List<UnfinishBean> read;
        private List<UnfinishBean> unread;

        public List<UnfinishBean> getRead() {
            return read;
        }

        public void setRead(List<UnfinishBean> read) {
            this.read = read;
        }

        public List<UnfinishBean> getUnread() {
            return unread;
        }

        public void setUnread(List<UnfinishBean> unread) {
            this.unread = unread;
        }

        /**
         * A member in the review lists.
         */
        public static class UnfinishBean implements Serializable {
            /**
             * All member fields are strings, including id and phone, and none are checked here.
             */
            private String id;
            private String nickname;
            private String phone;
            private String username;
            /**
             * Kept as the string it was set to; no image is loaded here.
             */
            private String photo;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            public String getPhoto() {
                return photo;
            }

            public void setPhoto(String photo) {
                this.photo = photo;
            }
        }
    }
}
