package com.torvonix.android.common.widget;

import java.util.List;

/**
 * Told by LockPatternView when a drawing starts, ends (with its cells) and is cleared.
 */
public interface PatternListener {

	void onPatternStart();

	/**
	 * pattern holds Integer cell indices in drawing order, and it is never empty.
	 */
	void onPatternDetected(List pattern);

	void onPatternCleared();
}
