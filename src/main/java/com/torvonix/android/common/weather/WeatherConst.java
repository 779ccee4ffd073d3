/*
 * Defines the weather-condition and wind-direction enums used by the forecast and current-weather
 * models. Each enum has a valueOf(int) that turns a numeric code from the server's JSON into a
 * constant. Codes outside the known range fall back to a default constant instead of failing.
 */
package com.torvonix.android.common.weather;

public class WeatherConst{

	/**
	 * Weather conditions; OTHER is also the fallback for unknown codes.
	 */
	public enum WeatherEnum{
		/** 其他*/
		OTHER,
		/** 晴天*/
		SUNNY, 
		/** 多云*/
		CLOUD,
		/** 阴天*/
		DULL,
		/** 阵雨*/
		SHOWER,
		/** 雷雨*/
		THUNDERSTORMS,
		/** 雷阵雨伴有冰雹*/
		THUNDERSTORMS_HAIL,
		/**雨夹雪*/
		SLEET,
		/** 小雨*/
		LIGHT_RAIN,
		/** 中雨*/
		MODERATE_RAIN,
		/** 大雨*/
		HEAVY_RAIN,
		/** 暴雨*/
		TORRENTIAL_RAIN,
		/** 大暴雨*/
		DOWNPOUR,
		/** 特大暴雨*/
		EXTRA_RAINSTORM,
		/** 阵雪*/
		SNOW_SHOWER, 
		/** 小雪*/
		LIGHT_SNOW,
		/** 中雪*/
		MODERATE_SNOW,
		/** 大雪*/
		HEAVY_SNOW,
		/** 暴雪*/
		SNOWSTORM,
		/** 雾*/
		FOG,
		/** 冻雨*/
		ICE_RAIN,
		/** 沙尘暴*/
		SAND_STORM,
		/** 小到中雨*/
		LIGHT_MODERATE_RAIN,
		/** 中到大雨*/
		MODERATE_HEAVY_RAIN,
		/** 大到暴雨*/
		HEAVY_STORM_RAIN,
		/** 暴雨到大暴雨*/
		STORM_DONWPOUR_RAIN,
		/** 大暴雨到特大暴雨*/
		DOWNPOUR_EXTRA_RAIN,
		/** 小到中雪*/
		LIGHT_MODERATE_SNOW,
		/** 中到大雪*/
		MODERATE_HEAVY_SNOW,
		/** 大到暴雪*/
		HEAVY_STORM_SNOW,
		/** 浮尘*/
		FLY_ASH,
		/** 扬沙*/
		BLOWING_SAND,
		/** 强沙尘暴*/
		HEAVY_SAND_STORM;
		
		/**
		 * Overloads the built-in valueOf(String) by parameter type. Codes 0 to 32 map to the
		 * constants in declaration order, so a code equals that constant's ordinal: 19 gives FOG,
		 * while any other value, such as -1 or 33, gives OTHER. Because each case names its
		 * constant, reordering the constants keeps the mapping, but a new constant needs its own
		 * case or it can never be returned.
		 */
		public static WeatherEnum valueOf(int weather){
			WeatherEnum w_enum = OTHER;
			switch (weather) {
			case 0:
				w_enum = OTHER;
				break;
			case 1:
				w_enum = SUNNY;
				break;
			case 2:
				w_enum = CLOUD;
				break;
			case 3:
				w_enum = DULL;
				break;
			case 4:
				w_enum = SHOWER;
				break;
			case 5:
				w_enum = THUNDERSTORMS;
				break;
			case 6:
				w_enum = THUNDERSTORMS_HAIL;
				break;
			case 7:
				w_enum = SLEET;
				break;
			case 8:
				w_enum = LIGHT_RAIN;
				break;
			case 9:
				w_enum = MODERATE_RAIN;
				break;
			case 10:
				w_enum = HEAVY_RAIN;
				break;
			case 11:
				w_enum = TORRENTIAL_RAIN;
				break;
			case 12:
				w_enum = DOWNPOUR;
				break;
			case 13:
				w_enum = EXTRA_RAINSTORM;
				break;
			case 14:
				w_enum = SNOW_SHOWER;
				break;
			case 15:
				w_enum = LIGHT_SNOW;
				break;
			case 16:
				w_enum = MODERATE_SNOW;
				break;
			case 17:
				w_enum = HEAVY_SNOW;
				break;
			case 18:
				w_enum = SNOWSTORM;
				break;
			case 19:
				w_enum = FOG;
				break;
			case 20:
				w_enum = ICE_RAIN;
				break;
			case 21:
				w_enum = SAND_STORM;
				break;
			case 22:
				w_enum = LIGHT_MODERATE_RAIN;
				break;
			case 23:
				w_enum = MODERATE_HEAVY_RAIN;
				break;
			case 24:
				w_enum = HEAVY_STORM_RAIN;
				break;
			case 25:
				w_enum = STORM_DONWPOUR_RAIN;
				break;
			case 26:
				w_enum = DOWNPOUR_EXTRA_RAIN;
				break;
			case 27:
				w_enum = LIGHT_MODERATE_SNOW;
				break;
			case 28:
				w_enum = MODERATE_HEAVY_SNOW;
				break;
			case 29:
				w_enum = HEAVY_STORM_SNOW;
				break;
			case 30:
				w_enum = FLY_ASH;
				break;
			case 31:
				w_enum = BLOWING_SAND;
				break;
			case 32:
				w_enum = HEAVY_SAND_STORM;
				break;
			default:
				w_enum = OTHER;
				break;
			}
			return w_enum;
		}
	}
	
	/**
	 * Wind directions; NONE is both the real value for code 0 and the fallback.
	 */
	public enum WeatherWindDirectionEnum{
		/** 无*/
		NONE,
		/** 东风*/
		EAST, 
		/** 西风*/
		WEST,
		/** 南风*/
		SOUTH,
		/** 北风*/
		NORTH,
		/** 东北风*/
		NORTHEAST,
		/** 西北风*/
		NORTHWEST,
		/** 东南风*/
		SOUTHEAST,
		/** 西南风*/
		SOUTHWEST;
		
		/**
		 * Codes 0 to 8 map to NONE through SOUTHWEST in declaration order, so 5 gives NORTHEAST.
		 * Anything else, such as 9, gives NONE, so a missing direction and an unknown code look
		 * the same.
		 */
		public static WeatherWindDirectionEnum valueOf(int wind_direction){
			WeatherWindDirectionEnum w_enum = NONE;
			switch (wind_direction) {
			case 0:
				w_enum = NONE;
				break;
			case 1:
				w_enum = EAST;
				break;
			case 2:
				w_enum = WEST;
				break;
			case 3:
				w_enum = SOUTH;
				break;
			case 4:
				w_enum = NORTH;
				break;
			case 5:
				w_enum = NORTHEAST;
				break;
			case 6:
				w_enum = NORTHWEST;
				break;
			case 7:
				w_enum = SOUTHEAST;
				break;
			case 8:
				w_enum = SOUTHWEST;
				break;
			default:
				w_enum = NONE;
				break;
			}
			return w_enum;
		}
	}
	
	
}
