package com.velmero.muse.view.activity.component;

import androidx.fragment.app.Fragment;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import com.velmero.muse.model.AppComponent;
import com.velmero.muse.model.http.repository.MuseRepository;
import com.velmero.muse.model.http.repository.MuseRepository_Factory;
import com.velmero.muse.model.http.repository.MuseRepository_MembersInjector;
import com.velmero.muse.model.http.repository.SearchDataRepository;
import com.velmero.muse.model.http.repository.SearchDataRepository_Factory;
import com.velmero.muse.model.http.repository.SearchDataRepository_MembersInjector;
import com.velmero.muse.model.http.repository.SleepRepository;
import com.velmero.muse.model.http.repository.SleepRepository_Factory;
import com.velmero.muse.model.http.repository.SleepRepository_MembersInjector;
import com.velmero.muse.model.http.service.MusePlayService;
import com.velmero.muse.model.http.service.MuseService;
import com.velmero.muse.model.http.service.SearchService;
import com.velmero.muse.model.http.service.SleepService;
import com.velmero.muse.model.http.service.UploadImgService;
import com.velmero.muse.presenter.PlanPresenter;
import com.velmero.muse.presenter.PlanPresenterFactory;
import com.velmero.muse.presenter.PlanPresenterMembersInjector;
import com.velmero.muse.presenter.SearchPresenter;
import com.velmero.muse.presenter.SearchPresenterFactory;
import com.velmero.muse.presenter.SearchPresenterMembersInjector;
import com.velmero.muse.presenter.SentimentPresenter;
import com.velmero.muse.presenter.SentimentPresenterFactory;
import com.velmero.muse.presenter.SentimentPresenterMembersInjector;
import com.velmero.muse.presenter.SleepAidesHistoryPresenter;
import com.velmero.muse.presenter.SleepAidesHistoryPresenterFactory;
import com.velmero.muse.presenter.SleepAidesHistoryPresenterMembersInjector;
import com.velmero.muse.presenter.SleepVoicePresenter;
import com.velmero.muse.presenter.SleepVoicePresenterFactory;
import com.velmero.muse.presenter.SleepVoicePresenterMembersInjector;
import com.velmero.muse.presenter.TopicPresenter;
import com.velmero.muse.presenter.TopicPresenterFactory;
import com.velmero.muse.presenter.TopicPresenterMembersInjector;
import com.velmero.muse.view.activity.module.FragmentModule;
import com.velmero.muse.view.activity.module.FragmentModule_ProvideFragmentFactory;
import com.velmero.muse.view.fragment.DailyMeditationListFragment;
import com.velmero.muse.view.fragment.DynamicFragment;
import com.velmero.muse.view.fragment.DynamicFragment_MembersInjector;
import com.velmero.muse.view.fragment.ExerciseFragment;
import com.velmero.muse.view.fragment.ExericiseContentFragment;
import com.velmero.muse.view.fragment.ExericiseContentFragment_MembersInjector;
import com.velmero.muse.view.fragment.HotAndLatelyTopicFragment;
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
 * Implements ActivityComponent2. It builds repositories, presenters and fragment injectors from
 * the services an AppComponent exposes and from the fragment a FragmentModule holds. Instances
 * come only through builder().
 */
public final class DaggerActivityComponent implements ActivityComponent2 {
  private Provider<Fragment> fragmentProvider;

  private Provider<SearchService> searchServiceProvider;

  private MembersInjector<SearchDataRepository> searchDataRepositoryInjector;

  private Provider<SearchDataRepository> searchDataRepositoryProvider;

  private MembersInjector<SearchPresenter> searchPresenterInjector;

  private Provider<SearchPresenter> searchPresenterProvider;

  private MembersInjector<ExericiseContentFragment> exericiseContentFragmentInjector;

  private MembersInjector<VoiceContentFragment> voiceContentFragmentInjector;

  private MembersInjector<PlanContentFragment> planContentFragmentInjector;

  private Provider<MuseService> museServiceProvider;

  private Provider<UploadImgService> uploadImgServiceProvider;

  private Provider<MusePlayService> musePlayServiceProvider;

  private MembersInjector<MuseRepository> museRepositoryInjector;

  private Provider<MuseRepository> museRepositoryProvider;

  private MembersInjector<PlanPresenter> planMusePresenterInjector;

  private Provider<PlanPresenter> planMusePresenterProvider;

  private MembersInjector<PlanMuseListFragment> planMuseListFragmentInjector;

  private Provider<SleepService> sleepServiceProvider;

  private MembersInjector<SleepRepository> sleepRepositoryInjector;

  private Provider<SleepRepository> sleepRepositoryProvider;

  private MembersInjector<SleepAidesHistoryPresenter> sleepPresenterInjector;

  private Provider<SleepAidesHistoryPresenter> sleepPresenterProvider;

  private MembersInjector<SleepingFragment> sleepingFragmentInjector;

  private MembersInjector<SentimentPresenter> dynamicPresenterInjector;

  private Provider<SentimentPresenter> dynamicPresenterProvider;

  private MembersInjector<DynamicFragment> dynamicFragmentInjector;

  private MembersInjector<TopicPresenter> hotTopicPresenterInjector;

  private Provider<TopicPresenter> hotTopicPresenterProvider;

  private MembersInjector<HotAndLatelyTopicFragment> hotAndLatelyTopicFragmentInjector;

  private MembersInjector<SleepVoicePresenter> sleepVoicePresenterInjector;

  private Provider<SleepVoicePresenter> sleepVoicePresenterProvider;

  private MembersInjector<SleepVoiceListFragment> sleepVoiceListFragmentInjector;

  /**
   * Only Builder.build() reaches this constructor, and build() has already rejected a missing
   * module or AppComponent, so the assert cannot fail on that path.
   */
  private DaggerActivityComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each field here is created from fields assigned above it, so order matters. Moving a line
   * above its inputs would hand null to create(). Each chain runs service provider, repository
   * injector, repository provider, presenter injector, presenter provider, fragment injector.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // builder.activityModule holds the FragmentModule, and getFragment() returns the fragment that
    // module was constructed with.
    this.fragmentProvider = FragmentModule_ProvideFragmentFactory.create(builder.activityModule);

    // The service providers keep only the AppComponent and ask it for the service on each get().
    // initialize itself therefore fetches no service.
    this.searchServiceProvider = new SearchServiceProvider(builder.appComponent);

    this.searchDataRepositoryInjector =
        SearchDataRepository_MembersInjector.create(searchServiceProvider);

    this.searchDataRepositoryProvider = SearchDataRepository_Factory.create(searchDataRepositoryInjector);

    this.searchPresenterInjector =
        SearchPresenterMembersInjector.create(searchDataRepositoryProvider);

    this.searchPresenterProvider = SearchPresenterFactory.create(searchPresenterInjector);

    // The exercise, voice and plan content fragment injectors all draw their presenter from the
    // one searchPresenterProvider below.
    this.exericiseContentFragmentInjector =
        ExericiseContentFragment_MembersInjector.create(searchPresenterProvider);

    this.voiceContentFragmentInjector =
        VoiceContentFragmentInjector.create(searchPresenterProvider);

    this.planContentFragmentInjector =
        PlanContentFragment_MembersInjector.create(searchPresenterProvider);

    // The upload and play providers created next are reused by the sleep repository chain. They
    // must stay above sleepRepositoryInjector.
    this.museServiceProvider = new MuseServiceProvider(builder.appComponent);

    this.uploadImgServiceProvider = new UploadImgServiceProvider(builder.appComponent);

    this.musePlayServiceProvider = new MusePlayServiceProvider(builder.appComponent);

    this.museRepositoryInjector =
        MuseRepository_MembersInjector.create(
            museServiceProvider, uploadImgServiceProvider, musePlayServiceProvider);

    this.museRepositoryProvider = MuseRepository_Factory.create(museRepositoryInjector);

    this.planMusePresenterInjector = PlanPresenterMembersInjector.create(museRepositoryProvider);

    this.planMusePresenterProvider = PlanPresenterFactory.create(planMusePresenterInjector);

    this.planMuseListFragmentInjector =
        PlanMuseListFragment_MembersInjector.create(planMusePresenterProvider);

    this.sleepServiceProvider = new SleepServiceProvider(builder.appComponent);

    // Shares uploadImgServiceProvider and musePlayServiceProvider with the muse repository and
    // differs only in using sleepServiceProvider.
    this.sleepRepositoryInjector =
        SleepRepository_MembersInjector.create(
            sleepServiceProvider, uploadImgServiceProvider, musePlayServiceProvider);

    this.sleepRepositoryProvider = SleepRepository_Factory.create(sleepRepositoryInjector);

    this.sleepPresenterInjector = SleepAidesHistoryPresenterMembersInjector.create(sleepRepositoryProvider);

    this.sleepPresenterProvider = SleepAidesHistoryPresenterFactory.create(sleepPresenterInjector);

    this.sleepingFragmentInjector =
        SleepingFragment_MembersInjector.create(sleepPresenterProvider);

    // SentimentPresenter and TopicPresenter both take museRepositoryProvider rather than a
    // repository of their own.
    this.dynamicPresenterInjector = SentimentPresenterMembersInjector.create(museRepositoryProvider);

    this.dynamicPresenterProvider = SentimentPresenterFactory.create(dynamicPresenterInjector);

    this.dynamicFragmentInjector =
        DynamicFragment_MembersInjector.create(dynamicPresenterProvider);

    this.hotTopicPresenterInjector = TopicPresenterMembersInjector.create(museRepositoryProvider);

    this.hotTopicPresenterProvider = TopicPresenterFactory.create(hotTopicPresenterInjector);

    this.hotAndLatelyTopicFragmentInjector =
        HotAndLatelyTopicFragment_MembersInjector.create(hotTopicPresenterProvider);

    // SleepVoicePresenter shares sleepRepositoryProvider with SleepAidesHistoryPresenter.
    this.sleepVoicePresenterInjector = SleepVoicePresenterMembersInjector.create(sleepRepositoryProvider);

    this.sleepVoicePresenterProvider = SleepVoicePresenterFactory.create(sleepVoicePresenterInjector);

    this.sleepVoiceListFragmentInjector =
        SleepVoiceListFragment_MembersInjector.create(sleepVoicePresenterProvider);
  }

  /**
   * Throws NullPointerException if the FragmentModule was built with a null fragment, because the
   * factory checks the value on every get().
   */
  @Override
  public Fragment getFragment() {
    return fragmentProvider.get();
  }

  @Override
  public void injectMineFragment(MineFragment fragment) {
    // MineFragment has no members bound in this component, so the no-op injector leaves it
    // unchanged. The recommend, voice, muse, exercise, plan and daily meditation list fragments
    // are handled the same way.
    MembersInjectors.<MineFragment>noOp().injectMembers(fragment);
  }

  @Override
  public void injectRecommendFragment(RecommendFragment fragment) {
    MembersInjectors.<RecommendFragment>noOp().injectMembers(fragment);
  }

  @Override
  public void injectVoiceFragment(VoiceFragment fragment) {
    MembersInjectors.<VoiceFragment>noOp().injectMembers(fragment);
  }

  @Override
  public void injectMuseFragment(MuseFragment fragment) {
    MembersInjectors.<MuseFragment>noOp().injectMembers(fragment);
  }

  @Override
  public void injectExerciseFragment(ExerciseFragment fragment) {
    MembersInjectors.<ExerciseFragment>noOp().injectMembers(fragment);
  }

  @Override
  public void injectPlanFragment(PlanFragment fragment) {
    MembersInjectors.<PlanFragment>noOp().injectMembers(fragment);
  }

  @Override
  public void injectExericiseContentFragment(ExericiseContentFragment fragment) {
    // Sets the fragment's injected members from the search chain. Those members are assigned only
    // once this call has run.
    exericiseContentFragmentInjector.injectMembers(fragment);
  }

  @Override
  public void injectVoiceContentFragment(VoiceContentFragment fragment) {
    voiceContentFragmentInjector.injectMembers(fragment);
  }

  @Override
  public void injectPlanContentFragment(PlanContentFragment fragment) {
    planContentFragmentInjector.injectMembers(fragment);
  }

  @Override
  public void injectPlanMuseListFragment(PlanMuseListFragment fragment) {
    // Uses the chain built on museRepositoryProvider. The presenter's repository is injected with
    // the muse, upload and play services.
    planMuseListFragmentInjector.injectMembers(fragment);
  }

  @Override
  public void injectSleepingFragment(SleepingFragment fragment) {
    // Uses the SleepAidesHistoryPresenter chain, which runs through sleepRepositoryProvider.
    sleepingFragmentInjector.injectMembers(fragment);
  }

  @Override
  public void injectDynamicFragment(DynamicFragment fragment) {
    dynamicFragmentInjector.injectMembers(fragment);
  }

  @Override
  public void injectHotAndLatelyTopicFragment(HotAndLatelyTopicFragment fragment) {
    hotAndLatelyTopicFragmentInjector.injectMembers(fragment);
  }

  @Override
  public void injectDailyMeditationListFragment(DailyMeditationListFragment fragment) {
    MembersInjectors.<DailyMeditationListFragment>noOp().injectMembers(fragment);
  }

  @Override
  public void injectSleepVoiceListFragment(SleepVoiceListFragment fragment) {
    sleepVoiceListFragmentInjector.injectMembers(fragment);
  }

  /**
   * Both activityModule() and appComponent() must be called before build(). Each setter rejects
   * null at once, and a later call replaces the earlier value.
   */
  public static final class Builder {
    private FragmentModule activityModule;

    private AppComponent appComponent;

    private Builder() {}

    /**
     * Fails with IllegalStateException naming the class that was never set, rather than failing
     * later during injection.
     */
    public ActivityComponent2 build() {
      if (activityModule == null) {
        throw new IllegalStateException(
            FragmentModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(
            AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerActivityComponent(this);
    }

    /**
     * Takes a FragmentModule despite its name. A null argument throws NullPointerException here.
     */
    public Builder activityModule(FragmentModule activityModule) {
      this.activityModule = Preconditions.checkNotNull(activityModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }

  /**
   * Asks the AppComponent for the service on each get(). A null result throws NullPointerException
   * with the message below instead of reaching the repository.
   */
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

  /**
   * Sources the MuseService from getCommService() and applies the same null check on each get().
   */
  private static class MuseServiceProvider implements Provider<MuseService> {
    private final AppComponent appComponent;

    MuseServiceProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public MuseService get() {
      return Preconditions.checkNotNull(appComponent.getCommService(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Sources the service from getUploadImgService(), with the same null check on each get().
   */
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

  /**
   * Sources the service from getMusePlayService(), with the same null check on each get().
   */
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

  /**
   * Sources the service from getSleepService(), with the same null check on each get().
   */
  private static class SleepServiceProvider implements Provider<SleepService> {
    private final AppComponent appComponent;

    SleepServiceProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public SleepService get() {
      return Preconditions.checkNotNull(appComponent.getSleepService(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
