/*
 * Adds page-selection and flow-attachment callbacks to the item callbacks.
 */
package com.torvonix.android.calendartable.util;

public interface FlowListener extends FlowItemListener {
	void onPageSelected(int position);
	void onFlowAttached(ViewFlow flow);
}
