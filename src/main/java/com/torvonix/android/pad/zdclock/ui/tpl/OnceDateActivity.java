/*
 * Edits a one-time alarm on a chosen date, which may be lunar, with an optional ring. The alarm
 * counts as off when the clock's media settings equal defaultRecord. setAlarmEnabled switches
 * between that record and the stored settings for the clock's template id, and shows or hides the
 * ringtone and pre-time fields. On save, the PadDateCtrl's year, month, day and lunar flag are
 * copied into the inherited fields. The clock then gets loop type 6, no data list and the
 * according time from getTimeMillis().
 */
package com.torvonix.android.pad.zdclock.ui.tpl;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.zdclock.logic.impl.LogicFactory;
import com.torvonix.android.zdclock.model.Clock;
import com.torvonix.android.zdclock.model.MediaSettings;

import java.util.List;

import kankan.wheel.widget.time.DateCtrl;

public class OnceDateActivity extends BaseTopWheelActivity {
    /**
     * Muted settings (no crescendo, duration 1, no vibration, volume 0) whose presence marks the
     * alarm as switched off.
     */
    private static final MediaSettings defaultRecord = new MediaSettings();
    static {
        defaultRecord.setCresc(false);
        defaultRecord.setDuration(1L);
        defaultRecord.setVibrate(false);
        defaultRecord.setVolumeValue(0);
    }

    private void setAlarmEnabled(boolean isEnabled) {
        MediaSettings ringtoneSetting = isEnabled ? LogicFactory.getMediaSettingsLogic(this)
                .getNotNullMediaSettingsByTid(getClock().getTid())
                : defaultRecord;
        getClock().setMediaSettings(ringtoneSetting);

        View alarmTimeField = findViewById(R.id.tpl_field_ringtone_layout);
        View preAlarmField = findViewById(R.id.tpl_field_pre_time);
        if (isEnabled) {
            alarmTimeField.setVisibility(View.VISIBLE);
            preAlarmField.setVisibility(View.VISIBLE);
        } else {
            alarmTimeField.setVisibility(View.GONE);
            preAlarmField.setVisibility(View.GONE);

            // When the alarm is off, the time text shows the no-alarm string instead of a time.
            TextView textView = (TextView) findViewById(R.id.set_time);
            textView.setText(R.string.triple_no_alarm);
        }
    }

    @Override
    protected final void onBeforeInit() {
        // Starts switched off at 10:00; onAfterInit turns the alarm back on.
        setAlarmEnabled(false);
        hour = 10;
        minute = 0;
    }

    @Override
    protected final void onAfterInit() {
        setAlarmEnabled(true);
    }

    @Override
    protected final void onClockSaved(Clock clock) {
        DateCtrl ctrl = (DateCtrl) getWheelView();

        year = ctrl.getYear();
        setLunar(ctrl.isLunarCalendar());
        // The control counts months from 1 and the inherited field counts from 0, matching month +
        // 1 in createWheelView.
        month = ctrl.getMonth() - 1;
        day = ctrl.getDay();

        clock.setDataList((List<Long>) null);
        clock.setLoopType(6);
        clock.setAccordingTime(getTimeMillis());
    }

    @Override
    protected final void onClockInitialized(Clock clock) {
        super.onClockInitialized(clock);
        hour = 17;
        minute = 30;
        // With the show_igonre_year extra set to true, year becomes 1000.
        if (getIntent().getBooleanExtra("show_igonre_year", false)) {
            year = 1000;
        }
    }

    @Override
    protected final View createWheelView() {
        kankan.wheel.widget.time.PadDateCtrl ctrl = new kankan.wheel.widget.time.PadDateCtrl(this, year, month + 1, day, true, isLunar());
        ctrl.setTintColor(getResources().getColor(R.color.app_main_color_blue));
        ctrl.initViews();
        ctrl.applyBackground();
        return ctrl;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tpl_once_date);
        setupTimeField(R.id.tpl_field_set_time, R.id.set_time, R.string.triple_no_alarm);
        setupPreTimeWheel();

        setAlarmEnabled(!defaultRecord.equals(getClock().getMediaSettings()));
    }
}
