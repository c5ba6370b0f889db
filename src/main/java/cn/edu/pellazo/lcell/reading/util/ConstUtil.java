package cn.edu.pellazo.lcell.reading.util;

import android.content.Context;

/**
 * Keys of the stored preferences, role names and other constants shared by the screens.
 */
public class ConstUtil {

    // roles, as the server names them in User.roles
    public static final String ADMIN = "ADMIN";
    public static final String ADMIN_TENANT = "ADMIN_TENANT";
    public static final String TEACHER = "TEACHER";
    public static final String STUDENT = "STUDENT";
    public static final String ROLE_VISITOR = "TOURIST";
    public static final String OTHER_USER = "OTHER";

    // login
    public static final String LOGIN_TYPE = "login_type";
    public static final String LOGIN_TYPE_LOCAL = "local";
    public static final String LOGIN_USER_FROM_HE = "login_user_from_he";

    // stored preferences
    public static final String SP_ACCESS_TOKEN = "access_token";
    public static final String SP_CLIENT_TOKEN = "client_token";
    public static final String SP_USER = "user";
    public static final String SP_USERNAME = "username";
    public static final String SP_PASSWORD = "password";
    public static final String SP_USER_ROLE = "user_role";
    public static final String SP_AUTO_LOGIN = "auto_login";
    public static final String SP_REMEMBER_PASSOWRD = "remember_password";
    public static final String SP_LIST_USER = "list_user";
    public static final String SP_GROUP = "group";
    public static final String SP_GROUP_CREATORID = "group_creator_id";
    public static final String SP_COURSE_NAME = "course_name";
    public static final String SP_WRITE_READ = "write_read";
    public static final String SP_BBS_MAP = "bbs_map";
    public static final String SP_STRUCT_MAP = "struct_map";
    public static final String SP_CONCEPT_MAP = "concept_map";
    public static final String SP_WALL_DATA = "wall_data";
    public static final String SP_WALL_DATE = "wall_date";
    public static final String SP_TEACHER_EXERCISE = "teacher_exercise";
    public static final String SP_FIRST_OPEN_BOOK_DETAIL = "first_open_book_detail";
    public static final String SP_FIRST_OPEN_CLASS_DETAIL = "first_open_class_detail";
    public static final String SP_FIRST_OPEN_EXTRA_DETAIL = "first_open_extra_detail";

    // paging of the first request of a list
    public static final int PAGE = 0;
    public static final int SIZE = 20;

    // sentence types (SentenceEntity.type)
    public static final String SENTENCE_SINGLE = "单句";
    public static final String SENTENCE_COMPLEX = "复句";

    // grades of each period (period 10 primary, 20 middle, 30 high); names and ids pair by index
    public static final String[] GRADE_PRIMARY = {"一年级", "二年级", "三年级", "四年级", "五年级", "六年级"};
    public static final String[] GRADE_PRIMARY_ID = {"1", "2", "3", "4", "5", "6"};
    public static final String[] GRADE_MIDDLE = {"七年级", "八年级", "九年级"};
    public static final String[] GRADE_MIDDLE_ID = {"7", "8", "9"};
    public static final String[] GRADE_HIGH = {"高一", "高二", "高三"};
    public static final String[] GRADE_HIGH_ID = {"10", "11", "12"};

    /**
     * Key of the "unread push message" flag, one per signed-in user.
     */
    public static String getJpushTag(Context context) {
        return "jpush_" + SPUtil.get(context, SP_USERNAME, "");
    }

    public static class Group {
        // words in a school's name that tell its period
        public static final String[] PERIOD_PRIMARY_SH = {"小学"};
        public static final String[] PERIOD_MIDDLE_SH = {"初中", "初级中学"};
        public static final String[] PERIOD_HIGH_SH = {"高中", "高级中学"};

        /**
         * Title of a group's page by its type: 0 textbook reading, 1 extracurricular book.
         */
        public static String getTitle(int type) {
            if (type == 0) {
                return "读课文";
            } else if (type == 1) {
                return "课外书";
            }
            return "群组";
        }
    }
}
