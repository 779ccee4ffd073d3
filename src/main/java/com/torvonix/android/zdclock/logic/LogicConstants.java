/*
 * Final class with no members; it still has the default public constructor.
 */
package com.torvonix.android.zdclock.logic;

public final class LogicConstants {
}
