/*
 * Carries one page of poem-ranking rows plus a context that holds the user's own rank entries. The
 * row type and the rank type share the same nested UserBean and ETMiddleBean classes. All the
 * nested classes are static, so each one can be built on its own, without an outer instance. Every
 * member is a plain field with a getter and setter.
 */
package cn.edu.pellazo.lcell.reading.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A page of the poem ranking; context holds the user's own rank.
 */
public class PoemRankingEntity implements Serializable {
    private List<ContentBean> content;
    private ContextBean context;

    public List<ContentBean> getContent() {
        return content;
    }

    public void setContent(List<ContentBean> content) {
        this.content = content;
    }

    public ContextBean getContext() {
        return context;
    }

    public void setContext(ContextBean context) {
        this.context = context;
    }

    /**
     * One row of the ranking.
     */
    public static class ContentBean implements Serializable {
        /**
         * Reuses the user type defined under ContextBean.UserRankBean, so a change to that class
         * changes both ranking rows and rank entries.
         */
        private ContextBean.UserRankBean.UserBean user;
        /**
         * Shares ETMiddleBean with UserRankBean for the same reason.
         */
        private ContextBean.UserRankBean.ETMiddleBean eTMiddle;
        /**
         * An int that defaults to 0.
         */
        private int count;
        /**
         * A boxed Long, so unlike count it can be null when it is not set. Unboxing it without a
         * check would throw.
         */
        private Long createTime;

        public ContextBean.UserRankBean.UserBean getUser() {
            return user;
        }

        public void setUser(ContextBean.UserRankBean.UserBean user) {
            this.user = user;
        }

        public ContextBean.UserRankBean.ETMiddleBean getETMiddle() {
            return eTMiddle;
        }

        public void setETMiddle(ContextBean.UserRankBean.ETMiddleBean eTMiddle) {
            this.eTMiddle = eTMiddle;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public Long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(Long createTime) {
            this.createTime = createTime;
        }
    }

    /**
     * Holds the user's own ranking data as a list of UserRankBean entries rather than a single
     * object.
     */
    public static class ContextBean implements Serializable {
        private List<UserRankBean> userRank;

        public List<UserRankBean> getUserRank() {
            return userRank;
        }

        public void setUserRank(List<UserRankBean> userRank) {
            this.userRank = userRank;
        }

        /**
         * Adds a rank to the same count, user and ETMiddleBean fields that a content row has.
         */
        public static class UserRankBean implements Serializable {
            /**
             * A primitive int, so an unset rank reads as 0.
             */
            private int rank;
            private int count;
            private UserBean user;
            private ETMiddleBean eTMiddle;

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

            public ETMiddleBean getETMiddle() {
                return eTMiddle;
            }

            public void setETMiddle(ETMiddleBean eTMiddle) {
                this.eTMiddle = eTMiddle;
            }

            /**
             * Every field is a string and none is parsed here, so grade is kept as text.
             */
            public static class UserBean implements Serializable {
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
             * Gives a title and the nested exercise type; either one can be null.
             */
            public static class ETMiddleBean implements Serializable {
                private String title;
                private ExerciseTypeBean exerciseType;

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public ExerciseTypeBean getExerciseType() {
                    return exerciseType;
                }

                public void setExerciseType(ExerciseTypeBean exerciseType) {
                    this.exerciseType = exerciseType;
                }

                /**
                 * Wraps a single type string in its own object, so readers go through
                 * getExerciseType().getType() and must check for null at both steps.
                 */
                public static class ExerciseTypeBean implements Serializable {
                    private String type;

                    public String getType() {
                        return type;
                    }

                    public void setType(String type) {
                        this.type = type;
                    }
                }
            }
        }
    }
}
