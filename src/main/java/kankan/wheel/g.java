package kankan.wheel;

/**
 * Layouts of the wheel controls under the names the renamed code uses.
 */
public final class g {

	public static final int a = R.layout.picker_item_black;
	public static final int b = R.layout.picker_item_colorful;
	public static final int c = R.layout.date_ctrl;
	public static final int d = R.layout.date_ctrl_pad;
	public static final int e = R.layout.date_time_ctrl;
	public static final int f = R.layout.date_time_item;
	public static final int i = R.layout.hhmm_ctrl;
	public static final int j = R.layout.hhmm_check_ctrl;
	public static final int k = R.layout.hhmmss_ctrl;
	public static final int l = R.layout.hhmmss_ctrl_black_style;
	public static final int m = R.layout.hhmmss_ctrl_colorful_style;
	public static final int n = R.layout.hhmmss_ctrl_simple_style;
	public static final int o = R.layout.mm_ctrl;
	public static final int p = R.layout.mmdd_ctrl;
	public static final int q = R.layout.date_inner_mdy;
	public static final int r = R.layout.date_inner_mdy_pad;
	public static final int s = R.layout.mmss_ctrl;
	public static final int t = R.layout.mmss_ctrl_simple_style;
	public static final int u = R.layout.picker_item;
	public static final int v = R.layout.picker_item_disabled;
	public static final int w = R.layout.text_ctrl;
	public static final int x = R.layout.times_ctrl;
	public static final int y = R.layout.txt_hhmm_ctrl;
	public static final int z = R.layout.yymm_ctrl;
	public static final int A = R.layout.date_inner_ymd;
	public static final int B = R.layout.date_inner_ymd_pad;
}
