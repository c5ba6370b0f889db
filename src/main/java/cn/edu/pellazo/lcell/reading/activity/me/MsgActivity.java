/*
 * Shows the logged-in user's interaction messages, newest first. onCreate registers on the
 * EventBus, reads the stored user JSON for the username and gives MsgAdapter the shared list. init
 * then opens the per-user Realm, copies every stored InteractYueRealm into a plain InteractYue in
 * that list and sorts it. Pushed messages arrive through refreshUnReadMsgCount and are merged into
 * the same list. The clear button deletes all rows from both Realm and the list, and onDestroy
 * resets the unread flag and hides the badge.
 */
package cn.edu.pellazo.lcell.reading.activity.me;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.StatusBarUtil;
import cn.edu.pellazo.lcell.reading.adapter.MsgAdapter;
import cn.edu.pellazo.lcell.reading.common.CompactActivity;
import cn.edu.pellazo.lcell.reading.entity.back.InteractYue;
import cn.edu.pellazo.lcell.reading.entity.back.InteractYueRealm;
import cn.edu.pellazo.lcell.reading.entity.back.User;
import cn.edu.pellazo.lcell.reading.fragment.MyFragment;
import cn.edu.pellazo.lcell.reading.util.ConstUtil;
import cn.edu.pellazo.lcell.reading.util.RealmManager;
import cn.edu.pellazo.lcell.reading.util.RealmUtil;
import cn.edu.pellazo.lcell.reading.util.SPUtil;

import com.google.gson.Gson;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MsgActivity extends CompactActivity implements View.OnClickListener {

    MsgAdapter adapter;
    RelativeLayout mClearRl;
    /**
     * Passed to the adapter by reference, so each change here must be followed by
     * notifyDataSetChanged for the list view to show it.
     */
    List<InteractYue> interactYues = new ArrayList<>();
    /**
     * Opened in init and reused by the clear button to delete stored messages.
     */
    Realm realm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg);
        StatusBarUtil.setDarkMode(this, R.color.white, 1);
        // Paired with the unregister in onDestroy; while registered, refreshUnReadMsgCount
        // receives every posted InteractYue.
        EventBus.getDefault().register(this);

        ListView listView = (ListView) findViewById(R.id.lv_msg);
        mClearRl = (RelativeLayout) findViewById(R.id.rl_clear);
        mClearRl.setOnClickListener(this);
        ((RelativeLayout) findViewById(R.id.rl_back)).setOnClickListener(this);

        // The username comes from the user JSON saved under ConstUtil.SP_USER by the edit screens.
        User user = new Gson().fromJson((String) SPUtil.get(this,ConstUtil.SP_USER, ""), User.class);
        String username = user.getUsername();

        adapter = new MsgAdapter(interactYues, this);
        listView.setAdapter(adapter);
        adapter.setUsername(username);

        init();

        // Runs after the list is built, marking the stored messages as read.
        RealmUtil.updateReadMsgStatus(this);
    }

    void init() {
        // The Realm configuration is chosen per username, so each account reads its own message
        // store.
        realm = Realm.getInstance(RealmManager.getRealmConfiguration(this,
                new Gson().fromJson((String) SPUtil.get(this, ConstUtil.SP_USER, ""), User.class).getUsername()));

        RealmResults<InteractYueRealm> interactYueRealms = realm.where(InteractYueRealm.class).findAll();
        // Each managed object is copied into a plain InteractYue, so the list holds no live Realm
        // objects and clearing it does not touch the database.
        for (InteractYueRealm y : interactYueRealms) {
            InteractYue yue = new InteractYue();
            yue.setActivityType(y.getActivityType());
            yue.setCreated(y.getCreated());
            yue.setCreatorId(y.getCreatorId());
            yue.setObjectId(y.getObjectId());
            yue.setPushType(y.getPushType());
            yue.setTitle(y.getTitle());
            yue.setReceiverId(y.getReceiverId());
            interactYues.add(yue);
        }
        // Returns 1 when o1 is older, so larger created values sort first; e.g. created "200"
        // comes before "100". created is parsed with Long.valueOf on every comparison.
        Collections.sort(interactYues, new Comparator<InteractYue>() {
            @Override
            public int compare(InteractYue o1, InteractYue o2) {
                if (Long.valueOf(o1.getCreated()) < Long.valueOf(o2.getCreated())) {
                    return 1;
                } else if (Long.valueOf(o1.getCreated()).equals(Long.valueOf(o2.getCreated()))) {
                    return 0;
                } else {
                    return -1;
                }
            }
        });

        adapter.notifyDataSetChanged();
    }

    /**
     * 接收到新的推送消息后，更新数据显示
     */
    @Subscribe
    public void refreshUnReadMsgCount(final InteractYue interactYue) {
        // EventBus delivers on the posting thread by default, so the list and adapter are changed
        // only inside this UI-thread Runnable.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The new message is appended and the whole list re-sorted, so it lands at its
                // created position rather than always at the top.
                interactYues.add(interactYue);
                Collections.sort(interactYues, new Comparator<InteractYue>() {
                    @Override
                    public int compare(InteractYue o1, InteractYue o2) {
                        if (Long.valueOf(o1.getCreated()) < Long.valueOf(o2.getCreated())) {
                            return 1;
                        } else if (Long.valueOf(o1.getCreated()).equals(Long.valueOf(o2.getCreated()))) {
                            return 0;
                        } else {
                            return -1;
                        }
                    }
                });
                adapter.notifyDataSetChanged();
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        //退出当前界面后，恢复SP状态，并修改未读消息数量状态
        SPUtil.put(this, ConstUtil.getJpushTag(this), false);
        // Hides MyFragment's static count view directly, which relies on that view having been set
        // before this screen closes.
        MyFragment.mMessageCountTv.setVisibility(View.GONE);
        EventBus.getDefault().unregister(this);
        realm.close();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;

            case R.id.rl_clear:
                // Realm deletes must run inside a write transaction; the in-memory list is cleared
                // only after the commit so both stay in step.
                realm.beginTransaction();
                RealmResults<InteractYueRealm> realmResults =
                        realm.where(InteractYueRealm.class).findAll();
                realmResults.deleteAllFromRealm();
                realm.commitTransaction();
                interactYues.clear();
                adapter.notifyDataSetChanged();
                // Read status is updated again so the unread state reflects the now-empty store.
                RealmUtil.updateReadMsgStatus(this);
                break;
        }
    }
}
