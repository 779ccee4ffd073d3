/*
 * Resolves the bitmaps and drawables shown for alarm templates and clocks, plus the resource ids
 * of per-template list, sleep and calendar icons. A clock's own icon URL is tried first:
 * getIconPath maps the URL to a file in a cache directory on external storage, loadIconAndSave
 * fetches that file once, getBitmapFromUrl decodes it, and the large or small variant scales it to
 * a square whose side depends on the screen's pixel count. When that yields nothing, the clock's
 * template is looked up by tid, stored on the clock and asked for its own bitmap, with a bundled
 * drawable used when there is no template. All caches are static maps shared by every caller for
 * the life of the process, and nothing here removes entries from the bitmap maps.
 */
package com.torvonix.android.pad.zdclock.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import com.torvonix.android.common.DeviceUtils;
import com.torvonix.android.common.FileUtils;
import com.torvonix.android.common.utils.BitmapUtils;
import com.torvonix.android.common.utils.SDCardUtils;
import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.logic.impl.TemplateLogicImpl;
import com.torvonix.android.zdclock.global.Constant;
import com.torvonix.android.zdclock.model.Clock;
import com.torvonix.android.zdclock.model.LTemplate;
import com.torvonix.android.zdclock.model.Template;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class IconUtils {

    /**
     * Relative directory, resolved through SDCardUtils.getPath on each use, that holds the
     * downloaded icon files.
     */
    private static final String CACHE_ICON_DIR = ".zdclock/cache/icon";

    /**
     * Side in pixels of the large URL icon when the screen has more than 640*960 pixels; the small
     * icon on such screens uses the 48 below.
     */
    private static final int XLARGE_SCREEN_ICON_SIZE_LARGE = 64;

    private static final int XLARGE_SCREEN_ICON_SIZE_SMALL = 48;

    /**
     * Sides used when the screen has 640*960 pixels or fewer: 49 for the large URL icon and 33 for
     * the small one.
     */
    private static final int LARGE_SCREEN_ICON_SIZE_LARGE = 49;

    private static final int LARGE_SCREEN_ICON_SIZE_SMALL = 33;

    private static Map<String, Bitmap> mapFromUrlLarge = new HashMap<String, Bitmap>(); // 缓存 Bitmap 避免对图标进行重复的缩放处理

    private static Map<String, Bitmap> mapFromUrlSmall = new HashMap<String, Bitmap>(); // 缓存 Bitmap 避免对图标进行重复的缩放处理

    private static Map<String, Bitmap> mapFromUrl = new HashMap<String, Bitmap>();      // 缓存 Bitmap 避免重复解码图标文件

    /**
     * Large template bitmaps keyed by tid, filled by getLargeBitmap(Context, Clock) only when a
     * clock has no URL icon; the first bitmap stored for a tid is returned for every later clock
     * with that tid.
     */
    private static Map<Integer, Bitmap> mapFromTidLarge = new HashMap<Integer, Bitmap>();

    /**
     * Same role as mapFromTidLarge for the small bitmaps from getSmallIconBitmap(Context, Clock).
     */
    private static Map<Integer, Bitmap> mapFromTidSmall = new HashMap<Integer, Bitmap>();

    /**
     * Entries are names from FileUtils.getFileName(url), not full URLs, and are removed again when
     * a download fails so that a later call can retry.
     */
    private static Set<String> setFromUrl = new HashSet<String>();                   // 将所有需要下载图标的 URL 存储到列表里, 用于避免重复任务

    private static Map<Integer, Bitmap> calendarIconCache = new HashMap<Integer, Bitmap>();  // 为了提成效率缓存日历图标

    /**
     * If the lookup finds no template, the overload below returns the app icon R.drawable.icon.
     */
    public static Drawable getSmallIcon(Context context, int tid) {
        Template tpl = TemplateLogicImpl.getInstance(context).getTemplateByTID(tid);
        return getSmallIcon(context, tpl);
    }

    /**
     * Wraps the template's small bitmap in a new drawable on each call; a null template gives the
     * R.drawable.icon resource.
     */
    public static Drawable getSmallIcon(Context context, Template tpl) {
        return tpl != null ? new BitmapDrawable(tpl.getSmallIconBitmap(context)) : context.getResources()
                                                                                           .getDrawable(R.drawable.icon);
    }

    /**
     * Large counterpart of getSmallIcon(Context, int); a missing template also falls back to
     * R.drawable.icon.
     */
    public static Drawable getLargeIcon(Context context, int tid) {
        Template tpl = TemplateLogicImpl.getInstance(context).getTemplateByTID(tid);
        return getLargeIcon(context, tpl);
    }

    public static Drawable getLargeIcon(Context context, Template tpl) {
        return tpl != null ? new BitmapDrawable(tpl.getLargeIconBitmap(context)) : context.getResources()
                                                                                           .getDrawable(R.drawable.icon);
    }

    /**
     * Returns null for a null clock. Otherwise the URL icon wins, and the template is consulted
     * only when that is missing or cannot be loaded; the template found by tid is stored on the
     * clock, so later calls on the same Clock object skip the lookup.
     */
    public static Drawable getSmallIcon(Context context, Clock clock) {
        if (clock == null) {
            return null;
        }

        Drawable drawable = getSmallDrawableFromUrl(context, clock.getIconUrl());
        if (drawable == null) {
            if (clock.getFromTemplate() == null) {
                clock.setFromTemplate(TemplateLogicImpl.getInstance(context)
                                                       .getTemplateByTID(clock.getTid()));
            }
            drawable = getSmallIcon(context, clock.getFromTemplate());
        }

        return drawable;
    }

    /**
     * Large counterpart of getSmallIcon(Context, Clock), using the large URL scaling and the
     * template's large bitmap.
     */
    public static Drawable getLargeIcon(Context context, Clock clock) {
        if (clock == null) {
            return null;
        }

        Drawable drawable = getLargeDrawableFromUrl(context, clock.getIconUrl());
        if (drawable == null) {
            if (clock.getFromTemplate() == null) {
                clock.setFromTemplate(TemplateLogicImpl.getInstance(context)
                        .getTemplateByTID(clock.getTid()));
            }
            drawable = getLargeIcon(context, clock.getFromTemplate());
        }

        return drawable;
    }

    /**
     * Falls back to the R.drawable.alarm_icon_default resource when the template is null or gives
     * no bitmap, unlike getLargeIcon, which falls back to R.drawable.icon.
     */
    public static Bitmap getLargeBitmap(Context context, Template tpl) {
        if (tpl != null) {
            Bitmap bm = tpl.getLargeIconBitmap(context);
            if (bm != null) {
                return bm;
            }
        }

        return BitmapFactory.decodeResource(context.getResources(), R.drawable.alarm_icon_default);
    }

    /**
     * Resolution order is the scaled URL bitmap, then mapFromTidLarge, then the template. Only the
     * template result is cached by tid; because the URL step runs first on every call, a URL icon
     * that becomes available later still takes precedence.
     */
    public static Bitmap getLargeBitmap(Context context, Clock clock) {
        if (clock == null) {
            return null;
        }

        Bitmap bitmap = getLargeBitmapFromUrl(context, clock.getIconUrl());
        if (bitmap == null) {
            bitmap = mapFromTidLarge.get(clock.getTid());

            if (bitmap == null) {
                if (clock.getFromTemplate() == null) {
                    clock.setFromTemplate(TemplateLogicImpl.getInstance(context)
                            .getTemplateByTID(clock.getTid()));
                }
                bitmap = getLargeBitmap(context, clock.getFromTemplate());
                // A null bitmap is stored as well, but get reads it back as a miss, so the
                // template path runs again on the next call.
                mapFromTidLarge.put(clock.getTid(), bitmap);
            }
        }

        return bitmap;
    }

    /**
     * A null template decodes R.drawable.icon anew on each call; for a non-null template, whatever
     * it returns, null included, is passed through.
     */
    public static Bitmap getSmallIconBitmap(Context context, Template tpl) {
        return tpl != null ? tpl.getSmallIconBitmap(context) : BitmapFactory.decodeResource(context.getResources(),
                R.drawable.icon);
    }

    /**
     * Same order as getLargeBitmap(Context, Clock): the small URL bitmap, then mapFromTidSmall,
     * then the template, with only the template result cached by tid.
     */
    public static Bitmap getSmallIconBitmap(Context context, Clock clock) {
        if (clock == null) {
            return null;
        }
        
        Bitmap bitmap = getSmallBitmapFromUrl(context, clock.getIconUrl());
        if (bitmap == null) {
            bitmap = mapFromTidSmall.get(clock.getTid());

            if (bitmap == null) {
                if (clock.getFromTemplate() == null) {
                    clock.setFromTemplate(TemplateLogicImpl.getInstance(context)
                            .getTemplateByTID(clock.getTid()));
                }
                bitmap = getSmallIconBitmap(context, clock.getFromTemplate());
                mapFromTidSmall.put(clock.getTid(), bitmap);
            }
        }
        
        return bitmap;
    }

    /**
     * 根据闹钟的模板id，获得对应的睡过头图标
     *
     * @return bitmap
     */
    public static Bitmap getSleepIconBitmap(Context context, Clock clock) {
        // The resource is decoded on every call; unlike the calendar icons, sleep icons are not
        // cached.
        if (clock == null) {
            return null;
        }

        return BitmapFactory.decodeResource(context.getResources(), getSleepIconId(clock.getTid()));
    }

    /**
     * 设置模板对应的图标
     */
    public static void setIcons(LTemplate t) {
        // A null template is ignored and its resource ids stay as they were.
        if (t == null) {
            return;
        }

        int tid = t.getTid();
        int largeIconId = 0;
        int smallIconId = 0;

        // Each listed template id gets a matching large and small drawable id; for example,
        // Constant.TPL_DRINK sets alarm_icon_drink and s_drink.
        switch (tid) {
            case Constant.TPL_BIRTHDAY:
                largeIconId = R.drawable.alarm_icon_birthday;
                smallIconId = R.drawable.s_birthday;
                break;
            case Constant.TPL_MEMORIAL_DAY:
                largeIconId = R.drawable.alarm_icon_memorial_day;
                smallIconId = R.drawable.s_memorial_day;
                break;
            case Constant.TPL_TRYST:
                largeIconId = R.drawable.alarm_icon_tryst;
                smallIconId = R.drawable.s_tryst;
                break;
            case Constant.TPL_MEETING:
                largeIconId = R.drawable.alarm_icon_meeting;
                smallIconId = R.drawable.s_meeting;
                break;
            case Constant.TPL_LOAN:
                largeIconId = R.drawable.alarm_icon_loan;
                smallIconId = R.drawable.s_loan;
                break;
            case Constant.TPL_CREDIT:
                largeIconId = R.drawable.alarm_icon_credit;
                smallIconId = R.drawable.s_credit;
                break;
            case Constant.TPL_COUNT_DOWN:
                largeIconId = R.drawable.alarm_icon_count_back;
                smallIconId = R.drawable.s_count_back;
                break;
            case Constant.TPL_STEAL_VEGETABLES:
                largeIconId = R.drawable.alarm_icon_steal_vegetables;
                smallIconId = R.drawable.s_steal_vegetables;
                break;
            case Constant.TPL_RENT:
                largeIconId = R.drawable.alarm_icon_rent;
                smallIconId = R.drawable.s_rent;
                break;
            case Constant.TPL_PROPERTY_MANAGEMENT:
                largeIconId = R.drawable.alarm_icon_property_management;
                smallIconId = R.drawable.s_property_management;
                break;
            case Constant.TPL_GET_UP:
                largeIconId = R.drawable.alarm_icon_getup;
                smallIconId = R.drawable.s_get_up;
                break;
            case Constant.TPL_TEL:
                largeIconId = R.drawable.alarm_icon_tel;
                smallIconId = R.drawable.s_tel;
                break;
            case Constant.TPL_MEDICINE:
                largeIconId = R.drawable.alarm_icon_medicine;
                smallIconId = R.drawable.s_medicine;
                break;
            case Constant.TPL_SHIFTS:
                largeIconId = R.drawable.alarm_icon_shift;
                smallIconId = R.drawable.s_shift;
                break;
            case Constant.TPL_ONCE:
                largeIconId = R.drawable.alarm_icon_once;
                smallIconId = R.drawable.s_once;
                break;
            case Constant.TPL_BY_MONTH:
                largeIconId = R.drawable.alarm_icon_monthly;
                smallIconId = R.drawable.s_monthly;
                break;
            case Constant.TPL_EVERY_YEAR:
                largeIconId = R.drawable.alarm_icon_yearly;
                smallIconId = R.drawable.s_yearly;
                break;
            case Constant.TPL_GAP_WEEK:
                largeIconId = R.drawable.alarm_icon_weekly;
                smallIconId = R.drawable.s_weekly;
                break;
            case Constant.TPL_EVERY_DAY:
                largeIconId = R.drawable.alarm_icon_days;
                smallIconId = R.drawable.s_days;
                break;
            case Constant.TPL_GAP_HOURS:
                largeIconId = R.drawable.alarm_icon_hours;
                smallIconId = R.drawable.s_hours;
                break;
            case Constant.TPL_GAP_MONTHS:
                largeIconId = R.drawable.alarm_icon_gap_month;
                smallIconId = R.drawable.s_gap_month;
                break;
            case Constant.TPL_BACK_DAY:
                largeIconId = R.drawable.day_count_down_icon;
                smallIconId = R.drawable.s_day_count_down_icon;
                break;
            case Constant.TPL_SOME_WEEK_OF_MONTH:
                largeIconId = R.drawable.alarm_icon_week_of_month;
                smallIconId = R.drawable.s_week_of_month;
                break;
            case Constant.TPL_DRINK:
                largeIconId = R.drawable.alarm_icon_drink;
                smallIconId = R.drawable.s_drink;
                break;
            case Constant.TPL_FAST:
                largeIconId = R.drawable.alarm_icon_fast;
                smallIconId = R.drawable.s_fast;
                break;
            case Constant.TPL_DOUBLE_WEEKS_LOAN:
                largeIconId = R.drawable.icon_1001;
                smallIconId = R.drawable.icon_1001_s;
                break;
            case Constant.TPL_RENT_FEES_CUSTOM:
                largeIconId = R.drawable.icon_1002;
                smallIconId = R.drawable.icon_1002_s;
                break;
            // Any tid not listed gets the generic pair, so neither id is still 0 when the setters
            // run.
            default:
                largeIconId = R.drawable.alarm_icon_normal;
                smallIconId = R.drawable.s_normal;
                break;
        }

        t.setLargeResId(largeIconId);
        t.setSmallResId(smallIconId);
    }

    /**
     * 为睡过头页面提供图标ID
     *
     * @param tid 模板id
     */
    public static int getSleepIconId(int tid) {
        // The initial 0 is always replaced, since every path through the switch, default included,
        // assigns an id.
        int sleepIconID = 0;
        // Thirteen template ids have their own sleep icon; any other id, such as
        // Constant.TPL_RENT, gets sleep_normal.
        switch (tid) {
            case Constant.TPL_BIRTHDAY:
                sleepIconID = R.drawable.sleep_birthday;
                break;
            case Constant.TPL_MEMORIAL_DAY:
                sleepIconID = R.drawable.sleep_memorial_day;
                break;
            case Constant.TPL_FAST:
                sleepIconID = R.drawable.sleep_fast;
                break;
            case Constant.TPL_TRYST:
                sleepIconID = R.drawable.sleep_tryst;
                break;
            case Constant.TPL_GET_UP:
                sleepIconID = R.drawable.sleep_get_up;
                break;
            case Constant.TPL_ONCE:
                sleepIconID = R.drawable.sleep_once;
                break;
            case Constant.TPL_BY_MONTH:
                sleepIconID = R.drawable.sleep_monthly;
                break;
            case Constant.TPL_MEDICINE:
                sleepIconID = R.drawable.sleep_medicine;
                break;
            case Constant.TPL_DRINK:
                sleepIconID = R.drawable.sleep_drink;
                break;
            case Constant.TPL_LOAN:
                sleepIconID = R.drawable.sleep_loan;
                break;
            case Constant.TPL_CREDIT:
                sleepIconID = R.drawable.sleep_credit;
                break;
            case Constant.TPL_COUNT_DOWN:
                sleepIconID = R.drawable.sleep_count_back;
                break;
            case Constant.TPL_BACK_DAY:
                sleepIconID = R.drawable.sleep_day_count_down_icon;
                break;
            default:
                sleepIconID = R.drawable.sleep_normal;
                break;
        }
        return sleepIconID;
    }

    /**
     * 根据模板的id，获得对应的睡过头图标
     *
     * @return bitmap
     */
    public static Bitmap getSleepIconBitmapByTid(final Context activity, int tid) {
        // Gives the same bitmap as getSleepIconBitmap would for a clock with this tid, but takes
        // the id directly, so there is no null clock to check; the result is decoded fresh each
        // time.
        Bitmap icon = BitmapFactory.decodeResource(activity.getResources(), getSleepIconId(tid));
        return icon;
    }

    /**
     * 为日历页面提供图标ID
     *
     * @param tid 模板id
     */
    public static int getCalendarIconId(final int tid) {
        int calendarIconID = 0;
        // Covers the same thirteen template ids as getSleepIconId, each mapped to its calendar
        // drawable; any other id gets calendar_normal.
        switch (tid) {
            case Constant.TPL_BIRTHDAY:
                calendarIconID = R.drawable.calendar_birthday;
                break;
            case Constant.TPL_MEMORIAL_DAY:
                calendarIconID = R.drawable.calendar_memorial_day;
                break;
            case Constant.TPL_FAST:
                calendarIconID = R.drawable.calendar_fast;
                break;
            case Constant.TPL_TRYST:
                calendarIconID = R.drawable.calendar_tryst;
                break;
            case Constant.TPL_GET_UP:
                calendarIconID = R.drawable.calendar_get_up;
                break;
            case Constant.TPL_ONCE:
                calendarIconID = R.drawable.calendar_once;
                break;
            case Constant.TPL_BY_MONTH:
                calendarIconID = R.drawable.calendar_monthly;
                break;
            case Constant.TPL_MEDICINE:
                calendarIconID = R.drawable.calendar_medicine;
                break;
            case Constant.TPL_DRINK:
                calendarIconID = R.drawable.calendar_drink;
                break;
            case Constant.TPL_LOAN:
                calendarIconID = R.drawable.calendar_loan;
                break;
            case Constant.TPL_CREDIT:
                calendarIconID = R.drawable.calendar_credit;
                break;
            case Constant.TPL_COUNT_DOWN:
                calendarIconID = R.drawable.calendar_count_back;
                break;
            case Constant.TPL_BACK_DAY:
                calendarIconID = R.drawable.calendar_day_count_down_icon;
                break;
            default:
                calendarIconID = R.drawable.calendar_normal;
                break;
        }
        return calendarIconID;
    }

    /**
     * 根据模板的id，获得对应的日历图标
     *
     * @return bitmap
     */
    public static Bitmap getCalendarIconBitmapByTid(final Context activity, int tid) {
        // Each tid's resource is decoded once and then reused. Tids that fall to the default share
        // one resource id but are still decoded and stored separately under each tid.
        Bitmap icon = calendarIconCache.get(tid);

        if (icon == null) {
            icon = BitmapFactory.decodeResource(activity.getResources(), getCalendarIconId(tid));
            calendarIconCache.put(tid, icon);
        }

        return icon;
    }

    /**
     * 根据图标的URL构造图标文件路径
     *
     * @param url 要获取对应的位图文件的图标URL
     * @return 若 URL 非法, 返回null, 否则返回正确的图标路径
     */
    private static String getIconPath(String url) {
        // A null URL yields null, which callers treat as no icon.
        if (url == null) {
            return null;
        }

        // makeSureDirExist runs on every call; if it throws, the path is dropped and null is
        // returned, so callers never build a file path inside a directory that could not be
        // created.
        String tmpPath = SDCardUtils.getPath(IconUtils.CACHE_ICON_DIR);
        try {
            SDCardUtils.makeSureDirExist(tmpPath);
        } catch (Exception e) {
            tmpPath = null;
        }
        // The file name is whatever FileUtils.getFileNameWithExt derives from the URL, so URLs
        // that give the same name share one cached file.
        return tmpPath == null ? null : ((tmpPath + File.separatorChar) + FileUtils.getFileNameWithExt(url));
    }

    /**
     * 根据图标的 URL 获取 Bitmap 图片
     *
     * @param url 要获取 Bitmap 的图标
     * @return 若获取不到返回 null, 否则返回图标的 Bitmap 对象
     */
    private static Bitmap getBitmapFromUrl(String url) {
        // download icon for the first time unless it is already downloaded
        IconUtils.loadIconAndSave(url);

        // The download attempt runs before the path is built; if no file was saved, decodeFile
        // below has nothing to read and returns null.
        String filePath = IconUtils.getIconPath(url);
        if (filePath == null) {
            return null;
        }
        
        // Decoded bitmaps are keyed by the name FileUtils.getFileName gives for the path, so each
        // file's full-size bitmap is decoded once and shared by the large and small scaling paths.
        String fileName = FileUtils.getFileName(filePath);
        Bitmap bitmap = IconUtils.mapFromUrl.get(fileName);
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeFile(filePath);
            // A failed decode stores null, which reads back as a miss, so the next call tries to
            // decode again.
            mapFromUrl.put(fileName, bitmap);
        }
        return bitmap;
    }

    /**
     * 根据图标的 url 获取位图
     *
     * @param url 要获取的 Bitmap 的 url
     * @return 若失败返回null, 否则返回指定的图标 Bitmap
     */
    private static Bitmap getLargeBitmapFromUrl(Context ctx, String url) {
        // The scaled cache is checked before anything is downloaded or decoded, so a cache hit
        // costs only the path lookup.
        String filePath = IconUtils.getIconPath(url);
        if (filePath == null) {
            return null;
        }

        String fileName = FileUtils.getFileName(filePath);
        Bitmap bm = IconUtils.mapFromUrlLarge.get(fileName);

        if (bm == null) {
            bm = IconUtils.getBitmapFromUrl(url);
            if (bm == null) {
                return null;
            }

            DisplayMetrics displayMetrics = DeviceUtils.getDisplayMetrics(ctx);
            // Example: 1280x800 is 1,024,000, which is more than 640*960 = 614,400, so the icon
            // becomes 64x64; a screen at or below that count gets 49x49.
            int pixelCount = displayMetrics.widthPixels * displayMetrics.heightPixels;
            int w = 0;
            int h = 0;

            if (pixelCount > 640*960) {
                w = h = XLARGE_SCREEN_ICON_SIZE_LARGE;
            } else {
                w = h = LARGE_SCREEN_ICON_SIZE_LARGE;
            }

            // With filtering turned on, the scaled copy is smoothed. That copy goes into
            // mapFromUrlLarge, while the full-size original stays in mapFromUrl.
            bm = Bitmap.createScaledBitmap(bm, w, h, true);
            IconUtils.mapFromUrlLarge.put(fileName, bm);
        }

        return bm;
    }

    /**
     * 根据图标的 url 获取小的位图
     *
     * @param url 要获取的 Bitmap 的 url
     * @return 若失败返回null, 否则返回指定的图标 Bitmap
     */
    private static Bitmap getSmallBitmapFromUrl(Context ctx, String url) {
        // Mirrors getLargeBitmapFromUrl with the smaller sides: a 1280x800 screen (1,024,000
        // pixels) gets 48x48, and an 800x600 screen (480,000 pixels) gets 33x33.
        String filePath = IconUtils.getIconPath(url);
        if (filePath == null) {
            return null;
        }

        String fileName = FileUtils.getFileName(filePath);
        Bitmap bm = IconUtils.mapFromUrlSmall.get(fileName);

        if (bm == null) {
            bm = IconUtils.getBitmapFromUrl(url);
            if (bm == null) {
                return null;
            }

            DisplayMetrics displayMetrics = DeviceUtils.getDisplayMetrics(ctx);
            int pixelCount = displayMetrics.widthPixels * displayMetrics.heightPixels;
            int w = 0;
            int h = 0;

            if (pixelCount > 640*960) {
                w = h = XLARGE_SCREEN_ICON_SIZE_SMALL;
            } else {
                w = h = LARGE_SCREEN_ICON_SIZE_SMALL;
            }

            bm = Bitmap.createScaledBitmap(bm, w, h, true);
            IconUtils.mapFromUrlSmall.put(fileName, bm);
        }

        return bm;
    }

    /**
     * 根据图标的URL获取位图对象的 Drawable 对象
     *
     * @param url 要获取的 Bitmap 的 url
     * @return 若获取不到返回null, 否则返回对应图标URL经过缩放处理的 Drawable
     */
    private static Drawable getSmallDrawableFromUrl(Context ctx, String url) {
        // Returns null rather than an empty drawable when no URL bitmap exists, which is how the
        // Clock overloads know to fall back to the template.
        Bitmap bitmap = getSmallBitmapFromUrl(ctx, url);
        return bitmap == null ? null : new BitmapDrawable(bitmap);
    }

    /**
     * Large counterpart of getSmallDrawableFromUrl, with the same null result when no URL bitmap
     * exists.
     */
    private static Drawable getLargeDrawableFromUrl(Context ctx, String url) {
        Bitmap bitmap = getLargeBitmapFromUrl(ctx, url);
        return bitmap == null ? null : new BitmapDrawable(bitmap);
    }


    /***
     * 加载 url 所指向的位图文件, 并缓存该文件到本地
     *
     * @param url 需要加载的位图文件 URL。
     */
    public static void loadIconAndSave(String url) {
        // An existing file ends the method at once, so an icon is fetched again only if its file
        // is no longer on disk.
        String filePath = IconUtils.getIconPath(url);
        if (filePath != null && FileUtils.isExist(filePath)) {
            return;
        }

        // The in-progress set is keyed by FileUtils.getFileName(url), so a second call that yields
        // the same name returns before loading.
        String fileName = FileUtils.getFileName(url);
        // 不加载相同的 URL 避免任务的重复
        if (IconUtils.setFromUrl.contains(fileName)) {
            return;
        }
        // The name is recorded before loading starts, so any call that arrives while a load for
        // that name is pending skips it.
        IconUtils.setFromUrl.add(fileName);

        Bitmap bitmap = BitmapUtils.load(url);
        // On success the bitmap is saved under the path from getIconPath and the name stays in
        // setFromUrl; on failure the name is removed so that a later call can try again.
        if (bitmap != null) {
            BitmapUtils.save(bitmap, IconUtils.getIconPath(url));
        } else {
            IconUtils.setFromUrl.remove(FileUtils.getFileName(url));
        }
    }
}
