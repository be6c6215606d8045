/*
 * Dagger factory for SignRepository: create() returns one shared factory from a lazily loaded
 * holder class, while get() and newInstance() each build a new repository.
 */
package com.example.module_signup.injection;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

@DaggerGenerated
public final class SignRepository_Factory implements Factory<SignRepository> {
  @Override
  public SignRepository get() {
    return newInstance();
  }

  public static SignRepository_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SignRepository newInstance() {
    return new SignRepository();
  }

  private static final class InstanceHolder {
    private static final SignRepository_Factory INSTANCE = new SignRepository_Factory();
  }
}
