package kankan.wheel.widget.time;

import android.content.Context;

import com.torvonix.android.pad.zdclock.R;

public final class DateDialog extends TimeDialog {
    public DateDialog(Context context,
                      int year, int month, int day, boolean checkVisible) {
        this(context, year, month, day, checkVisible, 0);
    }

    /**
     * The byte overload exists only to add the string resource as the neutral button.
     */
    public DateDialog(Context context,
                      int year, int month, int day, boolean checkVisible,byte extra) {
        this(context, year, month, day, checkVisible, R.string.str_field_no_end);
    }

    /**
     * The control is always created in solar mode, and showLunar(false) also hides the lunar
     * option.
     */
    private DateDialog(Context context,
                       int year, int month, int day, boolean checkVisible, int moreBtn) {
        super(context, new DateCtrl(context, year, month, day, false,checkVisible), moreBtn);
        ((DateCtrl)getCtrl()).clearBackground().setTextWhite().showLunar(false);
    }
}
