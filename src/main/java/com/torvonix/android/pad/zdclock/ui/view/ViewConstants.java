/*
 * Declares an empty final class with no fields or methods.
 */
package com.torvonix.android.pad.zdclock.ui.view;

public final class ViewConstants {
}
