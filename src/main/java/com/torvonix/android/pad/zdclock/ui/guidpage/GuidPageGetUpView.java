/*
 * A guide-page view that lets the user build a first alarm clock. The constructor prepares a Clock
 * with defaults, inflates the layout and wires the controls, then snapshots the clock and its time
 * and weekday strings. applyClockSettings turns the selected hour, minute and weekday flags into
 * an alarm time, a loop type and loop data. It then saves the clock through the clock logic.
 * saveClock compares the snapshot with the current values to report what changed.
 */
package com.torvonix.android.pad.zdclock.ui.guidpage;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvonix.android.common.utils.DateUtils;
import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.stat.Analytics;
import com.torvonix.android.pad.zdclock.ui.view.viewwithoutlogic.MyScrollView;
import com.torvonix.android.pad.zdclock.utils.ClockDiffUtils;
import com.torvonix.android.zdclock.exception.ClockDataException;
import com.torvonix.android.zdclock.exception.ClockLimitException;
import com.torvonix.android.zdclock.exception.ClockStorageException;
import com.torvonix.android.zdclock.logic.impl.LogicFactory;
import com.torvonix.android.zdclock.logic.impl.exception.ClockCheckException;
import com.torvonix.android.zdclock.logic.impl.exception.ClockSaveException;
import com.torvonix.android.zdclock.logic.impl.exception.ClockValidationException;
import com.torvonix.android.zdclock.model.Clock;
import com.torvonix.sdk.core.exception.ServiceException;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import kankan.wheel.widget.time.HHMMSSCtrl;

public class GuidPageGetUpView extends LinearLayout {
    /**
     * Holds seven TextViews from Monday to Sunday. Index i lines up with weekdayFlags[i] and with
     * DateUtils.WEEK_DAYS[i] in applyClockSettings.
     */
    List weekdayViews = new ArrayList();
    View.OnClickListener clickListener = null;
    PageListener pageListener;
    DayListener dayListener;

    /**
     * A copy of the clock taken at the end of the constructor. saveClock uses it as the "before"
     * side of the change description.
     */
    private Clock clockInfo = null;
    /**
     * timeString and weekdayString are the baseline strings built in the constructor. They are
     * compared with fresh strings at save time.
     */
    private String timeString = "";
    private String weekdayString = "";

    private Context context;
    private MyScrollView scrollView;
    private HHMMSSCtrl timeCtrl;
    private Clock clock;
    private Button saveButton;
    private Button nextButton;
    /**
     * Seven flags from Monday to Sunday, in the same order as weekdayViews. Only the first five
     * start true.
     */
    boolean[] weekdayFlags;
    private ImageView cameraButton;

    public GuidPageGetUpView(Context context, AttributeSet attributes) {
        super(context.getApplicationContext(), attributes);
        this.context = context.getApplicationContext();

        clock = new Clock(11);
        clock.setState(0);
        // The title comes from the template logic for the new clock's tid. It is set before
        // applyDefaults runs.
        clock.setTitle(LogicFactory.getTemplateLogic(getContext().getApplicationContext()).getName(clock.getTid()));
        clock.setEndTime(0L);
        // The loop type, loop data, delay and alarm setters run after applyDefaults, so their
        // values win over anything it assigns to those fields.
        LogicFactory.getClockLogic(getContext().getApplicationContext()).applyDefaults(clock);
        clock.setLoopType(2);
        // The default loop data takes the first five WEEK_DAYS entries, matching the five true
        // flags below.
        clock.setLoopData(defaultRemindOffsets());
        weekdayFlags = new boolean[]{true, true, true, true, true, false, false};
        // The delay is 300000 ms, or five minutes, with at most five delays.
        clock.setDelayTime(300000L);
        clock.setMaxDelayCount(5);
        Calendar calendar = Calendar.getInstance();
        // Only the hour and minute are set, so the date is today and the seconds and milliseconds
        // keep the current instant's values.
        calendar.set(Calendar.HOUR_OF_DAY, 7);
        calendar.set(Calendar.MINUTE, 30);
        clock.setAlarmTime(calendar.getTimeInMillis());

        LayoutInflater.from(getContext().getApplicationContext()).inflate(
                R.layout.guid_page_getup, this);
        scrollView = (MyScrollView) findViewById(R.id.my_scrollview);
        timeCtrl = (HHMMSSCtrl) findViewById(R.id.time_ctrl);
        weekdayViews.add((TextView) findViewById(R.id.monday));
        weekdayViews.add((TextView) findViewById(R.id.tuesday));
        weekdayViews.add((TextView) findViewById(R.id.wednesday));
        weekdayViews.add((TextView) findViewById(R.id.thursday));
        weekdayViews.add((TextView) findViewById(R.id.friday));
        weekdayViews.add((TextView) findViewById(R.id.saturday));
        weekdayViews.add((TextView) findViewById(R.id.sunday));
        cameraButton = (ImageView) findViewById(R.id.camera);
        saveButton = (Button) findViewById(R.id.save_clock);
        nextButton = (Button) findViewById(R.id.guid_page_next_page);
        // Controls are bound before the snapshot below. The baseline strings therefore reflect the
        // state after bindControls.
        bindControls();
        if (clock != null) {
            clockInfo = clock.copy();
        }
        timeString = buildTimeString();
        weekdayString = buildWeekdayString();
    }

    /**
     * Styles a weekday label as selected or unselected. Both states use the same white shadow and
     * differ only in text colour and background.
     */
    final void setWeekdaySelected(TextView view, boolean selected) {
        if (selected) {
            view.setTextColor(getResources().getColor(
                    R.color.getup_tpl_weekday_red));
            view.setShadowLayer(1, 0, 1, Color.WHITE);
            view.setBackgroundResource(R.drawable.weekday_box_selected);
        } else {
            view.setTextColor(Color.GRAY);
            view.setShadowLayer(1, 0, 1, Color.WHITE);
            view.setBackgroundResource(R.drawable.weekday_box_unselected);
        }
    }

    /**
     * Returns addClock's result. The two Analytics reports are sent only when addClock returns
     * without throwing. Every listed exception makes the method return false.
     */
    private boolean saveClock(Clock clock) {
        try {
            boolean ret = LogicFactory.getClockLogic(getContext().getApplicationContext())
                    .addClock(clock);
            Analytics.reportGuideClockSaved(getContext().getApplicationContext());
            Clock clockInfo = this.clockInfo;
            // Describes the change between the constructor's snapshot and the current clock, using
            // the baseline and current time and weekday strings.
            String oldSettings = ClockDiffUtils.describeChanges(getContext(), clockInfo, clock,
                    timeString, buildTimeString(), weekdayString,
                    buildWeekdayString());
            Analytics.reportClockSaved(clock, 0,
                    oldSettings, getContext().getApplicationContext());
            return ret;
        } catch (ClockCheckException e) {
            return false;
        } catch (ServiceException e) {
            e.printStackTrace();
        } catch (ClockValidationException e) {
        } catch (ClockDataException e) {
        } catch (ClockSaveException e) {
        } catch (ClockStorageException e) {
        } catch (ClockLimitException e) {
        }
        return false;
    }

    /**
     * Concatenates the two control values as text. For example, 7 and 30 give "730".
     */
    private String buildTimeString() {
        return "" + timeCtrl.c() + timeCtrl.e();
    }

    /**
     * Builds the loop type followed by each flag's text. With loop type 2 and the default flags it
     * gives "2truetruetruetruetruefalsefalse".
     */
    private String buildWeekdayString() {
        String weekdayString = "" + clock.getLoopType();
        boolean[] flags = weekdayFlags;
        int length = flags.length;
        int index = 0;
        for (; index < length; ++index) {
            weekdayString += flags[index];
        }

        return weekdayString;
    }

    /**
     * Returns a new list of the first five WEEK_DAYS values as Longs.
     */
    private static List defaultRemindOffsets() {
        List remindOffsets = new ArrayList();
        for (int i = 0; i < 5; ++i) {
            remindOffsets.add(Long.valueOf(DateUtils.WEEK_DAYS[i]));
        }
        return remindOffsets;
    }

    private void bindControls() {
        scrollView.setInnerView(timeCtrl);
        timeCtrl.b(7, 30, 0);
        timeCtrl.g();

        // Paints each label from its flag before listeners are attached, so the initial look
        // matches weekdayFlags.
        for (int i = 0; i < 7; ++i) {
            setWeekdaySelected((TextView) weekdayViews.get(i), weekdayFlags[i]);
        }

        // One listener instance is shared by all seven labels.
        WeekdayClickListener weekdayClickListener = new WeekdayClickListener(this);
        for (int i = 0; i < 7; ++i) {
            ((TextView) weekdayViews.get(i)).setOnClickListener(weekdayClickListener);
        }

        cameraButton.setOnClickListener(new CameraClickListener(this));
        saveButton.setOnClickListener(new SaveClockClickListener(this));
        nextButton.setOnClickListener(new GetUpNextClickListener(this));
    }

    /**
     * Rebuilds the alarm time and loop settings from the current controls and flags, then saves.
     * The result of saveClock is not returned to the caller.
     */
    public final void applyClockSettings() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, timeCtrl.c());
        c.set(Calendar.MINUTE, timeCtrl.e());
        clock.setAlarmTime(c.getTimeInMillis());
        List offsetList = new ArrayList();
        int k = 0;
        boolean[] flags = weekdayFlags;
        int length = flags.length;
        // k advances together with index. WEEK_DAYS must have at least seven entries for this
        // loop.
        for (int index = 0; index < length; ++index, ++k) {
            if (flags[index])
                offsetList.add(Long.valueOf(DateUtils.WEEK_DAYS[k]));
        }

        // With no day selected, the loop type becomes 5. The loop data is then a single offset in
        // ms: with 7 and 30 from the controls, 7*3600000 + 30*60000 = 27000000.
        if (offsetList.size() == 0) {
            clock.setLoopType(5);
            List list = new ArrayList();
            list.add(Long.valueOf(timeCtrl.c() * 3600000L + timeCtrl.e() * 60000L));
            clock.setLoopData(list);
        } else if (offsetList.size() == 7) {
            clock.setLoopType(3);
            List list = new ArrayList();
            list.add(Long.valueOf(timeCtrl.c() * 3600000L + timeCtrl.e() * 60000L));
            clock.setLoopData(list);
        } else {
            clock.setLoopType(2);
            clock.setLoopData(offsetList);
        }
        saveClock(clock);
    }
}
