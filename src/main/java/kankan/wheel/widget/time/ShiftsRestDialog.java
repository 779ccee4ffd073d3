/*
 * Hour-and-minute dialog that wraps a plain HHMMCtrl. Its neutral button, labelled
 * str_shifts_rest, reaches the callback's onReset.
 */
package kankan.wheel.widget.time;

import android.content.Context;

import com.torvonix.android.pad.zdclock.R;

public final class ShiftsRestDialog extends TimeDialog {
    public ShiftsRestDialog(Context context,
                            int hour, int minute) {
        super(context, new HHMMCtrl(context, hour, minute), R.string.str_shifts_rest);
    }
}
