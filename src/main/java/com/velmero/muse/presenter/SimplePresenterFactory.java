/*
 * Dagger factory for BindPhonePresenter2. create wraps a members injector, and get delegates to
 * createInstance, so both paths return a presenter whose injected fields are already set.
 */
package com.velmero.muse.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

/**
 * Each get() constructs a new BindPhonePresenter2 and runs the members injector on it.
 */
public final class SimplePresenterFactory implements Factory<BindPhonePresenter2> {
    private final MembersInjector<BindPhonePresenter2> membersInjector;   //注射器

    public SimplePresenterFactory(MembersInjector<BindPhonePresenter2> membersInjector) {
        // The null check is a Java assert and is active only when assertions are enabled.
        assert membersInjector != null;
        this.membersInjector = membersInjector;
    }

    @Override
    public BindPhonePresenter2 get() {
        return createInstance();
    }

    public BindPhonePresenter2 createInstance()//BindPhonePresenter2 创建实例
    {
        // MembersInjectors.injectMembers runs the injector on the new object and returns that same
        // object.
        return MembersInjectors.injectMembers(membersInjector, new BindPhonePresenter2());
    }

    public static Factory<BindPhonePresenter2> create(MembersInjector<BindPhonePresenter2> membersInjector) {
        return new SimplePresenterFactory(membersInjector);
    }
}
