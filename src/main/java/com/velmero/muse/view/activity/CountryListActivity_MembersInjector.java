/*
 * Supplies the AreaCodePresenter of a CountryListActivity from a Provider. The provider is given
 * once, through the constructor or create, and kept in a final field. Each call to injectMembers
 * takes one presenter from it and stores it in the activity's package-visible field, and a null
 * activity is refused. injectPresenter does the same for an activity and provider passed in
 * directly.
 */
package com.velmero.muse.view.activity;

import com.velmero.muse.presenter.AreaCodePresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class CountryListActivity_MembersInjector implements MembersInjector<CountryListActivity> {
  private final Provider<AreaCodePresenter> presenterProvider;

  public CountryListActivity_MembersInjector(Provider<AreaCodePresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<CountryListActivity> create(Provider<AreaCodePresenter> presenterProvider) {
    return new CountryListActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(CountryListActivity instance) {
    // A null activity fails here with an explicit message instead of failing at the assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }

  public static void injectPresenter(CountryListActivity instance, Provider<AreaCodePresenter> presenterProvider) {
    instance.presenter = presenterProvider.get();
  }
}
