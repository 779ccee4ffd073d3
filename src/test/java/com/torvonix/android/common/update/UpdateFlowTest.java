/*
 * Drives the update screen through its check and download flows against a local server that
 * records checks and serves releases. Setting up the activity starts a service. runService takes
 * that start, runs DownloadService on the test thread, then drains the main looper so state
 * changes reach the screen. UpdateManager is shared by every test and is reset before each one,
 * and some tests write its updateState directly instead of running a check. The hint text and
 * button visibility are read back after each step.
 */
package com.torvonix.android.common.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.ui.common.UpdateActivity;
import com.torvonix.android.zdclock.TestState;

import localserver.LocalServer;
import localserver.UpdateServer;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

/** The update screen against the update server stand-in, its service run as an IntentService. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-xlarge-land-mdpi")
public class UpdateFlowTest {
    /**
     * Thirteen bytes served as the package; their length and SHA-256 feed the version data and the
     * checks.
     */
    private static final byte[] APK = "a new package".getBytes(StandardCharsets.UTF_8);
    @Rule public TemporaryFolder data = new TemporaryFolder();
    private Application app;
    private LocalServer server;
    private UpdateServer updates;

    @Before
    public void setUp() throws Exception {
        // Resets TestState with this class name before anything else is built.
        TestState.reset("com.torvonix.android.pad.zdclock.controller.impl.NotifierImpl");
        app = RuntimeEnvironment.getApplication();
        // a process-wide singleton: each test starts from "no update"
        UpdateManager.clearListener();
        UpdateManager.getInstance(null).markNoUpdate();
        server = LocalServer.start(data.getRoot());
        updates = new UpdateServer();
        // Registering on the same server means each check the service makes is recorded in
        // updates.checks().
        updates.register(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Runs the service for the start the app asked for last, as the system would. */
    private Intent runService() {
        // Each call consumes one queued start, so later steps only see starts made after this one.
        Intent start = shadowOf(app).getNextStartedService();
        Robolectric.buildIntentService(DownloadService.class, start).create().get().onHandleIntent(start);
        // State changes reach the activity through the main looper, so hints are read only after
        // it is drained.
        shadowOf(Looper.getMainLooper()).idle();
        return start;
    }

    private static String hint(UpdateActivity a) {
        return ((TextView) a.findViewById(R.id.text_update_hint)).getText().toString();
    }

    private static int shown(UpdateActivity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    @Test
    public void aCheckAgainstTheServerEndsWhereTheSignatureCheckEndsIt() {
        StringBuilder sign = new StringBuilder();
        // 128 bytes written as 256 hex digits, giving a signature that does not verify these
        // version lines.
        for (int i = 0; i < 128; i++) {
            sign.append(String.format("%02x", (i * 37 + 11) & 0xff));
        }
        // Version lines: size is the package length, log is Base64 text, mode 2 is a direct
        // download, and apkSHA256 is the package hash.
        updates.release("pad_market", "versionCode=99\nversionName=9.9\nchannel=pad_market\nsize=" + APK.length
                + "\nlog=" + Base64.getEncoder().encodeToString("Faster".getBytes(StandardCharsets.UTF_8))
                + "\nmode=2\nmarketName=\npath=apk/new.apk\napkSHA256=" + DigestUtils.sha256Hex(APK),
                sign.toString(), "apk/new.apk", APK);
        UpdateActivity update = Robolectric.buildActivity(UpdateActivity.class).setup().get();
        // Setup starts the check, so the hint reads as checking until the service runs.
        assertEquals(app.getString(R.string.str_update_cheking), hint(update));

        Intent check = runService();
        // Type 1 is a check and type 2 a download.
        assertEquals(1, check.getIntExtra("type", 0));
        // The check URL is built from the update host, the channel and a uuid parameter.
        assertTrue(check.getStringExtra("URL"), check.getStringExtra("URL").startsWith("http://update.example/en/pad_market?uuid="));
        Map<String, String> sent = updates.checks().get(0);
        // The check sends vc and fu, each 1 here.
        assertEquals("1", sent.get("vc"));
        assertEquals("1", sent.get("fu"));

        // the version lines are not taken: no version, a check-file error the screen shows with Retry
        UpdateInfo state = UpdateManager.getInstance(null).getUpdateState();
        assertNull(state.getVersionName());
        // -2 is the check-file result code.
        assertEquals(-2, state.getResultCode());
        assertEquals(app.getString(R.string.str_update_err_checkfile), hint(update));
        assertEquals(View.GONE, shown(update, R.id.btn_download));
        assertEquals(View.VISIBLE, shown(update, R.id.btn_try_again));
    }

    @Test
    public void noVersionFileForTheChannelIsACheckFileErrorAndRetryChecksAgain() {
        // No release is registered for the channel, so the check finds no version file.
        UpdateActivity update = Robolectric.buildActivity(UpdateActivity.class).setup().get();
        runService();
        assertEquals(app.getString(R.string.str_update_err_checkfile), hint(update));
        assertEquals(View.VISIBLE, shown(update, R.id.btn_try_again));
        assertEquals(View.GONE, shown(update, R.id.btn_download));
        assertEquals(View.GONE, shown(update, R.id.progress_checking_update));

        // Retry starts a new check: the hint and the spinner return before the service runs.
        update.findViewById(R.id.btn_try_again).performClick();
        assertEquals(app.getString(R.string.str_update_cheking), hint(update));
        assertEquals(View.VISIBLE, shown(update, R.id.progress_checking_update));
        runService();
        // Both checks reached the server.
        assertEquals(2, updates.checks().size());
        assertEquals(app.getString(R.string.str_update_err_checkfile), hint(update));

        // Cancel finishes the activity.
        update.findViewById(R.id.btn_cancel).performClick();
        assertTrue(update.isFinishing());
    }

    @Test
    public void eachResultHasItsHint() {
        UpdateActivity update = Robolectric.buildActivity(UpdateActivity.class).setup().get();
        // Each result code is paired with the hint it must show; every one of these failures also
        // shows Retry.
        int[][] results = {{0, R.string.str_update_no_new_version}, {-1, R.string.str_update_err_network},
                {-2, R.string.str_update_err_checkfile}, {-3, R.string.str_update_err_pkg},
                {-4, R.string.str_update_err_nospace}, {-9, R.string.str_update_err_general}};
        for (int[] r : results) {
            UpdateInfo model = new UpdateInfo();
            model.setResultCode(r[0]);
            // Calling onStateChanged directly skips the service; the looper is still drained
            // before reading, as a service run would need.
            update.onStateChanged(model);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(app.getString(r[1]), hint(update));
            assertEquals(View.VISIBLE, shown(update, R.id.btn_try_again));
        }

        // Result code 1 with status 0 and a version name is the available case. The hint embeds
        // the name, and Download replaces Retry.
        UpdateManager.getInstance(null).updateState.setVersionName("9.9");
        UpdateManager.getInstance(null).updateState.setStatus(0);
        UpdateManager.getInstance(null).updateState.setResultCode(1);
        update.onStateChanged(UpdateManager.getInstance(null).getUpdateState());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Version 9.9 is available", hint(update));
        assertEquals(View.VISIBLE, shown(update, R.id.btn_download));
        assertEquals(View.GONE, shown(update, R.id.btn_try_again));
    }

    @Test
    public void withoutANetworkADialogOffersTheSettingsARetryOrLeaving() {
        // Every network is down before setup, so no check is started and the no-network dialog
        // shows instead.
        network(NetworkInfo.State.DISCONNECTED);
        UpdateActivity update = Robolectric.buildActivity(UpdateActivity.class).setup().get();
        assertNull(shadowOf(app).getNextStartedService());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.update_network_not_available), shadowOf(dialog).getMessage().toString());

        // The neutral button opens the system settings.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("android.settings.SETTINGS", shadowOf(update).getNextStartedActivity().getAction());
        // Reconnecting before Retry lets the positive button start a check and close the dialog.
        network(NetworkInfo.State.CONNECTED);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(1, shadowOf(app).getNextStartedService().getIntExtra("type", 0));

        // A second screen, offline again, is left through the negative button.
        network(NetworkInfo.State.DISCONNECTED);
        UpdateActivity offline = Robolectric.buildActivity(UpdateActivity.class).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(offline.isFinishing());
    }

    private void network(NetworkInfo.State state) {
        // The ConnectivityManager shadow reports these NetworkInfo objects, so changing each
        // status changes what the app sees.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo info : cm.getAllNetworkInfo()) {
            shadowOf(info).setConnectionStatus(state);
        }
    }

    /** The state a verified version file leaves: a newer version to download directly (mode 2). */
    private static void newVersion(String sha256) {
        // Written straight into the manager's state, bypassing the check; the size and hash come
        // from the served package.
        UpdateInfo state = UpdateManager.getInstance(null).updateState;
        state.setVersionName("9.9");
        state.setSize(APK.length);
        state.setAction(2);
        state.setPath("apk/new.apk");
        state.setApkSha256(sha256);
        state.setResultCode(1);
    }

    @Test
    public void aDirectDownloadNeedsSpaceAndIsCheckedBeforeItIsInstalled() {
        // The version text and the "00" signature are never read here, since newVersion sets the
        // state; only the package file is fetched.
        updates.release("pad_market", "versionCode=99", "00", "apk/new.apk", APK);
        // Downloads go to external storage, which must read as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        UpdateActivity update = Robolectric.buildActivity(UpdateActivity.class).setup().get();
        // Discards the check started by setup, so runService later picks up the download.
        shadowOf(app).getNextStartedService();
        newVersion(DigestUtils.sha256Hex(APK));

        // the card is full
        update.findViewById(R.id.btn_download).performClick();
        // No StatFs figures are registered yet, so the space check finds nothing free and the
        // screen shows the no-space hint.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.str_update_err_nospace), hint(update));

        // 1000 blocks with 500 free and 500 available, enough for the 13-byte package.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 500, 500);
        // The no-space attempt left its own result, so the newer version is set again before
        // retrying.
        newVersion(DigestUtils.sha256Hex(APK));
        update.findViewById(R.id.btn_download).performClick();
        Intent download = runService();
        assertEquals(2, download.getIntExtra("type", 0));
        // The download URL is the server base joined with the path from the state.
        assertEquals("http://update.example/apk/new.apk", download.getStringExtra("URL"));
        File apk = new File(Environment.getExternalStorageDirectory(), "examplesoft/" + app.getPackageName() + ".update/newpackage.apk");
        assertEquals(APK.length, apk.length());
        // 13 bytes are 13 / 1024 = 0.0127 KB, shown with two decimals as 0.01KB for both the done
        // and the total.
        assertEquals("0.01KB / 0.01KB", ((TextView) update.findViewById(R.id.text_download_progress)).getText().toString());
        Intent install = shadowOf(update).getNextStartedActivity();
        // The install intent points at the saved file with the package-archive type, and the
        // screen finishes after starting it.
        assertEquals("file://" + apk.getPath(), install.getDataString());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(update.isFinishing());

        // a package that does not match its checksum is not installed
        UpdateManager.getInstance(null).markNoUpdate();
        UpdateActivity again = Robolectric.buildActivity(UpdateActivity.class).setup().get();
        shadowOf(app).getNextStartedService();
        // "0000" cannot match the package's SHA-256, so after the download the result is -3, the
        // package error, and no installer starts.
        newVersion("0000");
        again.findViewById(R.id.btn_download).performClick();
        runService();
        assertNull(shadowOf(again).getNextStartedActivity());
        assertEquals(-3, UpdateManager.getInstance(null).getUpdateState().getResultCode());
    }
}
