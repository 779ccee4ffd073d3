package kankan.wheel;

import kankan.wheel.R.id;

/**
 * View ids of the wheel controls under the names the renamed code uses (R.id as id: the field
 * R hides the class R here).
 */
public final class f {

	public static final int A = id.wheel_s_arrow_down;
	public static final int B = id.wheel_s_arrow_up;
	public static final int C = id.ss;
	public static final int D = id.ss_arrow_down;
	public static final int E = id.ss_arrow_up;
	public static final int F = id.ss_text;
	public static final int G = id.text_wheel;
	public static final int H = id.date_content;
	public static final int I = id.times_wheel;
	public static final int J = id.date_wheel_frame;
	public static final int K = id.date_frame_k;
	public static final int L = id.end_frame;
	public static final int M = id.wheel_m;
	public static final int N = id.middle_frame;
	public static final int O = id.date_frame_o;
	public static final int P = id.start_frame;
	public static final int Q = id.wheel_s;
	public static final int R = id.date_extra_label;
	public static final int S = id.date_frame_s;
	public static final int T = id.ymd;
	public static final int U = id.yy;
	public static final int V = id.date_month;
	public static final int W = id.yy_arrow_down;
	public static final int X = id.yy_arrow_up;
	public static final int Y = id.yy_text;
	public static final int c = id.date_check_bar;
	public static final int e = id.dd;
	public static final int f = id.dd_arrow_down;
	public static final int g = id.dd_arrow_up;
	public static final int h = id.dd_text;
	public static final int j = id.hh;
	public static final int k = id.hh_arrow_down;
	public static final int l = id.hh_arrow_up;
	public static final int m = id.hh_text;
	public static final int n = id.ignore_year_check;
	public static final int p = id.lunar_check;
	public static final int q = id.mm;
	public static final int r = id.mm_arrow_down;
	public static final int s = id.mm_arrow_up;
	public static final int t = id.mm_text;
	public static final int u = id.mmdd_text;
	public static final int v = id.times_title;
	public static final int w = id.times_unit;
	public static final int x = id.hhmm_colon;
	public static final int y = id.wheel_m_arrow_down;
	public static final int z = id.wheel_m_arrow_up;
}
