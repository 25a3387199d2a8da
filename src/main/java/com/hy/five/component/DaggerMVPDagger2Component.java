/*
 * Wires a presenter into MVPDagger2Activity. The Builder must be given a non-null MVPDagger2Module
 * before build(), and the component keeps that module. Each inject call gets a presenter from the
 * module through MVPDagger2Module_ProviderPresenterFactory. It then hands that presenter to
 * MVPDagger2Activity_MembersInjector, which sets it on the activity.
 */
package com.hy.five.component;

import com.hy.five.ui.MVPDagger2Activity;
import com.hy.five.ui.MVPDagger2Activity_MembersInjector;
import com.hy.five.ui.MVPDagger2Module;
import com.hy.five.ui.MVPDagger2Module_ProviderPresenterFactory;

import dagger.internal.Preconditions;

public final class DaggerMVPDagger2Component implements MVPDagger2Component {
  /**
   * Set once in initialize from the Builder. build() guarantees it is non-null, so injection can
   * pass it straight to the presenter factory.
   */
  private MVPDagger2Module mVPDagger2Module;

  private DaggerMVPDagger2Component(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    this.mVPDagger2Module = builder.mVPDagger2Module;
  }

  @Override
  public void inject(MVPDagger2Activity mVPDagger2Activity) {
    injectMVPDagger2Activity(mVPDagger2Activity);
  }

  private MVPDagger2Activity injectMVPDagger2Activity(MVPDagger2Activity instance) {
    MVPDagger2Activity_MembersInjector.injectImvpPresenter(
        instance,
            MVPDagger2Module_ProviderPresenterFactory.proxyProviderPresenter(mVPDagger2Module));
    return instance;
  }

  public static final class Builder {
    private MVPDagger2Module mVPDagger2Module;

    private Builder() {}

    public MVPDagger2Component build() {
      // The setter already rejects null through Preconditions, so null here only means the setter
      // was never called. Failing here stops a component from being built that would break later,
      // at injection time.
      if (mVPDagger2Module == null) {
        throw new IllegalStateException(MVPDagger2Module.class.getCanonicalName() + " must be set");
      }
      return new DaggerMVPDagger2Component(this);
    }

    public Builder mVPDagger2Module(MVPDagger2Module mVPDagger2Module) {
      this.mVPDagger2Module = Preconditions.checkNotNull(mVPDagger2Module);
      return this;
    }
  }
}
