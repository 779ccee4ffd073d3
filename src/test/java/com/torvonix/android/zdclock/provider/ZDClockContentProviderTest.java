/*
 * Registers two providers, stamps this package with OUR_KEY and a signature-level PERMISSION, and
 * saves five clocks. The clocks differ in template id, next time, security and enabled state.
 * callAs installs a caller package with its own signature and permissions under a fresh uid and
 * makes it the calling uid, so each provider call is judged by that package. Same-key callers
 * holding the permission at signature level can read, add and toggle clocks. Other keys, other
 * levels, no permission and unknown uids get a SecurityException. The second authority answers one
 * listed package name and gives a null cursor to any other.
 */
package com.torvonix.android.zdclock.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PermissionInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;

import com.torvonix.android.zdclock.dao.DAOFactory;
import com.torvonix.android.zdclock.dao.DAOFactoryTest;
import com.torvonix.android.zdclock.dao.IClockDAO;
import com.torvonix.android.zdclock.logic.IClockLogic;
import com.torvonix.android.zdclock.logic.impl.LogicFactory;
import com.torvonix.android.zdclock.model.Clock;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBinder;

/** content://zdclock for apps signed with the same key, content://zdclock_for_91home for one launcher. */
@RunWith(RobolectricTestRunner.class)
public class ZDClockContentProviderTest {

    private static final String PERMISSION = "com.torvonix.android.pad.zdclock.permission.ACCESS_CLOCKS";
    private static final Signature OUR_KEY = new Signature("0102030405");

    private Context ctx;
    private ContentResolver resolver;
    /**
     * Each callAs takes the next uid, so a package installed earlier never shares a uid with a
     * later caller.
     */
    private int nextUid = 20000;

    @Before
    public void setUp() throws Exception {
        DAOFactoryTest.resetDatabaseManager();
        ctx = RuntimeEnvironment.getApplication();
        resolver = ctx.getContentResolver();
        PackageInfo self = shadowOf(ctx.getPackageManager()).getInternalMutablePackageInfo(ctx.getPackageName());
        self.signatures = new Signature[] {OUR_KEY};
        // The callers below declare the same permission name with various levels and keys, and are
        // let in only when both match this declaration.
        self.permissions = new PermissionInfo[] {permission(PermissionInfo.PROTECTION_SIGNATURE)};
        Robolectric.setupContentProvider(ZDClockContentProvider.class, "zdclock");
        Robolectric.setupContentProvider(ZDClockContentProviderFor91Home.class, "zdclock_for_91home");

        IClockDAO dao = DAOFactory.getClockDAO(ctx);
        long now = System.currentTimeMillis();
        // By next alarm time the order is e (-15 min), d (+15 min), c (+30 min), b (+1 h), a (+2
        // h), which is the "edcba" expected from clock/all. The two tid 11 clocks come back from
        // clock/getup as "ba".
        dao.save(clock("a", 11, now + 7200000L, false, true));
        dao.save(clock("b", 11, now + 3600000L, false, true));
        dao.save(clock("c", 17, now + 1800000L, true, true));   // secure
        dao.save(clock("d", 17, now + 900000L, false, false));  // off
        dao.save(clock("e", 17, now - 900000L, false, true));   // past
    }

    @After
    public void tearDown() throws Exception {
        DAOFactoryTest.resetDatabaseManager();
    }

    private static Clock clock(String uid, int tid, long next, boolean secure, boolean enabled) {
        Clock c = new Clock();
        c.setUid(uid);
        c.setTid(tid);
        c.setTitle(uid);
        c.setNextAlarmTime(next);
        c.setSecurity(secure);
        c.setEnabled(enabled);
        return c;
    }

    private static PermissionInfo permission(int level) {
        PermissionInfo p = new PermissionInfo();
        p.name = PERMISSION;
        p.protectionLevel = level;
        return p;
    }

    /** Makes the next provider call come from this package. */
    private void callAs(String packageName, Signature key, PermissionInfo... perms) {
        PackageInfo caller = new PackageInfo();
        caller.packageName = packageName;
        caller.signatures = key == null ? null : new Signature[] {key};
        caller.permissions = perms.length == 0 ? null : perms;
        shadowOf(ctx.getPackageManager()).installPackage(caller);
        int uid = nextUid++;
        shadowOf(ctx.getPackageManager()).setPackagesForUid(uid, packageName);
        ShadowBinder.setCallingUid(uid);
    }

    private static String titles(Cursor c) {
        StringBuilder sb = new StringBuilder();
        while (c.moveToNext()) {
            // Each clock's title equals its uid, so the result lists the uids in cursor order.
            sb.append(c.getString(c.getColumnIndex("title")));
        }
        // The cursor is read to its end and closed here, so callers cannot reuse it.
        c.close();
        return sb.toString();
    }

    @Test
    public void sameKeyCallerReadsRawClockRowsByTemplateOrAll() {
        callAs("com.example.sister", OUR_KEY, permission(PermissionInfo.PROTECTION_SIGNATURE));
        assertEquals("ba", titles(resolver.query(Uri.parse("content://zdclock/clock/getup"), null, null, null, null)));
        assertEquals("edcba", titles(resolver.query(Uri.parse("content://zdclock/clock/all"), null, null, null, null)));
        // Deleting through clock/all removes nothing: the provider reports 0 rows.
        assertEquals(0, resolver.delete(Uri.parse("content://zdclock/clock/all"), null, null));
    }

    @Test
    public void sameKeyCallerAddsAOneOffClockAndTogglesItAndTheChime() {
        callAs("com.example.sister", OUR_KEY, permission(PermissionInfo.PROTECTION_SIGNATURE));
        long at = System.currentTimeMillis() + 5400000L;
        Uri added = resolver.insert(Uri.parse("content://zdclock/clock/add/once?title=Bus&note=Stop%203&alarm_time=" + at), null);
        // The returned uri carries the new clock's id as a query parameter.
        long id = Long.parseLong(added.getQueryParameter("id"));
        IClockLogic clocks = LogicFactory.getClockLogic(ctx);
        assertEquals("Bus", clocks.getClockById(id).getTitle());
        // The times are compared in whole seconds, so a stored time cut to the second still
        // matches.
        assertEquals(at / 1000, clocks.getClockById(id).getNextAlarmTime() / 1000);

        Uri toggle = Uri.parse("content://zdclock/clock/enable?id=" + id);
        // The clock was added enabled, so one update turns it off and reports one row; the unknown
        // id 999 reports 0.
        assertEquals(1, resolver.update(toggle, null, null, null));
        assertFalse(clocks.getClockById(id).isEnabled());
        assertEquals(0, resolver.update(Uri.parse("content://zdclock/clock/enable?id=999"), null, null, null));

        // The strike update reports one row and leaves the chime enabled.
        assertEquals(1, resolver.update(Uri.parse("content://zdclock/strike/updatestate"), null, null, null));
        assertTrue(LogicFactory.getStrikeLogic(ctx).isEnabled());
        // A non-numeric alarm_time makes the insert return null rather than throw.
        assertNull(resolver.insert(Uri.parse("content://zdclock/clock/add/once?title=Bad&alarm_time=soon"), null));
    }

    @Test
    public void callersWithAnotherKeyOrPermissionLevelOrNoPermissionAreRefused() {
        Uri all = Uri.parse("content://zdclock/clock/all");
        callAs("com.example.other", new Signature("0a0b0c"), permission(PermissionInfo.PROTECTION_SIGNATURE));
        assertRefused(all);
        callAs("com.example.normal", OUR_KEY, permission(PermissionInfo.PROTECTION_NORMAL));
        assertRefused(all);
        callAs("com.example.bare", OUR_KEY);
        assertRefused(all);
        // Uid 29999 has no package mapped, so there is no signature or permission to check.
        ShadowBinder.setCallingUid(29999); // no package at all
        assertRefused(all);
    }

    /**
     * Passes only on SecurityException; any other exception propagates and fails the test.
     */
    private void assertRefused(Uri uri) {
        try {
            resolver.query(uri, null, null, null, null);
            fail("caller was let through");
        } catch (SecurityException expected) {
        }
    }

    @Test
    public void onlyTheListedLauncherGetsTheNextEnabledPublicClocks() {
        Uri next = Uri.parse("content://zdclock_for_91home/clock/next_alarm");
        // This caller has no signature at all and still gets "ba". c is secure, d is off and e is
        // already past, which leaves b (+1 h) before a (+2 h).
        callAs("com.nd.android.pandahome2", null);
        assertEquals("ba", titles(resolver.query(next, null, null, null, null)));
        // Our own key does not help on this authority: an unlisted package gets a null cursor, not
        // an exception.
        callAs("com.example.launcher", OUR_KEY);
        assertNull(resolver.query(next, null, null, null, null));
    }
}
