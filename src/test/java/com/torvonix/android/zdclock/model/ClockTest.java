/*
 * Round-trips a clock with every field set through toJSON and fromJSON. It then gives
 * fromJSONObject start_time_ex strings and loop types that it must reject with null.
 */
package com.torvonix.android.zdclock.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;


import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Calendar;

/** The JSON form of a clock that sync and backup send and read back. */
@RunWith(RobolectricTestRunner.class)
public class ClockTest {

    @Test
    public void aClockComesBackFromItsJson() throws Exception {
        Calendar cal = Calendar.getInstance();
        cal.set(2030, Calendar.MARCH, 4, 7, 30, 0);
        // Calendar.set leaves the current milliseconds in place. Zeroing them keeps the instant on
        // a whole second, the finest field the start_time_ex string form below carries.
        cal.set(Calendar.MILLISECOND, 0);
        Clock c = new Clock();
        c.setUid("uid-1");
        c.setTid(11);
        c.setLoopType(1);
        c.setAccordingTime(cal.getTimeInMillis());
        c.setDataList(Arrays.asList(1L, 3L, 5L));
        c.setTitle("Get up");
        c.setNote("Early shift");
        c.setEnabled(false);
        c.setNextAlarmTime(cal.getTimeInMillis());
        c.setCreateTime(1234L);

        // A fresh Clock reads the JSON, so every value checked below must come through the JSON
        // and not from c.
        Clock back = new Clock().fromJSON(c.toJSON());
        assertEquals("uid-1", back.getUid());
        assertEquals(11, back.getTid());
        assertEquals(1, back.getLoopType());
        assertEquals(cal.getTimeInMillis(), back.getAccordingTime());
        assertEquals(Arrays.asList(1L, 3L, 5L), back.getDataList());
        assertEquals("Get up", back.getTitle());
        assertEquals("Early shift", back.getNote());
        assertEquals(false, back.isEnabled());
        assertEquals(1234L, back.getCreateTime());
    }

    @Test
    public void aRecordWhoseStartTimeHasOnlyADateIsDroppedRatherThanThrowing() throws Exception {
        // Only three fields, year-month-day, where the records below carry six down to seconds;
        // the result must be null with no exception.
        assertNull(new Clock().fromJSONObject(
                new JSONObject("{\"start_time_ex\":\"2030-3-4\",\"loop_type\":1}")));
    }

    @Test
    public void recordsWithoutLoopTypeOrWithALeapMonthAreDropped() throws Exception {
        // The first record has a valid six-field time but no loop_type; the second has a loop_type
        // but month 13.
        assertNull(new Clock().fromJSONObject(new JSONObject("{\"start_time_ex\":\"2030-3-4-7-30-0\"}")));
        assertNull(new Clock().fromJSONObject(
                new JSONObject("{\"start_time_ex\":\"2030-13-4-7-30-0\",\"loop_type\":1}")));
    }
}
