/*
 * Fetches current and forecast weather for a city by posting form parameters to two endpoints of
 * one server, then turns the JSON replies into a CurrentWeatherInfo and a date-sorted list of
 * ForecastWeatherInfo. Each public method checks network availability, posts, then hands the reply
 * string to a private parser. Null is returned when the network is unavailable, the post returns
 * null, or the reply cannot be parsed. Keys that are absent or JSON null just leave their field
 * unset.
 */
package com.torvonix.android.common.weather;

import android.content.Context;

import com.torvonix.android.common.utils.NetworkUtils;
import com.torvonix.jvm.common.utils.HttpUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeatherUtils {
	/**
	 * Base address; both endpoint URLs are built by appending a path to it.
	 */
	private static final String WEATHER_URL_FOR_RELEASE = "http://weather.example/";
    private static final String CURRENT_WEATHER_URL = WEATHER_URL_FOR_RELEASE + "current_weather";
    private static final String FORECAST_WEATHER_URL = WEATHER_URL_FOR_RELEASE + "forecast_weather";
	
	/**
	 * Request parameter names; the current and forecast requests both send the city under
	 * city_name.
	 */
	private static final String CURRENT_WEATHER_PARAM_CITY_NAME = "city_name";

	private static final String FORECAST_WEATHER_PARAM_CITY_NAME = "city_name";
	private static final String FORECAST_WEATHER_PARAM_BEGIN_DATE = "begin_date";
	private static final String FORECAST_WEATHER_PARAM_DAYS_NUM = "days_num";
	
	/**
	 * Keys read from the current-weather reply, all at the top level of one object.
	 */
	private static final String JSON_CURRENT_CITY_KEY = "city_name";
	private static final String JSON_CURRENT_CURRENTDATE_KEY = "current_date";
	private static final String JSON_CURRENT_HUMIDITY_KEY = "humidity";
	private static final String JSON_CURRENT_TEMP_KEY = "temp";
	private static final String JSON_CURRENT_WINDDIRECTION_KEY = "wind_direction";
	private static final String JSON_CURRENT_WINDSTRENGTH_KEY = "wind_strength";
	
	/**
	 * Forecast reply layout: city_name at the top level, and an array under weather holding one
	 * object per day with the remaining keys.
	 */
	private static final String JSON_FORECAST_CITY_KEY = "city_name";
	private static final String JSON_FORECAST_WEATHERINFO_KEY = "weather";
	private static final String JSON_FORECAST_FORECASTDATE_KEY = "forecast_date";
	private static final String JSON_FORECAST_DAYWEATHER_KEY = "day_weather";
	private static final String JSON_FORECAST_NIGHTWEATHER_KEY = "night_weather";
	private static final String JSON_FORECAST_HIGHTEMP_KEY = "high_temp";
	private static final String JSON_FORECAST_LOWTEMP_KEY = "low_temp";
	private static final String JSON_FORECAST_WINDDIRECTION_KEY = "wind_direction";
	private static final String JSON_FORECAST_WINDSTRENGTH_KEY = "wind_strength";
	
	/**
	 * Returns null without posting when there is no network.
	 */
	public static CurrentWeatherInfo updateCurrentWeatherFromServer(Context context, String cityName){
		CurrentWeatherInfo currentWeatherInfo = null;
		
		if(NetworkUtils.isNetworkAvailable(context)){
			String jsonStr = HttpUtils.getStrByPost(CURRENT_WEATHER_URL, getCurrentWeatherParams(cityName));
			if(jsonStr!=null){
				currentWeatherInfo = getCurrentWeatherInfoFromJsonStr(jsonStr);
			}
		}
		return currentWeatherInfo;
	}
	
	/**
	 * The begin date and day count go to the server as given, unchecked. The result is null on no
	 * network, a null reply or a parse error; otherwise it is a list that may be empty.
	 */
	public static List<ForecastWeatherInfo> updateForecastWeatherFromServer(Context context, String cityName, String beginDate, String dayNums){
		List<ForecastWeatherInfo> forecastWeatherInfos = null;
		
		if(NetworkUtils.isNetworkAvailable(context)){
			String jsonStr = HttpUtils.getStrByPost(FORECAST_WEATHER_URL, getForecastWeatherParams(cityName, beginDate, dayNums));
			if(jsonStr!=null){
				forecastWeatherInfos = getForecastWeatherInfoFromJsonStr(jsonStr);
			}
		}
		return forecastWeatherInfos;
	}
	
	/**
	 * The list is created before parsing, so a reply without a weather array yields an empty list.
	 * A JSONException at any point, including in one bad day entry, drops the days already parsed
	 * and returns null.
	 */
	private static List<ForecastWeatherInfo> getForecastWeatherInfoFromJsonStr(String jsonStr){
		List<ForecastWeatherInfo> forecastWeatherInfos = null;
		try{
			forecastWeatherInfos = new ArrayList<ForecastWeatherInfo>();
			JSONObject weatherJsonObject = new JSONObject(jsonStr);
			String cityName = null;
			// isNull is true both for a missing key and for an explicit JSON null, so either case
			// leaves the city null.
			if(!weatherJsonObject.isNull(JSON_FORECAST_CITY_KEY)){
				cityName = weatherJsonObject.getString(JSON_FORECAST_CITY_KEY);	
			}
			if(!weatherJsonObject.isNull(JSON_FORECAST_WEATHERINFO_KEY)){
				JSONArray weatherJSONArray = weatherJsonObject.getJSONArray(JSON_FORECAST_WEATHERINFO_KEY);
				for(int i=0;i<weatherJSONArray.length();i++){
					ForecastWeatherInfo forecastWeatherInfo = new ForecastWeatherInfo();
					// Every day entry gets the one top-level city name, which may be null.
					forecastWeatherInfo.setCity(cityName);
					JSONObject jsonObject = weatherJSONArray.getJSONObject(i);
					if(!jsonObject.isNull(JSON_FORECAST_FORECASTDATE_KEY)){
						String forecastDate = jsonObject.getString(JSON_FORECAST_FORECASTDATE_KEY);
						forecastWeatherInfo.setForecastDate(forecastDate);
					}
					if(!jsonObject.isNull(JSON_FORECAST_DAYWEATHER_KEY)){
						// getInt accepts numbers and numeric strings. Unknown codes become OTHER
						// through valueOf, but a non-numeric value throws JSONException and the
						// whole result becomes null.
						forecastWeatherInfo.setDayWeather(WeatherConst.WeatherEnum.valueOf(jsonObject.getInt(JSON_FORECAST_DAYWEATHER_KEY)));
					}
					if(!jsonObject.isNull(JSON_FORECAST_NIGHTWEATHER_KEY)){
						forecastWeatherInfo.setNightWeather(WeatherConst.WeatherEnum.valueOf(jsonObject.getInt(JSON_FORECAST_NIGHTWEATHER_KEY)));
					}
					if(!jsonObject.isNull(JSON_FORECAST_HIGHTEMP_KEY)){
						String highTemp = jsonObject.getString(JSON_FORECAST_HIGHTEMP_KEY);
						forecastWeatherInfo.setHighTemp(highTemp);
					}
					if(!jsonObject.isNull(JSON_FORECAST_LOWTEMP_KEY)){
						String lowTemp = jsonObject.getString(JSON_FORECAST_LOWTEMP_KEY);
						forecastWeatherInfo.setLowTemp(lowTemp);
					}
					if(!jsonObject.isNull(JSON_FORECAST_WINDDIRECTION_KEY)){
						forecastWeatherInfo.setWindDirection(WeatherConst.WeatherWindDirectionEnum.valueOf(jsonObject.getInt(JSON_FORECAST_WINDDIRECTION_KEY)));
					}
					if(!jsonObject.isNull(JSON_FORECAST_WINDSTRENGTH_KEY)){
						String windStrength = jsonObject.getString(JSON_FORECAST_WINDSTRENGTH_KEY);
						forecastWeatherInfo.setWindStrength(windStrength);
					}
					forecastWeatherInfos.add(forecastWeatherInfo);
				}
			}
			// Sorting uses ForecastWeatherInfo.compareTo, so every day must carry a forecast_date;
			// the array order of the reply is not kept.
			Collections.sort(forecastWeatherInfos);
		}catch(JSONException e){
			forecastWeatherInfos = null;
		}
		return forecastWeatherInfos;
	}
	
	/**
	 * A null city name is still put into the map.
	 */
	private static Map<String, String> getCurrentWeatherParams(String cityName){
		Map<String, String> params = new HashMap<String, String>();
		params.put(CURRENT_WEATHER_PARAM_CITY_NAME, cityName);
		return params;
	}
	
	/**
	 * All three values are put even when null, since HashMap accepts null values; what the post
	 * does with them is decided by HttpUtils.
	 */
	private static Map<String, String> getForecastWeatherParams(String cityName, String beginDate, String dayNums){
		Map<String, String> params = new HashMap<String, String>();
		params.put(FORECAST_WEATHER_PARAM_CITY_NAME, cityName);
		params.put(FORECAST_WEATHER_PARAM_BEGIN_DATE, beginDate);
		params.put(FORECAST_WEATHER_PARAM_DAYS_NUM, dayNums);
		return params;
	}
	
	/**
	 * Same pattern as the forecast parser: every key is optional, and any JSONException discards
	 * the partly filled object and returns null.
	 */
	private static CurrentWeatherInfo getCurrentWeatherInfoFromJsonStr(String jsonStr){
		CurrentWeatherInfo currentWeatherInfo = null;
		try{
			currentWeatherInfo = new CurrentWeatherInfo();
			JSONObject jsonObject = new JSONObject(jsonStr);
			if(!jsonObject.isNull(JSON_CURRENT_CITY_KEY)){
				String city = jsonObject.getString(JSON_CURRENT_CITY_KEY);
				currentWeatherInfo.setCity(city);
			}
			if(!jsonObject.isNull(JSON_CURRENT_CURRENTDATE_KEY)){
				String currentDate = jsonObject.getString(JSON_CURRENT_CURRENTDATE_KEY);
				currentWeatherInfo.setCurrentDate(currentDate);
			}
			if(!jsonObject.isNull(JSON_CURRENT_HUMIDITY_KEY)){
				String humidity = jsonObject.getString(JSON_CURRENT_HUMIDITY_KEY);
				currentWeatherInfo.setHumidity(humidity);
			}
			if(!jsonObject.isNull(JSON_CURRENT_TEMP_KEY)){
				String temp = jsonObject.getString(JSON_CURRENT_TEMP_KEY);
				currentWeatherInfo.setTemp(temp);
			}
			if(!jsonObject.isNull(JSON_CURRENT_WINDDIRECTION_KEY)){
				// The wind direction comes as an integer code; codes outside 0 to 8 become NONE.
				currentWeatherInfo.setWindDirection(WeatherConst.WeatherWindDirectionEnum.valueOf(jsonObject.getInt(JSON_CURRENT_WINDDIRECTION_KEY)));
			}
			if(!jsonObject.isNull(JSON_CURRENT_WINDSTRENGTH_KEY)){
				String windStrength = jsonObject.getString(JSON_CURRENT_WINDSTRENGTH_KEY);
				currentWeatherInfo.setWindStrength(windStrength);
			}
		}catch(JSONException e){
			currentWeatherInfo = null;
		}
		return currentWeatherInfo;
	}

}
