/*
 * An empty final class that declares no fields, constructors or methods.
 */
package com.galmera.jiakao.injection.component;

public final class EmptyComponentMarkerB {
}
