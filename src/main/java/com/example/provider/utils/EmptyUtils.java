/*
 * Declares a final class that has no fields or methods.
 */
package com.example.provider.utils;

public final class EmptyUtils {
}
