/*
 * Holds the app's shared fixed values: intent action strings, database column names, intent extra
 * keys, activity request and result codes, and integer codes for templates, ring types,
 * notification ids, server responses and ads. Nothing here runs; other classes read these fields
 * so that a sender and a receiver, or the writer and the reader of a table, use the same string or
 * number. Almost every field is a static final primitive or String, so its value is inlined into
 * each class that reads it, and a change only takes effect once those classes are rebuilt. Several
 * groups reuse the same value, so a number or string alone does not show which group it came from.
 */
package com.torvonix.android.zdclock.global;

public class Constant {
	/**
	 * As a compile-time constant, an if test on it is fixed to false in each reading class, so
	 * flipping it means rebuilding every class that reads it.
	 */
	public static final boolean IS_DEBUG = false;
	
	public static final String APP_NAME = "ZDClock";
	public static final String APP_LOG_TAG = "ZDClock";
	public static final String APP_CATEGORY = "com.torvonix.android.zdclock.CATEGORY";
	/**
	 * The values start at 1, so an int field left at Java's default 0 matches neither sex and
	 * reads as unset.
	 */
	public static final int USER_SEX_MAN = 1;
	public static final int USER_SEX_WOMAN = 2;

	/**
	 * The unavailable state is -1, below the type codes 0 to 2, so it can never be taken for a
	 * connection type, including the unknown type 0.
	 */
	public static final int NET_WORK_UNAVAIABLE = -1;
	public static final int NET_WORK_TYPE_UNKOWN = 0;
	public static final int NET_WORK_TYPE_WIFI = 1;
	public static final int NET_WORK_TYPE_MOBILE = 2;

	/**
	 * Unlike the fields around it, this one is not final: it can be reassigned at run time, every
	 * reader then sees the new name, and its value is not inlined into other classes.
	 */
	public static String LOG_HISTORY_FILE_NAME = "history_clock.tmp";

	public static final String FEEDBACK_EMAIL = "service@feedback.example";

	/**
	 * It begins and ends with a separator, so joining it to a base path and then to a file name
	 * needs no extra slash.
	 */
	public static final String TEMP_DIR = "/.zdclock/cache/";
	/**
	 * It is relative, with no leading slash unlike TEMP_DIR, so a caller joining it to a base path
	 * must add the separator. Its folder differs from TEMP_DIR's only in letter case, and on a
	 * case-sensitive file system that is a different folder.
	 */
	public static final String APP_CHANNEL_FILE = ".ZDClock/channel.txt";

	/**
	 * The app's own actions carry its package prefix, so they cannot clash with actions of other
	 * apps.
	 */
	public static final String ACTION_ALARM_ALERT = "com.torvonix.android.zdclock.ACTION_ALARM_ALERT";
	/**
	 * The one action here with the android.intent.action prefix instead of the app's prefix, so it
	 * is the same string any other app using this action name sends or listens for.
	 */
	public static final String ACTION_ALARM_CHANGED = "android.intent.action.ALARM_CHANGED";
	public static final String ACTION_BEFORE_ALARM_ALERT = "com.torvonix.android.zdclock.ACTION_BEFORE_ALARM_ALERT";
	public static final String ACTION_SCHEDULE_FINISH = "com.torvonix.android.zdclock.ACTION_SCHEDULE_FINISH";
	public static final String ACTION_DATE_CHANGED = "com.torvonix.android.zdclock.ACTION_DATE_CHANGED";
	public static final String ACTION_NEED_BACKUP = "com.torvonix.android.zdclock.ACTION_NEED_BACKUP";
	public static final String ACTION_STRIKE = "com.torvonix.android.zdclock.ACTION_ALARM_STRIKE";
	public static final String ACTION_RESCAN_STRIKE_DIR = "com.torvonix.android.zdclock.RESCAN_STRIKE";
	public static final String ACTION_RESET_DOCK = "com.torvonix.android.zdclock.ACTION_RESET_DOCK";
	public static final String ACTION_TIME_CHANGED = "com.torvonix.android.zdclock.ACTION_TIME_CHANGED";
	public static final String ACTION_REMIND_ADD = "com.torvonix.android.zdclock.REMIND_ADD";

	/**
	 * Column names must match the schema text exactly. The same string can stand under two
	 * constants when two tables share a column name, as create_time, size and type do below.
	 */
	public static final String COL_KEY = "_key";
	public static final String COL_VALUE = "value";
	public static final String COL_ID = "_id";
	public static final String COL_CLOCK_ID = "clock_id";
	public static final String COL_CLOCK_CREATE_TIME = "clock_create_time";
	public static final String COL_RELATE_ID = "relate_id";
	public static final String COL_CLOCK_UID = "clock_uid";
	public static final String COL_PRE_TIME = "pre_time";
	public static final String COL_VOLUME_VALUE = "volume_value";
	public static final String COL_IS_CRESC = "is_cresc";
	public static final String COL_DELAY_TIME = "delay_time";
	public static final String COL_DELAY_COUNT = "delay_count";
	public static final String COL_MAX_DELAY_COUNT = "max_delay_count";
	public static final String COL_LOOP_TYPE = "loop_type";
	/** 间隔的时间，天/小时/星期比如间隔4天，间隔1小时，间隔2星期，存储的是天，小时，和星期几的数目，从0开始 */
	public static final String COL_LOOP_SIZE = "loop_size";
	/**
	 * The constant's name and the column it names differ: queries must use loop_gap_value.
	 */
	public static final String COL_DATA_LIST = "loop_gap_value";
	public static final String COL_RING_TONE_PATH = "ring_tone_path";
	public static final String COL_RING_TONE_NAME = "ring_tone_name";
	public static final String COL_ALARM_STYLE = "alarm_style";
	/** 安全方式 */
	public static final String COL_SECURITY = "security";
	/** 是否振动 */
	public static final String COL_IS_VIBRATE = "is_vibrate";
	/** 是否静音 */
	public static final String COL_IS_SILENT_RING = "is_silent_ring";
	/** 是否创建进历史表 ，0是未创建，1是已经创建 */
	public static final String COL_IS_CREATE_HISTORY = "is_create_history";
	public static final String COL_NEXT_ALARM_TIME = "next_alarm_time";
	public static final String COL_ON_TIME = "on_time";
	public static final String COL_VIEWID = "view_id";
	/**
	 * The column is alarm_time, not according_time; likewise COL_ACCORDING_LUNAR is stored as
	 * plain lunar.
	 */
	public static final String COL_ACCORDING_TIME = "alarm_time";
	public static final String COL_NOTE = "note";
	public static final String COL_IS_ENABLED = "is_enabled";
	public static final String COL_DISTANCE = "distance";
	public static final String COL_DURATION = "duration";
	public static final String COL_LAST_DELAY_TYPE = "last_delay_type";
	public static final String COL_ACCORDING_LUNAR = "lunar";
	public static final String COL_END_TIME = "end_time";
	public static final String COL_END_TIME_LUNAR = "end_time_lunar";
	public static final String COL_DEAL_TYPE = "deal_type";
	public static final String COL_STATUS = "status";
	public static final String COL_CREATE_TIME = "create_time";
	public static final String COL_TPLID = "tpl_id";
	/**
	 * The column is template_type, while COL_TPLID above is tpl_id, so the two template columns
	 * are separate fields.
	 */
	public static final String COL_TID = "template_type";
	public static final String COL_TITLE = "title";
	public static final String COL_CATEGORY = "category";
	public static final String COL_SIZE = "size";

	public static final String COL_GUID = "guid";
	public static final String COL_ZIP_PATH = "zip_path";
	public static final String COL_ROOT_PATH = "root_path";
	public static final String COL_S_ICON_PATH = "s_icon_path";
	public static final String COL_ICON_URL = "icon_url";
	public static final String COL_ICON_PATH = "icon_path";
	public static final String COL_UPDATE_TIME = "update_time";
	public static final String COL_THUMB_URL = "thumb_url";
	public static final String COL_LINK_URL = "link_url";
	public static final String COL_TYPE = "type";
	/*
	 * 自建铃声数据库
	 */
	public static final String COL_STRIKE_PACKAGE_CREATE_TIME = "create_time";
	/**
	 * Three of these strings equal COL_CREATE_TIME, COL_SIZE and COL_TYPE, so changing one here
	 * affects only code that goes through these constants, not the same-named column reached
	 * through the general ones.
	 */
	public static final String COL_STRIKE_PACKAGE_NAME = "name";
	public static final String COL_STRIKE_PACKAGE_SIZE = "size";
	public static final String COL_STRIKE_PACKAGE_DOWNLOAD_URL = "download_url";
	public static final String COL_STRIKE_PACKAGE_ICON_DOWNLOAD_URL = "icon_download_url";
	public static final String COL_STRIKE_PACKAGE_PATH = "path";
	public static final String COL_STRIKE_PACKAGE_PKG_VER = "pkg_ver";
	public static final String COL_STRIKE_PACKAGE_ICON_PATH = "icon";
	public static final String COL_STRIKE_PACKAGE_AUTHOR = "author";
	public static final String COL_STRIKE_PACKAGE_DETAIL = "detail";
	public static final String COL_STRIKE_PACKAGE_DETAIL_URL = "detail_url";

	public static final String COL_STRIKE_PACAKAGE_API_VER = "api_ver";
	public static final String COL_STRIKE_PACKAGE_TYPE = "type";
	public static final String COL_STRIKE_PACKAGE_IS_INSTALLED = "is_installed";
	public static final String COL_STRIKE_PACKAGE_PREVIEW_SOUND_PATH = "preview_sound_path";
	public static final String COL_STRIKE_PACKAGE_PREVIEW_URL = "preview_sound_url";

	/**
	 * 10 * 60000 = 600000 ms, which is ten minutes; 60000 is milliseconds per minute, so
	 * DEFAULT_ALARM_DURATION_TIME below is one minute.
	 */
	public static final int DEFAULT_DELAY_TIME = 10 * 60000;
	public static final int DEFAULT_ALARM_DURATION_TIME = 60000;
	public static final int DEFAULT_RING_VOLUME = 80;
	@Deprecated
	public static final int MILI_SECONDS_OF_ONE_SECOND = 1 * 1000;
	@Deprecated
	public static final int MILI_SECONDS_OF_ONE_MINUTE = 60 * 1000;
	@Deprecated
	public static final int MILI_SECONDS_OF_ONE_HOUR = 60*60 * 1000;
	/**
	 * 24*60*60*1000 = 86,400,000 fits an int, but multiplying it by a day count of 25 or more
	 * passes 2,147,483,647 and wraps negative unless one operand is cast to long first.
	 */
	@Deprecated
	public static final int MILI_SECONDS_OF_ONE_DAY = 24*60*60 * 1000;
	/**
	 * All extra keys in one Intent share one Bundle, so two constants with the same string, such
	 * as EXTRA_KEY_TYPE and EXTRA_KEY_TID's neighbours using type, or EXTRA_KEY_NOTE using note,
	 * fill the same slot, and a later put replaces an earlier one.
	 */
	public static final String EXTRA_KEY_RELATION = "relation";
	public static final String EXTRA_KEY_IS_ALARM_IS_PLAY_MUSIC = "is_play_music";
	@Deprecated
	public static final String EXTRA_KEY_TIME_COUNT = "extra_key_time_count";
	public static final String EXTRA_KEY_TIME_INTERVALS = "extra_key_time_intervals";
	public static final String EXTRA_KEY_DEFAULT_INTERVAL = "extra_key_default_interval";
	public static final String EXTRA_KEY_DAY_LIST = "day_list";
	public static final String EXTRA_KEY_WEEK_LIST = "week_list";
	public static final String EXTRA_KEY_MONTH_LIST = "month_list";
	public static final String EXTRA_KEY_YEAR_LIST = "year_list";
	public static final String EXTRA_KEY_NOTE = "note";
	public static final String EXTRA_KEY_NOTE_HINT = "extra_key_note_hint";
	public static final String EXTRA_KEY_TITLE = "title";
	public static final String EXTRA_KEY_TITLE_HINT = "extra_key_title_hint";
	public static final String EXTRA_KEY_ACTIVITY_BUNDLE = "bundle";
	public static final String EXTRA_KEY_LUNAR = "lunar";
	public static final String EXTRA_KEY_BANKNAME = "bankName";
	public static final String EXTRA_KEY_CLOCK_ID = "clockId";
	public static final String EXTRA_KEY_TYPE = "type";
	public static final String EXTRA_KEY_TEMPLATE = "extra_key_template";
	public static final String EXTRA_KEY_TID = "tid";
	public static final String EXTRA_KEY_CLASS_NAME = "class_name";
	public static final String EXTRA_KEY_POSITION = "extra_key_position";
	public static final String EXTRA_KEY_WEEK = "extra_key_week";
	public static final String EXTRA_KEY_HOUR = "hour";
	public static final String EXTRA_KEY_MINUTE = "minute";
	public static final String EXTRA_KEY_SECOND = "second";
	public static final String EXTRA_KEY_YEAR = "year";
	public static final String EXTRA_KEY_MONTH = "month";
	public static final String EXTRA_KEY_DAY_OF_MONTH = "day_of_month";
	public static final String EXTRA_KEY_SHOW_INGORE_YEAR = "show_igonre_year";
	public static final String EXTRA_KEY_VERIFICATION_KEY = "verification";
	public static final String EXTRA_KEY_GUIDE_TO_REGISTER = "guide_to_register";
	public static final String EXTRA_KEY_USR_INFO = "user_info";
	public static final String EXTRA_KEY_USR_LOGIN_ENTER_FLAG = "usr_login_enter_flag";
	public static final String EXTRA_KEY_USR_REGISTER_LOGIN_FLAG = "usr_register_login_flag";
    public static final String EXTRA_KEY_JS_CALLBACK = "js_callback";
    public static final String EXTRA_KEY_PUSH_INFO = "push_info";
    public static final String EXTRA_KEY_USER_BITMAP = "user_bitmap";
    public static final String EXTRA_KEY_LOOP_SIZE = "extra_key_loop_size";
    public static final String EXTRA_KEY_IS_SAMPLE_CLOCK = "is_smaple_clock";
    public static final String EXTRA_KEY_RING_TYPE = "extra_key_ring_type";
    public static final String EXTRA_KEY_HOME_TO_REGISTER = "home_to_register";
    /**
     * usr login from others 200
     */
    public static final int EXTRA_VALUE_USR_LOGIN_ENTER_FLAG = 200;
	/**
	 * Despite the EXTRA_KEY prefix, these two are int values, 1 and 0, not key strings.
	 */
	public static final int EXTRA_KEY_LOGIN_FLAG = 1;
	public static final int EXTRA_KEY_REGISTER_FLAG = 0;

	public static final String EXTRA_KEY_DELETE_NAME = "com.torvonix.android.zdclock.DeleteName";
	public static final String EXTRA_KEY_SCHEDULE_ACTION = "ScheduleAction";
	public static final String EXTRA_KEY_FILE_NAME = "FileName";
	public static final String EXTRA_KEY_FILE_PATH = "FilePath";
	public static final String EXTRA_KEY_SELECTED_FILE_PATH = "SelectedFilePath";
	public static final String EXTRA_KEY_TEXTVIEW_ID = "TextViewId";
	public static final String EXTRA_KEY_DIRECT_ACTION = "DeirectAction";
	public static final String EXTRA_KEY_MEDIA_SETTING = "MediaSetting";
	public static final String EXTRA_KEY_IS_MUTE = "isMute";
	public static final String EXTRA_KEY_IS_USER_SET_MUTE = "isUserSetMute";
	public static final String EXTRA_KEY_UPDATE_MODEL = "UpdateModel";
	/**
	 * These keys carry the app's package prefix, so they cannot clash with short keys such as
	 * title or type put in the same Bundle.
	 */
	public static final String EXTRA_KEY_CLOCK = "com.torvonix.android.zdclock.Clock";
	public static final String EXTRA_KEY_TODAY_CLOCK_LIST = "com.torvonix.android.zdclock.TodayClockList";
	public static final String EXTRA_KEY_TIMEOUT_CLOCK_LIST = "com.torvonix.android.zdclock.TimeoutClockList";
	public static final String EXTRA_KEY_STRIKE_VOLUME = "extra_key_strike_volume";
	public static final String EXTRA_KEY_STRIKE_PACKAGE = "extra_key_strike_package";
	public static final String EXTRA_KEY_PRE_TIME_MILLIS = "pre_time_millis";
	public static final String EXTRA_KEY_MISS_LIST = "miss_list";
	
	public static final int DEFAULT_STRIKE_RING_VOLUME = 50;

	// Intent ExtrasKEY
	/**
	 * 列表显示是否要控制显示条目，0x0：都显示 0x1：显示checkbox 0x10：显示删除按钮
	 */
	public static final String ACTIVITY_PARAM_KEY_CTRLVISIBLE = "ctrl_visible";
	public static final String ACTIVITY_PARAM_KEY_OPTIONSOBJ = "options";

	// Activity request code
	public static final int REQUEST_CODE_MORE_SETTINGS = 1;
	/**
	 * Request codes from 1 to 18 never repeat, so onActivityResult can tell every launch apart by
	 * its code alone; a new code would take 19.
	 */
	public static final int REQUEST_CODE_CLOCK_EDIT = 2;
	public static final int REQUEST_CODE_CLOCK_ACTION = 3;
	public static final int REQUEST_CODE_SELECT_MEDIA_FILE = 4;
	public static final int REQUEST_CODE_EDIT_BANK_RELATE = 5;
	public static final int REQUEST_CODE_EDIT_MEMO_DAY = 6;
	public static final int REQUEST_CODE_MEDIA_SETTINGS = 7;
	public static final int REQUEST_CODE_CLOCK_EDITOR = 8;
	// action: add or modify title
	public static final int REQUEST_CODE_CLOCK_TITLE = 9;
	public static final int REQUEST_INSTALL_STRIKE_PACKAGE = 10;
	public static final int REQUEST_CODE_STRIKE_SETTING = 11;
	public static final int REQUEST_CODE_STRIKE_PKG_DOWNLOAD = 12;
	public static final int REQUEST_UNINSTALL_STRIKE_PACKAGE = 13;
	public static final int REQUSET_CODE_ZDCLOCK_URI_CALLBACK = 14;
	public static final int REQUEST_CODE_REGISTER_LOGIN_SUCCESS = 15;
	public static final int REQUEST_CODE_LOGOUT = 16;
	public static final int REQUEST_CODE_CLOCK_CHOOSE_LOCAL_IMG = 17;

	public static final int REQUEST_CODE_CLOCK_TAKE_PHOTO = 18;

	// Activity result
	public static final int RESULT_ALARM_FINISH = 1;
	/**
	 * Result codes start at 1, the value of Activity.RESULT_FIRST_USER, so none equals the
	 * platform's RESULT_OK (-1) or RESULT_CANCELED (0).
	 */
	public static final int RESULT_DELETE = 2;
	public static final int RESULT_EDIT = 3;
	public static final int RESULT_FINISH_CLOCK = 4;
	public static final int RESULT_ENABLED_CHANGED = 5;
	public static final int RESULT_RECOVER = 6;
	public static final int RESULT_PRE_FINISH_CLOCK = 7;
	public static final int RESULT_NEW_ALARM_FOUND = 8;
	
	/**
	 * Its value 6 is also RESULT_RECOVER's, so a receiver gets the same integer for both and a
	 * switch cannot hold separate case labels for them.
	 */
	public static final int RESULT_SHOW_NEXT_MISS_ALARM = 6;

	/*
	 * 导航栏分类
	 */
	public static final int HOT_AREA_CATEGORY_HOME = 0;
	/**
	 * Categories run from 0 to 8 with no gaps, so they can act as positions in a list or indexes
	 * into an array of length 9.
	 */
	public static final int HOT_AREA_CATEGORY_HEALTH = 1;
	public static final int HOT_AREA_CATEGORY_FESTIVAL = 2;
	public static final int HOT_AREA_CATEGORY_MOVIE = 3;
	public static final int HOT_AREA_CATEGORY_TV_SERIES = 4;
	public static final int HOT_AREA_CATEGORY_ARTS = 5;
	public static final int HOT_AREA_CATEGORY_FOOTBALL = 6;
	public static final int HOT_AREA_CATEGORY_HOT_MOVIE = 7;
	public static final int HOT_AREA_CATEGORY_READY_MOVIE = 8;

	public static final int INFO_CALENDAR_JUMP_DATE = 1003;

	/**
	 * WebView Url Tag
	 */
	public static final String WEBVIEW_URL = "webview_url";
	/**
	 * PAGE is 0, the int default, so a style field that was never set reads as PAGE.
	 */
	public static final int ALARM_STYLE_PAGE = 0;
	public static final int ALARM_STYLE_STRIKE = 1;
	public static final int ALARM_STYLE_NONE = 2;

	// Dialog ids
	public static final int DIALOG_CHOOSE_RINGTONE = 0;
	/**
	 * The dialog ids 0 to 2 are distinct, so a dialog created for one id is never handed out for
	 * another.
	 */
	public static final int DIALOG_CHOOSE_CONTACT = 1;

	public static final int DIALOG_POPUP_EDITOR = 2;

	/**
	 * key为自建铃声类型的值
	 */
	public static final int STRIKE_TYPE_DEF = 0;
	/**
	 * DEF is 0, so an unset int type field reads as the default strike type.
	 */
	public static final int STRIKE_TYPE_APK = 1;
	public static final int STRIKE_TYPE_ZIP = 2;

	/**
	 * Server response codes
	 */
	public static final int SUCCESS_CODE = 200;
	/**
	 * 611 to 630 lie outside the 100 to 599 range of HTTP status codes, so they are application
	 * codes; only SUCCESS_CODE 200 matches an HTTP status value.
	 */
	public static final int LOGIN_ERROR_EMAIL_PWD_ERROR_CODE = 611;
	public static final int EMAIL_NOT_REGISTERED_CODE = 612;
	public static final int REGISTER_ERROR_EMAIL_REGISTERED_CODE = 613;
	public static final int EMAIL_SEND_OVER_TIMES = 630;

	public static final String JSON_ERROR_CODE_KEY = "error_code";
	public static final String JSON_ERROR_DESCRIPTION_KEY = "error_description";

	/**
	 * Model for usr data Category
	 */
	public static final int USR_DATA_CATEGORY_DEFAULT = 0;
	/**
	 * Categories 0 to 2; DEFAULT is 0, so an unset category reads as DEFAULT.
	 */
	public static final int USR_DATA_CATEGORY_DEFAULT_PART = 1;
	public static final int USR_DATA_CATEGORY_USER_ADD = 2;
	
	/**
	 * User HeadImg Size
	 */
	public static final int USER_IMG_SIZE_BIG = 66;
	public static final int USER_IMG_SIZE_SMALL = 40;

	/**
	 * ONCE is -1, below the three ring sources 0 to 2, so it never matches a source.
	 */
	public static final int RING_TYPE_ONCE = -1;
	public static final int RING_TYPE_SYS = 0;
	public static final int RING_TYPE_SDCARD = 1;
	public static final int RING_TYPE_RECORD = 2;
    /**
     * This reuses 0, RING_TYPE_SYS's value, so a field holding either cannot tell the two apart;
     * keep them in separate fields.
     */
    public static final int RING_TYPE_ALL_TIME = 0;

	public static final String GUID_STRIKE_DEFUALT_RING = "79db82a3-b36f-11e1-8cf3-3c0754212410";

	/**
	 * The :// separator is already included, so text is joined straight after it.
	 */
	public static final String ZDCLOCK_SCHEME = "zdclock://";
	public static final String ZDCLOCK_SID_PHONE = "1001";
	
	/**
	 * Template ids are sparse and not in declared order: 12 and 15 are unused, TPL_SHIFTS (16)
	 * follows TPL_EVERY_WEEK (18), and two templates sit at 1001 and 1002, so do not treat them as
	 * a dense range or array index. They are also numbered apart from TemplateVid: TPL_STRIKE and
	 * VID_STRIKE are both 22, but TPL_GET_UP is 11 where VID_GET_UP is 19.
	 */
	public static final int TPL_EMPTY = -1;
	public static final int TPL_CUSTOM = 0;
	public static final int TPL_BIRTHDAY = 1;
	public static final int TPL_MEMORIAL_DAY = 2;

	public static final int TPL_TRYST = 3;
	public static final int TPL_MEETING = 4;
	public static final int TPL_LOAN = 5;
	public static final int TPL_CREDIT = 6;
	public static final int TPL_COUNT_DOWN = 7;
	public static final int TPL_STEAL_VEGETABLES = 8;
	public static final int TPL_RENT = 9;
	public static final int TPL_PROPERTY_MANAGEMENT = 10;
	public static final int TPL_GET_UP = 11;
	public static final int TPL_TEL = 13;
	public static final int TPL_MEDICINE = 14;
	public static final int TPL_ONCE = 17;
	@Deprecated
	public static final int TPL_EVERY_WEEK = 18;
	public static final int TPL_SHIFTS = 16;
	public static final int TPL_BY_MONTH = 19;
	public static final int TPL_EVERY_YEAR = 20;
	public static final int TPL_GAP_WEEK = 21;
	public static final int TPL_STRIKE = 22;
	public static final int TPL_EVERY_DAY = 23;
	public static final int TPL_GAP_HOURS = 24;
	public static final int TPL_GAP_MONTHS = 25;
	public static final int TPL_BACK_DAY = 26;
	public static final int TPL_SOME_WEEK_OF_MONTH = 27;
	public static final int TPL_DRINK = 28;
	public static final int TPL_FAST = 29;
	
	public static final int TPL_RENT_FEES_CUSTOM = 1002;
	public static final int TPL_DOUBLE_WEEKS_LOAN = 1001;
	
	/**
	 * 时间提醒说明parse
	 */
	@Deprecated
	public static final int EXTRA_TYPE_ADDRESS = 0;
	/**
	 * Codes 0 to 5 are deprecated and 6 to 9 continue the same sequence, so a new type would take
	 * 10.
	 */
	@Deprecated
	public static final int EXTRA_TYPE_PERSON = 1;
	@Deprecated
	public static final int EXTRA_TYPE_TELNUM = 2;
	@Deprecated
	public static final int EXTRA_TYPE_LOANTYPE = 3;
	@Deprecated
	public static final int EXTRA_TYPE_BANKNAME = 4;
	@Deprecated
	public static final int EXTRA_TYPE_MEMO_TYPE = 5;
	public static final int EXTRA_TYPE_UID = 6;
	public static final int EXTRA_TYPE_PROGRAM = 7;
	public static final int EXTRA_TYPE_WEB_TITLE = 8;
	/** 时间提醒说明 */
	public static final int EXTRA_TYPE_TIME_DESCRIPTION = 9;
	
	
	/**
	 * deal_type 类型
	 */
	public static final int DEAL_TYPE_USER = 0; // 用户只需处理一次
	public static final int DEAL_TYPE_AUTO = 1; // 不到设置的循环时间点 自动复位
	
	public static final int HISTORY_TYPE_FINISH = 0;
	public static final int HISTORY_TYPE_UNFINISH = 1;
	
	//alarm action
	public final static int SCHEDULE_ACTION_REFRESH = 0;
	public final static int SCHEDULE_ACTION_DELETE = 1;
	public final static int SCHEDULE_ACTION_UPDATE = 2;
	public final static int SCHEDULE_ACTION_ADD = 3;
	public final static int SCHEDULE_ACTION_CLOCK_STATE_CHANGED = 4;
	public final static int SCHEDULE_ACTION_DATA_RESET = 5;
	
	
	//Broadcast for USB state changed
	public final static String USB_STATE_CHANGED = "USB_STATE_CHANGED";
	
	/**
	 * Notification ids 1000 to 1005 are all distinct. NotificationManager replaces any
	 * notification posted again under the same id, so two features sharing an id would hide each
	 * other's notification.
	 */
	public final static int NOTIFY_ID_TODAY_ALARM = 1000;
	public final static int NOTIFY_ID_NEW_VERSION_FOUND = 1001;
	public final static int NOTIFY_ID_REMIND_ADD = 1002;
	public final static int NOTIFY_ID_UPDATE_PROGRESS = 1003;
	public final static int NOTIFY_ID_PUSH = 1004;
	public final static int NOTIFY_ID_DOWNLOAD = 1005;
	
	
	/**
	 * The same string as EXTRA_KEY_TITLE, so either constant reads the extra the other wrote.
	 */
	public static final String EXTRA_KEY_CLOCK_TITLE = "title";
	public static final String EXTRA_KEY_CLOCK_LIST = "com.torvonix.android.zdclock.ClockList";
	public static final String EXTRA_KEY_NEXT_ALARM_TIME = "com.torvonix.android.zdclock.NextAlarmTime";
	
	/**
	 *	USB呼叫
	 */
	public static final int USB_PLUG_MISS_ALARM = 1;
    public static final int USB_PLUG_IN_ALARM = 2;
    

	/**
	 * It ends with the id= query key, so a package name is joined after it to form the full market
	 * link.
	 */
	public static final String MARKET_URL = "market://details?id=";
	
	
	
	/**
	 * AD Type for get getup Ad
	 */
	public static final int AD_TYPE_GETUP = 0x01;
	/**
	 * The hex literals equal 1, 2 and 3. They are sequential codes, not bit flags, since 3 is 1 |
	 * 2.
	 */
	public static final int AD_TYPE_HOME = 0x02;
	public static final int AD_TYPE_STRIKE = 0x03;
	/**
	 * 4 * 60 * 60 * 1000 is evaluated in int as 14,400,000 (four hours in ms) and only then
	 * widened to long. It fits, but a larger product would overflow unless the first factor
	 * carries an L suffix.
	 */
	public static final long AD_UPDATE_FEQUENCE = 4 * 60 * 60 * 1000;//Update Frequency
	
}
