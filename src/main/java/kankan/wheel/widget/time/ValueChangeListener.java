/*
 * Argument-free callback; Times_Ctrl keeps one through setListener.
 */
package kankan.wheel.widget.time;

public interface ValueChangeListener {

	public void onChanged();

}
