/*
 * Declares current and forecast weather lookups; both declare LocationException and
 * CityNameExcetpion, nested in WeatherInfoLogicImpl, so callers handle a location failure and a
 * city name failure separately.
 */
package com.torvonix.android.zdclock.logic;

import com.torvonix.android.common.weather.CurrentWeatherInfo;
import com.torvonix.android.common.weather.ForecastWeatherInfo;
import com.torvonix.android.zdclock.logic.impl.WeatherInfoLogicImpl;

import java.util.List;

public interface IWeatherInfoLogic {
    CurrentWeatherInfo getCurrentWeatherInfo() throws WeatherInfoLogicImpl.LocationException, WeatherInfoLogicImpl.CityNameExcetpion;

    List<ForecastWeatherInfo> getForecastWeatherInfo() throws WeatherInfoLogicImpl.LocationException, WeatherInfoLogicImpl.CityNameExcetpion;
}
