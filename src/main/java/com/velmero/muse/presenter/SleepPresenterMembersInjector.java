/*
 * Sets SleepHistoryTimePresenter's repository field from a SleepRepository provider. injectMembers
 * goes through injectFields, which throws NullPointerException for a null presenter and otherwise
 * calls the provider once per injection. The static injectRepository makes the same assignment
 * with a provider the caller gives, without the null check.
 */
package com.velmero.muse.presenter;

import com.velmero.muse.model.http.repository.SleepRepository;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class SleepPresenterMembersInjector implements MembersInjector<SleepHistoryTimePresenter> {
    private final Provider<SleepRepository> repositoryProvider;

    public SleepPresenterMembersInjector(Provider<SleepRepository> repositoryProvider) {
        // Asserts run only when enabled, so a null provider may be stored here and fail later at
        // get().
        assert repositoryProvider != null;
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public void injectMembers(SleepHistoryTimePresenter instance) {
        injectFields(instance);
    }

    public static MembersInjector<SleepHistoryTimePresenter> create(Provider<SleepRepository> repositoryProvider) {
        return new SleepPresenterMembersInjector(repositoryProvider);
    }

    public void injectFields(SleepHistoryTimePresenter instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.repository = repositoryProvider.get();
        }
    }

    public static void injectRepository(SleepHistoryTimePresenter instance, Provider<SleepRepository> repositoryProvider) {
        instance.repository = repositoryProvider.get();
    }

}
