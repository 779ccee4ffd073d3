/*
 * Base class for picker dialogs. It builds an AlertDialog around a TimeCtrl view with select and
 * cancel buttons, plus an optional neutral button, and routes presses to a DialogCallback. The
 * width is chosen once in the constructor from the screen width and applied in show, after the
 * window exists. setCallback must be called before a press for confirm or reset to reach anyone.
 * Cancel and the back key have no effect beyond closing.
 */
package kankan.wheel.widget.time;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;

import kankan.wheel.R;

public abstract class TimeDialog implements DialogInterface.OnClickListener {
    /**
     * Holds either a pixel width from time_dialog_width or WRAP_CONTENT. show treats WRAP_CONTENT
     * as leaving the window size alone.
     */
    private int dialogWidth=0;

    private AlertDialog dialog;

    private TimeCtrl ctrl;

    /**
     * Package-private and possibly null. onPositive and onNeutral check it before use.
     */
    DialogCallback callback;

    public TimeDialog(Context context,
                      TimeCtrl ctrl) {
        this(context, ctrl, 0);
    }

    public TimeDialog(Context context,
                      TimeCtrl ctrl, int moreBtn) {
        this.ctrl = ctrl;
       // 判断屏幕的尺寸
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            int screenWidth = wm.getDefaultDisplay().getWidth();

           // For example, a display 1280 pixels wide takes the fixed dimension, while one 800 wide
           // or narrower keeps WRAP_CONTENT.
           if(screenWidth > 800){
                dialogWidth = context.getResources().getDimensionPixelSize(R.dimen.time_dialog_width);
           }else{
                dialogWidth = LayoutParams.WRAP_CONTENT;
           }
        // createDialog runs last because it reads ctrl, which is assigned above, and a subclass
        // may override it.
        dialog = createDialog(context, moreBtn);
    }

    protected AlertDialog createDialog(Context context, int moreBtn) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(R.string.c_dlg_time_select)
                .setIcon(android.R.drawable.ic_lock_idle_alarm)
                .setNegativeButton(R.string.c_btn_cancel, this)
                .setOnCancelListener(new CancelListener(this));
        // Only a positive string resource id adds the neutral button. The 0 from the two-argument
        // constructor adds none.
        if (moreBtn > 0) {
            builder.setNeutralButton(moreBtn, this);
        }
        builder.setPositiveButton(R.string.c_btn_select, this);
        builder.setNegativeButton(R.string.c_btn_cancel, this);
        builder.setView(ctrl);
        return builder.create();
    }

    public final void show() {
        dialog.show();
        // The width is applied after show so it acts on the shown window. The height stays
        // WRAP_CONTENT.
        if (dialogWidth != LayoutParams.WRAP_CONTENT){
               dialog.getWindow().setLayout(dialogWidth,LayoutParams.WRAP_CONTENT);
        }
    }


    public final void setCallback(
            DialogCallback callback) {
        this.callback = callback;
    }

    public final TimeCtrl getCtrl() {
        return ctrl;
    }

    public final void onPositive() {
        if (callback != null) {
            // The control is handed over as an Object, so a receiver must cast it to read the
            // chosen values.
            callback.onConfirm(ctrl);
        }
    }

    public final void onNegative() {
    }

    public final void onNeutral() {
        if (callback != null) {
            callback.onReset();
        }
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // which identifies the pressed button through the BUTTON_ constants. Any other value does
        // nothing.
        switch (which) {
            case DialogInterface.BUTTON_NEUTRAL:
                onNeutral();
                break;
            case DialogInterface.BUTTON_POSITIVE:
                onPositive();
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                onNegative();
                break;
            default:
                break;
        }
    }
}
