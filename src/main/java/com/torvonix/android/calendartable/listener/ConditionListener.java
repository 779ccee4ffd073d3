/*
 * Callback that answers, as a boolean, whether an action should be intercepted.
 */
package com.torvonix.android.calendartable.listener;

public interface ConditionListener {

	boolean shouldIntercept();
}
