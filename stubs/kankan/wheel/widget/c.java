package kankan.wheel.widget;

/**
 * Stand-in for the android-wheel library's scroll listener (OnWheelScrollListener), which no
 * registry serves: a() when a wheel starts to move, b() when it has settled on an item.
 */
public interface c {

	void a();

	void b();
}
