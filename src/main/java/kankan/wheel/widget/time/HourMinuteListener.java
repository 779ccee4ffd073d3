/*
 * Callback interface that takes an hour and a minute as two ints.
 */
package kankan.wheel.widget.time;

public interface HourMinuteListener {
    public void onChanged(int hour, int minute);
}
