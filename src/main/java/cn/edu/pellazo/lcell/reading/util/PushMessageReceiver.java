package cn.edu.pellazo.lcell.reading.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

import cn.edu.pellazo.lcell.reading.entity.back.InteractYue;
import cn.edu.pellazo.lcell.reading.entity.back.InteractYueRealm;
import cn.edu.pellazo.lcell.reading.entity.back.User;
import cn.edu.pellazo.lcell.reading.entity.event.RefreshConversationsEvent;
import cn.jpush.android.api.JPushInterface;
import io.realm.Realm;

/**
 * Receives JPush's custom messages, the interaction notices (group, thumbup, comment, wall) whose
 * JSON body carries InteractYue's fields. Each is kept in the signed-in user's message database,
 * the unread flag is raised, and the open screens are told: MsgActivity adds the message,
 * MyFragment shows its unread mark.
 */
public class PushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            return;
        }
        String message = intent.getStringExtra(JPushInterface.EXTRA_MESSAGE);
        Gson gson = new Gson();
        InteractYueRealm stored = gson.fromJson(message, InteractYueRealm.class);
        if (stored == null) {
            return;
        }
        User user = gson.fromJson((String) SPUtil.get(context, ConstUtil.SP_USER, ""), User.class);
        Realm realm = Realm.getInstance(RealmManager.getRealmConfiguration(context, user == null ? "" : user.getUsername()));
        try {
            realm.beginTransaction();
            realm.copyToRealm(stored);
            realm.commitTransaction();
        } finally {
            if (realm.isInTransaction()) {
                realm.cancelTransaction();
            }
            realm.close();
        }

        SPUtil.put(context, ConstUtil.getJpushTag(context), true);
        EventBus.getDefault().post(gson.fromJson(message, InteractYue.class));
        EventBus.getDefault().post(new RefreshConversationsEvent());
    }
}
