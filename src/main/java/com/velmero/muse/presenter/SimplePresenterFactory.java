package com.velmero.muse.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

/**
 * Produces ServerEnv, not a presenter. Each get() constructs a new ServerEnv and runs the members
 * injector on it.
 */
public final class SimplePresenterFactory implements Factory<ServerEnv> {
    private final MembersInjector<ServerEnv> membersInjector;   //注射器

    public SimplePresenterFactory(MembersInjector<ServerEnv> membersInjector) {
        // Enforced only when assertions are enabled.
        assert membersInjector != null;
        this.membersInjector = membersInjector;
    }

    @Override
    public ServerEnv get() {
        return createInstance();
    }

    public ServerEnv createInstance()//ServerEnv 创建实例
    {
        return MembersInjectors.injectMembers(membersInjector, new ServerEnv());
    }

    public static Factory<ServerEnv> create(MembersInjector<ServerEnv> membersInjector) {
        return new SimplePresenterFactory(membersInjector);
    }
}
