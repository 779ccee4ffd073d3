/*
 * Declares an empty final class with no members or behavior.
 */
package com.torvonix.android.common;

public final class EmptyHolder {
}
