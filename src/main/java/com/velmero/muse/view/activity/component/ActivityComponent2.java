/*
 * Dagger component, scoped with ActivityScope, that combines the Fragment binding from
 * FragmentModule with the provisions AppComponent exposes and uses them to fill the injectable
 * members of the listed fragment types. Building it needs both a FragmentModule instance and an
 * AppComponent instance. After that, callers pass a fragment to the inject overload for its class.
 */
package com.velmero.muse.view.activity.component;

import androidx.fragment.app.Fragment;

import dagger.Component;

import com.velmero.muse.model.AppComponent;
import com.velmero.muse.view.activity.ActivityScope;
import com.velmero.muse.view.activity.module.FragmentModule;
import com.velmero.muse.view.fragment.DailyMeditationListFragment;
import com.velmero.muse.view.fragment.DynamicFragment;
import com.velmero.muse.view.fragment.ExerciseFragment;
import com.velmero.muse.view.fragment.ExericiseContentFragment;
import com.velmero.muse.view.fragment.HotAndLatelyTopicFragment;
import com.velmero.muse.view.fragment.MainFragment;
import com.velmero.muse.view.fragment.MineFragment;
import com.velmero.muse.view.fragment.MuseFragment;
import com.velmero.muse.view.fragment.PlanContentFragment;
import com.velmero.muse.view.fragment.PlanFragment;
import com.velmero.muse.view.fragment.PlanMuseListFragment;
import com.velmero.muse.view.fragment.RecommendFragment;
import com.velmero.muse.view.fragment.SleepVoiceListFragment;
import com.velmero.muse.view.fragment.SleepingFragment;
import com.velmero.muse.view.fragment.VoiceContentFragment;
import com.velmero.muse.view.fragment.VoiceFragment;

/**
 * Only bindings that AppComponent exposes through its own provision methods are visible here, not
 * its whole graph.
 */
@Component(modules = FragmentModule.class, dependencies = AppComponent.class)
@ActivityScope
public interface ActivityComponent2 {

    /**
     * Returns the Fragment held by the FragmentModule this component was built with.
     */
    Fragment getFragment();

    /**
     * Dagger picks the overload by the argument's static type, so a fragment passed as a supertype
     * gets only that supertype's members injected.
     */
    void inject(MineFragment mineFragment);

    void inject(RecommendFragment recommendFragment);

    void inject(VoiceFragment voiceFragment);

    void inject(MuseFragment museFragment);

    void inject(ExerciseFragment exerciseFragment);

    void inject(PlanFragment planFragment);

    void inject(ExericiseContentFragment exericiseContentFragment);

    void inject(VoiceContentFragment voiceContentFragment);

    void inject(PlanContentFragment planContentFragment);

    void inject(PlanMuseListFragment planMuseListFragment);

    void inject(SleepingFragment sleepingFragment);

    void inject(DynamicFragment dynamicFragment);

    void inject(HotAndLatelyTopicFragment hotAndLatelyTopicFragment);

    void inject(DailyMeditationListFragment dailyMeditationListFragment);

    void inject(SleepVoiceListFragment sleepVoiceListFragment);

    void inject(MainFragment mainFragment);
}
