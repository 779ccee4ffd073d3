/*
 * Holds one day's forecast for a city as plain mutable fields, filled either by the all-argument
 * constructor or by setters after the no-argument constructor. Instances are serializable,
 * copyable through clone and ordered by forecast date, which lets lists of them be sorted with
 * Collections.sort.
 */
package com.torvonix.android.common.weather;

import java.io.Serializable;

/**
 * 天气预报
 *
 */
public class ForecastWeatherInfo implements Serializable, Cloneable, Comparable<ForecastWeatherInfo>{

	/**
	 * Fixed serial version id; changing it makes previously serialized instances fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = -576145033208190367L;
	
	/** 城市*/
	private String 								city;
	/** 预报天气的日期*/
	private String 								forecastDate;
	/** 白天的天气*/
	private WeatherConst.WeatherEnum 			dayWeather;
	/**夜晚的天气*/
	private WeatherConst.WeatherEnum 			nightWeather;
	/** 最高温度*/
	private String 								highTemp;
	/** 最低温度*/
	private String 								lowTemp;
	/** 风向*/
	private WeatherConst.WeatherWindDirectionEnum 	windDirection;
	/** 风强度*/
	private String 								windStrength;
	
	/**
	 * Leaves every field null; the JSON parser and clone build instances this way and then set
	 * only the fields they have values for.
	 */
	public ForecastWeatherInfo(){}
	
	public ForecastWeatherInfo(String city, String forecastDate, WeatherConst.WeatherEnum dayWeather, WeatherConst.WeatherEnum nightWeather, String highTemp,
			String lowTemp, WeatherConst.WeatherWindDirectionEnum windDirection, String windStrength) {
		super();
		this.city = city;
		this.forecastDate = forecastDate;
		this.dayWeather = dayWeather;
		this.nightWeather = nightWeather;
		this.highTemp = highTemp;
		this.lowTemp = lowTemp;
		this.windDirection = windDirection;
		this.windStrength = windStrength;
	}

	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getForecastDate() {
		return forecastDate;
	}
	public void setForecastDate(String forecastDate) {
		this.forecastDate = forecastDate;
	}
	public WeatherConst.WeatherEnum getDayWeather() {
		return dayWeather;
	}
	public void setDayWeather(WeatherConst.WeatherEnum dayWeather) {
		this.dayWeather = dayWeather;
	}
	public WeatherConst.WeatherEnum getNightWeather() {
		return nightWeather;
	}
	public void setNightWeather(WeatherConst.WeatherEnum nightWeather) {
		this.nightWeather = nightWeather;
	}
	public String getHighTemp() {
		return highTemp;
	}
	public void setHighTemp(String highTemp) {
		this.highTemp = highTemp;
	}
	public String getLowTemp() {
		return lowTemp;
	}
	public void setLowTemp(String lowTemp) {
		this.lowTemp = lowTemp;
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
	
	/**
	 * Copies each field through its getter and setter instead of calling super.clone, so no
	 * CloneNotSupportedException can arise. The fields are strings and enum constants, which are
	 * immutable, so the copy shares nothing that can change.
	 */
	@Override
	public ForecastWeatherInfo clone(){
		ForecastWeatherInfo newInfo = new ForecastWeatherInfo();
		newInfo.setCity(getCity());
		newInfo.setForecastDate(getForecastDate());
		newInfo.setDayWeather(getDayWeather());
		newInfo.setNightWeather(getNightWeather());
		newInfo.setHighTemp(getHighTemp());
		newInfo.setLowTemp(getLowTemp());
		newInfo.setWindDirection(getWindDirection());
		newInfo.setWindStrength(getWindStrength());
		return newInfo;
	}
	
	/**
	 * Joins the date, both weathers, both temperatures and the wind with colons and ends with a
	 * newline. The city is left out, and unset fields print as null.
	 */
	@Override
	public String toString(){
		StringBuffer sb = new StringBuffer();
		sb.append("weather :");
		sb.append(getForecastDate());
		sb.append(":");
		sb.append(getDayWeather());
		sb.append(":");
		sb.append(getNightWeather());
		sb.append(":");
		sb.append(getHighTemp());
		sb.append(":");
		sb.append(getLowTemp());
		sb.append(":");
		sb.append(getWindDirection());
		sb.append(":");
		sb.append(getWindStrength());
		sb.append("\n");
		return sb.toString();
	}
	
	/**
	 * Orders by String.compareTo on the forecast dates, character by character, so the order is
	 * chronological only when all dates share one fixed-width format; for example "9" sorts after
	 * "10". This object's forecast date must be set, or the call fails with a
	 * NullPointerException.
	 */
	@Override
	public int compareTo(ForecastWeatherInfo another) {
		return getForecastDate().compareTo(another.getForecastDate());
	}
	
}
