package com.torvonix.android.common.widget;

/**
 * How LockPatternView shows the last drawing until the next touch.
 */
public enum FeedbackType {
	/**
	 * The only type; onDraw tests for it, and a null feedback means normal display.
	 */
	Wrong
}
