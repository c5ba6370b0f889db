/*
 * Lists interaction messages as swipeable rows; each row shows a time and an HTML title built from
 * the message's push type, and a swipe reveals a delete button. Deleting removes the record with
 * the same objectId from the Realm chosen by username, updates read status through RealmUtil, then
 * drops the row from the in-memory list and refreshes. The SwipeAdapterInterface methods and the
 * shared mItemManger let the swipe library track which rows are open.
 */
package cn.edu.pellazo.lcell.reading.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.entity.back.InteractYue;
import cn.edu.pellazo.lcell.reading.entity.back.InteractYueRealm;
import cn.edu.pellazo.lcell.reading.util.RealmManager;
import cn.edu.pellazo.lcell.reading.util.RealmUtil;
import cn.edu.pellazo.lcell.reading.util.StringUtils;
import cn.edu.pellazo.lcell.reading.util.TimeUtil;
import cn.edu.pellazo.lcell.reading.util.ToastUtil;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.implments.SwipeItemMangerImpl;
import com.daimajia.swipe.interfaces.SwipeAdapterInterface;

import io.realm.Realm;

import java.util.List;

public class MsgAdapter extends BaseAdapter implements SwipeAdapterInterface {

    /**
     * Tracks which swipe rows are open; a delete takes the deleted row out of it and closes all
     * rows.
     */
    public SwipeItemMangerImpl mItemManger = new SwipeItemMangerImpl(this);
    List<InteractYue> interactYues = null;
    Context context;
    /**
     * Passed to RealmManager to pick the Realm used for deletes; it stays null until setUsername
     * is called.
     */
    String username;




    public MsgAdapter(List<InteractYue> interactYues, Context context) {
        this.interactYues = interactYues;
        this.context = context;
    }

    @Override
    public int getCount() {
        return interactYues.size();
    }

    @Override
    public Object getItem(int position) {
        return interactYues.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        final InteractYue interactYue = interactYues.get(position);
        String content = "";

        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.msg_item, null);
            viewHolder.title = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.swipe = (SwipeLayout) convertView.findViewById(R.id.swipe);
            viewHolder.deleteTv = (TextView) convertView
                    .findViewById(R.id.tv_delete);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Show mode and drag edge are set on every bind, for new and recycled rows alike; the
        // right-edge bottom view is found by its tag.
        viewHolder.swipe.setShowMode(SwipeLayout.ShowMode.PullOut);
        viewHolder.swipe.addDrag(SwipeLayout.DragEdge.Right, viewHolder.swipe
                .findViewWithTag("Bottom3"));
        final ViewHolder finalViewHolder = viewHolder;
        viewHolder.deleteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.getInstance().showToast("删除");
                // The Realm instance opened here is closed once the transaction commits.
                Realm realm = Realm.getInstance(RealmManager.getRealmConfiguration(context, username));
                realm.beginTransaction();
                // The record must exist, because findFirst returns null when no object has this
                // objectId.
                InteractYueRealm interactYueRealm = realm.where(InteractYueRealm.class).equalTo("objectId", interactYue.getObjectId()).findFirst();
                interactYueRealm.deleteFromRealm();
                realm.commitTransaction();
                realm.close();

                // 更换unread状态并更新实例信息
                RealmUtil.updateReadMsgStatus(context);

                mItemManger.removeShownLayouts(finalViewHolder.swipe);
                // Removes by the bind-time position, so the list must not have shifted since this
                // row was bound.
                interactYues.remove(position);
                notifyDataSetChanged();
                // Removing a row shifts the ones below it up, so every open row is closed rather
                // than left tracked by position.
                mItemManger.closeAllItems();
            }
        });
        // Unknown push types leave content empty, which is passed to Html.fromHtml; getPushType
        // must not be null for these equals calls.
        if (interactYue.getPushType().equals("group")) {
            // Each title passes through StringUtils.colorConvert before Html.fromHtml; for
            // example, a "thumbup" message titled T reads 你的作品：T被点赞啦~ with T in its converted
            // form.
            content = "你已成功加入" + StringUtils.colorConvert(interactYue.getTitle());
        } else if (interactYue.getPushType().equals("thumbup")) {
            content = "你的作品：" + StringUtils.colorConvert(interactYue.getTitle()) + "被点赞啦~";
        } else if (interactYue.getPushType().equals("comment")) {
            content = "你的作品：" + StringUtils.colorConvert(interactYue.getTitle()) + "被评论啦~";
        } else if (interactYue.getPushType().equals("wall")) {
            content = "你申请的作品" + StringUtils.colorConvert(interactYue.getTitle()) + "已成功加入了作品墙";
        }

        viewHolder.time.setText(TimeUtil.getDate2(Long.valueOf(interactYue.getCreated())));
        viewHolder.title.setText(Html.fromHtml(content));

        return convertView;
    }

    class ViewHolder {
        TextView title, time;
        SwipeLayout swipe;
        TextView deleteTv;
    }

    @Override
    public void notifyDatasetChanged() {
        super.notifyDataSetChanged();
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }




    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe;
    }

}
