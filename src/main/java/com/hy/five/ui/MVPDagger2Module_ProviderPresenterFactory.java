/*
 * Supplies IMVPPresenter values by calling providerPresenter on a stored MVPDagger2Module. Both
 * get and the static proxyProviderPresenter pass the result through Preconditions.checkNotNull,
 * which throws NullPointerException with the given message. A module that returns null therefore
 * fails at lookup instead of later.
 */
package com.hy.five.ui;

import com.hy.five.presenter.IMVPPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MVPDagger2Module_ProviderPresenterFactory implements Factory<IMVPPresenter> {
  private final MVPDagger2Module module;

  public MVPDagger2Module_ProviderPresenterFactory(MVPDagger2Module module) {
    this.module = module;
  }

  @Override
  public IMVPPresenter get() {
    return Preconditions.checkNotNull(module.providerPresenter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static MVPDagger2Module_ProviderPresenterFactory create(MVPDagger2Module module) {
    return new MVPDagger2Module_ProviderPresenterFactory(module);
  }

  public static IMVPPresenter proxyProviderPresenter(MVPDagger2Module instance) {
    return Preconditions.checkNotNull(instance.providerPresenter(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
