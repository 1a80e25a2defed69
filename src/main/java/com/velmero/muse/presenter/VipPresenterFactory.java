/*
 * Dagger factory for VipPresenter. get() and createInstance() build a new presenter and return it
 * only after the members injector has set its repository.
 */
package com.velmero.muse.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class VipPresenterFactory implements Factory<VipPresenter> {

    private final MembersInjector<VipPresenter> membersInjector;

    public VipPresenterFactory(MembersInjector<VipPresenter> membersInjector){
        // Assert only, checked only when assertions are enabled.
        assert membersInjector != null;
        this.membersInjector = membersInjector;
    }

    @Override
    public VipPresenter get() {
        return createInstance();//创建实例
    }

    public VipPresenter createInstance(){
        return MembersInjectors.injectMembers(membersInjector, new VipPresenter()); //创建实例
    }

    public static Factory<VipPresenter> create(MembersInjector<VipPresenter> membersInjector) {
        return new VipPresenterFactory(membersInjector);
    }
}
