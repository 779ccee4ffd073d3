package kankan.wheel;

/**
 * String arrays of the wheel controls under the names the renamed code uses.
 */
public final class b {

	public static final int a = R.array.month_names;
	public static final int b = R.array.lunar_days_of_month;
	public static final int c = R.array.lunar_months_of_year;
}
