/*
 * Animation listener that, once an animation ends, sets the given background resource on the
 * activity's main layout and hides the given view; start and repeat do nothing.
 */
package com.torvonix.android.pad.zdclock.ui;

import android.view.View;
import android.view.animation.Animation;

import com.torvonix.android.pad.zdclock.R;

final class AnimationHideListener
    implements android.view.animation.Animation.AnimationListener
{
    final HomeActivity activity;
    final int resId;
    final View view;

    AnimationHideListener(HomeActivity activity, int resId, View view)
    {
        this.activity = activity;
        this.resId = resId;
        this.view = view;
    }

    public final void onAnimationEnd(Animation animation)
    {
        // Runs only after the animation has finished, so the background swap and the hiding happen
        // together.
        activity.findViewById(R.id.main_layout).setBackgroundResource(resId);
        // The hidden view takes no layout space.
        view.setVisibility(View.GONE);
    }

    public final void onAnimationRepeat(Animation animation)
    {
    }

    public final void onAnimationStart(Animation animation)
    {
    }
}
