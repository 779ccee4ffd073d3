/*
 * Maps an int type id to its RepeatRule, outside the DataAccess hierarchy.
 */
package com.torvonix.android.zdclock.database;

import com.torvonix.android.zdclock.model.RepeatRule;

public interface TypeLookup {
    RepeatRule getByType(int typeId);
}
