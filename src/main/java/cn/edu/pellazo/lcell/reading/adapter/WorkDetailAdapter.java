/*
 * Renders a list of ReplyActivity works as list rows, one row per reply, and drives the network
 * calls, audio playback and menus behind each row. getView chooses a layout branch from the
 * activity type string: structure diagram, concept map in a WebView, evidence chain view,
 * read-aloud audio, unit write, or plain text with attachments. Attachments, thumb lists and
 * comments are fetched per row with Retrofit, and the callbacks write into the row only while the
 * row still holds the same entity. One MediaPlayer and one Handler are shared by all rows. The
 * Handler's messages tick the playing row's time labels or reset the last row. The row menu posts
 * to the work wall, opens an editor or deletes the reply, and deletion shrinks both dataList and
 * choiceState.
 */
package cn.edu.pellazo.lcell.reading.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.edu.pellazo.lcell.reading.ConceptMapActivity;
import cn.edu.pellazo.lcell.reading.EvidenceEditActivity;
import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.ResourceFileActivity;
import cn.edu.pellazo.lcell.reading.StructureDiagramActivity;
import cn.edu.pellazo.lcell.reading.TopicDiscussActivity;
import cn.edu.pellazo.lcell.reading.WriteToReadActivity;
import cn.edu.pellazo.lcell.reading.api.service.GroupApi;
import cn.edu.pellazo.lcell.reading.api.service.PageImpl;
import cn.edu.pellazo.lcell.reading.api.service.ReadingActivityApi;
import cn.edu.pellazo.lcell.reading.entity.AccessTokenEntity;
import cn.edu.pellazo.lcell.reading.entity.CommentEntity;
import cn.edu.pellazo.lcell.reading.entity.PointEntity;
import cn.edu.pellazo.lcell.reading.entity.StructDiagramEntity;
import cn.edu.pellazo.lcell.reading.entity.back.Activity;
import cn.edu.pellazo.lcell.reading.entity.back.ActivityReplyFile;
import cn.edu.pellazo.lcell.reading.entity.back.Comment;
import cn.edu.pellazo.lcell.reading.entity.back.ReplyActivity;
import cn.edu.pellazo.lcell.reading.entity.back.User;
import cn.edu.pellazo.lcell.reading.entity.group.CommentCustom;
import cn.edu.pellazo.lcell.reading.entity.group.CommentList;
import cn.edu.pellazo.lcell.reading.util.ApplicationUtil;
import cn.edu.pellazo.lcell.reading.util.ConstUtil;
import cn.edu.pellazo.lcell.reading.util.DateUtils;
import cn.edu.pellazo.lcell.reading.util.DensityUtil;
import cn.edu.pellazo.lcell.reading.util.FileUtil;
import cn.edu.pellazo.lcell.reading.util.PermissionUtil;
import cn.edu.pellazo.lcell.reading.util.SPUtil;
import cn.edu.pellazo.lcell.reading.util.StructureDiagramUtil;
import cn.edu.pellazo.lcell.reading.util.ToastUtil;
import cn.edu.pellazo.lcell.reading.util.Utils;
import cn.edu.pellazo.lcell.reading.widget.CircleMovementMethod;
import cn.edu.pellazo.lcell.reading.widget.CustomGridView;
import cn.edu.pellazo.lcell.reading.widget.NewEvidenceView;
import cn.edu.pellazo.lcell.reading.widget.NoLineClickableSpan;

import com.bumptech.glide.Glide;
import com.gallelio.api.ServiceGenerator;
import com.gallelio.entity.DeleteWorkDetailEntity;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.lzy.ninegrid.ImageInfo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Adapter over ReplyActivity rows with two separate selection schemes. managerState shows a
 * checkbox whose state lives in choiceState, indexed by position. isManage, used only by
 * unit-write rows, toggles the checked flag stored on each entity. The comment, long-press and
 * double-click paths call commentClickListener without a null check, so setCommentClickListener
 * must be called before the user can tap.
 */
public class WorkDetailAdapter extends BaseAdapter {
    /**
     * Holds the caller's list reference as given. deleteReplyChoices removes items from it
     * directly, so the caller's list shrinks as well.
     */
    private List<ReplyActivity> dataList;
    private Context context;
    /**
     * Used only as the Glide context for avatar loads, so image requests are not tied to the row's
     * own context.
     */
    private Context applicationContext;
    /**
     * Compared in showCommentView against the person-center label; when it matches, comment lines
     * are disabled so they cannot be tapped.
     */
    private String type;
    /**
     * When true, rows show the choiceState checkbox, and play, praise and the unit-write comment
     * button ignore taps.
     */
    public boolean managerState;
    /**
     * Parallel to dataList by position. It is sized in the constructors, in adapterNotify and
     * after a delete; getView reads it inside a try block because the list may have grown since.
     */
    public boolean[] choiceState;
    /**
     * The single player shared by every row. It is null when nothing has been loaded and is
     * replaced each time a different row starts playing.
     */
    private MediaPlayer player = null;
    /**
     * A value of 1, combined with isActivityFinished, blocks wall posting and deletion for
     * non-admins and blocks editing for everyone.
     */
    private int groupType;
    private boolean isActivityFinished;

    /**
     * The view of the row that last received a tick message. The reset message uses it to put that
     * row back to the play icon.
     */
    private Object object;
    /**
     * Row index bound to the player, or -1. It doubles as the Handler message 'what', so
     * removeMessages(positionPlayer) cancels that row's pending tick.
     */
    private int positionPlayer = -1;
    /**
     * Read by getView so that a recycled row at positionPlayer shows the pause icon and time
     * labels only while audio is actually running.
     */
    private boolean isPlaying = false;
    private CommentClickListener commentClickListener;
    /**
     * Obtained lazily on the first downloadFile call and then reused.
     */
    private FileDownloader mFileDownloader;

    /**
     * Only unit-write rows read this flag. When false they hide the header and the analysis
     * button.
     */
    private boolean isShowAnalysisButton = true;
    /**
     * Only unit-write rows read this flag. It shows their checkbox and lets taps toggle the
     * entity's checked flag.
     */
    private boolean isManage = false;

    public boolean isRefresh() {
        return isRefresh;
    }

    private boolean isRefresh;
    /**
     * Set from the isLookDetail constructor argument. It blocks wall posting and deletion in the
     * menu, and is passed to the editor activities.
     */
    private boolean isVisitor = false;
    /**
     * Drives the playback UI through two kinds of message. A non-negative 'what' is a row index
     * with that row's view in obj. Each such message writes elapsed and remaining time and reposts
     * itself after 100 ms, so the loop runs until removeMessages(positionPlayer). A negative
     * 'what' resets the last ticked row and cancels its loop. For example, position 65000 ms of
     * 200000 ms shows "01:05" and "02:15".
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Remembers the row and view so that a later reset message knows which labels to hide.
            // Reposting with the same 'what' keeps the tick cancellable by row index.
            if (msg.what >= 0) {
                object = msg.obj;
                positionPlayer = msg.what;
                View v = (View) msg.obj;
                TextView playView = v.findViewById(R.id.tv_play_time);
                TextView totalView = v.findViewById(R.id.tv_last_time);
                // Remaining time is duration minus current position, both in milliseconds from the
                // player.
                playView.setText(converLongTimeToStr(player.getCurrentPosition()));
                totalView.setText(converLongTimeToStr(player.getDuration() - player.getCurrentPosition()));
                Message message = new Message();
                message.what = msg.what;
                message.obj = v;
                handler.sendMessageDelayed(message, 100);
            } else {
                // Reset branch, sent on completion, on a failed start or before a new row starts.
                // It hides the time labels and restores the play icon on the remembered view.
                if (object != null) {
                    View v = (View) object;
                    TextView playView = v.findViewById(R.id.tv_play_time);
                    TextView totalView = v.findViewById(R.id.tv_last_time);
                    ImageView imagePlay = v.findViewById(R.id.iv_music_play);
                    playView.setVisibility(View.INVISIBLE);
                    totalView.setVisibility(View.INVISIBLE);
                    imagePlay.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_play));
                }
                // Drops any pending tick for the old row and clears the binding, so the next tick
                // message sets a fresh positionPlayer.
                if (positionPlayer != -1) {
                    handler.removeMessages(positionPlayer);
                    positionPlayer = -1;
                }
            }
        }
    };

    /**
     * Short constructor. groupType stays 0 and isActivityFinished stays false, so the
     * finished-activity checks in the popup menu never trigger for adapters built this way.
     */
    public WorkDetailAdapter(Context context, Context appContext, List<ReplyActivity> entityList, String type, boolean isLookDetail) {
        this.context = context;
        this.dataList = entityList;
        this.applicationContext = appContext;
        this.type = type;
        managerState = false;
        this.isVisitor = isLookDetail;
        // The selection array takes the list's current size; every entry starts unselected.
        choiceState = new boolean[entityList.size()];
        for (int i = 0; i < entityList.size(); i++) {
            choiceState[i] = false;
        }
    }

    /**
     * Full constructor. mGroupType and isActivityFinished gate the menu actions in
     * showPopupWindow.
     */
    public WorkDetailAdapter(Context context, Context appContext, List<ReplyActivity> entityList, String type, boolean isActivityFinished, int mGroupType,
                             boolean isLookDetail) {
        this.context = context;
        this.dataList = entityList;
        this.applicationContext = appContext;
        this.type = type;
        managerState = false;
        this.isVisitor = isLookDetail;
        this.groupType = mGroupType;
        this.isActivityFinished = isActivityFinished;
        choiceState = new boolean[entityList.size()];
        for (int i = 0; i < entityList.size(); i++) {
            choiceState[i] = false;
        }
    }

    @Override
    public int getCount() {
        // A null list shows as zero rows instead of failing.
        return dataList != null ? dataList.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return dataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Row ids are positions, so they change whenever a delete shifts the list.
        return i;
    }

    /**
     * Binds one row. Shared setup (roles, header, times, checkbox) comes first, then one type
     * branch, then thumbs, show-all, praise and comment wiring common to all types. Every branch
     * must reset the visibility of the other types' containers, because the holder may last have
     * shown a different type.
     */
    @Override
    public View getView(final int i, View convertView, ViewGroup parent) {
        // getActivity() is dereferenced without a null check throughout, so every reply must carry
        // its activity.
        final ReplyActivity entity = dataList.get(i);
        final Activity activity = entity.getActivity();
        // A new list per bind. Only the unit-write comment callback fills it; the show-all
        // listeners capture it and redraw from whatever it holds when tapped.
        final List<CommentCustom> commentList = new ArrayList<>();
        ViewHolder viewHolder;
        // Standard holder reuse: the layout is inflated and bound by ButterKnife once per recycled
        // view, then fetched from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.work_detail_item, null);
            ButterKnife.bind(viewHolder, convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Marks which entity the holder currently shows. Async callbacks compare content.getTag()
        // with their captured entity and skip updates when the view has been recycled for another
        // reply.
        viewHolder.content.setTag(entity);


        // Three roles from Utils.isCreator: group creator, activity creator and reply author. An
        // empty id is passed when the activity has no group.
        final boolean isAdminUser = Utils.isCreator(context, activity.getGroup() != null ? activity.getGroup().getCreatorId() : "");
        final boolean isCreatorUser = Utils.isCreator(context, activity.getCreatorId());
        final boolean isMyOwnerReply = Utils.isCreator(context, entity.getUserId());
        //  workDetail list item删除显示
        if (isAdminUser || isCreatorUser || isMyOwnerReply) {
            // The menu button appears only for users holding at least one of the three roles.
            viewHolder.iv_down_menu.setVisibility(View.VISIBLE);
        } else {
            viewHolder.iv_down_menu.setVisibility(View.GONE);
        }
        viewHolder.iv_down_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row's position and entity are captured here; showPopupWindow uses the
                // position to remove the right item after a delete.
                showPopupWindow(context, v, isAdminUser, isCreatorUser, isMyOwnerReply, i, entity);
            }
        });
        viewHolder.headRl.setVisibility(View.VISIBLE);
        // The activity's enabled state gates both the praise and the comment buttons.
        viewHolder.praise.setEnabled(activity.isEnabled());
        viewHolder.comment.setEnabled(activity.isEnabled());
        // Both the name and the avatar are reset when the user is missing, because the recycled
        // view may still show the previous reply's author.
        if (entity.getUser() != null) {
            viewHolder.studentName.setText(Utils.getUserName(entity.getUser()));
            if (entity.getUser().getPhotoUrl() != null) {
                Glide.with(applicationContext).load(entity.getUser().getPhotoUrl()).into(viewHolder.headView);
            } else {
                viewHolder.headView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_account_circle_grey_500_48dp));
            }
        } else {
            viewHolder.studentName.setText(null);
            viewHolder.headView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_account_circle_grey_500_48dp));
        }

        // The creation label is written only when the timestamp is non-zero.
        if (entity.getCreated() != 0)
            viewHolder.tvTime.setText("创建时间：" + DateUtils.getDateStr(entity.getCreated()));

        viewHolder.tv_work_last_time.setVisibility(View.VISIBLE);
        // A zero modification time clears the label instead of leaving stale text from a recycled
        // row.
        if (entity.getModified() != 0)
            viewHolder.tv_work_last_time.setText("最后编辑时间：" + DateUtils.getDateStr(entity.getModified()));
        else
            viewHolder.tv_work_last_time.setText(null);

        // Reading-type replies never show the last-edit line.
        if (entity.getActivity().getType().equals("reading")) {
            viewHolder.tv_work_last_time.setVisibility(View.GONE);
        }
        // Checkbox visibility follows managerState; unit-write rows later override it with
        // isManage.
        if (managerState)
            viewHolder.checkBoxIv.setVisibility(View.VISIBLE);
        else viewHolder.checkBoxIv.setVisibility(View.GONE);

        // Catches an index past the end of choiceState, which occurs when dataList grew after the
        // array was sized. The icon then stays as it was.
        try {
            if (choiceState[i] == true) {
                viewHolder.checkBoxIv.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_data_check));
            } else {
                viewHolder.checkBoxIv.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_data_uncheck));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Toggles the row's slot and redraws all rows so the icon reflects the new state.
        viewHolder.checkBoxIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                choiceState[i] = !choiceState[i];
                notifyDataSetChanged();
            }
        });

        // Structure rows parse the content JSON into a StructDiagramEntity and show only the
        // struct map container, hiding text, grid and the other type containers.
        if (entity.getActivity().getType().equals(context.getString(R.string.label_structure_type))) {
            final StructDiagramEntity structDiagramEntity = new Gson().fromJson(entity.getContent(), StructDiagramEntity.class);
            viewHolder.structMapLl.setVisibility(View.VISIBLE);
            viewHolder.content.setVisibility(View.GONE);
            viewHolder.conceptLl.setVisibility(View.GONE);
            viewHolder.readAloudLl.setVisibility(View.GONE);
            viewHolder.evidenceChainLl.setVisibility(View.GONE);
            viewHolder.contentTitle.setVisibility(View.GONE);
            viewHolder.content.setText(null);
            viewHolder.nineGridView.setVisibility(View.GONE);
            // Layout chosen by getStructType. 0 has both head and last lists, so top text,
            // branches and bottom text are shown. 1 has no last list, so the bottom is hidden. 2
            // has no head list, so the top is hidden. The type number is also passed to
            // initBranch.
            switch (getStructType(structDiagramEntity)) {
                case 0:
                    viewHolder.bottomTotal.setVisibility(View.VISIBLE);
                    viewHolder.topTotal.setVisibility(View.VISIBLE);
                    initHead(structDiagramEntity.getHeadList(), viewHolder.topText);
                    initBranch(structDiagramEntity.getBranchList(), viewHolder.branchLl, 0, context);
                    initHead(structDiagramEntity.getLastList(), viewHolder.bottomText);
                    break;
                case 1:
                    viewHolder.bottomTotal.setVisibility(View.GONE);
                    viewHolder.topTotal.setVisibility(View.VISIBLE);
                    initHead(structDiagramEntity.getHeadList(), viewHolder.topText);
                    initBranch(structDiagramEntity.getBranchList(), viewHolder.branchLl, 1, context);
                    break;
                case 2:
                    viewHolder.topTotal.setVisibility(View.GONE);
                    viewHolder.bottomTotal.setVisibility(View.VISIBLE);
                    initBranch(structDiagramEntity.getBranchList(), viewHolder.branchLl, 2, context);
                    initHead(structDiagramEntity.getLastList(), viewHolder.bottomText);
                    break;
                default:
                    break;
            }
            // Double taps are detected on both the whole map and the branch area, so a child
            // catching the tap still counts.
            setDoubleClick(viewHolder.structMapLl, entity);
            setDoubleClick(viewHolder.branchLl, entity);
        } else if (entity.getActivity().getType().equals(context.getString(R.string.label_concept_type))) {
            // Concept rows render the content JSON through the local mind-map page in the row's
            // WebView.
            viewHolder.conceptLl.setVisibility(View.VISIBLE);
            viewHolder.content.setVisibility(View.GONE);
            viewHolder.structMapLl.setVisibility(View.GONE);
            viewHolder.evidenceChainLl.setVisibility(View.GONE);
            viewHolder.readAloudLl.setVisibility(View.GONE);
            viewHolder.contentTitle.setVisibility(View.GONE);
            viewHolder.content.setText(null);
            viewHolder.nineGridView.setVisibility(View.GONE);
            webViewloadUrl(viewHolder.conceptWeb, entity.getContent());

            // One-element arrays let the anonymous touch listener keep mutable state across
            // events.
            final long[] lastClickTime = {0};
            final float[] startX = {0};
            final float[] startY = {0};
            // While a finger is down, the parent list is told not to intercept, and
            // pull-to-refresh and load-more are disabled, so the map can be panned. ACTION_UP
            // restores all three.
            viewHolder.conceptWeb.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // The list's parent is cast to SmartRefreshLayout, so this adapter's list must
                    // sit directly inside one, or the cast throws.
                    SmartRefreshLayout smartRefreshLayout = (SmartRefreshLayout) parent.getParent();
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        parent.requestDisallowInterceptTouchEvent(false);
                        smartRefreshLayout.setEnableRefresh(true);
                        smartRefreshLayout.setEnableLoadMore(true);
                    } else {
                        parent.requestDisallowInterceptTouchEvent(true);//禁止父视图拦截触摸事件
                        smartRefreshLayout.setEnableRefresh(false);
                        smartRefreshLayout.setEnableLoadMore(false);
                    }
                    long clickTime = System.currentTimeMillis();
                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            startX[0] = motionEvent.getX();
                            startY[0] = motionEvent.getY();
                            break;
                        case MotionEvent.ACTION_UP:
                            float endX = motionEvent.getX();
                            float endY = motionEvent.getY();
                            //通过判断滑动距离判断是否是滑动而不是点击
                            if (Math.abs(endX - startX[0]) < 5 && Math.abs(endY - startY[0]) < 5) {
                                // A release within 5 px of the press on both axes counts as a tap.
                                // A tap within 500 ms of the recorded one is a double tap, for
                                // example taps at 1000 and 1300 ms. The time is not cleared after
                                // a double, so a third quick tap also fires.
                                if ((clickTime - lastClickTime[0]) < 500) {
                                    commentClickListener.onItemDoubleClick(view, entity);
                                } else {
                                    lastClickTime[0] = clickTime;
                                }
                            }

                            break;
                    }
                    // Returning false leaves the event to the WebView so its own panning and
                    // zooming keep working.
                    return false;
                }
            });
            // Keeping the WebView non-clickable and non-focusable lets taps reach the row instead
            // of being consumed by the page.
            viewHolder.conceptWeb.setClickable(false);
            viewHolder.conceptWeb.setFocusable(false);
        } else if (entity.getActivity().getType().equals(context.getString(R.string.label_evidence_type))) {
            // Evidence rows show only the evidence container, filled with a freshly built chain
            // view.
            viewHolder.conceptLl.setVisibility(View.GONE);
            viewHolder.structMapLl.setVisibility(View.GONE);
            viewHolder.content.setVisibility(View.GONE);
            viewHolder.readAloudLl.setVisibility(View.GONE);
            viewHolder.evidenceChainLl.setVisibility(View.VISIBLE);
            viewHolder.content.setText(null);
            viewHolder.nineGridView.setVisibility(View.GONE);
            viewHolder.contentTitle.setVisibility(View.GONE);

            // Clears the previous view, since a recycled holder would otherwise stack one evidence
            // view per bind.
            viewHolder.evidenceChainLl.removeAllViews();
            NewEvidenceView evidenceView = new NewEvidenceView(context);
            // Fixed 300 dp by 300 dp size, converted to pixels for the current screen density.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil.dp2px(context, 300), DensityUtil.dp2px(context, 300));
            evidenceView.setLayoutParams(layoutParams);
            evidenceView.initEvidence(entity.getContent());

            viewHolder.evidenceChainLl.addView(evidenceView);

            // Double taps on the container and on the evidence view are both caught, through the
            // click listener and the touch listener below.
            setDoubleClick(viewHolder.evidenceChainLl, entity);

            final long[] lastClickTime1 = {0};
            final float[] startX1 = {0};
            final float[] startY1 = {0};
            // Same tap and double-tap logic as the concept WebView, with its own state arrays per
            // bound view.
            evidenceView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {

                    SmartRefreshLayout smartRefreshLayout = (SmartRefreshLayout) parent.getParent();
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        parent.requestDisallowInterceptTouchEvent(false);
                        smartRefreshLayout.setEnableRefresh(true);
                        smartRefreshLayout.setEnableLoadMore(true);
                    } else {
                        parent.requestDisallowInterceptTouchEvent(true);//禁止父视图拦截触摸事件
                        smartRefreshLayout.setEnableRefresh(false);
                        smartRefreshLayout.setEnableLoadMore(false);
                    }
                    long clickTime = System.currentTimeMillis();
                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            startX1[0] = motionEvent.getX();
                            startY1[0] = motionEvent.getY();
                            break;
                        case MotionEvent.ACTION_UP:
                            float endX = motionEvent.getX();
                            float endY = motionEvent.getY();
                            //通过判断滑动距离判断是否是滑动而不是点击
                            if (Math.abs(endX - startX1[0]) < 5 && Math.abs(endY - startY1[0]) < 5) {
                                if ((clickTime - lastClickTime1[0]) < 500) {
                                    commentClickListener.onItemDoubleClick(view, entity);
                                } else {
                                    lastClickTime1[0] = clickTime;
                                }
                            }

                            break;
                    }
                    return false;
                }
            });
        } else if (entity.getActivity().getType().equals(context.getString(R.string.label_read_aloud_type))) {
            // Read-aloud rows show only the player bar; the time labels start hidden.
            viewHolder.conceptLl.setVisibility(View.GONE);
            viewHolder.structMapLl.setVisibility(View.GONE);
            viewHolder.content.setVisibility(View.GONE);
            viewHolder.evidenceChainLl.setVisibility(View.GONE);
            viewHolder.content.setText(null);
            viewHolder.nineGridView.setVisibility(View.GONE);
            viewHolder.contentTitle.setVisibility(View.GONE);
            viewHolder.readAloudLl.setVisibility(View.VISIBLE);
            viewHolder.lastTime.setVisibility(View.INVISIBLE);
            viewHolder.playTime.setVisibility(View.INVISIBLE);
            // Restores the player icon from shared state, because rows are recycled. Only the row
            // at positionPlayer with isPlaying set shows pause and the time labels.
            if (positionPlayer != i) {
                viewHolder.lastTime.setVisibility(View.INVISIBLE);
                viewHolder.playTime.setVisibility(View.INVISIBLE);
                viewHolder.imagePlay.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_play));
            } else {
                if (isPlaying) {
                    viewHolder.lastTime.setVisibility(View.VISIBLE);
                    viewHolder.playTime.setVisibility(View.VISIBLE);
                    viewHolder.imagePlay.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_suspend));
                } else {
                    viewHolder.lastTime.setVisibility(View.INVISIBLE);
                    viewHolder.playTime.setVisibility(View.INVISIBLE);
                    viewHolder.imagePlay.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_play));
                }
            }

            // Final copies let the click listener and download callbacks reach this holder and
            // view.
            final ViewHolder viewHolder1 = viewHolder;
            final View finalConvertView = convertView;
            viewHolder.imagePlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // First looks for a cached file named by the reply's media name under the
                    // YueYeYa folder of external storage, and plays it directly if present.
                    String path = Environment.getExternalStorageDirectory() + "/YueYeYa/" + entity.getMediaName();
                    File file = new File(path);
                    // Playback is ignored while selection mode is on.
                    if (!managerState) {
                        if (file.exists()) {
                            setRecordPlay(i, viewHolder1, path, finalConvertView);
                        } else {
                            // Without a cached file, a first file with a URL is opened through
                            // FileUtil.openAudio, which returns a local path. Otherwise the raw
                            // bytes are fetched by reply id. getFiles() must hold at least one
                            // entry here.
                            if (entity.getFiles().get(0).getResourceFile().getUrl() != null) {
                                FileUtil.openAudio(context, entity.getFiles().get(0).getResourceFile(), new FileUtil.OnOpenAudioListener() {
                                    @Override
                                    public void returnAudioPath(String audioPath) {
                                        Toast.makeText(context, context.getString(R.string.toast_resource_downlaod_success), Toast.LENGTH_SHORT).show();
                                        setRecordPlay(i, viewHolder1, audioPath, finalConvertView);
                                    }

                                    @Override
                                    public void openFailed(String msg) {
                                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onLoadingShow(boolean isFromYue) {

                                    }
                                });
                            } else {
                                ServiceGenerator.createService(ReadingActivityApi.class, context).getRecordReplyActivity(entity.getId()).enqueue(new Callback<ResponseBody>() {
                                    @Override
                                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                        if (response.isSuccessful()) {
                                            try {
                                                // The bytes are saved under a name built from the
                                                // current time in milliseconds plus "x", then played
                                                // from the returned path. Any failure while reading
                                                // or saving shows the no-resource toast.
                                                String newPath = FileUtil.saveToSDCard(new Date().getTime() + "x", response.body().bytes());
                                                Toast.makeText(context, context.getString(R.string.toast_resource_downlaod_success), Toast.LENGTH_SHORT).show();
                                                setRecordPlay(i, viewHolder1, newPath, finalConvertView);
                                            } catch (Exception e) {
                                                Toast.makeText(context, context.getString(R.string.toast_no_resource), Toast.LENGTH_SHORT).show();
                                                e.printStackTrace();
                                            }
                                        } else {
                                            Toast.makeText(context, context.getString(R.string.toast_download_fail), Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                                        Toast.makeText(context, context.getString(R.string.toast_download_fail), Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        }
                    }
                }
            });
        } else if (entity.getActivity().getType().equals(context.getString(R.string.label_read_aloud_unit_write))) {
            // Unit-write rows show a title, text and image grid, plus an audio bar when non-image
            // files exist. They hide the last-edit line and the row menu.
            viewHolder.conceptLl.setVisibility(View.GONE);
            viewHolder.structMapLl.setVisibility(View.GONE);
            viewHolder.evidenceChainLl.setVisibility(View.GONE);
            viewHolder.contentTitle.setVisibility(View.VISIBLE);
            viewHolder.content.setVisibility(View.VISIBLE);
            viewHolder.nineGridView.setVisibility(View.VISIBLE);
            viewHolder.tv_work_last_time.setVisibility(View.GONE);
            viewHolder.iv_down_menu.setVisibility(View.GONE);
            // The header, and the analysis button when the entity asks for it, appear only while
            // isShowAnalysisButton is set.
            if (isShowAnalysisButton) {
                viewHolder.headRl.setVisibility(View.VISIBLE);
                viewHolder.check_unit_info.setVisibility(entity.isShowAnalysis() ? View.VISIBLE : View.GONE);
            } else {
                viewHolder.headRl.setVisibility(View.GONE);
                viewHolder.check_unit_info.setVisibility(View.GONE);
            }
            viewHolder.contentTitle.setText(entity.getTitle() != null ? entity.getTitle() : "");
            viewHolder.content.setText(entity.getContent() != null ? entity.getContent() : "");
            // Starts with the reply text; the attachments callback later appends the attachment
            // link to this same builder.
            final SpannableStringBuilder builder = new SpannableStringBuilder("");
            if (entity.getContent() != null)
                builder.append(entity.getContent());
            final int index = i;
            // The analysis button reports the row position and entity to the listener, which may
            // be null here.
            viewHolder.check_unit_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (commentClickListener != null) {

                        commentClickListener.onUnitDetail(index, entity);
                    }
                }
            });
            setDoubleClick(viewHolder.content, entity);
            ArrayList<ImageInfo> images = new ArrayList<>();
            final List<String> listMedia = new ArrayList<>();
            final List<String> listName = new ArrayList<>();
            final List<Integer> listIndex = new ArrayList<>();
            // Sorts the attached files by resource type. Images and videos go to the grid. Every
            // other type is kept as an audio candidate with its name, URL and original index.
            if (entity.getFiles() != null) {
                for (int index1 = 0; index1 < entity.getFiles().size(); index1++) {
                    switch (entity.getFiles().get(index1).getResourceFile().getType()) {
                        case "image":
                            ImageInfo imageInfo = new ImageInfo();
                            // An image without its own URL falls back to the replies-file address
                            // built from the attachment id.
                            if (entity.getFiles().get(index1).getResourceFile() != null && !TextUtils.isEmpty(entity.getFiles().get(index1).getResourceFile().getUrl())) {
                                imageInfo.setThumbnailUrl(entity.getFiles().get(index1).getResourceFile().getUrl());
                                imageInfo.setBigImageUrl(entity.getFiles().get(index1).getResourceFile().getUrl());
                            } else {
                                imageInfo.setThumbnailUrl(getImageUrl(entity.getFiles().get(index1).getId()));
                                imageInfo.setBigImageUrl(getImageUrl(entity.getFiles().get(index1).getId()));
                            }
                            images.add(imageInfo);
                            break;
                        case "video":
                            // Videos use the resource's preview image as the thumbnail and the
                            // video URL as the full-size target.
                            ImageInfo imageInfovideo = new ImageInfo();
                            imageInfovideo.setThumbnailUrl(entity.getFiles().get(index1).getResourceFile().getImage());
                            imageInfovideo.setBigImageUrl(entity.getFiles().get(index1).getResourceFile().getUrl());
                            images.add(imageInfovideo);
                            break;
                        default:
                            listName.add(entity.getFiles().get(index1).getResourceFile().getName());
                            listMedia.add(entity.getFiles().get(index1).getResourceFile().getUrl());
                            listIndex.add(index1);
                            break;
                    }
                }
            }
            // The audio bar appears only when at least one non-image, non-video file exists.
            viewHolder.readAloudLl.setVisibility(listMedia.size() > 0 ? View.VISIBLE : View.GONE);
            WorkDetailSubAdapter imageAdapter = new WorkDetailSubAdapter(context, images);
            viewHolder.nineGridView.setAdapter(imageAdapter);
            // Same restore of the play icon and time labels as read-aloud rows, based on
            // positionPlayer and isPlaying.
            if (positionPlayer != i) {
                viewHolder.lastTime.setVisibility(View.INVISIBLE);
                viewHolder.playTime.setVisibility(View.INVISIBLE);
                viewHolder.imagePlay.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_play));
            } else {
                if (isPlaying) {
                    viewHolder.lastTime.setVisibility(View.VISIBLE);
                    viewHolder.playTime.setVisibility(View.VISIBLE);
                    viewHolder.imagePlay.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_suspend));
                } else {
                    viewHolder.lastTime.setVisibility(View.INVISIBLE);
                    viewHolder.playTime.setVisibility(View.INVISIBLE);
                    viewHolder.imagePlay.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_play));
                }
            }
            final ViewHolder viewHolder1 = viewHolder;
            final View finalConvertView = convertView;
            // Always plays the first audio candidate found in the file scan. If that file has a
            // URL it is opened through FileUtil.openAudio; otherwise downloadFile is used.
            viewHolder.imagePlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (entity.getFiles().get(listIndex.get(0)).getResourceFile().getUrl() != null) {
                        FileUtil.openAudio(context, entity.getFiles().get(listIndex.get(0)).getResourceFile(), new FileUtil.OnOpenAudioListener() {
                            @Override
                            public void returnAudioPath(String audioPath) {
                                Toast.makeText(context, context.getString(R.string.toast_resource_downlaod_success), Toast.LENGTH_SHORT).show();
                                setRecordPlay(i, viewHolder1, audioPath, finalConvertView);
                            }

                            @Override
                            public void openFailed(String msg) {

                                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onLoadingShow(boolean isFromYue) {

                            }
                        });
                    } else {
                        downloadFile(listName.get(0), listMedia.get(0), i, viewHolder1, finalConvertView);
                    }

                }
            });

            // Outside manage mode the icon is reset to unchecked and hidden, so a recycled holder
            // does not show a stale tick.
            if (isManage) {
                viewHolder.checkBoxIv.setVisibility(View.VISIBLE);
            } else {
                viewHolder.checkBoxIv.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_data_uncheck));
                viewHolder.checkBoxIv.setVisibility(View.GONE);
            }

            // Replaces the choiceState listener set earlier for this row type. It flips the
            // entity's own checked flag and updates just this icon, without redrawing the list.
            viewHolder.checkBoxIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isManage) {
                        entity.setChecked(!entity.isChecked());
                        viewHolder1.checkBoxIv.setImageDrawable(entity.isChecked() ? context.getResources().getDrawable(R.drawable.ic_data_check) : context.getResources().getDrawable(R.drawable.ic_data_uncheck));
                    }
                }
            });


            // Refetches attachments by reply id. Image entries, found by extension through
            // FileUtil.mediaType returning 3, rebuild the grid, and the attachment link is
            // appended. The tag check drops results for rows already rebound.
            ServiceGenerator.createService(ReadingActivityApi.class, context).getReplyFileActivity(entity.getId()).enqueue(new Callback<List<ActivityReplyFile>>() {
                @Override
                public void onResponse(Call<List<ActivityReplyFile>> call, Response<List<ActivityReplyFile>> response) {
                    if (response.isSuccessful() && viewHolder1.content.getTag() == entity) {
                        ArrayList<ImageInfo> images = new ArrayList<>();
                        List<ActivityReplyFile> replyList = response.body();
                        for (int j = 0; j < response.body().size(); j++) {
                            ActivityReplyFile replyFile = replyList.get(j);
                            String name = replyFile.getName();
                            // The extension is the text after the last dot, lower-cased. For
                            // example "a.MP3" gives "mp3", and a name with no dot is used whole,
                            // since lastIndexOf returns -1 and the substring starts at 0.
                            int type = FileUtil.mediaType(name.substring(name.lastIndexOf(".") + 1, name.length()).toLowerCase());
                            if (type == 3) {
                                ImageInfo imageInfo = new ImageInfo();
                                imageInfo.setThumbnailUrl(getImageUrl(replyFile.getId()));
                                imageInfo.setBigImageUrl(getImageUrl(replyFile.getId()));
                                images.add(imageInfo);

                            }
                        }

                        // With any attachment at all, the attachment label is appended. The last
                        // six characters of the builder get the link span and bold italic, so the
                        // label must be at least six characters to stay inside it.
                        if (replyList.size() > 0) {
                            builder.append(context.getString(R.string.toast_view_attachment));
                            ClickableSpan clickableSpan = new ClickableSpan() {
                                @Override
                                public void onClick(@NonNull View widget) {
                                    Intent intent = new Intent(context, ResourceFileActivity.class);
                                    intent.putExtra("replyId", entity.getId());
                                    context.startActivity(intent);
                                }

                                @Override
                                public void updateDrawState(@NonNull TextPaint ds) {
                                    ds.setColor(context.getResources().getColor(R.color.text_check_attach));
                                }
                            };

                            // EXCLUSIVE_INCLUSIVE makes text typed at the end join the link; the
                            // style span below uses EXCLUSIVE_EXCLUSIVE.
                            builder.setSpan(clickableSpan, builder.length() - 6, builder.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                            /**
                             * 参数1：设置链接的样式
                             * 参数2：开始位置
                             * 参数3：结束位置
                             * 参数4：flag
                             */
                            builder.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), builder.length() - 6, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        // LinkMovementMethod is required for the ClickableSpan to receive taps
                        // inside the TextView.
                        viewHolder1.content.setMovementMethod(LinkMovementMethod.getInstance());
                        viewHolder1.content.setText(builder);
                        // An empty title hides the title view; otherwise the title is wrapped in
                        // corner brackets.
                        if (TextUtils.isEmpty(entity.getTitle())) {
                            viewHolder1.contentTitle.setVisibility(View.GONE);
                        } else {
                            viewHolder1.contentTitle.setText("【" + entity.getTitle() + "】");
                        }
                        WorkDetailSubAdapter imageAdapter = new WorkDetailSubAdapter(context, images);
                        viewHolder1.nineGridView.setAdapter(imageAdapter);
                    }
                }

                @Override
                public void onFailure(Call<List<ActivityReplyFile>> call, Throwable t) {

                }
            });

            // Counts come from the entity first; the thumb list request below replaces the member
            // line when it returns.
            viewHolder.praise.setText(String.format(context.getString(R.string.label_praise_count), entity.getTotalThumbs()));
            if (entity.getTotalThumbs() > 0) {
                viewHolder.llPraiseMember.setVisibility(View.VISIBLE);
            }
            viewHolder.llCommentArea.setVisibility(View.VISIBLE);

            // Builds the praise line. Names are joined by commas and the last is followed by a
            // space, then the count sentence is added. Only the names are tinted: for users "A"
            // and "B" the text is "A,B " plus the suffix, with the colour on positions 0 to 4.
            ServiceGenerator.createService(ReadingActivityApi.class, context).getThumbList(entity.getId()).enqueue(new Callback<List<User>>() {
                @Override
                public void onResponse(Call<List<User>> call, Response<List<User>> response) {
                    if (response.isSuccessful()) {
                        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
                        // The body is cast to ArrayList, so the converter must produce that list
                        // type.
                        ArrayList<User> users = (ArrayList<User>) response.body();
                        if (users != null && users.size() > 0) {
                            for (int i = 0; i < users.size(); i++) {
                                // 添加要变色的文字
                                if (i == (users.size() - 1)) {//最后一个名字
                                    stringBuilder.append(Utils.getUserName(users.get(i)));
                                    stringBuilder.append(" ");
                                } else {
                                    stringBuilder.append(Utils.getUserName(users.get(i)));
                                    stringBuilder.append(",");
                                }
                            }
                            int end = stringBuilder.length();
                            stringBuilder.append("共").append(String.valueOf(users.size())).append("人觉得很赞");
                            stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#59D2D7")), 0, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            viewHolder1.tvPraiseMember.setText(stringBuilder);
                            viewHolder1.llPraiseMember.setVisibility(View.VISIBLE);
                        } else {
                            viewHolder1.llPraiseMember.setVisibility(View.GONE);
                        }
                    } else {
                        viewHolder1.llPraiseMember.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure(Call<List<User>> call, Throwable t) {
                    viewHolder1.llPraiseMember.setVisibility(View.GONE);
                }
            });

            viewHolder.comment.setText(String.format(context.getString(R.string.label_comment_count), entity.getTotalComments()));

            final ViewHolder viewHolder2 = viewHolder;
            // Loads up to 1000 comments from page 1 and flattens them into commentList. Each
            // top-level comment is followed by its replies that have a creator id, and each reply
            // records the parent comment's author as its target. Authors are looked up in the
            // response's user context.
            ServiceGenerator.createService(ReadingActivityApi.class, context).getCommentsList(entity.getId(), 1, 1000).enqueue(new Callback<PageImpl<Comment>>() {
                @Override
                public void onResponse(Call<PageImpl<Comment>> call, Response<PageImpl<Comment>> response) {
                    if (response.isSuccessful()) {
                        viewHolder2.commentLl.removeAllViews();
                        List<Comment> comments = response.body().getContent();
                        // Reverses the server order in place before flattening.
                        Collections.reverse(comments);
                        for (Comment commentReply : comments) {
                            User user = restoreUserFromContext(commentReply.getCreatorId(), response.body().getContext());
                            commentList.add(new CommentCustom(commentReply, user));
                            if (commentReply.getReplies() != null) {
                                for (Comment nReply : commentReply.getReplies()) {
                                    if (nReply.getCreatorId() != null) {
                                        final User comtoUser = restoreUserFromContext(nReply.getCreatorId(), response.body().getContext());
                                        CommentCustom comment = new CommentCustom(nReply, comtoUser, user);
                                        commentList.add(comment);
                                    }
                                }
                            }
                        }
                        // The shown count is the flattened size, replies included. For example, 2
                        // comments with 3 replies in total shows 5.
                        viewHolder2.comment.setText(String.format(context.getString(R.string.label_comment_count), commentList.size()));
                        showCommentView(commentList, entity, activity, viewHolder2);

                    } else {
                        Toast.makeText(context, context.getString(R.string.toast_comment_list_fail), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<PageImpl<Comment>> call, Throwable t) {
                    Toast.makeText(context, context.getString(R.string.toast_comment_list_fail), Toast.LENGTH_SHORT).show();
                }
            });


            // The expanded flag lives on the holder; tapping flips it and redraws from the
            // captured commentList.
            viewHolder.tvShowAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final boolean newShowState = !viewHolder2.isShowAll;
                    viewHolder2.isShowAll = newShowState;
                    showCommentView(commentList, entity, activity, viewHolder2);
                }
            });


            // Bounds must be set before setCompoundDrawables, which draws with the drawable's own
            // bounds.
            if (entity.isThumbed()) {
                Drawable drawable = ContextCompat.getDrawable(context, R.drawable.icon_approval_pressed);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                viewHolder.praise.setCompoundDrawables(drawable, null, null, null);
            } else {
                Drawable drawable = ContextCompat.getDrawable(context, R.drawable.icon_approval_default);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                viewHolder.praise.setCompoundDrawables(drawable, null, null, null);
            }
            // Toggles the thumb on the server first. Only after a successful response are the
            // local flag and count updated and the list redrawn, so a failed call leaves the row
            // unchanged.
            viewHolder.praise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!managerState) {
                        if (entity.isThumbed()) {
                            ServiceGenerator.createService(ReadingActivityApi.class, context).deleteThumbup(entity.getId()).enqueue(new Callback<Void>() {
                                @Override
                                public void onResponse(Call<Void> call, Response<Void> response) {
                                    if (response.isSuccessful()) {
                                        Toast.makeText(context, context.getString(R.string.toast_cancel_praise), Toast.LENGTH_SHORT).show();
                                        int praiseCount = entity.getTotalThumbs();
                                        entity.setThumbed(false);
                                        entity.setTotalThumbs(praiseCount - 1);
                                        notifyDataSetChanged();
                                    } else {
                                        Toast.makeText(context, context.getString(R.string.toast_cancel_praise_fail), Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onFailure(Call<Void> call, Throwable t) {
                                    Toast.makeText(context, context.getString(R.string.toast_cancel_praise_fail), Toast.LENGTH_SHORT).show();
                                }
                            });
                        } else {
                            ServiceGenerator.createService(ReadingActivityApi.class, context).putThumbup(entity.getId()).enqueue(new Callback<Void>() {
                                @Override
                                public void onResponse(Call<Void> call, Response<Void> response) {
                                    if (response.isSuccessful()) {
                                        Toast.makeText(context, context.getString(R.string.toast_has_praised), Toast.LENGTH_SHORT).show();
                                        int praiseCount = entity.getTotalThumbs();
                                        entity.setTotalThumbs(praiseCount + 1);
                                        entity.setThumbed(true);
                                        notifyDataSetChanged();
                                    } else {
                                        Toast.makeText(context, context.getString(R.string.toast_praise_fail), Toast.LENGTH_SHORT).show();
                                    }

                                }

                                @Override
                                public void onFailure(Call<Void> call, Throwable t) {
                                    Toast.makeText(context, context.getString(R.string.toast_praise_fail), Toast.LENGTH_SHORT).show();

                                }
                            });

                        }
                    }
                }
            });

            viewHolder.comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!managerState) {
                        // Hands the comment request to whoever subscribes on the default EventBus.
                        EventBus.getDefault().post(new CommentEntity(entity, null, false));

                    }
                }

            });

        } else {
            // Default rows show the reply text immediately, then refresh it with the attachment
            // link and image grid once the attachments arrive.
            viewHolder.conceptLl.setVisibility(View.GONE);
            viewHolder.structMapLl.setVisibility(View.GONE);
            viewHolder.evidenceChainLl.setVisibility(View.GONE);
            viewHolder.readAloudLl.setVisibility(View.GONE);
            viewHolder.contentTitle.setVisibility(View.VISIBLE);
            viewHolder.content.setVisibility(View.VISIBLE);
            viewHolder.nineGridView.setVisibility(View.VISIBLE);
            final SpannableStringBuilder builder = new SpannableStringBuilder("");
            if (entity.getContent() != null)
                builder.append(entity.getContent());
            setDoubleClick(viewHolder.content, entity);
            final ViewHolder viewHolder1 = viewHolder;
            viewHolder.content.setText(builder);
            ServiceGenerator.createService(ReadingActivityApi.class, context).getReplyFileActivity(entity.getId()).enqueue(new Callback<List<ActivityReplyFile>>() {
                @Override
                public void onResponse(Call<List<ActivityReplyFile>> call, Response<List<ActivityReplyFile>> response) {
                    // Same stale-row check as the unit-write branch. Here images (type 3) prefer
                    // their own URL, and videos (type 2) use the preview image as the thumbnail.
                    if (response.isSuccessful() && viewHolder1.content.getTag() == entity) {
                        ArrayList<ImageInfo> images = new ArrayList<>();
                        List<ActivityReplyFile> replyList = response.body();
                        for (int j = 0; j < response.body().size(); j++) {
                            ActivityReplyFile replyFile = replyList.get(j);
                            String name = replyFile.getName();
                            int type = FileUtil.mediaType(name.substring(name.lastIndexOf(".") + 1, name.length()).toLowerCase());
                            if (type == 3) {
                                ImageInfo imageInfo = new ImageInfo();
                                if (replyFile.getResourceFile() != null && !TextUtils.isEmpty(replyFile.getResourceFile().getUrl())) {
                                    imageInfo.setThumbnailUrl(replyFile.getResourceFile().getUrl());
                                    imageInfo.setBigImageUrl(replyFile.getResourceFile().getUrl());
                                } else {
                                    imageInfo.setThumbnailUrl(getImageUrl(replyFile.getId()));
                                    imageInfo.setBigImageUrl(getImageUrl(replyFile.getId()));
                                }
                                images.add(imageInfo);
                            } else if (type == 2) {
                                ImageInfo imageInfo = new ImageInfo();
                                imageInfo.setThumbnailUrl(replyFile.getResourceFile().getImage());
                                imageInfo.setBigImageUrl(replyFile.getResourceFile().getUrl());
                                images.add(imageInfo);
                            }
                        }

                        if (replyList.size() > 0) {
                            builder.append(context.getString(R.string.toast_view_attachment));
                            ClickableSpan clickableSpan = new ClickableSpan() {
                                @Override
                                public void onClick(@NonNull View widget) {
                                    Intent intent = new Intent(context, ResourceFileActivity.class);
                                    intent.putExtra("replyId", entity.getId());
                                    context.startActivity(intent);
                                }

                                @Override
                                public void updateDrawState(@NonNull TextPaint ds) {
                                    ds.setColor(context.getResources().getColor(R.color.text_check_attach));
                                }
                            };

                            builder.setSpan(clickableSpan, builder.length() - 6, builder.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                            /**
                             * 参数1：设置链接的样式
                             * 参数2：开始位置
                             * 参数3：结束位置
                             * 参数4：flag
                             */
                            builder.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), builder.length() - 6, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        viewHolder1.content.setMovementMethod(LinkMovementMethod.getInstance());
                        viewHolder1.content.setText(builder);
                        if (TextUtils.isEmpty(entity.getTitle())) {
                            viewHolder1.contentTitle.setVisibility(View.GONE);
                        } else {
                            viewHolder1.contentTitle.setText("【" + entity.getTitle() + "】");
                        }
                        WorkDetailSubAdapter imageAdapter = new WorkDetailSubAdapter(context, images);
                        viewHolder1.nineGridView.setAdapter(imageAdapter);
                    }
                }

                @Override
                public void onFailure(Call<List<ActivityReplyFile>> call, Throwable t) {
                    // On failure the title is still applied and the grid hidden, but only while
                    // the row still shows this entity.
                    if (viewHolder1.content.getTag() == entity) {
                        if (TextUtils.isEmpty(entity.getTitle())) {
                            viewHolder1.contentTitle.setVisibility(View.GONE);
                        } else {
                            viewHolder1.contentTitle.setText("【" + entity.getTitle() + "】");
                        }
                        viewHolder1.nineGridView.setVisibility(View.GONE);
                    }
                }
            });
        }

        // From here on the code runs for every row type, unit-write rows included.
        viewHolder.praise.setText(String.format(context.getString(R.string.label_praise_count), entity.getTotalThumbs()));
        if (entity.getTotalThumbs() > 0) {
            viewHolder.llPraiseMember.setVisibility(View.VISIBLE);
        }
        final ViewHolder finalViewholder = viewHolder;

        // Same praise-line construction as above: comma-separated names with only the names
        // tinted.
        ServiceGenerator.createService(ReadingActivityApi.class, context).getThumbList(entity.getId()).enqueue(new Callback<List<User>>() {
            @Override
            public void onResponse(Call<List<User>> call, Response<List<User>> response) {
                if (response.isSuccessful()) {
                    SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
                    ArrayList<User> users = (ArrayList<User>) response.body();
                    if (users != null && users.size() > 0) {
                        for (int i = 0; i < users.size(); i++) {
                            // 添加要变色的文字
                            if (i == (users.size() - 1)) {//最后一个名字
                                stringBuilder.append(Utils.getUserName(users.get(i)));
                                stringBuilder.append(" ");
                            } else {
                                stringBuilder.append(Utils.getUserName(users.get(i)));
                                stringBuilder.append(",");
                            }
                        }
                        int end = stringBuilder.length();
                        stringBuilder.append("共").append(String.valueOf(users.size())).append("人觉得很赞");
                        stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#59D2D7")), 0, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        finalViewholder.tvPraiseMember.setText(stringBuilder);
                        finalViewholder.llPraiseMember.setVisibility(View.VISIBLE);
                    } else {
                        finalViewholder.llPraiseMember.setVisibility(View.GONE);
                    }
                } else {
                    finalViewholder.llPraiseMember.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<List<User>> call, Throwable t) {
                finalViewholder.llPraiseMember.setVisibility(View.GONE);
            }
        });

        viewHolder.comment.setText(String.format(context.getString(R.string.label_comment_count), entity.getTotalComments()));

        // For rows other than unit-write, commentList receives nothing, so this toggle redraws an
        // empty comment area.
        final ViewHolder finalViewHolder = viewHolder;
        viewHolder.tvShowAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final boolean newShowState = !finalViewHolder.isShowAll;
                finalViewHolder.isShowAll = newShowState;
                showCommentView(commentList, entity, activity, finalViewHolder);
            }
        });


        // Praise icon and bounds as above; pressed when the current user has thumbed the reply.
        if (entity.isThumbed()) {
            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.icon_approval_pressed);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            viewHolder.praise.setCompoundDrawables(drawable, null, null, null);
        } else {
            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.icon_approval_default);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            viewHolder.praise.setCompoundDrawables(drawable, null, null, null);
        }
        // Same server-first thumb toggle as above, ignored in selection mode.
        viewHolder.praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!managerState) {
                    if (entity.isThumbed()) {
                        ServiceGenerator.createService(ReadingActivityApi.class, context).deleteThumbup(entity.getId()).enqueue(new Callback<Void>() {
                            @Override
                            public void onResponse(Call<Void> call, Response<Void> response) {
                                if (response.isSuccessful()) {
                                    Toast.makeText(context, context.getString(R.string.toast_cancel_praise), Toast.LENGTH_SHORT).show();
                                    int praiseCount = entity.getTotalThumbs();
                                    entity.setThumbed(false);
                                    entity.setTotalThumbs(praiseCount - 1);
                                    notifyDataSetChanged();
                                } else {
                                    Toast.makeText(context, context.getString(R.string.toast_cancel_praise_fail), Toast.LENGTH_SHORT).show();
                                }

                            }

                            @Override
                            public void onFailure(Call<Void> call, Throwable t) {
                                Toast.makeText(context, context.getString(R.string.toast_cancel_praise_fail), Toast.LENGTH_SHORT).show();

                            }
                        });
                    } else {
                        ServiceGenerator.createService(ReadingActivityApi.class, context).putThumbup(entity.getId()).enqueue(new Callback<Void>() {
                            @Override
                            public void onResponse(Call<Void> call, Response<Void> response) {
                                if (response.isSuccessful()) {
                                    Toast.makeText(context, context.getString(R.string.toast_has_praised), Toast.LENGTH_SHORT).show();
                                    int praiseCount = entity.getTotalThumbs();
                                    entity.setTotalThumbs(praiseCount + 1);
                                    entity.setThumbed(true);
                                    notifyDataSetChanged();
                                } else {
                                    Toast.makeText(context, context.getString(R.string.toast_praise_fail), Toast.LENGTH_SHORT).show();
                                }

                            }

                            @Override
                            public void onFailure(Call<Void> call, Throwable t) {
                                Toast.makeText(context, context.getString(R.string.toast_praise_fail), Toast.LENGTH_SHORT).show();

                            }
                        });

                    }
                }
            }
        });

        viewHolder.comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Non-unit-write rows post the entity itself on EventBus, even in selection mode.
                // Unit-write rows post a CommentEntity, and only outside selection mode.
                if (!entity.getActivity().getType().equals(context.getString(R.string.label_read_aloud_unit_write))) {
                    EventBus.getDefault().post(entity);
                } else if (!managerState) {
                    EventBus.getDefault().post(new CommentEntity(entity, null, false));
                }
            }
        });


        return convertView;
    }

    /**
     * Shows a full-screen, focusable menu centred on the screen. Tapping the backdrop or the
     * cancel row dismisses it. Each action dismisses first, then checks visitor and
     * finished-activity rules before acting. Which actions are visible depends on the three roles
     * and the activity type, as set at the end of the method.
     */
    public void showPopupWindow(Context context, View view, boolean isAdminUser, boolean isCreatorUser, boolean isMyOwnerReply, final int position, ReplyActivity entity) {
        LayoutInflater factory = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = factory.inflate(R.layout.pop_activity_manager_layout, null);
        final PopupWindow popWindow = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popWindow.setAnimationStyle(android.R.style.Animation_InputMethod);// 设置动画
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        // 设置弹出窗体的背景
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        // The empty bitmap background is set alongside outside-touch handling; PopupWindow relies
        // on a background to handle outside touches on older Android releases.
        popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        RelativeLayout root = v.findViewById(R.id.rl_root);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popWindow.isShowing()) {
                    popWindow.dismiss();
                }
            }
        });
        LinearLayout tv1;
        LinearLayout tv2;
        LinearLayout tv3;
        tv1 = v.findViewById(R.id.tv_tuijian);
        tv2 = v.findViewById(R.id.tv_edit);
        tv3 = v.findViewById(R.id.tv_delete);
        TextView tv4 = v.findViewById(R.id.tv_wall);

        // Admins get the direct add-to-wall label; others get the apply label.
        tv4.setText(isAdminUser ? "添加到作品墙" : "申请上墙");

        {
            // Wall action. Visitors are refused. When groupType is 1 and the activity has
            // finished, only admins may continue. The current status then decides the outcome in
            // postWorkWall.
            tv1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popWindow.isShowing()) {
                        popWindow.dismiss();
                    }
                    if (isVisitor) {
                        Toast.makeText(context, "游客模式暂不支持推荐作品上墙", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (groupType == 1 && !isAdminUser && isActivityFinished) {
                        Toast.makeText(context, "该环节下活动已结束", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    postWorkWall(entity, entity.getStatus(), isAdminUser);
                }
            });

            // Edit action. A finished activity in group type 1 blocks everyone, admins included.
            // The editor is chosen by the activity type string.
            tv2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (popWindow.isShowing()) {
                        popWindow.dismiss();
                    }
                    if (groupType == 1 && isActivityFinished) {
                        Toast.makeText(context, "该环节下活动已结束", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // A missing catalog passes a null catalog id to the editor.
                    String catalogId = entity.getActivity().getCatalog() != null ? entity.getActivity().getCatalog().getId() : null;
                    switch (entity.getActivity().getType()) {
                        case "evidence":
                            Intent intent = new Intent(context, EvidenceEditActivity.class);
                            intent.putExtra("entity", entity.getActivity());
                            intent.putExtra("creator", isAdminUser);
                            context.startActivity(intent);
                            break;
                        case "concept":
                            ConceptMapActivity.startIntent(context, entity.getActivity().getGroup(),
                                    catalogId, entity.getActivity(),
                                    entity.getActivity().getSectionId(), isVisitor);
                            break;
                        case "reading":
                            // Reading replies cannot be edited here; a toast points elsewhere.
                            ToastUtil.getInstance().showToast(R.string.please_goto_folio_add);
                            break;
                        case "structure":
                            StructureDiagramActivity.startIntent(context, entity.getActivity().getGroup(),
                                    catalogId, entity.getActivity(),
                                    entity.getActivity().getSectionId(), isVisitor);
                            break;
                        case "bbs":
                            TopicDiscussActivity.startIntent(context, entity.getActivity().getGroup(),
                                    catalogId, entity.getActivity(),
                                    entity.getActivity().getSectionId(), isVisitor);
                            break;
                        case "writer":
                            WriteToReadActivity.startIntent1(context, entity.getActivity().getGroup(),
                                    catalogId, entity.getActivity(),
                                    entity.getActivity().getSectionId(), isVisitor);
                            break;
                        default:
                            break;
                    }
                }
            });
            // Delete action. It has the same visitor and finished-activity checks as the wall
            // action, then asks for confirmation before deleting this single reply.
            tv3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popWindow.isShowing()) {
                        popWindow.dismiss();
                    }
                    if (isVisitor) {
                        Toast.makeText(context, "样例数据不能编辑", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (groupType == 1 && !isAdminUser && isActivityFinished) {
                        Toast.makeText(context, "该环节下活动已结束", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("提示");
                    builder.setMessage("删除后作品及评论将无法恢复，是否删除当前作品？");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            List<ReplyActivity> replyActivityList = new ArrayList<>();
                            replyActivityList.add(entity);
                            // The captured row position tells deleteReplyChoices which item to
                            // remove locally after success.
                            deleteReplyChoices(replyActivityList, position, isMyOwnerReply);
                        }
                    });
                    builder.setNegativeButton("取消", null);
                    builder.show();
                }
            });
        }
        LinearLayout tv5 = v.findViewById(R.id.tv_cancel);
        tv5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popWindow.isShowing()) {
                    popWindow.dismiss();
                }
            }
        });

        // The wall action is shown to any role, except in bbs activities where the activity
        // creator alone does not qualify. Delete is shown to any role. Edit is shown only to the
        // reply's author, hidden from admins outside bbs, and hidden for reading. An admin who
        // wrote a reply in a writer activity therefore gets no edit.
        tv1.setVisibility(isAdminUser || isCreatorUser || isMyOwnerReply ? View.VISIBLE : View.GONE);
        if (entity.getActivity().getType().equals("bbs")) {
            tv1.setVisibility(isAdminUser || isMyOwnerReply ? View.VISIBLE : View.GONE);

        }
        tv3.setVisibility(isAdminUser || isCreatorUser || isMyOwnerReply ? View.VISIBLE : View.GONE);
        if (isMyOwnerReply) {
            tv2.setVisibility(View.VISIBLE);
        } else {
            tv2.setVisibility(View.GONE);
        }
        if (!entity.getActivity().getType().equals("bbs") && isAdminUser) {

            tv2.setVisibility(View.GONE);
        }
        if (entity.getActivity().getType().equals("reading")) {
            tv2.setVisibility(View.GONE);
        }
    }


    /**
     * Sends the ids of all given replies as one comma-joined string. On success, the item at index
     * is removed from the shared list. The list must not be empty, because trimming the trailing
     * comma of an empty builder throws.
     */
    private void deleteReplyChoices(final List<ReplyActivity> list, final int index, final boolean isReply) {
        StringBuilder arrIds = new StringBuilder("");
        for (ReplyActivity replyActivity : list) {
            arrIds.append(replyActivity.getId()).append(",");
        }
        String resIds = arrIds.substring(0, arrIds.length() - 1);
        ServiceGenerator.createService(ReadingActivityApi.class, context).deleteReplyRes(resIds).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    ToastUtil.getInstance().showToast("删除成功！");
                    // Rebuilds choiceState without the removed slot by shifting later entries down
                    // one. For example, [T,F,T,F] with index 1 becomes [T,T,F]. Slots past the old
                    // array read as false.
                    dataList.remove(index);
                    boolean[] newState = new boolean[dataList.size()];
                    for (int k = 0; k < newState.length; k++) {
                        int src = k < index ? k : k + 1;
                        newState[k] = src < choiceState.length && choiceState[src];
                    }
                    choiceState = newState;
                    notifyDataSetChanged();
                    // Only deleting the user's own reply broadcasts a DeleteWorkDetailEntity
                    // event.
                    if (isReply) {
                        EventBus.getDefault().post(new DeleteWorkDetailEntity());
                    }
                } else {
                    ToastUtil.getInstance().showToast("删除失败！");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ToastUtil.getInstance().showToast("删除失败！");

            }
        });
    }


    /**
     * Chooses the wall action from the reply status, cast to int. 0 or 3: posts, and an admin
     * first marks the status 1 locally. 1: an admin posts again; others get the pending toast. 2:
     * a toast only, with wording by role. Any other status does nothing.
     */
    private void postWorkWall(ReplyActivity replyActivity, long status, boolean isAdminUser) {
        switch ((int) status) {
            case 0:
            case 3:
                if (isAdminUser) {
                    replyActivity.setStatus(1L);
                }
                postWall(replyActivity, isAdminUser);
                break;
            case 1://待处理
                if (isAdminUser) {
                    replyActivity.setStatus(1L);
                    postWall(replyActivity, isAdminUser);
                } else {
                    Toast.makeText(context, context.getString(R.string.wall_dialog_ing), Toast.LENGTH_SHORT).show();
                }
                break;
            case 2:
                if (isAdminUser) {
                    Toast.makeText(context, context.getString(R.string.wall_dialog_post_to), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, context.getString(R.string.wall_dialog_post), Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Admins add the reply directly with scope "all". Others submit an application, and only an
     * HTTP 200 sets the local status to 1, so a later tap shows the pending message instead of
     * applying again.
     */
    private void postWall(ReplyActivity replyActivity, boolean isAdminUser) {
        if (isAdminUser) {
            ServiceGenerator.createService(ReadingActivityApi.class, context).postReplyRes(replyActivity.getId(), "all").enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        ToastUtil.getInstance().showToast(context.getString(R.string.wall_dialog_add_ok));
                    } else {
                        ToastUtil.getInstance().showToast(context.getString(R.string.wall_dialog_add_faile));
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    ToastUtil.getInstance().showToast(context.getString(R.string.wall_dialog_add_faile));
                }
            });
        } else {
            ServiceGenerator.createService(GroupApi.class, context).applyWorkOfWall(replyActivity.getId()).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.code() == 200) {
                        replyActivity.setStatus(1L);
                        Toast.makeText(context, context.getString(R.string.wall_dialog_ok), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, context.getString(R.string.wall_dialog_faile), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Toast.makeText(context, context.getString(R.string.wall_dialog_faile), Toast.LENGTH_SHORT).show();
                }
            });
        }

    }


    /**
     * Rebuilds the comment lines from scratch. Up to 5 are shown while collapsed, and all of them
     * when the holder's flag is set. The toggle appears only when there are more than 5. For
     * example, 8 comments collapsed shows 5 with the show-all label; expanded shows 8 with the
     * collapse label.
     */
    private void showCommentView(List<CommentCustom> commentList, final ReplyActivity entity, final Activity activity, ViewHolder viewHolder) {
        viewHolder.commentLl.removeAllViews();
        final int totalCount = 5;
        int listSize;
        if (commentList.size() <= totalCount) {
            listSize = commentList.size();
            viewHolder.tvShowAll.setVisibility(View.GONE);
        } else {
            if (!viewHolder.isShowAll) {
                listSize = totalCount;
                viewHolder.tvShowAll.setVisibility(View.VISIBLE);
                viewHolder.tvShowAll.setText("显示全部");
            } else {
                listSize = commentList.size();
                viewHolder.tvShowAll.setVisibility(View.VISIBLE);
                viewHolder.tvShowAll.setText("收起");
            }
        }

        for (int i = 0; i < listSize; i++) {
            final CommentCustom commentCustom = commentList.get(i);
            View view2 = LayoutInflater.from(context).inflate(R.layout.item_comment, null);
            TextView textView = view2.findViewById(R.id.tv_comment);
            String name = Utils.getUserName(commentCustom.getUser());
            String data;
            final User cmt = commentCustom.getTo();
            // Plain comments read as "name: text". Replies read as name, the reply label, the
            // target name, then ": " and the text.
            if (commentCustom.getTo() == null) {
                //如果没有回复对象则用：隔开
                data = name + ": " + commentCustom.getComment().getContent();
            } else {
                String toReplyName = Utils.getUserName(cmt);
                data = name + context.getString(R.string.label_reply) + toReplyName + ": " + commentCustom.getComment().getContent();
            }
            SpannableStringBuilder builder = new SpannableStringBuilder(data);
            //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
            ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(Color.parseColor("#009688"));
            // Created for each line but never applied to the builder.
            BackgroundColorSpan backgroundColorSpan = new BackgroundColorSpan(Color.parseColor("#cccccc"));
            if (commentCustom.getTo() != null) {
                // The span starts at the author name's length plus 2. It lines up with the target
                // name only when the reply label is two characters long. For a 3-character name
                // and a 4-character target it covers offsets 5 to 10.
                int nameLength = name.length() + 2;
                final String replyName = Utils.getUserName(cmt);
                NoLineClickableSpan clickableSpan1 = new NoLineClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                    }
                };
                /**
                 * 参数1：监听用户名称点击的span
                 * 参数2：开始位置
                 * 参数3：结束位置
                 * 参数4：flag
                 */
                builder.setSpan(clickableSpan1, nameLength, nameLength + replyName.length() + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }

            /**
             * 参数1：设置颜色的Span
             * 参数2：开始位置
             * 参数3：结束位置
             * 参数4：flag
             */
            builder.setSpan(foregroundColorSpan1, 0, name.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            // Marks the author name as a clickable span; its click does nothing.
            NoLineClickableSpan clickableSpan = new NoLineClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                }
            };
            builder.setSpan(clickableSpan, 0, name.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            // A fresh CircleMovementMethod per line, given the normal and pressed grey colours.
            textView.setMovementMethod(new CircleMovementMethod(ContextCompat.getColor(context, R.color.bg_grey), ContextCompat.getColor(context, R.color.bg_grey_press)));
            textView.setText(builder);
            viewHolder.commentLl.addView(view2);
            //如果是我的作品模块，评论功能不可点击
            if (type != null && type.equals(context.getString(R.string.label_type_person_center))) {
                // In the person-center listing the comment lines are disabled, so taps and long
                // presses do nothing.
                textView.setEnabled(false);
            } else {
                textView.setEnabled(true);
            }
            // A tap passes the comment id to the listener unless selection mode is on.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!managerState) {
                        commentClickListener.onItemClick(view, entity, commentCustom.getComment().getId());
                    }
                }
            });
            // Long press reaches the listener only outside selection mode, and only for the
            // comment's author or the activity's creator. It always returns true, so the press is
            // consumed either way.
            textView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    String commentCreateId = commentCustom.getComment().getCreatorId();
                    String activityCreateId = activity != null? activity.getCreatorId():null;
                    if (!managerState && (TextUtils.equals(commentCreateId, Utils.getUserId(context)) || TextUtils.equals(activityCreateId, Utils.getUserId(context)))) {
                        commentClickListener.onItemLongClick(v, entity, commentCustom.getComment().getId());
                    }
                    return true;
                }
            });
        }
    }

    public boolean isShowAnalysisButton() {
        return isShowAnalysisButton;
    }

    public void setShowAnalysisButton(boolean showAnalysisButton) {
        isShowAnalysisButton = showAnalysisButton;
    }

    public CommentClickListener getCommentClickListener() {
        return commentClickListener;
    }

    public void setCommentClickListener(CommentClickListener commentClickListener) {
        this.commentClickListener = commentClickListener;
    }

    /**
     * 获取作品类型字符串
     */
    private String getStringType(String type) {
        // Maps an activity type code to its display label by comparing against string resources. A
        // null or unmatched type yields an empty string.
        if (type != null) {
            if (type.equals(context.getString(R.string.label_writer_type))) {
                return context.getString(R.string.label_write_to_read);
            } else if (type.equals(context.getString(R.string.label_topic_discuss_type))) {
                return context.getString(R.string.label_topic_discuss);
            } else if (type.equals(context.getString(R.string.label_concept_type))) {
                return context.getString(R.string.label_concept_map);
            } else if (type.equals(context.getString(R.string.label_structure_type))) {
                return context.getString(R.string.label_structure_diagram);
            } else if (type.equals(context.getString(R.string.label_evidence_type))) {
                return context.getString(R.string.label_evidence_chain);
            } else if (type.equals(context.getString(R.string.label_read_aloud_type))) {
                return context.getString(R.string.label_read_aloud);
            }
        }
        return "";
    }

    /**
     * Only the first point of the list is shown; an empty or null list clears the text.
     */
    private void initHead(List<PointEntity> headList, TextView textView) {
        if (headList != null && headList.size() > 0) {
            PointEntity headEntity = headList.get(0);
            textView.setText(headEntity.getContent());
        } else {
            textView.setText(null);
        }
    }

    /**
     * Rebuilds the branch area, giving each point its index before StructureDiagramUtil builds its
     * view. Each view also gets the branch count and the layout type. The list must not be null.
     */
    private void initBranch(List<PointEntity> branchList, LinearLayout linearLayout, int type, Context context) {
        linearLayout.removeAllViews();
        for (int i = 0; i < branchList.size(); i++) {
            PointEntity branchEntity = branchList.get(i);
            branchEntity.setPosition(i);
            View view = StructureDiagramUtil.initShowStructure(context, branchEntity, branchList.size(), type);
            linearLayout.addView(view);
        }
    }

    /**
     * Builds an id-to-user map from the response context on every call, so repeated lookups in a
     * loop rebuild it each time. Missing context, missing users or an unknown id all return null;
     * with duplicate ids the later user wins.
     */
    private User restoreUserFromContext(String userId, CommentList.ContextBean contextBean) {
        if (contextBean == null) return null;
        Map<String, User> userMap = new HashMap<>();
        if (contextBean.getUsers() == null) return null;
        for (User user : contextBean.getUsers()) {
            userMap.put(user.getId(), user);
        }
        return userMap.get(userId);
    }


    /**
     * 概念地图等
     */
    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    private void webViewloadUrl(final WebView webView, final String jsonDate) {
        // Loads the bundled mind-map page and, once it finishes, passes the reply's JSON to the
        // page function setMindmapString. JSON that fails to parse stops before the call, leaving
        // the page empty.
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true); // 开启 DOM storage API 功能
        webSettings.setAppCacheEnabled(true);
        //设置 缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        //关闭密码保存提醒
        webSettings.setSavePassword(false);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Keeps any navigation inside this WebView instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                String mindmapJson;
                try {
                    Gson gson = new Gson();
                    // The content is parsed and re-serialized so the value inserted into the
                    // script is valid JSON and not raw stored text.
                    mindmapJson = gson.toJson(gson.fromJson(jsonDate, JsonElement.class));
                } catch (JsonParseException e) {
                    e.printStackTrace();
                    return;
                }
                // The JSON is placed inline as the function argument; evaluateJavascript requires
                // API 19 or later.
                webView.evaluateJavascript("setMindmapString(" + mindmapJson + ")", null);
            }
        });
        webView.loadUrl("file:///android_asset/mindmap.html");
    }


    /**
     * Stops and frees the shared player and cancels the current row's tick loop. After this, the
     * next play creates a new player.
     */
    public void releasePlayer() {

        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
            }
            player.release();
            player = null;
        }
        if (handler != null) {
            handler.removeMessages(positionPlayer);
        }
    }

    /**
     * Loads and prepares the file synchronously, then starts playback. If another row was bound, a
     * reset message is queued first. Since the Handler processes messages in order, the old row is
     * cleared before the tick message for row i binds the new one.
     */
    private void initPlayer(String path, int i, View v) {
        try {
            player = new MediaPlayer();
            player.setDataSource(path.toString());
            player.prepare();
            player.start();
            isPlaying = true;
            if (positionPlayer != -1) {
                Message message = new Message();
                message.what = -1;
                handler.sendMessage(message);
            }
            // On natural end, isPlaying is cleared and a reset message returns the row to the play
            // icon.
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    Message message = new Message();
                    message.what = -1;
                    isPlaying = false;
                    handler.sendMessage(message);
                }
            });
            Message message = new Message();
            message.what = i;
            message.obj = v;
            handler.sendMessage(message);
        } catch (IOException e) {
            e.printStackTrace();
            player.release();
            player = null;
            isPlaying = false;
            if (positionPlayer != -1) {
                handler.removeMessages(positionPlayer);
            }
            Message message = new Message();
            message.what = -1;
            handler.sendMessage(message);
            Toast.makeText(context, context.getString(R.string.toast_play_fail), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Converts milliseconds to "mm:ss", or "hh:mm:ss" from one hour up, zero-padding each part
     * below 10. For example 65000 gives "01:05", and 3725000 gives hour 1, minute 2, second 5, so
     * "01:02:05".
     */
    public static String converLongTimeToStr(long time) {
        long hour = time / (60 * 60 * 1000);
        long minute = (time - hour * 60 * 60 * 1000) / (60 * 1000);
        long second = (time - hour * 60 * 60 * 1000 - minute * 60 * 1000) / 1000;

        // 不足一小时时只显示分:秒
        if (hour > 0) {
            return (hour < 10 ? "0" + hour : hour) + ":" + (minute < 10 ? "0" + minute : minute) + ":" + (second < 10 ? "0" + second : second);
        }
        return (minute < 10 ? "0" + minute : minute) + ":" + (second < 10 ? "0" + second : second);
    }

    /**
     * Tapping the row that is already bound toggles pause and resume; resuming restarts the tick
     * loop. Tapping another row releases the old player and starts a new one. When no player
     * exists, one is created. A failed start leaves player null, and the method returns before
     * touching the labels.
     */
    private void setRecordPlay(int i, ViewHolder viewHolder1, String content, View finalConvertView) {
        try {
            if (player != null) {
                if (positionPlayer == i) {
                    if (player.isPlaying()) {
                        viewHolder1.imagePlay.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_play));
                        isPlaying = false;
                        player.pause();
                    } else {
                        viewHolder1.imagePlay.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_suspend));
                        player.start();
                        isPlaying = true;
                        Message message = new Message();
                        message.what = i;
                        message.obj = finalConvertView;
                        handler.sendMessage(message);
                    }
                } else {
                    if (player.isPlaying()) {
                        player.stop();
                    }
                    player.release();
                    player = null;
                    initPlayer(content, i, finalConvertView);
                    if (player == null) {
                        return;
                    }
                    // Shows the total duration until the first tick replaces it with the remaining
                    // time.
                    viewHolder1.lastTime.setText(converLongTimeToStr(player.getDuration()));
                    viewHolder1.imagePlay.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_suspend));
                    viewHolder1.playTime.setVisibility(View.VISIBLE);
                    viewHolder1.lastTime.setVisibility(View.VISIBLE);
                    viewHolder1.playTime.setText("00:00");
                }
            } else {
                initPlayer(content, i, finalConvertView);
                if (player == null) {
                    return;
                }
                viewHolder1.imagePlay.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_suspend));
                viewHolder1.playTime.setVisibility(View.VISIBLE);
                viewHolder1.lastTime.setVisibility(View.VISIBLE);
                // Elapsed time starts from a string resource here rather than the literal used
                // when switching rows.
                viewHolder1.playTime.setText(context.getString(R.string.text_time));
                viewHolder1.lastTime.setText(converLongTimeToStr(player.getDuration()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns 2 when the head list is empty, 1 when only the last list is empty, and 0 when both
     * exist. An empty head wins even if the last list is also empty.
     */
    private int getStructType(StructDiagramEntity diagramEntity) {
        if (diagramEntity.getHeadList() == null || diagramEntity.getHeadList().size() == 0) {
            return 2;
        }
        if (diagramEntity.getLastList() == null || diagramEntity.getLastList().size() == 0) {
            return 1;
        }
        return 0;
    }

    private String getImageUrl(String fileId) {
        // Formats the attachment id into the replies-file address. A null id yields the literal
        // "error", which image loading treats as a bad address.
        if (fileId != null) return String.format("http://api.example/v2/api/yueyeya/replies/files/%s", fileId);
        return "error";
    }

    /**
     * Resets choiceState to all-false at the given list's size and redraws. dataList keeps the
     * constructor's reference, so the argument is expected to be that same list after the caller
     * changed it.
     */
    public void adapterNotify(List<ReplyActivity> dataList) {
        choiceState = new boolean[dataList.size()];
        for (int i = 0; i < dataList.size(); i++) {
            choiceState[i] = false;
        }
        notifyDataSetChanged();
    }

    /**
     * Switches unit-write rows' selection mode and redraws so checkboxes appear or reset.
     */
    public void setManage(boolean manage) {
        isManage = manage;
        notifyDataSetChanged();
    }

    public boolean isManage() {
        return isManage;
    }

    /**
     * Callbacks from rows to the host screen: comment tap and long press with the comment id,
     * double tap on the work body, and the unit-write analysis button with its position.
     */
    public interface CommentClickListener {
        void onItemClick(View v, ReplyActivity entity, String commentId);

        void onItemLongClick(View v, ReplyActivity entity, String commentId);

        void onItemDoubleClick(View v, ReplyActivity entity);

        void onUnitDetail(int pos, ReplyActivity entity);
    }

    /**
     * Treats two clicks within 500 ms as a double tap. The stored time is cleared after a double,
     * so a third quick click starts a new pair. For example, clicks at 1000, 1300 and 1500 ms fire
     * once, at 1300.
     */
    private void setDoubleClick(View view, final ReplyActivity entity) {
        final long[] lastClickTime = {0};
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long clickTime = System.currentTimeMillis();
                if ((clickTime - lastClickTime[0]) < 500) {
                    lastClickTime[0] = 0;
                    commentClickListener.onItemDoubleClick(v, entity);
                } else {
                    lastClickTime[0] = clickTime;
                }
            }
        });
    }

    /**
     * Needs storage permission; without it, permission is requested and the call ends, so the user
     * must tap again. The context must be an Activity for the cast. The token JSON saved in
     * preferences supplies the Authorization header, and the file is written under YueYeYa on
     * external storage before playback.
     */
    private void downloadFile(String fileName, String url, final int i, ViewHolder finalViewHolder1, View view) {
        if (!PermissionUtil.hasStoragePermission((android.app.Activity) context)) { // 判断是否获得读写外部存储的权限
            PermissionUtil.getStoragePermissions((android.app.Activity) context);
            return;
        }
        if (mFileDownloader == null) {
            mFileDownloader = FileDownloader.getImpl();
        }
        String jsonString = (String) SPUtil.get(ApplicationUtil.getAppContext(), ConstUtil.SP_ACCESS_TOKEN, "");
        // Parses the saved token each time; the saved JSON must hold a token type and token for
        // the header.
        AccessTokenEntity access_token = new Gson().fromJson(jsonString, AccessTokenEntity.class);
        final String path = Environment.getExternalStorageDirectory() + "/YueYeYa/" + fileName;
        mFileDownloader.create(url)
                .addHeader("Authorization", access_token.getTokenType() + " " + access_token.getAccessToken())
                .addHeader("download", "true")
                .setPath(path)
                .setListener(new FileDownloadListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        // After the download completes, the file plays from the target path unless
                        // selection mode has been turned on meanwhile.
                        String path1 = path;
                        File file = new File(path);
                        if (!managerState) {
                            if (file.exists()) {
                                setRecordPlay(i, finalViewHolder1, path1, view);
                            } else {
                                try {
                                    setRecordPlay(i, finalViewHolder1, path1, view);
                                } catch (Exception e) {
                                    Toast.makeText(context, context.getString(R.string.toast_no_resource), Toast.LENGTH_SHORT).show();
                                    e.printStackTrace();
                                }
                            }
                        }

                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        // A paused download is reported the same way as a failed one.
                        ToastUtil.getInstance().showToast(context.getString(R.string.toast_download_fail));
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        ToastUtil.getInstance().showToast(context.getString(R.string.toast_download_fail));
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {

                    }
                }).start();
    }

    /**
     * Views bound by ButterKnife from the row layout, plus the expanded-comments flag. The flag
     * belongs to the holder, so it stays with the recycled view.
     */
    class ViewHolder {
        @BindView(R.id.im_headview)
        CircleImageView headView;
        @BindView(R.id.tv_work_time)
        TextView tvTime;
        @BindView(R.id.tv_work)
        TextView content;

        @BindView(R.id.tv_name)
        TextView studentName;
        @BindView(R.id.tv_comment)
        TextView praise;
        @BindView(R.id.tv_praise)
        TextView comment;

        @BindView(R.id.tv_work_last_time)
        TextView tv_work_last_time;

        @BindView(R.id.ll_comments)
        LinearLayout commentLl;

        @BindView(R.id.ll_struct_map)
        LinearLayout structMapLl;
        @BindView(R.id.ll_branch_item)
        LinearLayout branchLl;
        @BindView(R.id.tv_top_total)
        TextView topText;
        @BindView(R.id.tv_bottom_total)
        TextView bottomText;
        @BindView(R.id.ll_bottom_tatal)
        LinearLayout bottomTotal;
        @BindView(R.id.ll_top_total)
        LinearLayout topTotal;

        @BindView(R.id.ll_concept_map)
        LinearLayout conceptLl;
        @BindView(R.id.wv_webview)
        WebView conceptWeb;
        @BindView(R.id.ll_read_aloud)
        LinearLayout readAloudLl;
        @BindView(R.id.iv_music_play)
        ImageView imagePlay;
        @BindView(R.id.tv_play_time)
        TextView playTime;
        @BindView(R.id.tv_last_time)
        TextView lastTime;
        @BindView(R.id.ll_evidence)
        LinearLayout evidenceChainLl;

        @BindView(R.id.iv_choice)
        ImageView checkBoxIv;

        @BindView(R.id.content)
        RelativeLayout headRl;
        @BindView(R.id.tv_title)
        TextView contentTitle;
        @BindView(R.id.nineGrid)
        CustomGridView nineGridView;
        @BindView(R.id.iv_down_menu)
        ImageView iv_down_menu;

        @BindView(R.id.check_unit_info)
        TextView check_unit_info;
        /**
         * Read by showCommentView to choose between the 5-line preview and the full list.
         */
        private boolean isShowAll;//是否显示全部评论
        @BindView(R.id.ll_praise_member)
        LinearLayout llPraiseMember;
        @BindView(R.id.approval_details_tv)
        TextView tvPraiseMember;
        @BindView(R.id.ll_comment_area)
        LinearLayout llCommentArea;
        @BindView(R.id.tv_show_all)
        TextView tvShowAll;
    }
}
