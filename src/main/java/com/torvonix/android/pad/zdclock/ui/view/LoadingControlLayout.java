/*
 * Overlay that shows either a spinning loading icon with a tip text or a failure image with a
 * retry button, and hide removes it entirely. It starts GONE after inflation. showLoading and
 * showFailed each set the child visibilities they depend on, so they can follow each other in any
 * order. The retry button appears only after the failure image's 1500 ms animation ends. A tap
 * calls the RetryListener and returns to the loading state when the listener returns true.
 */
package com.torvonix.android.pad.zdclock.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvonix.android.pad.zdclock.R;

/**
 * 用于显示加载小动画和加载失败总画面
 */
public class LoadingControlLayout extends RelativeLayout {
    private ImageView loadingIcon;
    ImageView loadingFailedView;
    private ViewGroup loadingView;
    ImageButton clickableView;

    ViewGroup loadingSetView;

    private TextView loadingText;

    public LoadingControlLayout(Context context, AttributeSet attrs) {
        // The application context goes to super, so getContext() and inflation in initViews use it
        // instead of the caller's context.
        super(context.getApplicationContext(), attrs);
        initViews();
    }

    public LoadingControlLayout(Context context) {
        super(context.getApplicationContext());
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.loading_control_layout, this, true);
        loadingView = (ViewGroup) findViewById(R.id.on_loading);
        loadingIcon = (ImageView) findViewById(R.id.loading_view);
        loadingText = (TextView) findViewById(R.id.loading_text);
        loadingFailedView = (ImageView) findViewById(R.id.loading_failed);
        clickableView = (ImageButton) findViewById(R.id.clickable_view);
        loadingSetView = (ViewGroup) findViewById(R.id.loadding_set);
        setVisibility(GONE);
    }

    public final void showLoading() {
        setVisibility(VISIBLE);
        loadingSetView.setVisibility(VISIBLE);
        loadingView.setVisibility(VISIBLE);
        loadingFailedView.setVisibility(GONE);

        clickableView.setVisibility(GONE);

        loadingText.setText(R.string.loading_detail_image_tip);
        // Rotates the icon about its own centre from 0 to 360 degrees every 2000 ms at constant
        // speed, and a repeat count of -1 repeats without end.
        RotateAnimation loadingViewAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        loadingViewAnimation.setInterpolator(AnimationUtils.loadInterpolator(getContext(), android.R.anim.linear_interpolator));
        loadingViewAnimation.setDuration(2000L);
        loadingViewAnimation.setRepeatCount(-1);
        loadingIcon.startAnimation(loadingViewAnimation);
    }

    /**
     * Replaces any earlier listener on the retry button, and listener must be non-null by the time
     * the button is tapped.
     */
    public final void setOnRetryListener(final RetryListener listener) {
        clickableView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener.onRetry()) {
                    showLoading();
                }
            }
        });
    }

    public final void showFailed() {
        setVisibility(VISIBLE);
        loadingSetView.setVisibility(VISIBLE);
        loadingView.setVisibility(GONE);
        clickableView.setVisibility(GONE);

        loadingFailedView.setVisibility(VISIBLE);
        loadingText.setText(R.string.loaded_failed);
        Animation failedAppear = AnimationUtils.loadAnimation(getContext(), R.anim.alpha_1_to_1);
        failedAppear.setDuration(1500L);
        failedAppear.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            // The visibility check keeps the retry button hidden if showLoading hid the failure
            // image while the animation ran.
            public void onAnimationEnd(Animation animation) {
                if (loadingFailedView.getVisibility() == View.VISIBLE) {
                    clickableView.setVisibility(VISIBLE);
                }
            }
        });
        loadingFailedView.startAnimation(failedAppear);

    }

    /**
     * Only the outer visibility changes, and child views keep their last state until the next
     * showLoading or showFailed.
     */
    public final void hide() {
        setVisibility(GONE);
    }
}
