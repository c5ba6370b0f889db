/*
 * Binds reply entries to list rows that show the author and the reply content, and offer agree and
 * refuse actions while a reply's status is 1. The content is drawn in one of five ways, chosen by
 * comparing the activity type with string resources: structure diagram, concept map in a WebView,
 * evidence chain, read-aloud audio, or plain text with attachments. Rows are recycled through a
 * ViewHolder, so each branch hides the panels it does not use, and the attachment callbacks check
 * the holder's bound reply before writing. All audio rows share one MediaPlayer, and
 * positionPlayer, isPlaying and a Handler message loop track which row plays and refresh its time
 * labels every 100 ms. Agree and refuse stop playback first and post EventBus events on success;
 * the adapter itself never changes dataList.
 */
package cn.edu.pellazo.lcell.reading.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.ResourceFileActivity;
import cn.edu.pellazo.lcell.reading.api.service.ReadingActivityApi;
import cn.edu.pellazo.lcell.reading.entity.PointEntity;
import cn.edu.pellazo.lcell.reading.entity.StructDiagramEntity;
import cn.edu.pellazo.lcell.reading.entity.UpdataUiEntity;
import cn.edu.pellazo.lcell.reading.entity.back.ActivityReplyFile;
import cn.edu.pellazo.lcell.reading.entity.back.ReplyActivity;
import cn.edu.pellazo.lcell.reading.entity.event.RefreshWorkWallEntity;
import cn.edu.pellazo.lcell.reading.util.DensityUtil;
import cn.edu.pellazo.lcell.reading.util.FileUtil;
import cn.edu.pellazo.lcell.reading.util.StructureDiagramUtil;
import cn.edu.pellazo.lcell.reading.util.Utils;
import cn.edu.pellazo.lcell.reading.widget.NewEvidenceView;

import com.bumptech.glide.Glide;
import com.gallelio.api.ServiceGenerator;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;
import com.ms.square.android.expandabletextview.ExpandableTextView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApplyToWallWorksAdapter extends BaseAdapter {


    /**
     * Used for inflating rows, reading resources and strings, showing toasts, creating API
     * services and starting the attachment screen.
     */
    private Context context;
    /**
     * Only passed to Glide, so avatar loads follow the application's lifecycle rather than a
     * single screen's.
     */
    private Context applicationContext;
    /**
     * Held by reference, not copied; getCount and getItem read straight from it.
     */
    private List<ReplyActivity> dataList;

    public ApplyToWallWorksAdapter(Context context, Context applicationContext, List<ReplyActivity> datalist) {
        this.context = context;
        this.applicationContext = applicationContext;
        this.dataList = datalist;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row position, not an id taken from the reply.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder = null;
        final ReplyActivity replyEntity = dataList.get(position);
        // Standard holder pattern: views are looked up once per inflated row and reused from the
        // tag on later binds.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_apply_detail, null);

            holder.headView = convertView.findViewById(R.id.im_headview);
            holder.studentName = convertView.findViewById(R.id.tv_name);
            holder.textView = convertView.findViewById(R.id.tv_expand);
            holder.nineGridView = convertView.findViewById(R.id.nineGrid);
            holder.agreeBtn = convertView.findViewById(R.id.tv_agree);
            holder.ignoreBtn = convertView.findViewById(R.id.tv_refuse);
            holder.llApply = convertView.findViewById(R.id.ll_apply);
            holder.tvDeal = convertView.findViewById(R.id.tv_deal);
            holder.structMapLl = convertView.findViewById(R.id.ll_struct_map);
            holder.topText = convertView.findViewById(R.id.tv_top_total);
            holder.bottomText = convertView.findViewById(R.id.tv_bottom_total);
            holder.topTotal = convertView.findViewById(R.id.ll_top_total);
            holder.bottomTotal = convertView.findViewById(R.id.ll_bottom_tatal);
            holder.branchLl = convertView.findViewById(R.id.ll_branch_item);
            holder.activityType = convertView.findViewById(R.id.tv_item_works_wall_type);
            holder.createTime = convertView.findViewById(R.id.tv_item_upload_time);
            holder.commentLl = convertView.findViewById(R.id.ll_comments);
            holder.conceptLl = convertView.findViewById(R.id.ll_concept_map);
            holder.conceptWeb = convertView.findViewById(R.id.wv_webview);
            holder.evidenceChainLl = convertView.findViewById(R.id.ll_evidence);
            holder.contentTitle = convertView.findViewById(R.id.tv_title);
            holder.readAloudLl = convertView.findViewById(R.id.ll_read_aloud);
            holder.imagePlay = convertView.findViewById(R.id.iv_music_play);
            holder.playTime = convertView.findViewById(R.id.tv_play_time);
            holder.lastTime = convertView.findViewById(R.id.tv_last_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Recorded on every bind so that late network callbacks can tell whether this recycled row
        // still shows the same reply.
        holder.boundReply = replyEntity;
        // When the user is null the avatar is left untouched, so a recycled row keeps the previous
        // avatar image.
        if ((replyEntity.getUser() != null)) {
            if (replyEntity.getUser().getPhotoUrl() != null) {
                Glide.with(applicationContext).load(replyEntity.getUser().getPhotoUrl()).into(holder.headView);
            } else {
                holder.headView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_account_circle_grey_500_48dp));
            }
        }
        holder.studentName.setText(Utils.getShowName(replyEntity.getUser()));
        // Serializes the user to JSON on every bind just for logging.
        Log.i("applywall", "replyEntity: " + new Gson().toJson(replyEntity.getUser()));
        //开始创建视图**************************
        if (replyEntity.getActivity().getType().equals(context.getString(R.string.label_structure_type))) {
            //进行结构化图显示
            StructDiagramEntity diagramEntity = new Gson().fromJson(replyEntity.getContent(), StructDiagramEntity.class);
            // Structure branch: the content string is parsed as StructDiagramEntity JSON and only
            // the diagram panel stays visible.
            holder.structMapLl.setVisibility(View.VISIBLE);
            holder.textView.setVisibility(View.GONE);
            holder.conceptLl.setVisibility(View.GONE);
            holder.readAloudLl.setVisibility(View.GONE);
            holder.contentTitle.setVisibility(View.GONE);
            holder.evidenceChainLl.setVisibility(View.GONE);
            holder.textView.setText(null);
            holder.nineGridView.setVisibility(View.GONE);

            // Layout case from getStructType: with head and last points both present the diagram
            // gets a top and a bottom summary (0), with only head points a top one (1), and with
            // no head points only a bottom one (2).
            switch (getStructType(diagramEntity)) {
                case 0:
                    holder.bottomTotal.setVisibility(View.VISIBLE);
                    holder.topTotal.setVisibility(View.VISIBLE);
                    initHead(diagramEntity.getHeadList(), holder.topText);
                    initBranch(diagramEntity.getBranchList(), holder.branchLl, 0, context);
                    initHead(diagramEntity.getLastList(), holder.bottomText);
                    break;
                case 1:
                    holder.bottomTotal.setVisibility(View.GONE);
                    holder.topTotal.setVisibility(View.VISIBLE);
                    initHead(diagramEntity.getHeadList(), holder.topText);
                    initBranch(diagramEntity.getBranchList(), holder.branchLl, 1, context);
                    break;
                case 2:
                    holder.topTotal.setVisibility(View.GONE);
                    holder.bottomTotal.setVisibility(View.VISIBLE);
                    initBranch(diagramEntity.getBranchList(), holder.branchLl, 2, context);
                    // Cleared first because initHead leaves the text unchanged for a null or empty
                    // list, which would otherwise keep text from a recycled row. In cases 0 and 1
                    // getStructType has already proven the lists non-empty.
                    holder.bottomText.setText(null);
                    initHead(diagramEntity.getLastList(), holder.bottomText);
                    break;
                default:
                    break;
            }
        } else if (replyEntity.getActivity().getType().equals(context.getString(R.string.label_concept_type))) {
            //初始化概念图显示
            holder.conceptLl.setVisibility(View.VISIBLE);
            holder.textView.setVisibility(View.GONE);
            holder.structMapLl.setVisibility(View.GONE);
            holder.evidenceChainLl.setVisibility(View.GONE);
            holder.readAloudLl.setVisibility(View.GONE);
            holder.textView.setText(null);
            holder.contentTitle.setVisibility(View.GONE);
            holder.nineGridView.setVisibility(View.GONE);

            // Concept branch: the content is handed to the WebView as JSON for the mind-map page.
            webViewloadUrl(holder.conceptWeb, replyEntity.getContent());
            //当滑动外层ListView ,webView可以滚动
            holder.conceptWeb.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // While a finger is down or moving, the parent ListView is told not to
                    // intercept, so the WebView can scroll inside the list; ACTION_UP hands
                    // interception back. Returning false lets the WebView still handle the event.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        parent.requestDisallowInterceptTouchEvent(false);
                    } else {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                    return false;
                }
            });
        } else if
                (replyEntity.getActivity().getType().equals(context.getString(R.string.label_evidence_type))) {
            //初始化证据链显示
            holder.conceptLl.setVisibility(View.GONE);
            holder.structMapLl.setVisibility(View.GONE);
            holder.textView.setVisibility(View.GONE);
            holder.readAloudLl.setVisibility(View.GONE);
            holder.contentTitle.setVisibility(View.GONE);
            holder.evidenceChainLl.setVisibility(View.VISIBLE);
            holder.textView.setText(null);
            holder.nineGridView.setVisibility(View.GONE);
            // Emptied first because the recycled row may already hold an evidence view from an
            // earlier bind.
            holder.evidenceChainLl.removeAllViews();
            //显示数据
            NewEvidenceView newEvidenceView = new NewEvidenceView(context);
            // Fixed 300 by 300 dp, converted to pixels for the current screen density.
            newEvidenceView.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.dp2px(context, 300), DensityUtil.dp2px(context, 300)));
            newEvidenceView.initEvidence(replyEntity.getContent());
            holder.evidenceChainLl.addView(newEvidenceView);


        } else if
                (replyEntity.getActivity().getType().equals(context.getString(R.string.label_read_aloud_type))) {
            //初始化朗读显示
            holder.conceptLl.setVisibility(View.GONE);
            holder.structMapLl.setVisibility(View.GONE);
            holder.textView.setVisibility(View.GONE);
            holder.evidenceChainLl.setVisibility(View.GONE);
            holder.textView.setText(null);
            holder.nineGridView.setVisibility(View.GONE);
            holder.contentTitle.setVisibility(View.GONE);
            holder.readAloudLl.setVisibility(View.VISIBLE);
            // Read-aloud branch: time labels start hidden, and only the row whose position matches
            // positionPlayer while isPlaying is true shows them with the pause icon. Their text is
            // written later by the Handler tick loop.
            holder.lastTime.setVisibility(View.INVISIBLE);
            holder.playTime.setVisibility(View.INVISIBLE);
            if (positionPlayer != position) {
                holder.lastTime.setVisibility(View.INVISIBLE);
                holder.playTime.setVisibility(View.INVISIBLE);
                holder.imagePlay.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_play));
            } else {
                if (isPlaying) {
                    holder.lastTime.setVisibility(View.VISIBLE);
                    holder.playTime.setVisibility(View.VISIBLE);
                    holder.imagePlay.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_suspend));
                } else {
                    holder.lastTime.setVisibility(View.INVISIBLE);
                    holder.playTime.setVisibility(View.INVISIBLE);
                    holder.imagePlay.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_play));
                }
            }
            // Final copies so the click listener and download callback can reach this holder and
            // row view.
            final ViewHolder finalHolder = holder;
            final View finalConvertView = convertView;
            holder.imagePlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Recordings are looked up under the external storage directory in a YueYeYa
                    // folder by media name; a file already there is played without downloading.
                    String path = Environment.getExternalStorageDirectory() + "/YueYeYa/" + replyEntity.getMediaName();
                    final File file = new File(path);
                    if (file.exists()) {
                        setRecordPlay(position, finalHolder, path, finalConvertView);
                    } else {
                        // Otherwise the recording body is fetched by reply id, saved through
                        // FileUtil.saveToSDCard, and the returned path is played.
                        ServiceGenerator.createService(ReadingActivityApi.class, context).getRecordReplyActivity(replyEntity.getId()).enqueue(new Callback<ResponseBody>() {
                            @Override
                            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                if (response.isSuccessful()) {
                                    String path;
                                    try {
                                        // A missing media name ends the download with a toast and
                                        // nothing is saved.
                                        if (replyEntity.getMediaName() == null) {
                                            Toast.makeText(context, "该资源不存在！", Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                        path = FileUtil.saveToSDCard(replyEntity.getMediaName(), response.body().bytes());
                                        Toast.makeText(context, "资源下载成功！", Toast.LENGTH_SHORT).show();
                                        setRecordPlay(position, finalHolder, path, finalConvertView);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Toast.makeText(context, "该资源不存在！", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(context, "资源下载失败，请重试！", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onFailure(Call<ResponseBody> call, Throwable t) {
                                Toast.makeText(context, "资源下载失败，请重试！", Toast.LENGTH_SHORT).show();

                            }
                        });
                    }

                }
            });
        } else {
            // Any other activity type falls through to the text view, with its title and image
            // grid.
            holder.conceptLl.setVisibility(View.GONE);
            holder.structMapLl.setVisibility(View.GONE);
            holder.evidenceChainLl.setVisibility(View.GONE);
            holder.readAloudLl.setVisibility(View.GONE);

            holder.textView.setVisibility(View.VISIBLE);
            holder.contentTitle.setVisibility(View.VISIBLE);
            holder.nineGridView.setVisibility(View.VISIBLE);

            // The ExpandableTextView's first child holds the text and its second is the
            // expand/collapse icon, which is hidden here.
            TextView contentTextView = (TextView) holder.textView.getChildAt(0);
            ImageView expandCollapse = (ImageView) holder.textView.getChildAt(1);
            expandCollapse.setVisibility(View.GONE);
            // A null content becomes an empty builder, so the attachment link may still be
            // appended alone.
            final SpannableStringBuilder sb = new SpannableStringBuilder();
            if (replyEntity.getContent() == null) {
                sb.append("");
            } else {
                sb.append(replyEntity.getContent());
            }
            final ViewHolder finalHolder1 = holder;
            // Attachments are fetched on every bind of a text row. On failure the text and title
            // are set alone and the grid is hidden.
            ServiceGenerator.createService(ReadingActivityApi.class, context).getReplyFileActivity(replyEntity.getId()).enqueue(new Callback<List<ActivityReplyFile>>() {
                @Override
                public void onResponse(Call<List<ActivityReplyFile>> call, Response<List<ActivityReplyFile>> response) {
                    // Writes only if the holder still shows this reply; a row recycled for another
                    // reply ignores the response.
                    if (response.isSuccessful() && finalHolder1.boundReply == replyEntity) {
                        List<ImageInfo> imageInfos = new ArrayList<>();
                        ImageInfo imageInfo;
                        List<ActivityReplyFile> activityReplyFileList = response.body();
                        for (int i = 0; i < response.body().size(); i++) {
                            ActivityReplyFile activityReplyFile = activityReplyFileList.get(i);
                            String name = activityReplyFile.getName();
                            // The part after the last dot, lower-cased, picks the media type:
                            // "photo.JPG" gives "jpg". A name with no dot gives lastIndexOf -1, so
                            // the whole name is used.
                            int mediaType = FileUtil.mediaType(name.substring(name.lastIndexOf(".") + 1, name.length()).toLowerCase());
                            // Only files that FileUtil.mediaType maps to 3 become grid images;
                            // every file still counts toward the attachment link below.
                            if (mediaType == 3) {
                                imageInfo = new ImageInfo();
                                // Uses the resource file's own URL when it has one, otherwise a
                                // URL built from the reply file id.
                                if (activityReplyFile.getResourceFile() != null && !TextUtils.isEmpty(activityReplyFile.getResourceFile().getUrl())) {
                                    imageInfo.setThumbnailUrl(activityReplyFile.getResourceFile().getUrl());
                                    imageInfo.setBigImageUrl(activityReplyFile.getResourceFile().getUrl());
                                } else {
                                    imageInfo.setThumbnailUrl(getImageUrl(activityReplyFile.getId()));
                                    imageInfo.setBigImageUrl(getImageUrl(activityReplyFile.getId()));
                                }
                                imageInfos.add(imageInfo);
                            }
                        }
                        if (activityReplyFileList.size() > 0) {
                            sb.append("点击查看附件");
                            // The appended text is six characters long, so the span from length −
                            // 6 to length covers exactly the link text. A tap opens
                            // ResourceFileActivity with this reply's id.
                            sb.setSpan(new ClickableSpan() {
                                @Override
                                public void onClick(View widget) {

                                    Intent intent = new Intent(context, ResourceFileActivity.class);
                                    intent.putExtra("replyId", replyEntity.getId());
                                    context.startActivity(intent);
                                }

                                @Override
                                public void updateDrawState(TextPaint ds) {
                                    // Overrides the draw state only to set the link colour.
                                    ds.setColor(Color.parseColor("#009688"));
                                }
                            }, sb.length() - 6, sb.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                            // Bold italic is stacked on the same six characters as the clickable
                            // span.
                            sb.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), sb.length() - 6, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        // Without LinkMovementMethod the TextView would not pass taps to the
                        // ClickableSpan.
                        contentTextView.setMovementMethod(LinkMovementMethod.getInstance());
                        contentTextView.setText(sb);
                        // The title is shown in 【】 brackets, or hidden when empty.
                        if (TextUtils.isEmpty(replyEntity.getTitle())) {
                            finalHolder1.contentTitle.setVisibility(View.GONE);
                        } else {
                            finalHolder1.contentTitle.setText("【" + replyEntity.getTitle() + "】");
                        }
                        // Grid filled with the images collected above; it may be empty while
                        // non-image attachments still produce the link.
                        finalHolder1.nineGridView.setAdapter(new NineGridViewClickAdapter(context, imageInfos));
                    }
                }

                @Override
                public void onFailure(Call<List<ActivityReplyFile>> call, Throwable t) {
                    // On failure the text goes out without the attachment link and the grid is
                    // hidden, again only if the holder still shows this reply.
                    if (finalHolder1.boundReply == replyEntity) {
                        contentTextView.setText(sb);
                        if (TextUtils.isEmpty(replyEntity.getTitle())) {
                            finalHolder1.contentTitle.setVisibility(View.GONE);
                        } else {
                            finalHolder1.contentTitle.setText("【" + replyEntity.getTitle() + "】");
                        }
                        finalHolder1.nineGridView.setVisibility(View.GONE);
                    }
                }
            });

        }

        // Status 1 shows the agree and refuse controls; any other status shows the result label
        // instead.
        if (replyEntity.getStatus() == 1) {
            holder.llApply.setVisibility(View.VISIBLE);
            holder.tvDeal.setVisibility(View.GONE);
            holder.agreeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stops playback and sends the -1 message so the playing row's labels and icon
                    // reset before the reply is handled.
                    if (player != null && player.isPlaying()) {
                        player.stop();
                    }
                    Message message = new Message();
                    message.what = -1;
                    handler.sendMessage(message);
                    isPlaying = false;
                    ServiceGenerator.createService(ReadingActivityApi.class, context).agreeTowall(replyEntity.getId()).enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            if (response.isSuccessful()) {
                                // Success posts UpdataUiEntity and a RefreshWorkWallEntity tagged
                                // "ApplyToWallWorks"; failure only shows a toast.
                                EventBus.getDefault().post(new UpdataUiEntity());
                                EventBus.getDefault().post(new RefreshWorkWallEntity("ApplyToWallWorks"));

                            } else {
                                Toast.makeText(context, "操作失败，请重试", Toast.LENGTH_SHORT).show();

                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            Toast.makeText(context, "操作失败，请重试", Toast.LENGTH_SHORT).show();

                        }
                    });
                }
            });
            holder.ignoreBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (player != null && player.isPlaying()) {
                        player.stop();
                    }
                    Message message = new Message();
                    message.what = -1;
                    handler.sendMessage(message);
                    isPlaying = false;
                    ServiceGenerator.createService(ReadingActivityApi.class, context).refuseTowall(replyEntity.getId()).enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            // The response code and error body are logged; reading
                            // errorBody().string() consumes that body.
                            Log.i("applywall", "response: " + response.code());
                            if (response.errorBody() != null) {
                                try {
                                    Log.i("applywall", "response: " + response.errorBody().string());
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (response.isSuccessful()) {
                                // Unlike agree, refuse posts only UpdataUiEntity on success.
                                EventBus.getDefault().post(new UpdataUiEntity());

                            } else {
                                Toast.makeText(context, "操作失败，请重试", Toast.LENGTH_SHORT).show();

                            }

                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            Toast.makeText(context, "操作失败，请重试", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });
        } else {
            holder.llApply.setVisibility(View.GONE);
            holder.tvDeal.setVisibility(View.VISIBLE);
            // Status 2 shows the agreed label and 3 the refused label; other values set no text.
            if (replyEntity.getStatus() == 2) {
                holder.tvDeal.setText("已同意");
            } else if (replyEntity.getStatus() == 3) {
                holder.tvDeal.setText("已拒绝");
            }
        }
        return convertView;
    }

    /**
     * One player for the whole adapter, so at most one row plays at a time.
     */
    private MediaPlayer player = null;
    /**
     * Position of the row whose player is active, or -1 when none; it is also the `what` of the
     * pending tick messages.
     */
    private int positionPlayer = -1;
    /**
     * Row view of the last tick, kept so the -1 message can reset that row's labels and icon.
     */
    private Object object;
    /**
     * Mirrors whether the shared player is running; getView reads it to choose the play or pause
     * icon.
     */
    private boolean isPlaying = false;

    /**
     * Message protocol: a `what` of 0 or more is a row position with its row view in `obj` and
     * starts or continues the tick loop; a negative `what` resets the last ticked row and cancels
     * the loop.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what >= 0) {
                object = msg.obj;
                // Each tick records the row so the reset branch and getView know which row is
                // playing.
                positionPlayer = msg.what;
                View view = (View) msg.obj;
                TextView tvPlayTime = view.findViewById(R.id.tv_play_time);
                TextView tvLastTime = view.findViewById(R.id.tv_last_time);
                // Elapsed time and remaining time are both derived from the player, e.g. 20000 ms
                // of a 65000 ms track shows 00:20 and 00:45.
                tvPlayTime.setText(converLongTimeToStr(player.getCurrentPosition()));
                tvLastTime.setText(converLongTimeToStr(player.getDuration() - player.getCurrentPosition()));
                Message message = new Message();
                message.what = msg.what;
                message.obj = view;
                // Reposts itself every 100 ms under the same `what`, so
                // removeMessages(positionPlayer) stops the loop.
                handler.sendMessageDelayed(message, 100);
            } else {
                if (object != null) {
                    View view = (View) object;
                    TextView tvPlayTime = view.findViewById(R.id.tv_play_time);
                    TextView tvLastTime = view.findViewById(R.id.tv_last_time);
                    ImageView imageView = view.findViewById(R.id.iv_music_play);
                    tvPlayTime.setVisibility(View.INVISIBLE);
                    tvLastTime.setVisibility(View.INVISIBLE);
                    imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_play));
                }
                // Cancels pending ticks for the playing row and marks no row as playing.
                if (positionPlayer != -1) {
                    handler.removeMessages(positionPlayer);
                    positionPlayer = -1;
                }
            }
        }
    };

    /**
     * Public so the owner can free the player; it stops, releases and nulls it and cancels pending
     * ticks, but leaves positionPlayer and isPlaying unchanged.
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
     * prepare() is synchronous, so a large or slow file blocks the calling thread. On an
     * IOException the player is released and set to null, and a toast is shown.
     */
    private void initPlayer(String path, final int mPos, View view) {
        try {
            player = new MediaPlayer();
            player.setDataSource(path.toString());
            player.prepare();
            player.start();
            isPlaying = true;
            // A previously playing row gets a reset message first; since messages run in order,
            // that reset is handled before the tick for the new row queued below.
            if (positionPlayer != -1) {
                Message message = new Message();
                message.what = -1;
                handler.sendMessage(message);
            }
            // When playback ends, the row is reset and isPlaying cleared through the same -1
            // message.
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    Message message = new Message();
                    message.what = -1;
                    handler.sendMessage(message);
                    isPlaying = false;
                }
            });
            // Starts the tick loop for the new row with its view.
            Message message = new Message();
            message.what = mPos;
            message.obj = view;
            handler.sendMessage(message);
        } catch (IOException e) {
            e.printStackTrace();
            // Releases any player created before the failure, so callers can test for null to
            // detect it.
            if (player != null) {
                player.release();
                player = null;
            }
            isPlaying = false;
            if (positionPlayer != -1) {
                handler.removeMessages(positionPlayer);
            }
            Message message = new Message();
            message.what = -1;
            handler.sendMessage(message);
            Toast.makeText(context, "播放失败，请重试！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only the first point's content is shown; a null or empty list leaves the TextView as it was.
     */
    private void initHead(List<PointEntity> list, final TextView textView) {
        if (list != null && !list.isEmpty()) {
            String text = list.get(0).getContent();
            textView.setText(text);
        }
    }

    /**
     * Rebuilds the branch views from scratch, giving each point its index and the list size so
     * StructureDiagramUtil can draw it according to the layout type.
     */
    private void initBranch(List<PointEntity> list, final LinearLayout layout, int type,
                            final Context context) {
        layout.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            PointEntity pointEntity = list.get(i);
            pointEntity.setPosition(i);
            layout.addView(StructureDiagramUtil.initShowStructure(context, pointEntity, list.size(),
                    type));
        }
    }

    /**
     * Enables JavaScript and DOM storage, loads the bundled mindmap.html and, once the page
     * finishes, calls its setMindmapString function with the reply's JSON.
     */
    private void webViewloadUrl(WebView webView, final String jsonDate) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setSavePassword(false);
        // Normalised once so that the value passed to the page is valid JSON or the literal null.
        final String mindmapJson = toJsonLiteral(jsonDate);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation is loaded inside this same WebView instead of leaving the app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs on every finished page load. '%' is escaped to "%25" because javascript:
                // URLs are percent-decoded, so a literal % in the data would otherwise be taken as
                // an escape.
                webView.loadUrl("javascript:setMindmapString(" + mindmapJson.replace("%", "%25") + ")");
            }
        });
        webView.loadUrl("file:///android_asset/mindmap.html");
    }

    /**
     * Re-serializes the JSON through Gson's parser; a null input or a parse error gives "null", so
     * the JavaScript call stays well formed.
     */
    private String toJsonLiteral(String json) {
        if (json == null) {
            return "null";
        }
        try {
            return new JsonParser().parse(json).toString();
        } catch (JsonParseException e) {
            e.printStackTrace();
            return "null";
        }
    }

    /**
     * A tap on the row that owns the player toggles pause and resume. A tap on any other row
     * releases the current player and starts a new one for that row. Other failures are only logged.
     */
    private void setRecordPlay(int position, ViewHolder holder, String path, View convertView) {
        try {
            if (player != null) {
                // Toggling on the same row only pauses or resumes the player.
                if (positionPlayer == position) {
                    if (player.isPlaying()) {
                        holder.imagePlay.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_play));
                        player.pause();
                        isPlaying = false;
                    } else {
                        holder.imagePlay.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_suspend));
                        player.start();
                        isPlaying = true;
                        // Resuming sends a fresh tick for this row so the time labels update
                        // again.
                        Message message = new Message();
                        message.what = position;
                        message.obj = convertView;
                        handler.sendMessage(message);
                    }
                } else {
                    // A different row: the old player is stopped and released before initPlayer
                    // builds a new one, which also resets the old row's labels.
                    if (player.isPlaying()) {
                        player.stop();
                    }
                    player.release();
                    player = null;
                    initPlayer(path, position, convertView);
                    // initPlayer leaves player null when it fails, and this row's labels are then
                    // left unchanged.
                    if (player == null) {
                        return;
                    }
                    // Remaining time starts at the full duration and elapsed time at 00:00 until
                    // the first tick overwrites them.
                    holder.lastTime.setText(converLongTimeToStr(player.getDuration()));
                    holder.imagePlay.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_suspend));
                    holder.playTime.setVisibility(View.VISIBLE);
                    holder.lastTime.setVisibility(View.VISIBLE);
                    holder.playTime.setText("00:00");
                }
            } else {
                // No player yet: start one for this row with the same label setup.
                initPlayer(path, position, convertView);
                if (player == null) {
                    return;
                }
                holder.imagePlay.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_suspend));
                holder.playTime.setVisibility(View.VISIBLE);
                holder.lastTime.setVisibility(View.VISIBLE);
                holder.playTime.setText("00:00");
                holder.lastTime.setText(converLongTimeToStr(player.getDuration()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Caches the row's views for reuse; every field except boundReply is set once when the row is
     * inflated.
     */
    private class ViewHolder {
        private LinearLayout conceptLl;
        private WebView conceptWeb;
        private CircleImageView headView;
        private TextView studentName;
        private ExpandableTextView textView;
        private NineGridView nineGridView;
        private TextView agreeBtn;
        private TextView ignoreBtn;
        private LinearLayout llApply;
        private TextView tvDeal;
        private LinearLayout structMapLl;
        private TextView topText;
        private TextView bottomText;
        private LinearLayout topTotal;
        private LinearLayout bottomTotal;
        private LinearLayout branchLl;
        private TextView activityType;
        private TextView createTime;
        private LinearLayout commentLl;
        private LinearLayout evidenceChainLl;
        private TextView contentTitle;
        private LinearLayout readAloudLl;
        private ImageView imagePlay;
        private TextView lastTime;
        private TextView playTime;
        /**
         * The reply last bound to this row, compared by identity in async callbacks.
         */
        private ReplyActivity boundReply;
    }

    /**
     * Head points decide first: head and last both non-empty gives 0, head only gives 1, no head
     * points gives 2 whatever the last list holds.
     */
    private int getStructType(StructDiagramEntity entity) {
        if (entity.getHeadList() != null && entity.getHeadList().size() != 0) {
            if (entity.getLastList() != null && entity.getLastList().size() != 0) {
                return 0;
            } else {
                return 1;
            }
        } else {
            return 2;
        }
    }

    /**
     * Splits milliseconds into hours, minutes and seconds, each zero-padded to two digits: 3725000
     * gives 1 h, 2 min, 5 s, so "01:02:05"; 65000 gives 0 h, so just "01:05".
     */
    public static String converLongTimeToStr(long time) {
        long hour = time / (60 * 60 * 1000);
        long minute = (time - hour * 60 * 60 * 1000) / (60 * 1000);
        long second = (time - hour * 60 * 60 * 1000 - minute * 60 * 1000) / 1000;

        String hs = hour < 10 ? "0" + hour : hour + "";
        String ms = minute < 10 ? "0" + minute : minute + "";
        String ss = second < 10 ? "0" + second : second + "";
        // The hour part appears only when it is non-zero.
        if (hour > 0) {
            return hs + ":" + ms + ":" + ss;
        } else {
            return ms + ":" + ss;
        }
    }

    /**
     * Fills the file id into a fixed reply-file URL template; a null id returns the literal string
     * "error".
     */
    private String getImageUrl(String id) {
        if (id != null) {
            String url = String.format("http://server.example/v2/api/yueyeya/replies/files/%s", id);

            return url;
        }
        return "error";

    }


}
