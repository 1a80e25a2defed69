/*
 * Sets SleepVoicePresenter's repository from a SleepRepository provider. injectMembers routes to
 * injectFields, which throws NullPointerException for a null presenter and otherwise overwrites
 * the field with provider.get(). The static injectRepository does the same without that check.
 */
package com.velmero.muse.presenter;

import com.velmero.muse.model.http.repository.SleepRepository;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class SleepVoicePresenterMembersInjector implements MembersInjector<SleepVoicePresenter> {
    private final Provider<SleepRepository> repositoryProvider;

    public SleepVoicePresenterMembersInjector(Provider<SleepRepository> repositoryProvider) {
        assert repositoryProvider != null;
        // Asserts run only when enabled, so a null provider can be stored and fail later at get().
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public void injectMembers(SleepVoicePresenter instance) {
        injectFields(instance);
    }

    public static MembersInjector<SleepVoicePresenter> create(Provider<SleepRepository> repositoryProvider) {
        return new SleepVoicePresenterMembersInjector(repositoryProvider);
    }

    public void injectFields(SleepVoicePresenter instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.repository = repositoryProvider.get();
        }
    }

    public static void injectRepository(SleepVoicePresenter instance, Provider<SleepRepository> repositoryProvider) {
        instance.repository = repositoryProvider.get();
    }

}
