/*
 * The task keeps only the application context, so no activity is held while it runs in the
 * background. The current weather and the forecast are fetched and stored one after the other, so
 * a fresh current value stays stored even if the forecast fetch then fails.
 */
package com.torvonix.android.pad.zdclock.ui;

import android.content.Context;
import android.os.AsyncTask;

import com.torvonix.android.common.weather.CurrentWeatherInfo;
import com.torvonix.android.common.weather.ForecastWeatherInfo;
import com.torvonix.android.zdclock.global.ConfigManager;
import com.torvonix.android.zdclock.logic.IWeatherInfoLogic;
import com.torvonix.android.zdclock.logic.impl.WeatherInfoLogicImpl;

import java.util.List;

/**
 * Fetches the current weather and the forecast for the set city (located first when none is
 * set) off the UI thread and stores them as text in the settings; a failed fetch keeps what was
 * stored.
 */
final class WeatherRefreshTask extends AsyncTask<Void, Void, Void> {
    private final Context context;
    private final IWeatherInfoLogic logic;

    WeatherRefreshTask(Context context, IWeatherInfoLogic logic) {
        // The application context outlives any screen that starts the task.
        this.context = context.getApplicationContext();
        this.logic = logic;
    }

    @Override
    protected Void doInBackground(Void... params) {
        ConfigManager settings = ConfigManager.getInstance(context);
        try {
            CurrentWeatherInfo current = logic.getCurrentWeatherInfo();
            if (current != null) {
                // Six fields joined by colons in a fixed order: city, date, humidity, temperature,
                // wind direction, wind strength; a null result leaves the stored text as it was.
                settings.setCurrentWeatherInfoString(current.getCity() + ":" + current.getCurrentDate() + ":"
                        + current.getHumidity() + ":" + current.getTemp() + ":" + current.getWindDirection() + ":"
                        + current.getWindStrength());
            }
            List<ForecastWeatherInfo> forecast = logic.getForecastWeatherInfo();
            if (forecast != null) {
                StringBuilder text = new StringBuilder();
                for (ForecastWeatherInfo day : forecast) {
                    // Days are appended by their toString with no separator between them.
                    text.append(day);
                }
                settings.setForecastWeatherInfoString(text.toString());
            }
        } catch (WeatherInfoLogicImpl.LocationException e) {
        } catch (WeatherInfoLogicImpl.CityNameExcetpion e) {
        }
        // Nothing is passed on, because everything has already been stored in the settings.
        return null;
    }
}
