/*
 * Shows a user's profile page: a collapsible header with a background and a zoom image, above a
 * two-tab pager of dynamics and badges. Profile data comes from UserPageRequestViewModel when
 * online, or from a SharedPreferences cache when offline. It is copied into UserPageViewModel for
 * the layout binding. The page reloads on resume, on pull-to-refresh and on a matching EventBus
 * string. Selecting a tab enlarges that tab's label and resizes an underline through global-layout
 * listeners. ActionHandler is bound into the layout and handles follow, block, share,
 * cover-picking and navigation clicks, while LiveData observers drive the loading and error
 * feedback.
 */
package com.velmero.muse.view.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.velmero.muse.R;
import com.velmero.muse.bridge.request.UserPageRequestViewModel;
import com.velmero.muse.bridge.state.UserPageViewModel;
import com.velmero.muse.dialog.PopupMenuDialog;
import com.velmero.muse.dialog.ShareDialog;
import com.velmero.muse.kotlincode.view.fragment.BadgeFragment;
import com.velmero.muse.model.entitiy.MyDialog;
import com.velmero.muse.model.entitiy.UserPageModel;
import com.velmero.muse.model.sharepreference.AppSharePref;
import com.velmero.muse.utils.AppNavigator;
import com.velmero.muse.utils.DialogFactory;
import com.velmero.muse.utils.EventBusUtils;
import com.velmero.muse.utils.GlideImageEngine;
import com.velmero.muse.utils.MeditationUrls;
import com.velmero.muse.utils.ToastUtils2;
import com.velmero.muse.event.EventMessage;
import com.velmero.muse.event.MediaEvent;
import com.velmero.muse.view.config.BindingItem;
import com.velmero.muse.view.activity.webview.entity.ShareModel;
import com.velmero.muse.view.adapter.UnRecycleFragmentAdapter;
import com.velmero.muse.view.fragment.DynamicFragment;
import com.velmero.muse.view.widget.DepthPageTransformer;
import com.velmero.muse.view.widget.FakeCoordinatorLayout;
import com.velmero.muse.view.widget.FragmentInfo;
import com.velmero.muse.view.widget.MuseToolBar;
import com.velmero.muse.view.widget.OnSingleClickListener;
import com.velmero.muse.view.widget.clip.ClipImageActivity;
import com.velmero.muse.view.widget.flexible.FakeCoordinatorFlexibleLayout;
import com.velmero.muse.view.widget.flexible.callback.FlexibleScrollListener;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserPageActivity extends BaseViewModelActivity  {

	/**
	 * Request code for the image picker; onActivityResult forwards its result to the clip screen.
	 */
	private static final int REQUEST_CLIP_IMAGE = 0x01;
	//标签栏 APP 动态页下标
	private static final int DYNAMICS_TAB_INDEX = 0;
	//标签栏 APP 徽章页下标
	private static final int BADGE_TAB_INDEX = 1;
	/**
	 * Read from the intent in setupObservers, then used as the cache-key suffix, the request
	 * argument and the argument for both fragments.
	 */
	private String userKey;//用户Key
	@BindView(R.id.user_page_title_bar)
	MuseToolBar museToolBar;
	@BindView(R.id.dynamics_num_tv)
	TextView dynamicsNumTv;
	@BindView(R.id.badge_tv)
	TextView badgeTv;
	@BindView(R.id.bg)
	ImageView bg;
	@BindView(R.id.cover)
	ImageView cover;
	@BindView(R.id.tab)
	LinearLayout tab;
	@BindView(R.id.userpage_flexible_layout)
	FakeCoordinatorFlexibleLayout flexibleLayout;
	@BindView(R.id.header)
	RelativeLayout header;
	private boolean isInitialized = false;
	public final int activityId = 4369;

	/**
	 * setupObservers reads the "userKey" extra back from this intent.
	 */
	public static Intent createIntent(Context context, String useKey, boolean isUser) {
		Intent intent = new Intent(context, UserPageActivity.class);
		intent.putExtra("userKey", useKey);
		intent.putExtra("isUser", isUser);
		return intent;
	}

	@Override
	protected void initViews() {
		requestViewModel = getViewModel(UserPageRequestViewModel.class);
		viewModel = getViewModel(UserPageViewModel.class);
	}

	@Override
	protected BindingItem provideBindingConfig() {
		// Registers ActionHandler as binding variable 2 next to viewModel, so click expressions in
		// the layout can reach its methods.
		return new BindingItem(R.layout.activity_user_page, viewModel).putBindingIfAbsent(2, new ActionHandler());
	}

	/**
	 * 布局对象
	 */
	@BindView(R.id.tag_line)
	View tagLine;//标签底部线条
	@BindView(R.id.view_pager)
	ViewPager viewPager;

	/**
	 * 控制参数对象
	 */
	private RelativeLayout.LayoutParams tagLineParams;//标签栏下标线控件参数类
	/**
	 * initLayoutParams caches these once and the tab-select methods change them in place; a change
	 * only takes effect after the params are set on the view again.
	 */
	private RelativeLayout.LayoutParams badgeParams;//标签栏徽章控件参数类
	private RelativeLayout.LayoutParams dynamicsParams;//标签栏动态控件参数类

	private RelativeLayout.LayoutParams headerParams;

	/**
	 * Kept as fields so that the exact same listener instance can be removed later;
	 * removeOnGlobalLayoutListener matches by instance, so a new method reference would not be
	 * found.
	 */
	private final ViewTreeObserver.OnGlobalLayoutListener badgeTagLineListener = this::updateBadgeTagLine;
	private final ViewTreeObserver.OnGlobalLayoutListener dynamicsTagLineListener = this::updateDynamicsTagLine;

	/**
	 * 控制变量对象
	 */
	//标签栏字体大小
	float selectedTextSize;
	/**
	 * Pixel sizes loaded in initLayoutParams; the selected tab uses x38 and the other tab uses
	 * x32.
	 */
	float normalTextSize;
	/**
	 * 页面对象
	 */
	private FragmentInfo dynamicsPage;
	private UserPageRequestViewModel requestViewModel;
	private UserPageViewModel viewModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views must be bound before any of the setup steps below touch them.
		ButterKnife.bind(this);
		// Unregistered in onDestroy; because onUserPageEvent is sticky, the last MediaEvent is
		// delivered as soon as registration happens.
		EventBusUtils.register(this);
		setStatusBarDarkFont(false);
		setupHeaderLayout();
		// setupObservers reads userKey from the intent, and setupViewPager passes it to both
		// fragments, so these calls must stay in this order. initLayoutParams must also run before
		// setupViewPager, because selectDynamicsTab uses the cached params and text sizes.
		setupObservers();
		initLayoutParams();
		setupViewPager();
	}

	private void setupHeaderLayout() {
		setupFlexibleLayout();
		final RelativeLayout.LayoutParams bgParams = (RelativeLayout.LayoutParams) bg
				.getLayoutParams();
		final RelativeLayout.LayoutParams coverParams = (RelativeLayout.LayoutParams) cover
				.getLayoutParams();
		// Posted so that it runs after the first layout pass, when tab has a screen position. The
		// new height is tab's top on screen plus 300 px, so a tab at y=540 gives 840 px and both
		// images extend below the tab row.
		bg.post(new Runnable() {
			@Override
			public void run() {
				int[] location = new int[2];
				tab.getLocationOnScreen(location);
				bgParams.height = location[1] + 300;
				coverParams.height = location[1] + 300;
				bg.setLayoutParams(bgParams);
				cover.setLayoutParams(coverParams);
			}
		});
	}

	private void setupObservers() {
		userKey = getIntent().getStringExtra("userKey");
		// Placeholder count until a MediaEvent for this user replaces it.
		dynamicsNumTv.setText("动态（0）");
		requestViewModel.getUserPage().observe(this, this::onUserLoaded);
		requestViewModel.getMessage().observe(this, this::onPairReceived);
		viewModel.loading.observe(this, this::onLoadingChanged);
		viewModel.errorResult.observe(this, this::showErrorToast);
		
		// Offline, only the cached copy is shown. Online, the result arrives through onUserLoaded;
		// onResume requests it again as well.
		if (networkAvailable)
			requestViewModel.loadUserPage(userKey);
		else
			loadCachedUser();
	}

	/**
	 * Runs on each successful load. It hides loading and publishes the model to the binding. It
	 * then stores model.toString() under the per-user key that loadCachedUser reads. Finally it
	 * broadcasts the follow status as a type-4 EventMessage and posts the string "TO_FOLLOW".
	 */
	private void onUserLoaded(UserPageModel model) {
		viewModel.loading.setValue(false);
		viewModel.userPage.setValue(model);
		AppSharePref.saveString(
				String.format("KEY_USER_PAGE_CACHE%s", model.userKey),
				model.toString());
		postUserEvent(model.userKey, model.followerStatus);
		EventBusUtils.post("TO_FOLLOW");

	}

	/**
	 * Forwards request errors into viewModel.errorResult, whose observer shows the toast.
	 */
	private void onPairReceived(Pair pair) {
		viewModel.errorResult.setValue(pair);
	}

	private void onLoadingChanged(Boolean b) {
		if (b)
			showCancelableLoading("", false);
		else
			dismissLoading();
	}

	/**
	 * pair.first is cast to int and pair.second to a string. An empty message only dismisses
	 * loading and shows no toast.
	 */
	private void showErrorToast(Pair pair) {
		dismissLoading();
		if (!TextUtils.isEmpty((CharSequence) pair.second))
			ToastUtils2.showToast(getHostActivity(), (int) pair.first,
					(String) pair.second);
	}

	/**
	 * Pull-to-refresh is allowed only while the header is at the top. A refresh reloads the
	 * profile and the dynamics list. When the header collapses, the title shows the nickname in
	 * white; while it expands, the title is set to spaces.
	 */
	private void setupFlexibleLayout() {
		flexibleLayout
				.setFlexView(flexibleLayout)
				.setHeaderView(bg)
				.setZoomView(cover)
				.setReadyListener(() -> isHeaderAtTop())
				.setRefreshable(true)
				.setRefreshListener(new FlexibleScrollListener() {
					@Override
					public void onRefresh() {
						// With no userKey, a refresh does nothing. The cast relies on the first
						// page being DynamicFragment, as setupViewPager arranges.
						if (!TextUtils.isEmpty(userKey)) {
							requestViewModel.loadUserPage(userKey);
							((DynamicFragment) dynamicsPage.getFragment()).refreshData();
						}
					}

					@Override
					public void onPull(int dy) {

					}
				});
		flexibleLayout
				.setOnHeaderChangeListener(new FakeCoordinatorLayout.OnHeaderChangeListener() {
					@Override
					public void onHeaderCollapsing() {

					}

					@Override
					public void onHeaderCollapsed() {
						if (viewModel.userPage.getValue() != null) {
							museToolBar.getTitleBarView().setTitle(
									viewModel.userPage.getValue().nickname);
							museToolBar.getTitleBarView().setTitleColor(
									getResources().getColor(R.color.c_ffffff));
						}
					}

					@Override
					public void onHeaderExpanded() {
						museToolBar.getTitleBarView().setTitle("     ");
					}

					@Override
					public void onHeaderExpanding() {
						museToolBar.getTitleBarView().setTitle("     ");
					}
				});
	}

	/**
	 * Ready only when the layout is not scrolled, that is when scrollY is 0 or negative.
	 */
	private boolean isHeaderAtTop() {
		return flexibleLayout.getScrollY() <= 0;
	}

	/**
	 * Uses the same key format that onUserLoaded writes. A missing or empty entry leaves the page
	 * empty, and parse errors are printed and ignored. Setting the request LiveData also reaches
	 * onUserLoaded once the activity is active.
	 */
	private void loadCachedUser() {
		String json = AppSharePref.getString(String.format(
				"KEY_USER_PAGE_CACHE%s", userKey));
		if (!TextUtils.isEmpty(json))
			try {
				UserPageModel model = JSON.parseObject(json,
						UserPageModel.class);
				if (model != null) {
					requestViewModel.getUserPage().setValue(model);
					viewModel.userPage.setValue(model);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

	}

	private void initLayoutParams() {
		selectedTextSize = getResources().getDimension(R.dimen.x38);
		normalTextSize = getResources().getDimension(R.dimen.x32);
		tagLineParams = (RelativeLayout.LayoutParams) tagLine.getLayoutParams();
		badgeParams = (RelativeLayout.LayoutParams) badgeTv.getLayoutParams();
		dynamicsParams = (RelativeLayout.LayoutParams) dynamicsNumTv
				.getLayoutParams();

	}

	/**
	 * The pages are created in a fixed order that matches DYNAMICS_TAB_INDEX 0 and BADGE_TAB_INDEX
	 * 1, and both receive userKey. An offscreen limit of 2 keeps both fragments alive. The final
	 * selectDynamicsTab call styles the starting tab, because the listener does not fire for the
	 * page that is already current.
	 */
	private void setupViewPager() {
		Bundle bundle = new Bundle();
		bundle.putInt("toWhere", 11);
		bundle.putString("userKey", userKey);
		dynamicsPage = new FragmentInfo(DynamicFragment.class, "动态", bundle);
		Bundle badgeBundle = new Bundle();
		badgeBundle.putString("userKey", userKey);
		FragmentInfo badgePage  = new FragmentInfo(BadgeFragment.class,"徽章",badgeBundle);
		FragmentInfo[] pages = new FragmentInfo[]{dynamicsPage, badgePage};
		UnRecycleFragmentAdapter adapter = new UnRecycleFragmentAdapter(
				getApplicationContext(), getSupportFragmentManager(), pages);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset,
									   int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int index) {
				// Restyles the tab labels and the underline whenever the user swipes or a click
				// changes the page.
				if (index == DYNAMICS_TAB_INDEX) {
					selectDynamicsTab();
					viewPager.setCurrentItem(0);
				} else if (index == BADGE_TAB_INDEX) {
					selectBadgeTab();
					viewPager.setCurrentItem(1);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		viewPager.setPageTransformer(true, new DepthPageTransformer());
		viewPager.setOffscreenPageLimit(2);
		viewPager.setAdapter(adapter);
		selectDynamicsTab();
		viewPager.setCurrentItem(DYNAMICS_TAB_INDEX);
	}

	/**
	 * 选中徽章页
	 */
	void selectBadgeTab() {
		// Gives the badge label the larger size. Its baseline rule is cleared (0) and the dynamics
		// label is aligned to its baseline, so labels of different sizes share one text baseline.
		// The underline is left-aligned to the badge label. Each listener is removed before the
		// badge listener is re-added, so repeated selection never stacks copies.
		dynamicsNumTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
		badgeTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedTextSize);
		badgeTv.setSelected(true);
		dynamicsNumTv.setSelected(false);
		badgeParams.addRule(RelativeLayout.ALIGN_BASELINE, 0);
		badgeTv.setLayoutParams(badgeParams);
		dynamicsParams.addRule(RelativeLayout.ALIGN_BASELINE, badgeTv.getId());
		dynamicsNumTv.setLayoutParams(dynamicsParams);
		tagLineParams.addRule(RelativeLayout.ALIGN_LEFT, badgeTv.getId());
		dynamicsNumTv.getViewTreeObserver().removeOnGlobalLayoutListener(dynamicsTagLineListener);
		badgeTv.getViewTreeObserver().removeOnGlobalLayoutListener(badgeTagLineListener);
		badgeTv.getViewTreeObserver().addOnGlobalLayoutListener(
				badgeTagLineListener);
	}

	/**
	 * Runs after each layout of badgeTv and sets the underline to half the label width, so a 120
	 * px label gives a 60 px line. The early return avoids setting params again, which would
	 * request another layout and call this listener endlessly.
	 */
	private void updateBadgeTagLine() {
		if (tagLineParams.width == badgeTv.getWidth() / 2)
			return;
		tagLineParams.width = badgeTv.getWidth() / 2;
		tagLine.setLayoutParams(tagLineParams);
	}

	/**
	 * 选中动态页
	 */
	void selectDynamicsTab() {
		// Same steps as selectBadgeTab with the two labels' roles swapped.
		badgeTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
		dynamicsNumTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedTextSize);
		badgeTv.setSelected(false);
		dynamicsNumTv.setSelected(true);
		dynamicsParams.addRule(RelativeLayout.ALIGN_BASELINE, 0);
		dynamicsNumTv.setLayoutParams(dynamicsParams);
		badgeParams.addRule(RelativeLayout.ALIGN_BASELINE, dynamicsNumTv.getId());
		badgeTv.setLayoutParams(badgeParams);
		tagLineParams.addRule(RelativeLayout.ALIGN_LEFT, dynamicsNumTv.getId());
		badgeTv.getViewTreeObserver().removeOnGlobalLayoutListener(badgeTagLineListener);
		dynamicsNumTv.getViewTreeObserver().removeOnGlobalLayoutListener(dynamicsTagLineListener);
		dynamicsNumTv.getViewTreeObserver().addOnGlobalLayoutListener(
				dynamicsTagLineListener);
	}

	/**
	 * Same as updateBadgeTagLine, but measures the dynamics label.
	 */
	private void updateDynamicsTagLine() {
		if (tagLineParams.width == dynamicsNumTv.getWidth() / 2)
			return;
		tagLineParams.width = dynamicsNumTv.getWidth() / 2;
		tagLine.setLayoutParams(tagLineParams);
	}

	/**
	 * Only events whose label equals this page's userKey are handled. endTime 1 sets the dynamics
	 * count and endTime 2 sets the badge count, each taken from startTime; for example endTime 2
	 * with startTime 5 shows "徽章（5）". Any other event is ignored.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
	public void onUserPageEvent(MediaEvent event) {
		if (event.endTime == 1
				&& event.label.equals(userKey)) {
			String dynamic = String.format("动态（%d）", event.startTime);
			dynamicsNumTv.setText(dynamic);

		} else if (event.endTime == 2
				&& event.label.equals(userKey)) {
			String badge = String.format("徽章（%d）", event.startTime);
			badgeTv.setText(badge);
		}
	}

	/**
	 * Does nothing until a profile is loaded. The link is built from userKey, the title from the
	 * nickname and the cover from the avatar. content is totalLearningTime / 60 using integer
	 * division, so 125 becomes "2".
	 */
	private void showShareDialog() {
		if (viewModel != null && viewModel.userPage != null
				&& viewModel.userPage.getValue() != null) {
			ShareModel model = new ShareModel();
			model.isHideCopy = 1;
			model.isHideQQ = 0;
			model.isHideQQZone = 0;
			model.isHideSaveImage = 1;
			model.isHideWeibo = 0;
			model.isHideWeixin = 0;
			model.isHideWxCircle = 0;
			model.type = 0;
			model.url = MeditationUrls.getUserHomeUrl(userKey);
			model.title = viewModel.userPage.getValue().nickname;
			model.cover = viewModel.userPage.getValue().avatar;
			model.object_type = 5;
			model.content = viewModel.userPage.getValue().totalLearningTime / 60 + "";
			ShareDialog dialog = new ShareDialog(UserPageActivity.this, model);
			dialog.showAtBottom();
			// The dialog closes itself once a share succeeds.
			dialog.setSuccessListener((s, share_media) -> dismissShareDialog(dialog, s, share_media));
			dialog.show();
		}
	}

	private static void dismissShareDialog(ShareDialog dialog, ShareDialog s, SHARE_MEDIA share_media) {
		dialog.dismiss();
	}

	/**
	 * The left button, labelled "确认 ", performs the unfollow; the right button only closes the
	 * dialog.
	 */
	private void showUnfollowDialog() {
		MyDialog myDialog = new DialogFactory().createFullDialog(
				UserPageActivity.this, "取消", "确定要取消关注吗?", "确认 ", "取消",
				-1);
		myDialog.left.setOnClickListener(view -> unfollowUser(myDialog, view));
		myDialog.right.setOnClickListener(view -> cancelDialog(myDialog, view));
		myDialog.dialog.show();
	}

	/**
	 * Sends the same toggleFollow request as the follow button; the loading indicator stays until
	 * an observer receives the result.
	 */
	private void unfollowUser(MyDialog myDialog, View view) {
		viewModel.loading.setValue(true);
		requestViewModel.toggleFollow(userKey);
		myDialog.dialog.dismiss();
	}

	private static void cancelDialog(MyDialog myDialog, View view) {
		myDialog.dialog.dismiss();
	}

	/**
	 * With block=true, the dialog asks to block and explains the effect. With block=false, it asks
	 * to unblock and has empty content. In both cases the right button sends blockUser.
	 */
	private void showBlacklistDialog(boolean block) {
		String title = "";
		String content = "";
		String left = "取消";
		String right = "";
		if (block) {
			title = "确定要拉黑此用户吗？";
			content = "拉黑后，双方不能彼此关注、评论、点赞";
			right = "拉入黑名单";
		} else {
			title = "确定要解除黑名单吗？";
			right = "解除黑名单";
		}
		MyDialog myDialog = new DialogFactory().createFullDialog(
				UserPageActivity.this, title, content, left, right, -1);
		myDialog.left.setOnClickListener(view -> dismissDialog(myDialog, view));
		myDialog.right.setOnClickListener(view -> onBlacklistConfirmed(myDialog, view));
		myDialog.dialog.show();
	}

	private static void dismissDialog(MyDialog myDialog, View view) {
		myDialog.dialog.dismiss();
	}

	private void onBlacklistConfirmed(MyDialog myDialog, View view) {
		viewModel.loading.setValue(true);
		requestViewModel.blockUser(userKey);
		myDialog.dialog.dismiss();
	}
	/**
	 * Type-4 EventMessage that carries this user's follow status to other subscribers.
	 */
	private void postUserEvent(String userKey, int follower_status) {
		EventMessage result = new EventMessage();
		result.type = 4;
		result.userKey = userKey;
		result.followerStatus = follower_status;
		EventBusUtils.post(result);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the first one after onCreate.
		requestViewModel.loadUserPage(userKey);
	}

	/**
	 * A two-step chain. The picker result takes the first selected URI and opens the clip screen.
	 * The clip result's URI is then wrapped in a one-item list for compressAndUpload. Results
	 * other than RESULT_OK are ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK){
			if (requestCode == REQUEST_CLIP_IMAGE){
				Uri uri = Matisse.obtainResult(data).get(0);
				ClipImageActivity.start(this, uri);
			}
			else if (requestCode == ClipImageActivity.REQUEST_CODE_CLIP){
				Uri uri = data.getData();
				List<Uri> uri2 = new ArrayList<>();
				uri2.add(uri);
				requestViewModel.compressAndUpload(getHostActivity(), uri2);
			}
		}
	}

	@Subscribe
	public void onRefresh(String msg) {
		// Only the string "UserPageActivity" triggers a reload, and it is skipped while offline;
		// other strings, such as "TO_FOLLOW", are ignored.
		if (msg.equals(UserPageActivity.class.getSimpleName())) {
			if (!networkAvailable)
				return;
			requestViewModel.loadUserPage(userKey);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBusUtils.unregister(this);
	}

	/**
	 * Click targets for the layout binding; each of them acts on the current viewModel.userPage
	 * value.
	 */
	public class ActionHandler {
		public void onFollowClick() {
			// followerStatus 0, 1 or 2 toggles follow directly, and 3 opens the unblock
			// confirmation. Any other status, or no profile, does nothing.
			if (viewModel.userPage.getValue() != null
					&& (viewModel.userPage.getValue().followerStatus == 0 ||

					viewModel.userPage.getValue().followerStatus == 1
					|| viewModel.userPage.getValue().followerStatus == 2)) {
				viewModel.loading.setValue(true);
				requestViewModel.toggleFollow(userKey);
			}

			else if (viewModel.userPage.getValue() != null
					&& viewModel.userPage.getValue().followerStatus == 3) {
				showBlacklistDialog(false);
			}

		}

		public void onBackClick() {
			getHostActivity().onBackPressed();
		}

		/**
		 * On the user's own profile (isLoginUser 1), share opens directly. Otherwise a popup
		 * offers share plus either block (status 0–2, with confirmation) or unblock (status 3,
		 * sent immediately). With no profile loaded, the menu is shown with no items.
		 */
		public void onMoreClick() {
			if (viewModel.userPage.getValue() != null
					&& viewModel.userPage.getValue().isLoginUser == 1){
				showShareDialog();
			}
			else {
				PopupMenuDialog menu = new PopupMenuDialog(getHostActivity(), getWindow()
						.getDecorView());
				if (viewModel.userPage.getValue() != null) {
					if (viewModel.userPage.getValue().followerStatus == 1
							|| viewModel.userPage.getValue().followerStatus == 2
							|| viewModel.userPage.getValue().followerStatus == 0) {
						menu.addMenuItem(
								new PopupMenuDialog.MenuItem("分享",
										R.color.c_283452, R.dimen.x32, true),
								new OnSingleClickListener() {
									@Override
									public void onSingleClick(View view) {
										showShareDialog();
										menu.dismiss();
									}
								});
						menu.addMenuItem(
								new PopupMenuDialog.MenuItem("拉黑此用户",
										R.color.c_ff5b5b, R.dimen.x32, true),
								new OnSingleClickListener() {
									@Override
									public void onSingleClick(View view) {
										showBlacklistDialog(true);
										menu.dismiss();
									}
								});
					} else if (viewModel.userPage.getValue().followerStatus == 3) {
						menu.addMenuItem(
								new PopupMenuDialog.MenuItem("分享",
										R.color.c_283452, R.dimen.x32, true),
								new OnSingleClickListener() {
									@Override
									public void onSingleClick(View view) {
										showShareDialog();
										menu.dismiss();
									}
								});
						menu.addMenuItem(
								new PopupMenuDialog.MenuItem("解除黑名单",
										R.color.c_ff5b5b, R.dimen.x32, true),
								new OnSingleClickListener() {
									@Override
									public void onSingleClick(View view) {
										viewModel.loading.setValue(true);
										requestViewModel.blockUser(userKey);
										menu.dismiss();
									}
								});
					}
				}
				menu.show();
			}

		}


		public void onSettingsClick() {
			AppNavigator.getInstance().openModifyUserInfo(getHostActivity());
		}

		public void onCoverClick() {
			// The picker opens only after both storage permissions are granted.
			requestPermissions(() -> openImagePicker(),
					new String[]{"android.permission.READ_EXTERNAL_STORAGE",
							"android.permission.WRITE_EXTERNAL_STORAGE"});
		}

		public void onAvatarClick() {
			AppNavigator.getInstance().openFollowData(getHostActivity(),
					viewModel.userPage.getValue().userKey,
					viewModel.userPage.getValue().isLoginUser == 1, 2);

		}

		public void openDynamicsList() {
			AppNavigator.getInstance().openFollowData(getHostActivity(),
					viewModel.userPage.getValue().userKey,
					viewModel.userPage.getValue().isLoginUser == 1, 1);

		}

		public void openBadgeList() {
			// Does nothing for other users' profiles (isLoginUser 0); otherwise it opens a web
			// page.
			if (viewModel.userPage.getValue().isLoginUser == 0){
				return;
			}
			String url = MeditationUrls.getZanListUrl();
			AppNavigator.getInstance().openWebView(getHostActivity(), url);

		}

		public void openMessages() {
			if (viewPager != null){
				viewPager.setCurrentItem(DYNAMICS_TAB_INDEX);
			}
		}

		public void openBadgeTab(){
			viewPager.setCurrentItem(1);
		}


		/**
		 * Allows one image and no camera capture; the result returns to onActivityResult under
		 * REQUEST_CLIP_IMAGE.
		 */
		private void openImagePicker() {
			Matisse.from(getHostActivity())
					.choose(MimeType.ofImage()).countable(true).capture(false)
					.captureStrategy(new CaptureStrategy(true, "com.velmero.muse.fileProvider"))
					.maxSelectable(1).thumbnailScale(0.85f).imageEngine(new GlideImageEngine())
					.forResult( REQUEST_CLIP_IMAGE);
		}
	}
}
