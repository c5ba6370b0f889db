/*
 * Maps one literacy ranking page to nested beans in the same shape as Ranking, with a
 * mastered-character count in place of the level and count fields. ContentBean reuses
 * ContextBean.UserRankBean.UserBean for its user, so a field added there appears in both the
 * caller's entry and every row. Nothing here computes ranks or checks values.
 */
package cn.edu.pellazo.lcell.test.bean;

import java.util.List;

/**
 * A page of the literacy ranking (yueyeya/literacy/ranking): the rows in content, and the
 * caller's own row under context.userRank.
 */
public class WordRanking {

    /**
     * Null until set; check it, and the userRank list inside, before reading the caller's own
     * entry.
     */
    private ContextBean context;
    private List<ContentBean> content;

    public ContextBean getContext() {
        return context;
    }

    public void setContext(ContextBean context) {
        this.context = context;
    }

    public List<ContentBean> getContent() {
        return content;
    }

    public void setContent(List<ContentBean> content) {
        this.content = content;
    }

    public static class ContextBean {

        /**
         * A list, not a single object, though it holds the caller's entry; guard against an empty
         * or null list before reading index 0.
         */
        private List<UserRankBean> userRank;

        public List<UserRankBean> getUserRank() {
            return userRank;
        }

        public void setUserRank(List<UserRankBean> userRank) {
            this.userRank = userRank;
        }

        public static class UserRankBean {

            private int rank;
            /**
             * The number of characters counted as mastered, held as an int; no code here checks it
             * against Range's min or max.
             */
            private int masteryCount;
            private UserBean user;

            public int getRank() {
                return rank;
            }

            public void setRank(int rank) {
                this.rank = rank;
            }

            public int getMasteryCount() {
                return masteryCount;
            }

            public void setMasteryCount(int masteryCount) {
                this.masteryCount = masteryCount;
            }

            public UserBean getUser() {
                return user;
            }

            public void setUser(UserBean user) {
                this.user = user;
            }

            /**
             * A separate class from Ranking's UserBean though the fields match, so the two can't
             * be passed for each other.
             */
            public static class UserBean {

                private String photo;
                private String nickname;
                private String phone;
                private String username;
                private String grade;

                public String getPhoto() {
                    return photo;
                }

                public void setPhoto(String photo) {
                    this.photo = photo;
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

                public String getGrade() {
                    return grade;
                }

                public void setGrade(String grade) {
                    this.grade = grade;
                }
            }
        }
    }

    /**
     * A row has no rank field; its masteryCount and user come straight from the reply.
     */
    public static class ContentBean {

        private ContextBean.UserRankBean.UserBean user;
        private int masteryCount;
        /**
         * Kept as a long with no unit or format applied here.
         */
        private long createTime;

        public ContextBean.UserRankBean.UserBean getUser() {
            return user;
        }

        public void setUser(ContextBean.UserRankBean.UserBean user) {
            this.user = user;
        }

        public int getMasteryCount() {
            return masteryCount;
        }

        public void setMasteryCount(int masteryCount) {
            this.masteryCount = masteryCount;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }
    }
}
