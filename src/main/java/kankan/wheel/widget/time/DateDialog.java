/*
 * Wraps a DateCtrl in a TimeDialog. The control has limitToToday false, a cleared background and
 * white text, and its lunar option is hidden.
 */
package kankan.wheel.widget.time;

import android.content.Context;

import com.torvonix.android.pad.zdclock.R;

public final class DateDialog extends TimeDialog {
    public DateDialog(Context context,
                      int year, int month, int day, boolean lunar) {
        // A moreBtn of 0 means createDialog adds no neutral button.
        this(context, year, month, day, lunar, 0);
    }

    public DateDialog(Context context,
                      int year, int month, int day, boolean lunar,byte extra) {
        // This overload adds a neutral button labelled with str_field_no_end. Pressing that button
        // reaches the callback's onReset.
        this(context, year, month, day, lunar, R.string.str_field_no_end);
    }

    /**
     * The control is created in the given calendar; showLunar(false) hides the lunar option.
     */
    private DateDialog(Context context,
                       int year, int month, int day, boolean lunar, int moreBtn) {
        super(context, new DateCtrl(context, year, month, day, false,lunar), moreBtn);
        ((DateCtrl)getCtrl()).clearBackground().setTextWhite().showLunar(false);
    }
}
