package kankan.wheel.widget.time;

public interface OnSwitchLunarListener {

    /**
     * @param isLunar : false Gregorian Calendar, true Lunar
     */
    public void onSwitch(boolean isLunar);
}
