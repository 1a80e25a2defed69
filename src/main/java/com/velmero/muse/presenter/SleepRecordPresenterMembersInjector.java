/*
 * Injects SleepRecordPresenter's repository from a SleepRepository provider. injectMembers
 * delegates to injectFields, which throws NullPointerException on a null presenter and otherwise
 * replaces the repository created by the field initializer with provider.get(). injectRepository
 * does the same replacement without the null check.
 */
package com.velmero.muse.presenter;

import com.velmero.muse.model.http.repository.SleepRepository;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class SleepRecordPresenterMembersInjector implements MembersInjector<SleepRecordPresenter> {
    private final Provider<SleepRepository> repositoryProvider;

    public SleepRecordPresenterMembersInjector(Provider<SleepRepository> repositoryProvider) {
        // With assertions disabled, a null provider is accepted here and fails only when injection
        // calls get().
        assert repositoryProvider != null;
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public void injectMembers(SleepRecordPresenter instance) {
        injectFields(instance);
    }

    public static MembersInjector<SleepRecordPresenter> create(Provider<SleepRepository> repositoryProvider) {
        return new SleepRecordPresenterMembersInjector(repositoryProvider);
    }

    public void injectFields(SleepRecordPresenter instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.repository = repositoryProvider.get();
        }
    }

    public static void injectRepository(SleepRecordPresenter instance, Provider<SleepRepository> repositoryProvider) {
        instance.repository = repositoryProvider.get();
    }

}
