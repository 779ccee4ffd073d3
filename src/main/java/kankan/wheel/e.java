package kankan.wheel;

/**
 * Drawables of the wheel controls under the names the renamed code uses.
 */
public final class e {

	public static final int a = R.drawable.wheel_bg_colorful;
}
