/*
 * Dagger factory for SleepVoicePresenter. get() delegates to createInstance, which constructs a
 * presenter and runs the members injector on it, so the repository set by the field initializer is
 * replaced before the presenter is returned.
 */
package com.velmero.muse.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class SleepVoicePresenterFactory implements Factory<SleepVoicePresenter> {

    private final MembersInjector<SleepVoicePresenter> membersInjector;

    public SleepVoicePresenterFactory(MembersInjector<SleepVoicePresenter> membersInjector) {
        // Assert only; skipped when assertions are disabled.
        assert membersInjector != null;
        this.membersInjector = membersInjector;
    }

    @Override
    public SleepVoicePresenter get() {
        return createInstance();
    }

    public SleepVoicePresenter createInstance() {
        return MembersInjectors.injectMembers(membersInjector, new SleepVoicePresenter());
    }

    public static Factory<SleepVoicePresenter> create(MembersInjector<SleepVoicePresenter> membersInjector) {
        return new SleepVoicePresenterFactory(membersInjector);
    }

}
