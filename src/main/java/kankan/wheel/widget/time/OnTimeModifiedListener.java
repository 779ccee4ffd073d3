/*
 * Callback that reports a changed time as one count of minutes.
 */
package kankan.wheel.widget.time;

public interface OnTimeModifiedListener {
    public void onChanged(int minutes);
}
