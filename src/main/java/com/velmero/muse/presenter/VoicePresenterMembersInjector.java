/*
 * Sets VoicePresenter's MuseRepository field from a provider. injectMembers delegates to
 * injectFields, which throws NullPointerException for a null presenter and otherwise assigns
 * provider.get() on each call. The static injectRepository does the same assignment with a
 * provider the caller supplies and no null check.
 */
package com.velmero.muse.presenter;

import com.velmero.muse.model.http.repository.MuseRepository;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class VoicePresenterMembersInjector implements MembersInjector<VoicePresenter> {

    private final Provider<MuseRepository> repositoryProvider;

    public VoicePresenterMembersInjector(Provider<MuseRepository> repositoryProvider) {
        // With assertions disabled, a null provider is stored here and fails only when injection
        // calls get().
        assert repositoryProvider != null;
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public void injectMembers(VoicePresenter instance) {
        injectFields(instance);
    }
    public static MembersInjector<VoicePresenter> create(Provider<MuseRepository> repositoryProvider) {
        return new VoicePresenterMembersInjector(repositoryProvider);
    }

    public void injectFields(VoicePresenter instance) { //数据获取注入

        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.repository = repositoryProvider.get();
        }
    }
    public static void injectRepository(VoicePresenter instance, Provider<MuseRepository> repositoryProvider) {
        instance.repository = repositoryProvider.get();
    }
}
