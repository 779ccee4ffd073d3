/*
 * Declares a single lookup of Program entries by an int id.
 */
package com.torvonix.android.zdclock.logic;

import com.torvonix.android.zdclock.model.Program;

import java.util.List;

public interface IPopularAreaLogic {

	List<Program> getProgramListById(int id);
}
