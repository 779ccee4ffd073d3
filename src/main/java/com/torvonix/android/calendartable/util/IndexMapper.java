/*
 * Converts one index into another; FlowIndexMapper doubles it.
 */
package com.torvonix.android.calendartable.util;

public interface IndexMapper {
	int mapIndex(int index);
}
