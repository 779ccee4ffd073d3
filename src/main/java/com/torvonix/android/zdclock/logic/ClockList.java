/*
 * Read-only access to RingtoneSettings entries by position, first, last or membership.
 * RingJsonBuilder passes a template id as the position.
 */
package com.torvonix.android.zdclock.logic;

import com.torvonix.android.zdclock.model.RingtoneSettings;

import java.util.List;

public interface ClockList {
    boolean containsItem(RingtoneSettings item);

    RingtoneSettings getClockAt(int position);

    List listItems();

    RingtoneSettings getFirstItem();

    RingtoneSettings getLastItem();
}
