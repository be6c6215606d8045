/*
 * Supplies UserRepository to Dagger. create hands out one shared factory, and each get builds a
 * new repository, since it needs no dependencies.
 */
package com.example.module_user.injection;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

@DaggerGenerated
public final class UserRepository_Factory implements Factory<UserRepository> {
  @Override
  public UserRepository get() {
    return newInstance();
  }

  public static UserRepository_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static UserRepository newInstance() {
    return new UserRepository();
  }

  private static final class InstanceHolder {
    private static final UserRepository_Factory INSTANCE = new UserRepository_Factory();
  }
}
