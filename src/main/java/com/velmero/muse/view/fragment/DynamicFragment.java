/*
 * Shows a paged, pull-to-refresh list of sentiment posts whose data source is picked by a list
 * type read from the fragment arguments. Requests go through an injected SentimentPresenter, and
 * results come back through the SentimentView callbacks that this fragment implements.
 * onCreateView reads the arguments, registers with the event bus, builds the state view, refresh
 * listener and adapter, and then asks for the first page in loadData. Later requests come from
 * pull refresh, the adapter's load-more hook, bus tags, reconnect callbacks or the state view's
 * reload button. One shared sentimentList backs the adapter: first pages replace it, appends
 * extend it, and like, collect, delete and sticky count events patch it in place.
 */
package com.velmero.muse.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.velmero.muse.R;
import com.velmero.muse.presenter.SentimentPresenter;
import com.velmero.muse.dialog.GuideToOpenVipDialog;
import com.velmero.muse.dialog.PopupMenuDialog;
import com.velmero.muse.event.EventMessage;
import com.velmero.muse.event.MediaEvent;
import com.velmero.muse.model.entitiy.ExerciseModel;
import com.velmero.muse.model.entitiy.MyDialog;
import com.velmero.muse.model.entitiy.PlanDetailModel;
import com.velmero.muse.model.entitiy.SentimentModel;
import com.velmero.muse.model.entitiy.TopicModel;
import com.velmero.muse.utils.AppNavigator;
import com.velmero.muse.utils.DialogFactory;
import com.velmero.muse.utils.EventBusUtils;
import com.velmero.muse.utils.ListUtils;
import com.velmero.muse.utils.NetworkUtils;
import com.velmero.muse.utils.SpacingDecoration;
import com.velmero.muse.utils.ToastUtils2;
import com.velmero.muse.utils.UserSession;
import com.velmero.muse.utils.image.ImageLoader;
import com.velmero.muse.utils.image.ImageOptions;
import com.velmero.muse.view.activity.PlanDetailActivity;
import com.velmero.muse.view.activity.UserPageActivity;
import com.velmero.muse.view.adapter.SentimentAdapter;
import com.velmero.muse.view.textview.VectorCompatTextView;
import com.velmero.muse.view.widget.LoadMoreView;
import com.velmero.muse.view.widget.MuseMultiStateView;
import com.velmero.muse.view.widget.OnSingleClickListener;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import org.greenrobot.eventbus.Subscribe;

/**
 * Serves as the view half of the presenter contract, since attachView in onCreateView makes this
 * fragment the target of every result and failure callback. Each callback returns early when the
 * host activity is null or finishing, so a late reply after the screen closes changes nothing.
 */
public class DynamicFragment extends BaseLazyFragment implements SentimentPresenter.SentimentView {
    /**
     * These values travel under the "toWhere" argument and are also passed to SentimentAdapter.
     * Each one selects the endpoint used in loadData, refreshData, loadMore and pullRefresh. They
     * are not declared in numeric order: TYPE_MY_USER_SENTIMENT is 11, while the two declared
     * before it are 12 and 13.
     */
    public static final int TYPE_USER_PROFILE_SELF = 0;
    public static final int TYPE_USER_PROFILE_OTHER = 1;
    public static final int TYPE_FOLLOW = 2;
    public static final int TYPE_HOT = 3;
    public static final int TYPE_TOPIC_LATEST = 4;
    public static final int TYPE_TOPIC_HOT = 5;
    /**
     * Types 6 to 13, except 11, are lists tied to one practice object. TYPE_PLAN_DETAIL uses
     * planId and the others use meditatingId. loadMoreIfAllowed blocks paging for every one of
     * them except TYPE_PLAN_DETAIL.
     */
    public static final int TYPE_MEDITATING_COMMENTS = 6;
    public static final int TYPE_PLAN_DETAIL = 7;
    public static final int TYPE_MEDITATING_HOT = 8;
    public static final int TYPE_VOICE_COMMENTS = 9;
    public static final int TYPE_PLAN_COMMENTS = 10;
    public static final int TYPE_EVERYDAY_COMMENTS = 12;
    public static final int TYPE_FREEDOM_PRACTICE_COMMENTS = 13;
    public static final int TYPE_MY_USER_SENTIMENT = 11;
    private SentimentAdapter sentimentAdapter;
    @BindView(R.id.content_rv)
    RecyclerView contentRv;
    Unbinder unbinder;
    /**
     * One-based page index. First-page paths reset it to 1, and loadMore raises it before it sends
     * a request, so after two load-more calls from a fresh list the next request asks for page 3.
     */
    private int pageNum = 1;
    /**
     * showSentiments compares a first page against this value: a first page shorter than 20 ends
     * load-more at once.
     */
    private int pageSize=20;
    @BindView(R.id.dynamic_manager_refresh_layout)
    SmartRefreshLayout refreshLayout;
    /**
     * listType, userKey, topicId and meditatingId are copied from the arguments in onCreateView.
     * topicId and meditatingId fall back to -1 when their argument is absent, and userKey falls
     * back to null.
     */
    private int listType;
    private String userKey;
    private int topicId;
    private int meditatingId;
    /**
     * This list is passed to SentimentAdapter when it is built, and every handler edits it in
     * place and then calls notifyDataSetChanged. Lookups here use a SentimentModel that carries
     * only an id, so contains, indexOf and remove find rows only if SentimentModel equality is
     * decided by id.
     */
    private List<SentimentModel> sentimentList = new ArrayList<>();

    /**
     * Built only for TYPE_HOT in initHeader. showTopics uses it, and topics are requested only in
     * the TYPE_HOT branches of the loaders.
     */
    private View headerView;
    @Inject
    SentimentPresenter presenter;
    /**
     * Receives the total count from showTotalCount. setIndexListener replays the last stored
     * count, so a listener attached late still gets the current value.
     */
    IndexListener indexListener;
    VectorCompatTextView toAllTopicView;
    @BindView(R.id.state_view)
    MuseMultiStateView stateView;

    /**
     * Horizontal list inside the hot-topic header, fed from topicList through topicAdapter.
     */
    RecyclerView topicRecyclerView ;////推荐话题
    TopicAdapter topicAdapter;
    List<TopicModel> topicList = new ArrayList<>();
    /**
     * Gate for loadMore. It turns false when an appended page is empty or a page fails, and only
     * showSentiments sets it back to true when a first page arrives.
     */
    private boolean hasMore = true;
    /**
     * Holds the last total count seen by showTotalCount, starting at 0.
     */
    int selectedIndex;

    /**
     * Builds a fragment whose arguments hold the user key and the list type. onCreateView reads
     * the arguments without a null check, so every instance needs an arguments Bundle with
     * "toWhere".
     */
    public static DynamicFragment newInstanceForUser(String userKey, int listType) {
        DynamicFragment fragment = new DynamicFragment();
        Bundle args = new Bundle();
        args.putString("userKey", userKey);
        args.putInt("toWhere", listType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same as newInstanceForUser, but keyed by an object id. userKey stays null for these
     * instances.
     */
    public static DynamicFragment newInstanceForMeditating(int meditatingId, int listType) {
        DynamicFragment fragment = new DynamicFragment();
        Bundle args = new Bundle();
        args.putInt("meditatingId", meditatingId);
        args.putInt("toWhere", listType);
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Set only when PlanDetailActivity hands a PlanDetailModel to the listener registered in
     * loadData or refreshData, and it holds 0 until then. TYPE_PLAN_DETAIL requests use it in
     * place of meditatingId.
     */
    private int planId;

    /**
     * The order of steps matters. Injection comes before attachView, and binding comes before
     * initView, which uses the bound stateView, refreshLayout and contentRv. The arguments are
     * read before initView because initStateView and initContentList branch on listType. loadData
     * runs last, so the adapter already exists when the first request is made.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_dynamic_manager, container, false);
        getActivityComponent().inject(this);
        unbinder = ButterKnife.bind(this, rootView);
        presenter.attachView(this);
        listType = getArguments().getInt("toWhere");
        topicId = getArguments().getInt("topicId", -1);
        meditatingId = getArguments().getInt("meditatingId", -1);
        userKey = getArguments().getString("userKey");
        // Registration lets the bus reach onRefresh and onRefreshNum. onDestroy removes it.
        EventBusUtils.registerFragment(this);
        initView();
        loadData();
        return rootView;
    }

    //收到刷新标签时重新加载第一页
    @Subscribe
    public void onRefresh(String tag) {
        // Two tags start a reload. This class's simple name reloads any instance, but only while
        // networkConnected is true. "TO_FOLLOW" reloads only a TYPE_FOLLOW instance and skips the
        // network check. pageNum is reset first because loadData sends the current pageNum;
        // without the reset, a reload after paging would ask for a later page.
        if (tag.equals(DynamicFragment.class.getSimpleName())) {
            if (!networkConnected) return;
                pageNum = 1;
                loadData();
        }else if(tag.equals("TO_FOLLOW")&&listType==TYPE_FOLLOW){
            pageNum = 1;
            loadData();
        }
    }

    /**
     * The state view is set up first because initStateView installs the reload button that error
     * states rely on. When offline at creation, the object-bound comment types show the loading
     * state and all other types show the error state with its reload button.
     */
    private void initView() {
        initStateView();
        initRefreshListener();
        initContentList();
        if (!networkConnected) {
            if (listType == TYPE_MEDITATING_COMMENTS||listType==TYPE_PLAN_DETAIL ||listType==TYPE_FREEDOM_PRACTICE_COMMENTS||
                    listType==TYPE_MEDITATING_HOT ||listType==TYPE_PLAN_COMMENTS
                    ||listType==TYPE_VOICE_COMMENTS||listType==TYPE_EVERYDAY_COMMENTS) {
                stateView.showLoadingState();
            } else {
                stateView.showErrorState();
            }
        }
    }

    /**
     * The header starts hidden, and showTopics makes it visible once a non-empty topic list
     * arrives. Because the layout is inflated with a null parent, the layout_ attributes on its
     * root are not applied.
     */
    private void initHeader() {
        headerView = getActivity().getLayoutInflater().inflate(R.layout.header_hot_topic, null);
        headerView.setVisibility(View.GONE);
        toAllTopicView = (VectorCompatTextView) headerView.findViewById(R.id.to_all_topic);
        toAllTopicView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                AppNavigator.getInstance().openTopicList(getActivity());
            }
        });
        topicRecyclerView = (RecyclerView) headerView.findViewById(R.id.topic_rv);
        initTopicList();
    }

    /**
     * The decoration is added only when none is present, so a second call on the same RecyclerView
     * does not stack another spacing decoration.
     */
    private void initTopicList(){
        topicAdapter = new TopicAdapter(topicList);
        topicRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL,false));
        if(topicRecyclerView.getItemDecorationCount()==0) {
            topicRecyclerView.addItemDecoration(new SpacingDecoration(20, 0));
        }
        topicRecyclerView.setAdapter(topicAdapter);
    }


    /**
     * Recovers a list that never loaded. If the fragment was offline and nothing is shown, it
     * resets the state view and reloads at the current pageNum. The check reads networkConnected
     * before super runs, so it sees the flag as it stood before this callback.
     */
    @Override
    public void onMobileConnected() {
        if (!networkConnected && sentimentList.size() == 0) {
            stateView.showEmptyState();
            loadData();
        }
        super.onMobileConnected();
    }

    /**
     * Same recovery as onMobileConnected, for a Wi-Fi connection.
     */
    @Override
    public void onWifiConnected() {
        if (!networkConnected && sentimentList.size() == 0) {
            stateView.showEmptyState();
            loadData();
        }
        super.onWifiConnected();
    }

    /**
     * Registers one layout per state key of MuseMultiStateView, with the same empty-content layout
     * under two keys. For TYPE_MY_USER_SENTIMENT it also shifts the loading and error content by
     * -300. The last line puts the view in the empty state before any data arrives.
     */
    private void initStateView() {
        stateView.setViewForState(R.layout.include_loading, 3);
        stateView.setLoadingVericalCenter(0);
        stateView.setViewForState(R.layout.include_scroll_empty_content, 2);
        stateView.setViewForState(R.layout.include_scroll_empty_content, -1);
        stateView.setViewForState(R.layout.include_scorll_reload, 1);
        if(listType == TYPE_MY_USER_SENTIMENT){
            stateView.setLoadingVericalCenter(-300);
            stateView.setErrorVericalCenter(-300);
        }
        stateView.getErrorView().findViewById(R.id.btn_reload).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // An offline tap only shows a toast and leaves the error state in place, so the
                // button stays on screen for a later retry.
                if (!networkConnected) {
                    showNoNetworkToast();
                    return;
                }
                stateView.showEmptyState();
                // For TYPE_MY_USER_SENTIMENT, a retry also posts UserPageActivity's simple class
                // name on the bus before this list reloads.
                if(listType ==TYPE_MY_USER_SENTIMENT){
                    EventBusUtils.post(UserPageActivity.class.getSimpleName());
                }
                loadData();
            }
        });
        stateView.showEmptyState();
    }

    private void initContentList() {
        contentRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        sentimentAdapter = new SentimentAdapter(getActivity(),sentimentList, listType);
        // Only TYPE_HOT gets the topic header, which matches the only type whose loads request hot
        // topics.
        if (listType == TYPE_HOT) {
            initHeader();
            sentimentAdapter.addHeaderView(headerView);
        }
        contentRv.setAdapter(sentimentAdapter);
        sentimentAdapter.setEmptyView(LayoutInflater.from(getActivity()).inflate(R.layout.include_empty_feeling_content,null));
        // Dispatches on the id of the clicked child view, always using the item at the clicked
        // position. The avatar opens the author's page except in TYPE_MY_USER_SENTIMENT. The last
        // argument says whether the author is the signed-in user, found by comparing user keys.
        sentimentAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            SentimentModel sentimentModel = (SentimentModel) adapter.getItem(position);
            switch (view.getId()) {
                case R.id.sentiment_avatar_aciv:
                    if(listType!=TYPE_MY_USER_SENTIMENT){
                        AppNavigator.getInstance().openUserPage(getActivity(), sentimentModel.getUserKey(),
                                UserSession.getInstance().getMuseBaseInfo().userKey.equals(sentimentModel.getUserKey()));
                    }
                    break;
                // Four different child views all open the same detail screen, passing both the id
                // and the model.
                case R.id.sentiment_intro_actv:
                case R.id.sentiment_avatar_aciv_rlyt:
                case R.id.sentiment_content_rlyt:
                case R.id.sentiment_comment_actv:
                    AppNavigator.getInstance().openDynamicDetail(getActivity(), sentimentModel.getId(), sentimentModel);
                    break;
                case R.id.sentiment_more_vctv:
                    showMoreDialog(sentimentModel);
                    break;
                // Optimistic like. The request is sent, then the flag flips and the count moves by
                // one before any reply. For example, isZan 0 with zanNum 7 becomes isZan 1 with
                // zanNum 8. onLikeFailed or a type-2 EventMessage later corrects the row. Offline
                // taps do nothing.
                case R.id.sentiment_praise_vctv:
                    if(NetworkUtils.isConnected(getActivity())){
                        int status = sentimentModel.getIsZan();
                        int num = sentimentModel.getZanNum();
                        presenter.praise(sentimentModel.getObjectName(),sentimentModel.getId());
                        sentimentModel.setIsZan(status == 0 ? 1 : 0);
                        if (sentimentModel.getIsZan() == 1) {
                            sentimentModel.setZanNum(num + 1);
                        } else {
                            sentimentModel.setZanNum(num - 1);
                        }
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case R.id.sentiment_collect_vctv:
                    // Same optimistic flip for favourites, corrected by onCollectFailed or a
                    // type-3 EventMessage. The redraw goes through sentimentAdapter, which is the
                    // adapter this listener is attached to.
                    if(NetworkUtils.isConnected(getActivity())){
                        int status2 = sentimentModel.getIsCollect();
                        int num2 = sentimentModel.getCollectNum();
                        presenter.collect(sentimentModel.getId());
                        sentimentModel.setIsCollect(status2 == 0 ? 1 : 0);
                        if (sentimentModel.getIsCollect() == 1) {
                            sentimentModel.setCollectNum(num2 + 1);
                        } else {
                            sentimentModel.setCollectNum(num2 - 1);
                        }
                        sentimentAdapter.notifyDataSetChanged();
                    }
                    break;
                case R.id.sentiment_exercise_count_actv:
                    // Routes by the object name string to the screen for that practice type, and
                    // an object name outside the five listed does nothing. In this handler,
                    // meditatingId also serves as the voice id and the plan id.
                    if(sentimentModel.getObjectName().equals("college_medi_freedom_practice")){
                        AppNavigator.getInstance().openCustomExercise(getContext());
                    }else if(sentimentModel.getObjectName().equals("college_everyday_meditating")){
                        AppNavigator.getInstance().openDailyMeditation(getContext());
                    }else if(sentimentModel.getObjectName().equals("college_meditating")){
                        ExerciseModel exerciseModel = new ExerciseModel();
                        exerciseModel.setId(sentimentModel.getMeditatingId());
                        exerciseModel.setTitle(sentimentModel.getMeditatingTitle());
                        AppNavigator.getInstance().openExerciseDetail(getContext(),exerciseModel);
                    }else if(sentimentModel.getObjectName().equals("college_medi_voice")){
                        // A voice with voiceVip 0 plays for anyone. Any other voice plays only for
                        // VIP users; everyone else gets the upgrade dialog.
                        if(sentimentModel.getVoiceVip()==0){
                            AppNavigator.getInstance().playVoiceById(getContext(),sentimentModel.getMeditatingId());
                        }else {
                            if(UserSession.isVip()){
                                AppNavigator.getInstance().playVoiceById(getContext(),sentimentModel.getMeditatingId());
                            }else {
                                new GuideToOpenVipDialog(getActivity()).show();
                            }
                        }
                    }else if(sentimentModel.getObjectName().equals("college_medi_plan")){
                        AppNavigator.getInstance().openPlanDetail(getContext(),sentimentModel.getMeditatingId());
                    }
                    break;
                default:
                    break;
            }
        });
        sentimentAdapter.setLoadMoreView(new LoadMoreView());
        // The adapter calls this hook when it asks for more rows. contentRv is the list the
        // adapter binds its load-more trigger to.
        sentimentAdapter.setOnLoadMoreListener(() -> {
            loadMoreIfAllowed();
        }, contentRv);
    }

    /**
     * Blocks paging for the object comment types except TYPE_PLAN_DETAIL. Profile, hot, follow,
     * topic, plan-detail and own-sentiment lists go on to loadMore.
     */
    private void loadMoreIfAllowed() {
        //评论类列表不加载更多
        if (listType != TYPE_MEDITATING_COMMENTS && listType!=TYPE_MEDITATING_HOT
                &&listType!=TYPE_VOICE_COMMENTS&&listType!=TYPE_PLAN_COMMENTS
                &&listType!=TYPE_EVERYDAY_COMMENTS&&listType!=TYPE_FREEDOM_PRACTICE_COMMENTS){
            loadMore();
        }
    }

    /**
     * Public, so it can be called directly as well as through loadMoreIfAllowed. It raises pageNum
     * before it picks the endpoint, and it does nothing at all once hasMore is false.
     * TYPE_PLAN_DETAIL pages by planId and the other object types by meditatingId.
     */
    public void loadMore() {
        if(!hasMore)return;
        pageNum = pageNum + 1;
        if (listType == TYPE_USER_PROFILE_OTHER) {
            presenter.loadOtherUserSentiments(pageNum, pageSize, userKey);
        } else if (listType ==TYPE_USER_PROFILE_SELF) {
            presenter.loadMySentiments(pageNum, pageSize,userKey);
        } else if (listType == TYPE_HOT) {
            presenter.loadHotSentiments(pageNum, pageSize);
        }else if (listType == TYPE_FOLLOW) {
            presenter.loadFollowSentiments(pageNum, pageSize);
        } else if (listType == TYPE_TOPIC_LATEST) {
            // The last argument is 1 for TYPE_TOPIC_LATEST and 0 for TYPE_TOPIC_HOT. Every loader
            // in this class uses the same mapping.
            presenter.loadTopicSentiments(topicId, pageNum, pageSize, 1);
        } else if (listType == TYPE_TOPIC_HOT) {
            presenter.loadTopicSentiments(topicId, pageNum, pageSize, 0);
        } else if (listType == TYPE_MEDITATING_COMMENTS) {
            presenter.loadObjectSentiments(meditatingId, "college_meditating", pageNum, pageSize);
        } else if (listType==TYPE_PLAN_DETAIL) {
            presenter.loadObjectSentiments(planId, "college_medi_plan", pageNum, pageSize);
        }else if (listType == TYPE_MEDITATING_HOT) {
            presenter.loadObjectSentiments(meditatingId, "college_meditating", pageNum, pageSize);
        }else if (listType == TYPE_VOICE_COMMENTS) {
            presenter.loadObjectSentiments(meditatingId, "college_medi_voice", pageNum, pageSize);
        }else if (listType == TYPE_PLAN_COMMENTS) {
            presenter.loadObjectSentiments(meditatingId, "college_medi_plan", pageNum, pageSize);
        }else if (listType== TYPE_MY_USER_SENTIMENT) {
            presenter.loadMySentiments(pageNum, pageSize,userKey);
        }else if (listType== TYPE_EVERYDAY_COMMENTS) {
            presenter.loadObjectSentiments(meditatingId, "college_everyday_meditating", pageNum, pageSize);
        }else if (listType== TYPE_FREEDOM_PRACTICE_COMMENTS) {
            presenter.loadObjectSentiments(meditatingId, "college_medi_freedom_practice", pageNum, pageSize);
        }
    }

    /**
     * Public first-page reload. The two profile types ask for as many items as are now shown, or
     * 20 when the list is empty, so the loaded depth is kept: 45 rows give one request of size 45.
     * Other types use pageSize and switch pull refresh off. TYPE_PLAN_DETAIL only registers a
     * listener with PlanDetailActivity, and its request waits until the activity delivers a model.
     */
    public void refreshData(){
        pageNum = 1;
        int size = sentimentList.size();
        if (sentimentList.size() < 1) {
            size = 20;
        }
        if (listType == TYPE_USER_PROFILE_OTHER) {
            presenter.loadOtherUserSentiments(pageNum, size,userKey);
        } else if (listType ==TYPE_USER_PROFILE_SELF) {
            presenter.loadMySentiments(pageNum, size,userKey);
        } else if (listType == TYPE_HOT) {
            refreshLayout.setEnableRefresh(false);
            presenter.loadHotTopics();
            presenter.loadHotSentiments(pageNum, pageSize);
        } else if (listType == TYPE_FOLLOW) {
            refreshLayout.setEnableRefresh(false);
            presenter.loadFollowSentiments(pageNum, pageSize);
        } else if (listType == TYPE_TOPIC_LATEST) {
            presenter.loadTopicSentiments(topicId, pageNum, pageSize, 1);
        } else if (listType == TYPE_TOPIC_HOT) {
            presenter.loadTopicSentiments(topicId, pageNum, pageSize, 0);
        } else if (listType == TYPE_MEDITATING_COMMENTS) {
            refreshLayout.setEnableRefresh(false);
            presenter.loadObjectSentiments(meditatingId, "college_meditating", pageNum, pageSize);
        } else if (listType == TYPE_PLAN_DETAIL) {
            refreshLayout.setEnableRefresh(false);
            if (getActivity() instanceof PlanDetailActivity) {
                ((PlanDetailActivity) getActivity()).setPlanDetailListener((PlanDetailModel model) -> {
                    loadPlanDetailForRefresh(model);
                });
            }
        }else if (listType== TYPE_MEDITATING_HOT) {
            refreshLayout.setEnableRefresh(false);
            presenter.loadObjectSentiments(meditatingId, "college_meditating", pageNum, pageSize);
        }else if (listType== TYPE_VOICE_COMMENTS) {
            refreshLayout.setEnableRefresh(false);
            presenter.loadObjectSentiments(meditatingId, "college_medi_voice", pageNum, pageSize);
        }else if (listType== TYPE_PLAN_COMMENTS) {
            refreshLayout.setEnableRefresh(false);
            presenter.loadObjectSentiments(meditatingId, "college_medi_plan", pageNum, pageSize);
        } else if (listType== TYPE_MY_USER_SENTIMENT) {
            refreshLayout.setEnableRefresh(false);
            presenter.loadMySentiments(pageNum, pageSize,userKey);
        }else if (listType== TYPE_EVERYDAY_COMMENTS) {
            refreshLayout.setEnableRefresh(false);
            presenter.loadObjectSentiments(meditatingId, "college_everyday_meditating", pageNum, pageSize);
        }else if (listType== TYPE_FREEDOM_PRACTICE_COMMENTS) {
            refreshLayout.setEnableRefresh(false);
            presenter.loadObjectSentiments(meditatingId, "college_medi_freedom_practice", pageNum, pageSize);
        }
    }

    /**
     * Stores the plan id, narrowed from planInfo.id with an int cast, so later loadMore calls page
     * the same plan. It then requests plan comments at the current pageNum, which refreshData has
     * just set to 1.
     */
    private void loadPlanDetailForRefresh(PlanDetailModel planDetailModel) {
        planId = (int) planDetailModel.planInfo.id;
        presenter.loadObjectSentiments(planId, "college_medi_plan", pageNum, pageSize);
    }

    private void initRefreshListener() {
        // The cast fixes the lambda to SmartRefreshLayout's OnRefreshListener type.
        refreshLayout.setOnRefreshListener((com.scwang.smart.refresh.layout.listener.OnRefreshListener) refreshLayout -> {
            pullRefresh(refreshLayout);
        });
    }

    /**
     * Only the profile, hot, follow and topic types request anything here; for other types the
     * pull does nothing. As in refreshData, the profile lists request their current depth in one
     * page: 40 rows give size 40, and an empty list gives 20. A later showSentiments or
     * showFirstPageError call ends the spinner.
     */
    private void pullRefresh(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        pageNum = 1;
        int size = sentimentList.size();
        if (sentimentList.size() < 1) {
            size = 20;
        }
        if (listType == TYPE_USER_PROFILE_OTHER) {
            presenter.loadOtherUserSentiments(pageNum, size,userKey);
        } else if (listType ==TYPE_USER_PROFILE_SELF) {
            presenter.loadMySentiments(pageNum, size,userKey);
        } else if (listType == TYPE_HOT) {
            presenter.loadHotTopics();
            presenter.loadHotSentiments(pageNum, pageSize);
        } else if (listType == TYPE_FOLLOW) {
            presenter.loadFollowSentiments(pageNum, pageSize);
        } else if (listType == TYPE_TOPIC_LATEST) {
            presenter.loadTopicSentiments(topicId, pageNum, pageSize, 1);
        } else if (listType == TYPE_TOPIC_HOT) {
            presenter.loadTopicSentiments(topicId, pageNum, pageSize, 0);
        }
    }

    /**
     * Used for the first load and for reconnect and reload retries, at the current pageNum.
     * Refresh starts enabled and stays enabled only for the two profile types; every other known
     * type turns it off before sending its request. TYPE_HOT sends two requests, whose results
     * arrive separately in showTopics and showSentiments.
     */
    private void loadData() {
        refreshLayout.setEnableRefresh(true);
        if (listType == TYPE_USER_PROFILE_OTHER) {
            presenter.loadOtherUserSentiments(pageNum, pageSize,userKey);
        } else if (listType ==TYPE_USER_PROFILE_SELF) {
            presenter.loadMySentiments(pageNum, pageSize,userKey);
        } else if (listType == TYPE_HOT) {
            refreshLayout.setEnableRefresh(false);
            presenter.loadHotTopics();
            presenter.loadHotSentiments(pageNum, pageSize);
        } else if (listType == TYPE_FOLLOW) {
            refreshLayout.setEnableRefresh(false);
            presenter.loadFollowSentiments(pageNum, pageSize);
        } else if (listType == TYPE_TOPIC_LATEST) {
            refreshLayout.setEnableRefresh(false);
            presenter.loadTopicSentiments(topicId, pageNum, pageSize, 1);
        } else if (listType == TYPE_TOPIC_HOT) {
            refreshLayout.setEnableRefresh(false);
            presenter.loadTopicSentiments(topicId, pageNum, pageSize, 0);
        } else if (listType == TYPE_MEDITATING_COMMENTS) {
            refreshLayout.setEnableRefresh(false);
            presenter.loadObjectSentiments(meditatingId, "college_meditating", pageNum, pageSize);
        } else if (listType == TYPE_PLAN_DETAIL) {
            refreshLayout.setEnableRefresh(false);
            if (getActivity() instanceof PlanDetailActivity) {
                ((PlanDetailActivity) getActivity()).setPlanDetailListener((PlanDetailModel model) -> {
                    loadPlanDetail(model);
                });
            }
        }
            else if (listType == TYPE_MEDITATING_HOT) {
            refreshLayout.setEnableRefresh(false);
            presenter.loadObjectSentiments(meditatingId, "college_meditating", pageNum, pageSize);
        }else if(listType== TYPE_VOICE_COMMENTS){
            refreshLayout.setEnableRefresh(false);
            presenter.loadObjectSentiments(meditatingId, "college_medi_voice", pageNum, pageSize);
        }else if (listType== TYPE_PLAN_COMMENTS) {
            refreshLayout.setEnableRefresh(false);
            presenter.loadObjectSentiments(meditatingId, "college_medi_plan", pageNum, pageSize);
        }else if (listType== TYPE_MY_USER_SENTIMENT) {
            refreshLayout.setEnableRefresh(false);
            presenter.loadMySentiments(pageNum, pageSize,userKey);
        }else if (listType== TYPE_EVERYDAY_COMMENTS) {
            refreshLayout.setEnableRefresh(false);
            presenter.loadObjectSentiments(meditatingId, "college_everyday_meditating", pageNum, pageSize);
        }else if (listType== TYPE_FREEDOM_PRACTICE_COMMENTS) {
            refreshLayout.setEnableRefresh(false);
            presenter.loadObjectSentiments(meditatingId, "college_medi_freedom_practice", pageNum, pageSize);
        }
    }

    /**
     * Callback from PlanDetailActivity. It stores the plan id for later paging, then requests the
     * current page of plan comments.
     */
    private void loadPlanDetail(PlanDetailModel planDetailModel) {
        planId = (int) planDetailModel.planInfo.id;
        presenter.loadObjectSentiments(planId, "college_medi_plan", pageNum, pageSize);
    }

    /**
     * Does nothing here; reloads go through refreshData, loadData and pullRefresh.
     */
    @Override
    public void refresh() {

    }



    /**
     * Reverses the view binding and the bus registration made in onCreateView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        EventBusUtils.unregisterFragment(this);
    }

    /**
     * Offers one menu item, chosen by isCanDeleted: a red delete entry that leads to a
     * confirmation dialog, or a report entry that leads to the reason menu. Each item closes this
     * menu before it opens the next dialog.
     */
    private void showMoreDialog(SentimentModel sentimentModel) {
        PopupMenuDialog menuDialog = new PopupMenuDialog(getActivity(), getActivity().getWindow().getDecorView());
        if (sentimentModel.isCanDeleted()) {
            menuDialog.addMenuItem(new PopupMenuDialog.MenuItem("删除", R.color.c_ff5b5b, R.dimen.x32, true), new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    menuDialog.dismiss();
                    showDeleteDialog(sentimentModel);
                }
            });
            menuDialog.show();
        } else {
            menuDialog.addMenuItem(new PopupMenuDialog.MenuItem("投诉此内容", R.color.c_283452, R.dimen.x32, true), new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    menuDialog.dismiss();
                    showReportDialog(sentimentModel);
                }
            });
            menuDialog.show();
        }
    }

    /**
     * Lists seven reasons, and each one closes the menu and calls presenter.complain with a fixed
     * code. The first six send 1 to 6 in order, and the last, "其他", sends 0. onComplained shows
     * the thank-you toast once the presenter reports success.
     */
    private void showReportDialog(SentimentModel sentimentModel) {
        PopupMenuDialog menuDialog = new PopupMenuDialog(getActivity(), getActivity().getWindow().getDecorView());
        menuDialog.addMenuItem(new PopupMenuDialog.MenuItem("色情低俗", R.color.c_283452, R.dimen.x32, true), new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                menuDialog.dismiss();
                presenter.complain(sentimentModel.getId(), 1);
            }
        });
        menuDialog.addMenuItem(new PopupMenuDialog.MenuItem("不友善行为", R.color.c_283452, R.dimen.x32, true), new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                menuDialog.dismiss();
                presenter.complain(sentimentModel.getId(), 2);
            }
        });
        menuDialog.addMenuItem(new PopupMenuDialog.MenuItem("涉政敏感", R.color.c_283452, R.dimen.x32, true), new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                menuDialog.dismiss();
                presenter.complain(sentimentModel.getId(), 3);
            }
        });
        menuDialog.addMenuItem(new PopupMenuDialog.MenuItem("广告推销", R.color.c_283452, R.dimen.x32, true), new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                menuDialog.dismiss();
                presenter.complain(sentimentModel.getId(), 4);
            }
        });
        menuDialog.addMenuItem(new PopupMenuDialog.MenuItem("违法犯罪", R.color.c_283452, R.dimen.x32, true), new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                menuDialog.dismiss();
                presenter.complain(sentimentModel.getId(), 5);
            }
        });
        menuDialog.addMenuItem(new PopupMenuDialog.MenuItem("侵权盗用", R.color.c_283452, R.dimen.x32, true), new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                menuDialog.dismiss();
                presenter.complain(sentimentModel.getId(), 6);
            }
        });
        menuDialog.addMenuItem(new PopupMenuDialog.MenuItem("其他", R.color.c_283452, R.dimen.x32, true), new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                menuDialog.dismiss();
                presenter.complain(sentimentModel.getId(), 0);
            }
        });
        menuDialog.show();
    }

    /**
     * The left button starts the delete and the right button only closes the dialog.
     */
    private void showDeleteDialog(SentimentModel sentimentModel) {
        DialogFactory dialogFactory = new DialogFactory();
        MyDialog dialog = dialogFactory.createFullDialog(getActivity(), null,
                "是否删除该动态?", "删除 ", "取消", -1);
        dialog.left.setOnClickListener((View v) -> deleteSentiment(sentimentModel, dialog,v));
        dialog.right.setOnClickListener((View v) -> dismissDialog(dialog,v));
        dialog.dialog.show();
    }

    /**
     * Sends the delete and closes the dialog without waiting for a reply. The row leaves the list
     * only when onRateDeleted reports success.
     */
    private void deleteSentiment(SentimentModel sentimentModel, MyDialog dialog, View v) {
        presenter.deleteRate(sentimentModel.getId());
        dialog.dialog.dismiss();
    }

    private static void dismissDialog(MyDialog dialog, View v) {
        dialog.dialog.dismiss();
    }

    /**
     * Ends a running pull refresh after a 300 ms delay. The object-bound comment types then show
     * the loading state, while the other types show the error state, whose reload button calls
     * loadData.
     */
    @Override
    public void showFirstPageError() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh(300);
        }
        if (listType == TYPE_MEDITATING_HOT||listType==TYPE_VOICE_COMMENTS||listType== TYPE_PLAN_COMMENTS
                ||listType==TYPE_EVERYDAY_COMMENTS||listType== TYPE_MEDITATING_COMMENTS||listType==TYPE_PLAN_DETAIL
                ||listType==TYPE_FREEDOM_PRACTICE_COMMENTS) {
            stateView.showLoadingState();
        } else {
            stateView.showErrorState();
        }
    }

    /**
     * A failed page turns paging off until the next first page arrives. pageNum keeps the number
     * of the failed page until a first-page load resets it.
     */
    @Override
    public void showMoreError() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        hasMore = false;
        sentimentAdapter.loadMoreFail();
    }

    /**
     * Replaces the whole list with a first page. A null list is ignored. An empty list clears the
     * rows and shows the loading state. A non-empty page shorter than pageSize ends load-more at
     * once: 12 items with pageSize 20 calls loadMoreEnd, while 20 or more leaves paging open.
     */
    @Override
    public void showSentiments(List<SentimentModel> list) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (list == null) {
            return;
        }
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh(300);
        }
        stateView.showContentState();
        // A fresh first page allows paging again.
        hasMore = true;
        sentimentList.clear();
        sentimentList.addAll(list);
        sentimentAdapter.notifyDataSetChanged();
        if(ListUtils.isEmpty(list)){
            stateView.showLoadingState();
        }
        if (!ListUtils.isEmpty(list)&&list.size() < pageSize) {
            sentimentAdapter.loadMoreEnd();
        }
    }

    /**
     * A page that ListUtils reports empty marks the end of the list and turns paging off.
     * Otherwise each model is added unless an equal one is already present. For example, a page 2
     * whose first two items are already shown adds only the rest.
     */
    @Override
    public void appendSentiments(List<SentimentModel> list) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (ListUtils.isEmpty(list)) {
            hasMore = false;
            sentimentAdapter.loadMoreEnd();
            return;
        }
        for (SentimentModel sentimentModel : list) {
            if (!sentimentList.contains(sentimentModel)) {
                sentimentList.add(sentimentModel);
            }
        }
        sentimentAdapter.notifyDataSetChanged();
        sentimentAdapter.loadMoreComplete();
    }

    @Override
    public void onComplained() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        ToastUtils2.showInfo(getActivity(), "已提交投诉，感谢你的反馈！");
    }

    /**
     * Removes the row with this id if present, then tells other screens in two ways. It posts
     * MineFragment's simple class name, and it posts a sticky type-5 EventMessage with the id,
     * which onRefreshNum in any registered instance handles by dropping the same row. The toast
     * appears whether or not this list held the row.
     */
    @Override
    public void onRateDeleted(int id) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        SentimentModel model = new SentimentModel();
        model.setId(id);
        if (sentimentList.contains(model)) {
            sentimentList.remove(model);
            sentimentAdapter.notifyDataSetChanged();
        }
        ToastUtils2.showInfo(getActivity(), "删除成功");
        EventBusUtils.post(MineFragment.class.getSimpleName());

        EventMessage msg = new EventMessage();
        msg.id = id;
        msg.type = 5;
        EventBusUtils.postSticky(msg);

    }

    @Override
    public void onLikeFailed(int id) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        SentimentModel model = new SentimentModel();
        model.setId(id);
        // The row is found with an id-only probe. An id that is not in the list leaves everything
        // untouched.
        int index = sentimentList.indexOf(model);
        if (index >= 0 && index < sentimentList.size()) {
            // The failure reverses the optimistic toggle, restoring the previous state and count.
            boolean wasLiked = sentimentList.get(index).getIsZan() == 0;
            // Example: an optimistic like left isZan 1 with zanNum 8. wasLiked is then false, so
            // the row goes back to isZan 0 with zanNum 7.
            sentimentList.get(index).setIsZan(wasLiked ? 1 : 0);
            sentimentList.get(index).setZanNum(sentimentList.get(index).getZanNum() + (wasLiked ? 1 : -1));
            sentimentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showTopics(List<TopicModel> list) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // An empty topic list hides the header and removes it from the adapter. A non-empty list
        // shows the header and refills topicList in place before topicAdapter redraws.
        if (ListUtils.isEmpty(list)) {
            headerView.setVisibility(View.GONE);
            sentimentAdapter.removeHeaderView(headerView);
            return;
        }
        headerView.setVisibility(View.VISIBLE);
        topicList.clear();
        topicList.addAll(list);
        topicAdapter.notifyDataSetChanged();

    }

    /**
     * 推荐话题适配器
     */
     public class TopicAdapter extends BaseQuickAdapter<TopicModel, BaseViewHolder> {

        /**
         * Each card uses item_recommend_topic, and the list passed in is topicList, which
         * showTopics refills.
         */
        public TopicAdapter(List<TopicModel> data) {
            super(R.layout.item_recommend_topic, data);
        }

        /**
         * Binds one topic card: the cover with a top-right rounded corner of radius 45, the title,
         * the hot value as text, and a click that opens this topic. The listener is set again on
         * every bind, so a reused card opens the topic it now shows.
         */
        @Override
        protected void convert(BaseViewHolder helper, TopicModel item) {
            ImageOptions options = new ImageOptions();
            options.cornerType = RoundedCornersTransformation.CornerType.TOP_RIGHT;
            options.cornerRadius = 45;
            ImageLoader.getInstance().applyUrl(DynamicFragment.this.getContext(),item.cover,(ImageView)helper.getView(R.id.cover),options);
            helper.setText(R.id.title,item.title);
            helper.setText(R.id.hot_value,item.hotValue+"");
            helper.itemView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    AppNavigator.getInstance().openTopic(DynamicFragment.this.getActivity(),item);
                }
            });
        }
    }

    @Override
    public void showTotalCount(int count) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // 发送动态数量事件
        MediaEvent mediaEvent = new MediaEvent();
        // The count goes out in a MediaEvent with the count in startTime, 1 in endTime and userKey
        // as the label. It is then handed to indexListener and stored in selectedIndex for
        // listeners attached later.
        mediaEvent.endTime = 1;
        mediaEvent.startTime = count;
        mediaEvent.label = userKey;
        EventBusUtils.post(mediaEvent);

        if(indexListener!=null){
            indexListener.onIndexChanged(count);
        }
        selectedIndex = count;
    }

    @Override
    public void onCollectFailed(int id) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        SentimentModel model = new SentimentModel();
        model.setId(id);
        // The row is found with an id-only probe, and an unknown id changes nothing.
        int index = sentimentList.indexOf(model);
        if (index >= 0 && index < sentimentList.size()) {
            // The failure reverses the optimistic toggle, restoring the previous state and
            // count.
            boolean wasCollected = sentimentList.get(index).getIsCollect() == 0;
            // Example: an optimistic collect left isCollect 1 with collectNum 3. wasCollected is
            // then false, so the row goes back to isCollect 0 with collectNum 2.
            sentimentList.get(index).setIsCollect(wasCollected ? 1 : 0);
            sentimentList.get(index).setCollectNum(sentimentList.get(index).getCollectNum() + (wasCollected ? 1 : -1));
            sentimentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 对数量进行同步处理
     */
    @Subscribe(sticky = true)
    public void onRefreshNum(EventMessage msg) {
        // Applies changes posted elsewhere, matching rows by id. Type 2 sets the like count and
        // like state, type 3 the favourite count and state, and type 1 the comment count. Type 5
        // removes the row. Any other type changes nothing, but the final notify still redraws.
        // With sticky = true, EventBus also delivers the most recent sticky EventMessage when this
        // subscriber registers.
        SentimentModel model = new SentimentModel();
        model.setId(msg.id);
        if (msg.type== 2) {
            if (sentimentList.contains(model)) {
                sentimentList.get(sentimentList.indexOf(model)).setZanNum(msg.num);
                sentimentList.get(sentimentList.indexOf(model)).setIsZan(msg.zanStatus);
            }
        }else if (msg.type == 3) {
            if (sentimentList.contains(model)) {
                sentimentList.get(sentimentList.indexOf(model)).setCollectNum(msg.num);
                sentimentList.get(sentimentList.indexOf(model)).setIsCollect(msg.collectStatus);
            }
        } else if (msg.type == 1) {
            if (sentimentList.contains(model)) {
                sentimentList.get(sentimentList.indexOf(model)).setCommentNum(msg.num);
            }
        }else if(msg.type==5){
            if (sentimentList.contains(model)) {
                sentimentList.remove(model);
                sentimentAdapter.notifyDataSetChanged();
            }
        }
        sentimentAdapter.notifyDataSetChanged();
    }

    //设置监听并立即回调当前数量
    public void setIndexListener(IndexListener indexListener) {
        this.indexListener = indexListener;
        // The replay hands over the last stored count, which is 0 if showTotalCount has not run
        // yet.
        indexListener.onIndexChanged(selectedIndex);
    }

    /**
     * Returns the bound list. ButterKnife leaves it null before binding in onCreateView and clears
     * it again on unbind.
     */
    public RecyclerView getContentRecyclerView() {
        return contentRv;
    }

    /**
     * Callback for the total count reported through showTotalCount.
     */
    public  interface IndexListener{
        public void onIndexChanged(int index);
    }
}
