package com.torvonix.android.zdclock.util;

import static org.junit.Assert.assertEquals;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

/** Clock uids: every new or imported clock gets one of its own. */
public class UUIDUtilsTest {

    @Test
    public void everyCallGivesANewUid() {
        Set<String> uids = new HashSet<>();
        for (int i = 0; i < 3; i++) {
            uids.add(UUIDUtils.getUserAddUUID());
            uids.add(UUIDUtils.getProgramAddUUID());
        }
        assertEquals(6, uids.size());
    }
}
