/*
 * Lets the user pick a reminder lead time from a single-choice dialog that opens when a given view
 * is clicked, and mirrors the chosen label into a given TextView. Values and labels are parallel
 * arrays matched by index: either the built-in lead times with a string-array resource, or pairs
 * the caller supplies. getSelectedPreTime returns the latest choice, starting from the preTime
 * passed in.
 */
package com.torvonix.android.pad.zdclock.ui.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.torvonix.android.pad.zdclock.R;

@Deprecated
public class PreTimeDialog {

    /**
     * 0:0天0小时 1:5分钟 2:10分钟 3:0天0.25小时 4:0天0.5小时 5:0天1小时 6:0天2小时 7:1天 8:2天
     * 9:3天 10:4天 11:5天 12:6天 13:7天
     */
    private static final long[] DEFAULT_PRE_TIMES = { 0, 1000 * 60 * 5, 1000 * 60 * 10, 1000 * 60 * 15, 1000 * 60 * 30,
            1000 * 60 * 60, 1000 * 60 * 60 * 2, 1000 * 60 * 60 * 24, 1000 * 60 * 60 * 24 * 2,
            1000 * 60 * 60 * 24 * 3, 1000 * 60 * 60 * 24 * 4, 1000 * 60 * 60 * 24 * 5, 1000 * 60 * 60 * 24 * 6,
            1000 * 60 * 60 * 24 * 7 };
    /**
     * Current lead time in milliseconds; after construction it changes only to a value from
     * mPreTimeList, when the user picks an item.
     */
    private long mSelectedPreTime = 0;
    private TextView mTextView;
    private Context mContext;
    private Dialog mDialog;
    private long[] mPreTimeList;
    private String[] mLabelList;

    public PreTimeDialog(Context context, View actionView, TextView textView, long preTime) {
        // The built-in values are int products widened to long; the largest, seven days, is
        // 604,800,000 ms, within int range. The label resource needs at least as many entries as
        // this array, because labels are read by the same index.
        mPreTimeList = DEFAULT_PRE_TIMES;
        mLabelList = context.getResources().getStringArray(R.array.pre_notify_day_items);
        init(context, actionView, textView, preTime);
    }

    public PreTimeDialog(Context context, View actionView, TextView textView, long preTime, long[] preTimeList, String[] labelList) {
        mPreTimeList = preTimeList;
        mLabelList = labelList;
        init(context, actionView, textView, preTime);
    }
    
    private void init(Context context, View actionView, TextView textView, long preTime) {
        mSelectedPreTime = preTime;
        mContext = context;
        mTextView = textView;
        // A preTime that is not in the list falls back to index 0. Against the built-in list, 20
        // minutes shows the first label while getSelectedPreTime still returns 20 minutes.
        mTextView.setText(mLabelList[getSelectedIndex()]);
        actionView.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                show();
            }
        });
    }

    public long getSelectedPreTime() {
        return mSelectedPreTime;
    }

    private int getSelectedIndex() {
        for (int i = 0; i < mPreTimeList.length; i++) {
            if (mSelectedPreTime == mPreTimeList[i])
                return i;
        }
        return 0;
    }

    public void show() {
        // The dialog is built on the first show and reused afterwards, so the index of the
        // initially checked item is worked out only then.
        if (mDialog == null) {
            int selectedIndex = 0;
            for (int i = 0; i < mPreTimeList.length; i++) {
                if (mSelectedPreTime == mPreTimeList[i]) {
                    selectedIndex = i;
                    break;
                }
            }
            mDialog = new AlertDialog.Builder(mContext)
                    .setSingleChoiceItems(mLabelList, selectedIndex, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Only an index within the value list updates the selection, but the
                            // dialog closes after any click.
                            if (which >= 0 && which < mPreTimeList.length) {
                                mSelectedPreTime = mPreTimeList[which];
                                mTextView.setText(mLabelList[which]);
                            }

                            dialog.dismiss();
                        }
                    }).setTitle(R.string.str_pre_notify_time_prompt).show();
            mDialog.show();
        } else {
            mDialog.show();
        }
    }
}
