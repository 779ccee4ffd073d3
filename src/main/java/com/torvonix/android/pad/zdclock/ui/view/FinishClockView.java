/*
 * Shows a finished alarm: its title and icon, plus either a date card or a program's details.
 * showDateView switches between the date layout and the hot-area clock layout. startDateTracking
 * shows the date card, registers a FinishClockReceiver for date changes and fills in the day,
 * month, lunar line and weekday; onDetachedFromWindow unregisters the receiver. showProgram reads
 * MovieInfo from the alarm's type-7 entries, starts FinishImageLoadTask for its image and fills
 * the labelled fields. It falls back to the date card when no entry parses.
 */
package com.torvonix.android.pad.zdclock.ui.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvonix.android.common.util.DisplayLocale;
import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.util.DateNames;
import com.torvonix.android.pad.zdclock.util.EventIcons;
import com.torvonix.android.zdclock.model.AlarmClock;
import com.torvonix.android.zdclock.model.ClockEntry;
import com.torvonix.android.zdclock.model.MovieInfo;
import com.torvonix.security.CalendarDateUtils;

import java.util.Calendar;
import java.util.List;

import org.json.JSONException;

public class FinishClockView extends RelativeLayout  {
    /**
     * Non-null only from startDateTracking until detach.
     */
    private BroadcastReceiver dateReceiver;

    public FinishClockView(Context context) {
        super(context);
        initView();
    }

    public FinishClockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /*------------------------------------------------------------------
     * private methods
     * ------------------------------------------------------------------*/

    private TextView findTextView(int id) {
        return (TextView) findViewById(id);
    }

    private String textOrUnknown(String s) {
        // Both null and empty values become the program_unknown text.
        if (s == null || s.length() == 0) {
            s = loadString(R.string.program_unknown);
        }

        return s;
    }

    private void setText2(int id, String s) {
        findTextView(id).setText(s);
    }

    private void showDateView(boolean isShowDate) {
        // The two layouts are always set opposite to each other.
        findViewById(R.id.date_layout).setVisibility(isShowDate ? VISIBLE : GONE);
        findViewById(R.id.hot_area_clock_layout).setVisibility(isShowDate ? GONE : VISIBLE);
    }

    private String loadString(int id) {
        return getResources().getString(id);
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.finish_clock, this);
        findViewById(R.id.finish_clock_btn).setOnClickListener(new FinishClickListener(this));
    }

    /**
     * Refresh date display
     */
    final void refreshDate() {
        // Set day number
        setText2(R.id.finish_clock_date_view, "" + Calendar.getInstance().get(Calendar.DATE));
        
        {
            TextView monthView = findTextView(R.id.month_text_view);
            Context context = getContext();
            // Calendar.MONTH is zero-based.
            int month = Calendar.getInstance().get(Calendar.MONTH);
            
            String monthString = null;
            if (DisplayLocale.isChineseLocale()) {
                // month + 1 is added as a number before the string is appended: a MONTH of 2 gives
                // "3" followed by common_month.
                monthString = month + 1 + context.getString(R.string.common_month);
            } else {
                // The zero-based month is passed to DateNames unchanged.
                monthString = DateNames.getMonthShortName(context, month);
            }
            
            monthView.setText(monthString);
        }

        {
            TextView dateView = (TextView) findViewById(R.id.lunar_text_view);

            // The lunar line shows only when DisplayLocale.isChineseLocale() is true; otherwise it
            // is GONE.
            if (DisplayLocale.isChineseLocale()) {
                dateView.setVisibility(View.VISIBLE);
                String oLunarDay = getContext().getString(R.string.str_date_type_lunar)
                        + "   " + CalendarDateUtils.formatLunarDate(Calendar.getInstance());
                
                dateView.setText(oLunarDay);
            } else {
                dateView.setVisibility(View.GONE);
            }
        }

        {
            Context context = getContext();
            int weekday = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);

            // If no case matched, resId would stay 0 and the weekday text would be set to null.
            int resId = 0;
            
            switch (weekday) {
            case Calendar.MONDAY:
                resId = R.string.common_mon;
                break;
                
            case Calendar.TUESDAY:
                resId = R.string.common_tus;
                break;
                
            case Calendar.WEDNESDAY:
                resId = R.string.common_wed;
                break;
            case Calendar.THURSDAY:
                resId = R.string.common_thu;
                break;
            case Calendar.FRIDAY:
                resId = R.string.common_fri;
                break;
            case Calendar.SATURDAY:
                resId = R.string.common_sat;
                break;
            case Calendar.SUNDAY:
                resId = R.string.common_sun;
                break;
            }

            String s = resId > 0 ? context.getString(resId) : null;
            setText2(R.id.weekday_text_view, s);
        }
    }

    public final void startDateTracking() {
        showDateView(true);
        // A new receiver is created on each call and stored in dateReceiver.
        dateReceiver = new FinishClockReceiver(this);
        
        Context context = getContext();
        BroadcastReceiver receiver = dateReceiver;
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_DATE_CHANGED);
        // The filter carries both the date-changed action and the app's category.
        filter.addCategory("com.torvonix.android.zdclock.CATEGORY");
        context.registerReceiver(receiver, filter);
        
        // Fills in the date at once instead of waiting for the next broadcast.
        refreshDate();
    }

    public final void showClock(AlarmClock clock) {
        ImageView iconView = (ImageView) findViewById(R.id.clock_icon);
        TextView nameView = (TextView) findViewById(R.id.clock_name);

        // Sets only the title and icon; the date or program area is set by the other methods.
        nameView.setText(clock.getTitle());
        
        Bitmap bitmap = EventIcons.getEventIcon(getContext(), clock);
        iconView.setImageBitmap(bitmap);
    }

    public final void showProgram(AlarmClock clock) {
        showDateView(false);

        MovieInfo info = null;
        // Every type-7 entry is parsed, and if several parse, the last one wins. A parse error
        // shows the date card and leaves info as it was.
        for (ClockEntry entry : (List<ClockEntry>) clock.getDataEntries()) {
            if (entry.getType() == 7) {
                try {
                    info = new MovieInfo().fromJsonString(entry.getContent());
                } catch (JSONException e) {
                    showDateView(true);
                }
            }
        }
        
        // With no parsed info, the date card replaces the program area.
        if (info == null) {
            showDateView(true);
        } else {
            // The image load is started with the image address as its only argument; the texts
            // below do not wait for it.
            new FinishImageLoadTask(this).execute(new String[]{info.getImg()});

            int labelText3StringId;
            int labelText1StringId;
            int labelText2StringId;
            
            String labelPlaying = info.getDirector();
            String labelActor = info.getActors();
            
            // Defaults for any category other than 4 and 5: director, main actor and online-time
            // labels.
            labelText3StringId = R.string.program_online_time;
            labelText1StringId = R.string.program_director;
            labelText2StringId = R.string.program_main_actor;
            
            switch (info.getCategoryId()) {
            // Category 4 uses the TV station and actors with playing labels; category 5 uses the
            // TV station and the host.
            case 4:
                labelPlaying = info.getTvStation();
                labelActor = info.getActors();
                labelText2StringId = R.string.program_actor;
                labelText3StringId = R.string.program_playing_time;
                labelText1StringId = R.string.program_playing;
                break;
                
            case 5:
                labelPlaying = info.getTvStation();
                labelActor = info.getHostMan();
                labelText2StringId = R.string.program_host_man;
                labelText3StringId = R.string.program_playing_time;
                labelText1StringId = R.string.program_playing;
                break;
                
            default:
                break;
            }
            
            // Each line is a label followed by the value, or the unknown text: a missing director
            // shows the program_director label followed by program_unknown.
            setText2(R.id.program_owner, loadString(labelText1StringId) + textOrUnknown(labelPlaying));
            setText2(R.id.program_player, loadString(labelText2StringId) + textOrUnknown(labelActor));
            setText2(R.id.program_type, loadString(R.string.program_type) + textOrUnknown(info.getMovieType()));
            setText2(R.id.program_online_time, loadString(labelText3StringId) + textOrUnknown(info.getInTheaterDate()));
            setText2(R.id.program_content, loadString(R.string.program_content) +
                    textOrUnknown(info.getContent()));
        }
    }
    
    @Override
    protected void onDetachedFromWindow() {
        // If we listen to date event, unregister for it first
        if (dateReceiver != null) {
            // Unregisters before super so the receiver does not outlive the view; clearing the
            // field stops a second detach from unregistering again.
            getContext().unregisterReceiver(dateReceiver);
            dateReceiver = null;
        }

        super.onDetachedFromWindow();
    }
}
