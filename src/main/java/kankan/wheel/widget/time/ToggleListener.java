/*
 * Callback that is told the new on or off state through onToggle.
 */
package kankan.wheel.widget.time;

/**
 * 开关控制选择
 */
public interface ToggleListener {

	void onToggle(boolean isOn);

}
