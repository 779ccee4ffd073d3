/*
 * Checked exception with no message or cause, so handlers must branch on its type.
 */
package com.torvonix.android.zdclock.logic.impl.exception;

/**
 * 定义注释：某种情况下导致存储出错（sql，文件读写等）
 */
public final class StorageException extends Exception {
	public StorageException() {
		super();
	}
}
