/*
 * Sets VipPresenter's MuseRepository field from a provider. injectMembers goes through
 * injectFields, which throws NullPointerException on a null presenter and otherwise assigns
 * provider.get(). The static injectRepository assigns the field the same way without the null
 * check.
 */
package com.velmero.muse.presenter;

import com.velmero.muse.model.http.repository.MuseRepository;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class VipPresenterMembersInjector implements MembersInjector<VipPresenter> {

    private final Provider<MuseRepository> repositoryProvider;

    public VipPresenterMembersInjector(Provider<MuseRepository> repositoryProvider) {
        // Asserts run only when enabled, so a null provider may be kept and fail later at get().
        assert repositoryProvider != null;
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public void injectMembers(VipPresenter instance) { //注入VipPresenter
        injectFields(instance);
    }

    public static MembersInjector<VipPresenter> create(Provider<MuseRepository> repositoryProvider) {
        return new VipPresenterMembersInjector(repositoryProvider);
    }


    public  void injectFields(VipPresenter instance) { //注入实例

        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.repository = repositoryProvider.get();
        }
    }

    public static void injectRepository(VipPresenter instance, Provider<MuseRepository> repositoryProvider)
    {
        instance.repository = repositoryProvider.get();
    }
}
