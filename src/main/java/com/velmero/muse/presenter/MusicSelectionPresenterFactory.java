/*
 * Dagger factory for MusicSelectionPresenter. Each get() builds a new presenter with the
 * no-argument constructor, then runs the stored members injector, so the repository fields are
 * filled before the instance is returned.
 */
package com.velmero.muse.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class MusicSelectionPresenterFactory implements Factory<MusicSelectionPresenter> {     // 工厂播放选择
    private final MembersInjector<MusicSelectionPresenter> membersInjector;  // 播放选择中做成员注入

    public MusicSelectionPresenterFactory(MembersInjector<MusicSelectionPresenter> membersInjector) {
        // A Java assert is checked only when assertions are enabled, so otherwise a null injector
        // is stored without complaint.
        assert membersInjector != null;
        this.membersInjector = membersInjector;
    }

    @Override
    public MusicSelectionPresenter get() {
        return createInstance();
    }

    public MusicSelectionPresenter createInstance() {
        return MembersInjectors.injectMembers(membersInjector, new MusicSelectionPresenter());
    }

    public static Factory<MusicSelectionPresenter> create(MembersInjector<MusicSelectionPresenter> membersInjector) {
        return new MusicSelectionPresenterFactory(membersInjector);
    }

}
