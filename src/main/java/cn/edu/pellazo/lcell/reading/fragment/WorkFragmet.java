/*
 * Shows one reply from the static MarkingActivity.list: the author's name, avatar and date, the
 * body text, its attachments, the thumbs count and the comment thread. onCreateView inflates the
 * layout, then initView builds one toggle flag per reply for each of three tag word lists, then
 * initContent binds every view and starts two network requests. The attachment request adds image
 * thumbnails and a link to ResourceFileActivity, and the comment request rebuilds the comment
 * rows. Clicking a tag flips its flag and calls initContent again, so views are rebound and both
 * requests are sent again with the new highlights.
 */
package cn.edu.pellazo.lcell.reading.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import cn.edu.pellazo.lcell.reading.MarkingActivity;
import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.ResourceFileActivity;
import cn.edu.pellazo.lcell.reading.adapter.activeAdapter.WriterAdapter;
import cn.edu.pellazo.lcell.reading.api.service.PageImpl;
import cn.edu.pellazo.lcell.reading.api.service.ReadingActivityApi;
import cn.edu.pellazo.lcell.reading.entity.back.ActivityReplyFile;
import cn.edu.pellazo.lcell.reading.entity.back.Comment;
import cn.edu.pellazo.lcell.reading.entity.back.ReplyActivity;
import cn.edu.pellazo.lcell.reading.entity.back.User;
import cn.edu.pellazo.lcell.reading.entity.group.CommentCustom;
import cn.edu.pellazo.lcell.reading.entity.group.CommentList;
import cn.edu.pellazo.lcell.reading.util.FileUtil;
import cn.edu.pellazo.lcell.reading.util.TextViewUtil;
import cn.edu.pellazo.lcell.reading.util.Utils;
import cn.edu.pellazo.lcell.reading.widget.CircleMovementMethod;
import cn.edu.pellazo.lcell.reading.widget.NoLineClickableSpan;

import com.bumptech.glide.Glide;
import com.gallelio.api.ServiceGenerator;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WorkFragmet extends Fragment {
    /**
     * Highlight flags for the "four" tag, indexed like dataList. The arrays are allocated only in
     * initView, so the flags survive every initContent call made by a tag click.
     */
    public boolean[] fourState;
    public boolean[] twoState;
    public boolean[] overState;
    public boolean[] choiceState;
    private View parentView;
    /**
     * Index into dataList of the reply being shown. It is used both for dataList.get and for the
     * flag arrays, so it must stay below dataList.size().
     */
    private int position;//当前页数
    /**
     * Receives double taps on the body text. While it is null, double taps do nothing.
     */
    private WriterAdapter.CommentClickListener commentClickListener;
    /**
     * Holds the same list object as MarkingActivity.list, not a copy, so its size fixes the length
     * of every flag array.
     */
    private List<ReplyActivity> dataList;// 动态的所有的回复信息
    private Object object;
    private String type;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        parentView = inflater.inflate(R.layout.fragment_work_layout, container, false);

        ButterKnife.bind(this, parentView);
        initView();
        return parentView;
    }

    public boolean managerState;
    //条目内容
    private CircleImageView headView;//头像
    private TextView studentName;//名字
    private TextView content;//内容
    private TextView comment;//评论数
    private TextView praise;//点赞数
    private LinearLayout commentLl;//评论list
    private NineGridView nineGridView;//图片
    private TextView contentTitle;//作品标题
    private LinearLayout wordTagLl;
    private TextView fourTv;
    private TextView twoTv;
    private TextView overTv;
    private TextView tvTime;

    /**
     * The arrays must be sized before initContent runs, because initContent and initTagClickView
     * read them at position. All flags start false, so no word is highlighted when the page first
     * appears.
     */
    private void initView() {

        dataList = MarkingActivity.list;
        managerState = false;
        choiceState = new boolean[dataList.size()];
        fourState = new boolean[dataList.size()];
        twoState = new boolean[dataList.size()];
        overState = new boolean[dataList.size()];
        for (int i = 0; i < dataList.size(); i++) {
            choiceState[i] = false;
            fourState[i] = false;
            twoState[i] = false;
            overState[i] = false;
        }
        initContent();

    }

    /**
     * Can run many times on the same view, once at start and once per tag click. Every run looks
     * up the views again, resets the texts, replaces the listeners and sends both requests again.
     */
    private void initContent() {
        //内容填充
        final ReplyActivity replyActivity = dataList.get(position);
        List<String> fourList = replyActivity.getFour();
        List<String> twoList = replyActivity.getTwo();
        List<String> overList = replyActivity.getOver();
        replyActivity.getActivity();
        //控件绑定
        headView = parentView.findViewById(R.id.im_headview);//头像
        studentName = parentView.findViewById(R.id.tv_name);//名字
        content = parentView.findViewById(R.id.tv_work);//内容
        comment = parentView.findViewById(R.id.tv_praise);//评论数
        praise = parentView.findViewById(R.id.tv_comment);//点赞数
        commentLl = parentView.findViewById(R.id.ll_comments);//评论list
        nineGridView = parentView.findViewById(R.id.nineGrid);//图片
        contentTitle = parentView.findViewById(R.id.tv_title);
        wordTagLl = parentView.findViewById(R.id.ll_tag);
        fourTv = parentView.findViewById(R.id.tv_tag_four);
        twoTv = parentView.findViewById(R.id.tv_tag_two);
        overTv = parentView.findViewById(R.id.tv_tag_over);

        tvTime = parentView.findViewById(R.id.tv_time);
        // The pattern uses the device's default time zone and locale. getCreated is passed to
        // Date(long), so it is read as epoch milliseconds.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String d = sdf.format(new Date(replyActivity.getCreated()));
        tvTime.setText("" + d);
        if (replyActivity.getUser() != null) {
            User user = replyActivity.getUser();
            final String name = Utils.getUserName(user);
            studentName.setText(name);
            if (user.getPhotoUrl() != null) {
                Glide.with(getActivity()).load(replyActivity.getUser().getPhotoUrl()).into(headView);
            } else {
                headView.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_account_circle_grey_500_48dp));
            }
        } else {
            studentName.setText(null);
            headView.setImageDrawable(getResources().getDrawable(R.drawable.ic_account_circle_grey_500_48dp));
        }
        // A null word list shows a count of 0. The last argument picks the tag kind: 0 for four, 1
        // for two, 2 for over.
        initTagClickView(fourTv, position, fourList == null ? 0 : fourList.size(), 0);
        initTagClickView(twoTv, position, twoList == null ? 0 : twoList.size(), 1);
        initTagClickView(overTv, position, overList == null ? 0 : overList.size(), 2);
        // The over tag is set up like the others and then hidden. INVISIBLE keeps its space in the
        // layout, unlike GONE.
        overTv.setVisibility(View.INVISIBLE);
        // Built here but only put on the TextView inside the attachment callback, after the
        // attachment link may have been appended to it.
        final SpannableStringBuilder contentString = new SpannableStringBuilder("");
        //内容
        if (replyActivity.getContent() != null) {
            SpannableString spannableString = new SpannableString(replyActivity.getContent());
            // Highlights run in the order two, over, four, and each step works on the result of
            // the previous one. With twoState and fourState both true, the two words are coloured
            // first and the four words are coloured on that result.
            if (twoState[position] == true) {//设置two标签正文高亮
                spannableString = TextViewUtil.setSpanColorStr(spannableString, twoList, getActivity().getResources().getColor(R.color.tag_orange));
            }
            if (overState[position] == true) {//设置over标签正文高亮
                spannableString = TextViewUtil.setSpanColorStr(spannableString, overList, getActivity().getResources().getColor(R.color.tag_pink));
            }
            if (fourState[position] == true) {
                spannableString = TextViewUtil.setSpanColorStr(spannableString, fourList, getActivity().getResources().getColor(R.color.tag_green));
                contentString.append(spannableString);
            } else {
                contentString.append(spannableString);
            }
        }

        // The body's click listener is set before any text arrives, so double taps work even while
        // the attachment request is still pending.
        setDoubleClick(content, replyActivity);

        ReadingActivityApi service = ServiceGenerator.createService(ReadingActivityApi.class, getActivity());
        Call<List<ActivityReplyFile>> listCall = service.getReplyFileActivity(replyActivity.getId());
        // The body text is only put on the TextView inside this callback, because the attachment
        // link has to be appended first; if the request fails, the body text is shown without the
        // link; if it is unsuccessful, the content TextView keeps whatever it showed before and
        // the title is not updated.
        listCall.enqueue(new Callback<List<ActivityReplyFile>>() {
            @Override
            public void onResponse(Call<List<ActivityReplyFile>> call, Response<List<ActivityReplyFile>> response) {
                // The response can arrive after the fragment is detached, when getActivity()
                // returns null. Returning early avoids calling resources on a null activity.
                if (getActivity() == null) {
                    return;
                }
                if (response.isSuccessful()) {
                    ArrayList<ImageInfo> imageInfo = new ArrayList<>();
                    List<ActivityReplyFile> data = response.body();
                    for (int i = 0; i < response.body().size(); i++) {
                        ActivityReplyFile attachFile = data.get(i);
                        String name = attachFile.getName();
                        // Takes the text after the last dot and lowercases it, so "Photo.JPG"
                        // gives "jpg". With no dot, lastIndexOf returns -1 and the whole name is
                        // used.
                        String type = name.substring(name.lastIndexOf(".") + 1, name.length()).toLowerCase();
                        int mediaType = FileUtil.mediaType(type);
                        //判断文件类型，只把图片放进九宫格
                        if (mediaType == 3) {
                            ImageInfo info = new ImageInfo();
                            // Uses the resource file's own URL when one is present. Otherwise both
                            // the thumbnail and the full image point at the URL built from the
                            // attachment id.
                            if (attachFile.getResourceFile() != null && !TextUtils.isEmpty(attachFile.getResourceFile().getUrl()))
                            {
                                info.setThumbnailUrl(attachFile.getResourceFile().getUrl());
                                info.setBigImageUrl(attachFile.getResourceFile().getUrl());
                            } else {
                                info.setThumbnailUrl(getImageUrl(attachFile.getId()));
                                info.setBigImageUrl(getImageUrl(attachFile.getId()));
                            }

                            imageInfo.add(info);
                        }
                    }
                    //判断是否有附件
                    if (data.size() > 0) {
                        // The clickable and bold-italic spans cover only the last six characters
                        // of the builder, which is the tail of the text appended here.
                        // SPAN_EXCLUSIVE_INCLUSIVE on the clickable span means text appended later
                        // would also become part of the link.
                        contentString.append(getActivity().getString(R.string.toast_view_attachment));
                        contentString.setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                // Opens the full attachment list for this reply. Only the reply id
                                // is passed, under the key "replyId".
                                Intent intent = new Intent(getActivity(), ResourceFileActivity.class);
                                intent.putExtra("replyId", replyActivity.getId());
                                getActivity().startActivity(intent);
                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                // Sets only the text colour. Because super is not called, the link
                                // keeps this colour and gets no underline.
                                ds.setColor(getActivity().getResources().getColor(R.color.text_check_attach));
                            }
                        }, contentString.length() - 6, contentString.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        contentString.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), contentString.length() - 6,
                                contentString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    // ClickableSpan only reacts to taps when the TextView has a movement method
                    // such as LinkMovementMethod.
                    content.setMovementMethod(LinkMovementMethod.getInstance());
                    content.setText(contentString);

                    // A missing or empty title hides the title view completely. Otherwise the
                    // title is wrapped in 【】.
                    if (TextUtils.isEmpty(replyActivity.getTitle())) {
                        contentTitle.setVisibility(View.GONE);
                    } else {
                        contentTitle.setText("【" + replyActivity.getTitle() + "】");
                    }
                    // The grid gets a new adapter on every successful response, even when no
                    // images were found.
                    NineGridViewClickAdapter nineGridViewClickAdapter = new NineGridViewClickAdapter(getActivity(), imageInfo);
                    nineGridView.setAdapter(nineGridViewClickAdapter);
                }
            }

            @Override
            public void onFailure(Call<List<ActivityReplyFile>> call, Throwable t) {
                content.setText(contentString);
            }
        });
        /**
         *
         *
         *
         * 点赞数填充
         */

        praise.setText(String.format(getActivity().getString(R.string.label_praise_count), replyActivity.getTotalThumbs()));

        /**
         *
         *
         * 评论填充
         */
        commentLl.setVisibility(View.VISIBLE);

        // Asks for page 1 with page size 1000, so at most that many top-level comments are shown.
        ServiceGenerator.createService(ReadingActivityApi.class, getActivity()).getCommentsList(replyActivity.getId(), 1, 1000).enqueue(new Callback<PageImpl<Comment>>() {
            @Override
            public void onResponse(Call<PageImpl<Comment>> call, Response<PageImpl<Comment>> response) {
                if (response.isSuccessful()) {
                    // Clearing the rows first stops a rerun of initContent from adding the same
                    // comments twice.
                    commentLl.removeAllViews();


                    List<Comment> list = response.body().getContent();
                    List<CommentCustom> commentCustomList = new ArrayList<>();
                    // Reverses the order of the top-level comments only. Each comment's replies
                    // keep their order and are listed directly after their parent.
                    Collections.reverse(list);
                    // Flattens the thread into a single list. A top-level comment has no target
                    // user, and a reply is targeted at its parent's author. Replies with a null
                    // creator id are skipped. Authors are looked up in the user list of the
                    // response context and may be null.
                    for (Comment item : list) {
                        User parent = restoreUserFromContext(item.getCreatorId(), response.body().getContext());
                        commentCustomList.add(new CommentCustom(item, parent));
                        if (item.getReplies() != null) {
                            for (Comment comment : item.getReplies()) {
                                if (comment.getCreatorId() != null) {
                                    User son = restoreUserFromContext(comment.getCreatorId(), response.body().getContext());
                                    commentCustomList.add(new CommentCustom(comment, son, parent));
                                }
                            }
                        }
                    }


                    // The shown count is the size of the flattened list, so replies are counted
                    // along with top-level comments.
                    comment.setText(String.format(getActivity().getString(R.string.label_comment_count), commentCustomList.size()));

                    for (int i = 0; i < commentCustomList.size(); i++) {

                        final CommentCustom item = commentCustomList.get(i);
                        View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_comment, null);
                        TextView commentText = view.findViewById(R.id.tv_comment);
                        String userName = Utils.getUserName(item.getUser());
                        String text;
                        User to = item.getTo();
                        if (to == null) {
                            // A top-level comment renders as "name: text". A reply renders as
                            // "name" plus the label_reply string, then the target's name, ": " and
                            // the text.
                            text = userName + ": " + item.getComment().getContent();

                        } else {
                            String replyName = Utils.getUserName(to);
                            text = userName + getActivity().getString(R.string.label_reply) + replyName + ": " + item.getComment().getContent();
                        }

                        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
                        ForegroundColorSpan cs = new ForegroundColorSpan(Color.parseColor("#009688"));
                        BackgroundColorSpan bs = new BackgroundColorSpan(Color.parseColor("#cccccc"));
                        if (to != null) {
                            // The offset counts the label_reply text as two characters. For
                            // userName "Ann", start is 5, and the span covers the target's name
                            // plus one more character.
                            int start = userName.length() + 2;

                            spannableStringBuilder.setSpan(new NoLineClickableSpan() {
                                @Override
                                public void onClick(View widget) {
                                }
                            }, start, start + Utils.getUserName(to).length() + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        }

                        // Colours and makes clickable only the author's name, characters 0 to
                        // userName.length(). For "Ann: hi" that is characters 0 to 3.
                        spannableStringBuilder.setSpan(cs, 0, userName.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        spannableStringBuilder.setSpan(new NoLineClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                            }
                        }, 0, userName.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        CircleMovementMethod circleMovementMethod = new CircleMovementMethod(ContextCompat.getColor(getActivity(), R.color.bg_grey),
                                ContextCompat.getColor(getActivity(), R.color.bg_grey_press));
                        commentText.setMovementMethod(circleMovementMethod);
                        commentText.setText(spannableStringBuilder);

                        // The row is added before its listeners are attached. Because the row
                        // object is the same, the listeners still take effect.
                        commentLl.addView(view);

                        commentText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });

                        // Returning true marks the long press as handled, so it does not also end
                        // in a normal click.
                        commentText.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {


                                return true;
                            }
                        });

                    }
                } else {
                    Toast.makeText(getActivity(), getActivity().getString(R.string.toast_comment_list_fail), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<PageImpl<Comment>> call, Throwable t) {
                Toast.makeText(getActivity(), getActivity().getString(R.string.toast_comment_list_fail), Toast.LENGTH_SHORT).show();
            }
        });


        // setCompoundDrawables draws a drawable using its bounds. Setting the bounds to the
        // minimum size first is what makes the icon appear at all.
        if (replyActivity.isThumbed() == true) {
            Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.icon_approval_pressed);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            praise.setCompoundDrawables(drawable, null, null, null);
        } else {
            Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.icon_approval_default);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            praise.setCompoundDrawables(drawable, null, null, null);
        }


        praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });

        comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }

    /**
     * The position parameter shadows the field, and each click handler captures this value. A
     * selected tag gets a coloured background and white text, while an unselected one uses the
     * neutral shape and grey text. A click flips only that tag's flag and calls initContent again,
     * which redraws all three tags and reapplies the highlights.
     */
    private void initTagClickView(TextView textView, final int position, int size, final int type) {
        switch (type) {
            case 0:
                if (fourState[position] == true) {
                    textView.setBackgroundResource(R.drawable.bg_green_tag_shape);
                    textView.setTextColor(getActivity().getResources().getColor(R.color.white));
                } else {
                    textView.setBackgroundResource(R.drawable.bg_word_tag_shape);
                    textView.setTextColor(getActivity().getResources().getColor(R.color.tag_666666));
                }
                textView.setText(String.format(getActivity().getString(R.string.tag_word4), size));
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fourState[position] = !(fourState[position]);
                        initContent();
                    }
                });
                break;
            case 1:
                if (twoState[position] == true) {
                    textView.setBackgroundResource(R.drawable.bg_orange_tag_shape);
                    textView.setTextColor(getActivity().getResources().getColor(R.color.white));
                } else {
                    textView.setBackgroundResource(R.drawable.bg_word_tag_shape);
                    textView.setTextColor(getActivity().getResources().getColor(R.color.tag_666666));
                }
                textView.setText(String.format(getActivity().getString(R.string.tag_word2), size));
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        twoState[position] = !(twoState[position]);
                        initContent();
                    }
                });
                break;
            case 2:
                if (overState[position] == true) {
                    textView.setBackgroundResource(R.drawable.bg_pink_tag_shape);
                    textView.setTextColor(getActivity().getResources().getColor(R.color.white));
                } else {
                    textView.setBackgroundResource(R.drawable.bg_word_tag_shape);
                    textView.setTextColor(getActivity().getResources().getColor(R.color.tag_666666));
                }
                textView.setText(String.format(getActivity().getString(R.string.tag_word_over), size));
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        overState[position] = !(overState[position]);
                        initContent();
                    }
                });
                break;
        }
    }

    /**
     * A one-element array keeps the time of the last tap so the anonymous listener can change it.
     * The time starts at 0, so the first tap always just records its time.
     */
    private void setDoubleClick(final View getActivity, final ReplyActivity replyActivity) {
        final long[] mHits = {0};

        getActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: taps at t=1000 ms and t=1300 ms are 300 ms apart, so the second one
                // fires onItemDoubleClick and sets mHits to 0. If no listener is set, mHits keeps
                // 1000, so a third tap before t=1500 is still measured against the first tap.
                long currentTimeMillis = System.currentTimeMillis();
                // Taps 500 ms or more apart only record the time; a second tap within 500 ms
                // counts as a double tap and resets the timer, so a third quick tap only records
                // its time. Nothing fires when no commentClickListener is set.
                if (currentTimeMillis - mHits[0] >= 500) {
                    mHits[0] = currentTimeMillis;
                } else if (commentClickListener != null) {
                    mHits[0] = 0;
                    commentClickListener.onItemDoubleClick(v, replyActivity);
                }
            }
        });
    }
    /**
     * Used only when an image attachment has no resource file URL. The id is put into the fixed
     * path template, and a null id returns the literal "error", which is then handed to the image
     * grid.
     */
    private String getImageUrl(String fileId) {
        if (fileId != null) {
            return String.format("http://files.example/v2/api/yueyeya/replies/files/%s", fileId);
        }
        return "error";
    }

    /**
     * Builds a new id-to-user map from the response context on every call, one call per comment.
     * If two users share an id, the later one wins. Returns null when the context is null, its
     * user list is null, or the id is not in the list.
     */
    private User restoreUserFromContext(String userId, CommentList.ContextBean context) {
        if (context == null) {
            return null;
        }
        Map<String, User> map = new HashMap<>();
        if (context.getUsers() == null) {
            return null;
        }
        for (User user : context.getUsers()) {
            map.put(user.getId(), user);
        }
        return map.get(userId);
    }

    /**
     * Does nothing beyond the superclass. All view setup happens in onCreateView through initView.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }
}
