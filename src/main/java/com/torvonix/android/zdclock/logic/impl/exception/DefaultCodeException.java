/*
 * Checked exception whose private code field starts at 40; no constructor or accessor is declared.
 */
package com.torvonix.android.zdclock.logic.impl.exception;

public final class DefaultCodeException extends Exception {
	private int code = 40;
}
