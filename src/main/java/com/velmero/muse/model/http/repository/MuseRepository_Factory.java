/*
 * Dagger factory that builds a MuseRepository with its public constructor and then runs the
 * members injector on it, so the injected service fields replace any the constructor set.
 */
package com.velmero.muse.model.http.repository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class MuseRepository_Factory implements Factory<MuseRepository> {

    private final MembersInjector<MuseRepository> museRepositoryMembersInjector;

    public MuseRepository_Factory(MembersInjector<MuseRepository> museRepositoryMembersInjector) {
        this.museRepositoryMembersInjector = museRepositoryMembersInjector;
    }

    @Override
    public MuseRepository get() {
        // 创建实例后通过成员注入器注入其字段
        return MembersInjectors.injectMembers(
                museRepositoryMembersInjector,
                new MuseRepository());
    }

    /**
     * Static entry point; every call to get() on the returned factory yields a new, freshly
     * injected repository.
     */
    public static Factory<MuseRepository> create(
            MembersInjector<MuseRepository> museRepositoryMembersInjector) {

        return new MuseRepository_Factory(museRepositoryMembersInjector);
    }
}
