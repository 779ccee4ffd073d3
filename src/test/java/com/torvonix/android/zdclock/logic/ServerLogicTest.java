/*
 * Runs the app's network logic against a LocalServer started on a temporary folder. It covers
 * registration and login, user-info upload, clock sync from one device to a wiped one, the chime
 * package catalogue, program lists, push messages and weather. Each server object registers itself
 * on the shared LocalServer before the logic that uses it is called. The server is stopped and
 * TestState is reset after every test. The sync helper turns the asynchronous observer API into a
 * blocking call that returns the final code.
 */
package com.torvonix.android.zdclock.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import com.torvonix.android.common.weather.CurrentWeatherInfo;
import com.torvonix.android.common.weather.ForecastWeatherInfo;
import com.torvonix.android.zdclock.TestState;
import com.torvonix.android.zdclock.global.ConfigManager;
import com.torvonix.android.zdclock.logic.impl.LogicFactory;
import com.torvonix.android.zdclock.logic.impl.WeatherInfoLogicImpl;
import com.torvonix.android.zdclock.model.Clock;
import com.torvonix.android.zdclock.model.Program;
import com.torvonix.android.zdclock.model.PushInfo;
import com.torvonix.android.zdclock.model.StrikePackage;
import com.torvonix.android.zdclock.model.UserPersonalInfo;

import localserver.AccountSyncServer;
import localserver.LocalServer;
import localserver.ProgramServer;
import localserver.WeatherServer;
import localserver.WebApiServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** Sign-in, sync, the web API, programs, push and weather against the local server stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class ServerLogicTest {
    /**
     * A new folder for every test serves as the server's root. The push test writes its message
     * file under it.
     */
    @Rule public TemporaryFolder data = new TemporaryFolder();
    private LocalServer server;
    private Context ctx;

    @Before
    public void setUp() throws Exception {
        TestState.reset();
        ctx = RuntimeEnvironment.getApplication();
        server = LocalServer.start(data.getRoot());
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        TestState.reset();
    }

    /** Syncs as the signed-in user; the observer's result code, or the failure code. */
    private int sync(final String session) throws Exception {
        final ConfigManager cm = ConfigManager.getInstance(ctx);
        // A one-element array lets the anonymous observer write the result. The value 0 means no
        // answer yet, so a real code of 0 would look the same as a timeout.
        final int[] result = new int[1];
        LogicFactory.getSysISynchronousClocksLogic(ctx).doSynchronousClocksAsync(new ISynchronousClocksLogic.SynchronousClocksObserver() {
            public String getSessionId() {
                return session;
            }

            public String getChannel() {
                return "pad_market";
            }

            public String getUserId() {
                // Built from whatever user id ConfigManager holds at the moment sync asks for it.
                return "" + cm.getUserId();
            }

            public void onStart() {
            }

            public void onSyncing(int status) {
            }

            public void onFinish(int code) {
                result[0] = code;
            }

            public void onFail(int code) {
                result[0] = code;
            }
        });
        // Waits at most 300 × 20 ms, which is about 6 seconds, idling the main looper so callbacks
        // posted there are delivered.
        for (int i = 0; i < 300 && result[0] == 0; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return result[0];
    }

    private static UserPersonalInfo user(String email, String password) {
        // Only the email and the password are set. The other fields are null, 0 or -1.
        return new UserPersonalInfo(null, 0, email, password, null, -1, null, null);
    }

    @Test
    public void signedInClocksSyncToTheServerAndBackToANewDevice() throws Exception {
        AccountSyncServer accounts = new AccountSyncServer();
        accounts.register(server);
        IRegisterLoginLogic sign = LogicFactory.getRegisterLoginLogic(ctx);
        // The first registration gives 200. The same email again gives 409, and a wrong password
        // gives 401.
        assertEquals(200, sign.register(user("ann@example.com", "secret")));
        assertEquals(409, sign.register(user("ann@example.com", "other")));
        assertEquals(401, sign.login(user("ann@example.com", "wrong")));
        ConfigManager cm = ConfigManager.getInstance(ctx);
        // The nickname is set only locally and the last upload is marked as failed, so
        // reuploadUserInfo has something to send. The new device reading the nickname back later
        // shows that the upload reached the server.
        cm.setUserNickname("Annie");
        cm.setLastModifyUserInfoResult(false);
        LogicFactory.getUserInfoLogic(ctx).reuploadUserInfo();
        // With no session the sync fails with 603. With an unknown session the server answers 401.
        assertEquals(603, sync(null));
        assertEquals(401, sync("no-such-session"));

        IClockLogic clocks = LogicFactory.getClockLogic(ctx);
        long now = System.currentTimeMillis();
        Clock dentist = ClockLogicTest.once(clocks, "Dentist", now + 7200000L);
        ClockLogicTest.once(clocks, "Call mum", now + 9000000L);
        // A successful sync gives 1002, and the server then holds both clocks keyed by their uid.
        assertEquals(1002, sync(ConfigManager.getInstance(ctx).getSessionId()));
        assertEquals(2, accounts.clocksOf("ann@example.com").size());
        assertTrue(accounts.clocksOf("ann@example.com").containsKey(dentist.getUid()));

        // a new device: empty database and settings, the same account
        ctx.deleteDatabase("zdclock.db");
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().clear().commit();
        TestState.reset();
        assertEquals(200, LogicFactory.getRegisterLoginLogic(ctx).login(user("ann@example.com", "secret")));
        // The login on the fresh install brings the nickname back into the settings, and a
        // separate updateUserInfo call returns it too.
        assertEquals("Annie", cm.getUserNickname());
        assertEquals("Annie", LogicFactory.getUserInfoLogic(ctx).updateUserInfo().getNickname());
        assertEquals(1002, sync(ConfigManager.getInstance(ctx).getSessionId()));
        clocks = LogicFactory.getClockLogic(ctx);
        // The clock that synced down keeps the next alarm time it had on the first device.
        assertEquals(dentist.getNextAlarmTime(), clocks.getClockByUid(dentist.getUid()).getNextAlarmTime());
        assertEquals(2, clocks.getClockList().size());
    }

    @Test
    public void theChimeCatalogueProgramsAndPushComeFromWhatTheServersHold() throws Exception {
        // the catalogue request sends the device's IMSI and IMEI
        TelephonyManager phone = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setDeviceId("356938035643809");
        shadowOf(phone).setSubscriberId("460001234567890");
        WebApiServer api = new WebApiServer();
        api.register(server);
        // The one package in the catalogue is read back with type 2.
        api.addPackage(new JSONObject().put("detail", "Birdsong").put("fileSize", 2048).put("url", "https://api.example/p/birds.zip")
                .put("name", "Birds").put("image", "https://api.example/p/birds.png").put("downloads", 7).put("author", "Ann")
                .put("previewUrl", "https://api.example/p/birds.mp3").put("uid", "guid-birds").put("format", 0).put("updateTime", 1));
        List<StrikePackage> catalogue = LogicFactory.getStrikePackageLogic(ctx).getWebStrikePackageList(null);
        assertEquals(1, catalogue.size());
        assertEquals("Birds", catalogue.get(0).getName());
        assertEquals(2, catalogue.get(0).getType());

        ProgramServer programs = new ProgramServer();
        programs.register(server);
        // Two programs are registered under area id 3 and come back in the order they were added.
        // Area 4 has none and gives an empty list, not null.
        programs.addProgram(3, new JSONObject().put("id", 11).put("title", "Evening news"));
        programs.addProgram(3, new JSONObject().put("id", 12).put("title", "Weather report"));
        List<Program> list = LogicFactory.getPopularAreaLogic(ctx).getProgramListById(3);
        assertEquals(2, list.size());
        assertEquals("Weather report", list.get(1).getTitle());
        assertTrue(LogicFactory.getPopularAreaLogic(ctx).getProgramListById(4).isEmpty());

        // The message is written as a file under the server root. The path ends in the same id
        // that is later passed to doPush.
        File message = new File(data.getRoot(), "push.example/1/message/1003");
        message.getParentFile().mkdirs();
        Files.write(message.toPath(), "{\"id\":5,\"title\":\"New chimes\",\"body\":\"Try them\",\"type\":1}".getBytes("UTF-8"));
        final List<PushInfo> received = new ArrayList<PushInfo>();
        IPushLogic.PushListener listener = received::add;
        LogicFactory.getPushLogic(ctx).doPush("1003", "pad_market", listener);
        // The same message is fetched twice but reaches the listener only once.
        LogicFactory.getPushLogic(ctx).doPush("1003", "pad_market", listener);
        assertEquals(1, received.size());
        assertEquals("New chimes", received.get(0).getTitle());
    }

    @Test
    public void weatherIsAskedForTheSetCityAndItsForecastDays() throws Exception {
        WeatherServer weather = new WeatherServer();
        weather.register(server);
        // Today's date is formatted as yyyy-MM-dd with the US locale so that the digits are ASCII.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        weather.setCurrent("Hangzhou", "60%", "21", 2, "3");
        // There are forecasts for a past date, for today and for a far-future date. With a day
        // count of 1, only today's forecast is returned, and its high is 24.
        weather.addForecast("Hangzhou", "2000-01-01", 1, 2, "10", "2", 1, "2");
        weather.addForecast("Hangzhou", today, 2, 3, "24", "16", 2, "3");
        weather.addForecast("Hangzhou", "2999-01-01", 4, 4, "20", "12", 3, "4");
        ConfigManager cm = ConfigManager.getInstance(ctx);
        cm.setCityName("Hangzhou");
        cm.setDaysNum(1);

        CurrentWeatherInfo now = WeatherInfoLogicImpl.getInstance(ctx).getCurrentWeatherInfo();
        assertEquals("21", now.getTemp());
        assertEquals(today, now.getCurrentDate());
        List<ForecastWeatherInfo> days = WeatherInfoLogicImpl.getInstance(ctx).getForecastWeatherInfo();
        assertEquals(1, days.size());
        assertEquals("24", days.get(0).getHighTemp());

        cm.setCityName("Atlantis");
        // A city the server does not know gives null rather than stale data.
        assertNull(WeatherInfoLogicImpl.getInstance(ctx).getCurrentWeatherInfo());
    }
}
