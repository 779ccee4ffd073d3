/*
 * Checked exception built with no message or cause; its type alone signals the case.
 */
package com.torvonix.android.zdclock.logic.impl.exception;

/**
 * 定义注释：权限不足时的异常
 */
public final class PermissionException extends Exception {

	public PermissionException() {
		super();
	}
}
