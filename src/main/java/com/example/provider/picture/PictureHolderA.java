/*
 * Declares an empty final class with no members, fields or behavior.
 */
package com.example.provider.picture;

public final class PictureHolderA {
}
