package com.example.module_base.injection.component;

import android.content.Context;

import com.example.module_base.injection.module.AppModule;

import dagger.internal.DaggerGenerated;
import dagger.internal.Preconditions;

/**
 * Written by hand in the shape of Dagger's output (no annotation processing in this build).
 * The context is provided once and kept, as AppModule's provider is @Singleton.
 */
@DaggerGenerated
public final class DaggerAppComponent implements AppComponent {
  private final Context context;

  private DaggerAppComponent(AppModule appModuleParam) {
    this.context = Preconditions.checkNotNullFromProvides(appModuleParam.providesContext());
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public Context context() {
    return context;
  }

  public static final class Builder {
    private AppModule appModule;

    private Builder() {
    }

    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public AppComponent build() {
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      return new DaggerAppComponent(appModule);
    }
  }
}
