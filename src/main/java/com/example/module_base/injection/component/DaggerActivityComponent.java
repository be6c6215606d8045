/*
 * Builds and serves ActivityComponent without annotation processing. The Builder collects
 * ActivityModule, LifecycleProviderModule and AppComponent, and build refuses to run until all
 * three are set. The constructor reads the activity once, so the same instance is returned for the
 * component's life. The context is asked of AppComponent on every call, and the lifecycle provider
 * is asked of its module on every call.
 */
package com.example.module_base.injection.component;

import android.app.Activity;
import android.content.Context;

import com.example.module_base.injection.module.ActivityModule;
import com.example.module_base.injection.module.LifecycleProviderModule;
import com.trello.rxlifecycle2.LifecycleProvider;

import dagger.internal.DaggerGenerated;
import dagger.internal.Preconditions;

/**
 * Written by hand in the shape of Dagger's output (no annotation processing in this build).
 * The activity is scoped and kept; the context comes from the AppComponent it depends on.
 */
@DaggerGenerated
public final class DaggerActivityComponent implements ActivityComponent {
  private final AppComponent appComponent;

  private final LifecycleProviderModule lifecycleProviderModule;

  private final Activity activity;

  private DaggerActivityComponent(ActivityModule activityModuleParam,
      LifecycleProviderModule lifecycleProviderModuleParam, AppComponent appComponentParam) {
    this.appComponent = appComponentParam;
    this.lifecycleProviderModule = lifecycleProviderModuleParam;
    // Reading the activity once here keeps ActivityScope; a null from the module fails at
    // construction.
    this.activity = Preconditions.checkNotNullFromProvides(activityModuleParam.providesActivity());
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public Activity activity() {
    return activity;
  }

  @Override
  public Context context() {
    // Not cached here, since AppComponent already keeps its single context.
    return Preconditions.checkNotNullFromComponent(appComponent.context());
  }

  @Override
  public LifecycleProvider<?> lifecycleProvider() {
    // The binding is unscoped, so the module is asked each time; it hands back the provider it was
    // built with.
    return Preconditions.checkNotNullFromProvides(lifecycleProviderModule.providesLifecycleProvider());
  }

  public static final class Builder {
    private ActivityModule activityModule;

    private LifecycleProviderModule lifecycleProviderModule;

    private AppComponent appComponent;

    private Builder() {
    }

    public Builder activityModule(ActivityModule activityModule) {
      // A null module fails at once here rather than later in build.
      this.activityModule = Preconditions.checkNotNull(activityModule);
      return this;
    }

    public Builder lifecycleProviderModule(LifecycleProviderModule lifecycleProviderModule) {
      this.lifecycleProviderModule = Preconditions.checkNotNull(lifecycleProviderModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    /**
     * Throws if any of the three setters was skipped.
     */
    public ActivityComponent build() {
      Preconditions.checkBuilderRequirement(activityModule, ActivityModule.class);
      Preconditions.checkBuilderRequirement(lifecycleProviderModule, LifecycleProviderModule.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerActivityComponent(activityModule, lifecycleProviderModule, appComponent);
    }
  }
}
