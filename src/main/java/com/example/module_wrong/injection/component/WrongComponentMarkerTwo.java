package com.example.module_wrong.injection.component;

/**
 * Empty final class with no members. It holds no state and defines no behaviour.
 */
public final class WrongComponentMarkerTwo {
}
