/*
 * Plays a queue of view animations on a CustomTemplateLayout one view at a time. When each
 * animation ends, the layout is asked to animate the rest of the list. After the last view, a hide
 * queue starts the fast-template animation and a show queue marks the layout animation as
 * finished.
 */
package com.torvonix.android.pad.zdclock.ui.view;

import android.view.View;
import android.view.animation.Animation;

import com.torvonix.android.pad.zdclock.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 监听模板动画播放状态
 *
 */
final class TemplateQueueAnimationListener implements Animation.AnimationListener {

    final CustomTemplateLayout templateLayout;
    final View targetView;
    final boolean hideOnEnd;
    final List pendingViews;
    final int position;

    TemplateQueueAnimationListener(final CustomTemplateLayout templateLayout, final View targetView,
                                          final boolean hideOnEnd, final List pendingViews,
                                          final int position) {
        super();
        this.templateLayout = templateLayout;
        this.targetView = targetView;
        this.hideOnEnd = hideOnEnd;
        this.pendingViews = pendingViews;
        this.position = position;
    }

    @Override
    public final void onAnimationStart(final Animation animation) {
        targetView.setVisibility(View.VISIBLE);
        templateLayout.layoutAnimEnd = false;
    }

    @Override
    public final void onAnimationEnd(final Animation animation) {
        targetView.setVisibility(hideOnEnd ? View.INVISIBLE : View.VISIBLE);
        targetView.clearAnimation();
        // The list is copied before its head is removed, so pendingViews stays unchanged; with
        // views A, B and C, the next call receives B and C.
        if (pendingViews.size() > 1) {
            final List list = new ArrayList();
            list.addAll(pendingViews);
            list.remove(0);
            templateLayout.animateIcons(list, position);
        } else {
            // The fast-template animation is skipped while enabled is already true, and enabled is
            // set before the animation starts, so a second hide queue ending does not restart it.
            if (hideOnEnd) {  //隐藏动画结束后，播放快速模板布局的动画
                if (!templateLayout.enabled) {
                    templateLayout.enabled = true;
                    final Animation inAnim = templateLayout.createFastAnimation();
                    templateLayout.findViewById(R.id.template_fast_layout).startAnimation(inAnim);
                }
            } else {
                // Only the last animation of a show queue marks the whole layout animation as
                // finished.
                templateLayout.layoutAnimEnd = true;
            }
        }
    }

    @Override
    public final void onAnimationRepeat(final Animation animation) {

    }
}
