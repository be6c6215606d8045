/*
 * Declares an empty final class with no fields, methods or behaviour.
 */
package com.example.module_base.injection.component;

public final class ComponentTagB {
}
