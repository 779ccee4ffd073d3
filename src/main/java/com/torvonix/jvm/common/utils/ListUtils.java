/*
 * Inserts an item into an ascending sorted list at its binary-search position, just after any
 * equal element found, and returns that index.
 */
package com.torvonix.jvm.common.utils;

import java.util.Collections;
import java.util.List;

public class ListUtils {
	public static <T extends Comparable<T>> int sortInsert(List<T> list, T item) {
		int index = Collections.binarySearch(list, item);
		if(index >= 0) {
			index ++;
		} else {
			index = -index - 1;
		}

		list.add(index, item);
		return index;
	}
}
