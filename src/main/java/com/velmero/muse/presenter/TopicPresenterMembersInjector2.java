/*
 * Sets TopicPresenter2's MuseRepository field from a provider. injectMembers delegates to
 * injectFields, which throws NullPointerException for a null presenter and otherwise assigns
 * provider.get() on each call. The static injectRepository makes the same assignment without the
 * null check.
 */
package com.velmero.muse.presenter;

import com.velmero.muse.model.http.repository.MuseRepository;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class TopicPresenterMembersInjector2 implements MembersInjector<TopicPresenter2> {
    private final Provider<MuseRepository> repositoryProvider;

    public TopicPresenterMembersInjector2(Provider<MuseRepository> repositoryProvider) {
        // With assertions disabled, a null provider is stored here and fails only when injection
        // calls get().
        assert repositoryProvider != null;
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public void injectMembers(TopicPresenter2 instance) {
        injectFields(instance);
    }

    public static MembersInjector<TopicPresenter2> create(Provider<MuseRepository> repositoryProvider) {
        return new TopicPresenterMembersInjector2(repositoryProvider);
    }

    public void injectFields(TopicPresenter2 instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.repository = repositoryProvider.get();
        }
    }

    public static void injectRepository(TopicPresenter2 instance, Provider<MuseRepository> repositoryProvider) {
        instance.repository = repositoryProvider.get();
    }

}
