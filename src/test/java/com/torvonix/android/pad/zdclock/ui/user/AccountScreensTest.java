/*
 * Runs the account screens against a LocalServer started on a temporary folder, with an
 * AccountSyncServer registered on it that keeps accounts and the clocks uploaded for each e-mail.
 * Screens open one another for a result: started() takes the next intent an activity started for a
 * result and builds the named screen from it, and receiveResult hands that screen's result back to
 * its caller. Requests to the server run off the main thread and post their results back, so the
 * tests wait with await, which sleeps and idles the main looper until a condition holds.
 * TestState.reset runs before and after each test.
 */
package com.torvonix.android.pad.zdclock.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.ui.HomeActivity;
import com.torvonix.android.pad.zdclock.ui.view.ClipView;
import com.torvonix.android.zdclock.TestState;
import com.torvonix.android.zdclock.global.ConfigManager;
import com.torvonix.android.zdclock.logic.ClockLogicTest;
import com.torvonix.android.zdclock.logic.IClockLogic;
import com.torvonix.android.zdclock.logic.impl.LogicFactory;
import com.torvonix.android.zdclock.model.UserPersonalInfo;

import localserver.AccountSyncServer;
import localserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Sign-up, log-in, password reset, log-out, the account centre and the profile, on the sign-in stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-xlarge-land-mdpi")
public class AccountScreensTest {
    /**
     * The folder is both the server's data root and the place the test pictures are written; JUnit
     * deletes it after each test.
     */
    @Rule public TemporaryFolder data = new TemporaryFolder();
    private LocalServer server;
    private AccountSyncServer accounts;
    private Context ctx;

    @Before
    public void setUp() throws Exception {
        TestState.reset();
        ctx = RuntimeEnvironment.getApplication();
        server = LocalServer.start(data.getRoot());
        // The account routes are registered on the freshly started server, and the tests read what
        // it holds through clocksOf.
        accounts = new AccountSyncServer();
        accounts.register(server);
    }

    @After
    public void tearDown() throws Exception {
        // The server is stopped in every test's teardown, so the next test starts its own on a new
        // folder.
        server.stop();
        TestState.reset();
    }

    /** Runs the main looper until done holds (background tasks post their results to it). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // Waits for at most 400 rounds of 15 ms, about six seconds; each round lets background
        // threads run, then runs what they posted to the main looper, and the final assertion
        // fails if done still does not hold.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(15);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Registers the account through the sign-in logic (which signs it in) and adds two clocks. */
    public static IClockLogic signedInWithTwoClocks(Context ctx, String email) throws Exception {
        // Register must answer 200. The personal info carries only the e-mail and the password
        // "secret"; the other fields are null or zero.
        assertEquals(200, LogicFactory.getRegisterLoginLogic(ctx).register(new UserPersonalInfo(null, 0, email, "secret", null, 0, null, null)));
        IClockLogic clocks = LogicFactory.getClockLogic(ctx);
        // The clocks fall 7,200,000 ms and 9,000,000 ms ahead, two hours and two and a half hours,
        // so both lie in the future.
        ClockLogicTest.once(clocks, "Dentist", System.currentTimeMillis() + 7200000L);
        ClockLogicTest.once(clocks, "Call mum", System.currentTimeMillis() + 9000000L);
        return clocks;
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static <T extends Activity> T started(Activity from, Class<T> type) {
        // The target's class name is checked before the screen is built from the same intent, so a
        // wrong start fails here and not later.
        Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void registeringFromTheAccountCentreSignsInAndSyncsTheClocks() throws Exception {
        // The clock is made before any account exists; it is uploaded once sign-up succeeds.
        ClockLogicTest.once(LogicFactory.getClockLogic(ctx), "Dentist", System.currentTimeMillis() + 7200000L);
        UserCenterActivity centre = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        centre.findViewById(R.id.register_btn).performClick();
        UserRegisterLoginActivity register = started(centre, UserRegisterLoginActivity.class);
        assertEquals("Register", register.getTitle().toString());
        // A blank e-mail is refused with a toast, and the screen stays open without a session.
        type(register, R.id.email_editText, " ");
        type(register, R.id.password_editText, "secret");
        register.findViewById(R.id.btn_reg).performClick();
        await(() -> "This e-mail cannot be registered".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(register.isFinishing());
        assertNull(ConfigManager.getInstance(ctx).getSessionId());
        type(register, R.id.email_editText, " ann@example.com ");
        register.findViewById(R.id.btn_reg).performClick();
        // The progress view shows as soon as the click returns, while the request is still running
        // in the background.
        assertEquals(View.VISIBLE, register.findViewById(R.id.progress_view).getVisibility());
        await(register::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        assertEquals("ann@example.com", ConfigManager.getInstance(ctx).getUserEmail());

        // Handing the result to the centre makes it show the signed-in e-mail and sync, after
        // which the server holds the one local clock.
        shadowOf(centre).receiveResult(register.getIntent(), Activity.RESULT_OK, null);
        assertEquals("ann@example.com", text(centre, R.id.usr_logined_name));
        await(() -> accounts.clocksOf("ann@example.com").size() == 1
                && centre.findViewById(R.id.sync_success_img).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aWrongPasswordIsRefusedAndTheRightOneLogsIn() throws Exception {
        signedInWithTwoClocks(ctx, "ann@example.com");
        // Clearing the session signs out while the account and its clocks stay on the server.
        ConfigManager.getInstance(ctx).setSessionId(null);
        UserRegisterLoginActivity login = Robolectric.buildActivity(UserRegisterLoginActivity.class,
                new Intent(ctx, UserRegisterLoginActivity.class).putExtra("usr_register_login_flag", 1)).setup().get();
        // Flag 1 opens the log-in form with the stored e-mail already filled in.
        assertEquals("ann@example.com", text(login, R.id.email_editText));
        type(login, R.id.password_editText, "wrong");
        login.findViewById(R.id.btn_log).performClick();
        await(() -> "Wrong e-mail or password".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        // After a refused log-in, the progress view is hidden again and no session is stored.
        assertEquals(View.GONE, login.findViewById(R.id.progress_view).getVisibility());
        assertNull(ConfigManager.getInstance(ctx).getSessionId());

        type(login, R.id.password_editText, "secret");
        login.findViewById(R.id.btn_log).performClick();
        await(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(LogicFactory.getUserInfoLogic(ctx).isLogined());
        // Logging in uploads both clocks made before the session was cleared.
        await(() -> accounts.clocksOf("ann@example.com").size() == 2);
    }

    @Test
    public void forgottenPasswordSendsTheResetMailToAKnownAddressOnly() throws Exception {
        signedInWithTwoClocks(ctx, "ann@example.com");
        UserRegisterLoginActivity login = Robolectric.buildActivity(UserRegisterLoginActivity.class,
                new Intent(ctx, UserRegisterLoginActivity.class).putExtra("usr_register_login_flag", 1)).setup().get();
        login.findViewById(R.id.forget_password_textView).performClick();
        // The retrieval screen is started without a result, so it is read with
        // getNextStartedActivity.
        Intent intent = shadowOf(login).getNextStartedActivity();
        UserRetrievePasswordActivity retrieve = Robolectric.buildActivity(UserRetrievePasswordActivity.class, intent).setup().get();
        assertEquals("ann@example.com", text(retrieve, R.id.pwd_find_editText));
        retrieve.findViewById(R.id.send_email).performClick();
        // The progress layout is shown while the mail is being sent and hidden once the reply has
        // arrived.
        assertEquals(View.VISIBLE, retrieve.findViewById(R.id.sending_email_progress_linearLayout).getVisibility());
        await(() -> "The reset mail is on its way".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, retrieve.findViewById(R.id.sending_email_progress_linearLayout).getVisibility());

        // An address with no account gets the failure toast.
        type(retrieve, R.id.pwd_find_editText, "bob@example.com");
        retrieve.findViewById(R.id.send_email).performClick();
        await(() -> "The reset mail could not be sent".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void loggingOutUploadsTheClocksThenClearsThemAndTheSession() throws Exception {
        IClockLogic clocks = signedInWithTwoClocks(ctx, "ann@example.com");
        UserPersonalInfoActivity info = Robolectric.buildActivity(UserPersonalInfoActivity.class).setup().get();
        info.findViewById(R.id.logout_btn).performClick();
        // dialog_third is the button in the logout dialog that confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_third).performClick();
        assertTrue(info.isFinishing());
        assertFalse(LogicFactory.getUserInfoLogic(ctx).isLogined());
        // The local clocks are cleared at once, while the upload of both clocks goes on in the
        // background.
        assertTrue(clocks.getClockList().isEmpty());
        // The wait also lasts until the sync logic no longer reports a sync running.
        await(() -> accounts.clocksOf("ann@example.com").size() == 2
                && !LogicFactory.getSysISynchronousClocksLogic(ctx).isSynchronousing());
    }

    @Test
    public void aLogoutWithoutASessionKeepsTheClocks() throws Exception {
        IClockLogic clocks = signedInWithTwoClocks(ctx, "ann@example.com");
        UserPersonalInfoActivity info = Robolectric.buildActivity(UserPersonalInfoActivity.class).setup().get();
        // The session is cleared after the screen has opened, so the logout finds none and leaves
        // both local clocks in place.
        ConfigManager.getInstance(ctx).setSessionId(null);
        info.findViewById(R.id.logout_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_third).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, clocks.getClockList().size());
    }

    @Test
    public void theAccountCentreSyncsNowAndSwitchesAutoSync() throws Exception {
        signedInWithTwoClocks(ctx, "ann@example.com");
        UserCenterActivity centre = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        // Before any sync, the status text is empty.
        assertEquals("", text(centre, R.id.last_sync_success_textView));
        centre.findViewById(R.id.sync_now_btn).performClick();
        // The syncing image shows right after the click and is hidden again once the sync has
        // succeeded.
        assertEquals(View.VISIBLE, centre.findViewById(R.id.sync_ing_image_view_id).getVisibility());
        await(() -> centre.findViewById(R.id.sync_success_img).getVisibility() == View.VISIBLE);
        assertEquals(2, accounts.clocksOf("ann@example.com").size());
        assertEquals(View.GONE, centre.findViewById(R.id.sync_ing_image_view_id).getVisibility());
        assertEquals("Synced 1 seconds ago", text(centre, R.id.last_sync_success_textView));

        // a tap on the switch turns auto-sync off, a drag to the right turns it on again
        View toggle = centre.findViewById(R.id.usr_sync_toggler);
        assertTrue(ConfigManager.getInstance(ctx).isNeedAutoSync());
        // A down and an up at the same x are a tap, and a tap turns auto-sync off.
        touch(toggle, 10, 10);
        assertFalse(ConfigManager.getInstance(ctx).isNeedAutoSync());
        // Moving from x 10 to x 60 is a drag to the right, which turns auto-sync back on.
        touch(toggle, 10, 60);
        assertTrue(ConfigManager.getInstance(ctx).isNeedAutoSync());
    }

    private static void touch(View view, float fromX, float toX) {
        // All three events share one down time so the view sees one gesture; a move is sent only
        // when the finger changes position, and y stays at 10.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 10, 0));
        if (toX != fromX) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, toX, 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 10, 0));
    }

    @Test
    public void personalInfoSavesNicknameSexAndAClippedAvatarToTheServer() throws Exception {
        signedInWithTwoClocks(ctx, "ann@example.com");
        File photo = data.newFile("photo.png");
        // A 300 by 200 picture of one colour is saved as the PNG the gallery returns.
        Bitmap picture = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        UserCenterActivity centre = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        centre.findViewById(R.id.usr_info_layout).performClick();
        UserPersonalInfoActivity info = started(centre, UserPersonalInfoActivity.class);
        assertEquals("ann@example.com", text(info, R.id.usrinfo_login_name));

        // pick from the gallery, then clip (turned a quarter) on the clip screen
        info.findViewById(R.id.set_usr_img_layout).performClick();
        // Item 0 of the avatar dialog picks from the gallery; the next check shows it starts an
        // ACTION_PICK.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Returning the photo's file URI makes the info screen open the clip screen with
        // TYPE_FILE.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        UserClipPictureActivity clip = started(info, UserClipPictureActivity.class);
        assertEquals(ClipView.TYPE_FILE, clip.getIntent().getIntExtra("user_bitmap_clip_what", -1));
        clip.findViewById(R.id.rotate_right).performClick();
        clip.findViewById(R.id.sure).performClick();
        assertTrue(clip.isFinishing());
        // Passing the clip screen's result intent back gives the info screen a picture for its
        // avatar view.
        shadowOf(info).receiveResult(clip.getIntent(), Activity.RESULT_OK, shadowOf(clip).getResultIntent());
        assertNotNull(((ImageView) info.findViewById(R.id.user_img)).getDrawable());

        // The saved nickname loses its leading spaces and keeps its first 16 characters: "Annie
        // the Great ", trailing space included.
        type(info, R.id.nickname_editText, "  Annie the Great Explorer ");
        info.findViewById(R.id.woman_radio_btn).performClick();
        info.findViewById(R.id.save_btn).performClick();
        assertTrue(info.isFinishing());
        UserPersonalInfo saved = (UserPersonalInfo) shadowOf(info).getResultIntent().getSerializableExtra("user_info");
        assertEquals("Annie the Great ", saved.getNickname());
        // Choosing the woman button stores sex as 2.
        assertEquals(2, saved.getSex());

        // the account centre shows the new name; the server holds the profile and the avatar,
        // which is fetched to the card
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(centre).receiveResult(info.getIntent(), Activity.RESULT_OK, shadowOf(info).getResultIntent());
        assertEquals("Annie the Great ", text(centre, R.id.usr_logined_name));
        // The profile is uploaded in the background, so the test waits until the server's copy
        // shows sex 2.
        await(() -> LogicFactory.getUserInfoLogic(ctx).updateUserInfo().getSex() == 2);
        UserPersonalInfo fetched = LogicFactory.getUserInfoLogic(ctx).updateUserInfo();
        assertEquals("Annie the Great ", fetched.getNickname());
        Bitmap avatar = BitmapFactory.decodeFile(fetched.getHeadImg().getPath());
        // The clipped avatar comes back square even though the source picture was 300 by 200.
        assertEquals(avatar.getWidth(), avatar.getHeight());
    }

    @Test
    public void theSyncTextCountsFromTheLastSuccessAndCountsFailures() throws Exception {
        signedInWithTwoClocks(ctx, "ann@example.com");
        ConfigManager cm = ConfigManager.getInstance(ctx);
        // Ninety minutes ago shows as 1 hour, so the hour count is whole hours only.
        cm.setLastSyncLocalTime(System.currentTimeMillis() - 90 * 60000L);
        ActivityController<UserCenterActivity> controller = Robolectric.buildActivity(UserCenterActivity.class).setup();
        UserCenterActivity centre = controller.get();
        assertEquals("Last sync: 1 hours ago", text(centre, R.id.last_sync_success_textView));
        // Three days and one minute ago shows as 3 days.
        cm.setLastSyncLocalTime(System.currentTimeMillis() - 3 * 24 * 3600000L - 60000L);
        // A new intent makes the centre rebuild the status text from the new sync time.
        controller.newIntent(new Intent());
        assertEquals("Last sync: 3 days ago", text(centre, R.id.last_sync_success_textView));

        // the server refuses a stale session: each failed sync adds to the count. The page's avatar
        // loads store the session they are answered with, so they end first (they run in turn)
        FutureTask<Void> loaded = new FutureTask<Void>(() -> null);
        // An empty task on AsyncTask's serial executor can only finish after every task queued
        // before it, so waiting up to ten seconds for it lets the avatar loads end first.
        AsyncTask.SERIAL_EXECUTOR.execute(loaded);
        loaded.get(10, TimeUnit.SECONDS);
        cm.setSessionId("stale");
        // Each pass syncs with the refused session and checks the count: first "1 failed syncs",
        // then "2 failed syncs", each with the time of the last failure.
        for (int failures = 1; failures <= 2; failures++) {
            centre.findViewById(R.id.sync_now_btn).performClick();
            final String failed = failures + " failed syncs";
            await(() -> !LogicFactory.getSysISynchronousClocksLogic(ctx).isSynchronousing()
                    && text(centre, R.id.last_sync_success_textView).startsWith(failed));
            assertEquals(failed + ", the last 1 seconds ago", text(centre, R.id.last_sync_success_textView));
        }
        // Nothing is uploaded while the session is refused.
        assertTrue(accounts.clocksOf("ann@example.com").isEmpty());
    }

    @Test
    public void leavingThePersonalInfoAsksOnlyWhenSomethingChanged() throws Exception {
        signedInWithTwoClocks(ctx, "ann@example.com");
        UserPersonalInfoActivity info = Robolectric.buildActivity(UserPersonalInfoActivity.class).setup().get();
        // With nothing changed, the back icon closes the screen at once.
        info.findViewById(R.id.title_icon_left).performClick();
        assertTrue(info.isFinishing());

        info = Robolectric.buildActivity(UserPersonalInfoActivity.class).setup().get();
        type(info, R.id.nickname_editText, "Ann");
        info.findViewById(R.id.title_icon_left).performClick();
        assertFalse(info.isFinishing());
        // dialog_negative keeps the screen open with the edit still in place.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_negative).performClick();
        assertFalse(info.isFinishing());
        info.findViewById(R.id.title_icon_left).performClick();
        // dialog_positive leaves without saving, so no nickname is stored in ConfigManager.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        assertTrue(info.isFinishing());
        assertNull(ConfigManager.getInstance(ctx).getUserNickname());
    }

    @Test
    public void theClipScreenClosesOnAMissingFileAndKeepsABackgroundWhole() throws Exception {
        Intent missing = new Intent(ctx, UserClipPictureActivity.class).putExtra("user_bitmap", "/no/such/photo.png");
        // A path that names no file makes the clip screen finish during setup.
        assertTrue(Robolectric.buildActivity(UserClipPictureActivity.class, missing).setup().get().isFinishing());

        File photo = data.newFile("wall.png");
        Bitmap picture = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent background = new Intent(ctx, FullScreenClipPictureActivity.class).putExtra("user_bitmap", photo.getPath())
                .putExtra("user_bitmap_clip_what", ClipView.TYPE_BACKGROUND).putExtra("extra_key_clip_view_need_cut", true);
        FullScreenClipPictureActivity clip = Robolectric.buildActivity(FullScreenClipPictureActivity.class, background).setup().get();
        // For a background clip, needClip is false even though the need-cut extra is true, so the
        // picture is kept whole.
        assertFalse(clip.needClip);
        clip.findViewById(R.id.sure).performClick();
        // The result is set through a task posted to the main looper, so the looper is idled
        // before the checks.
        ShadowLooper.idleMainLooper();
        assertTrue(clip.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(clip).getResultCode());
    }

    @Test
    public void anAccountBoundElsewhereIsAskedToLogInAndLeavesForHome() throws Exception {
        // Platform 2 together with an e-mail turns the page into a log-in form: the register
        // button is hidden, the e-mail is filled in, and a toast explains why.
        Intent bound = new Intent(ctx, UserRegisterLoginActivity.class).putExtra("extra_key_account_from_other_platform", 2)
                .putExtra("extra_key_account_email", "ann@example.com");
        UserRegisterLoginActivity login = Robolectric.buildActivity(UserRegisterLoginActivity.class, bound).setup().get();
        assertEquals("Log in", login.getTitle().toString());
        assertEquals(View.GONE, login.findViewById(R.id.btn_reg).getVisibility());
        assertEquals("ann@example.com", text(login, R.id.email_editText));
        assertEquals("This e-mail is bound to an account: please log in", ShadowToast.getTextOfLatestToast());
        login.finish();
        // Finishing this page starts HomeActivity.
        assertEquals(HomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        // without an e-mail the page stays a sign-up page
        bound = new Intent(ctx, UserRegisterLoginActivity.class).putExtra("extra_key_account_from_other_platform", 2);
        login = Robolectric.buildActivity(UserRegisterLoginActivity.class, bound).setup().get();
        assertEquals("Register", login.getTitle().toString());
    }
}
