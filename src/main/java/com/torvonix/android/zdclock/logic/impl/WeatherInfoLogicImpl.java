/*
 * Fetches current and forecast weather for a city name taken from ConfigManager. When no city is
 * stored, it gets a location through LocationUtils, turns it into a city address and stores that.
 * The instance registers itself as the LocationListener for that lookup, so later location fixes,
 * or a provider being enabled, also update the stored city. Forecast requests send the configured
 * begin date formatted as yyyy-MM-dd and the configured number of days.
 */
package com.torvonix.android.zdclock.logic.impl;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.torvonix.android.common.utils.TimeUtils;
import com.torvonix.android.common.weather.CurrentWeatherInfo;
import com.torvonix.android.common.weather.ForecastWeatherInfo;
import com.torvonix.android.common.weather.WeatherUtils;
import com.torvonix.android.zdclock.global.ConfigManager;
import com.torvonix.android.zdclock.logic.IWeatherInfoLogic;
import com.torvonix.android.zdclock.util.LocationUtils;

import java.util.List;

public class WeatherInfoLogicImpl implements IWeatherInfoLogic, LocationListener {
	
	private static final String DATE_FORMAT_STR = "yyyy-MM-dd";
	private ConfigManager mConfigManager;
	/**
	 * volatile makes the double-checked locking in getInstance publish a fully constructed object
	 * to other threads.
	 */
	private static volatile WeatherInfoLogicImpl instance;

    private Context mContext;
	
    public WeatherInfoLogicImpl(Context context) {
    	// The application context keeps this long-lived instance from holding on to a caller's
    	// Activity or Service.
    	mContext = context.getApplicationContext();
        mConfigManager = ConfigManager.getInstance(context);
    }
    
	/**
	 * Double-checked locking creates at most one instance; the context passed on the first call is
	 * the one kept.
	 */
	public static WeatherInfoLogicImpl getInstance(Context context) {
        if(instance == null) {
            synchronized(WeatherInfoLogicImpl.class) {
            	if(instance == null) {
                    instance = new WeatherInfoLogicImpl(context);
                }
            }
        }
        return instance;
	}

	@Override
	public CurrentWeatherInfo getCurrentWeatherInfo()
			throws CityNameExcetpion, LocationException {
		String cityName = getCityName();
		return WeatherUtils.updateCurrentWeatherFromServer(mContext, cityName);
	}
	
	@Override
	public List<ForecastWeatherInfo> getForecastWeatherInfo() throws CityNameExcetpion, LocationException {
		String cityName = getCityName();
		return WeatherUtils.updateForecastWeatherFromServer(mContext, cityName,
				TimeUtils.getDateFormatStr(mConfigManager.getBeginDate(), DATE_FORMAT_STR),
				Integer.toString(mConfigManager.getDaysNum()));
	}

	/**
	 * Any exception during the lookup becomes a LocationException, and its cause is dropped. If
	 * the lookup stores no city, for example because the location is null, CityNameExcetpion is
	 * thrown.
	 */
	private String getCityName() throws LocationException, CityNameExcetpion {
		String cityName = mConfigManager.getCityName();
		if (cityName == null) {
			try {
				Location location = LocationUtils.getLocation(mContext, this);
				if (location != null) {
					cityName = LocationUtils.getCityAddress(mContext, location);
			         mConfigManager.setCityName(cityName);
				}
			} catch (Exception e) {
				throw new LocationException();
			}
	        
	        if (mConfigManager.getCityName() == null) {
	        	throw new CityNameExcetpion();
	        }
		}
		return cityName;
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
        // Reads the newly enabled provider's last known fix and stores its city, if it has one.
        LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        Location location = locationManager.getLastKnownLocation(provider);
        if(location != null){
            ConfigManager.getInstance(mContext).setCityName(LocationUtils.getCityAddress(mContext, location));
        }
	}

	@Override
	public void onProviderDisabled(String provider) {
		
	}

	@Override
	public void onLocationChanged(Location location) {
        if(location != null){
            ConfigManager.getInstance(mContext).setCityName(LocationUtils.getCityAddress(mContext, location));
        }
	}

	/**
	 * Inner, non-static exception types, so each instance is tied to an enclosing
	 * WeatherInfoLogicImpl.
	 */
	public class LocationException extends Exception {
		private static final long serialVersionUID = -6759404473345549845L;

	}

	public class CityNameExcetpion extends Exception {
		private static final long serialVersionUID = -1780673494101016766L;

	}
	
}
