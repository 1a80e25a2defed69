/*
 * Dagger factory for SleepRecordPresenter. Each get() builds a new presenter, whose field
 * initializer creates a SleepRepository, then runs the members injector, which overwrites that
 * field with the provider's repository.
 */
package com.velmero.muse.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class SleepRecordPresenterFactory implements Factory<SleepRecordPresenter> {

    private final MembersInjector<SleepRecordPresenter> membersInjector;

    public SleepRecordPresenterFactory(MembersInjector<SleepRecordPresenter> membersInjector) {
        // Assert only, checked only when assertions are enabled.
        assert membersInjector != null;
        this.membersInjector = membersInjector;
    }

    @Override
    public SleepRecordPresenter get() {
        return createInstance();
    }

    public SleepRecordPresenter createInstance() {
        return MembersInjectors.injectMembers(membersInjector, new SleepRecordPresenter());
    }

    public static Factory<SleepRecordPresenter> create(MembersInjector<SleepRecordPresenter> membersInjector) {
        return new SleepRecordPresenterFactory(membersInjector);
    }

}
