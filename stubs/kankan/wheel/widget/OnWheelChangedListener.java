package kankan.wheel.widget;

/**
 * Stand-in for the android-wheel library's OnWheelChangedListener, which no registry serves:
 * told each time a wheel's current item changes.
 */
public interface OnWheelChangedListener {

	void onChanged(WheelView wheel, int oldIndex, int newIndex);
}
