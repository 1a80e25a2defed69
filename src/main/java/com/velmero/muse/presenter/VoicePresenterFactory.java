/*
 * Dagger factory for VoicePresenter. Each get() constructs a presenter, whose constructor has
 * already called setEnabled(false), and then runs the members injector so its repository is set
 * before return.
 */
package com.velmero.muse.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class VoicePresenterFactory implements Factory<VoicePresenter> {

    private final MembersInjector<VoicePresenter> membersInjector;

    public VoicePresenterFactory(MembersInjector<VoicePresenter> membersInjector) {
        // Assert only, active only when assertions are enabled.
        assert membersInjector != null;
        this.membersInjector = membersInjector;
    }

    @Override
    public VoicePresenter get() {
        return createInstance();
    }

    public VoicePresenter createInstance() {
        return MembersInjectors.injectMembers(membersInjector, new VoicePresenter());
    }
    
    public static Factory<VoicePresenter> create(MembersInjector<VoicePresenter> membersInjector) {
        return new VoicePresenterFactory(membersInjector);
    }

}
