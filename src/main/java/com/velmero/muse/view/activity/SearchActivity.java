/*
 * Runs a search screen: a keyword comes from a tapped history or hot-keyword chip, or from the
 * keyboard's search action, and is forwarded to three result fragments in a pager that cannot be
 * swiped (exercise, voice and plan pages), while the presenter saves it to history. The presenter
 * reports back through the SearchView callbacks. They fill the two keyword grids and deliver
 * exercise and voice lists, which are gathered here, cached by ListUtils under each fragment's
 * simple class name and announced by posting that same name on EventBus. Fragments talk back with
 * string events: load-more and refresh strings reach the @Subscribe methods, and completion or end
 * strings are posted back. Three parallel show*Tab methods restyle the tab headers and move the
 * underline after the next layout pass. onCreate must inject and bind the presenter, set and bind
 * the layout, then build the grids before initTabs, which reads bound views and starts presenter
 * loads.
 */
package com.velmero.muse.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velmero.muse.R;
import com.velmero.muse.presenter.SearchPresenter;
import com.velmero.muse.dialog.ConfirmDialog;
import com.velmero.muse.model.entitiy.ExerciseModel;
import com.velmero.muse.model.entitiy.PlanModel;
import com.velmero.muse.model.entitiy.PolyVidModel;
import com.velmero.muse.utils.ClickThrottle;
import com.velmero.muse.utils.EventBusUtils;
import com.velmero.muse.utils.ListUtils;
import com.velmero.muse.view.adapter.SearchRecordAdapter;
import com.velmero.muse.view.adapter.UnRecycleFragmentAdapter;
import com.velmero.muse.view.fragment.ExericiseContentFragment;
import com.velmero.muse.view.fragment.PlanContentFragment;
import com.velmero.muse.view.fragment.VoiceContentFragment;
import com.velmero.muse.view.widget.FixedViewPager;
import com.velmero.muse.view.widget.FragmentInfo;
import com.velmero.muse.view.widget.MuseMultiStateView;
import com.velmero.muse.view.widget.OnSingleClickListener;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * 搜索界面
 */
public class SearchActivity extends BaseActivity implements ViewPager.OnPageChangeListener, SearchPresenter.SearchView {

    public static final String MUSE_TYPE = "muse";
    public static final String VOICE_TYPE = "voice";
    public static final String PLAN_TYPE = "plan";
    /**
     * Extra key under which createIntent stores the string naming where the search was opened
     * from.
     */
    private static final String FROM_WHERE_KEY = "from_where";
    /**
     * Page indices follow the order of the args array in initTabs (exercise, voice, plan);
     * onPageSelected and the show*Tab methods depend on that order.
     */
    private static final int TAB_MUSE = 0;//静心功课页面
    private static final int TAB_VOICE = 1;//音频页面
    private static final int TAB_PLAN = 2;//计划页面

    @BindView(R.id.search_state_view)
    MuseMultiStateView stateView;

    @BindView(R.id.search_result)
    FixedViewPager resultViewPager;

    @BindView(R.id.search_clear_words)
    ImageView clear;

    @BindView(R.id.search_delete_record)
    ImageView clearRecord;

    @BindView(R.id.search_input_words)
    EditText inputEditText;

    @BindView(R.id.search_hot_list)
    RecyclerView hotListView;

    @BindView(R.id.search_record_list)
    RecyclerView recordListView;

    @BindView(R.id.search_record_llyt)
    LinearLayout userRecordLlyt;

    @BindView(R.id.search_record_hot_llyt)
    LinearLayout recordHotLlyt;

    @BindView(R.id.search_result_title)
    RelativeLayout titleRllt;

    @BindView(R.id.muse_tv)
    TextView museTv;

    @BindView(R.id.voice_tv)
    TextView voiceTv;

    @BindView(R.id.plan_tv)
    TextView planTv;

    @BindView(R.id.tag_line)
    View tagLine;

    /**
     * Injected in onCreate by the activity component, so it is null until then; bindView must run
     * before any load call.
     */
    @Inject
    SearchPresenter presenter;

    //标签线条布局参数
    RelativeLayout.LayoutParams tagLineParams;

    //静心功课文字标签布局参数
    RelativeLayout.LayoutParams museParams;

    //音频文字标签布局参数
    RelativeLayout.LayoutParams voiceParams;

    //计划文字标签布局参数
    RelativeLayout.LayoutParams planParams;

    //选中字体大小
    float selectedTextSize;

    //未选中字体大小
    float normalTextSize;

    /**
     * Both adapters wrap hotWords and recordWords directly, so the show* callbacks change these
     * lists in place and then notify, never replacing the references.
     */
    SearchRecordAdapter hotAdapter;

    SearchRecordAdapter recordAdapter;

    List<String> hotWords = new ArrayList<>();

    List<String> recordWords = new ArrayList<>();

    /**
     * Result lists grow page by page: a refresh clears them and a load-more appends to them, and
     * the same list is then handed to the ListUtils cache.
     */
    List<PolyVidModel> voiceResults = new ArrayList<>();

    List<ExerciseModel> exerciseResults = new ArrayList<>();

    /**
     * Starts at 1, is reset to 1 by clearSearch and goes up by one on each voice load-more event.
     */
    private int voicePage = 1;//音频页码标识

    private int exercisePage = 1;//静心功课页码标识

    private int PAGE_SIZE = 15;

    /**
     * Last search term; load-more and refresh events reuse it, and clearSearch resets it to an
     * empty string.
     */
    private String keyword = "";

    //是否音频刷新
    private boolean isVoiceRefresh = true;

    //是否静心功课刷新
    private boolean isExerciseRefresh = true;

    /**
     * getFragment can return null until the pager adapter has created that page, which is why each
     * search* helper checks for null before it casts.
     */
    private FragmentInfo voiceTab;
    private FragmentInfo exerciseTab;
    private FragmentInfo planTab;
    UnRecycleFragmentAdapter pagerAdapter;

    /**
     * Builds the intent that opens this screen, carrying the origin string under FROM_WHERE_KEY.
     */
    public static Intent createIntent(Context context, String from) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra(FROM_WHERE_KEY, from);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before bindView, because presenter is the injected field.
        getActivityComponent().inject(this);
        presenter.bindView(this);
        // Registers the @Subscribe string handlers below; onDestroy unregisters them.
        EventBusUtils.registerContext(this);
        setContentView(R.layout.activity_search);
        // ButterKnife.bind looks views up from the window, so it has to follow setContentView.
        ButterKnife.bind(this);
        // The grids go first: the presenter loads started in initTabs may report through
        // showHistory and showHotKeywords, which use the adapters made here.
        initRecyclerViews();
        initTabs();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregisterContext(this);
    }

    private void initTabs() {
        //添加文字输入框的文字监听
        initListeners();

        // Dimensions come back in pixels, and the show*Tab methods apply them with
        // COMPLEX_UNIT_PX, so they are not scaled a second time.
        selectedTextSize = getResources().getDimension(R.dimen.x38);
        normalTextSize = getResources().getDimension(R.dimen.x32);

        presenter.loadHotKeywords();
        presenter.loadHistory(this);

        //初始化布局参数
        tagLineParams = (RelativeLayout.LayoutParams) tagLine.getLayoutParams();
        // These params objects are kept and changed in place with addRule by the show*Tab methods,
        // then passed back with setLayoutParams so the change is laid out.
        museParams = (RelativeLayout.LayoutParams) museTv.getLayoutParams();
        voiceParams = (RelativeLayout.LayoutParams) voiceTv.getLayoutParams();
        planParams = (RelativeLayout.LayoutParams) planTv.getLayoutParams();

        // The "Title" argument holds the fragment's simple class name, the same string
        // showVoiceResults and showExerciseResults use as cache key and event.
        Bundle voiceBundle = new Bundle();
        voiceBundle.putString("Title", VoiceContentFragment.class.getSimpleName());
        voiceTab = new FragmentInfo(VoiceContentFragment.class, "声音", voiceBundle);

        Bundle exericiseBundle = new Bundle();
        exericiseBundle.putString("Title", ExericiseContentFragment.class.getSimpleName());
        exerciseTab = new FragmentInfo(ExericiseContentFragment.class, "冥想", exericiseBundle);

        //计划
        planTab = new FragmentInfo(PlanContentFragment.class, "计划");

        // Array order sets the page indices and must match TAB_MUSE, TAB_VOICE and TAB_PLAN.
        FragmentInfo[] args = {exerciseTab, voiceTab, planTab};
        pagerAdapter = new UnRecycleFragmentAdapter(this, getSupportFragmentManager(), args);
        // With swiping disabled, the page changes only through setCurrentItem from the header
        // clicks.
        resultViewPager.setCanScroll(false);
        resultViewPager.addOnPageChangeListener(this);
        // A limit of 3 with only three pages keeps every page next to the current one, so a
        // keyword can reach fragments that are not on screen.
        resultViewPager.setOffscreenPageLimit(3);
        resultViewPager.setAdapter(pagerAdapter);
        // Starts on the exercise page, which matches museTv being set selected in
        // initRecyclerViews.
        resultViewPager.setCurrentItem(0);
    }

    /**
     * 初始化GridLayoutManager
     * 设置Adapter,并且添加Item点击事件
     */
    private void initRecyclerViews() {

        //历史记录GridManager
        GridLayoutManager recordLM = new GridLayoutManager(this, 5) {
            // Both directions return false, so the five-column grid never scrolls itself and is
            // laid out inside its parent section.
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        /**
         * 静心功课标签选中
         */
        museTv.setSelected(true);
        recordListView.setLayoutManager(recordLM);
        recordAdapter = new SearchRecordAdapter(recordWords);
        // The clicked position indexes recordWords, the same list this adapter shows.
        recordAdapter.setOnItemClickListener((BaseQuickAdapter, view, position) -> onRecordItemClick(BaseQuickAdapter, view, position));
        recordAdapter.bindToRecyclerView(recordListView);

        //热门搜索GridManager
        GridLayoutManager hotLM = new GridLayoutManager(this, 5) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        hotListView.setLayoutManager(hotLM);
        hotAdapter = new SearchRecordAdapter(hotWords);
        // Tapping a hot chip runs the same search path as a history chip.
        hotAdapter.setOnItemClickListener((BaseQuickAdapter, view, position) -> onHotItemClick(BaseQuickAdapter, view, position));
        hotAdapter.bindToRecyclerView(hotListView);
    }

    private void onRecordItemClick(com.chad.library.adapter.base.BaseQuickAdapter BaseQuickAdapter, View view, int position) {
        String keyword = recordWords.get(position);
        performSearch(keyword);
    }

    private void onHotItemClick(com.chad.library.adapter.base.BaseQuickAdapter BaseQuickAdapter, View view, int position) {
        String keyword = hotWords.get(position);
        performSearch(keyword);
    }

    /**
     * Shared by both chip grids: it stores the keyword, fills the input box, forwards the keyword
     * to all three fragments and saves it to history. Unlike the keyboard path, it shows no
     * loading indicator.
     */
    private void performSearch(String keyword) {
        this.keyword = keyword;
        inputEditText.setText(keyword);
        clear.setVisibility(View.VISIBLE);
        searchExercise(keyword);
        searchVoice(keyword);
        searchPlan(keyword);
        presenter.saveHistory(this, keyword);
    }

    @OnClick({R.id.muse_tv, R.id.voice_tv, R.id.plan_tv, R.id.search_clear_words, R.id.search_cancel, R.id.search_delete_record})
    public void onClick(View view) {
        // Repeated taps on the same id are dropped here, on top of the debouncing listener the
        // binding class installs.
        if (ClickThrottle.isRapidKeyClick(view.getId())) {
            return;
        }
        int id = view.getId();
        switch (id) {
            case R.id.search_cancel:
                //取消
                finish();
                break;
            case R.id.muse_tv:
                //静心功课标签被点击
                showMuseTab();
                break;
            case R.id.voice_tv:
                //语音标签被点击
                showVoiceTab();
                break;
            case R.id.plan_tv:
                //计划标签被点击
                showPlanTab();
                break;
            case R.id.search_clear_words:
                //清空搜索
                clearSearch();
                break;
            case R.id.search_delete_record:
                //删除历史
                ConfirmDialog dialog = new ConfirmDialog(this);
                dialog.setIconAndText(null, null, "是否清除全部搜索记录");
                dialog.setConfirmButton("清除", new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        // The dialog is dismissed before the clear request is made.
                        dialog.dismiss();
                        //清空记录
                        presenter.clearHistory(getContext());
                    }
                });
                dialog.setCancelButton("取消", new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * 显示静心功课标签
     */
    private void showMuseTab() {
        // Header clicks call this directly, and when the page changes the pager's onPageSelected
        // calls it again, so every step here has to be safe to repeat.
        resultViewPager.setCurrentItem(TAB_MUSE);
        museTv.setSelected(true);
        voiceTv.setSelected(false);
        planTv.setSelected(false);
        //修改静心功课字体大小
        museTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedTextSize);
        //修改音频字体大小
        voiceTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
        //修改计划字体大小
        planTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
        //修改静心功课布局参数
        museParams.addRule(RelativeLayout.ALIGN_BASELINE, 0);
        // An anchor of 0 removes ALIGN_BASELINE from the selected, larger label; the two smaller
        // labels then align their baselines to it, so all three share one baseline.
        museTv.setLayoutParams(museParams);
        //修改音频布局参数
        voiceParams.addRule(RelativeLayout.ALIGN_BASELINE, museTv.getId());
        voiceTv.setLayoutParams(voiceParams);
        //修改计划布局参数
        planParams.addRule(RelativeLayout.ALIGN_BASELINE, museTv.getId());
        planTv.setLayoutParams(planParams);
        //修改底部线条布局参数
        tagLineParams.addRule(RelativeLayout.ALIGN_LEFT, museTv.getId());
        // The underline width must match the label's new width after its text size grows from the
        // x32 to the x38 dimension, and getWidth still returns the old value at this point. The
        // read therefore waits for the next layout, and that later setLayoutParams also applies
        // the ALIGN_LEFT rule set above.
        runAfterNextLayout(museTv, () -> updateMuseTagLine());
    }

    private void updateMuseTagLine() {
        //修改底部线条宽度
        tagLineParams.width = museTv.getWidth();
        tagLine.setLayoutParams(tagLineParams);
    }

    /**
     * The listener removes itself before running the action, so it fires exactly once. Left
     * attached, it would run on every layout, and the action's own setLayoutParams would set off
     * another one.
     */
    private void runAfterNextLayout(final View view, final Runnable action) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                action.run();
            }
        });
    }

    /**
     * 展示音频标签
     */
    private void showVoiceTab() {
        // Mirror of showMuseTab with voiceTv as the selected, baseline-reference label.
        resultViewPager.setCurrentItem(TAB_VOICE);
        museTv.setSelected(false);
        voiceTv.setSelected(true);
        planTv.setSelected(false);
        //修改静心功课字体大小
        museTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
        //修改音频字体大小
        voiceTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedTextSize);
        //修改计划字体大小
        planTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
        //修改静心功课布局参数
        museParams.addRule(RelativeLayout.ALIGN_BASELINE, voiceTv.getId());
        museTv.setLayoutParams(museParams);
        //修改音频布局参数
        voiceParams.addRule(RelativeLayout.ALIGN_BASELINE, 0);
        // voiceTv loses its baseline anchor here and becomes the reference the other two labels
        // align to.
        voiceTv.setLayoutParams(voiceParams);
        //修改计划布局参数
        planParams.addRule(RelativeLayout.ALIGN_BASELINE, voiceTv.getId());
        planTv.setLayoutParams(planParams);
        //修改底部线条布局参数
        tagLineParams.addRule(RelativeLayout.ALIGN_LEFT, voiceTv.getId());
        // Deferred for the same reason as in showMuseTab: voiceTv's width is known only after
        // relayout.
        runAfterNextLayout(voiceTv, () -> updateVoiceTagLine());
    }

    private void updateVoiceTagLine() {
        //修改底部线条宽度
        tagLineParams.width = voiceTv.getWidth();
        tagLine.setLayoutParams(tagLineParams);
    }

    /**
     * 展示计划标签
     */
    private void showPlanTab() {
        // Mirror of showMuseTab with planTv as the selected label.
        resultViewPager.setCurrentItem(TAB_PLAN);
        museTv.setSelected(false);
        voiceTv.setSelected(false);
        planTv.setSelected(true);
        //修改静心功课字体大小
        museTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
        //修改音频字体大小
        voiceTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
        //修改计划字体大小
        planTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedTextSize);
        //修改静心功课布局参数
        museParams.addRule(RelativeLayout.ALIGN_BASELINE, planTv.getId());
        museTv.setLayoutParams(museParams);
        //修改音频布局参数
        voiceParams.addRule(RelativeLayout.ALIGN_BASELINE, planTv.getId());
        voiceTv.setLayoutParams(voiceParams);
        //修改计划布局参数
        planParams.addRule(RelativeLayout.ALIGN_BASELINE, 0);
        // planTv loses its baseline anchor and becomes the reference for the other two labels.
        planTv.setLayoutParams(planParams);
        //修改底部线条布局参数
        tagLineParams.addRule(RelativeLayout.ALIGN_LEFT, planTv.getId());
        // Deferred for the same reason: planTv's new width is known only after layout.
        runAfterNextLayout(planTv, () -> updatePlanTagLine());
    }

    private void updatePlanTagLine() {
        //修改底部线条宽度
        tagLineParams.width = planTv.getWidth();
        tagLine.setLayoutParams(tagLineParams);
    }

    /**
     * 清空搜索
     */
    public void clearSearch() {
        // Resets the keyword, both page counters and both result lists, then pushes the empty
        // lists through the show*Results callbacks. That caches empty lists and notifies the
        // fragments, but it also makes the result pager visible again.
        keyword = "";
        exercisePage = 1;
        voicePage = 1;
        // setText("") sets off the TextWatcher, which hides the clear button.
        inputEditText.setText("");
        voiceResults.clear();
        exerciseResults.clear();
        showVoiceResults(voiceResults);
        showExerciseResults(exerciseResults);
        // A copy is passed because showHistory clears recordWords before it adds; passing
        // recordWords itself would wipe the source first and leave the grid empty.
        List<String> history = new ArrayList<>();
        history.addAll(recordWords);
        showHistory(history);
        // This must come after the show*Results calls above, since they switch the result panel
        // on; this step swaps back to the history and hot-keyword panel.
        resultViewPager.setVisibility(View.GONE);
        recordHotLlyt.setVisibility(View.VISIBLE);
        titleRllt.setVisibility(View.GONE);
    }

    /**
     * Swaps from the keyword panel to the result pager and its tab header, dropping any loading
     * indicator.
     */
    public void showResultView() {
        dismissLoading();
        resultViewPager.setVisibility(View.VISIBLE);
        recordHotLlyt.setVisibility(View.GONE);
        titleRllt.setVisibility(View.VISIBLE);
    }

    /**
     * 初始化文字输入框选中监听
     */
    private void initListeners() {
        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is shown exactly when the box holds at least one character.
                if (s.toString().length() > 0) {
                    clear.setVisibility(View.VISIBLE);
                } else {
                    clear.setVisibility(View.GONE);
                }
            }
        });

        inputEditText.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));
    }

    /**
     * Only the IME search action starts a search; the text is trimmed, so input of only spaces
     * counts as empty and shows a toast. It returns true for every action, so each editor action
     * is consumed here.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            keyword = inputEditText.getText().toString().trim();
            if (TextUtils.isEmpty(keyword)) {
                showToast("请输入关键字");
            } else {
                // The loading indicator shown here is dismissed by showVoiceResults or
                // showExerciseResults.
                showCancelableLoading("", false);
                searchExercise(keyword);
                searchVoice(keyword);
                searchPlan(keyword);
                presenter.saveHistory(this, keyword);
            }
        }
        return true;
    }

    /**
     * 搜索静心功课
     *
     * @param keyword
     */
    private void searchExercise(String keyword) {
        // A fragment not yet created by the pager makes this a silent no-op, and the keyword is
        // not queued for it.
        if (exerciseTab.getFragment() == null) {
            return;
        }
        ((ExericiseContentFragment) exerciseTab.getFragment()).search(keyword);
    }

    /**
     * 搜索音频
     *
     * @param keyword
     */
    private void searchVoice(String keyword) {
        if (voiceTab.getFragment() == null) {
            return;
        }
        ((VoiceContentFragment) voiceTab.getFragment()).loadData(keyword);
    }

    /**
     * 搜索计划
     *
     * @param keyword
     */
    private void searchPlan(String keyword) {
        if (planTab.getFragment() == null) {
            return;
        }
        ((PlanContentFragment) planTab.getFragment()).search(keyword);
    }

    /**
     * Passing null takes the empty branch in showHistory, which clears recordWords.
     */
    @Override
    public void showHistoryCleared() {
        showHistory((List<String>) null);
    }

    @Override
    public void showHistory(List<String> history) {
        // Null and empty lists both end with recordWords cleared; otherwise its contents are
        // replaced by the new history.
        if (!ListUtils.isEmpty(history)) {
            recordWords.clear();
            recordWords.addAll(history);
        } else {
            recordWords.clear();
        }
        recordAdapter.notifyDataSetChanged();
    }

    /**
     * keywords must be non-null, because addAll throws on null.
     */
    @Override
    public void showHotKeywords(List<String> keywords) {
        hotWords.clear();
        hotWords.addAll(keywords);
        hotAdapter.notifyDataSetChanged();
    }

    @Override
    public void showPlanResults(List<PlanModel> results) {
    }

    /**
     * Example: after a new search, isVoiceRefresh is true, so 15 results replace the list and no
     * load-more event is posted. After onLoadMore sets the flag false, 15 more are appended and
     * LOAD_MORE_COMPLETE_ACTION is posted, while an empty page keeps the list and posts
     * LOAD_MORE_END_ACTION.
     */
    @Override
    public void showVoiceResults(List<PolyVidModel> results) {
        dismissLoading();
        if (isVoiceRefresh) {
            voiceResults.clear();
        }
        if (!ListUtils.isEmpty(results)) {
            voiceResults.addAll(results);
            if (!isVoiceRefresh) {
                EventBusUtils.post(VoiceContentFragment.LOAD_MORE_COMPLETE_ACTION);
            }
        } else {
            if (!isVoiceRefresh) {
                EventBusUtils.post(VoiceContentFragment.LOAD_MORE_END_ACTION);
            }
        }
        resultViewPager.setVisibility(View.VISIBLE);
        recordHotLlyt.setVisibility(View.GONE);
        titleRllt.setVisibility(View.VISIBLE);
        // The flag goes back to true, so the next delivery counts as a refresh unless another
        // load-more event comes first.
        isVoiceRefresh = true;
        ListUtils.putCache(VoiceContentFragment.class.getSimpleName(), voiceResults);
        // The fragment is told to reread its list by this post, which carries its simple class
        // name right after the cache is written under that key.
        EventBusUtils.post(VoiceContentFragment.class.getSimpleName());
    }

    /**
     * Same refresh and append rules as showVoiceResults, applied to exerciseResults with the
     * exercise fragment's tags.
     */
    @Override
    public void showExerciseResults(List<ExerciseModel> results) {
        dismissLoading();
        if (isExerciseRefresh) {
            exerciseResults.clear();
        }
        if (!ListUtils.isEmpty(results)) {
            exerciseResults.addAll(results);
            if (!isExerciseRefresh) {
                EventBusUtils.post(ExericiseContentFragment.loadMoreCompleteTag);
            }
        } else {
            if (!isExerciseRefresh) {
                EventBusUtils.post(ExericiseContentFragment.loadMoreEndTag);
            }
        }
        isExerciseRefresh = true;
        resultViewPager.setVisibility(View.VISIBLE);
        recordHotLlyt.setVisibility(View.GONE);
        titleRllt.setVisibility(View.VISIBLE);

        ListUtils.putCache(ExericiseContentFragment.class.getSimpleName(), exerciseResults);
        EventBusUtils.post(ExericiseContentFragment.class.getSimpleName());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Keeps the header styling in step with the page, whatever set it.
     */
    @Override
    public void onPageSelected(int position) {
        if (position == TAB_MUSE) {
            //显示静心功课结果
            showMuseTab();
        } else if (position == TAB_VOICE) {
            //显示音频结果
            showVoiceTab();
        } else if (position == TAB_PLAN) {
            //显示计划结果
            showPlanTab();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Subscribe
    public void onLoadMore(final String action) {
        if (action.equals(ExericiseContentFragment.loadMoreTag)) {
            isExerciseRefresh = false;
            // The page counter goes up, and the fragment is asked to search again with the stored
            // keyword while the refresh flag stays false, so the next result list is appended.
            exercisePage++;
            searchExercise(keyword);
        } else if (action.equals(VoiceContentFragment.LOAD_MORE_ACTION)) {
            isVoiceRefresh = false;
            voicePage++;
            searchVoice(keyword);
        }
    }

    /**
     * Triggered by a post equal to this class's simple name; it reruns the exercise and voice
     * searches with the current keyword, leaving the plan page as it is.
     */
    @Subscribe
    public void onRefresh(final String action) {
        if (action.equals(SearchActivity.class.getSimpleName())) {
            showLoading("");
            searchExercise(keyword);
            searchVoice(keyword);
        }
    }

    @Override
    public void onWifiConnected() {
        // Hot keywords are reloaded only when the network was marked unavailable and none have
        // loaded yet; the check runs before the superclass handler.
        if (!networkAvailable && ListUtils.isEmpty(hotWords)) {
            presenter.loadHotKeywords();
        }
        super.onWifiConnected();
    }

    @Override
    public void onMobileConnected() {
        // Same rule as onWifiConnected for a mobile connection.
        if (!networkAvailable && ListUtils.isEmpty(hotWords)) {
            presenter.loadHotKeywords();
        }
        super.onMobileConnected();
    }
}
