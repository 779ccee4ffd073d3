package kankan.wheel.widget.time;

import android.content.DialogInterface;

/**
 * Dialog cancel listener for a TimeDialog; the callback has no cancel method, so it does nothing.
 */
final class CancelListener implements DialogInterface.OnCancelListener {
    final TimeDialog owner;

    CancelListener(TimeDialog owner) {
        this.owner = owner;
    }

    /**
     * This method will be invoked when the dialog is canceled.
     *
     * @param dialog The dialog that was canceled will be passed into the method.
     */
    @Override
    public final void onCancel(DialogInterface dialog) {
    }
}
