/*
 * Maps weather-condition and wind-direction enum values from WeatherConst to Android resource ids
 * for labels and icons, and builds temperature and wind-strength text through the given Context.
 * Every member is static and keeps no state, so calls can come in any order from anywhere. The two
 * condition methods share one case list: one returns string ids and the other returns drawable
 * ids. Both return -1 for a value without a case. The wind-direction method does the same for
 * directions, while the two text methods return finished strings instead of ids.
 */
package com.torvonix.android.zdclock.util;

import android.content.Context;

import com.torvonix.android.common.weather.WeatherConst;
import com.torvonix.android.zdclock.logic.R;

public class WeatherResourceUtils {

    /**
     * 把weatherValue转成相应的字符串
     */
    public static int getWeatherStrResIdByValue(WeatherConst.WeatherEnum value) {
        // -1 stays as the result when no case matches, so callers should test for it before using
        // the value as a resource id.
        int resourceId = -1;

        // A null value throws NullPointerException here, because switching on an enum reads its
        // ordinal; unlike the wind-direction method below, nothing catches it.
        switch (value) {
            // OTHER gets its own label string here, while the image method below gives it the
            // sunny icon.
            case OTHER:
                resourceId = R.string.weather_other;
                break;
            case SUNNY:
                resourceId = R.string.weather_sunny;
                break;
            case CLOUD:
                resourceId = R.string.weather_cloud;
                break;
            case DULL:
                resourceId = R.string.weather_dull;
                break;
            case SHOWER:
                resourceId = R.string.weather_shower;
                break;
            case THUNDERSTORMS:
                resourceId = R.string.weather_thunderstorms;
                break;
            case THUNDERSTORMS_HAIL:
                resourceId = R.string.weather_thunderstorms_hail;
                break;
            case SLEET:
                resourceId = R.string.weather_sleet;
                break;
            case LIGHT_RAIN:
                resourceId = R.string.weather_light_rain;
                break;
            case MODERATE_RAIN:
                resourceId = R.string.weather_moderate_rain;
                break;
            case HEAVY_RAIN:
                resourceId = R.string.weather_heavy_rain;
                break;
            case TORRENTIAL_RAIN:
                resourceId = R.string.weather_torrential_rain;
                break;
            case DOWNPOUR:
                resourceId = R.string.weather_downpour;
                break;
            case EXTRA_RAINSTORM:
                resourceId = R.string.weather_extraordinary_rainstorm;
                break;
            case SNOW_SHOWER:
                resourceId = R.string.weather_snow_shower;
                break;
            case LIGHT_SNOW:
                resourceId = R.string.weather_light_snow;
                break;
            case MODERATE_SNOW:
                resourceId = R.string.weather_moderate_snow;
                break;
            case HEAVY_SNOW:
                resourceId = R.string.weather_heavy_snow;
                break;
            case SNOWSTORM:
                resourceId = R.string.weather_snowstorm;
                break;
            case FOG:
                resourceId = R.string.weather_fog;
                break;
            case ICE_RAIN:
                resourceId = R.string.weather_ice_rain;
                break;
            case SAND_STORM:
                resourceId = R.string.weather_sand_storm;
                break;
            case LIGHT_MODERATE_RAIN:
                resourceId = R.string.weather_light_moderate_rain;
                break;
            case MODERATE_HEAVY_RAIN:
                resourceId = R.string.weather_moderate_heavy_rain;
                break;
            case HEAVY_STORM_RAIN:
                resourceId = R.string.weather_heavy_storm_rain;
                break;
            case STORM_DONWPOUR_RAIN:
                resourceId = R.string.weather_storm_downpour_rain;
                break;
            case DOWNPOUR_EXTRA_RAIN:
                resourceId = R.string.weather_downpour_extra_rain;
                break;
            case LIGHT_MODERATE_SNOW:
                resourceId = R.string.weather_light_moderate_snow;
                break;
            case MODERATE_HEAVY_SNOW:
                resourceId = R.string.weather_moderate_heavy_snow;
                break;
            case HEAVY_STORM_SNOW:
                resourceId = R.string.weather_heavy_storm_snow;
                break;
            case FLY_ASH:
                resourceId = R.string.weather_fly_ash;
                break;
            case BLOWING_SAND:
                resourceId = R.string.weather_blowing_sand;
                break;
            case HEAVY_SAND_STORM:
                resourceId = R.string.weather_heavy_sand_storm;
                break;
            // Any WeatherEnum constant not listed above lands here and keeps -1.
            default:
                break;
        }

        // Each case assigns once and breaks, so only the matching case decides the result and no
        // case falls through into the next.
        return resourceId;
    }

    /**
     * 把weatherValue转成相应的图片id
     */
    public static int getWeatherImgResIdByValue(WeatherConst.WeatherEnum value) {
        // Uses the same -1 sentinel as the string method; a condition needs a case in both
        // switches to have both a label and an icon.
        int resourceId = -1;

        switch (value) {
            // OTHER shares the sunny drawable with SUNNY, so an unclassified condition shows a
            // sunny icon while its label still comes from weather_other.
            case OTHER:
                resourceId = R.drawable.weather_sunny;
                break;
            case SUNNY:
                resourceId = R.drawable.weather_sunny;
                break;
            case CLOUD:
                resourceId = R.drawable.weather_cloud;
                break;
            case DULL:
                resourceId = R.drawable.weather_dull;
                break;
            case SHOWER:
                resourceId = R.drawable.weather_shower;
                break;
            case THUNDERSTORMS:
                resourceId = R.drawable.weather_thunderstorms;
                break;
            case THUNDERSTORMS_HAIL:
                resourceId = R.drawable.weather_thunderstorms_hail;
                break;
            case SLEET:
                resourceId = R.drawable.weather_sleet;
                break;
            case LIGHT_RAIN:
                resourceId = R.drawable.weather_light_rain;
                break;
            case MODERATE_RAIN:
                resourceId = R.drawable.weather_moderate_rain;
                break;
            case HEAVY_RAIN:
                resourceId = R.drawable.weather_heavy_rain;
                break;
            case TORRENTIAL_RAIN:
                resourceId = R.drawable.weather_torrential_rain;
                break;
            case DOWNPOUR:
                resourceId = R.drawable.weather_downpour;
                break;
            case EXTRA_RAINSTORM:
                resourceId = R.drawable.weather_extraordinary_rainstorm;
                break;
            case SNOW_SHOWER:
                resourceId = R.drawable.weather_snow_shower;
                break;
            case LIGHT_SNOW:
                resourceId = R.drawable.weather_light_snow;
                break;
            case MODERATE_SNOW:
                resourceId = R.drawable.weather_moderate_snow;
                break;
            case HEAVY_SNOW:
                resourceId = R.drawable.weather_heavy_snow;
                break;
            case SNOWSTORM:
                resourceId = R.drawable.weather_snowstorm;
                break;
            case FOG:
                resourceId = R.drawable.weather_fog;
                break;
            case ICE_RAIN:
                resourceId = R.drawable.weather_ice_rain;
                break;
            case SAND_STORM:
                resourceId = R.drawable.weather_sand_storm;
                break;
            case LIGHT_MODERATE_RAIN:
                resourceId = R.drawable.weather_light_moderate_rain;
                break;
            case MODERATE_HEAVY_RAIN:
                resourceId = R.drawable.weather_moderate_heavy_rain;
                break;
            case HEAVY_STORM_RAIN:
                resourceId = R.drawable.weather_heavy_storm_rain;
                break;
            case STORM_DONWPOUR_RAIN:
                resourceId = R.drawable.weather_storm_downpour_rain;
                break;
            case DOWNPOUR_EXTRA_RAIN:
                resourceId = R.drawable.weather_downpour_extra_rain;
                break;
            case LIGHT_MODERATE_SNOW:
                resourceId = R.drawable.weather_light_moderate_snow;
                break;
            case MODERATE_HEAVY_SNOW:
                resourceId = R.drawable.weather_moderate_heavy_snow;
                break;
            case HEAVY_STORM_SNOW:
                resourceId = R.drawable.weather_heavy_storm_snow;
                break;
            case FLY_ASH:
                resourceId = R.drawable.weather_fly_ash;
                break;
            case BLOWING_SAND:
                resourceId = R.drawable.weather_blowing_sand;
                break;
            case HEAVY_SAND_STORM:
                resourceId = R.drawable.weather_heavy_sand_storm;
                break;
            // Constants with no case here keep -1, so a view showing the icon needs its own
            // fallback for that value.
            default:
                break;
        }

        return resourceId;
    }

    /**
     * 把最高温和最低温转成可以直接显示的温度文字
     */
    public static String getWeatherTempResById(String high, String low, Context context) {
        // The format resource receives high as its first argument and low as its second, so its
        // placeholders must follow that order; for example, high "30" and low "22" fill the first
        // and second slots. Both strings are passed as given, with no parsing in code.
        return context.getString(R.string.weather_temperature_unit_brief, high, low);
    }

    /**
     * 把风向值转成表示风向文字的资源id
     */
    public static int getWindDirResIdByValue(WeatherConst.WeatherWindDirectionEnum direction) {

        // -1 remains when the direction has no case, or when the switch throws.
        int resId = -1;

        // The try block catches the NullPointerException that a null direction raises in the
        // switch, prints it, and lets the method return -1 instead of throwing.
        try {
            switch (direction) {
                // NONE maps to its own label string rather than to -1, so a missing wind direction
                // still has displayable text.
                case NONE:
                    resId = R.string.weather_wind_direction_none;
                    break;
                case SOUTH:
                    resId = R.string.weather_wind_direction_south;
                    break;
                case NORTH:
                    resId = R.string.weather_wind_direction_north;
                    break;
                case EAST:
                    resId = R.string.weather_wind_direction_east;
                    break;
                case WEST:
                    resId = R.string.weather_wind_direction_west;
                    break;
                case SOUTHEAST:
                    resId = R.string.weather_wind_direction_southeast;
                    break;
                case SOUTHWEST:
                    resId = R.string.weather_wind_direction_southwest;
                    break;
                case NORTHEAST:
                    resId = R.string.weather_wind_direction_northeast;
                    break;
                case NORTHWEST:
                    resId = R.string.weather_wind_direction_northwest;
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return resId;
    }

    /**
     * 把风力“-1”转成微风，其他值如“12”转成“12级”
     */
    public static String getWindStrengthStrByValue(String data, Context context) {

        // The result depends only on the text: "-1" gives the light-wind string, and every other
        // input goes through the unit format with the original text.
        try {
            // Parsing serves only to detect -1; the parsed number is never used for display.
            int x = Integer.parseInt(data);
            // Any text that parses to -1 matches, for example "-01" also yields the light-wind
            // string.
            if (x == -1) {
                return context.getString(R.string.weather_wind_strength_low);
            } else {
                // data, not x, is the format argument, so leading zeros or a plus sign survive;
                // for example, "05" shows as "05" and "+3" as "+3".
                return context.getString(R.string.weather_wind_strength_unit, data);
            }
        } catch (Exception e) {
            // Non-numeric text such as the range "3-4", or null, makes parseInt throw
            // NumberFormatException; the text is then shown with the unit format, just as a number
            // would be.
            return context.getString(R.string.weather_wind_strength_unit, data);
        }
    }
}
