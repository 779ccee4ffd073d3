package kankan.wheel.widget.time;

/**
 * Callback interface for time select.
 *
 */
public interface OnTimeSelectorListner {
    /**
     * isLunar says which calendar the year, month and day belong to.
     */
    public void onFinish(boolean isLunar, int year, int month, int day);
}
