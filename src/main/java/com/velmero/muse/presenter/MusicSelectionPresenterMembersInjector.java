/*
 * Fills MusicSelectionPresenter's two repository fields from providers given at construction.
 * injectMembers delegates to injectFields, which rejects a null presenter with
 * NullPointerException. Otherwise it reads each provider once per call, the user data repository
 * first and then the Muse repository. The two static inject methods each set one field from a
 * provider the caller supplies, and they skip the null check.
 */
package com.velmero.muse.presenter;

import com.velmero.muse.model.http.repository.MuseRepository;
import com.velmero.muse.model.http.repository.UserDataRepository;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class MusicSelectionPresenterMembersInjector implements MembersInjector<MusicSelectionPresenter> { // 播放器选择 成员注入
    private final Provider<UserDataRepository> userDataRepositoryProvider;
    private final Provider<MuseRepository> museRepositoryProvider;

    public MusicSelectionPresenterMembersInjector(Provider<UserDataRepository> userDataRepositoryProvider, Provider<MuseRepository> museRepositoryProvider) {
        // These asserts run only with assertions enabled; otherwise a null provider is stored and
        // fails later, when get() is called on it.
        assert userDataRepositoryProvider != null;
        this.userDataRepositoryProvider = userDataRepositoryProvider;
        assert museRepositoryProvider != null;
        this.museRepositoryProvider = museRepositoryProvider;
    }

    @Override
    public void injectMembers(MusicSelectionPresenter instance) {
        injectFields(instance);
    }

    public static MembersInjector<MusicSelectionPresenter> create(Provider<UserDataRepository> userDataRepositoryProvider, Provider<MuseRepository> museRepositoryProvider) {
        return new MusicSelectionPresenterMembersInjector(userDataRepositoryProvider, museRepositoryProvider);
    }

    public void injectFields(MusicSelectionPresenter instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // The provider is asked again on every injection, so whether presenters share a
            // repository instance is decided by the provider and not here.
            instance.userDataRepository = userDataRepositoryProvider.get();
            instance.museRepository = museRepositoryProvider.get();
        }
    }

    public static void injectUserDataRepository(MusicSelectionPresenter instance, Provider<UserDataRepository> userDataRepositoryProvider) {
        instance.userDataRepository = userDataRepositoryProvider.get();
    }

    public static void injectMuseRepository(MusicSelectionPresenter instance, Provider<MuseRepository> museRepositoryProvider) {
        instance.museRepository = museRepositoryProvider.get();
    }
}
