/*
 * Builds an AppappComponent through a builder that requires an ActivityComponent before build()
 * will construct it. The component itself holds no bindings: the constructor ignores its argument,
 * and the appappModule setter only null-checks the module without keeping it.
 */
package com.galmera.jiakao.injection.component;

import com.example.module_base.injection.component.ActivityComponent;
import com.galmera.jiakao.injection.module.AppappModule;

import dagger.internal.DaggerGenerated;
import dagger.internal.Preconditions;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerAppappComponent implements AppappComponent {
  private final DaggerAppappComponent appappComponent = this;

  private DaggerAppappComponent(ActivityComponent activityComponent) {

  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private ActivityComponent activityComponent;

    private Builder() {
    }

    @Deprecated
    public Builder appappModule(AppappModule appappModule) {
      Preconditions.checkNotNull(appappModule);

      return this;
    }

    public Builder activityComponent(ActivityComponent activityComponent) {
      this.activityComponent = Preconditions.checkNotNull(activityComponent);
      return this;
    }

    public AppappComponent build() {
      // Throws IllegalStateException if activityComponent() was never called, so a missing
      // dependency fails here and not at first use.
      Preconditions.checkBuilderRequirement(activityComponent, ActivityComponent.class);
      return new DaggerAppappComponent(activityComponent);
    }
  }
}
