/*
 * Builds and shows, straight from the constructor, a dialog with a message, a title and a single
 * negative button. Its layout also holds a checkbox whose visibility is set by the caller. When
 * the button is pressed, the optional listener receives the dialog and the checkbox's current
 * state.
 */
package com.torvonix.android.pad.zdclock.ui.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.torvonix.android.common.Env;
import com.torvonix.android.pad.zdclock.R;

/**
 * 用于记住“某项操作后信息不再提示”状态，现已不需要用到这个功能，将此类废弃
 * 
 * @deprecated
 */
@Deprecated
public class UserTipDlg {
    private CheckBox checkbox;

    public UserTipDlg(Context context, String message, String title,
            int checkVisible, String negativeButton,
            final OnClickListener listener) {
        final Context ctx = context;

        // 要显示的信息
        View form = LayoutInflater.from(ctx).inflate(
                R.layout.user_tip_dlg_layout, null);
        TextView con = (TextView) form.findViewById(R.id.tip_text);
        con.setText(message);

        // 是否显示在下次不再提示的选择框
        checkbox = (CheckBox) form.findViewById(R.id.is_show_next_time);
        // checkVisible is passed straight to setVisibility, so it must be one of the View
        // visibility constants.
        checkbox.setVisibility(checkVisible);

        // Only when Env reports the model string "T4" are the message and checkbox text colored
        // black.
        if (Env.getModels().equals("T4")) {
            checkbox.setTextColor(Color.BLACK);
            con.setTextColor(Color.BLACK);
        }

        new AlertDialog.Builder(ctx).setTitle(title)
                .setView(form)
                .setNegativeButton(negativeButton, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(final DialogInterface dialog,
                            int whichButton) {
                        AlertDialog  dlg = (AlertDialog) dialog;
                        if (checkbox.isChecked()) {
                        }

                        // The listener may be null. Then the button just closes the dialog, and
                        // the checkbox state is not read by any caller.
                        if (listener != null) {
                            listener.onClick(dlg, checkbox.isChecked());
                        }
                    }
                }).show();
    }

    public static interface OnClickListener {
        public abstract void onClick(DialogInterface dlg, boolean isChecked);
    }
}
