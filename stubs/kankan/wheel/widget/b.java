package kankan.wheel.widget;

/**
 * Stand-in for the android-wheel library's change listener (OnWheelChangedListener), which no
 * registry serves: told each time a wheel's current item changes.
 */
public interface b {

	void a(WheelView wheel, int oldIndex, int newIndex);
}
