package kankan.wheel;

/**
 * Colours of the wheel controls under the names the renamed code uses.
 */
public final class c {

	public static final int a = R.color.wheel_text_disabled;
	public static final int b = R.color.wheel_current_color;
	public static final int c = R.color.wheel_item_color;
	public static final int d = R.color.wheel_text_enabled;
}
