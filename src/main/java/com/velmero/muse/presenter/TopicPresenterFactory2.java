/*
 * Dagger factory for TopicPresenter2. Each get() constructs a new presenter and runs the members
 * injector on it, so its repository is set before the presenter is returned.
 */
package com.velmero.muse.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class TopicPresenterFactory2 implements Factory<TopicPresenter2> {

    private final MembersInjector<TopicPresenter2> membersInjector;

    public TopicPresenterFactory2(MembersInjector<TopicPresenter2> membersInjector) {
        // Assert only, active only when assertions are enabled.
        assert membersInjector != null;
        this.membersInjector = membersInjector;
    }

    @Override
    public TopicPresenter2 get() {
        return createInstance();
    }

    public TopicPresenter2 createInstance() {
        return MembersInjectors.injectMembers(membersInjector, new TopicPresenter2());
    }

    public static Factory<TopicPresenter2> create(MembersInjector<TopicPresenter2> membersInjector) {
        return new TopicPresenterFactory2(membersInjector);
    }

}
