/*
 * Empty marker interface, with no methods for implementors to provide.
 */
package com.torvonix.android.calendartable.listener;

public interface MarkerListener {
}
