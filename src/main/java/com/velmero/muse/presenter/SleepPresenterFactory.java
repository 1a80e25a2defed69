/*
 * Dagger factory for SleepHistoryTimePresenter. get() and createInstance() each construct a new
 * presenter and return it only after the stored members injector has set its fields, so callers
 * never get an uninjected instance from this path.
 */
package com.velmero.muse.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

// Factory : 产生对象的工厂
public final class SleepPresenterFactory implements Factory<SleepHistoryTimePresenter> {

    private final MembersInjector<SleepHistoryTimePresenter> membersInjector;

    public SleepPresenterFactory(MembersInjector<SleepHistoryTimePresenter> membersInjector) {
        // Assert-based check, applied only when assertions are enabled.
        assert membersInjector != null;
        this.membersInjector = membersInjector;
    }

    @Override
    public SleepHistoryTimePresenter get() {
        return createInstance();
    }

    public SleepHistoryTimePresenter createInstance() {
        return MembersInjectors.injectMembers(membersInjector, new SleepHistoryTimePresenter());
    }

    public static Factory<SleepHistoryTimePresenter> create(MembersInjector<SleepHistoryTimePresenter> membersInjector) {
        return new SleepPresenterFactory(membersInjector);
    }

}
