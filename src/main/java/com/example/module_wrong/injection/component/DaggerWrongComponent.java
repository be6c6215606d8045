/*
 * Dagger's implementation of WrongComponent, obtained only through its Builder. The builder must
 * be given an ActivityComponent before build is called, or build throws. The wrongModule setter
 * only checks its argument for null and keeps nothing.
 */
package com.example.module_wrong.injection.component;

import com.example.module_base.injection.component.ActivityComponent;
import com.example.module_wrong.injection.module.WrongModule;

import dagger.internal.DaggerGenerated;
import dagger.internal.Preconditions;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerWrongComponent implements WrongComponent {
  private final DaggerWrongComponent wrongComponent = this;

  private DaggerWrongComponent(ActivityComponent activityComponent) {

  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private ActivityComponent activityComponent;

    private Builder() {
    }

    /**
     * A null module throws here. A non-null module is discarded, so calling this method has no
     * effect on the component that gets built.
     */
    @Deprecated
    public Builder wrongModule(WrongModule wrongModule) {
      Preconditions.checkNotNull(wrongModule);
      return this;
    }

    public Builder activityComponent(ActivityComponent activityComponent) {
      // checkNotNull throws on null, so this field is either unset or holds a non-null component.
      this.activityComponent = Preconditions.checkNotNull(activityComponent);
      return this;
    }

    public WrongComponent build() {
      // If the activityComponent setter was never called, this throws an IllegalStateException
      // naming ActivityComponent.
      Preconditions.checkBuilderRequirement(activityComponent, ActivityComponent.class);
      return new DaggerWrongComponent(activityComponent);
    }
  }
}
