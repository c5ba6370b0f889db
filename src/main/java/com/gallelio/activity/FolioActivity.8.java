package com.gallelio.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.gallelio.R;
import com.gallelio.api.service.GroupApi;
import com.gallelio.entity.BookCatalog;
import com.gallelio.entity.Group;
import com.gallelio.entity.ReadActivityNew;
import com.gallelio.entity.ReplyActivity;
import com.gallelio.fragments.FolioPageFragment;
import com.gallelio.view.ConfigBottomSheetDialogFragment;
import com.gallelio.view.DirectionalViewpager;

import java.io.File;
import java.util.ArrayList;
import nl.siegmann.epublib.domain.TOCReference;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Reader screen. It sets each reading-menu entry's icon and clickability from how the book was
 * opened, and it receives callbacks from page fragments and the config dialog.
 */
public class FolioActivity
        extends AppCompatActivity
        implements
        FolioPageFragment.FolioPageFragmentCallback,
        ConfigBottomSheetDialogFragment.ConfigDialogCallback, View.OnClickListener {

    /**
     * Static, so these values outlive any one activity instance and stay until overwritten. A
     * resource id left from an earlier screen still steers initReadingView.
     */
    public static DirectionalViewpager mFolioPageViewPager;
    public static ArrayList<TOCReference> mTocReferences;
    public static String mResourceId;   //评论承接哪个资源，只有在研讨区的时候才有用
    /**
     * Raw status codes copied from the last successful ReadActivityNew response. They keep their
     * previous values when a request fails.
     */
    int isOkTaolunqu;
    int isOkChuangzuojiao;
    int isOkXiaozuojia;
    int isOkLangdu;
    int isOkTiaozhanqu;
    private RelativeLayout rlRoot;
    private RelativeLayout mReadAloudRl;
    private RelativeLayout mTopicDiscussTv;
    private RelativeLayout mDataCityTv;
    private RelativeLayout mEvidenceChainRl;
    private RelativeLayout mConceptMapTv;
    private RelativeLayout mJIegoutuTv;
    private RelativeLayout mStructureDiagramTv;
    private RelativeLayout mWriteToReadTv;
    private RelativeLayout mChallengeRl;
    private ImageView mTopicDiscussIv;
    private ImageView mDataCityIv;
    private ImageView mEvidenceIv;
    ImageView mConceptIv;
    private ImageView mJiegoutuIv;
    private ImageView mStructIv;
    private ImageView mWriterIv;
    private ImageView mReadIv;
    private ImageView mChallengeIv;
    private RelativeLayout mReadTitleRl;
    private Toolbar mToolbar;
    private LinearLayout mRecordeLl;
    private TextView mRecordTime;
    private TextView mRecordControl;
    private boolean mIsRecordState = false;
    private String mRecordFilePath;

    private boolean mIsRecording = false;
    private boolean mIsPlaying = false;
    private boolean mIsShowing = false;
    private Context mContext;
    private Group mGroup;
    private String groupId;
    private Boolean mBookYulan;
    private Boolean mBookFrom;
    private String bookType;
    private String catalogId = "";
    private ImageView iv_1_tag;
    private ImageView iv_3_tag;
    private ImageView iv_4_tag;
    private ImageView iv_5_tag;
    private ImageView iv_6_tag;
    private ImageView iv_7_tag;
    private ImageView iv_8_tag;
    private ImageView iv_9_tag;
    private GroupApi mService;


    /**
     * Slides the title bar up by the toolbar height and the recorder panel down by the root
     * height, both over 180 ms. Heights are read at call time, so before layout they are 0 and
     * nothing moves.
     */
    private void recorderAnimateHide() {
        mIsShowing = false;
        mReadTitleRl.animate().translationY(-mToolbar.getHeight())
                .setInterpolator(new LinearInterpolator())
                .setDuration(180)
                .setListener(new AnimatorListenerAdapter() {
                    // Elevation is reset only once the slide-up has finished, so the bar keeps its
                    // shadow while it moves.
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        toolbarSetElevation(0);
                    }
                });
        mRecordeLl.animate().translationY(rlRoot.getHeight())
                .setInterpolator(new LinearInterpolator())
                .setDuration(180)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                    }
                });
    }

    /**
     * Uploads the recording at mRecordFilePath as the multipart field "file" for reply id.
     * mRecordFilePath must be set, because new File(null) throws.
     */
    private void postRecordFile(final String id) {
        final File f1 = new File(mRecordFilePath);
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), f1);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", f1.getName(), requestBody);
        mService.postReplyFiles(id, part).enqueue(new Callback<ReplyActivity>() {
            @Override
            public void onResponse(Call<ReplyActivity> call, Response<ReplyActivity> response) {
                // Only 2xx counts as success. Any other status is handled exactly like a network
                // failure.
                if (response.isSuccessful()) {
                    // All recorder flags and the timer text are reset before the recorder is
                    // released and the popup shown, so the popup opens on a clean recorder state.
                    mRecordeLl.setVisibility(View.GONE);
                    mReadTitleRl.setVisibility(View.GONE);
                    mIsPlaying = false;
                    mIsRecording = false;
                    mIsRecordState = false;
                    mIsShowing = false;
                    mRecordControl.setEnabled(true);
                    mRecordTime.setText("00:00");
                    releaseRecorder();
                    showPopupWindow2(mContext, mReadAloudRl, R.layout.dialog_recomment_wall, id);
                } else {
                    // On failure the reply under this id is deleted on the server, so no reply
                    // remains without its upload.
                    deleteRecordeReply(id);
                    Toast.makeText(getApplicationContext(), getString(R.string.toast_upload_fail), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ReplyActivity> call, Throwable t) {
                deleteRecordeReply(id);
                Toast.makeText(getApplicationContext(), getString(R.string.toast_upload_fail), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fire-and-forget. The result is only logged, with no retry and no feedback to the user.
     */
    private void deleteRecordeReply(final String id) {
        mService.deleteRecordReplyActivity(id).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    Log.i("heyn", "successful!");
                } else {
                    Log.i("heyn", "failure!");
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Log.i("heyn", "failure!");
            }
        });
    }


    /**
     * Icons are set to gray or colored per entry. Clickability is only ever set to false here;
     * only a successful counts response sets it back to true. In branches that only change icons,
     * an entry keeps the clickability of the previous call.
     */
    private void initReadingView() {
        // Views of a destroyed activity must not be touched.
        if (isDestroyed()) return;
        // mBookFrom is a Boolean; unboxing throws if it is still null, so it must be set before
        // this runs. The same holds for mBookYulan below.
        if (mBookFrom) {
            mTopicDiscussIv.setBackgroundResource(R.drawable.ic_ra_taolunqu_gray);
            mTopicDiscussTv.setClickable(false);

            mDataCityIv.setBackgroundResource(R.drawable.ic_ra_ziliaocheng);
            mDataCityTv.setVisibility(View.VISIBLE);

            mEvidenceIv.setBackgroundResource(R.drawable.ic_ra_zhengjulian_gray);
            mEvidenceChainRl.setClickable(false);
            mConceptIv.setBackgroundResource(R.drawable.ic_ra_gainiantu_gray);
            mConceptMapTv.setClickable(false);
            mJiegoutuIv.setBackgroundResource(R.drawable.ic_ra_jiegoutu_gray);
            mJIegoutuTv.setClickable(false);

            mStructIv.setBackgroundResource(R.drawable.ic_ra_chuangzuojiao_gray);
            mStructureDiagramTv.setClickable(false);
            mWriterIv.setBackgroundResource(R.drawable.ic_ra_xiaozuojia_gray);
            mWriteToReadTv.setClickable(false);
            mReadIv.setBackgroundResource(R.drawable.ic_ra_langdu_gray);
            mReadAloudRl.setClickable(false);
            mChallengeIv.setBackgroundResource(R.drawable.ic_ra_tiaozhanqu_gray);
            // The challenge entry shows only for bookType "TEACHING"; TextUtils.equals also
            // accepts a null bookType.
            mChallengeRl.setVisibility(TextUtils.equals(bookType, "TEACHING") ? View.VISIBLE : View.GONE);
            mChallengeRl.setClickable(false);

        } else {
            // Read from the intent, separate from the groupId field that the counts requests use.
            String groupId11 = getIntent().getStringExtra("groupId");
            // A missing extra and an empty string both take this branch.
            if (TextUtils.isEmpty(groupId11)) {
                //非阅读区指向EPUB
                if (!TextUtils.isEmpty(mResourceId)) {
                    //研讨区返回
                    mTopicDiscussIv.setBackgroundResource(R.drawable.ic_ra_taolunqu_gray);
                    mTopicDiscussTv.setClickable(false);
                    mStructIv.setBackgroundResource(R.drawable.ic_ra_chuangzuojiao_gray);
                    mStructureDiagramTv.setClickable(false);
                    mWriterIv.setBackgroundResource(R.drawable.ic_ra_xiaozuojia_gray);
                    mWriteToReadTv.setClickable(false);
                    mReadIv.setBackgroundResource(R.drawable.ic_ra_langdu_gray);
                    mReadAloudRl.setClickable(false);
                    mDataCityTv.setVisibility(View.GONE);
                    mChallengeRl.setVisibility(View.GONE);
                } else {
                    //图书进来
                    if (mBookFrom || mBookYulan) {
                        mTopicDiscussIv.setBackgroundResource(R.drawable.ic_ra_taolunqu_gray);
                        mTopicDiscussTv.setClickable(false);

                        mDataCityIv.setBackgroundResource(R.drawable.ic_ra_ziliaocheng);
                        mDataCityTv.setVisibility(View.VISIBLE);

                        mStructIv.setBackgroundResource(R.drawable.ic_ra_chuangzuojiao_gray);
                        mStructureDiagramTv.setClickable(false);
                        mWriterIv.setBackgroundResource(R.drawable.ic_ra_xiaozuojia_gray);
                        mWriteToReadTv.setClickable(false);
                        mReadIv.setBackgroundResource(R.drawable.ic_ra_langdu_gray);
                        mReadAloudRl.setClickable(false);
                        mChallengeIv.setBackgroundResource(R.drawable.ic_ra_tiaozhanqu_gray);
                        mChallengeRl.setVisibility(TextUtils.equals(bookType, "TEACHING") ? View.VISIBLE : View.GONE);
                        mChallengeRl.setClickable(false);


                    } else {
                        mTopicDiscussIv.setBackgroundResource(R.drawable.ic_ra_taolunqu_gray);
                        mTopicDiscussTv.setClickable(false);
                        mStructIv.setBackgroundResource(R.drawable.ic_ra_chuangzuojiao_gray);
                        mStructureDiagramTv.setClickable(false);
                        mWriterIv.setBackgroundResource(R.drawable.ic_ra_xiaozuojia_gray);
                        mWriteToReadTv.setClickable(false);
                        mReadIv.setBackgroundResource(R.drawable.ic_ra_langdu_gray);
                        mReadAloudRl.setClickable(false);
                        mDataCityTv.setVisibility(View.GONE);
                        mChallengeRl.setVisibility(View.GONE);
                    }
                }

            } else {
                //研讨区点击进入epub
                if (mGroup == null) {
                    mTopicDiscussIv.setBackgroundResource(R.drawable.ic_ra_taolunqu_gray);
                    mTopicDiscussTv.setClickable(false);
                    mStructIv.setBackgroundResource(R.drawable.ic_ra_chuangzuojiao_gray);
                    mStructureDiagramTv.setClickable(false);
                    mEvidenceIv.setBackgroundResource(R.drawable.ic_ra_zhengjulian_gray);
                    mEvidenceChainRl.setClickable(false);
                    mConceptIv.setBackgroundResource(R.drawable.ic_ra_gainiantu_gray);
                    mConceptMapTv.setClickable(false);
                    mJiegoutuIv.setBackgroundResource(R.drawable.ic_ra_jiegoutu_gray);
                    mJIegoutuTv.setClickable(false);
                    mWriterIv.setBackgroundResource(R.drawable.ic_ra_xiaozuojia_gray);
                    mWriteToReadTv.setClickable(false);
                    mReadIv.setBackgroundResource(R.drawable.ic_ra_langdu_gray);
                    mReadAloudRl.setClickable(false);
                    mDataCityTv.setVisibility(View.GONE);
                    mChallengeRl.setVisibility(View.GONE);
                    // Without a group there is nothing to query, so everything stays gray and the
                    // counts request is skipped.
                    return;
                }

                // Either the creatorId string or the creator object's id may identify the creator;
                // a match on either one is enough.
                if ((!TextUtils.isEmpty(mGroup.getCreatorId()) && isCreator(this, mGroup.getCreatorId())) || (mGroup.getCreator() != null && isCreator(this, mGroup.getCreator().getId()))) {
                    mTopicDiscussIv.setBackgroundResource(R.drawable.ic_ra_taolunqu);

                    mDataCityIv.setBackgroundResource(R.drawable.ic_ra_ziliaocheng);
                    // The data-city entry shows only when no resource id is set.
                    mDataCityTv.setVisibility(TextUtils.isEmpty(mResourceId) ? View.VISIBLE : View.GONE);

                    mStructIv.setBackgroundResource(R.drawable.ic_ra_chuangzuojiao);
                    mWriterIv.setBackgroundResource(R.drawable.ic_ra_xiaozuojia);
                    mReadIv.setBackgroundResource(R.drawable.ic_ra_langdu);
                    mChallengeIv.setBackgroundResource(R.drawable.ic_ra_tiaozhanqu);
                    mEvidenceIv.setBackgroundResource(R.drawable.ic_ra_zhengjulian);
                    mConceptIv.setBackgroundResource(R.drawable.ic_ra_gainiantu);
                    mJiegoutuIv.setBackgroundResource(R.drawable.ic_ra_jiegoutu);
                    // Hidden only when the group has no catalogs and the book is not "TEACHING".
                    mChallengeRl.setVisibility((mGroup.getCatalogs() == null && !TextUtils.equals(bookType, "TEACHING")) ? View.GONE : View.VISIBLE);

                } else {
                    mTopicDiscussIv.setBackgroundResource(R.drawable.ic_ra_taolunqu_gray);
                    mTopicDiscussTv.setClickable(false);

                    mDataCityIv.setBackgroundResource(R.drawable.ic_ra_ziliaocheng);
                    mDataCityTv.setVisibility(View.VISIBLE);

                    // This later call decides the final visibility.
                    mDataCityTv.setVisibility(TextUtils.isEmpty(mResourceId) ? View.VISIBLE : View.GONE);

                    mStructIv.setBackgroundResource(R.drawable.ic_ra_chuangzuojiao_gray);
                    mStructureDiagramTv.setClickable(false);
                    mWriterIv.setBackgroundResource(R.drawable.ic_ra_xiaozuojia_gray);
                    mWriteToReadTv.setClickable(false);
                    mReadIv.setBackgroundResource(R.drawable.ic_ra_langdu_gray);
                    mReadAloudRl.setClickable(false);
                    mChallengeIv.setBackgroundResource(R.drawable.ic_ra_tiaozhanqu_gray);
                    mChallengeRl.setClickable(false);

                    mEvidenceIv.setBackgroundResource(R.drawable.ic_ra_zhengjulian_gray);
                    mEvidenceChainRl.setClickable(false);
                    mConceptIv.setBackgroundResource(R.drawable.ic_ra_gainiantu_gray);
                    mConceptMapTv.setClickable(false);
                    mJiegoutuIv.setBackgroundResource(R.drawable.ic_ra_jiegoutu_gray);
                    mJIegoutuTv.setClickable(false);

                    mChallengeRl.setVisibility((mGroup.getCatalogs() == null && !TextUtils.equals(bookType, "TEACHING")) ? View.GONE : View.VISIBLE);

                    // Counts are requested only when not coming from a resource.
                    if (TextUtils.isEmpty(mResourceId)) {
                        String sectionTitle = "";
                        /**根据章节顺序，拿到当前section系统生成的id,请求红点数字的加载(不是resource)*/
                        Call<ReadActivityNew> readActivityNewCall = null;
                        // Catalog groups and "TEACHING" books look up counts by catalog id; all
                        // other groups look them up by section id.
                        if (TextUtils.equals(bookType, "TEACHING") || mGroup.getCatalogs() != null) {
                            //TOC目录 ，为了获得当前fragment的name
                            if (mGroup == null || mGroup.getCatalogs() == null) return;
                            // The pager position is used directly as an index into mTocReferences,
                            // which assumes one TOC entry per page.
                            int currentItem = mFolioPageViewPager.getCurrentItem();
                            // An index out of range, or a null list, is only logged. sectionTitle
                            // then stays "" and usually matches no catalog.
                            try {
                                sectionTitle = (mTocReferences.get(currentItem).getTitle());
                            } catch (Exception e) {
                                Log.e("Tag", "" + e);
                            }
                            // catalogId is a field and is not cleared first. When no catalog
                            // matches, the id from an earlier call is sent.
                            for (BookCatalog bookCatalog : mGroup.getCatalogs()) {
                                // Exact, case-sensitive match, and the first one found wins. A
                                // catalog with a null name throws here.
                                if (bookCatalog.getName().equals(sectionTitle)) {
                                    catalogId = bookCatalog.getId();
                                    break;
                                }
                            }
                            readActivityNewCall = mService.getReadActivityNew(groupId, "", catalogId);
                        } else {
                            String sectionId = getReadingSectionId(mGroup);
                            readActivityNewCall = mService.getReadSectionActivity(groupId, sectionId);
                        }
                        readActivityNewCall.enqueue(new Callback<ReadActivityNew>() {
                            @Override
                            public void onResponse(Call<ReadActivityNew> call, Response<ReadActivityNew> response) {
                                // Each code means: 1 enables the entry with its tag hidden, 2
                                // enables it with the tag shown, and any other value hides the tag
                                // but leaves the icon and clickability as set above. body() is
                                // taken to be non-null on success.
                                if (response.isSuccessful()) {
                                    isOkTaolunqu = response.body().getBbs();
                                    isOkChuangzuojiao = response.body().getEvidence();
                                    isOkXiaozuojia = response.body().getWriter();
                                    isOkLangdu = response.body().getWriter();
                                    isOkTiaozhanqu = response.body().getExercise();
                                    if (response.body().getBbs() == 1) {
                                        iv_1_tag.setVisibility(View.GONE);
                                        mTopicDiscussIv.setBackgroundResource(R.drawable.ic_ra_taolunqu);
                                        mTopicDiscussTv.setClickable(true);
                                    } else if (response.body().getBbs() == 2) {
                                        iv_1_tag.setVisibility(View.VISIBLE);
                                        mTopicDiscussIv.setBackgroundResource(R.drawable.ic_ra_taolunqu);
                                        mTopicDiscussTv.setClickable(true);
                                    } else {
                                        iv_1_tag.setVisibility(View.GONE);
                                    }

                                    // Evidence, structure and concept share one entry. A 1 in any
                                    // of them enables it.
                                    if (response.body().getEvidence() == 1 || response.body().getStructure() == 1 || response.body().getConcept() == 1) {
                                        iv_4_tag.setVisibility(View.GONE);
                                        mStructIv.setBackgroundResource(R.drawable.ic_ra_chuangzuojiao);
                                        mStructureDiagramTv.setClickable(true);
                                    } else {
                                        iv_4_tag.setVisibility(View.GONE);
                                    }
                                    // This block decides the final visibility of iv_4_tag: it is
                                    // shown only if one of the three codes is 2, whatever the
                                    // block above set.
                                    if (response.body().getEvidence() == 2 || response.body().getStructure() == 2 || response.body().getConcept() == 2) {
                                        iv_4_tag.setVisibility(View.VISIBLE);
                                        mStructIv.setBackgroundResource(R.drawable.ic_ra_chuangzuojiao);
                                        mStructureDiagramTv.setClickable(true);
                                    } else {
                                        iv_4_tag.setVisibility(View.GONE);
                                    }

                                    if (response.body().getWriter() == 1) {
                                        iv_5_tag.setVisibility(View.GONE);
                                        mWriterIv.setBackgroundResource(R.drawable.ic_ra_xiaozuojia);
                                        mWriteToReadTv.setClickable(true);
                                    } else if (response.body().getWriter() == 2) {
                                        iv_5_tag.setVisibility(View.VISIBLE);
                                        mWriterIv.setBackgroundResource(R.drawable.ic_ra_xiaozuojia);
                                        mWriteToReadTv.setClickable(true);
                                    } else {
                                        iv_5_tag.setVisibility(View.GONE);
                                    }
                                    if (response.body().getReading() == 1) {
                                        iv_6_tag.setVisibility(View.GONE);
                                        mReadIv.setBackgroundResource(R.drawable.ic_ra_langdu);
                                        mReadAloudRl.setClickable(true);
                                    } else if (response.body().getReading() == 2) {
                                        iv_6_tag.setVisibility(View.VISIBLE);
                                        mReadIv.setBackgroundResource(R.drawable.ic_ra_langdu);
                                        mReadAloudRl.setClickable(true);
                                    } else {
                                        iv_6_tag.setVisibility(View.GONE);
                                    }
                                    if (response.body().getExercise() == 1) {
                                        iv_7_tag.setVisibility(View.GONE);
                                        mChallengeIv.setBackgroundResource(R.drawable.ic_ra_tiaozhanqu);
                                        mChallengeRl.setClickable(true);
                                    } else if (response.body().getExercise() == 2) {
                                        iv_7_tag.setVisibility(View.VISIBLE);
                                        mChallengeIv.setBackgroundResource(R.drawable.ic_ra_tiaozhanqu);
                                        mChallengeRl.setClickable(true);
                                    } else {
                                        iv_7_tag.setVisibility(View.GONE);
                                    }

                                    if (response.body().getEvidence() == 1) {
                                        iv_8_tag.setVisibility(View.GONE);
                                        mEvidenceIv.setBackgroundResource(R.drawable.ic_ra_zhengjulian);
                                        mEvidenceChainRl.setClickable(true);
                                    } else if (response.body().getEvidence() == 2) {
                                        iv_8_tag.setVisibility(View.VISIBLE);
                                        mEvidenceIv.setBackgroundResource(R.drawable.ic_ra_zhengjulian);
                                        mEvidenceChainRl.setClickable(true);
                                    } else {
                                        iv_8_tag.setVisibility(View.GONE);
                                    }

                                    if (response.body().getConcept() == 1) {
                                        iv_3_tag.setVisibility(View.GONE);
                                        mConceptIv.setBackgroundResource(R.drawable.ic_ra_gainiantu);
                                        mConceptMapTv.setClickable(true);
                                    } else if (response.body().getConcept() == 2) {
                                        iv_3_tag.setVisibility(View.VISIBLE);
                                        mConceptIv.setBackgroundResource(R.drawable.ic_ra_gainiantu);
                                        mConceptMapTv.setClickable(true);
                                    } else {
                                        iv_3_tag.setVisibility(View.GONE);
                                    }

                                    if (response.body().getStructure() == 1) {
                                        iv_9_tag.setVisibility(View.GONE);
                                        mJiegoutuIv.setBackgroundResource(R.drawable.ic_ra_jiegoutu);
                                        mJIegoutuTv.setClickable(true);
                                    } else if (response.body().getStructure() == 2) {
                                        iv_9_tag.setVisibility(View.VISIBLE);
                                        mJiegoutuIv.setBackgroundResource(R.drawable.ic_ra_jiegoutu);
                                        mJIegoutuTv.setClickable(true);
                                    } else {
                                        iv_9_tag.setVisibility(View.GONE);
                                    }
                                }
                            }

                            // A failed request changes nothing. Entries keep the gray,
                            // non-clickable state set before the call.
                            @Override
                            public void onFailure(Call<ReadActivityNew> call, Throwable t) {

                            }
                        });
                    }
                }
            }
        }
    }
}
