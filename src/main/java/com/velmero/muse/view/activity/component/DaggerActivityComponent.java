/*
 * Builds one dependency graph for an activity or a fragment and serves it through both component
 * interfaces. builder() collects the inputs, build() checks them, and the private constructor runs
 * initialize, which assigns every provider and injector field in an order where each create() call
 * receives fields that are already set. After that no field is reassigned, and each inject
 * overload hands its argument to one stored injector, to MembersInjectors.noOp(), or, for
 * MainFragment, to an injector made on the spot. Provider objects are shared across many
 * injectors; the single museRepositoryProvider, for example, is passed to fourteen presenter
 * injectors.
 */
package com.velmero.muse.view.activity.component;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import com.velmero.muse.model.AppComponent;
import com.velmero.muse.model.http.repository.MusePlayRepository;
import com.velmero.muse.model.http.repository.MusePlayRepository_Factory;
import com.velmero.muse.model.http.repository.MusePlayRepository_MembersInjector;
import com.velmero.muse.model.http.repository.MuseRepository;
import com.velmero.muse.model.http.repository.MuseRepository_Factory;
import com.velmero.muse.model.http.repository.MuseRepository_MembersInjector;
import com.velmero.muse.model.http.repository.SearchDataRepository;
import com.velmero.muse.model.http.repository.SearchDataRepository_Factory;
import com.velmero.muse.model.http.repository.SearchDataRepository_MembersInjector;
import com.velmero.muse.model.http.repository.SleepRepository;
import com.velmero.muse.model.http.repository.SleepRepository_Factory;
import com.velmero.muse.model.http.repository.SleepRepository_MembersInjector;
import com.velmero.muse.model.http.repository.UserDataRepository;
import com.velmero.muse.model.http.repository.UserDataRepository_Factory;
import com.velmero.muse.model.http.repository.UserDataRepository_MembersInjector;
import com.velmero.muse.model.http.service.KcUserService;
import com.velmero.muse.model.http.service.MusePlayService;
import com.velmero.muse.model.http.service.MuseService;
import com.velmero.muse.model.http.service.SearchService;
import com.velmero.muse.model.http.service.SleepService;
import com.velmero.muse.model.http.service.UploadImgService;
import com.velmero.muse.model.http.service.UserService;
import com.velmero.muse.presenter.AlarmClockRecordPresenter;
import com.velmero.muse.presenter.AlarmClockRecordPresenterFactory;
import com.velmero.muse.presenter.AlarmClockRecordPresenterMembersInjector;
import com.velmero.muse.presenter.AreaCodePresenter;
import com.velmero.muse.presenter.AreaCodePresenterFactory;
import com.velmero.muse.presenter.AreaCodePresenterMembersInjector;
import com.velmero.muse.presenter.BindPhonePresenter;
import com.velmero.muse.presenter.BindPhonePresenter2;
import com.velmero.muse.presenter.BindPhonePresenterFactory;
import com.velmero.muse.presenter.BindPhonePresenter_MembersInjector;
import com.velmero.muse.presenter.ClockInPresenter;
import com.velmero.muse.presenter.ClockInPresenterFactory;
import com.velmero.muse.presenter.ClockInPresenterMembersInjector;
import com.velmero.muse.presenter.CommentPresenter;
import com.velmero.muse.presenter.CommentPresenterFactory;
import com.velmero.muse.presenter.CommentPresenterMembersInjector;
import com.velmero.muse.presenter.ExercisePresenter;
import com.velmero.muse.presenter.ExercisePresenterFactory;
import com.velmero.muse.presenter.ExercisePresenterMembersInjector;
import com.velmero.muse.presenter.FollowPresenter;
import com.velmero.muse.presenter.FollowPresenterFactory;
import com.velmero.muse.presenter.FollowPresenterMembersInjector;
import com.velmero.muse.presenter.ImageUploadPresenter;
import com.velmero.muse.presenter.ImageUploadPresenterFactory;
import com.velmero.muse.presenter.ImageUploadPresenterMembersInjector;
import com.velmero.muse.presenter.LoginPresenter;
import com.velmero.muse.presenter.LoginPresenterFactory;
import com.velmero.muse.presenter.LoginPresenter_MembersInjector;
import com.velmero.muse.presenter.MusePlayPresenter;
import com.velmero.muse.presenter.MusePlayPresenterFactory;
import com.velmero.muse.presenter.MusePlayPresenterMembersInjector;
import com.velmero.muse.presenter.PlanPresenter;
import com.velmero.muse.presenter.PlanPresenterFactory;
import com.velmero.muse.presenter.PlanPresenterMembersInjector;
import com.velmero.muse.presenter.PlayDataPresenter;
import com.velmero.muse.presenter.PlayDataPresenterFactory;
import com.velmero.muse.presenter.PlayDataPresenter_MembersInjector;
import com.velmero.muse.presenter.PlayPresenter;
import com.velmero.muse.presenter.PlayPresenter2;
import com.velmero.muse.presenter.PlayPresenterFactory;
import com.velmero.muse.presenter.PlayPresenterFactory2;
import com.velmero.muse.presenter.PlayPresenterMembersInjector;
import com.velmero.muse.presenter.PlayPresenterMembersInjector2;
import com.velmero.muse.presenter.SearchPresenter;
import com.velmero.muse.presenter.SearchPresenterFactory;
import com.velmero.muse.presenter.SearchPresenterMembersInjector;
import com.velmero.muse.presenter.SentimentPresenter;
import com.velmero.muse.presenter.SentimentPresenterFactory;
import com.velmero.muse.presenter.SentimentPresenterMembersInjector;
import com.velmero.muse.presenter.SimplePresenterFactory;
import com.velmero.muse.presenter.SleepAidesHistoryPresenter;
import com.velmero.muse.presenter.SleepAidesHistoryPresenterFactory;
import com.velmero.muse.presenter.SleepAidesHistoryPresenterMembersInjector;
import com.velmero.muse.presenter.SleepHistoryTimePresenter;
import com.velmero.muse.presenter.SleepPresenterFactory;
import com.velmero.muse.presenter.SleepPresenterMembersInjector;
import com.velmero.muse.presenter.SleepSavePresenter;
import com.velmero.muse.presenter.SleepSavePresenterFactory;
import com.velmero.muse.presenter.SleepSavePresenterMembersInjector;
import com.velmero.muse.presenter.SleepVoicePresenter;
import com.velmero.muse.presenter.SleepVoicePresenterFactory;
import com.velmero.muse.presenter.SleepVoicePresenterMembersInjector;
import com.velmero.muse.presenter.TopicPresenter;
import com.velmero.muse.presenter.TopicPresenterFactory;
import com.velmero.muse.presenter.TopicPresenterMembersInjector;
import com.velmero.muse.presenter.TopicPresenter2;
import com.velmero.muse.presenter.TopicPresenterFactory2;
import com.velmero.muse.presenter.TopicPresenterMembersInjector2;
import com.velmero.muse.presenter.UserBindPresenter;
import com.velmero.muse.presenter.UserBindPresenterFactory;
import com.velmero.muse.presenter.UserBindPresenterMembersInjector;
import com.velmero.muse.presenter.UserDataPresenterMembersInjector;
import com.velmero.muse.presenter.UserInfoPresenter;
import com.velmero.muse.presenter.UserInfoPresenterFactory;
import com.velmero.muse.presenter.UserInfoPresenterMembersInjector;
import com.velmero.muse.presenter.VipPresenter;
import com.velmero.muse.presenter.VipPresenterFactory;
import com.velmero.muse.presenter.VipPresenterMembersInjector;
import com.velmero.muse.presenter.VoicePresenter;
import com.velmero.muse.presenter.VoicePresenterFactory;
import com.velmero.muse.presenter.VoicePresenterMembersInjector;
import com.velmero.muse.presenter.WeChatLoginPresenter;
import com.velmero.muse.presenter.WeChatLoginPresenterFactory;
import com.velmero.muse.presenter.WeChatLoginPresenterMembersInjector;
import com.velmero.muse.view.activity.BindPhoneActivity;
import com.velmero.muse.view.activity.BindPhoneActivity_MembersInjector;
import com.velmero.muse.view.activity.ClockInActivity;
import com.velmero.muse.view.activity.ClockInActivity_MembersInjector;
import com.velmero.muse.view.activity.CountryListActivity;
import com.velmero.muse.view.activity.CountryListActivity_MembersInjector;
import com.velmero.muse.view.activity.CustomPlayActivity;
import com.velmero.muse.view.activity.CustomPlayActivity_MembersInjector;
import com.velmero.muse.view.activity.DailyMeditationPlayActivity;
import com.velmero.muse.view.activity.DisplayImgActivity;
import com.velmero.muse.view.activity.DisplayLocalImgActivity;
import com.velmero.muse.view.activity.DynamicDeatilActivity;
import com.velmero.muse.view.activity.DynamicDeatilActivity_MembersInjector;
import com.velmero.muse.view.activity.ExerciseDetailActivity;
import com.velmero.muse.view.activity.ExerciseDetailActivity_MembersInjector;
import com.velmero.muse.view.activity.ExerciseFinishActivity;
import com.velmero.muse.view.activity.ExerciseFinishActivity_MembersInjector;
import com.velmero.muse.view.activity.FollowDataActivity;
import com.velmero.muse.view.activity.FollowDataActivityMembersInjector;
import com.velmero.muse.view.activity.LoginActivity;
import com.velmero.muse.view.activity.LoginActivityMembersInjector;
import com.velmero.muse.view.activity.MainActivity;
import com.velmero.muse.view.activity.MainActivityMembersInjector;
import com.velmero.muse.view.activity.ModifyPhoneActivity;
import com.velmero.muse.view.activity.ModifyPhoneActivityMembersInjector;
import com.velmero.muse.view.activity.ModifyUserInfoActivity;
import com.velmero.muse.view.activity.ModifyUserInfoActivityMembersInjector;
import com.velmero.muse.view.activity.MuseExoPlayActivity;
import com.velmero.muse.view.activity.MuseExoPlayActivityMembersInjector;
import com.velmero.muse.view.activity.PlanDetailActivity;
import com.velmero.muse.view.activity.PlanDetailActivityMembersInjector;
import com.velmero.muse.view.activity.PlanPlayActivity;
import com.velmero.muse.view.activity.PlanPlayActivityMembersInjector;
import com.velmero.muse.view.activity.PublishReviewActivityMembersInjector;
import com.velmero.muse.view.activity.PublishReviewActivtiy;
import com.velmero.muse.view.activity.SearchActivity;
import com.velmero.muse.view.activity.SearchActivityMembersInjector;
import com.velmero.muse.view.activity.SettingActivity;
import com.velmero.muse.view.activity.SettingActivityMembersInjector;
import com.velmero.muse.view.activity.SettingSleepingActivity;
import com.velmero.muse.view.activity.SettingSleepingActivityMembersInjector;
import com.velmero.muse.view.activity.SleepTimeDataActivity;
import com.velmero.muse.view.activity.SleepTimeDataActivityMembersInjector;
import com.velmero.muse.view.activity.SleepTimeHistoryActivity;
import com.velmero.muse.view.activity.SleepTimeHistoryActivityMembersInjector;
import com.velmero.muse.view.activity.TopicListActivity;
import com.velmero.muse.view.activity.TopicListActivityMembersInjector;
import com.velmero.muse.view.activity.VipActivity;
import com.velmero.muse.view.activity.VipActivityMembersInjector;
import com.velmero.muse.view.activity.VoicePlayActivity;
import com.velmero.muse.view.activity.VoicePlayActivityMembersInjector;
import com.velmero.muse.view.activity.WeChatLoginActivity;
import com.velmero.muse.view.activity.WeChatLoginActivity_MembersInjector;
import com.velmero.muse.view.activity.module.ActivityModule;
import com.velmero.muse.view.activity.module.ActivityModule_ProvideActivityFactory;
import com.velmero.muse.view.activity.module.FragmentModule;
import com.velmero.muse.view.activity.module.FragmentModule_ProvideFragmentFactory;
import com.velmero.muse.view.fragment.DailyMeditationListFragment;
import com.velmero.muse.view.fragment.DynamicFragment;
import com.velmero.muse.view.fragment.DynamicFragment_MembersInjector;
import com.velmero.muse.view.fragment.ExerciseFragment;
import com.velmero.muse.view.fragment.ExericiseContentFragment;
import com.velmero.muse.view.fragment.ExericiseContentFragment_MembersInjector;
import com.velmero.muse.view.fragment.HotAndLatelyTopicFragment;
import com.velmero.muse.view.fragment.MainFragment;
import com.velmero.muse.view.fragment.MainFragment_MembersInjector;
import com.velmero.muse.view.fragment.HotAndLatelyTopicFragment_MembersInjector;
import com.velmero.muse.view.fragment.MineFragment;
import com.velmero.muse.view.fragment.MuseFragment;
import com.velmero.muse.view.fragment.PlanContentFragment;
import com.velmero.muse.view.fragment.PlanContentFragment_MembersInjector;
import com.velmero.muse.view.fragment.PlanFragment;
import com.velmero.muse.view.fragment.PlanMuseListFragment;
import com.velmero.muse.view.fragment.PlanMuseListFragment_MembersInjector;
import com.velmero.muse.view.fragment.RecommendFragment;
import com.velmero.muse.view.fragment.SleepVoiceListFragment;
import com.velmero.muse.view.fragment.SleepVoiceListFragment_MembersInjector;
import com.velmero.muse.view.fragment.SleepingFragment;
import com.velmero.muse.view.fragment.SleepingFragment_MembersInjector;
import com.velmero.muse.view.fragment.VoiceContentFragment;
import com.velmero.muse.view.fragment.VoiceContentFragmentInjector;
import com.velmero.muse.view.fragment.VoiceFragment;

import javax.inject.Provider;

/**
 * Built from one AppComponent and an ActivityModule (activities, ActivityComponent) or a
 * FragmentModule (fragments, ActivityComponent2). It wires AppComponent services into
 * repositories, repositories into presenters, and presenters into activities and fragments. Each
 * Provider field hands out values through get(), and each MembersInjector field is used only
 * through injectMembers in the inject methods.
 */
public final class DaggerActivityComponent implements ActivityComponent, ActivityComponent2 {
  /**
   * The fields come in chains of three per screen: the presenter's MembersInjector, the Provider
   * that builds the presenter from it, and the screen's MembersInjector that takes that Provider.
   * initialize assigns each chain in that order.
   */
  private MembersInjector<UserInfoPresenter> userInfoPresenterMembersInjector;

  private Provider<UserInfoPresenter> userInfoPresenterProvider;

  private MembersInjector<ModifyUserInfoActivity> modifyUserInfoActivityMembersInjector;

  private MembersInjector<UserBindPresenter> userBindPresenterMembersInjector;

  private Provider<UserBindPresenter> userBindPresenterProvider;

  private MembersInjector<SettingActivity> settingActivityMembersInjector;

  /**
   * BindPhonePresenter reaches ModifyPhoneActivity, while BindPhoneActivity takes
   * BindPhonePresenter2 through the bindPhonePresenter2 fields further down. The two chains are
   * separate, though both start from the same userDataRepositoryProvider.
   */
  private MembersInjector<BindPhonePresenter> bindPhonePresenterMembersInjector;

  private Provider<BindPhonePresenter> bindPhonePresenterProvider;

  private MembersInjector<ModifyPhoneActivity> modifyPhoneActivityMembersInjector;

  private MembersInjector<ClockInPresenter> clockInPresenterMembersInjector;

  private Provider<ClockInPresenter> clockInPresenterProvider;

  private MembersInjector<ClockInActivity> clockInActivityMembersInjector;

  private MembersInjector<ExercisePresenter> exercisePresenterMembersInjector;

  private Provider<ExercisePresenter> exercisePresenterProvider;

  private MembersInjector<ExerciseDetailActivity> exerciseDetailActivityMembersInjector;

  /**
   * searchServiceProvider feeds only the search chain: SearchDataRepository, then SearchPresenter,
   * which SearchActivity and three content fragments all take from searchPresenterProvider.
   */
  private Provider<SearchService> searchServiceProvider;

  private MembersInjector<SearchDataRepository> searchDataRepositoryMembersInjector;

  private Provider<SearchDataRepository> searchDataRepositoryProvider;

  private MembersInjector<SearchPresenter> searchPresenterMembersInjector;

  private Provider<SearchPresenter> searchPresenterProvider;

  private MembersInjector<SearchActivity> searchActivityMembersInjector;

  /**
   * PlayPresenter2 is a different type from PlayPresenter. PlayPresenterFactory2 builds it on
   * museRepositoryProvider alone, and its only receiver is ExerciseFinishActivity.
   */
  private MembersInjector<PlayPresenter2> playPresenter2MembersInjector;

  private Provider<PlayPresenter2> playPresenter2Provider;

  private MembersInjector<ExerciseFinishActivity> exerciseFinishActivityMembersInjector;

  private MembersInjector<ImageUploadPresenter> imageUploadPresenterMembersInjector;

  private Provider<ImageUploadPresenter> imageUploadPresenterProvider;

  /**
   * Typed on PublishReviewActivtiy, the class that the inject overload accepts, although the
   * injector class that fills it is PublishReviewActivityMembersInjector.
   */
  private MembersInjector<PublishReviewActivtiy> publishReviewActivityMembersInjector;

  private MembersInjector<VipPresenter> vipPresenterMembersInjector;

  private Provider<VipPresenter> vipPresenterProvider;

  private MembersInjector<VipActivity> vipActivityMembersInjector;

  private MembersInjector<VoicePresenter> voicePresenterMembersInjector;

  private Provider<VoicePresenter> voicePresenterProvider;

  private MembersInjector<VoicePlayActivity> voicePlayActivityMembersInjector;

  /**
   * MusePlayRepository draws only on musePlayServiceProvider. MusePlayPresenter and PlayPresenter
   * each take it together with museRepositoryProvider.
   */
  private MembersInjector<MusePlayRepository> musePlayRepositoryMembersInjector;

  private Provider<MusePlayRepository> musePlayRepositoryProvider;

  private MembersInjector<MusePlayPresenter> musePlayPresenterMembersInjector;

  private Provider<MusePlayPresenter> musePlayPresenterProvider;

  private MembersInjector<MuseExoPlayActivity> museExoPlayActivityMembersInjector;

  private MembersInjector<PlanPresenter> planPresenterMembersInjector;

  private Provider<PlanPresenter> planPresenterProvider;

  private MembersInjector<PlanDetailActivity> planDetailActivityMembersInjector;

  private MembersInjector<PlayPresenter> playPresenterMembersInjector;

  private Provider<PlayPresenter> playPresenterProvider;

  private MembersInjector<PlanPlayActivity> planPlayActivityMembersInjector;

  private MembersInjector<FollowPresenter> followPresenterMembersInjector;

  private Provider<FollowPresenter> followPresenterProvider;

  private MembersInjector<FollowDataActivity> followDataActivityMembersInjector;

  private MembersInjector<CommentPresenter> commentPresenterMembersInjector;

  private Provider<CommentPresenter> commentPresenterProvider;

  private MembersInjector<DynamicDeatilActivity> dynamicDeatilActivityMembersInjector;

  /**
   * TopicPresenter2 feeds TopicListActivity. HotAndLatelyTopicFragment instead gets the unsuffixed
   * TopicPresenter through the hotTopicPresenter fields.
   */
  private MembersInjector<TopicPresenter2> topicPresenterMembersInjector2;

  private Provider<TopicPresenter2> topicPresenterProvider2;

  private MembersInjector<TopicListActivity> topicListActivityMembersInjector;

  private MembersInjector<CustomPlayActivity> customPlayActivityMembersInjector;

  /**
   * The sleep service reaches presenters only through SleepRepository, which also takes the
   * upload-image and muse-play service providers first made for MuseRepository.
   */
  private Provider<SleepService> sleepServiceProvider;

  private MembersInjector<SleepRepository> sleepRepositoryMembersInjector;

  private Provider<SleepRepository> sleepRepositoryProvider;

  private MembersInjector<SleepSavePresenter> sleepSavePresenterMembersInjector;

  private Provider<SleepSavePresenter> sleepSavePresenterProvider;

  private MembersInjector<SettingSleepingActivity> settingSleepingActivityMembersInjector;

  private MembersInjector<AlarmClockRecordPresenter> alarmClockRecordPresenterMembersInjector;

  private Provider<AlarmClockRecordPresenter> alarmClockRecordPresenterProvider;

  private MembersInjector<SleepTimeDataActivity> sleepTimeDataActivityMembersInjector;

  /**
   * Holds SleepHistoryTimePresenter, built by the classes named SleepPresenterMembersInjector and
   * SleepPresenterFactory. The sleepPresenterInjector and sleepPresenterProvider fields below hold
   * SleepAidesHistoryPresenter instead.
   */
  private MembersInjector<SleepHistoryTimePresenter> sleepHistoryTimePresenterMembersInjector;

  private Provider<SleepHistoryTimePresenter> sleepHistoryTimePresenterProvider;

  private MembersInjector<SleepTimeHistoryActivity> sleepTimeHistoryActivityMembersInjector;

  /**
   * Stays null unless the builder was given an ActivityModule. activity() calls get() on it
   * without a check, so activity() requires a component built with that module.
   */
  private Provider<Activity> activityProvider;

  /**
   * Each service provider is created once in initialize and then shared. museServiceProvider, for
   * example, goes into both MuseRepository and UserDataRepository.
   */
  private Provider<MuseService> museServiceProvider;

  private Provider<UploadImgService> uploadImgServiceProvider;

  private Provider<MusePlayService> musePlayServiceProvider;

  private MembersInjector<MuseRepository> museRepositoryMembersInjector;

  private Provider<MuseRepository> museRepositoryProvider;

  private MembersInjector<PlayDataPresenter> playDataPresenterMembersInjector;

  private Provider<PlayDataPresenter> playDataPresenterProvider;

  private MembersInjector<MainActivity> mainActivityMembersInjector;

  private Provider<UserService> userServiceProvider;

  private Provider<KcUserService> kcUserServiceProvider;

  private MembersInjector<UserDataRepository> userDataRepositoryMembersInjector;

  private Provider<UserDataRepository> userDataRepositoryProvider;

  private MembersInjector<LoginPresenter> loginPresenterMembersInjector;

  private Provider<LoginPresenter> loginPresenterProvider;

  private MembersInjector<LoginActivity> loginActivityMembersInjector;

  private MembersInjector<WeChatLoginPresenter> weChatLoginPresenterMembersInjector;

  private Provider<WeChatLoginPresenter> weChatLoginPresenterProvider;

  private MembersInjector<WeChatLoginActivity> weChatLoginActivityMembersInjector;

  private MembersInjector<AreaCodePresenter> areaCodePresenterMembersInjector;

  private Provider<AreaCodePresenter> areaCodePresenterProvider;

  private MembersInjector<CountryListActivity> countryListActivityMembersInjector;

  /**
   * Despite the field names, this chain is built by UserDataPresenterMembersInjector and
   * SimplePresenterFactory, and it ends in BindPhoneActivity.
   */
  private MembersInjector<BindPhonePresenter2> bindPhonePresenter2MembersInjector;

  private Provider<BindPhonePresenter2> bindPhonePresenter2Provider;

  private MembersInjector<BindPhoneActivity> bindPhoneActivityMembersInjector;

  /**
   * Null unless a FragmentModule was given. getFragment() calls get() on it without a check, so
   * getFragment() requires a component built with that module.
   */
  private Provider<Fragment> fragmentProvider;

  private MembersInjector<ExericiseContentFragment> exericiseContentFragmentInjector;

  private MembersInjector<VoiceContentFragment> voiceContentFragmentInjector;

  private MembersInjector<PlanContentFragment> planContentFragmentInjector;

  private MembersInjector<PlanMuseListFragment> planMuseListFragmentInjector;

  /**
   * Holds SleepAidesHistoryPresenter, which SleepingFragment receives, despite the shorter field
   * name.
   */
  private MembersInjector<SleepAidesHistoryPresenter> sleepPresenterInjector;

  private Provider<SleepAidesHistoryPresenter> sleepPresenterProvider;

  private MembersInjector<SleepingFragment> sleepingFragmentInjector;

  private MembersInjector<SentimentPresenter> dynamicPresenterInjector;

  private Provider<SentimentPresenter> dynamicPresenterProvider;

  private MembersInjector<DynamicFragment> dynamicFragmentInjector;

  /**
   * The hotTopicPresenter fields hold the plain TopicPresenter for HotAndLatelyTopicFragment.
   */
  private MembersInjector<TopicPresenter> hotTopicPresenterInjector;

  private Provider<TopicPresenter> hotTopicPresenterProvider;

  private MembersInjector<HotAndLatelyTopicFragment> hotAndLatelyTopicFragmentInjector;

  private MembersInjector<SleepVoicePresenter> sleepVoicePresenterInjector;

  private Provider<SleepVoicePresenter> sleepVoicePresenterProvider;

  private MembersInjector<SleepVoiceListFragment> sleepVoiceListFragmentInjector;

  private DaggerActivityComponent(Builder builder) {
    // The constructor is private and only build() calls it, passing itself after its null checks,
    // so builder is never null here. The assert also runs only when the VM has assertions enabled.
    assert builder != null;
    // initialize copies everything it needs out of the builder into provider objects. Changing the
    // builder after build() therefore does not alter this component.
    initialize(builder);
  }

  /**
   * This is the only way to obtain a Builder. It needs appComponent and activityModule or
   * fragmentModule before build(), or build() throws IllegalStateException.
   */
  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Only activity() reads this provider and only getFragment() the next; none of the injectors
    // below takes them. A component built for a fragment has no activity, and the reverse.
    if (builder.activityModule != null) {
      // The factory keeps the module it was given. If both modules were set, both this provider
      // and fragmentProvider are created.
      this.activityProvider = ActivityModule_ProvideActivityFactory.create(builder.activityModule);
    }

    if (builder.fragmentModule != null) {
      this.fragmentProvider = FragmentModule_ProvideFragmentFactory.create(builder.fragmentModule);
    }

    // Each service provider keeps the AppComponent and asks it again on every get(). Nothing here
    // caches the service, so whether two callers share one service object is decided by
    // AppComponent.
    this.museServiceProvider = new MuseServiceProvider(builder.appComponent);

    this.uploadImgServiceProvider = new UploadImgServiceProvider(builder.appComponent);

    this.musePlayServiceProvider = new MusePlayServiceProvider(builder.appComponent);

    // The three service providers must already be assigned here. create() receives the field
    // values as they are at this moment, so moving these steps later would pass null into the
    // injector.
    this.museRepositoryMembersInjector =
        MuseRepository_MembersInjector.create(
            museServiceProvider, uploadImgServiceProvider, musePlayServiceProvider);

    // No provider in initialize is wrapped for caching. Whether two presenters see one
    // MuseRepository or two is therefore decided inside MuseRepository_Factory and not in this
    // class.
    this.museRepositoryProvider = MuseRepository_Factory.create(museRepositoryMembersInjector);

    this.playDataPresenterMembersInjector =
        PlayDataPresenter_MembersInjector.create(museRepositoryProvider);

    this.playDataPresenterProvider =
        PlayDataPresenterFactory.create(playDataPresenterMembersInjector);

    this.mainActivityMembersInjector =
        MainActivityMembersInjector.create(playDataPresenterProvider);

    // UserDataRepository needs the user, KcUser and muse services, so the museServiceProvider made
    // above is reused rather than created again.
    this.userServiceProvider = new UserServiceProvider(builder.appComponent);

    this.kcUserServiceProvider = new KcUserServiceProvider(builder.appComponent);

    this.userDataRepositoryMembersInjector =
        UserDataRepository_MembersInjector.create(
            userServiceProvider, kcUserServiceProvider, museServiceProvider);

    // Eight presenter injectors take this one provider, from LoginPresenter through
    // ClockInPresenter.
    this.userDataRepositoryProvider =
        UserDataRepository_Factory.create(userDataRepositoryMembersInjector);

    this.loginPresenterMembersInjector =
        LoginPresenter_MembersInjector.create(userDataRepositoryProvider);

    // The only input visible to the factory is the members injector. The repository that a
    // LoginPresenter ends up holding therefore depends on that injector's wiring.
    this.loginPresenterProvider = LoginPresenterFactory.create(loginPresenterMembersInjector);

    // Traced for LoginActivity: its injector holds loginPresenterProvider, which was built from
    // loginPresenterMembersInjector. That injector holds userDataRepositoryProvider, whose
    // injector holds userServiceProvider, and userServiceProvider's get() calls
    // appComponent.getUserBaseService().
    this.loginActivityMembersInjector = LoginActivityMembersInjector.create(loginPresenterProvider);

    this.weChatLoginPresenterMembersInjector =
        WeChatLoginPresenterMembersInjector.create(userDataRepositoryProvider);

    this.weChatLoginPresenterProvider =
        WeChatLoginPresenterFactory.create(weChatLoginPresenterMembersInjector);

    this.weChatLoginActivityMembersInjector =
        WeChatLoginActivity_MembersInjector.create(weChatLoginPresenterProvider);

    this.areaCodePresenterMembersInjector =
        AreaCodePresenterMembersInjector.create(userDataRepositoryProvider);

    // AreaCodePresenter also draws on the user-data repository, and CountryListActivity is its
    // only receiver.
    this.areaCodePresenterProvider = AreaCodePresenterFactory.create(areaCodePresenterMembersInjector);

    this.countryListActivityMembersInjector =
        CountryListActivity_MembersInjector.create(areaCodePresenterProvider);

    this.bindPhonePresenter2MembersInjector =
        UserDataPresenterMembersInjector.create(userDataRepositoryProvider);

    this.bindPhonePresenter2Provider = SimplePresenterFactory.create(bindPhonePresenter2MembersInjector);

    this.bindPhoneActivityMembersInjector =
        BindPhoneActivity_MembersInjector.create(bindPhonePresenter2Provider);

    this.userInfoPresenterMembersInjector =
        UserInfoPresenterMembersInjector.create(userDataRepositoryProvider);

    this.userInfoPresenterProvider = UserInfoPresenterFactory.create(userInfoPresenterMembersInjector);

    this.modifyUserInfoActivityMembersInjector =
        ModifyUserInfoActivityMembersInjector.create(userInfoPresenterProvider);

    this.userBindPresenterMembersInjector =
        UserBindPresenterMembersInjector.create(userDataRepositoryProvider);

    this.userBindPresenterProvider = UserBindPresenterFactory.create(userBindPresenterMembersInjector);

    this.settingActivityMembersInjector = SettingActivityMembersInjector.create(userBindPresenterProvider);

    this.bindPhonePresenterMembersInjector =
        BindPhonePresenter_MembersInjector.create(userDataRepositoryProvider);

    this.bindPhonePresenterProvider = BindPhonePresenterFactory.create(bindPhonePresenterMembersInjector);

    this.modifyPhoneActivityMembersInjector =
        ModifyPhoneActivityMembersInjector.create(bindPhonePresenterProvider);

    this.clockInPresenterMembersInjector =
        ClockInPresenterMembersInjector.create(userDataRepositoryProvider);

    // ClockInPresenter takes the user-data repository, not the sleep one, so this screen depends
    // on the user, KcUser and muse services.
    this.clockInPresenterProvider = ClockInPresenterFactory.create(clockInPresenterMembersInjector);

    this.clockInActivityMembersInjector = ClockInActivity_MembersInjector.create(clockInPresenterProvider);

    this.exercisePresenterMembersInjector =
        ExercisePresenterMembersInjector.create(museRepositoryProvider);

    this.exercisePresenterProvider = ExercisePresenterFactory.create(exercisePresenterMembersInjector);

    this.exerciseDetailActivityMembersInjector =
        ExerciseDetailActivity_MembersInjector.create(exercisePresenterProvider);

    // The search service is created only here, just before SearchDataRepository, which is its only
    // reader.
    this.searchServiceProvider = new SearchServiceProvider(builder.appComponent);

    this.searchDataRepositoryMembersInjector =
        SearchDataRepository_MembersInjector.create(searchServiceProvider);

    this.searchDataRepositoryProvider =
        SearchDataRepository_Factory.create(searchDataRepositoryMembersInjector);

    this.searchPresenterMembersInjector =
        SearchPresenterMembersInjector.create(searchDataRepositoryProvider);

    // This provider stays in a field because the content fragment injectors at the end of
    // initialize reuse it. It must therefore be assigned before them.
    this.searchPresenterProvider = SearchPresenterFactory.create(searchPresenterMembersInjector);

    this.searchActivityMembersInjector = SearchActivityMembersInjector.create(searchPresenterProvider);

    this.playPresenter2MembersInjector = PlayPresenterMembersInjector2.create(museRepositoryProvider);

    this.playPresenter2Provider = PlayPresenterFactory2.create(playPresenter2MembersInjector);

    this.exerciseFinishActivityMembersInjector =
        ExerciseFinishActivity_MembersInjector.create(playPresenter2Provider);

    this.imageUploadPresenterMembersInjector =
        ImageUploadPresenterMembersInjector.create(museRepositoryProvider);

    // ImageUploadPresenter takes museRepositoryProvider, whose injector holds the upload-image
    // service, so this presenter's path to UploadImgService runs through MuseRepository.
    this.imageUploadPresenterProvider = ImageUploadPresenterFactory.create(imageUploadPresenterMembersInjector);

    this.publishReviewActivityMembersInjector =
        PublishReviewActivityMembersInjector.create(imageUploadPresenterProvider);

    this.vipPresenterMembersInjector = VipPresenterMembersInjector.create(museRepositoryProvider);

    this.vipPresenterProvider = VipPresenterFactory.create(vipPresenterMembersInjector);

    this.vipActivityMembersInjector = VipActivityMembersInjector.create(vipPresenterProvider);

    this.voicePresenterMembersInjector =
        VoicePresenterMembersInjector.create(museRepositoryProvider);

    this.voicePresenterProvider = VoicePresenterFactory.create(voicePresenterMembersInjector);

    this.voicePlayActivityMembersInjector =
        VoicePlayActivityMembersInjector.create(voicePresenterProvider);

    // This is the second use of musePlayServiceProvider, after MuseRepository. SleepRepository
    // takes it a third time.
    this.musePlayRepositoryMembersInjector =
        MusePlayRepository_MembersInjector.create(musePlayServiceProvider);

    this.musePlayRepositoryProvider =
        MusePlayRepository_Factory.create(musePlayRepositoryMembersInjector);

    // This presenter takes two repositories, the play one and the muse one, so both chains must be
    // in place before this point.
    this.musePlayPresenterMembersInjector =
        MusePlayPresenterMembersInjector.create(musePlayRepositoryProvider, museRepositoryProvider);

    this.musePlayPresenterProvider = MusePlayPresenterFactory.create(musePlayPresenterMembersInjector);

    this.museExoPlayActivityMembersInjector =
        MuseExoPlayActivityMembersInjector.create(musePlayPresenterProvider);

    this.planPresenterMembersInjector = PlanPresenterMembersInjector.create(museRepositoryProvider);

    this.planPresenterProvider = PlanPresenterFactory.create(planPresenterMembersInjector);

    this.planDetailActivityMembersInjector =
        PlanDetailActivityMembersInjector.create(planPresenterProvider);

    // PlayPresenter takes the same two repositories as MusePlayPresenter, in the same order, but a
    // separate injector and factory build it for PlanPlayActivity.
    this.playPresenterMembersInjector =
        PlayPresenterMembersInjector.create(musePlayRepositoryProvider, museRepositoryProvider);

    this.playPresenterProvider = PlayPresenterFactory.create(playPresenterMembersInjector);

    this.planPlayActivityMembersInjector = PlanPlayActivityMembersInjector.create(playPresenterProvider);

    // FollowPresenter and CommentPresenter, like the other presenters in this run, take nothing
    // but museRepositoryProvider.
    this.followPresenterMembersInjector = FollowPresenterMembersInjector.create(museRepositoryProvider);

    this.followPresenterProvider = FollowPresenterFactory.create(followPresenterMembersInjector);

    this.followDataActivityMembersInjector =
        FollowDataActivityMembersInjector.create(followPresenterProvider);

    this.commentPresenterMembersInjector =
        CommentPresenterMembersInjector.create(museRepositoryProvider);

    this.commentPresenterProvider = CommentPresenterFactory.create(commentPresenterMembersInjector);

    this.dynamicDeatilActivityMembersInjector =
        DynamicDeatilActivity_MembersInjector.create(commentPresenterProvider);

    this.topicPresenterMembersInjector2 =
        TopicPresenterMembersInjector2.create(museRepositoryProvider);

    this.topicPresenterProvider2 = TopicPresenterFactory2.create(topicPresenterMembersInjector2);

    this.topicListActivityMembersInjector =
        TopicListActivityMembersInjector.create(topicPresenterProvider2);

    // Reuses voicePresenterProvider instead of a chain of its own, so CustomPlayActivity and
    // VoicePlayActivity receive presenters from the same provider.
    this.customPlayActivityMembersInjector =
        CustomPlayActivity_MembersInjector.create(voicePresenterProvider);

    // SleepRepository reuses uploadImgServiceProvider and musePlayServiceProvider from the muse
    // chain, and takes the sleep service as its first argument.
    this.sleepServiceProvider = new SleepServiceProvider(builder.appComponent);

    this.sleepRepositoryMembersInjector =
        SleepRepository_MembersInjector.create(
            sleepServiceProvider, uploadImgServiceProvider, musePlayServiceProvider);

    // Five presenter chains take sleepRepositoryProvider: three for the sleep activities below and
    // two for the sleeping and sleep-voice fragments further down.
    this.sleepRepositoryProvider = SleepRepository_Factory.create(sleepRepositoryMembersInjector);

    this.sleepSavePresenterMembersInjector =
        SleepSavePresenterMembersInjector.create(sleepRepositoryProvider);

    this.sleepSavePresenterProvider = SleepSavePresenterFactory.create(sleepSavePresenterMembersInjector);

    this.settingSleepingActivityMembersInjector =
        SettingSleepingActivityMembersInjector.create(sleepSavePresenterProvider);

    this.alarmClockRecordPresenterMembersInjector =
        AlarmClockRecordPresenterMembersInjector.create(sleepRepositoryProvider);

    // AlarmClockRecordPresenter is what SleepTimeDataActivity receives. The three sleep activities
    // differ only in which presenter wraps the shared sleepRepositoryProvider.
    this.alarmClockRecordPresenterProvider =
        AlarmClockRecordPresenterFactory.create(alarmClockRecordPresenterMembersInjector);

    this.sleepTimeDataActivityMembersInjector =
        SleepTimeDataActivityMembersInjector.create(alarmClockRecordPresenterProvider);

    this.sleepHistoryTimePresenterMembersInjector =
        SleepPresenterMembersInjector.create(sleepRepositoryProvider);

    this.sleepHistoryTimePresenterProvider =
        SleepPresenterFactory.create(sleepHistoryTimePresenterMembersInjector);

    this.sleepTimeHistoryActivityMembersInjector =
        SleepTimeHistoryActivityMembersInjector.create(sleepHistoryTimePresenterProvider);

    // The fragment injectors follow. The exercise, voice and plan content fragment injectors all
    // draw their presenter from the one searchPresenterProvider.
    this.exericiseContentFragmentInjector =
        ExericiseContentFragment_MembersInjector.create(searchPresenterProvider);

    this.voiceContentFragmentInjector =
        VoiceContentFragmentInjector.create(searchPresenterProvider);

    this.planContentFragmentInjector =
        PlanContentFragment_MembersInjector.create(searchPresenterProvider);

    this.planMuseListFragmentInjector =
        PlanMuseListFragment_MembersInjector.create(planPresenterProvider);

    // Unlike the content fragments, the sleeping, dynamic, hot-topic and sleep-voice fragments get
    // presenter chains of their own, each built on the sleep or the muse repository.
    this.sleepPresenterInjector = SleepAidesHistoryPresenterMembersInjector.create(sleepRepositoryProvider);

    this.sleepPresenterProvider = SleepAidesHistoryPresenterFactory.create(sleepPresenterInjector);

    this.sleepingFragmentInjector =
        SleepingFragment_MembersInjector.create(sleepPresenterProvider);

    this.dynamicPresenterInjector = SentimentPresenterMembersInjector.create(museRepositoryProvider);

    this.dynamicPresenterProvider = SentimentPresenterFactory.create(dynamicPresenterInjector);

    // DynamicFragment gets a SentimentPresenter, while DynamicDeatilActivity gets a
    // CommentPresenter. The two screens share only museRepositoryProvider.
    this.dynamicFragmentInjector =
        DynamicFragment_MembersInjector.create(dynamicPresenterProvider);

    this.hotTopicPresenterInjector = TopicPresenterMembersInjector.create(museRepositoryProvider);

    this.hotTopicPresenterProvider = TopicPresenterFactory.create(hotTopicPresenterInjector);

    this.hotAndLatelyTopicFragmentInjector =
        HotAndLatelyTopicFragment_MembersInjector.create(hotTopicPresenterProvider);

    this.sleepVoicePresenterInjector = SleepVoicePresenterMembersInjector.create(sleepRepositoryProvider);

    this.sleepVoicePresenterProvider = SleepVoicePresenterFactory.create(sleepVoicePresenterInjector);

    // This is the last assignment. Once initialize returns, every injector field that the inject
    // methods read is set, while activityProvider or fragmentProvider may still be null.
    this.sleepVoiceListFragmentInjector =
        SleepVoiceListFragment_MembersInjector.create(sleepVoicePresenterProvider);
  }

  @Override
  public Activity activity() {
    // The factory's get() runs on each call and nothing is stored here, so any reuse of one
    // Activity object is up to the factory and its module.
    return activityProvider.get();
  }

  @Override
  public void inject(MainActivity activity) {
    // Each activity overload is a single delegation to the injector made in initialize. No setup
    // step follows build(), so the overloads work as soon as the component exists.
    mainActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(LoginActivity activity) {
    loginActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(WeChatLoginActivity activity) {
    weChatLoginActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(CountryListActivity activity) {
    countryListActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(BindPhoneActivity activity) {
    bindPhoneActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(ModifyUserInfoActivity activity) {
    modifyUserInfoActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(SettingActivity activity) {
    settingActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(ModifyPhoneActivity activity) {
    modifyPhoneActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(ClockInActivity activity) {
    clockInActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(ExerciseDetailActivity activity) {
    exerciseDetailActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(SearchActivity activity) {
    searchActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(ExerciseFinishActivity activity) {
    // ExerciseFinishActivity receives PlayPresenter2, while ExerciseDetailActivity receives
    // ExercisePresenter. The two screens share only museRepositoryProvider.
    exerciseFinishActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(PublishReviewActivtiy activity) {
    publishReviewActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(VipActivity activity) {
    vipActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(VoicePlayActivity activity) {
    voicePlayActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(MuseExoPlayActivity activity) {
    museExoPlayActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(DisplayImgActivity activity) {
    // These three activities have no injector field of their own. Every call uses
    // MembersInjectors.noOp() instead.
    MembersInjectors.<DisplayImgActivity>noOp().injectMembers(activity);
  }

  @Override
  public void inject(DisplayLocalImgActivity activity) {
    MembersInjectors.<DisplayLocalImgActivity>noOp().injectMembers(activity);
  }

  @Override
  public void inject(PlanDetailActivity activity) {
    planDetailActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(PlanPlayActivity activity) {
    planPlayActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(FollowDataActivity activity) {
    followDataActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(DynamicDeatilActivity activity) {
    dynamicDeatilActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(TopicListActivity activity) {
    topicListActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(CustomPlayActivity activity) {
    customPlayActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(DailyMeditationPlayActivity activity) {
    // DailyMeditationPlayActivity is the third activity routed to noOp(), so passing one here
    // leaves all of its fields as they were.
    MembersInjectors.<DailyMeditationPlayActivity>noOp().injectMembers(activity);
  }

  @Override
  public void inject(SettingSleepingActivity activity) {
    settingSleepingActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(SleepTimeDataActivity activity) {
    sleepTimeDataActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(SleepTimeHistoryActivity activity) {
    sleepTimeHistoryActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public Fragment getFragment() {
    // The methods from here down override ActivityComponent2, the second interface this class
    // implements.
    return fragmentProvider.get();
  }

  @Override
  public void inject(MineFragment fragment) {
    // Seven fragment overloads use noOp(): MineFragment, RecommendFragment, VoiceFragment,
    // MuseFragment, ExerciseFragment, PlanFragment and DailyMeditationListFragment. Passing any of
    // them changes nothing on the fragment.
    MembersInjectors.<MineFragment>noOp().injectMembers(fragment);
  }

  @Override
  public void inject(RecommendFragment fragment) {
    MembersInjectors.<RecommendFragment>noOp().injectMembers(fragment);
  }

  @Override
  public void inject(VoiceFragment fragment) {
    MembersInjectors.<VoiceFragment>noOp().injectMembers(fragment);
  }

  @Override
  public void inject(MuseFragment fragment) {
    MembersInjectors.<MuseFragment>noOp().injectMembers(fragment);
  }

  @Override
  public void inject(ExerciseFragment fragment) {
    MembersInjectors.<ExerciseFragment>noOp().injectMembers(fragment);
  }

  @Override
  public void inject(PlanFragment fragment) {
    MembersInjectors.<PlanFragment>noOp().injectMembers(fragment);
  }

  @Override
  public void inject(ExericiseContentFragment fragment) {
    exericiseContentFragmentInjector.injectMembers(fragment);
  }

  @Override
  public void inject(VoiceContentFragment fragment) {
    voiceContentFragmentInjector.injectMembers(fragment);
  }

  @Override
  public void inject(PlanContentFragment fragment) {
    planContentFragmentInjector.injectMembers(fragment);
  }

  @Override
  public void inject(PlanMuseListFragment fragment) {
    // PlanMuseListFragment takes planPresenterProvider, the same provider that
    // PlanDetailActivity's injector holds.
    planMuseListFragmentInjector.injectMembers(fragment);
  }

  @Override
  public void inject(SleepingFragment fragment) {
    sleepingFragmentInjector.injectMembers(fragment);
  }

  @Override
  public void inject(DynamicFragment fragment) {
    dynamicFragmentInjector.injectMembers(fragment);
  }

  @Override
  public void inject(HotAndLatelyTopicFragment fragment) {
    hotAndLatelyTopicFragmentInjector.injectMembers(fragment);
  }

  @Override
  public void inject(DailyMeditationListFragment fragment) {
    MembersInjectors.<DailyMeditationListFragment>noOp().injectMembers(fragment);
  }

  @Override
  public void inject(SleepVoiceListFragment fragment) {
    sleepVoiceListFragmentInjector.injectMembers(fragment);
  }

  @Override
  public void inject(MainFragment fragment) {
    // Unlike the other overloads, this one creates a new MainFragment_MembersInjector on every
    // call, from the playDataPresenterProvider that MainActivity's injector also holds. The wiring
    // is the same; the injector is just not kept in a field.
    MainFragment_MembersInjector.create(playDataPresenterProvider).injectMembers(fragment);
  }

  /**
   * Collects the inputs for the component: the AppComponent and the module of the activity or
   * fragment. The private constructor means builder() is the only way to get one. Each setter
   * rejects null at once, and a later call replaces the earlier value.
   */
  public static final class Builder {
    /**
     * Both modules may be non-null at once, and build() requires only one of them.
     */
    private ActivityModule activityModule;

    private FragmentModule fragmentModule;

    private AppComponent appComponent;

    private Builder() {}

    public DaggerActivityComponent build() {
      // The modules are checked before appComponent, so when all are missing the exception
      // names ActivityModule. Calling build() twice yields two separate components built from the
      // same inputs.
      if (activityModule == null && fragmentModule == null) {
        // With no module set, neither activityProvider nor fragmentProvider would be assigned, so
        // the component could answer neither activity() nor getFragment().
        throw new IllegalStateException(
            ActivityModule.class.getCanonicalName() + " or "
                + FragmentModule.class.getCanonicalName() + " must be set");
      }
      // Every service provider made in initialize reads appComponent, so build() refuses to reach
      // the constructor without one.
      if (appComponent == null) {
        throw new IllegalStateException(
            com.velmero.muse.model.AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerActivityComponent(this);
    }

    public Builder activityModule(ActivityModule activityModule) {
      this.activityModule = Preconditions.checkNotNull(activityModule);
      return this;
    }

    public Builder fragmentModule(FragmentModule fragmentModule) {
      this.fragmentModule = Preconditions.checkNotNull(fragmentModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      // This reference is the only source of services. All seven service providers created in
      // initialize hold it.
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }

  /**
   * Each service provider wraps one AppComponent getter and checks its result on every get(). A
   * null from the getter raises NullPointerException with this message at the moment a repository
   * asks for the service, not when the component is built.
   */
  private static class KcUserServiceProvider implements Provider<KcUserService> {
    private final AppComponent appComponent;

    KcUserServiceProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public KcUserService get() {
      // KcUserService comes from getKcUserService and is read only by UserDataRepository's
      // injector.
      return Preconditions.checkNotNull(appComponent.getKcUserService(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class MuseServiceProvider implements Provider<MuseService> {
    private final AppComponent appComponent;

    MuseServiceProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public MuseService get() {
      // MuseService is fetched through getCommService, not through a getter named after
      // MuseService.
      return Preconditions.checkNotNull(appComponent.getCommService(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class MusePlayServiceProvider implements Provider<MusePlayService> {
    private final AppComponent appComponent;

    MusePlayServiceProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public MusePlayService get() {
      return Preconditions.checkNotNull(appComponent.getMusePlayService(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class SleepServiceProvider implements Provider<SleepService> {
    private final AppComponent appComponent;

    SleepServiceProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public SleepService get() {
      // Read only by SleepRepository's injector.
      return Preconditions.checkNotNull(appComponent.getSleepService(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class UploadImgServiceProvider implements Provider<UploadImgService> {
    private final AppComponent appComponent;

    UploadImgServiceProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public UploadImgService get() {
      return Preconditions.checkNotNull(appComponent.getUploadImgService(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class UserServiceProvider implements Provider<UserService> {
    private final AppComponent appComponent;

    UserServiceProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public UserService get() {
      // UserService is fetched through getUserBaseService and is read only by UserDataRepository's
      // injector.
      return Preconditions.checkNotNull(appComponent.getUserBaseService(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class SearchServiceProvider implements Provider<SearchService> {
    private final AppComponent appComponent;

    SearchServiceProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public SearchService get() {
      return Preconditions.checkNotNull(appComponent.getSearchService(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
