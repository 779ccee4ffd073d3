package kankan.wheel;

/**
 * Dimensions of the wheel controls under the names the renamed code uses.
 */
public final class d {

	public static final int a = R.dimen.time_dialog_width;
}
