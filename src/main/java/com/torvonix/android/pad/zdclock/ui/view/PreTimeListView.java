/*
 * Builds a single-choice ListView of reminder lead times for the caller to embed, and keeps a
 * TextView showing the chosen label. Values and labels are parallel arrays matched by index:
 * either the built-in lead times with a string-array resource, or pairs the caller supplies. The
 * constructor builds the list and checks the current choice. Each item click stores the new value,
 * updates the text and notifies an optional OnItemSelectedListener.
 */
package com.torvonix.android.pad.zdclock.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torvonix.android.pad.zdclock.R;

/**
 * 提前提醒时间选择listView
 * 
 */
public class PreTimeListView {

    /**
     * 0:0天0小时 1:0天5分钟 2:0天10分钟 3:0天15分钟 4:0天30分钟5:0天1小时 6:0天2小时 7:1天 8:2天 9:3天
     * 10:4天 11:5天 12:6天 13:7天
     */
    private static final long[] DEFAULT_PRE_TIMES = { 0, 1000 * 60 * 5, 1000 * 60 * 10, 1000 * 60 * 15, 1000 * 60 * 30,
            1000 * 60 * 60, 1000 * 60 * 60 * 2, 1000 * 60 * 60 * 24, 1000 * 60 * 60 * 24 * 2, 1000 * 60 * 60 * 24 * 3,
            1000 * 60 * 60 * 24 * 4, 1000 * 60 * 60 * 24 * 5, 1000 * 60 * 60 * 24 * 6, 1000 * 60 * 60 * 24 * 7 };

    /**
     * Current lead time in milliseconds; it starts as the constructor's preTime and changes only
     * on an item click.
     */
    private long mSelectedPreTime = 0;
    private TextView mTextView;
    private Context mContext;
    private ListView mListView;
    private long[]  mPreTimeList;
    private String[] mLabelList;
    private OnItemSelectedListener mListener;
    
    public PreTimeListView(Context context, View actionView, TextView textView, long preTime) {
        // The resource must hold at least as many labels as the built-in list holds values, since
        // both arrays are read by the same index.
        mPreTimeList = DEFAULT_PRE_TIMES;
        mLabelList = context.getResources().getStringArray(R.array.pre_notify_day_items);
        init(context, actionView, textView, preTime);
    }
    
    public PreTimeListView(Context context, View actionView, TextView textView, long preTime, long[] preTimeList, String[] labelList) {
        mPreTimeList = preTimeList;
        mLabelList = labelList;
        init(context, actionView, textView, preTime);
    }

    private void init(Context context, View actionView, TextView textView, long preTime) {
        mSelectedPreTime = preTime;
        mContext = context;
        mTextView = textView;
        // A preTime that is not in the list shows the label at index 0, while the stored value
        // stays the given preTime until an item is clicked.
        mTextView.setText(mLabelList[getSelectedIndex()]);
        initListView();
    }

    private void initListView() {
        int selectedIndex = 0;
        for (int i = 0; i < mPreTimeList.length; i++) {
            if (mSelectedPreTime == mPreTimeList[i]) {
                selectedIndex = i;
                break;
            }
        }
        
        // 初始化listView
        if(mListView == null) {
            mListView = new ListView(mContext);
            LayoutInflater inflater = LayoutInflater.from(mContext);
            ViewGroup root = (ViewGroup) inflater.inflate(R.layout.tpl_listview_single_choice, null);
            // The list in use is the one found inside the inflated tpl_listview_single_choice
            // layout, which supplies its styling.
            mListView = (ListView) root.findViewById(R.id.listview);
            
        }
        mListView.setAdapter(new ArrayAdapter<String>(mContext, R.layout.tpl_list_single_choice_item, android.R.id.text1, mLabelList));
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes both arrays, so the label array must cover every value.
                mSelectedPreTime = mPreTimeList[position];
                mTextView.setText(mLabelList[position]);
                // The listener field is read at click time, so setting it after construction still
                // takes effect.
                if(mListener != null) {
                    mListener.onItemSelected();
                }
            }
        });
        // setSelection scrolls the current choice into view and setItemChecked marks it; an
        // unmatched value makes both use index 0.
        mListView.setSelection(selectedIndex);
        mListView.setItemChecked(selectedIndex, true);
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
    
    /**
     * Returns the list built in the constructor, so callers get the same instance on every call.
     */
    public ListView getPreTimeListView(){
        if (mListView != null){
            return mListView;
        }
        return null;
    }
    
    public interface  OnItemSelectedListener{
        void onItemSelected();
    }
    
    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mListener = listener;
    }
}
