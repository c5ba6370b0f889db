/*
 * Each call opens the current user's Realm and closes it before returning. The user is read from
 * the JSON stored under ConstUtil.SP_USER, and that username selects the configuration from
 * RealmManager. Counting and marking both work over all InteractYueRealm rows, with no filter in
 * the query.
 */
package cn.edu.pellazo.lcell.reading.util;

import android.content.Context;

import com.google.gson.Gson;

import cn.edu.pellazo.lcell.reading.entity.back.InteractYueRealm;
import cn.edu.pellazo.lcell.reading.entity.back.User;
import io.realm.Realm;
import io.realm.RealmResults;

/**
 * The pushed messages of the signed-in user, kept in the Realm database named after the user
 * (RealmManager).
 */
public class RealmUtil {

    private static Realm realm(Context context) {
        User user = new Gson().fromJson((String) SPUtil.get(context, ConstUtil.SP_USER, ""), User.class);
        // With no stored user JSON, Gson yields null and the empty username is passed on.
        String username = user == null ? "" : user.getUsername();
        return Realm.getInstance(RealmManager.getRealmConfiguration(context, username));
    }

    public static int getUnReadMsgCount(Context context) {
        int count = 0;
        Realm realm = realm(context);
        try {
            // Walks every stored message and counts those not read; an empty database gives 0.
            for (InteractYueRealm message : realm.where(InteractYueRealm.class).findAll()) {
                if (!message.isRead()) {
                    count++;
                }
            }
        } finally {
            realm.close();
        }
        return count;
    }

    /** Marks every message read. */
    public static void updateReadMsgStatus(Context context) {
        Realm realm = realm(context);
        try {
            RealmResults<InteractYueRealm> messages = realm.where(InteractYueRealm.class).findAll();
            // The results are fetched before the transaction begins, but setRead changes managed
            // objects, so the loop must run between beginTransaction and commitTransaction.
            realm.beginTransaction();
            for (InteractYueRealm message : messages) {
                message.setRead(true);
            }
            realm.commitTransaction();
        } finally {
            // If the loop or the commit throws, the open transaction is cancelled before close, so
            // no partial write is kept.
            if (realm.isInTransaction()) {
                realm.cancelTransaction();
            }
            realm.close();
        }
    }
}
