package kankan.wheel.widget;

/**
 * Stand-in for the android-wheel library's OnWheelScrollListener, which no registry serves:
 * onScrollingStarted() when a wheel starts to move, onScrollingFinished() when it has settled on
 * an item.
 */
public interface OnWheelScrollListener {

	void onScrollingStarted();

	void onScrollingFinished();
}
