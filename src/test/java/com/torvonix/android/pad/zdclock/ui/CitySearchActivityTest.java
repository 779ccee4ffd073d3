/*
 * Checks the city search screen against a local weather server seeded with current conditions and
 * one forecast day for one city. A test opens the activity, reads the header row and the city
 * adapter, types a query or clicks list positions. It then checks what ConfigManager stores: the
 * city name, the auto-location flag and the weather strings. The weather fetch finishes on
 * background work that posts to the main looper, so the tests poll while idling the looper, or
 * sleep and idle once where no fetch should happen.
 */
package com.torvonix.android.pad.zdclock.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.zdclock.TestState;
import com.torvonix.android.zdclock.global.ConfigManager;

import localserver.LocalServer;
import localserver.WeatherServer;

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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** City search: finding a city, choosing it or automatic location, and the weather fetched for it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-xlarge-land-mdpi")
public class CitySearchActivityTest {
    @Rule public TemporaryFolder data = new TemporaryFolder();
    private final Context ctx = RuntimeEnvironment.getApplication();
    private LocalServer server;
    private ConfigManager cm;

    @Before
    public void setUp() throws Exception {
        TestState.reset();
        server = LocalServer.start(data.getRoot());
        WeatherServer weather = new WeatherServer();
        weather.register(server);
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        weather.setCurrent("Hangzhou", "60%", "21", 2, "3");
        weather.addForecast("Hangzhou", today, 2, 3, "24", "16", 2, "3");
        cm = ConfigManager.getInstance(ctx);
        // Asks for a single forecast day, matching the one day the server is seeded with.
        cm.setDaysNum(1);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        TestState.reset();
    }

    private static CitySearchActivity open() {
        return Robolectric.buildActivity(CitySearchActivity.class, new Intent()).setup().get();
    }

    /** Runs the main looper until the condition holds (background tasks post to it). */
    private static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of 10 ms, about five seconds, idling the main looper each round so
        // results posted from background work are delivered.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Builds the view for adapter position 0, the header row, and returns its name text.
     */
    private static String header(CitySearchActivity a) {
        ListView list = a.findViewById(R.id.city_grid);
        return ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.name)).getText().toString();
    }

    @Test
    public void aFoundCityIsChosenAndItsWeatherFetched() throws Exception {
        final CitySearchActivity search = open();
        assertEquals("Current city: Locate automatically", header(search));
        assertEquals(5, search.cityAdapter.getCount());

        ((EditText) search.findViewById(R.id.search_input)).setText("  HANGZ ");
        await(() -> search.cityAdapter.getCount() == 1);
        assertEquals("Zhejiang - Hangzhou", search.cityAdapter.getItem(0));

        ListView list = search.findViewById(R.id.city_grid);
        // Position 0 is the header, so position 1 is the first match, adapter item 0.
        list.performItemClick(null, 1, 1);
        assertEquals("Hangzhou", cm.getCityName());
        assertFalse(cm.isAutoLocation());
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        assertEquals("City set to Hangzhou", ShadowToast.getTextOfLatestToast());
        assertTrue(search.isFinishing());

        // The fetch goes on after the activity has finished, so the test waits for the forecast
        // string to appear.
        await(() -> cm.getForecastWeatherInfoString() != null);
        assertTrue(cm.getCurrentWeatherInfoString(), cm.getCurrentWeatherInfoString().startsWith("Hangzhou:"));
        assertTrue(cm.getCurrentWeatherInfoString().contains(":60%:21:"));
        assertTrue(cm.getForecastWeatherInfoString().contains(":24:16:"));
    }

    @Test
    public void theAutoLocationEntryForgetsTheCityAndFetchesNothingWithoutALocation() throws Exception {
        cm.setCityName("Hangzhou");
        cm.setAutoLocation(false);
        CitySearchActivity search = open();
        assertEquals("Current city: Hangzhou", header(search));
        ListView list = search.findViewById(R.id.city_grid);
        // With no query, position 1 is the automatic-location entry.
        list.performItemClick(null, 1, 1);
        assertNull(cm.getCityName());
        assertTrue(cm.isAutoLocation());
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        assertTrue(search.isFinishing());
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        // Automatic location with no location available fetches nothing, so the current weather
        // string stays null.
        assertNull(cm.getCurrentWeatherInfoString());
    }

    @Test
    public void theHeaderIsIgnoredAndTheStoredCityIsNotSetAgain() throws Exception {
        cm.setCityName("Beijing");
        cm.setAutoLocation(false);
        CitySearchActivity search = open();
        ListView list = search.findViewById(R.id.city_grid);
        // A click on the header row does nothing, and the activity stays open.
        list.performItemClick(null, 0, 0);
        assertFalse(search.isFinishing());

        // Picking the city already stored shows the toast but returns RESULT_CANCELED and starts
        // no fetch.
        list.performItemClick(null, 2, 2);
        assertEquals("City set to Beijing", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(search).getResultCode());
        assertTrue(search.isFinishing());
        Thread.sleep(100);
        ShadowLooper.idleMainLooper();
        assertNull(cm.getCurrentWeatherInfoString());
    }
}
