/*
 * Shows one post in full, with its author row, practice summary, image grid, topic chips,
 * counters, follow button and a paged list of first-level comments, and lets the viewer like,
 * collect, comment on, share, report or delete it. Intent extras supply an optional SentimentModel
 * and a rate id. The presenter is the only source of data, and results come back through the
 * CommentView callbacks. Those callbacks fill views, merge pages and user infos into one shared
 * comment list, and undo optimistic counter changes. The selectedCommentId field links a tap on a
 * comment to a refresh in onResume, and EventBus messages keep other screens' counts and follow
 * states in step.
 */
package com.velmero.muse.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.KeyboardUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.velmero.muse.R;
import com.velmero.muse.dialog.GuideToOpenVipDialog;
import com.velmero.muse.dialog.PopupMenuDialog;
import com.velmero.muse.dialog.ShareDialog;
import com.velmero.muse.dialog_fragment.PublishCommentDialogFragment;
import com.velmero.muse.event.EventMessage;
import com.velmero.muse.model.entitiy.CommentModel;
import com.velmero.muse.model.entitiy.CommentSecondModel;
import com.velmero.muse.model.entitiy.CommentUserInfoModel;
import com.velmero.muse.model.entitiy.ExerciseModel;
import com.velmero.muse.model.entitiy.MyDialog;
import com.velmero.muse.model.entitiy.SentimentModel;
import com.velmero.muse.model.entitiy.TopicModel;
import com.velmero.muse.presenter.CommentPresenter;
import com.velmero.muse.utils.AppNavigator;
import com.velmero.muse.utils.ClickThrottle;
import com.velmero.muse.utils.DialogFactory;
import com.velmero.muse.utils.EventBusUtils;
import com.velmero.muse.utils.ListUtils;
import com.velmero.muse.utils.MeditationUrls;
import com.velmero.muse.utils.NetworkUtils;
import com.velmero.muse.utils.ToastUtils2;
import com.velmero.muse.utils.UserSession;
import com.velmero.muse.utils.image.ImageLoader;
import com.velmero.muse.utils.log.LogUtils;
import com.velmero.muse.view.activity.webview.entity.ShareModel;
import com.velmero.muse.view.adapter.TopicSelectedAdapter;
import com.velmero.muse.view.textview.VectorCompatTextView;
import com.velmero.muse.view.widget.LoadMoreView;
import com.velmero.muse.view.widget.LineFeedLayoutManager;
import com.velmero.muse.view.widget.MuseMultiStateView;
import com.velmero.muse.view.widget.MuseToolBar;
import com.velmero.muse.view.widget.OnSingleClickListener;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Detail screen for one sentiment post: the post itself, its images and topics, the author's
 * follow state and a paged list of first-level comments. The screen can open with a model already
 * filled in, or with only a rate id, in which case the views are filled once showSentimentDetail
 * arrives.
 */
public class DynamicDeatilActivity extends BaseActivity implements CommentPresenter.CommentView {


    /**
     * Header views, bound by ButterKnife in onCreate. fillViews sets each one again on every pass,
     * so none of them keeps state from an earlier model.
     */
    @BindView(R.id.sentiment_avatar_aciv)
    ImageView avatarIv;
    @BindView(R.id.lock)
    ImageView lockIV;
    @BindView(R.id.sentiment_vip_aciv)
    ImageView vipLogoIv;
    @BindView(R.id.sentiment_nickname_actv)
    TextView nickNameTv;
    @BindView(R.id.sentiment_exercise_count_actv)
    VectorCompatTextView museCountTv;
    @BindView(R.id.sentiment_exercise_plan_muse_actv)
    VectorCompatTextView planMuseCountTv;
    @BindView(R.id.sentiment_exercise_user_intro_actv)
    TextView introTv;

    @BindView(R.id.sentiment_intro_actv)
    TextView contentTv;
    @BindView(R.id.sentiment_image_rv)
    RecyclerView imageRv;
    @BindView(R.id.sentiment_exercise_topic_rv)
    RecyclerView topicRv;

    /**
     * Counter views for the post. updateCounts redraws their text and icons from sentimentModel,
     * and the click handlers change the model first and then call it.
     */
    @BindView(R.id.sentiment_praise_vctv)
    VectorCompatTextView likeNumVt;
    @BindView(R.id.sentiment_collect_vctv)
    VectorCompatTextView collectNumVt;
    @BindView(R.id.sentiment_comment_actv)
    VectorCompatTextView commentNumVt;
    @BindView(R.id.sentiment_more_vctv)
    ImageView moreIv;

    @BindView(R.id.sentiment_level_aciv)
    ImageView levelIv;

    @BindView(R.id.sentiment_vip_rlyt)
    LinearLayout  linearLayout;
    @BindView(R.id.attestation)
    ImageView  attestationLogoIv;

    /**
     * Comment section views. commentNumTv shows the post's all-comment total, while commentRv is
     * backed by commentList through CommentAdapter.
     */
    @BindView(R.id.create_time)
    TextView createTimeTv;
    @BindView(R.id.comment_num)
    TextView commentNumTv;
    @BindView(R.id.comment_rv)
    RecyclerView commentRv;
    @BindView(R.id.scroll_view)
    NestedScrollView scrollView;
    @BindView(R.id.dynamic_detail_tbv_title)
    MuseToolBar toolBar;
    @BindView(R.id.state_view)
    MuseMultiStateView stateView;
    @BindView(R.id.comment_tv)
    TextView commentTv;
    @BindView(R.id.follow_btn)
    TextView followBtn;

    /**
     * Injected in onCreate and attached to this view before any load call is made. Every network
     * result comes back through the CommentView callbacks below.
     */
    @Inject
    CommentPresenter presenter;


    /**
     * The post on screen. It is null until showSentimentDetail arrives when only a rate id was
     * passed, and it is replaced on every showSentimentDetail.
     */
    SentimentModel sentimentModel;
    /**
     * One list, shared by reference with each CommentAdapter built in initCommentList. Callbacks
     * change it in place and then notify the adapter, so the adapter holds no copy of its own.
     */
    List<CommentModel> commentList = new ArrayList<>();
    CommentAdapter commentAdapter;
    PublishCommentDialogFragment publishDialog;
    /**
     * Last comment page asked for. loadMoreComments increments it before each request, and
     * onPublishResult resets it to the number of pages that its enlarged reload covered.
     */
    int pageNum = 1;
    /**
     * Page size for normal loads. onPublishResult rounds the reload size up to a multiple of it.
     */
    int pageSize = 20;
    /**
     * Id used to fetch the post detail. It is -1 when the intent carried no "rateId" extra.
     */
    int rateId;

    /**
     * Builds the launch intent. The "Model" and "rateId" keys must match what onCreate reads, and
     * the model may be null, which makes the screen load it by rate id.
     */
    public static Intent newIntent(Context context, int rateId, SentimentModel sentimentModel) {
        Intent intent = new Intent(context, DynamicDeatilActivity.class);
        intent.putExtra("Model", sentimentModel);
        intent.putExtra("rateId", rateId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_deatil);
        ButterKnife.bind(this);
        // Injection has to come before attachView, or presenter would still be null.
        getActivityComponent().inject(this);
        presenter.attachView(this);
        sentimentModel = (SentimentModel) getIntent().getSerializableExtra("Model");
        rateId = getIntent().getIntExtra("rateId",-1);
        // With no model there is nothing to draw yet, so only the detail is fetched. Comments are
        // then asked for in showSentimentDetail, once the post id is known.
        if (sentimentModel == null){
            showLoading("");
            presenter.loadSentimentDetail(rateId);
        }else {
            fillViews();
            requestDetail();
        }
        // Registration comes last. The sticky type-5 handler can fire at once, and by then
        // sentimentModel is either set or null, and the handler checks for null.
        EventBusUtils.registerContext(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so no more events are delivered to a destroyed
        // activity.
        EventBusUtils.unregisterContext(this);
    }

    /**
     * Used when a model was passed in: its id pages the comments right away, and the detail is
     * still reloaded by rateId so the views pick up fresh counts and follow state.
     */
    private void requestDetail() {
        presenter.loadCommentList(sentimentModel.getId(), pageNum, pageSize);
        presenter.loadSentimentDetail(rateId);
    }

    /**
     * This runs once per model: from onCreate when a model was passed in, and again from every
     * showSentimentDetail. Each step has to tolerate running more than once. The adapters are rebuilt
     * each time, and visibility is set explicitly rather than assumed.
     */
    private void fillViews() {
        initToolBar();
        fillUserInfo();
        fillMuseCount();
        updateCounts();
        fillAttestation();
        initImageList();
        initTopicList();
        fillLevelIcon();

        fillCreateTime();
        // Rebuilding the adapter here means each showSentimentDetail binds a new CommentAdapter to
        // the same commentList.
        initCommentList();
        updateFollowButton();
        // state 2: empty view
        stateView.setViewForState(R.layout.include_empty_content, 2);
        stateView.getEmptyView().findViewById(R.id.tv_vice_empty_tip).setVisibility(View.GONE);
        ((TextView)stateView.getEmptyView().findViewById(R.id.tv_main_empty_title)).setText("感悟已被删除");

        // The header total uses getAllCommentNum, while the counter beside the like button uses
        // getCommentNum in updateCounts.
        commentNumTv.setText(String.format("全部评论（%d）", sentimentModel.getAllCommentNum()));
    }

    /**
     * Re-run after follow results and type-4 events. The button shows only for status 0; statuses
     * 1, 2 and any other value hide it after setting text and background, and a deletable post
     * hides it whatever the status.
     */
    private void updateFollowButton() {
        if (sentimentModel.isCanDeleted()) {
            followBtn.setVisibility(View.GONE);
        }else{
            if (sentimentModel.getFollowerStatus() == 0) {//未关注
                followBtn.setEnabled(true);
                followBtn.setText("关注");
                followBtn.setBackground(getResources().getDrawable(R.drawable.shape_btn_radius_fill_698ff));
                followBtn.setVisibility(View.VISIBLE);
            }else if (sentimentModel.getFollowerStatus() == 1) {//已关注
                followBtn.setEnabled(false);
                followBtn.setText("已关注");
                followBtn.setBackground(getResources().getDrawable(R.drawable.shape_btn_radius_fill_tran_stoke_fff));
                followBtn.setVisibility(View.GONE);
            } else if (sentimentModel.getFollowerStatus() == 2) {//互相关注
                followBtn.setEnabled(false);
                followBtn.setText("互相关注");
                followBtn.setBackground(getResources().getDrawable(R.drawable.shape_btn_radius_fill_tran_stoke_fff));
                followBtn.setVisibility(View.GONE);
            } else {//拉黑
                followBtn.setEnabled(false);
                followBtn.setText("已拉黑");
                followBtn.setBackground(getResources().getDrawable(R.drawable.shape_btn_radius_fill_3d3d3d));
                followBtn.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A value other than -1 means the user opened one comment's web page from this list. On
        // return, that comment's replies and reply count are refetched, and both callbacks clear
        // the id again.
        if (selectedCommentId != -1) {
            presenter.loadSecondCommentList(selectedCommentId);
            presenter.loadCommentDetail(selectedCommentId);
        }
    }

    /**
     * Builds the first-level comment list. An empty view is shown while commentList has no rows,
     * child clicks go to onCommentChildClick, and scrolling to the end calls loadMoreComments.
     */
    private void initCommentList() {
        commentAdapter = new CommentAdapter(commentList);
        commentRv.setLayoutManager(new LinearLayoutManager(getHostActivity()));
        // Inflated with no parent, because the adapter attaches it itself when its data is empty.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.include_empty_feeling_content, null);
        ((TextView) emptyView.findViewById(R.id.tv_main_empty_title)).setText("还没有人评论");
        commentAdapter.setEmptyView(emptyView);
        commentAdapter.setOnItemChildClickListener(this::onCommentChildClick);
        commentRv.setAdapter(commentAdapter);
        commentAdapter.setLoadMoreView(new LoadMoreView());
        // Paging is driven by pageNum. Load-more ends when a page comes back empty
        // (showMoreComments) and completes in showCommentUserInfos.
        commentAdapter.setOnLoadMoreListener(this::loadMoreComments, commentRv);
    }

    /**
     * Handles taps inside one comment row. The clickable child ids are registered in
     * CommentAdapter.convert, and any other id falls through the switch with no effect.
     */
    private void onCommentChildClick(BaseQuickAdapter adapter, View view, int position) {
        CommentModel commentModel = (CommentModel) adapter.getItem(position);
        switch (view.getId()) {
            case R.id.sentiment_praise_vctv:
                if (!NetworkUtils.isConnected(getHostActivity())) {
                    return;
                }
                // Optimistic toggle. The request is sent, then the flag and count flip locally and
                // the list redraws. For example, isZan 0 and likeNum 3 become 1 and 4;
                // onUnlikeFailed is the path that moves the count back.
                int isZan = commentModel.isZan;
                int num = commentModel.likeNum;
                presenter.unlikeComment(commentModel.objectName,commentModel.id);
                commentModel.isZan = (isZan == 0 ? 1 : 0);
                if (commentModel.isZan == 1) {
                    commentModel.likeNum = ++num;
                } else {
                    commentModel.likeNum = --num;
                }
                commentAdapter.notifyDataSetChanged();
                break;
            case R.id.sentiment_comment_actv:
            case R.id.content:
            case R.id.reply_llyt: {
                // Recorded so that onResume refreshes this comment's replies and count after the
                // web page closes.
                selectedCommentId = commentModel.id;
                String url = MeditationUrls.getCommentDetailUrl(sentimentModel.getId(), commentModel.id);
                AppNavigator.getInstance().openWebView(getHostActivity(), url);
                break;
            }
            // Opens the commenter's page with the last argument false, unlike the header avatar,
            // which computes it.
            case R.id.sentiment_avatar_aciv_rlyt:
                AppNavigator.getInstance().openUserPage(this, commentModel.userKey, false);
                break;
        }
    }

    /**
     * The page number goes up before the request. showMoreComments then appends the result, or
     * ends paging on an empty page.
     */
    private void loadMoreComments() {
        pageNum++;
        presenter.loadCommentList(sentimentModel.getId(), pageNum, pageSize);
    }

    /**
     * Sets the title and back action, and styles a share icon in the second right slot. That slot
     * is made invisible here, so onShareClick runs only if something else shows it.
     */
    private void initToolBar() {
        toolBar.getTitleBarView().setTitle("动态详情");
        toolBar.getTitleBarView().getTvLeft().setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                finish();
            }
        });

        toolBar.getTitleBarView().getTvRightTwo().setTextColor(getResources().getColor(R.color.c_000000));
        toolBar.getTitleBarView().getTvRightTwo().setTintDrawableInTextColor(true);
        toolBar.getTitleBarView().setRightTwoIcon(R.drawable.svg_share);
        toolBar.getTitleBarView().setRightTwoVisibility(false);
        toolBar.getTitleBarView().setOnClickRightTwoListener(this::onShareClick);
    }



    /**
     * Checks networkAvailable, a field of the base activity, and shows a toast and stops when it
     * is false.
     */
    private void onShareClick(View view) {
        LogUtils.e(TAG, "share click");
        if (!networkAvailable) {
            showNoNetworkToast();
            return;
        }
        shareSentiment();
    }

    /**
     * Builds a ShareModel from the post and shows the share dialog. The return on null covers a
     * tap that arrives before showSentimentDetail.
     */
    private void shareSentiment() {
        if(sentimentModel==null){
            return;
        }
        ShareModel shareModel = new ShareModel();
        // The copy and save-image flags are set to 1, and the other five platform flags to 0.
        shareModel.isHideCopy = 1;
        shareModel.isHideQQ = 0;
        shareModel.isHideQQZone = 0;
        shareModel.isHideSaveImage = 1;
        shareModel.isHideWeibo = 0;
        shareModel.isHideWeixin = 0;
        shareModel.isHideWxCircle = 0;
        shareModel.type = 0;
        // The share URL depends on the object type. A daily-meditation post and any unknown type
        // leave url unset.
        if(sentimentModel.getObjectName().equals("college_meditating")){//练习
            shareModel.url = MeditationUrls.getPracticeFeelingListUrl(sentimentModel.getMeditatingId());
        }else if(sentimentModel.getObjectName().equals("college_medi_voice")){//声音
            shareModel.url = MeditationUrls.getVoiceFeelingListUrl();
        }else if(sentimentModel.getObjectName().equals("college_medi_plan")){//计划
            shareModel.url = MeditationUrls.getFeelingsItemPlanUrl(sentimentModel.getId(),sentimentModel.getMeditatingId());
        }else if(sentimentModel.getObjectName().equals("college_medi_dynamic")){//动态
            shareModel.url = MeditationUrls.getFeelingsItemDynamicUrl(sentimentModel.getId());
        }else if(sentimentModel.getObjectName().equals("college_everyday_meditating")){//每日冥想
         //没有
        }

        shareModel.title = sentimentModel.getMeditatingTitle();
        shareModel.cover = sentimentModel.getUserAvatar();
        shareModel.content = sentimentModel.getContent();
        // The success listener dismisses the dialog after a share finishes. Its own arguments are
        // not used.
        final ShareDialog shareDialog = new ShareDialog(this, shareModel);
        shareDialog.showAtBottom();
        shareDialog.setSuccessListener((dialog, share_media) -> dismissShareDialog(shareDialog, dialog, share_media));
        shareDialog.show();
    }

    /**
     * Only the captured dialog is dismissed; the dialog and media passed by the callback are
     * ignored.
     */
    private static void dismissShareDialog(ShareDialog shareDialog, ShareDialog dialog, SHARE_MEDIA share_media) {
        shareDialog.dismiss();
    }

    private void fillCreateTime() {
        createTimeTv.setText(sentimentModel.getCreated());
    }

    /**
     * Loads the round avatar and nickname, then sets the V badge when getIsVip is 1 and shows the
     * lock icon whenever getIsOpen is not 0.
     */
    private void fillUserInfo() {

        // Lifts any line limit so the full post text shows on this screen.
        contentTv.setMaxLines(Integer.MAX_VALUE);
        ImageLoader.getInstance().loadCircle(sentimentModel.getUserAvatar(), avatarIv);
        nickNameTv.setText(sentimentModel.getUserNickname());
        //判断是否加过V
        if (sentimentModel.getIsVip() == 1) {
            vipLogoIv.setVisibility(View.VISIBLE);
        } else {
            vipLogoIv.setVisibility(View.GONE);
        }
        //是否加密
        if (sentimentModel.getIsOpen()==0){
            lockIV.setVisibility(View.GONE);
        }else {
            lockIV.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Writes the practice summary row for the post's object type, with the title part colored by
     * one span. All three views are first made visible, so that a second pass can hide what an
     * earlier one showed.
     */
    private void fillMuseCount() {

        // 高亮
        ForegroundColorSpan foreBlue = new ForegroundColorSpan(Color.parseColor("#6387FF"));
        museCountTv.setVisibility(View.VISIBLE);
        planMuseCountTv.setVisibility(View.VISIBLE);
        linearLayout.setVisibility(View.VISIBLE);
        if (sentimentModel.getObjectName().equals("college_meditating")) {
            planMuseCountTv.setVisibility(View.GONE);
            museCountTv.setIcon(Integer.valueOf(R.mipmap.ic_publish_muse));
            String color = "完成 " +sentimentModel.getMeditatingTitle()+" "+ sentimentModel.getPracticeNum()+"次";
            String lat_middle = sentimentModel.getMeditatingTitle() ;
            SpannableString value = new SpannableString(color);
            // The span begins right after the two-character label and its space, at index 3. For a
            // title of length 4 it covers indexes 3 to 7, so only the title is colored and the
            // count text stays plain.
            value.setSpan(foreBlue, 3, 3 + lat_middle.length(),SpannableString.SPAN_INCLUSIVE_INCLUSIVE);

            museCountTv.setText(value);
        } else if( sentimentModel.getObjectName().equals("college_medi_voice")) { //聆听
            planMuseCountTv.setVisibility(View.GONE);
            museCountTv.setIcon(Integer.valueOf(R.mipmap.ic_publish_voice));
            String color = "听 " +sentimentModel.getMeditatingTitle()+" 声音";
            String lat_middle = sentimentModel.getMeditatingTitle() ;
            SpannableString value = new SpannableString(color);
            // This label is one character plus a space, so the title starts at index 2 rather than
            // 3.
            value.setSpan(foreBlue, 2, 2 + lat_middle.length(),SpannableString.SPAN_INCLUSIVE_INCLUSIVE);

            museCountTv.setText(value);
        } else if (sentimentModel.getObjectName().equals("college_medi_plan")) {
            museCountTv.setIcon(Integer.valueOf(R.mipmap.ic_publish_plan));
            planMuseCountTv.setVisibility(View.VISIBLE);
            String color = "参与 " +sentimentModel.getMeditatingTitle()+" 计划";
            String lat_middle = sentimentModel.getMeditatingTitle();

            SpannableString value = new SpannableString(color);
            value.setSpan(foreBlue, 3, 3 + lat_middle.length(),SpannableString.SPAN_INCLUSIVE_INCLUSIVE);

            museCountTv.setText(value);
            // Plan posts use a second line for the plan's own practice title and count.
            String plan_text =  "完成 " + sentimentModel.getPlanMeditatingTitle()+" "+ sentimentModel.getPracticeNum()+"次";
            planMuseCountTv.setText(plan_text);
        } else if (sentimentModel.getObjectName().equals("college_everyday_meditating")) {
            planMuseCountTv.setVisibility(View.VISIBLE);
            museCountTv.setIcon(Integer.valueOf(R.mipmap.ic_daily_meditation_finish));
            String practice = sentimentModel.getMeditatingTitle();
            String dailyText = "完成 每日冥想";
            SpannableString value = new SpannableString(dailyText);
            // Indexes 3 to 7 cover the four characters after the label and space in this fixed
            // string. That offset depends on the literal just above staying the same length.
            value.setSpan(foreBlue, 3, 7,
                    SpannableString.SPAN_INCLUSIVE_INCLUSIVE);
            museCountTv.setIcon(Integer.valueOf(R.mipmap.ic_daily_meditation_finish));
            museCountTv.setText(value);
            String meditationText = "完成 "  + sentimentModel.getMeditatingTitle() + " "+ sentimentModel.getPracticeNum()+"次";
            planMuseCountTv.setText(meditationText);
        } else if (sentimentModel.getObjectName().equals("college_medi_freedom_practice")) {
            planMuseCountTv.setVisibility(View.GONE);
            museCountTv.setIcon(Integer.valueOf(R.mipmap.ic_daily_meditation_finish));
            String customText = "完成 自由练习";
            SpannableString value = new SpannableString(customText);
            value.setSpan(foreBlue, 3, 7,
                    SpannableString.SPAN_INCLUSIVE_INCLUSIVE);
            museCountTv.setIcon(Integer.valueOf(R.mipmap.ic_daily_meditation_finish));
            museCountTv.setText(value);
        } else {
            // Any other object type hides the whole summary row.
            linearLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Redraws the post text and the three counters from sentimentModel. Icons follow the zan and
     * collect flags, where 0 means not set and any other value means set.
     */
    private void updateCounts() {
        contentTv.setText(sentimentModel.getContent());
        //是否点赞
        if (sentimentModel.getIsZan() == 0) {
            likeNumVt.setIcon(Integer.valueOf(R.mipmap.ic_praise));
        } else {
            likeNumVt.setIcon(Integer.valueOf(R.mipmap.ic_praise_sel));
        }

        //是否收藏
        if (sentimentModel.getIsCollect() == 0) {
            collectNumVt.setIcon(Integer.valueOf(R.mipmap.ic_collect));
        } else {
            collectNumVt.setIcon(Integer.valueOf(R.mipmap.ic_collected));
        }

        collectNumVt.setText( "" +sentimentModel.getCollectNum());
        commentNumVt.setText( ""+sentimentModel.getCommentNum());
        likeNumVt.setText(""+sentimentModel.getZanNum());
    }

    /**
     * An attestation, when present, takes the intro line and shows the badge. Without one, the
     * user intro is shown if it is not empty, and otherwise the line is hidden.
     */
    private void fillAttestation() {
        if (TextUtils.isEmpty(sentimentModel.getUserAttestation())){
            attestationLogoIv.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(sentimentModel.getUserIntro())){
                introTv.setVisibility(View.VISIBLE);
                introTv.setText( sentimentModel.getUserIntro());
            }else {
                introTv.setVisibility(View.GONE);
            }
        }else {
            attestationLogoIv.setVisibility(View.VISIBLE);
            introTv.setVisibility(View.VISIBLE);
            introTv.setText(sentimentModel.getUserAttestation());
        }
    }

    /**
     * Three-column image grid. ImageAdapter gathers all image URLs so that a tap can open the
     * gallery at that image.
     */
    private void initImageList() {
        imageRv.setLayoutManager(new GridLayoutManager(getHostActivity(), 3));
        ImageAdapter imageAdapter = new ImageAdapter(getHostActivity(), sentimentModel.getCollegeRateImgs());
        imageAdapter.setSentimentId(sentimentModel.getId());
        imageAdapter.bindToRecyclerView(imageRv);
    }

    /**
     * Topic chips wrap across lines through LineFeedLayoutManager. Auto-measure lets the list size
     * itself to its content inside the scroll view.
     */
    private void initTopicList() {
        TopicSelectedAdapter topicSelectedAdapter = new TopicSelectedAdapter(sentimentModel.getMediTopics(), true);
        LineFeedLayoutManager lineFeedLayoutManager = new LineFeedLayoutManager();
        lineFeedLayoutManager.setAutoMeasureEnabled(true);
        topicRv.setLayoutManager(lineFeedLayoutManager);
        topicSelectedAdapter.setItemClickListener(this::onTopicClick);
        topicRv.setAdapter(topicSelectedAdapter);
    }

    /**
     * Opens the topic screen for the tapped chip; the index argument is not used.
     */
    private void onTopicClick(int i, TopicModel model) {
        AppNavigator.getInstance().openTopic(getHostActivity(), model);
    }

    /**
     * Id of the comment whose detail page was last opened, or -1 for none. onResume reads it, and
     * showSecondCommentList and showCommentDetail reset it.
     */
    private int selectedCommentId = -1;

    /**
     * The dialog fragment is created once and reused. Its content listener keeps the id and flag
     * from the first call, which is the same post id on every call here.
     */
    private void showCommentDialog(String hint, int id, boolean isComment) {
        if (publishDialog == null) {
            publishDialog = PublishCommentDialogFragment.newInstance(hint);
            publishDialog.setContentListener((content) -> submitComment(id, isComment, content));
            publishDialog.setDismissListener(this::delayHideKeyboard);
        }
        // The current time makes each show use a distinct fragment tag.
        publishDialog.show(getSupportFragmentManager(), System.currentTimeMillis() + "");
    }

    /**
     * Shows a blocking loader until onPublishResult dismisses it.
     */
    private void submitComment(int rateId, boolean z,  String content) {
        showCancelableLoading("", false);
        presenter.publishComment(rateId, content, z);
    }

    /**
     * Hides the soft keyboard 50 ms after the dialog is dismissed rather than at once, by posting
     * on a view that is always attached.
     */
    private void delayHideKeyboard() {
        topicRv.postDelayed(this::hideKeyboard, 50);
    }

    private void hideKeyboard() {
        KeyboardUtils.hideSoftInput(getHostActivity());
    }

    /**
     * Picks the header level icon for levels 0 to 10. Any other value leaves the image as it was,
     * unlike CommentAdapter.getLevelIcon, which falls back to level 0.
     */
    private void fillLevelIcon() {
        switch (sentimentModel.getMeditatingLevel()) {
            case 0:
                levelIv.setImageResource(R.mipmap.ic_level_0);
                break;
            case 1:
                levelIv.setImageResource(R.mipmap.ic_level_1);
                break;
            case 2:
                levelIv.setImageResource(R.mipmap.ic_level_2);
                break;
            case 3:
                levelIv.setImageResource(R.mipmap.ic_level_3);
                break;
            case 4:
                levelIv.setImageResource(R.mipmap.ic_level_4);
                break;
            case 5:
                levelIv.setImageResource(R.mipmap.ic_level_5);
                break;
            case 6:
                levelIv.setImageResource(R.mipmap.ic_level_6);
                break;
            case 7:
                levelIv.setImageResource(R.mipmap.ic_level_7);
                break;
            case 8:
                levelIv.setImageResource(R.mipmap.ic_level_8);
                break;
            case 9:
                levelIv.setImageResource(R.mipmap.ic_level_9);
                break;
            case 10:
                levelIv.setImageResource(R.mipmap.ic_level_10);
                break;
        }
    }

    /**
     * Called after a report from showReportMenu succeeds.
     */
    @Override
    public void onComplainSuccess() {
        ToastUtils2.showInfo(this, "已提交投诉，感谢你的反馈！");
    }

    /**
     * Matches the comment through contains and indexOf on a probe holding only the id, so the
     * match depends on CommentModel equality. Its reply list is then replaced in place.
     */
    @Override
    public void showSecondCommentList(int rateId, List<CommentSecondModel> replyList) {
        selectedCommentId = -1;
        CommentModel commentModel = new CommentModel();
        commentModel.id = (rateId);
        if (commentList.contains(commentModel)) {
            commentList.get(commentList.indexOf(commentModel)).commentList.clear();
            commentList.get(commentList.indexOf(commentModel)).commentList.addAll(replyList);
            commentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A successful delete closes the screen right away.
     */
    @Override
    public void onDeleteSuccess(int rateId) {
        ToastUtils2.showInfo(this, "删除成功");
        finish();
    }

    /**
     * Undoes the optimistic like from onClick. The flag flips back and the count moves the other
     * way, so 1 and 6 become 0 and 5, and a new event makes other screens undo theirs too.
     */
    @Override
    public void onLikeFailed() {
        int isZan = sentimentModel.getIsZan() == 0 ? 1 : 0;
        sentimentModel.setIsZan(isZan);
        sentimentModel.setZanNum(sentimentModel.getZanNum() + (isZan == 1 ? 1 : -1));
        postLikeEvent(sentimentModel.getZanNum(), isZan);
        updateCounts();
    }

    /**
     * Same undo for collect: the flag flips, the count moves by one in the opposite direction, and
     * a type-3 event is posted.
     */
    @Override
    public void onCollectFailed() {
        int isCollect = sentimentModel.getIsCollect() == 0 ? 1 : 0;
        sentimentModel.setIsCollect(isCollect);
        sentimentModel.setCollectNum(sentimentModel.getCollectNum() + (isCollect == 1 ? 1 : -1));
        postCollectEvent(sentimentModel.getCollectNum(), isCollect);
        updateCounts();
    }

    /**
     * Looks the comment up with a probe holding userKey "null" and the given rate id, so whether a
     * row is found depends on CommentModel equality. A match has its like cleared and its count
     * lowered by one.
     */
    @Override
    public void onUnlikeFailed(int rateId) {
        CommentModel commentModel = new CommentModel();
        commentModel.userKey = ("null");
        commentModel.rateId=rateId;
        if (commentList.contains(commentModel)) {
            commentList.get(commentList.indexOf(commentModel)).isZan = 0;
            commentList.get(commentList.indexOf(commentModel)).likeNum--;
            commentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showCommentList(List<CommentModel> list) {
        // The first page replaces the whole list. The adapter is only redrawn once user infos
        // arrive in showCommentUserInfos.
        commentList.clear();
        commentList.addAll(list);
        // Gathers the author key of every comment on the page. Duplicate keys are passed on as
        // they are.
        List<String> userKeys = new ArrayList<>();
        for (CommentModel model : commentList) {
            userKeys.add(model.userKey);
        }
        String[] userKeyArray = userKeys.toArray(new String[userKeys.size()]);
        // An empty first page makes no user-info request.
        if (userKeyArray.length > 0) {
            presenter.loadCommentUserInfos(userKeyArray);
        }
    }

    @Override
    public void showMoreComments(List<CommentModel> list) {
        // Later pages are appended, and the user-info request below covers only the new page's
        // authors.
        commentList.addAll(list);
        List<String> userKeys = new ArrayList<>();
        for (CommentModel model : list) {
            userKeys.add(model.userKey);
        }
        // An empty page is how the end of the list is known; loadMoreEnd stops further load-more
        // calls.
        if (ListUtils.isEmpty(list)) {
            commentAdapter.loadMoreEnd();
        } else {
            String[] userKeyArray = userKeys.toArray(new String[0]);
            presenter.loadCommentUserInfos(userKeyArray);
        }
    }

    @Override
    public void showCommentUserInfos(List<CommentUserInfoModel> list) {
        // Finishes the load-more spinner here, because the page is not really done until its user
        // infos are merged.
        commentAdapter.loadMoreComplete();
        for (int n = 0; n < list.size(); n++) {
            CommentUserInfoModel userInfoModel = list.get(n);
            CommentModel commentModel = new CommentModel();
            commentModel.userKey = (userInfoModel.userKey);
            // Every comment by the same author receives the info, across all loaded pages, so one
            // author with several comments is filled in each row.
            for (int i = 0; i < commentList.size(); i++) {
                if (commentList.get(i).userKey.equals(commentModel.userKey)) {
                    commentList.get(i).avatar = (userInfoModel.avatar);
                    commentList.get(i).userAttestation = (userInfoModel.userAttestation);
                    commentList.get(i).meditatingLevel = (userInfoModel.meditatingLevel);
                    commentList.get(i).isVip = (userInfoModel.isVip);
                    commentList.get(i).userIntro = userInfoModel.userIntro;
                }
            }
        }
        commentAdapter.notifyDataSetChanged();
    }

    /**
     * Handles both the first load and later reloads after a publish.
     */
    @Override
    public void showSentimentDetail(SentimentModel model) {
        dismissLoading();
        // A null adapter means fillViews has never run, which is the open-by-rate-id path. Only
        // then is the first comment page requested here; otherwise requestDetail already asked for
        // it.
        boolean firstFill = commentAdapter == null;
        sentimentModel = model;
        fillViews();
        if (firstFill) {
            presenter.loadCommentList(model.getId(), pageNum, pageSize);
        }
        // The post is shown as deleted when content, images, topics, post time and title are all
        // empty.
        if (TextUtils.isEmpty(model.getContent()) && ListUtils.isEmpty(model.getCollegeRateImgs()) &&
                ListUtils.isEmpty(model.getMediTopics()) && TextUtils.isEmpty(model.getPostTime()) && TextUtils.isEmpty(model.getMeditatingTitle())) {
            stateView.showEmpty();
        }
    }

    /**
     * Copies only the reply count into the matching row (matched by CommentModel equality) and
     * clears the pending comment id.
     */
    @Override
    public void showCommentDetail(CommentModel commentModel) {
        selectedCommentId = -1;
        if (commentList.contains(commentModel)) {
            commentList.get(commentList.indexOf(commentModel)).commentNum  = (commentModel.commentNum);
            commentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPublishResult(boolean successful, String msg) {
        dismissLoading();
        if (successful) {
            // Reloads page 1 with a page size that is a whole number of pages and holds every
            // comment already loaded plus the new one. With 40 loaded, the request is page 1 of
            // size 60, and the next load-more asks for page 4.
            int size = (commentList.size() + pageSize) / pageSize * pageSize;
            pageNum = size / pageSize;
            presenter.loadCommentList(sentimentModel.getId(), 1, size);
            presenter.loadSentimentDetail(rateId);
            ToastUtils2.showSuccess(this, "评论发布成功");
            // The event count is the post's comment count plus the new one.
            postCommentCountEvent(sentimentModel.getCommentNum() + 1);
        } else {
            ToastUtils2.showError(this, msg);
        }
    }

    /**
     * Result of the follow button. The status is stored and the button redrawn, then a plain
     * "TO_FOLLOW" event and a type-4 event carrying the new status are posted.
     */
    @Override
    public void showFollowerStatus(int status) {
        ToastUtils2.showSuccess(this, "关注成功");
        sentimentModel.setFollowerStatus(status);
        updateFollowButton();
        dismissLoading();
        EventBusUtils.post("TO_FOLLOW");
        postFollowEvent(sentimentModel.getUserKey(), status);
    }

    @Subscribe
    public void onRefresh(EventMessage message) {
        // type 4: follow status changed
        if (message.type == 4) {
            if (sentimentModel.getUserKey().equals(message.userKey)) {
                sentimentModel.setFollowerStatus(message.followStatus);
                updateFollowButton();
            }
        }
    }

    /**
     * Type-4 message read by onRefresh, carrying the author key and the new follow status.
     */
    private void postFollowEvent(String userKey, int followStatus) {
        EventMessage eventMessage = new EventMessage();
        eventMessage.type = 4;
        eventMessage.userKey = userKey;
        eventMessage.followStatus = followStatus;
        EventBusUtils.post(eventMessage);
    }

    /**
     * Shows presenter errors as a toast and does not change the screen state.
     */
    @Override
    public void showError(String error) {
        ToastUtils2.showError(this, error);
    }

    @OnClick({R.id.comment_tv, R.id.sentiment_praise_vctv, R.id.sentiment_collect_vctv, R.id.sentiment_comment_actv,R.id.sentiment_exercise_count_actv,R.id.sentiment_more_vctv, R.id.follow_btn, R.id.sentiment_avatar_aciv,R.id.sentiment_avatar_aciv_rlyt})
    public void onClick(View v) {
        // Repeated taps on the same view id within the throttle window are dropped before any case
        // runs.
        if (ClickThrottle.isRapidKeyClick(v.getId())) {
            return;
        }
        switch (v.getId()) {
            case R.id.sentiment_praise_vctv:
                if (!NetworkUtils.isConnected(getHostActivity())) {
                    return;
                }
                // Optimistic like: the request goes out first, then the model flips. num ends as
                // the new count, for example 5 becomes 6 on a like, and the event carries that
                // same value.
                int isZan = sentimentModel.getIsZan();
                int num = sentimentModel.getZanNum();
                presenter.likeComment(sentimentModel.getObjectName(),sentimentModel.getId());
                sentimentModel.setIsZan(isZan == 0 ? 1 : 0);
                if (sentimentModel.getIsZan() == 1) {
                    sentimentModel.setZanNum(++num);
                } else {
                    sentimentModel.setZanNum(--num);
                }
                updateCounts();
                postLikeEvent(num, sentimentModel.getIsZan());
                break;
            case R.id.sentiment_collect_vctv:
                if (!NetworkUtils.isConnected(getHostActivity())) {
                    return;
                }
                // Same pattern for collect. The model is updated before any reply, and
                // onCollectFailed reverts it.
                int isCollect = sentimentModel.getIsCollect();
                int collectNum = sentimentModel.getCollectNum();
                presenter.collectComment(sentimentModel.getId());
                sentimentModel.setIsCollect(isCollect == 0 ? 1 : 0);
                if (sentimentModel.getIsCollect() == 1) {
                    sentimentModel.setCollectNum(++collectNum);
                } else {
                    sentimentModel.setCollectNum(--collectNum);
                }
                updateCounts();
                postCollectEvent(collectNum, sentimentModel.getIsCollect());
                break;
            case R.id.comment_tv:
                // The author's nickname is the dialog hint, and true marks a comment on the post
                // itself.
                showCommentDialog(sentimentModel.getUserNickname(), sentimentModel.getId(), true);
                break;
            case R.id.sentiment_comment_actv:
                // Jumps the scroll view to the comment list's top edge. getY is relative to the
                // list's parent inside the scroll content.
                scrollView.scrollTo(0, (int) commentRv.getY());
                break;
            case R.id.sentiment_avatar_aciv:
                // The last argument is true only when the signed-in user's key equals the author's
                // key.
                AppNavigator.getInstance().openUserPage(getHostActivity(),
                        sentimentModel.getUserKey(),
                        UserSession.getInstance().getMuseBaseInfo().userKey.equals(sentimentModel.getUserKey()));
                break;
            case R.id.sentiment_avatar_aciv_rlyt:
                // The avatar container uses isCanDeleted as that flag instead of comparing keys.
                AppNavigator.getInstance().openUserPage(this, sentimentModel.getUserKey(), sentimentModel.isCanDeleted());
                break;
            case R.id.follow_btn:
                // Blocks input until showFollowerStatus or showError answers.
                showCancelableLoading("", false);
                presenter.followUser(sentimentModel.getUserKey());
                break;
            case R.id.sentiment_more_vctv:
                showMoreMenu(sentimentModel);
                break;
            case R.id.sentiment_exercise_count_actv:
                // Opens the screen that matches the post's object type. Free practice returns
                // early, and types with no branch below do nothing.
                if (sentimentModel.getObjectName().equals("college_medi_freedom_practice")){
                    AppNavigator.getInstance().openCustomExercise(getHostActivity());
                    return;
                }
                if (sentimentModel.getObjectName().equals("college_everyday_meditating")){//每日冥想
                    AppNavigator.getInstance().openDailyMeditation(getHostActivity());
                }else if (sentimentModel.getObjectName().equals("college_meditating")){
                    ExerciseModel exerciseModel=new ExerciseModel();
                    exerciseModel.setId(sentimentModel.getMeditatingId());
                    exerciseModel.setTitle(sentimentModel.getMeditatingTitle());
                    AppNavigator.getInstance().openExerciseDetail(getHostActivity(),exerciseModel);
                }else if (sentimentModel.getObjectName().equals("college_medi_voice")){ //声音
                    // A voice with getVoiceVip 0 plays for anyone. Otherwise non-VIP users get the
                    // open-VIP dialog instead.
                    if (sentimentModel.getVoiceVip() ==0){
                        AppNavigator.getInstance().playVoiceById(getHostActivity(),sentimentModel.getMeditatingId());
                    }else {
                        if (!UserSession.isVip()){
                            new GuideToOpenVipDialog(getHostActivity()).show();
                        }else {
                            AppNavigator.getInstance().playVoiceById(this, sentimentModel.getMeditatingId());
                        }
                    }

                }else if (sentimentModel.getObjectName().equals("college_medi_plan")){ //计划
                    AppNavigator.getInstance().openPlanDetail(getHostActivity(),sentimentModel.getMeditatingId());
                }

                break;
        }
    }

    /**
     * Type-2 message with the post id, the new like count and the like flag, so lists elsewhere
     * can update the same post.
     */
    private void postLikeEvent(int count, int status) {
        EventMessage message = new EventMessage();
        message.type = 2;
        message.count = count;
        message.likeStatus = status;
        message.sentimentId = sentimentModel.getId();
        EventBusUtils.post(message);
    }

    /**
     * Type-3 message, the collect counterpart of postLikeEvent.
     */
    private void postCollectEvent(int count, int status) {
        EventMessage message = new EventMessage();
        message.type = 3;
        message.count = count;
        message.collectStatus = status;
        message.sentimentId = sentimentModel.getId();
        EventBusUtils.post(message);
    }

    /**
     * Type-1 message carrying the post's new comment count.
     */
    private void postCommentCountEvent(int count) {
        EventMessage message = new EventMessage();
        message.type = 1;
        message.count = count;
        message.sentimentId = sentimentModel.getId();
        EventBusUtils.post(message);
    }

    /**
     * A post that can be deleted gets a single delete item, and any other post gets a single
     * report item that opens showReportMenu.
     */
    private void showMoreMenu(SentimentModel sentimentModel) {
        PopupMenuDialog popupMenuDialog = new PopupMenuDialog(getHostActivity(), getHostActivity().getWindow().getDecorView());
        if (sentimentModel.isCanDeleted()) {
            popupMenuDialog.addMenuItem(new PopupMenuDialog.MenuItem("删除", R.color.c_ff5b5b, R.dimen.x32, true), new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    popupMenuDialog.dismiss();
                    confirmDelete(sentimentModel);
                }
            });
            popupMenuDialog.show();
        } else {
            popupMenuDialog.addMenuItem(new PopupMenuDialog.MenuItem("投诉此内容", R.color.c_283452, R.dimen.x32, true), new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    popupMenuDialog.dismiss();
                    showReportMenu(sentimentModel);
                }
            });
            popupMenuDialog.show();
        }
    }

    /**
     * Each item dismisses the popup and reports the post with a fixed reason code: 1 to 6 in menu
     * order, and 0 for the last item.
     */
    private void showReportMenu(SentimentModel sentimentModel) {
        PopupMenuDialog popupDialog = new PopupMenuDialog(getHostActivity(), getHostActivity().getWindow().getDecorView());
        popupDialog.addMenuItem(new PopupMenuDialog.MenuItem("色情低俗", R.color.c_283452, R.dimen.x32, true), new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                popupDialog.dismiss();
                presenter.reportComment(sentimentModel.getId(), 1);
            }
        });
        popupDialog.addMenuItem(new PopupMenuDialog.MenuItem("不友善行为", R.color.c_283452, R.dimen.x32, true), new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                popupDialog.dismiss();
                presenter.reportComment(sentimentModel.getId(), 2);
            }
        });
        popupDialog.addMenuItem(new PopupMenuDialog.MenuItem("涉政敏感", R.color.c_283452, R.dimen.x32, true), new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                popupDialog.dismiss();
                presenter.reportComment(sentimentModel.getId(), 3);
            }
        });
        popupDialog.addMenuItem(new PopupMenuDialog.MenuItem("广告推销", R.color.c_283452, R.dimen.x32, true), new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                popupDialog.dismiss();
                presenter.reportComment(sentimentModel.getId(), 4);
            }
        });
        popupDialog.addMenuItem(new PopupMenuDialog.MenuItem("违法犯罪", R.color.c_283452, R.dimen.x32, true), new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                popupDialog.dismiss();
                presenter.reportComment(sentimentModel.getId(), 5);
            }
        });
        popupDialog.addMenuItem(new PopupMenuDialog.MenuItem("侵权盗用", R.color.c_283452, R.dimen.x32, true), new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                popupDialog.dismiss();
                presenter.reportComment(sentimentModel.getId(), 6);
            }
        });
        popupDialog.addMenuItem(new PopupMenuDialog.MenuItem("其他", R.color.c_283452, R.dimen.x32, true), new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                popupDialog.dismiss();
                presenter.reportComment(sentimentModel.getId(), 0);
            }
        });
        popupDialog.show();
    }

    /**
     * Confirmation dialog: the left button deletes and the right one only closes.
     */
    private void confirmDelete(SentimentModel sentiment) {
        MyDialog dialog = new DialogFactory().createFullDialog(getHostActivity(), null, "是否删除该动态?", "删除 ", "取消", -1);
        dialog.left.setOnClickListener((v) -> deleteSentiment(sentiment, dialog, v));
        dialog.right.setOnClickListener((v) -> dismissDialog(dialog, v));
        dialog.dialog.show();
    }

    /**
     * Sends the delete and closes the dialog. onDeleteSuccess then finishes the activity.
     */
    private void deleteSentiment(SentimentModel sentiment, MyDialog dialog, View v) {
        presenter.deleteComment(sentiment.getId());
        dialog.dialog.dismiss();
    }

    /**
     * Closes the confirmation dialog without deleting; the view argument is not used.
     */
    private static void dismissDialog(MyDialog dialog, View view) {
        dialog.dialog.dismiss();
    }

    /**
     * Sticky, so the last type-5 message is also delivered when this activity registers. The null
     * check covers a screen that opened by rate id and has no model yet.
     */
    @Subscribe(sticky = true)
    public void onRefreshNum(EventMessage message) {
        // type 5: sentiment removed
        if (message.type == 5 && sentimentModel != null && sentimentModel.getId() == message.sentimentId) {
            stateView.showEmpty();
        }
    }

    /**
     * Binds first-level comments from commentList. It is an inner class because the reply link
     * needs the enclosing post's id.
     */
    public class CommentAdapter extends BaseQuickAdapter<CommentModel, BaseViewHolder> {

        public CommentAdapter(List<CommentModel> data) {
            super(R.layout.item_first_comment, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, CommentModel item) {
            // Registers the child ids that onCommentChildClick switches on.
            helper.addOnClickListener(R.id.sentiment_praise_vctv);
            helper.addOnClickListener(R.id.sentiment_comment_actv);
            helper.addOnClickListener(R.id.content);
            helper.addOnClickListener(R.id.reply_llyt);
            helper.addOnClickListener(R.id.sentiment_avatar_aciv_rlyt);
            // Author info comes from showCommentUserInfos, so avatar, badge and level are empty
            // until that merge has run.
            ImageLoader.getInstance().loadCircle(item.avatar, (ImageView) helper.getView(R.id.avatar));
            if (TextUtils.isEmpty(item.userAttestation)){
                helper.getView(R.id.attestation).setVisibility(View.GONE);
            }else {
                helper.getView(R.id.attestation).setVisibility(View.VISIBLE);
            }
            helper.setText(R.id.create_time, item.postTime);
            helper.setText(R.id.nick_name, item.userNickname);
            //判断是否加过V
            if (item.isVip == 1) {
                helper.getView(R.id.vip_logo).setVisibility(View.VISIBLE);
            } else {
                helper.getView(R.id.vip_logo).setVisibility(View.GONE);
            }
            helper.setImageResource(R.id.level_iv, getLevelIcon(item));

            VectorCompatTextView praiseVt = helper.getView(R.id.sentiment_praise_vctv);
            praiseVt.setText(""+item.likeNum);
            if (item.isZan == 0) {
                praiseVt.setIcon(Integer.valueOf(R.mipmap.ic_praise));
            } else {
                praiseVt.setIcon(Integer.valueOf(R.mipmap.ic_praise_sel));
            }
            VectorCompatTextView commentVt = helper.getView(R.id.sentiment_comment_actv);
            commentVt.setText("" + item.commentNum);

            helper.setText(R.id.content, item.content);
            // Views are reused between rows, so the reply views are made visible again before the
            // branches hide what this row does not need.
            helper.getView(R.id.reply_tv2).setVisibility(View.VISIBLE);
            helper.getView(R.id.check_all_comment).setVisibility(View.VISIBLE);
            helper.getView(R.id.reply_llyt).setVisibility(View.VISIBLE);
            // Zero replies hide the block. One or two show each reply line with the link hidden.
            // Three or more show the first two plus a link giving commentNum, for example 5
            // replies show two lines and a total of 5.
            if (item.commentList.size() == 0) {
                helper.getView(R.id.reply_llyt).setVisibility(View.GONE);
            } else if (item.commentList.size() == 1) {
                CommentSecondModel commentSecondModel = item.commentList.get(0);
                helper.setText(R.id.reply_tv1, Html.fromHtml(buildReplyText(commentSecondModel.userNickname, commentSecondModel.replyNickname, commentSecondModel.content)));
                helper.getView(R.id.reply_tv2).setVisibility(View.GONE);
                helper.getView(R.id.check_all_comment).setVisibility(View.GONE);
            } else if (item.commentList.size() == 2) {
                CommentSecondModel commentSecondModel = item.commentList.get(0);
                helper.setText(R.id.reply_tv1, Html.fromHtml(buildReplyText(commentSecondModel.userNickname, commentSecondModel.replyNickname, commentSecondModel.content)));
                commentSecondModel = item.commentList.get(1);
                helper.setText(R.id.reply_tv2, Html.fromHtml(buildReplyText(commentSecondModel.userNickname, commentSecondModel.replyNickname, commentSecondModel.content)));
                helper.getView(R.id.check_all_comment).setVisibility(View.GONE);
            } else {
                CommentSecondModel commentSecondModel = item.commentList.get(0);
                helper.setText(R.id.reply_tv1, Html.fromHtml(buildReplyText(commentSecondModel.userNickname, commentSecondModel.replyNickname, commentSecondModel.content)));
                commentSecondModel = item.commentList.get(1);
                helper.setText(R.id.reply_tv2, Html.fromHtml(buildReplyText(commentSecondModel.userNickname, commentSecondModel.replyNickname, commentSecondModel.content)));
                helper.setText(R.id.check_all_comment, "共" + item.commentNum + "条回复>");
            }

            // Opens the same comment detail page as a row tap, but does not set selectedCommentId,
            // so onResume will not refresh after it.
            helper.getView(R.id.check_all_comment).setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    String url = MeditationUrls.getCommentDetailUrl(sentimentModel.getId(), item.id);
                    AppNavigator.getInstance().openWebView(getHostActivity(), url);
                }
            });
        }

        /**
         * Returns HTML for Html.fromHtml: the nickname in the highlight color, then the content.
         * When replyNickname is not empty, the reply-target nickname is inserted between them.
         */
        private String buildReplyText(String userNickname, String replyNickname, String content) {
            String text;
            if (TextUtils.isEmpty(replyNickname)) {
                String format = "<font color='#6387FF'>%s</font>:%s";
                text = String.format(format, userNickname, content);
            } else {
                String format = "<font color='#6387FF'>%s</font>回复<font color='#6387FF'>%s</font>: %s";
                text = String.format(format, userNickname, replyNickname, content);
            }
            return text;
        }

        /**
         * Maps levels 1 to 10 to their icons; 0 and any other value get the level-0 icon.
         */
        private int getLevelIcon(CommentModel item) {
            switch (item.meditatingLevel) {
                case 1:
                    return R.mipmap.ic_level_1;
                case 2:
                    return R.mipmap.ic_level_2;
                case 3:
                    return R.mipmap.ic_level_3;
                case 4:
                    return R.mipmap.ic_level_4;
                case 5:
                    return R.mipmap.ic_level_5;
                case 6:
                    return R.mipmap.ic_level_6;
                case 7:
                    return R.mipmap.ic_level_7;
                case 8:
                    return R.mipmap.ic_level_8;
                case 9:
                    return R.mipmap.ic_level_9;
                case 10:
                    return R.mipmap.ic_level_10;
                default:
                    return R.mipmap.ic_level_0;
            }
        }
    }

    /**
     * Grid of post images. All URLs are collected once in the constructor, so a tap can open the
     * gallery over the full set.
     */
    public static class ImageAdapter extends BaseQuickAdapter<SentimentModel.SentimentImageModel, BaseViewHolder> {
        int sentimentId;
        List<String> imageUrls;
        Activity activity;

        public ImageAdapter(Activity activity, List<SentimentModel.SentimentImageModel> data) {
            super(R.layout.item_sentiment_image, data);
            this.activity = activity;
            imageUrls = new ArrayList<>();
            // A null or empty list only leaves imageUrls empty. The base adapter was already given
            // the argument as it was passed in.
            if (ListUtils.isEmpty(data)) {
                data = new ArrayList<>();
            }
            for (int n = 0; n < data.size(); n++) {
                imageUrls.add(data.get(n).getImg());
            }
        }

        /**
         * Stored on the adapter; convert does not read it.
         */
        public void setSentimentId(int sentimentId) {
            this.sentimentId = sentimentId;
        }

        @Override
        protected void convert(BaseViewHolder helper, SentimentModel.SentimentImageModel item) {
            ImageView logoIv = helper.getView(R.id.sentiment_image_aciv);
            // Loads each image through loadAvatar with 20 as its first argument.
            ImageLoader.getInstance().loadAvatar(20, item.getImg(), logoIv);
            helper.itemView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // The adapter position read at tap time is the gallery's start index, because
                    // imageUrls follows the same order as the data.
                    AppNavigator.getInstance().openImageGallery(activity, imageUrls, helper.getAdapterPosition());
                }
            });
        }
    }

}
