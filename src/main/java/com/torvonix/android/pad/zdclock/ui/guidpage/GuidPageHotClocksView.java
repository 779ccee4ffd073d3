/*
 * A guide page showing a list of popular clocks with a top image and one action button. Two styled
 * attributes choose the image and whether the "start now" button or the "next" button is shown.
 * The two buttons get their own click listeners.
 */
package com.torvonix.android.pad.zdclock.ui.guidpage;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.StyleAttrs;

public class GuidPageHotClocksView extends LinearLayout {

    private ListView hotClockList;
    private Button nextButton;
    private Button startButton;
    private int imageResId;
    private int defaultValue = 0;
    private boolean showStartButton = false;
    HotClocksListener hotClockListener;

    public GuidPageHotClocksView(Context context, AttributeSet attributes) {
        super(context.getApplicationContext(), attributes);
        
        // Index 0 of the attribute array is the top image, falling back to guid_page4_text. Index
        // 1 is the start-button switch, falling back to false.
        TypedArray typedArray = context.obtainStyledAttributes(attributes, 
                StyleAttrs.GUID_PAGE_HOT_CLOCKS_VIEW);
        this.imageResId = typedArray.getResourceId(0, R.drawable.guid_page4_text);
        this.showStartButton = typedArray.getBoolean(1, false);

        LayoutInflater.from(this.getContext()).inflate(
                R.layout.guid_page_hot_clocks, this);
        hotClockList = (ListView) findViewById(R.id.hot_clock_list);
        nextButton = (Button) findViewById(R.id.guid_page_next_page);
        startButton = (Button) findViewById(R.id.start_now);
        // Exactly one of the two buttons is visible. A true attribute shows "start now" and hides
        // "next".
        nextButton.setVisibility(showStartButton ? GONE : VISIBLE);
        startButton.setVisibility(showStartButton ? VISIBLE : GONE);
        ((ImageView)findViewById(R.id.page4_top_image)).setImageResource(imageResId);
        nextButton.setOnClickListener(new HotClocksNextClickListener(this));
        startButton.setOnClickListener(new StartNowClickListener(this));
    }
}
