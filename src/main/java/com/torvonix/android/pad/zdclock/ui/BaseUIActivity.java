/*
 * Base activity that wraps every screen in a shared frame with a title bar, an optional action
 * area and a body container. All setContentView calls go into that body instead of replacing the
 * window content. onCreate installs the frame and registers the activity in the application's
 * activity tracker, which navigateToHome scans before opening the home screen.
 */
package com.torvonix.android.pad.zdclock.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.ZDClockApplication;

import java.util.List;

public abstract class BaseUIActivity extends BaseActivity {
    public int currentIndex = -1;
    /** The app's list of live screens (navigateToHome looks for Home in it). */
    protected List<Activity> activityStack;

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The frame is installed through the superclass first, because this class's own
        // setContentView adds into base_body, which does not exist yet; setTitle then copies the
        // activity title into the new title view.
        super.setContentView(R.layout.base);
        setTitle(getTitle());
        activityStack = ((ZDClockApplication)getApplication()).getActivityTracker();
        ((ZDClockApplication)getApplication()).getActivityTracker().add(this);
    }

    /**
     * Empty hook; CitySearchActivity overrides it.
     */
    protected void onCancel() {
    }

    protected final void setBackArrow() {
    	ImageView left_iv = (ImageView)findViewById(R.id.title_icon_left);
    	left_iv.setImageResource(R.drawable.title_icon_back_arrow);
    	left_iv.setVisibility(View.VISIBLE);
    	
    	left_iv.setOnClickListener(new BackArrowClickListener(this));
    }
    
    protected final void addActionLayout(int layoutId)
    {
    	RelativeLayout rl = (RelativeLayout)findViewById(R.id.action_content);
    	rl.setVisibility(View.VISIBLE);
    	// Inflating with a null parent drops the root's XML layout params, which are replaced by
    	// the wrap-content params built next.
    	View child = getLayoutInflater().inflate(layoutId, null);
    	android.widget.RelativeLayout.LayoutParams lp = new android.widget.RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT, android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp.addRule(RelativeLayout.RIGHT_OF, R.id.title_icon_left);
		lp.addRule(RelativeLayout.CENTER_VERTICAL);
		rl.addView(child, lp);
    }

    protected final void hideTitleLayout() {
    	findViewById(R.id.title_layout).setVisibility(View.GONE);
    	
    	View bodyLayout = getBodyLayout();
    	RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)bodyLayout.getLayoutParams();
    	// The body's params must be RelativeLayout params; zeroing the top margin moves the body
    	// up into the space the hidden title bar took.
    	layoutParams.topMargin = 0;
    	bodyLayout.setLayoutParams(layoutParams);
    }
    
    public final RelativeLayout getContentLayout() {
        return (RelativeLayout)findViewById(R.id.base_content);
    }

    public final LinearLayout getBodyLayout() {
        return (LinearLayout)findViewById(R.id.base_body);
    }

    protected void navigateToHome() {
    	for (Activity activity : activityStack) {
    		if (activity == null) {
    			continue;
    		}
    		
    		// Any tracked activity whose class name contains HomeActivity counts, so nothing is
    		// started while one is in the tracker.
    		if (activity.getClass().getName().contains("HomeActivity")) {
    			return;
    		}
    	}
    	
        Intent intent = new Intent(this, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
    }

    public final void setContentView(int i) {
        // Goes through the overridable setContentView(View), so a subclass's styling applies to
        // resource layouts too.
        setContentView(getLayoutInflater().inflate(i, null));
    }

    public void setContentView(View view) {
        android.widget.LinearLayout.LayoutParams flp = new android.widget.LinearLayout.LayoutParams(
                android.widget.LinearLayout.LayoutParams.MATCH_PARENT, 
                android.widget.LinearLayout.LayoutParams.MATCH_PARENT);
        // Each call appends another child to the body rather than replacing the previous one.
        getBodyLayout().addView(view, flp);
    }

    public final void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        // The given params are ignored; the body always uses match-parent params.
        setContentView(view);
    }

    public void setTitle(int i) {
        // Ids of 0 or below are ignored and leave the title unchanged.
        if(i > 0) {
            String strTitle = getString(i);
            setTitle(strTitle);
        }
    }

    public void setTitle(CharSequence a) {
        super.setTitle(a);
        
        TextView textView = (TextView) findViewById(R.id.title_middle);
        // The title view can be absent, for example when the title is set before the frame layout
        // is installed.
        if (null != textView) {
            textView.setText(a);
        }
    }
    
    protected final void addToBaseContainer(View view) {
    	ViewGroup rl = (ViewGroup)findViewById(R.id.base_container);
    	android.widget.RelativeLayout.LayoutParams lp = new android.widget.RelativeLayout.LayoutParams(BaseTransparentUIActivity.getTransparentWidth(this), android.widget.RelativeLayout.LayoutParams.MATCH_PARENT);
    	lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
    	rl.addView(view, lp);
    }
}
