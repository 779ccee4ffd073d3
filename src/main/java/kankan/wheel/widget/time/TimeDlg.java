/*
 * Wraps a TimeCtrl view in an AlertDialog with cancel and select buttons and an optional center
 * button, and forwards the user's choice to an OnTimeSelectedListener. onClick routes each button
 * to an overridable hook that passes the control to the listener, so the listener reads the chosen
 * values from the control itself. Closing the dialog without a button also ends in onCancel. The
 * dialog is built in the constructor, and show() caps its width on wide displays.
 */
package kankan.wheel.widget.time;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;

import kankan.wheel.R;

public abstract class TimeDlg<T extends TimeCtrl> implements DialogInterface.OnClickListener {
    private AlertDialog mDialog;
    private int mDialogWidth = 0;
    private OnTimeSelectedListener<T> mListener;
    private T mTimeCtrl;

    public interface OnTimeSelectedListener<T> {
        public void onSelected(T timeCtrl);

        public void onTripleSelected(T timeCtrl);

        public void onCancel();
    }

    public TimeDlg(Context context, T timeCtrl, int resIdCenterBtn) {
        // The control must be stored before createDialog runs, because createDialog installs it as
        // the dialog's content view.
        mTimeCtrl = timeCtrl;
        initDialogWidth(context);
        mDialog = createDialog(context, resIdCenterBtn);
    }

    public TimeDlg(Context context, T timeCtrl) {
        this(context, timeCtrl, 0);
    }

    protected AlertDialog createDialog(Context context, int resIdCenterBtn) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(R.string.c_dlg_time_select)
                .setIcon(android.R.drawable.ic_lock_idle_alarm)
                .setNegativeButton(R.string.c_btn_cancel, this)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (mListener != null) {
                            mListener.onCancel();
                        }
                    }
                });

        // Only a positive resource id adds the center button; 0 leaves it out.
        if (resIdCenterBtn > 0) {
            builder.setNeutralButton(resIdCenterBtn, this);
        }
        builder.setPositiveButton(R.string.c_btn_select, this);
        builder.setNegativeButton(R.string.c_btn_cancel, this);
        builder.setView(mTimeCtrl);
        AlertDialog dlg = builder.create();
        return dlg;
    }

    private void initDialogWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        // Example: a 1080-pixel-wide display gives a 600-pixel dialog, while a 480-pixel one
        // leaves the width to wrap content.
        if (width > 600) {
            mDialogWidth = 600;
        } else {
            mDialogWidth = LayoutParams.WRAP_CONTENT;
        }
    }

    public void show() {
        mDialog.show();
        // Only the capped case resizes the window, and the height stays at wrap content.
        if (mDialogWidth != LayoutParams.WRAP_CONTENT) {
            mDialog.getWindow().setLayout(mDialogWidth, LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Subclasses change behaviour through the three hooks, since this method is final; other
        // button codes are ignored.
        switch (which) {
        case DialogInterface.BUTTON_NEGATIVE:
            onCancleButtonSelected();
            break;
        case DialogInterface.BUTTON_POSITIVE:
            onSelected();
            break;
        case DialogInterface.BUTTON_NEUTRAL:
            onTripleButtonSelected();
            break;
        }
    }

    public final T getTimeCtrl() {
        return mTimeCtrl;
    }

    protected void onSelected() {
        // Each hook does nothing when no listener has been set.
        if (mListener != null) {
            mListener.onSelected(mTimeCtrl);
        }
    }

    protected void onCancleButtonSelected() {
        if (mListener != null) {
            mListener.onCancel();
        }
    }

    protected void onTripleButtonSelected() {
        if (mListener != null) {
            mListener.onTripleSelected(mTimeCtrl);
        }
    }

    public void setOnTimeSelectedListener(OnTimeSelectedListener<T> listener) {
        mListener = listener;
    }
}
