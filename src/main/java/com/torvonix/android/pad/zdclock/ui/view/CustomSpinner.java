/*
 * Acts as a drop-down picker drawn as a TextView. The styled attributes give it a string array
 * (index 0), an anchor view id (index 1) and a dialog title (index 2). When an array is given, it
 * builds a single-choice AlertDialog and shows the first entry as its text. Choosing an entry in
 * the dialog stores its index, updates the text and posts message 0 to SpinnerHandler after 100
 * ms.
 */
package com.torvonix.android.pad.zdclock.ui.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.StyleAttrs;

public class CustomSpinner extends TextView implements DialogInterface.OnClickListener {

    private Handler handler = new SpinnerHandler(this);

    int selectedIndex;
    private int anchorViewId;
    private int titleResId;

    AlertDialog.Builder dialogBuilder;
    ArrayAdapter adapter;
    Dialog dialog;
    private SpinnerSelectListener selectListener;

    /**
     * Only a nonzero array id creates the adapter, builder and dialog. Without one, showDialog,
     * updateText and getSelectedItem have nothing to work on.
     */
    public CustomSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray attrsArray = context.obtainStyledAttributes(attrs, StyleAttrs.CustomSpinner);
        anchorViewId = attrsArray.getResourceId(1, 0);
        titleResId = attrsArray.getResourceId(2, 0);
        int resId = attrsArray.getResourceId(0, 0);
        if (resId > 0) {
            String[] options = context.getResources().getStringArray(resId);
            adapter = new ArrayAdapter<String>(getContext(), R.layout.simple_list_item_single_choice,
                    R.id.text1, options);
            selectedIndex = 0;
            if (dialogBuilder == null) {
                dialogBuilder = new AlertDialog.Builder(getContext());
            }
            dialogBuilder.setSingleChoiceItems(adapter, 0, this);
            if (titleResId > 0) {
                dialogBuilder.setTitle(titleResId);
            }
            dialog = dialogBuilder.create();
            updateText();
            if (selectListener != null) {
                getSelectedItem();
            }
        }
    }

    private Object getSelectedItem() {
        return adapter.getItem(selectedIndex);
    }

    private void updateText() {
        this.setText(adapter.getItem(selectedIndex).toString());
    }

    /**
     * Builds the dialog again from the stored builder if it was cleared, so it needs the builder
     * that the constructor makes.
     */
    static void showDialog(CustomSpinner spinner) {
        if (spinner.dialog == null) {
            spinner.dialog = spinner.dialogBuilder.create();
        }
        spinner.dialog.show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        selectedIndex = which;
        updateText();
        handler.sendEmptyMessageDelayed(0, 100);
        if (selectListener != null) {
            getSelectedItem();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The anchor is looked up in the hosting Activity, so getContext must be an Activity. The
        // listener is set again on every measure pass.
        if (anchorViewId > 0) {
            ((Activity) getContext()).findViewById(anchorViewId).setOnClickListener(new AnchorClickListener(this));
        }
    }

}
