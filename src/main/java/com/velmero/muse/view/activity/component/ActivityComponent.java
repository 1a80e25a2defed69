package com.velmero.muse.view.activity.component;

import android.app.Activity;

import com.velmero.muse.model.AppComponent;
import com.velmero.muse.view.activity.ActivityScope;
import com.velmero.muse.view.activity.BindPhoneActivity;
import com.velmero.muse.view.activity.ClockInActivity;
import com.velmero.muse.view.activity.CountryListActivity;
import com.velmero.muse.view.activity.CustomPlayActivity;
import com.velmero.muse.view.activity.DailyMeditationPlayActivity;
import com.velmero.muse.view.activity.DisplayImgActivity;
import com.velmero.muse.view.activity.DisplayLocalImgActivity;
import com.velmero.muse.view.activity.DynamicDeatilActivity;
import com.velmero.muse.view.activity.ExerciseDetailActivity;
import com.velmero.muse.view.activity.ExerciseFinishActivity;
import com.velmero.muse.view.activity.FollowDataActivity;
import com.velmero.muse.view.activity.LoginActivity;
import com.velmero.muse.view.activity.MainActivity;
import com.velmero.muse.view.activity.ModifyPhoneActivity;
import com.velmero.muse.view.activity.ModifyUserInfoActivity;
import com.velmero.muse.view.activity.MuseExoPlayActivity;
import com.velmero.muse.view.activity.PlanDetailActivity;
import com.velmero.muse.view.activity.PlanPlayActivity;
import com.velmero.muse.view.activity.PublishReviewActivtiy;
import com.velmero.muse.view.activity.SearchActivity;
import com.velmero.muse.view.activity.SettingActivity;
import com.velmero.muse.view.activity.SettingSleepingActivity;
import com.velmero.muse.view.activity.SleepTimeDataActivity;
import com.velmero.muse.view.activity.SleepTimeHistoryActivity;
import com.velmero.muse.view.activity.TopicListActivity;
import com.velmero.muse.view.activity.VipActivity;
import com.velmero.muse.view.activity.VoicePlayActivity;
import com.velmero.muse.view.activity.WeChatLoginActivity;
import com.velmero.muse.view.activity.module.ActivityModule;

/**
 * DaggerActivityComponent implements this interface, so every method added here needs a matching
 * override there, or that class stops compiling.
 */
@dagger.Component(modules = ActivityModule.class, dependencies = AppComponent.class)
@ActivityScope
public interface ActivityComponent {

    /**
     * Returns whatever the implementation's activityProvider yields on each call; the
     * implementation keeps no copy of its own.
     */
    Activity activity();

    /**
     * Overloads are chosen by the argument's static type, and there is no inject(Activity), so a
     * reference typed only as Activity will not compile against any of these.
     */
    void inject(MainActivity activity);

    void inject(LoginActivity activity);

    void inject(WeChatLoginActivity activity);

    void inject(CountryListActivity activity);

    void inject(BindPhoneActivity activity);

    void inject(ModifyUserInfoActivity activity);

    void inject(SettingActivity activity);

    void inject(ModifyPhoneActivity activity);

    void inject(ClockInActivity activity);

    void inject(ExerciseDetailActivity activity);

    void inject(SearchActivity activity);

    void inject(ExerciseFinishActivity activity);

    void inject(PublishReviewActivtiy activity);

    void inject(VipActivity activity);

    void inject(VoicePlayActivity activity);

    void inject(MuseExoPlayActivity activity);

    /**
     * DisplayImgActivity, DisplayLocalImgActivity and DailyMeditationPlayActivity are accepted
     * here, but the implementation routes them to j.a() instead of an injector field of their own.
     */
    void inject(DisplayImgActivity activity);

    void inject(DisplayLocalImgActivity activity);

    void inject(PlanDetailActivity activity);

    void inject(PlanPlayActivity activity);

    void inject(FollowDataActivity activity);

    void inject(DynamicDeatilActivity activity);

    void inject(TopicListActivity activity);

    void inject(CustomPlayActivity activity);

    void inject(DailyMeditationPlayActivity activity);

    void inject(SettingSleepingActivity activity);

    void inject(SleepTimeDataActivity activity);

    void inject(SleepTimeHistoryActivity activity);
}
