/*
 * Declares an empty final class with no fields or methods.
 */
package com.example.module_signup.injection.component;

public final class SignComponentPlaceholderB {
}
