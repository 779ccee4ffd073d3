/*
 * A serializable value holder for the current weather: the city, date, humidity, temperature and
 * wind strength as strings, and the wind direction as a WeatherConst enum. It does no parsing or
 * checking, and every field stays null until set.
 */
package com.torvonix.android.common.weather;

import java.io.Serializable;

/**
 * 当前天气
 */
public class CurrentWeatherInfo implements Serializable {

	/**
	 * A fixed id stops Java serialization from deriving one from the class shape. Changing it
	 * makes objects serialized earlier fail to read back.
	 */
	private static final long serialVersionUID = 1L;

	private String city;
	private String currentDate;
	private String humidity;
	private String temp;
	private WeatherConst.WeatherWindDirectionEnum windDirection;
	private String windStrength;

	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getCurrentDate() {
		return currentDate;
	}
	public void setCurrentDate(String currentDate) {
		this.currentDate = currentDate;
	}
	public String getHumidity() {
		return humidity;
	}
	public void setHumidity(String humidity) {
		this.humidity = humidity;
	}
	public String getTemp() {
		return temp;
	}
	public void setTemp(String temp) {
		this.temp = temp;
	}
	public WeatherConst.WeatherWindDirectionEnum getWindDirection() {
		return windDirection;
	}
	public void setWindDirection(WeatherConst.WeatherWindDirectionEnum windDirection) {
		this.windDirection = windDirection;
	}
	public String getWindStrength() {
		return windStrength;
	}
	public void setWindStrength(String windStrength) {
		this.windStrength = windStrength;
	}
}
