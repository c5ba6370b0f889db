package cn.edu.pellazo.lcell.reading.util;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.liulishuo.filedownloader.FileDownloader;
import com.lzy.ninegrid.NineGridView;

import cn.edu.pellazo.lcell.reading.BuildConfig;
import cn.edu.pellazo.lcell.reading.entity.back.User;
import cn.edu.pellazo.lcell.reading.entity.bean.HeUser;
import cn.jpush.android.api.JPushInterface;
import io.realm.Realm;

/**
 * The Application: start-up of the libraries, and the signed-in user of this process (the user
 * of the last GET me, kept also as JSON under SP_USER), whether that user counts as a teacher,
 * and whether the session is a tourist's.
 */
public class ApplicationUtil extends Application {

    private static ApplicationUtil instance;

    /** True for a tourist login (ChoiceRoleAty): sample data, no editing. */
    public boolean isVisitor = false;

    private User user;
    private boolean teacher;
    private HeUser heUser;

    public static ApplicationUtil getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // the messages database (RealmManager builds its configurations on this)
        Realm.init(this);
        FileDownloader.setup(this);
        JPushInterface.setDebugMode(BuildConfig.DEBUG);
        JPushInterface.init(this);
        NineGridView.setImageLoader(new GlideImageLoader());
        teacher = TextUtils.equals((String) SPUtil.get(this, ConstUtil.SP_USER_ROLE, ""), ConstUtil.TEACHER);
    }

    /**
     * The signed-in user; after a restart of the process the one stored under SP_USER, or null.
     */
    public User getUser_2() {
        if (user == null) {
            user = new Gson().fromJson((String) SPUtil.get(this, ConstUtil.SP_USER, ""), User.class);
        }
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public boolean isTeacher() {
        return teacher;
    }

    public void setTeacher(boolean teacher) {
        this.teacher = teacher;
    }

    /** The 和教育 user of a 和教育 login, or null. */
    public HeUser getHeUser() {
        return heUser;
    }

    public void setHeUser(HeUser heUser) {
        this.heUser = heUser;
    }
}
