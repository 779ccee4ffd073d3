/*
 * Pads numbers below 10 with one leading zero: 7 gives "07".
 */
package com.torvonix.jvm.common.utils;

public class NumberUtils {
	public static String getDoubleNumberString(int num) {
		return num < 10? "0" + num: "" + num;
	}
}
