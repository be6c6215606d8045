/*
 * Declares an empty final class with no members or behaviour.
 */
package com.galmera.jiakao.injection.component;

public final class EmptyComponentMarkerA {
}
