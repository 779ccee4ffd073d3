/*
 * Declares an empty final class with no members or behaviour.
 */
package com.torvonix.android.calendartable;

public final class EmptyResourceIds {
}
