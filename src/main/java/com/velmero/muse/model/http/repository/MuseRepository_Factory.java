package com.velmero.muse.model.http.repository;

import b.a.e;
import b.a.j;
import b.g;

/**
 * Supplies repositories to the injection graph; every get() builds a new instance. The constructor
 * fills the services before the members injector runs.
 */
public final class MuseRepository_Factory implements e<MuseRepository> {

    private final g<MuseRepository> museRepositoryMembersInjector;

    public MuseRepository_Factory(g<MuseRepository> museRepositoryMembersInjector) {
        this.museRepositoryMembersInjector = museRepositoryMembersInjector;
    }

    @Override
    public MuseRepository get() {
        // 创建实例后通过成员注入器注入其字段
        return j.a(
                museRepositoryMembersInjector,
                new MuseRepository());
    }

    /**
     * Static entry point; the given members injector is reused by every get().
     */
    public static e<MuseRepository> create(
            g<MuseRepository> museRepositoryMembersInjector) {

        return new MuseRepository_Factory(museRepositoryMembersInjector);
    }
}
