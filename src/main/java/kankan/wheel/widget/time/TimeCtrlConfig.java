package kankan.wheel.widget.time;

/**
 * 滚轮控件全局配置
 */
public final class TimeCtrlConfig {

	/**
	 * 文字大小
	 */
	protected static int textSize = -1;

	/**
	 * 滚轮高度
	 */
	protected static int minHeight = -1;

}
