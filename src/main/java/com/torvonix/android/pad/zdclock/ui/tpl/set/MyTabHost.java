/*
 * Compound view that wraps a tab host with a row of slide lines, one under each tab. setTabs adds
 * one indicator and one line per name in the same order, so a tab and its line share an index.
 * Selecting a tab, by setCurrentTab or during setTabs, makes that tab's title black and its
 * content red and shows its line, while every other tab turns gray and hides its line. slideLine
 * animates the line across when the tab changes. An internal TabChangeListener is attached to the
 * tab host, and an outside listener can be stored for it.
 */
package com.torvonix.android.pad.zdclock.ui.tpl.set;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.torvonix.android.common.DisplayUtil;
import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.ui.view.RobusSystemTabHost;

import java.util.Iterator;
import java.util.List;

public class MyTabHost extends FrameLayout {
    Context context;
    RobusSystemTabHost tabHost;
    LinearLayout slideContainer;
    LayoutInflater inflater;
    String currentTab;
    List tabNames;
    List tabContents;

    /**
     * Every constructor clears the outside listener, creates the internal one and saves the
     * context before initViews, because inflating needs the context.
     */
    public MyTabHost(Context context, AttributeSet attributeset)
    {
        super(context, attributeset);
        externalTabListener = null;
        internalTabListener = new TabChangeListener(this);
        this.context = context;
        initViews();
    }

    public MyTabHost(Context context, AttributeSet attributeset, int defStyle)
    {
        super(context, attributeset, defStyle);
        externalTabListener = null;
        internalTabListener = new TabChangeListener(this);
        this.context = context;
        initViews();
    }

    public MyTabHost(Context context)
    {
        super(context);
        externalTabListener = null;
        internalTabListener = new TabChangeListener(this);
        this.context = context;
        initViews();
    }

    // Animates the slide line from one tab position to another
    final void slideLine(int from, int to)
    {
        LinearLayout layout = (LinearLayout)findViewById(R.id.slideContainer);
        // Each line's width is the container width divided by the line count, done in integer
        // math: 1000 px over 3 lines gives 333.
        float width = layout.getWidth() / layout.getChildCount();
        // Moves horizontally by width times the tab distance: going from 0 to 2 with 333 px lines
        // moves 666 px.
        Animation animation = new TranslateAnimation(0.0F, width * (to - from), 0.0F, 0.0F);
        animation.setDuration(150L);
        animation.setAnimationListener(new SlideAnimationListener(this, layout, from, to));
        layout.getChildAt(from).startAnimation(animation);
    }

    private void refreshTabStyles(String selectedName)
    {
        // Every tab is restyled, so exactly the tab matching selectedName ends up highlighted.
        for (Iterator iterator = tabNames.iterator(); iterator.hasNext();)
        {
            String name = (String)iterator.next();
            if (selectedName.equals(name))
            {
                setTabSelected(name, true);
            } else
            {
                setTabSelected(name, false);
            }
        }

    }

    private void setTabSelected(String name, boolean selected)
    {
        // The line and the tab view are looked up by the same index, which holds because setTabs
        // adds them together.
        int index = indexOfTab(name);
        View line = slideContainer.getChildAt(index);
        ViewGroup tabView = (ViewGroup)tabHost.getTabWidget().getChildAt(index);
        TextView titleView = (TextView)tabView.findViewById(R.id.tab_title);
        TextView contentView = (TextView)tabView.findViewById(R.id.tab_content);
        if (selected)
        {
            titleView.setTextColor(context.getResources().getColor(R.color.tab_font_black));
            contentView.setTextColor(context.getResources().getColor(R.color.tab_font_red));
            // 0 is View.VISIBLE; below, 4 is View.INVISIBLE, which hides the line but keeps its
            // space so the other lines don't shift.
            line.setVisibility(0);
            return;
        } else
        {
            titleView.setTextColor(context.getResources().getColor(R.color.tab_font_gray));
            contentView.setTextColor(context.getResources().getColor(R.color.tab_font_gray));
            line.setVisibility(4);
            return;
        }
    }

    final int indexOfTab(String name)
    {
        // Linear scan that returns the first match, so a duplicated name always maps to its first
        // index, and an absent name gives -1.
        for (int i = 0; i < tabNames.size(); i++)
        {
            if (name.equals(tabNames.get(i)))
            {
                return i;
            }
        }

        return -1;
    }

    private void initViews()
    {
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.setpage_tabhost, this);
        tabHost = (RobusSystemTabHost)findViewById(0x1020012);
        // The tab host's setup must run before tabs are added to it.
        tabHost.setup();
        slideContainer = (LinearLayout)findViewById(R.id.slideContainer);
    }

    public final int getCurrentTab()
    {
        // Returns 0 if the tab host was never found.
        if (tabHost != null)
        {
            return tabHost.getCurrentTab();
        } else
        {
            return 0;
        }
    }

    public final int getTabCount()
    {
        // Counts the names given to the last successful setTabs.
        return tabNames.size();
    }

    public final void setOnTabChangeListener(android.widget.TabHost.OnTabChangeListener listener)
    {
        externalTabListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public final boolean setCurrentTab(int index)
    {
        // Out-of-range indexes change nothing: with 3 tabs, index 3 or -1 returns false.
        if (index < 0 || index >= tabNames.size())
        {
            return false;
        } else
        {
            currentTab = (String)tabNames.get(index);
            tabHost.setCurrentTab(index);
            slideContainer.getChildAt(index).setVisibility(0);
            refreshTabStyles(currentTab);
            return true;
        }
    }

    /**
     * The index is not range-checked here.
     */
    public final void setTabContentText(int index, String text)
    {
        ((TextView)tabHost.getTabWidget().getChildAt(index).findViewById(R.id.tab_content)).setText(text);
    }

    public final boolean setTabs(List names, List contents)
    {
        // Rejected input leaves the view unchanged: 3 names with 2 contents return false.
        if (names == null || contents == null || names.size() != contents.size())
        {
            return false;
        }
        // The caller's lists are stored as given, so later changes to them affect indexOfTab and
        // getTabCount.
        tabNames = names;
        tabContents = contents;
        TabContentFactory tabcontentfactory = new TabContentFactory(this);
        android.widget.LinearLayout.LayoutParams layoutparams = new android.widget.LinearLayout.LayoutParams(0, DisplayUtil.dipToPx(context, 4F));
        layoutparams.weight = 1.0F;
        int i = 0;
        do
        {
            if (i >= tabNames.size())
            {
                break;
            }
            String tabName = (String)tabNames.get(i);
            ViewGroup tabView = (ViewGroup)inflater.inflate(R.layout.setpage_tab, null);
            ((TextView)tabView.findViewById(R.id.tab_title)).setText(tabName);
            // The last tab hides its divider, since no tab follows it.
            if (i == -1 + tabNames.size())
            {
                tabView.findViewById(R.id.divider).setVisibility(4);
            }
            android.widget.TabHost.TabSpec tabspec = tabHost.newTabSpec(tabName).setIndicator(tabView).setContent(tabcontentfactory);
            tabHost.addTab(tabspec);
            // One line per tab is inflated into the slide container, keeping line indexes aligned
            // with tab indexes.
            inflater.inflate(R.layout.setpage_tabline, slideContainer);
            i++;
        } while (true);
        // The internal listener is attached only after all tabs exist.
        tabHost.setOnTabChangedListener(internalTabListener);
        // The first name becomes the selected tab, styled the same way setCurrentTab does it.
        String firstTab = (String)tabNames.get(0);
        int index = indexOfTab(firstTab);
        if (index >= 0)
        {
            currentTab = firstTab;
            tabHost.setCurrentTab(index);
            slideContainer.getChildAt(index).setVisibility(0);
            refreshTabStyles(currentTab);
        }
        return true;
    }

    /**
     * Null until setOnTabChangeListener stores one.
     */
    android.widget.TabHost.OnTabChangeListener externalTabListener;
    android.widget.TabHost.OnTabChangeListener internalTabListener;

}
