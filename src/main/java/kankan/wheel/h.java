package kankan.wheel;

/**
 * Strings of the wheel controls under the names the renamed code uses.
 */
public final class h {

	public static final int a = R.string.c_btn_cancel;
	public static final int b = R.string.c_btn_select;
	public static final int c = R.string.c_common_every_day;
	public static final int i = R.string.c_common_times;
	public static final int l = R.string.c_dlg_time_select;
	public static final int m = R.string.date_time_ctrl_format_str;
	public static final int n = R.string.hour_item_format;
	public static final int o = R.string.minute_item_format;
	public static final int p = R.string.lunar_switch_refused;
	public static final int q = R.string.solar_switch_refused;
	public static final int r = R.string.today;
}
