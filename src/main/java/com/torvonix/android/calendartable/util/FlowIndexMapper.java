/*
 * Maps each index to twice its value, so 3 becomes 6.
 */
package com.torvonix.android.calendartable.util;

final class FlowIndexMapper implements IndexMapper {
	final ViewFlow flow;
	FlowIndexMapper(ViewFlow f) {
		flow = f;
	}
	@Override
	public final int mapIndex(int index) {
		return 2 * index;
	}

}
