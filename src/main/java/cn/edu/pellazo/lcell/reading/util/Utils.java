/*
 * Collects app-wide helpers that share no state apart from the stored password field. These
 * include: digit-to-Chinese-numeral conversion, popup placement from screen metrics, pinyin
 * initials, random 8-character codes, reading the current user and role from SPUtil where the user
 * is stored as Gson JSON, an asynchronous group-join request, an emoji-blocking input filter,
 * school-period and grade lookup, and package version and authorization-header retrieval. Several
 * methods read the same SP_USER JSON, so updateUser has to run before getUser, getUserId or
 * isCreator can find a user.
 */
package cn.edu.pellazo.lcell.reading.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import cn.edu.pellazo.lcell.reading.api.service.GroupApi;
import cn.edu.pellazo.lcell.reading.entity.AccessTokenEntity;
import cn.edu.pellazo.lcell.reading.entity.back.GroupMember;
import cn.edu.pellazo.lcell.reading.entity.back.User;
import cn.edu.pellazo.lcell.reading.entity.group.Grade;
import cn.edu.pellazo.lcell.reading.entity.group.School;

import com.google.gson.Gson;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static cn.edu.pellazo.lcell.reading.util.ConstUtil.ADMIN;
import static cn.edu.pellazo.lcell.reading.util.ConstUtil.GRADE_HIGH;
import static cn.edu.pellazo.lcell.reading.util.ConstUtil.GRADE_HIGH_ID;
import static cn.edu.pellazo.lcell.reading.util.ConstUtil.GRADE_MIDDLE;
import static cn.edu.pellazo.lcell.reading.util.ConstUtil.GRADE_MIDDLE_ID;
import static cn.edu.pellazo.lcell.reading.util.ConstUtil.GRADE_PRIMARY;
import static cn.edu.pellazo.lcell.reading.util.ConstUtil.GRADE_PRIMARY_ID;
import static cn.edu.pellazo.lcell.reading.util.ConstUtil.Group.PERIOD_HIGH_SH;
import static cn.edu.pellazo.lcell.reading.util.ConstUtil.Group.PERIOD_MIDDLE_SH;
import static cn.edu.pellazo.lcell.reading.util.ConstUtil.Group.PERIOD_PRIMARY_SH;
import static cn.edu.pellazo.lcell.reading.util.ConstUtil.SP_ACCESS_TOKEN;
import static cn.edu.pellazo.lcell.reading.util.ConstUtil.SP_USER;
import static cn.edu.pellazo.lcell.reading.util.ConstUtil.SP_USER_ROLE;
import static cn.edu.pellazo.lcell.reading.util.ConstUtil.TEACHER;
import static com.gallelio.api.ServiceGenerator.createService;

public class Utils {
    public static void setPwd(String s) {
        pwd = s;
    }

    public static String getPwd() {
        return pwd;
    }

    /**
     * Held only in a static field, so the value lasts as long as the process and is not written to
     * storage.
     */
    public static String pwd;

    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * 全局变量
     */
    public static final String[] UPPER = {
            "〇", "一", "二", "三", "四", "五", "六", "七", "八", "九", "十"
    };

    /**
     * 小写阿拉伯数字转大写汉字
     *
     * @param num 小写阿拉伯数字
     * @return 大写汉字
     */
    public static String num2Upper(int num) {
        // Maps each decimal digit to its own character without place words: 105 gives "五", then
        // "〇", then "一", and reversing gives "一〇五". 0 and negative numbers give an empty string.
        StringBuilder upper = new StringBuilder();
        while (num > 0) {
            upper.append(UPPER[num % 10]);
            num /= 10;
        }
        upper.reverse();
        return upper.toString();
    }

    /*
     * 计算弹出窗口的位置
     *
     * @param   anchor 依赖布局
     * @param   contentView 弹出布局
     * @return  [x,y] 坐标
     */
    public static int[] calculatePopWindowPos(final View anchor, final View contentView) {
        // The popup's x always puts its right edge at the screen's right edge; only y depends on
        // the space below the anchor.
        final int[] windowPos = new int[2];
        final int[] anchorLoc = new int[2];
        // 获取依附视图在屏幕上的位置
        anchor.getLocationOnScreen(anchorLoc);
        // 计算窗口的（x,y）坐标值
        final int anchorHeight = anchor.getHeight();
        // 获取屏幕宽高
        final int screenHeight = Utils.getScreenHeight(anchor.getContext());
        final int screenWidth = Utils.getScreenWidth(anchor.getContext());

        // 测量弹出布局
        contentView.measure(0, 0);
        // 获取弹出布局的测量宽高
        final int windowHeight = contentView.getMeasuredHeight();
        final int windowWidth = contentView.getMeasuredWidth();

        // 判断需要向上还是向下弹出popupwindow
        boolean isNeedShowUp = (screenHeight - anchorLoc[1] - anchorHeight < windowHeight) ? true : false;
        // With screen height 1920, anchor top 1700, anchor height 100 and popup height 200: 1920 -
        // 1700 - 100 = 120 < 200, so the popup opens upward at y = 1500.
        if (isNeedShowUp) {
            windowPos[0] = screenWidth - windowWidth;
            windowPos[1] = anchorLoc[1] - windowHeight;
        } else {
            windowPos[0] = screenWidth - windowWidth;
            windowPos[1] = anchorLoc[1] + anchorHeight;
        }
        return windowPos;
    }

    /**
     * 获取屏幕高度
     */
    public static int getScreenHeight(Context context) {
        DisplayMetrics outMetrics = context.getResources().getDisplayMetrics();
        return outMetrics.heightPixels;
    }

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics outMetrics = context.getResources().getDisplayMetrics();
        return outMetrics.widthPixels;
    }

    // 汉字转字母
    public static String getAlpha(String str) {
        // Keeps characters with code up to 128 as they are. Every other character becomes the
        // first letter of its first lowercase, toneless pinyin reading, or "#" when pinyin4j has
        // none; on a format exception the character is dropped.
        char[] c = str.toCharArray();
        String pyStr = "";
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        //设置大小写格式
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        //设置声调格式
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);

        for (int i = 0; i < c.length; i++) {
            //如果字符是中文,则将中文转为汉语拼音
            if (c[i] > 128) {
                try {
                    String[] arr = PinyinHelper.toHanyuPinyinStringArray(c[i], format);
                    if (arr != null) {
                        pyStr += arr[0].charAt(0);
                    } else {
                        pyStr += "#";
                    }
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    e.printStackTrace();
                }
            } else {
                pyStr += c[i];
            }
        }
        return pyStr;
    }

    public static String generateCommand() {
        String data = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        StringBuilder command = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            // random(61, 0) returns 0 to 61 inclusive, which covers every index of the
            // 62-character alphabet.
            command.append(data.charAt(random(61, 0)));
        }
        return command.toString();
    }

    private static int random(int max, int min) {
        // nextDouble() is in [0, 1), so multiplying by (max - min + 1) and truncating gives each
        // integer from min to max inclusive.
        return min + (int) (RANDOM.nextDouble() * (max - min + 1));
    }

    /**
     * 更新User
     */
    public static void updateUser(User user, Context context) {
        Gson gson = new Gson();
        String json = gson.toJson(user);
        SPUtil.put(context, SP_USER, json);
    }

    /**
     * 的到User
     */
    public static User getUser(Context context) {
        // Before any updateUser call the stored value is "", and Gson returns null for empty
        // input, which is why getUserId checks for null.
        Gson gson = new Gson();
        String user = (String) SPUtil.get(context, SP_USER, "");
        return gson.fromJson(user, User.class);
    }

    /**
     * 获得userId
     */
    public static String getUserId(Context context) {
        User user = getUser(context);
        if (user == null) {
            return "";
        }
        return user.getId();
    }

    /**
     * 获得userName
     */
    public static String getUserName(User user) {
        // Returns the first non-empty of nickname, phone, email and username, in that order, or ""
        // when all are empty or the user is null.
        if (user == null) {
            return "";
        }
        String name = "";
        if (!TextUtils.isEmpty(user.getNickname())) {
            name = user.getNickname();
        } else if (!TextUtils.isEmpty(user.getPhone())) {
            name = user.getPhone();
        } else if (!TextUtils.isEmpty(user.getEmail())) {
            name = user.getEmail();
        } else if (!TextUtils.isEmpty(user.getUsername())) {
            name = user.getUsername();
        }
        return name;
    }

    /**
     * 获得userImg
     */
    public static String getUserImg(User user) {
        if (user == null) {
            return "";
        }
        String img = "";
        if (user.getPhoto() != null) {
            img = user.getPhoto();
        }
        return img;
    }

    /**
     * 是否为教师
     */
    public static boolean isTeacher(Context context) {
        // The role comes from SP_USER_ROLE; when it is missing, the "" default never equals
        // TEACHER.
        String role = (String) SPUtil.get(context, SP_USER_ROLE, "");
        if (TextUtils.equals(role, TEACHER)) {
            return true;
        }
        return false;
    }

    /**
     * 是否为管理员
     */
    public static boolean isAdmin(Context context) {
        String role = (String) SPUtil.get(context, SP_USER_ROLE, "");
        if (TextUtils.equals(role, ADMIN)) {
            return true;
        }
        return false;
    }

    /**
     * 申请加入群组
     */
    public static void applyJoinedGroup(String groupId, Context context) {
        // The request is queued asynchronously and the method returns at once; the result is
        // reported only by a toast, and ToastUtil sends it to the main thread.
        Call<GroupMember> joinedGroup = createService(GroupApi.class, context)
                .postMembers(groupId, "");
        joinedGroup.enqueue(new Callback<GroupMember>() {
            @Override
            public void onResponse(Call<GroupMember> call, Response<GroupMember> response) {
                if (response.isSuccessful()) {
                    ToastUtil.getInstance()
                            .showToast("申请成功，请等待管理员审核~");
                } else {
                    ToastUtil.getInstance()
                            .showToast("申请加入群组失败");
                }
            }

            @Override
            public void onFailure(Call<GroupMember> call, Throwable t) {
                ToastUtil.getInstance()
                        .showToast("申请加入群组失败");
            }
        });
    }

    /**
     * 发送退出应用广播
     */
    public static void exitApp(Context context) {
        // Sends an implicit broadcast with action "exit.action"; only receivers registered for
        // that action react to it.
        Intent intent = new Intent("exit.action");
        context.sendBroadcast(intent);
    }

    /**
     * 表情禁输
     */
    public static InputFilter EMOJI_FILTER = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                   int dstart, int dend) {

            // If any inserted character is a surrogate (part of a supplementary-plane character
            // such as most emoji) or an OTHER_SYMBOL, the whole insertion is rejected by returning
            // ""; returning null accepts the input unchanged.
            for (int index = start; index < end; index++) {
                int type = Character.getType(source.charAt(index));
                LogUtils.i("TAG",""+type);
                if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL) {
                    return "";
                }
            }
            return null;
        }
    };


    /**
     * 通过学校名称获得学段
     */
    public static String period(School school) {
        // The three keyword lists are checked high, then middle, then primary, and later matches
        // overwrite earlier ones, so a name matching several lists gets "10". A name with no match
        // gives "".
        String period="";
        String name = school.getName();
        for (String s : PERIOD_HIGH_SH) {
            if (name.contains(s)) {
                period= "30";
            }
        }
        for (String s : PERIOD_MIDDLE_SH) {
            if (name.contains(s)) {
                period= "20";
            }
        }
        for (String s : PERIOD_PRIMARY_SH) {
            if (name.contains(s)) {
                period= "10";
            }
        }
        return period;
    }

    /**
     * 获得UA
     */
    public static String getUserAgent() {
        return "(" + Build.MANUFACTURER + "/" + Build.MODEL + ")"
                + " Android/" + Build.VERSION.RELEASE;
    }

    /**
     * 获得年级
     */
    public static List<Grade> getGradeList(int periodTime) {
        List<Grade> grades = new ArrayList<Grade>();
        String[] grade;
        String[] gradeId;
        // 30 and 20 pick the high and middle lists; any other value, including 10, picks primary.
        // gradeId is read at the same index as grade, so it must be at least as long.
        if(periodTime == 30){
            grade = GRADE_HIGH;
            gradeId = GRADE_HIGH_ID;
        }else if(periodTime == 20){
            grade = GRADE_MIDDLE;
            gradeId = GRADE_MIDDLE_ID;
        }else{
            grade = GRADE_PRIMARY;
            gradeId = GRADE_PRIMARY_ID;
        }
        for (int i = 0; i < grade.length; i++) {
            grades.add(new Grade(grade[i], gradeId[i]));
        }
        return grades;
    }
    public static String getShowName(User user) {
        // Later checks overwrite earlier ones, so the result is nickname, then phone, then email,
        // then username, in priority order. The checks test for null only, and the result is null
        // when the user is null.
        String showName = null;
        if(user != null) {
            if (user.getEmail() != null) {
                showName = user.getEmail();
            } else {
                showName = user.getUsername();
            }
            if (user.getPhone() != null) {
                showName = user.getPhone();
            }
            if (user.getNickname() != null) {
                showName = user.getNickname();
            }
        }
        return showName;
    }

    /**
     * 是否为创建者
     */
    public static boolean isCreator(Context context,String creator) {
        if(TextUtils.isEmpty(creator)){
            return false;
        }
        // Any exception while parsing or reading the stored user, such as a null user when none is
        // stored, makes the method return false.
        try {
            String userString = (String) SPUtil.get(context,SP_USER,"");
            Gson gson = new Gson();
            User user = gson.fromJson(userString,User.class);
            if(user.getId().equals("")||creator==null||creator.equals("")){
                return false;
            }
            return TextUtils.equals(user.getId(), creator);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 获取App版本名字
     */
    public static String getAppVersion(){
        try {
            // Any failure while looking up the package info gives "".
            PackageInfo pi = ApplicationUtil.getAppContext()
                    .getPackageManager()
                    .getPackageInfo(ApplicationUtil.getAppContext().getPackageName(), 0);
            return pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取App版本code
     */
    public static int getAppVersionCode() {
        try {
            PackageInfo packageInfo = ApplicationUtil.getAppContext()
                    .getPackageManager()
                    .getPackageInfo(ApplicationUtil.getAppContext().getPackageName(), 0);
            int versionCode = packageInfo.versionCode;
            return versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 获取登录信息
     */
    public static String getAuthorization() {
        // Joins the stored token type and access token with a space, in the form used for an
        // Authorization header.
        String token = (String) SPUtil.get(ApplicationUtil.getAppContext(), SP_ACCESS_TOKEN, "");
        AccessTokenEntity tokenEntity = new Gson().fromJson(token, AccessTokenEntity.class);
        return tokenEntity.getTokenType() + " " + tokenEntity.getAccessToken();
    }

    /**
     *  根据需求截取字符串
     */
    public static String splitStr(String info,int i) {
        if(info==null){
            return "";
        }
        StringBuilder sb=new StringBuilder("");
        // Strings longer than i are cut to i characters and get "...": "abcdef" with i=4 gives
        // "abcd...". Strings of length i or less are returned unchanged.
        if (info.length() > i) {
            sb.append(info.substring(0, i));
            sb.append("...");
        }else{
            sb.append(info);
        }
        return sb.toString();
    }
}
