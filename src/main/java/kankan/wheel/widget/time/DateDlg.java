/*
 * Shows a DateCtrl date picker, built from a year, month, day and lunar flag, inside the TimeDlg
 * dialog. It then restyles the picker's bottom area with white text and hides the post text.
 */
package kankan.wheel.widget.time;

import android.content.Context;
import android.graphics.Color;

/**
 * Date selector dialog
 */
public class DateDlg extends TimeDlg<DateCtrl> {

    private DateDlg(Context context, int year, int month, int day, boolean isIgonrePass, boolean isLunar, int resIdCenterBtn) {
        super(context, new DateCtrl(context, year, month, day, isIgonrePass, isLunar), resIdCenterBtn);

        getTimeCtrl()
                .setBottomLayoutBackground(0)
                .setBottomTextColor(Color.WHITE)
                .showPostText(false);
    }

    /**
     * A center-button resource of 0 leaves the dialog without a neutral button.
     */
    public DateDlg(Context context, int year, int month, int day, boolean isLunar) {
        this(context, year, month, day, false, isLunar, 0);
    }

    public DateDlg(Context context, int year, int month, int day, boolean isLunar, int resIdCenterBtn) {
        this(context, year, month, day, false, isLunar, resIdCenterBtn);
    }
}
