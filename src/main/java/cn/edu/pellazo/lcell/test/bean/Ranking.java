/*
 * Maps one ranking page to nested beans: a ContextBean holding the user-rank list and a list of
 * ContentBean rows. Each row, and the caller's own entry, names a user through UserBean and a
 * level through LevelBean, whose RhetoricBean gives the type's name. ContentBean reuses the nested
 * UserBean and LevelBean classes, so a field added to either shows up in both kinds of entry. The
 * classes only hold data; nothing here sorts, checks or derives ranks.
 */
package cn.edu.pellazo.lcell.test.bean;

import java.util.List;

/**
 * A page of the rhetoric ranking (yueyeya/rhetoric/ranking): the rows in content, and the
 * caller's own row under context.userRank.
 */
public class Ranking {

    /**
     * Null until set, so check it before reading the user rank.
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
         * Held as a list even though it describes the caller's own standing; it may be empty or
         * null, so check its size before reading index 0.
         */
        private List<UserRankBean> userRank;

        public List<UserRankBean> getUserRank() {
            return userRank;
        }

        public void setUserRank(List<UserRankBean> userRank) {
            this.userRank = userRank;
        }

        public static class UserRankBean {

            /**
             * The position as the reply gives it; no code here computes or checks it.
             */
            private int rank;
            private int count;
            private UserBean user;
            /**
             * The same LevelBean type that the content rows use, so both are read the same way.
             */
            private LevelBean level;

            public int getRank() {
                return rank;
            }

            public void setRank(int rank) {
                this.rank = rank;
            }

            public int getCount() {
                return count;
            }

            public void setCount(int count) {
                this.count = count;
            }

            public UserBean getUser() {
                return user;
            }

            public void setUser(UserBean user) {
                this.user = user;
            }

            public LevelBean getLevel() {
                return level;
            }

            public void setLevel(LevelBean level) {
                this.level = level;
            }

            /**
             * All five fields are Strings, grade among them, and each stays null until set.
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

            /**
             * The last level passed: its title and the rhetoric type it belongs to.
             */
            public static class LevelBean {

                private String title;
                private RhetoricBean rhetoric;

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public RhetoricBean getRhetoric() {
                    return rhetoric;
                }

                public void setRhetoric(RhetoricBean rhetoric) {
                    this.rhetoric = rhetoric;
                }

                public static class RhetoricBean {

                    /**
                     * The type's display name sits one level below LevelBean, so reaching it takes
                     * level.getRhetoric().getName() with a null check at each step.
                     */
                    private String name;

                    public String getName() {
                        return name;
                    }

                    public void setName(String name) {
                        this.name = name;
                    }
                }
            }
        }
    }

    /**
     * A ranking row; unlike UserRankBean it has no rank field of its own.
     */
    public static class ContentBean {

        private ContextBean.UserRankBean.UserBean user;
        private ContextBean.UserRankBean.LevelBean level;
        private int count;
        /**
         * Kept as a long; no unit or format is applied here.
         */
        private long createTime;

        public ContextBean.UserRankBean.UserBean getUser() {
            return user;
        }

        public void setUser(ContextBean.UserRankBean.UserBean user) {
            this.user = user;
        }

        public ContextBean.UserRankBean.LevelBean getLevel() {
            return level;
        }

        public void setLevel(ContextBean.UserRankBean.LevelBean level) {
            this.level = level;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }
    }
}
