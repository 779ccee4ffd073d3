/*
 * Supplies bitmaps for alarm events. getEventIcon and getSmallEventIcon first try the icon behind
 * the clock's URL: loadIconFile downloads it into an icon cache directory on external storage when
 * the file is missing and decodes it, and the caller scales it to a size chosen from screen area.
 * When that yields nothing, they fall back to a built-in drawable picked by the clock's template
 * id through its RepeatRule, whose count and interval fields are read as drawable ids written by
 * applyAlarmIconRes. Decoded and scaled bitmaps are kept in static HashMaps that are never
 * cleared.
 */
package com.torvonix.android.pad.zdclock.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import com.torvonix.android.common.DeviceUtils;
import com.torvonix.android.common.FileUtils;
import com.torvonix.android.common.io.BitmapUtils;
import com.torvonix.android.common.io.StorageUtils;
import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.controller.impl.ControllerFactory;
import com.torvonix.android.zdclock.model.AlarmClock;
import com.torvonix.android.zdclock.model.RepeatRule;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class EventIcons {

	/**
	 * Large URL icons after scaling, keyed by FileUtils.getKey of the icon's cache path.
	 */
	private static Map sScaledIconCache = new HashMap();
	/**
	 * Small URL icons after scaling, under the same keys, so the two sizes are cached
	 * independently.
	 */
	private static Map sSmallIconCache = new HashMap();
	/**
	 * Unscaled bitmaps decoded from cache files; both sizes share them, so each file is decoded
	 * once.
	 */
	private static Map sFileBitmapCache = new HashMap();
	/**
	 * Fallback large icons keyed by template id, including the default icon stored when no rule is
	 * found.
	 */
	private static Map sTypeIconCache = new HashMap();
	private static Map sTypeSmallIconCache = new HashMap();
    /**
     * Keys of URLs whose download has been started; a key is removed only when the download
     * returns null, which allows a later retry.
     */
    private static Set sPendingDownloads = new HashSet();

    /**
     * Calendar-type bitmaps from getCalendarBitmap, keyed by the boxed type code.
     */
    private static Map resourceBitmapCache = new HashMap();

    /**
     * Any type code not listed, such as 4, gets calendar_normal.
     */
    public static int getCalendarIconResId(int type) {
        int result;
        switch (type) {
            case 1:
                result = R.drawable.calendar_birthday;
                break;
            case 5:
                result = R.drawable.calendar_loan;
                break;
            case 6:
                result = R.drawable.calendar_credit;
                break;
            case 2:
                result = R.drawable.calendar_memorial_day;
                break;
            case 3:
                result = R.drawable.calendar_tryst;
                break;
            case 7:
                result = R.drawable.calendar_count_back;
                break;
            case 11:
                result = R.drawable.calendar_get_up;
                break;
            case 14:
                result = R.drawable.calendar_medicine;
                break;
            case 19:
                result = R.drawable.calendar_monthly;
                break;
            case 26:
                result = R.drawable.calendar_day_count_down_icon;
                break;
            case 28:
                result = R.drawable.calendar_drink;
                break;
            case 29:
                result = R.drawable.calendar_fast;
                break;
            case 17:
                result = R.drawable.calendar_once;
                break;
            default:
                result = R.drawable.calendar_normal;
                break;
        }
        return result;
    }

    public static Bitmap getCalendarBitmap(Context context, int calendarType) {
        // Decodes a type on its first miss; a stored null reads back as a miss, so the next call
        // decodes again.
        Bitmap bitmap = (Bitmap) resourceBitmapCache.get(calendarType);
        if (bitmap == null) {
            final int resId = getCalendarIconResId(calendarType);
            bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
            resourceBitmapCache.put(calendarType, bitmap);
        }
        return bitmap;
    }

	/**
	 * 选择服务器端图标优先，服务端没有就用本地的
	 */
	public static Bitmap getEventIcon(Context context, AlarmClock clock) {
		if (clock == null) {
			return null;
		}
		Bitmap icon = null;
		// First, try to decode icon from cached file
		String iconUrl = clock.getIconUrl();
		// A null URL, or a cache directory that cannot be created, gives a null path and leads
		// straight to the template fallback.
		String iconPath = getIconCachePath(iconUrl);
        if (iconPath == null) {
    		icon = null;
        } else {
            String iconKey = FileUtils.getKey(iconPath);
            icon = (Bitmap) sScaledIconCache.get(iconKey);
            if (icon == null) {
                // Not scaled yet
                final Bitmap bitmap = loadIconFile(iconUrl);
                if (bitmap == null) {
                    icon = null;
                } else {

                    final DisplayMetrics metrics = DeviceUtils
                            .getDisplayMetrics(context);
                    // A screen area above 1024×600 = 614400 pixels selects 64 px, otherwise 49 px:
                    // 1280×800 gives 1024000 and so 64 px, while exactly 1024×600 is not greater
                    // and gets 49 px.
                    int size = metrics.widthPixels * metrics.heightPixels > 1024 * 600 ? 64
                            : 49;
                    icon = Bitmap.createScaledBitmap(bitmap, size, size, true);
                    sScaledIconCache.put(iconKey, icon);
                }
            }
        }

		if (icon == null) {
            icon = (Bitmap) sTypeIconCache.get(clock.getTemplateId());
            if (icon == null) {
                // Whatever getAlarmIcon returns, including the default for a null rule, is cached
                // under this template id and reused on every later call.
                RepeatRule repeatRule = ControllerFactory.getController(context).getRepeatRule(clock.getTemplateId());
                icon = getAlarmIcon(context, repeatRule);
                sTypeIconCache.put(clock.getTemplateId(), icon);
            }
		}

        return icon;
	}

    public static Bitmap getAlarmIcon(Context context, final RepeatRule repeatRule) {
        Bitmap res = null;
        if (repeatRule != null) {

            // The rule's count is read as a drawable id, as stored by applyAlarmIconRes; with no
            // rule, or when decoding yields null, alarm_icon_default is decoded instead.
            res = BitmapFactory.decodeResource(context.getResources(), repeatRule.getCount());
            if(res != null) {
                return res;
            }

        }
        if(res == null){
            res = BitmapFactory.decodeResource(context.getResources(), R.drawable.alarm_icon_default);
        }

        return res;
    }

	private static String getIconCachePath(final String iconUrl) {
        String iconPath = null;
		if (iconUrl != null) {
			// The directory is created on every call and a throw there returns null; the file name
			// comes from the URL, so one URL always maps to one cache file.
			String cacheDir = StorageUtils.getPath(".zdclock/cache/icon");
			try {
				StorageUtils.createDir(cacheDir);
			} catch (Exception e) {
				return null;
			}
            iconPath = cacheDir + File.separatorChar
                    + FileUtils.getFileName(iconUrl);
		}
        return iconPath;
	}

	public static void applyAlarmIconRes(RepeatRule repeatRule) {
        if(repeatRule != null){
            // Ids not listed below keep these normal drawables, for example 12, while id 4 gives
            // the meeting pair.
            int icon = R.drawable.alarm_icon_normal;
            int smallIcon = R.drawable.s_normal;
            switch (repeatRule.getId()){
                case 1:
                    icon = R.drawable.alarm_icon_birthday;
                    smallIcon = R.drawable.s_birthday;
                    break;
                case 4:
                    icon = R.drawable.alarm_icon_meeting;
                    smallIcon = R.drawable.s_meeting;
                    break;
                case 6:
                    icon = R.drawable.alarm_icon_credit;
                    smallIcon = R.drawable.s_credit;
                    break;
                case 7:
                    icon = R.drawable.alarm_icon_count_back;
                    smallIcon = R.drawable.s_count_back;
                    break;
                case 5:
                    icon = R.drawable.alarm_icon_loan;
                    smallIcon = R.drawable.s_loan;
                    break;
                 case 14:
                    icon = R.drawable.alarm_icon_medicine;
                    smallIcon = R.drawable.s_medicine;
                    break;
                case 2:
                    icon = R.drawable.alarm_icon_memorial_day;
                    smallIcon = R.drawable.s_memorial_day;
                    break;
                case 17:
                    icon = R.drawable.alarm_icon_once;
                    smallIcon = R.drawable.s_once;
                    break;
                case 19:
                    icon = R.drawable.alarm_icon_monthly;
                    smallIcon = R.drawable.s_monthly;
                    break;
                case 16:
                    icon = R.drawable.alarm_icon_shift;
                    smallIcon = R.drawable.s_shift;
                    break;
                case 8:
                    icon = R.drawable.alarm_icon_steal_vegetables;
                    smallIcon = R.drawable.s_steal_vegetables;
                    break;
                case 9:
                    icon = R.drawable.alarm_icon_rent;
                    smallIcon = R.drawable.s_rent;
                    break;
                case 13:
                    icon = R.drawable.alarm_icon_tel;
                    smallIcon = R.drawable.s_tel;
                    break;
                case 10:
                	icon = R.drawable.alarm_icon_property_management;
                    smallIcon = R.drawable.s_property_management;
                    break;
                case 3:
                    icon = R.drawable.alarm_icon_tryst;
                    smallIcon = R.drawable.s_tryst;
                    break;
                case 11:
                    icon = R.drawable.alarm_icon_getup;
                    smallIcon = R.drawable.s_get_up;
                    break;
                case 21:
                    icon = R.drawable.alarm_icon_weekly;
                    smallIcon = R.drawable.s_weekly;
                    break;
                case 20:
                    icon = R.drawable.alarm_icon_yearly;
                    smallIcon = R.drawable.s_yearly;
                    break;
                case 26:
                    icon = R.drawable.day_count_down_icon;
                    smallIcon = R.drawable.s_day_count_down_icon;
                    break;
                case 29:
                    icon = R.drawable.alarm_icon_fast;
                    smallIcon = R.drawable.s_fast;
                    break;
                case 28:
                    icon = R.drawable.alarm_icon_drink;
                    smallIcon = R.drawable.s_drink;
                    break;
                case 1001:
                    icon = R.drawable.icon_1001;
                    smallIcon = R.drawable.icon_1001_s;
                    break;
                case 1002:
                    icon = R.drawable.icon_1002;
                    smallIcon = R.drawable.icon_1002_s;
                    break;
                case 24:
                    icon = R.drawable.alarm_icon_hours;
                    smallIcon = R.drawable.s_hours;
                    break;
                case 23:
                    icon = R.drawable.alarm_icon_days;
                    smallIcon = R.drawable.s_days;
                    break;
                case 25:
                    icon = R.drawable.alarm_icon_gap_month;
                    smallIcon = R.drawable.s_gap_month;
                    break;
                case 27:
                    icon = R.drawable.alarm_icon_week_of_month;
                    smallIcon = R.drawable.s_week_of_month;
                    break;
            }
            // The large drawable id overwrites count and the small one overwrites interval, and
            // getAlarmIcon and getSmallAlarmIcon read them back from there; a null rule is left
            // untouched.
            repeatRule.setCount(icon);
            repeatRule.setInterval(smallIcon);
        }
    }

	/**
	 * 获取较小的提醒图标
	 */
	public static Bitmap getSmallEventIcon(Context context, AlarmClock clock) {

		if (clock == null) {
			return null;
		}
		Bitmap icon = null;
		// First, try to decode icon from cached file
		String iconUrl = clock.getIconUrl();
        // Same flow as getEventIcon, but with its own caches and smaller sizes.
        String iconPath = getIconCachePath(iconUrl);
        if (iconPath == null) {
            icon = null;
        } else {
            String iconKey = FileUtils.getKey(iconPath);
            icon = (Bitmap) sSmallIconCache.get(iconKey);
            if (icon == null) {
                // Not scaled yet
                final Bitmap bitmap = loadIconFile(iconUrl);
                if (bitmap == null) {
                    icon = null;
                } else {
                    final DisplayMetrics metrics = DeviceUtils
                            .getDisplayMetrics(context);
                    // An area above 614400 pixels selects 48 px, otherwise 33 px; 1280×800 gives
                    // 48 px.
                    int size = (metrics.widthPixels * metrics.heightPixels > 1024 * 600) ? 48
                            : 33;
                    icon = Bitmap.createScaledBitmap(bitmap, size, size, true);
                    sSmallIconCache.put(iconKey, icon);
                }
            }
        }

        if (icon == null) {
            icon = (Bitmap) sTypeSmallIconCache.get(clock.getTemplateId());
            if (icon == null) {
                RepeatRule repeatRule = ControllerFactory.getController(context).getRepeatRule(clock.getTemplateId());
                icon = getSmallAlarmIcon(context, repeatRule);
                sTypeSmallIconCache.put(clock.getTemplateId(), icon);
            }
        }

        return icon;
    }

    public static Bitmap getSmallAlarmIcon(Context context, final RepeatRule repeatRule) {
        // A null rule gets the icon drawable; otherwise interval is read as the small drawable id
        // set by applyAlarmIconRes.
        return repeatRule == null ? BitmapFactory.decodeResource(context.getResources(), R.drawable.icon)
                : BitmapFactory.decodeResource(context.getResources(), repeatRule.getInterval());

    }

    private static Bitmap loadIconFile(String iconUrl) {
        String iconPath = getIconCachePath(iconUrl);
        // Downloads only when the cache file is absent and the URL's key is not yet recorded; the
        // key is added before the blocking fetch, so a repeat call for the same URL skips
        // downloading.
        if (iconPath == null || !FileUtils.exists(iconPath)) {
            // Icon file doesn't exist, try to get it from server
            final String key = FileUtils.getKey(iconUrl);
            if (!sPendingDownloads.contains(key)) {
                sPendingDownloads.add(key);
                Bitmap bitmap = BitmapUtils.downloadBitmap(iconUrl);
                // A fetched bitmap is saved to the cache path, and a null result removes the key
                // so a later call can try again.
                if (bitmap != null) {
                    BitmapUtils.saveBitmap(bitmap,
                            getIconCachePath(iconUrl));
                } else {
                    // Failed to download Bitmap
                    sPendingDownloads.remove(FileUtils.getKey(iconUrl));
                }
            }
        }

        // Decode the newly downloaded file or old file
        iconPath = getIconCachePath(iconUrl);
        // The path is computed again after any download; null here means there is no icon to
        // decode.
        if (iconPath == null) {
            return null;
        }
        String iconKey = FileUtils.getKey(iconPath);
        // decodeFile returns null for a missing or unreadable file; the null is stored, but it
        // reads back as a miss, so the next call decodes again.
        Bitmap bitmap = (Bitmap) sFileBitmapCache.get(iconKey);
        if (bitmap == null) {
            final Bitmap tmp = BitmapFactory.decodeFile(iconPath);
            sFileBitmapCache.put(iconKey, tmp);
            bitmap = tmp;
        }
        return bitmap;
    }

	public static Bitmap getSleepIcon(Context context, AlarmClock clock) {

		int sleepIcon;

		if (clock == null) {
			return null;
		}

		Resources resources = context.getResources();

		// Template ids map to sleep-screen drawables and unknown ids to sleep_normal; the bitmap
		// is decoded on every call with no caching.
		switch (clock.getTemplateId()) {
		case 11:
			sleepIcon = R.drawable.sleep_get_up;
			break;
		case 19:
			sleepIcon = R.drawable.sleep_monthly;
			break;
		case 29:
			sleepIcon = R.drawable.sleep_fast;
			break;
		case 28:
			sleepIcon = R.drawable.sleep_drink;
			break;
		case 14:
			sleepIcon = R.drawable.sleep_medicine;
			break;
		case 6:
			sleepIcon = R.drawable.sleep_credit;
			break;
		case 3:
			sleepIcon = R.drawable.sleep_tryst;
			break;
		case 2:
			sleepIcon = R.drawable.sleep_memorial_day;
			break;
		case 1:
			sleepIcon = R.drawable.sleep_birthday;
			break;
		case 7:
			sleepIcon = R.drawable.sleep_count_back;
			break;
		case 17:
			sleepIcon = R.drawable.sleep_once;
			break;
		case 5:
			sleepIcon = R.drawable.sleep_loan;
			break;
		case 26:
			sleepIcon = R.drawable.sleep_day_count_down_icon;
			break;
		default:
			sleepIcon = R.drawable.sleep_normal;
			break;

		}
		return BitmapFactory.decodeResource(resources, sleepIcon);
	}

}
