/*
 * Animation listener that toggles a view and the activity's animating flag around one animation:
 * the flag is cleared at start and set at end. When show is false the view becomes visible at
 * start; when show is true, the end scrolls the scroll layout frame back to its origin and then
 * hides the view.
 */
package com.torvonix.android.pad.zdclock.ui;

import android.view.View;
import android.view.animation.Animation;

import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.ui.view.CustomScrollLayout;

final class AnimationToggleListener
    implements android.view.animation.Animation.AnimationListener
{
    final HomeActivity activity;
    final boolean show;
    final View view;

    AnimationToggleListener(HomeActivity activity, boolean show, View view)
    {
        this.activity = activity;
        this.show = show;
        this.view = view;
    }

    public final void onAnimationEnd(Animation animation)
    {
        activity.animating = true;
        if (show) {
            CustomScrollLayout scrollLayout = (CustomScrollLayout)activity.findViewById(R.id.scroll_layout_frame);
            scrollLayout.scrollTo(0, 0);
            view.setVisibility(View.GONE);
        }
    }

    public final void onAnimationRepeat(Animation animation)
    {
    }

    public final void onAnimationStart(Animation animation)
    {
        activity.animating = false;
        // The view is made visible when the animation starts, so it shows throughout.
        if (!show)
            view.setVisibility(View.VISIBLE);
    }
}
