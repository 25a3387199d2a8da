/*
 * Fills the imvpPresenter field of MVPDagger2Activity from a provider. create and the constructor
 * only store the provider. Each injectMembers call takes one value from provider.get() and assigns
 * it through the static injectImvpPresenter, which can also be called with a presenter already in
 * hand.
 */
package com.hy.five.ui;

import com.hy.five.presenter.IMVPPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MVPDagger2Activity_MembersInjector implements MembersInjector<MVPDagger2Activity> {
  private final Provider<IMVPPresenter> imvpPresenterProvider;

  public MVPDagger2Activity_MembersInjector(Provider<IMVPPresenter> imvpPresenterProvider) {
    this.imvpPresenterProvider = imvpPresenterProvider;
  }

  public static MembersInjector<MVPDagger2Activity> create(
      Provider<IMVPPresenter> imvpPresenterProvider) {
    return new MVPDagger2Activity_MembersInjector(imvpPresenterProvider);
  }

  @Override
  public void injectMembers(MVPDagger2Activity instance) {
    injectImvpPresenter(instance, imvpPresenterProvider.get());
  }

  public static void injectImvpPresenter(MVPDagger2Activity instance, IMVPPresenter imvpPresenter) {
    instance.imvpPresenter = imvpPresenter;
  }
}
