/*
 * Implements UserComponent by writing a newly built presenter into each user screen's mPresenter
 * field. Each public inject overload forwards to a private injectX method, which goes through the
 * BaseMvpActivity or BaseMvpFragment members injector. Building a presenter reads the lifecycle
 * provider and context from the stored ActivityComponent and then builds a UserServiceImpl holding
 * its own UserRepository. The Builder must receive an ActivityComponent before build, and that
 * parent is the component's only state.
 */
package com.example.module_user.injection.component;

import com.example.module_base.activity.BaseMvpActivity_MembersInjector;
import com.example.module_base.fragment.BaseMvpFragment_MembersInjector;
import com.example.module_base.injection.component.ActivityComponent;
import com.example.module_base.presenter.BasePresenter_MembersInjector;
import com.example.module_user.activity.AddClassActivity;
import com.example.module_user.activity.AddressAddActivity;
import com.example.module_user.activity.BindBankActivity;
import com.example.module_user.activity.CityPartnerActivity;
import com.example.module_user.activity.CityPartnerShareActivity;
import com.example.module_user.activity.CoachDetailsActivity;
import com.example.module_user.activity.DrivingSchoolApplicationActivity;
import com.example.module_user.activity.DrivingSchoolDetailsActivity;
import com.example.module_user.activity.FeedbackActivity;
import com.example.module_user.activity.InformeationActivity;
import com.example.module_user.activity.InstructorAdmissionActivity;
import com.example.module_user.activity.PartnerActivity;
import com.example.module_user.activity.SetUpActivity;
import com.example.module_user.activity.SparringModificationActivity;
import com.example.module_user.activity.UpdateActivity;
import com.example.module_user.activity.UserActivity;
import com.example.module_user.activity.UserListActivity;
import com.example.module_user.activity.WolletActivity;
import com.example.module_user.fragment.MyFragment;
import com.example.module_user.injection.UserRepository;
import com.example.module_user.injection.UserServiceImpl;
import com.example.module_user.injection.UserServiceImpl_Factory;
import com.example.module_user.injection.UserServiceImpl_MembersInjector;
import com.example.module_user.injection.module.UserModule;
import com.example.module_user.injection.presenter.RuzhuPresenter;
import com.example.module_user.injection.presenter.RuzhuPresenter_Factory;
import com.example.module_user.injection.presenter.RuzhuPresenter_MembersInjector;
import com.example.module_user.injection.presenter.UserPresenter;
import com.example.module_user.injection.presenter.UserPresenter_Factory;
import com.example.module_user.injection.presenter.UserPresenter_MembersInjector;

import dagger.internal.DaggerGenerated;
import dagger.internal.Preconditions;

/**
 * Builds the presenter graph for the user screens from one ActivityComponent, in the shape of
 * DaggerSignComponent. Every inject call creates a new presenter (UserPresenter or RuzhuPresenter,
 * after the screen's type), UserServiceImpl and UserRepository, and nothing is cached between
 * calls.
 */
@DaggerGenerated
public final class DaggerUserComponent implements UserComponent {
  /**
   * The only source of outside dependencies. It is read on every presenter build, so each
   * presenter gets whatever lifecycle provider and context the parent returns at that moment.
   */
  private final ActivityComponent activityComponent;

  private final DaggerUserComponent userComponent = this;

  /**
   * Private, so instances come only from Builder.build, which has already checked that the
   * argument is non-null.
   */
  private DaggerUserComponent(ActivityComponent activityComponentParam) {
    this.activityComponent = activityComponentParam;
  }

  /**
   * Each call returns a fresh Builder with no parent set.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds the presenter through its no-argument factory method and then fills its fields. The
   * result is never stored, so no two screens share a presenter.
   */
  private UserPresenter userPresenter() {
    return injectUserPresenter(UserPresenter_Factory.newInstance());
  }

  /**
   * Takes the same path as userPresenter, but for RuzhuPresenter. Both presenter types receive the
   * same kind of service.
   */
  private RuzhuPresenter ruzhuPresenter() {
    return injectRuzhuPresenter(RuzhuPresenter_Factory.newInstance());
  }

  /**
   * Uses newInstance rather than UserServiceImpl_Factory.get, so the repository comes from
   * injectUserServiceImpl and not from a Provider.
   */
  private UserServiceImpl userServiceImpl() {
    return injectUserServiceImpl(UserServiceImpl_Factory.newInstance());
  }

  /**
   * The repository is created with new here, one per service instance.
   */
  private UserServiceImpl injectUserServiceImpl(UserServiceImpl instance) {
    // This runs after construction, so UserServiceImpl's constructor cannot yet see the
    // repository.
    UserServiceImpl_MembersInjector.injectRepository(instance, new UserRepository());
    // Returns the same object, so the call can be nested, as userServiceImpl does.
    return instance;
  }

  private SetUpActivity injectSetUpActivity(SetUpActivity instance) {
    // Each method fixes which presenter its screen gets. SetUpActivity, UpdateActivity,
    // FeedbackActivity, BindBankActivity, WolletActivity, CityPartnerActivity, UserListActivity,
    // UserActivity, CityPartnerShareActivity and PartnerActivity call userPresenter, and the other
    // nine targets call ruzhuPresenter. Changing a screen's presenter type means changing this
    // call as well.
    BaseMvpActivity_MembersInjector.injectMPresenter(instance, userPresenter());
    return instance;
  }

  private UpdateActivity injectUpdateActivity(UpdateActivity instance) {
    BaseMvpActivity_MembersInjector.injectMPresenter(instance, userPresenter());
    return instance;
  }

  private InstructorAdmissionActivity injectInstructorAdmissionActivity(InstructorAdmissionActivity instance) {
    // The first of the RuzhuPresenter screens. Like every injectX, it returns the same instance it
    // was given, which now holds a new presenter.
    BaseMvpActivity_MembersInjector.injectMPresenter(instance, ruzhuPresenter());
    return instance;
  }

  private DrivingSchoolApplicationActivity injectDrivingSchoolApplicationActivity(DrivingSchoolApplicationActivity instance) {
    BaseMvpActivity_MembersInjector.injectMPresenter(instance, ruzhuPresenter());
    return instance;
  }

  private SparringModificationActivity injectSparringModificationActivity(SparringModificationActivity instance) {
    BaseMvpActivity_MembersInjector.injectMPresenter(instance, ruzhuPresenter());
    return instance;
  }

  private FeedbackActivity injectFeedbackActivity(FeedbackActivity instance) {
    BaseMvpActivity_MembersInjector.injectMPresenter(instance, userPresenter());
    return instance;
  }

  private DrivingSchoolDetailsActivity injectDrivingSchoolDetailsActivity(DrivingSchoolDetailsActivity instance) {
    BaseMvpActivity_MembersInjector.injectMPresenter(instance, ruzhuPresenter());
    return instance;
  }

  private AddClassActivity injectAddClassActivity(AddClassActivity instance) {
    BaseMvpActivity_MembersInjector.injectMPresenter(instance, ruzhuPresenter());
    return instance;
  }

  private BindBankActivity injectBindBankActivity(BindBankActivity instance) {
    BaseMvpActivity_MembersInjector.injectMPresenter(instance, userPresenter());
    return instance;
  }

  private AddressAddActivity injectAddressAddActivity(AddressAddActivity instance) {
    BaseMvpActivity_MembersInjector.injectMPresenter(instance, ruzhuPresenter());
    return instance;
  }

  private WolletActivity injectWolletActivity(WolletActivity instance) {
    BaseMvpActivity_MembersInjector.injectMPresenter(instance, userPresenter());
    return instance;
  }

  private CityPartnerActivity injectCityPartnerActivity(CityPartnerActivity instance) {
    BaseMvpActivity_MembersInjector.injectMPresenter(instance, userPresenter());
    return instance;
  }

  private UserListActivity injectUserListActivity(UserListActivity instance) {
    BaseMvpActivity_MembersInjector.injectMPresenter(instance, userPresenter());
    return instance;
  }

  private MyFragment injectMyFragment(MyFragment instance) {
    // The only fragment in the graph goes through BaseMvpFragment_MembersInjector instead of the
    // activity injector, and it still receives a RuzhuPresenter.
    BaseMvpFragment_MembersInjector.injectMPresenter(instance, ruzhuPresenter());
    return instance;
  }

  private UserActivity injectUserActivity(UserActivity instance) {
    BaseMvpActivity_MembersInjector.injectMPresenter(instance, userPresenter());
    return instance;
  }

  private InformeationActivity injectInformeationActivity(InformeationActivity instance) {
    BaseMvpActivity_MembersInjector.injectMPresenter(instance, ruzhuPresenter());
    return instance;
  }

  private CityPartnerShareActivity injectCityPartnerShareActivity(CityPartnerShareActivity instance) {
    BaseMvpActivity_MembersInjector.injectMPresenter(instance, userPresenter());
    return instance;
  }

  private CoachDetailsActivity injectCoachDetailsActivity(CoachDetailsActivity instance) {
    BaseMvpActivity_MembersInjector.injectMPresenter(instance, ruzhuPresenter());
    return instance;
  }

  /**
   * PartnerActivity and CityPartnerActivity both use UserPresenter, but each call still builds its
   * own separate presenter.
   */
  private PartnerActivity injectPartnerActivity(PartnerActivity instance) {
    BaseMvpActivity_MembersInjector.injectMPresenter(instance, userPresenter());
    return instance;
  }

  /**
   * Lifecycle provider and context come from the parent component and must be non-null.
   * checkNotNullFromComponent throws NullPointerException if either is null, before the service is
   * built.
   */
  private UserPresenter injectUserPresenter(UserPresenter instance) {
    // Both values are fetched from the parent for each presenter, so whether presenters share a
    // lifecycle provider or context depends on what the parent provides.
    BasePresenter_MembersInjector.injectLifecycleProvider(instance, Preconditions.checkNotNullFromComponent(activityComponent.lifecycleProvider()));
    BasePresenter_MembersInjector.injectContext(instance, Preconditions.checkNotNullFromComponent(activityComponent.context()));
    // Each presenter gets a new UserServiceImpl, and with it a new UserRepository, so two screens
    // open at the same time hold separate repositories.
    UserPresenter_MembersInjector.injectHomeService(instance, userServiceImpl());
    return instance;
  }

  /**
   * Takes the same three steps as injectUserPresenter, in the same order. RuzhuPresenter receives
   * the same service type through its own members injector.
   */
  private RuzhuPresenter injectRuzhuPresenter(RuzhuPresenter instance) {
    BasePresenter_MembersInjector.injectLifecycleProvider(instance, Preconditions.checkNotNullFromComponent(activityComponent.lifecycleProvider()));
    BasePresenter_MembersInjector.injectContext(instance, Preconditions.checkNotNullFromComponent(activityComponent.context()));
    RuzhuPresenter_MembersInjector.injectHomeService(instance, userServiceImpl());
    return instance;
  }

  /**
   * The public overloads are chosen by the argument's static type. Each one only forwards to its
   * private injectX, and the instance that method returns is then dropped.
   */
  @Override
  public void inject(SetUpActivity activity) {
    injectSetUpActivity(activity);
  }

  @Override
  public void inject(UpdateActivity activity) {
    injectUpdateActivity(activity);
  }

  @Override
  public void inject(InstructorAdmissionActivity activity) {
    injectInstructorAdmissionActivity(activity);
  }

  @Override
  public void inject(DrivingSchoolApplicationActivity activity) {
    injectDrivingSchoolApplicationActivity(activity);
  }

  @Override
  public void inject(SparringModificationActivity activity) {
    injectSparringModificationActivity(activity);
  }

  @Override
  public void inject(FeedbackActivity activity) {
    injectFeedbackActivity(activity);
  }

  @Override
  public void inject(DrivingSchoolDetailsActivity activity) {
    injectDrivingSchoolDetailsActivity(activity);
  }

  @Override
  public void inject(AddClassActivity activity) {
    injectAddClassActivity(activity);
  }

  @Override
  public void inject(BindBankActivity activity) {
    injectBindBankActivity(activity);
  }

  @Override
  public void inject(AddressAddActivity activity) {
    injectAddressAddActivity(activity);
  }

  @Override
  public void inject(WolletActivity activity) {
    injectWolletActivity(activity);
  }

  @Override
  public void inject(CityPartnerActivity activity) {
    injectCityPartnerActivity(activity);
  }

  @Override
  public void inject(UserListActivity activity) {
    injectUserListActivity(activity);
  }

  @Override
  public void inject(MyFragment fragment) {
    // The only overload that takes a fragment rather than an activity.
    injectMyFragment(fragment);
  }

  @Override
  public void inject(UserActivity activity) {
    injectUserActivity(activity);
  }

  @Override
  public void inject(InformeationActivity activity) {
    injectInformeationActivity(activity);
  }

  @Override
  public void inject(CityPartnerShareActivity activity) {
    injectCityPartnerShareActivity(activity);
  }

  @Override
  public void inject(CoachDetailsActivity activity) {
    injectCoachDetailsActivity(activity);
  }

  @Override
  public void inject(PartnerActivity activity) {
    // The last overload. Adding a screen means adding one of these, a matching injectX method and
    // the declaration in UserComponent.
    injectPartnerActivity(activity);
  }

  /**
   * Collects the parent component. build does not clear it, so the Builder can be reused, and each
   * build makes a new component over the same parent.
   */
  public static final class Builder {
    private ActivityComponent activityComponent;

    private Builder() {
    }

    /**
     * Null is rejected here rather than later in build.
     */
    public Builder activityComponent(ActivityComponent activityComponent) {
      // A second call replaces the parent set earlier.
      this.activityComponent = Preconditions.checkNotNull(activityComponent);
      return this;
    }

    /**
     * The module's UserService binding is never requested (the presenters take UserServiceImpl),
     * so the module is only checked.
     */
    @Deprecated
    public Builder userModule(UserModule userModule) {
      Preconditions.checkNotNull(userModule);
      return this;
    }

    /**
     * Throws IllegalStateException if activityComponent was never set.
     */
    public UserComponent build() {
      // The return type is the UserComponent interface, so callers can reach only the inject
      // overloads.
      Preconditions.checkBuilderRequirement(activityComponent, ActivityComponent.class);
      return new DaggerUserComponent(activityComponent);
    }
  }
}
