/*
 * Declares an empty marker interface for gallery listeners.
 */
package com.torvonix.android.common.view;

public interface GalleryListener {
}
