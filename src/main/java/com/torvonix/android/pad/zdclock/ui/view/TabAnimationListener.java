/*
 * When a tab's switch animation ends, colours the group's selected tab text, then tells the
 * group's tab listener the index captured at construction, skipping the call when no listener is
 * set.
 */
package com.torvonix.android.pad.zdclock.ui.view;

import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

final class TabAnimationListener implements Animation.AnimationListener {
  final TabGroup group;
 final View view;
 final int index;

  TabAnimationListener(TabGroup tabGroup, View currentView, int pos) {
      this.group = tabGroup;
      this.view = currentView;
      this.index = pos;
  }

  @Override
  public final void onAnimationEnd(Animation animation) {
        // selectedId is read only when the animation ends, so it must name a TextView in the group
        // by then.
        TextView textview = ((TextView)group.findViewById(group.selectedId));
        textview.setTextColor(Color.parseColor("#FFFEFE"));
        if(this.group.tabListener != null) {
        	this.group.tabListener.onTabSelected(this.index);
        }
        return;
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {}

    @Override
    public final void onAnimationStart(Animation animation) {}
}
