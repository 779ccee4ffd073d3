/*
 * Marker annotation with no members, kept at runtime for reflective lookup.
 */
package com.torvonix.android.common.activity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface FinishCallback {
}
