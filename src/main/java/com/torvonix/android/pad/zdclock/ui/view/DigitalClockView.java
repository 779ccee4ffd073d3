/*
 * Shows the time as HH:MM, with an optional day-part label and an optional date line. Text sizes
 * come from styled attributes, with a separate pair for portrait, and are reapplied on every
 * configuration change. While its window is visible, it refreshes once and registers a
 * DigitalClockReceiver through BroadcastUtils; when hidden, it unregisters. updateTime reads the
 * current time on each call and is package-private, so other classes in the package can trigger
 * it.
 */
package com.torvonix.android.pad.zdclock.ui.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.text.format.DateFormat;
import android.text.format.Time;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.StyleableIds;
import com.torvonix.android.pad.zdclock.util.DensityUtil;
import com.torvonix.android.pad.zdclock.util.ScreenOrientation;
import com.torvonix.android.zdclock.util.BroadcastUtils;

public class DigitalClockView extends LinearLayout {
    private BroadcastReceiver timeReceiver;

    /**
     * Fallback pixel sizes used when the attributes are not set; each *Pad field is used in
     * portrait.
     */
    private int numberSize = 100;
    private int numberSizePad = 100;

    private int timeSize = 120;
    private int timeSizePad = 120;
    
    public DigitalClockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.digital_clock_layout, this);

        TypedArray sttArray = context.obtainStyledAttributes(attrs,
                StyleableIds.digitalClockAttrs);

        // Indices 0 to 4 are positions in StyleableIds.digitalClockAttrs: number size, portrait
        // number size, label size, portrait label size, and whether to show the date.
        numberSize = sttArray.getDimensionPixelSize(0, numberSize);
        numberSizePad = sttArray.getDimensionPixelSize(1, numberSizePad);
        
        timeSize = sttArray.getDimensionPixelSize(2, timeSize);
        timeSizePad = sttArray.getDimensionPixelSize(3, timeSizePad);

        boolean isNeedDate = sttArray.getBoolean(4, false);

        if (isNeedDate) {
            findViewById(R.id.date).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.date).setVisibility(View.GONE);
        }
        
        // The TypedArray is recycled only after every value has been read.
        sttArray.recycle();

        updateTextSize();
    }

    private void updateTextSize() {
        TextView timeBlock = (TextView) findViewById(R.id.digital_clock_number);
        TextView apID = (TextView) findViewById(R.id.time_part);

        final Context context = getContext();

        if (ScreenOrientation.isPortrait(context)) {
            // Pixel sizes go through DensityUtil.pxToDp before setTextSize, whose single-argument
            // form takes scaled pixels.
            timeBlock.setTextSize(DensityUtil.pxToDp(context, numberSizePad));
            apID.setTextSize(DensityUtil.pxToDp(context, timeSizePad));
        } else {
            timeBlock.setTextSize(DensityUtil.pxToDp(context, numberSize));
            apID.setTextSize(DensityUtil.pxToDp(context, timeSize));
        }
    }

    final void updateTime() {
        TextView apView = (TextView) findViewById(R.id.time_part);

        Time now = new Time();
        now.setToNow();

        int hour = now.hour;
        int minute = now.minute;

        // In 12 hour mode, show a label for the part of the day.
        if (DateFormat.is24HourFormat(getContext())) {
            // In 24-hour mode the label is hidden and the hour is shown unchanged, from 0 to 23.
            apView.setVisibility(View.GONE);
        } else {
            apView.setVisibility(View.VISIBLE);

            int shour = now.hour;

            String showString;

            // Hour ranges: 0 midnight, 1 to 5 early morning, 6 to 11 morning, 12 noon, 13 to 16
            // afternoon, 17 to 23 night.
            if (shour == 0) {
                showString = getResources().getString(R.string.midnight);
            } else if (shour > 0 && shour < 6) {
                showString = getResources().getString(R.string.early_morning);
            } else if (shour >= 6 && shour < 12) {
                showString = getResources().getString(R.string.morning);
            } else if (shour == 12) {
                showString = getResources().getString(R.string.noon);
            } else if (shour > 12 && shour < 17) {
                showString = getResources().getString(R.string.afternoon);
            } else {
                showString = getResources().getString(R.string.night);
            }

            apView.setText(showString);

            // Only hours above 12 are reduced, so midnight shows as 00 and noon as 12; 15:07
            // becomes 03:07 with the afternoon label.
            if (hour > 12) {
                hour -= 12;
            }
        }

        // The digits are split by hand so each part always has two digits: minute 7 gives m 0 and
        // n 7.
        int m = minute / 10;
        int n = minute % 10;

        int r = hour / 10;
        int l = hour % 10;

        final TextView cv = (TextView) findViewById(R.id.digital_clock_number);
        cv.setText("" + r + l + ":" + m + n);

        TextView dv = (TextView) findViewById(R.id.date);
        // The date text is set on every update, even when the date view is GONE.
        CharSequence date = DateFormat.format(getContext().getString(R.string.date_pattern_mm_dd_e),
                System.currentTimeMillis());

        dv.setText(date.toString());
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    
        updateTextSize();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        if (visibility == View.VISIBLE) {
            updateTime();
            
            // Created on demand; hiding clears it, so each visible period gets a new receiver.
            if (null == timeReceiver) {
                timeReceiver = new DigitalClockReceiver(this);
            }
            
            BroadcastUtils.registerTimeTick(getContext(), timeReceiver);
        } else {
            if (timeReceiver != null) {
                // Clearing the field after unregistering stops a second hide from unregistering
                // again.
                getContext().unregisterReceiver(timeReceiver);
                timeReceiver = null;
            }
        }
    }
}
