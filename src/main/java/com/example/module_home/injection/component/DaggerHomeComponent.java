/*
 * Fills the mPresenter field of each home screen: every public inject method forwards to a private
 * injectX method, and that method gets a presenter from homePresenter. homePresenter takes the
 * lifecycle provider and context from the parent ActivityComponent and a HomeServiceImpl from
 * homeServiceImpl. The factories' get methods and providers are not used here; only newInstance
 * and the static injection methods are called, directly. An instance exists only through Builder,
 * which requires activityComponent before build.
 */
package com.example.module_home.injection.component;

import com.example.module_base.activity.BaseMvpActivity_MembersInjector;
import com.example.module_base.fragment.BaseMvpFragment_MembersInjector;
import com.example.module_base.injection.component.ActivityComponent;
import com.example.module_base.presenter.BasePresenter_MembersInjector;
import com.example.module_home.activity.EndofExamActivity;
import com.example.module_home.activity.MockExamActivity;
import com.example.module_home.activity.SequentialActivity;
import com.example.module_home.activity.TakeAnExamActivity;
import com.example.module_home.activity.ThirtyFourActivity;
import com.example.module_home.activity.TranscriptActivity;
import com.example.module_home.activity.VideoDetails2Activity;
import com.example.module_home.activity.VideoDetailsActivity;
import com.example.module_home.activity.VideoItemActivity;
import com.example.module_home.fragment.Fragment1;
import com.example.module_home.fragment.HomeFragment;
import com.example.module_home.fragment.KeFiveFragment;
import com.example.module_home.fragment.KeFourFragment;
import com.example.module_home.fragment.KeOneFragment;
import com.example.module_home.fragment.KeThreeFragment;
import com.example.module_home.fragment.KeTwoFragment;
import com.example.module_home.injection.HomeRepository;
import com.example.module_home.injection.HomeServiceImpl;
import com.example.module_home.injection.HomeServiceImpl_Factory;
import com.example.module_home.injection.HomeServiceImpl_MembersInjector;
import com.example.module_home.injection.module.HomeModule;
import com.example.module_home.injection.presenter.HomePresenter;
import com.example.module_home.injection.presenter.HomePresenter_Factory;
import com.example.module_home.injection.presenter.HomePresenter_MembersInjector;

import dagger.internal.DaggerGenerated;
import dagger.internal.Preconditions;

/**
 * Builds the presenter graph for the home screens from one ActivityComponent, in the shape of
 * DaggerSignComponent. Every inject call creates a new HomePresenter, HomeServiceImpl and
 * HomeRepository, and nothing is cached between calls.
 */
@DaggerGenerated
public final class DaggerHomeComponent implements HomeComponent {
  /**
   * This is the only dependency, and it is asked for lifecycleProvider and context each time a
   * presenter is built, so each screen gets whatever the parent component returns at that moment.
   */
  private final ActivityComponent activityComponent;

  private final DaggerHomeComponent homeComponent = this;

  /**
   * The constructor is private, so Builder.build is the only way in, and build has already checked
   * that this parameter is set.
   */
  private DaggerHomeComponent(ActivityComponent activityComponentParam) {
    this.activityComponent = activityComponentParam;
  }

  /**
   * Each call returns a separate builder with no ActivityComponent set.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each call returns a fresh presenter, so no two screens share one.
   */
  private HomePresenter homePresenter() {
    return injectHomePresenter(HomePresenter_Factory.newInstance());
  }

  /**
   * Builds the service with its no-argument constructor and then gives it a repository; it runs
   * once per presenter, so each presenter has its own service.
   */
  private HomeServiceImpl homeServiceImpl() {
    return injectHomeServiceImpl(HomeServiceImpl_Factory.newInstance());
  }

  /**
   * The repository is created with new here, one per service instance.
   */
  private HomeServiceImpl injectHomeServiceImpl(HomeServiceImpl instance) {
    HomeServiceImpl_MembersInjector.injectRepository(instance, new HomeRepository());
    return instance;
  }

  /**
   * Fragments go through BaseMvpFragment_MembersInjector and activities through
   * BaseMvpActivity_MembersInjector; apart from that, every injectX method below does the same
   * thing, assigning a brand-new HomePresenter to mPresenter.
   */
  private KeOneFragment injectKeOneFragment(KeOneFragment instance) {
    BaseMvpFragment_MembersInjector.injectMPresenter(instance, homePresenter());
    return instance;
  }

  private KeTwoFragment injectKeTwoFragment(KeTwoFragment instance) {
    BaseMvpFragment_MembersInjector.injectMPresenter(instance, homePresenter());
    return instance;
  }

  private KeThreeFragment injectKeThreeFragment(KeThreeFragment instance) {
    BaseMvpFragment_MembersInjector.injectMPresenter(instance, homePresenter());
    return instance;
  }

  private KeFourFragment injectKeFourFragment(KeFourFragment instance) {
    BaseMvpFragment_MembersInjector.injectMPresenter(instance, homePresenter());
    return instance;
  }

  private KeFiveFragment injectKeFiveFragment(KeFiveFragment instance) {
    BaseMvpFragment_MembersInjector.injectMPresenter(instance, homePresenter());
    return instance;
  }

  /**
   * Activities use the activity injector, but the presenter type is the same HomePresenter the
   * fragments receive.
   */
  private MockExamActivity injectMockExamActivity(MockExamActivity instance) {
    BaseMvpActivity_MembersInjector.injectMPresenter(instance, homePresenter());
    return instance;
  }

  private VideoItemActivity injectVideoItemActivity(VideoItemActivity instance) {
    BaseMvpActivity_MembersInjector.injectMPresenter(instance, homePresenter());
    return instance;
  }

  private VideoDetailsActivity injectVideoDetailsActivity(VideoDetailsActivity instance) {
    BaseMvpActivity_MembersInjector.injectMPresenter(instance, homePresenter());
    return instance;
  }

  private VideoDetails2Activity injectVideoDetails2Activity(VideoDetails2Activity instance) {
    BaseMvpActivity_MembersInjector.injectMPresenter(instance, homePresenter());
    return instance;
  }

  /**
   * HomeFragment and Fragment1, further down, also take the fragment path, with the same
   * HomePresenter type as the exam and video activities.
   */
  private HomeFragment injectHomeFragment(HomeFragment instance) {
    BaseMvpFragment_MembersInjector.injectMPresenter(instance, homePresenter());
    return instance;
  }

  private SequentialActivity injectSequentialActivity(SequentialActivity instance) {
    BaseMvpActivity_MembersInjector.injectMPresenter(instance, homePresenter());
    return instance;
  }

  private TakeAnExamActivity injectTakeAnExamActivity(TakeAnExamActivity instance) {
    BaseMvpActivity_MembersInjector.injectMPresenter(instance, homePresenter());
    return instance;
  }

  private EndofExamActivity injectEndofExamActivity(EndofExamActivity instance) {
    BaseMvpActivity_MembersInjector.injectMPresenter(instance, homePresenter());
    return instance;
  }

  private TranscriptActivity injectTranscriptActivity(TranscriptActivity instance) {
    BaseMvpActivity_MembersInjector.injectMPresenter(instance, homePresenter());
    return instance;
  }

  private ThirtyFourActivity injectThirtyFourActivity(ThirtyFourActivity instance) {
    BaseMvpActivity_MembersInjector.injectMPresenter(instance, homePresenter());
    return instance;
  }

  private Fragment1 injectFragment1(Fragment1 instance) {
    BaseMvpFragment_MembersInjector.injectMPresenter(instance, homePresenter());
    return instance;
  }

  /**
   * Lifecycle provider and context come from the parent component and must be non-null.
   * checkNotNullFromComponent throws NullPointerException if either is null, before the service is
   * built.
   */
  private HomePresenter injectHomePresenter(HomePresenter instance) {
    BasePresenter_MembersInjector.injectLifecycleProvider(instance, Preconditions.checkNotNullFromComponent(activityComponent.lifecycleProvider()));
    BasePresenter_MembersInjector.injectContext(instance, Preconditions.checkNotNullFromComponent(activityComponent.context()));
    // homeServiceImpl() builds a new service and a new repository at this point, so one inject
    // call creates three new objects in order: presenter, service, repository.
    HomePresenter_MembersInjector.injectHomeService(instance, homeServiceImpl());
    return instance;
  }

  /**
   * Each overload matches a method of HomeComponent; calling inject twice on the same screen
   * assigns a second, separate presenter, and the screen no longer refers to the first.
   */
  @Override
  public void inject(KeOneFragment fragment) {
    injectKeOneFragment(fragment);
  }

  @Override
  public void inject(KeTwoFragment fragment) {
    injectKeTwoFragment(fragment);
  }

  @Override
  public void inject(KeThreeFragment fragment) {
    injectKeThreeFragment(fragment);
  }

  @Override
  public void inject(KeFourFragment fragment) {
    injectKeFourFragment(fragment);
  }

  @Override
  public void inject(KeFiveFragment fragment) {
    injectKeFiveFragment(fragment);
  }

  /**
   * The overloads differ only in parameter type, and Java chooses one at compile time from the
   * declared type of the argument, so an object passed through a supertype reference goes to the
   * supertype's method.
   */
  @Override
  public void inject(MockExamActivity activity) {
    injectMockExamActivity(activity);
  }

  @Override
  public void inject(VideoItemActivity activity) {
    injectVideoItemActivity(activity);
  }

  @Override
  public void inject(VideoDetailsActivity activity) {
    injectVideoDetailsActivity(activity);
  }

  @Override
  public void inject(VideoDetails2Activity activity) {
    injectVideoDetails2Activity(activity);
  }

  @Override
  public void inject(HomeFragment fragment) {
    injectHomeFragment(fragment);
  }

  @Override
  public void inject(SequentialActivity activity) {
    injectSequentialActivity(activity);
  }

  @Override
  public void inject(TakeAnExamActivity activity) {
    injectTakeAnExamActivity(activity);
  }

  @Override
  public void inject(EndofExamActivity activity) {
    injectEndofExamActivity(activity);
  }

  @Override
  public void inject(TranscriptActivity activity) {
    injectTranscriptActivity(activity);
  }

  @Override
  public void inject(ThirtyFourActivity activity) {
    injectThirtyFourActivity(activity);
  }

  @Override
  public void inject(Fragment1 fragment) {
    injectFragment1(fragment);
  }

  /**
   * build does not reset the builder, so calling build twice gives two components that share the
   * same ActivityComponent.
   */
  public static final class Builder {
    private ActivityComponent activityComponent;

    private Builder() {
    }

    /**
     * Null is rejected here rather than later in build.
     */
    public Builder activityComponent(ActivityComponent activityComponent) {
      // checkNotNull throws NullPointerException at once; calling this method a second time
      // replaces the component set earlier.
      this.activityComponent = Preconditions.checkNotNull(activityComponent);
      return this;
    }

    /**
     * The module's HomeService binding is never requested (HomePresenter takes HomeServiceImpl),
     * so the module is only checked.
     */
    @Deprecated
    public Builder homeModule(HomeModule homeModule) {
      // Passing null still throws NullPointerException, even though the module is dropped
      // afterwards.
      Preconditions.checkNotNull(homeModule);
      return this;
    }

    /**
     * Throws IllegalStateException if activityComponent was never set.
     */
    public HomeComponent build() {
      Preconditions.checkBuilderRequirement(activityComponent, ActivityComponent.class);
      // The component keeps only the ActivityComponent; no presenter, service or repository is
      // built until an inject method is called.
      return new DaggerHomeComponent(activityComponent);
    }
  }
}
