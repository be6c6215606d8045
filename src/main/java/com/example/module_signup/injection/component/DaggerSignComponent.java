/*
 * Wires the sign-up screens to a SignPresenter by filling fields on objects the caller already
 * holds. The Builder must get an ActivityComponent before build; that component supplies the
 * lifecycle provider and context for each presenter. Each inject call goes from the public inject
 * method through a private inject helper to signPresenter(), which makes a new presenter, a new
 * SignServiceImpl and a new SignRepository. Nothing is cached, so two inject calls yield two
 * unrelated presenter graphs.
 */
package com.example.module_signup.injection.component;

import com.example.module_base.activity.BaseMvpActivity_MembersInjector;
import com.example.module_base.fragment.BaseMvpFragment_MembersInjector;
import com.example.module_base.injection.component.ActivityComponent;
import com.example.module_base.presenter.BasePresenter_MembersInjector;
import com.example.module_signup.activity.PeilianActivity;
import com.example.module_signup.fragment.SignupFragment;
import com.example.module_signup.injection.SignRepository;
import com.example.module_signup.injection.SignServiceImpl;
import com.example.module_signup.injection.SignServiceImpl_Factory;
import com.example.module_signup.injection.SignServiceImpl_MembersInjector;
import com.example.module_signup.injection.module.SignModule;
import com.example.module_signup.injection.presenter.SignPresenter;
import com.example.module_signup.injection.presenter.SignPresenter_Factory;
import com.example.module_signup.injection.presenter.SignPresenter_MembersInjector;

import dagger.internal.DaggerGenerated;
import dagger.internal.Preconditions;

@DaggerGenerated
public final class DaggerSignComponent implements SignComponent {
  /**
   * The only outside source of bindings; the lifecycle provider and context are read from it each
   * time a presenter is built.
   */
  private final ActivityComponent activityComponent;

  private final DaggerSignComponent signComponent = this;

  private DaggerSignComponent(ActivityComponent activityComponentParam) {
    this.activityComponent = activityComponentParam;
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds a fresh presenter per call; nothing here holds on to it.
   */
  private SignPresenter signPresenter() {
    return injectSignPresenter(SignPresenter_Factory.newInstance());
  }

  private SignServiceImpl signServiceImpl() {
    return injectSignServiceImpl(SignServiceImpl_Factory.newInstance());
  }

  /**
   * A new SignRepository is made for each service instance, so services never share a repository.
   */
  private SignServiceImpl injectSignServiceImpl(SignServiceImpl instance) {
    SignServiceImpl_MembersInjector.injectRepository(instance, new SignRepository());
    return instance;
  }

  private PeilianActivity injectPeilianActivity(PeilianActivity instance) {
    BaseMvpActivity_MembersInjector.injectMPresenter(instance, signPresenter());
    return instance;
  }

  private SignupFragment injectSignupFragment(SignupFragment instance) {
    BaseMvpFragment_MembersInjector.injectMPresenter(instance, signPresenter());
    return instance;
  }

  /**
   * Base presenter fields are set first, then the sign service. checkNotNullFromComponent throws a
   * NullPointerException if the activity component hands back null for the lifecycle provider or
   * context.
   */
  private SignPresenter injectSignPresenter(SignPresenter instance) {
    BasePresenter_MembersInjector.injectLifecycleProvider(instance, Preconditions.checkNotNullFromComponent(activityComponent.lifecycleProvider()));
    BasePresenter_MembersInjector.injectContext(instance, Preconditions.checkNotNullFromComponent(activityComponent.context()));
    SignPresenter_MembersInjector.injectSignService(instance, signServiceImpl());
    return instance;
  }

  @Override
  public void inject(SignupFragment fragment) {
    injectSignupFragment(fragment);
  }

  @Override
  public void inject(PeilianActivity tokenActivity) {
    injectPeilianActivity(tokenActivity);
  }

  public static final class Builder {
    private ActivityComponent activityComponent;

    private Builder() {
    }

    public Builder activityComponent(ActivityComponent activityComponent) {
      this.activityComponent = Preconditions.checkNotNull(activityComponent);
      return this;
    }

    /**
     * The module is only null-checked and not stored, so no binding from it takes part in this
     * component.
     */
    @Deprecated
    public Builder signModule(SignModule signModule) {
      Preconditions.checkNotNull(signModule);
      return this;
    }

    public SignComponent build() {
      // Throws IllegalStateException when activityComponent was never set, so the component cannot
      // exist without its parent.
      Preconditions.checkBuilderRequirement(activityComponent, ActivityComponent.class);
      return new DaggerSignComponent(activityComponent);
    }
  }
}
