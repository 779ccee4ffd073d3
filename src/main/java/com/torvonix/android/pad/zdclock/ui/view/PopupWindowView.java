/*
 * Shows a caller's view in a popup pinned to the left or right of an anchor view, centred
 * vertically on the anchor and clamped to the screen. The constructor picks the left or right
 * frame layout and its entry animation. show then puts the content into that frame's container,
 * configures the PopupWindow through preShow, computes the position and lines the frame's arrow up
 * with the anchor's centre. A dismissal, whether through dismiss or a touch outside the window, is
 * passed on to an optional OnWindowDismissListener.
 */
package com.torvonix.android.pad.zdclock.ui.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

import com.torvonix.android.common.DeviceUtils;
import com.torvonix.android.pad.zdclock.R;

public class PopupWindowView {

    public static final int LEFT = 0;
    public static final int RIGHT = 1;

    private View mAnchor;
    private PopupWindow mWindow;
    private View mRoot;
    private Animation mTrackAnim;
    private LayoutInflater mInflater;
    private ViewGroup mContainer;
    /**
     * Screen width at index 0 and height at index 1, read once in the constructor and used to
     * clamp the position.
     */
    private int mScreenSize[];

    private static final int DEFAULT_WIDTH = 300;
    private static final int DEFAULT_HEIGHT = 400;

    private boolean animateTrack;
    private OnWindowDismissListener mListener;
    /**
     * 标记显示在acnchor的左侧还是右侧
     */
    private int mTag = -1;

    /**
     * Constructor
     *
     * @param anchor The view on which to pin the popup window
     * @param direction Layout direction
     */
    public PopupWindowView(View anchor, int direction) {
        mAnchor = anchor;
        mWindow = new PopupWindow(anchor.getContext());
        mScreenSize = DeviceUtils.getScreenSize(anchor.getContext());
        mInflater = (LayoutInflater) anchor.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Any direction other than LEFT is treated as RIGHT.
        if(direction == LEFT) {
            mRoot = (ViewGroup) mInflater.inflate(R.layout.pop_left, null);
            mTag = LEFT;
            mTrackAnim = AnimationUtils.loadAnimation(anchor.getContext(), R.anim.clock_list_in);
        } else {
            mRoot = (ViewGroup) mInflater.inflate(R.layout.pop_right, null);
            mTag = RIGHT;
            mTrackAnim = AnimationUtils.loadAnimation(anchor.getContext(), R.anim.strike_setting_in);
        }
        mContainer = (ViewGroup) mRoot.findViewById(R.id.container);
        animateTrack = true;
    }

    public void animateTrack(boolean a) {
        animateTrack = a;
    }

    public void show(int width, int height, View view) {
        setContentView(view);

        // WRAP_CONTENT is replaced by fixed defaults because the position math below needs a
        // concrete size: WRAP_CONTENT on both axes becomes 300 by 400.
        int rootWidth = width == ViewGroup.LayoutParams.WRAP_CONTENT ? DEFAULT_WIDTH : width;
        int rootHeight = height == ViewGroup.LayoutParams.WRAP_CONTENT ? DEFAULT_HEIGHT : height;
        preShow(rootWidth, rootHeight);

        int[] location = new int[2];
        mAnchor.getLocationOnScreen(location);
        int x = 0;
        int y = 0;
        // Left placement ends the window at the anchor's left edge, and right placement starts it
        // at the anchor's right edge. For an anchor at x 500 that is 100 wide, a 300-wide window
        // gets x 200 on the left or x 600 on the right.
        if(mTag == LEFT) {
            x = location[0] - rootWidth;
        } else {
            x = location[0] + mAnchor.getWidth();
        }
        // Centres the window vertically on the anchor, using the height preShow just set to
        // rootHeight. Anchor top 100, anchor height 50 and window height 400 give 100 - 175 = -75,
        // which the clamp below raises to 0.
        y = location[1] - (mWindow.getHeight() - mAnchor.getHeight()) / 2 ;
        int screenHeight = mScreenSize[1];
        int screenWidth = mScreenSize[0];
        if (y < 0) {
            y = 0;
        } else {
            if ((y + rootHeight) > screenHeight) {
                y = screenHeight - rootHeight;
            }
        }

        if ((x + rootWidth) > screenWidth) {
            // Uses rootWidth for this clamp, since the container may not be laid out yet.
            x = screenWidth - rootWidth;
        }
        mWindow.showAtLocation(mAnchor, Gravity.NO_GRAVITY, x, y);

        // 设置箭头的位置
        View arrow = mRoot.findViewById(R.id.arrow);
        // Both offsets are measured up from the screen bottom, one to the anchor's centre and one
        // to the window's bottom edge. Their difference minus half the arrow height becomes the
        // bottom margin that puts the arrow's centre level with the anchor's centre. With screen
        // height 800, anchor centre 125, window y 0 and height 400, and a 20-high arrow, 675 - 400
        // - 10 gives 265.
        int anchorOffset = screenHeight - (location[1] + mAnchor.getHeight() / 2);
        int windowOffset = screenHeight - (y + rootHeight);
        int realOffset = anchorOffset - windowOffset - arrow.getHeight() / 2;
        ViewGroup.MarginLayoutParams m = (ViewGroup.MarginLayoutParams) arrow.getLayoutParams();
        m.bottomMargin = realOffset;
        arrow.setLayoutParams(m);
        if (animateTrack) {
            mRoot.startAnimation(mTrackAnim);
        }
    }

    private void preShow(int width, int height) {

        mWindow.setBackgroundDrawable(null);
        mWindow.setWidth(width);
        mWindow.setHeight(height);
        mWindow.setTouchable(true);
        // The window is not focusable but is outside-touchable, so touches outside reach the touch
        // listener below as ACTION_OUTSIDE, where they dismiss the window.
        mWindow.setFocusable(false);
        mWindow.setOutsideTouchable(true);
        mWindow.setContentView(mRoot);
        if (mTag == LEFT) {
            mWindow.setAnimationStyle(R.style.Animations_CustomAction_Left);
        } else {
            mWindow.setAnimationStyle(R.style.Animations_CustomAction_Right);
        }

        // The listener field is read at dismiss time, so setOnWindowDismissListener takes effect
        // whether it is called before or after show.
        mWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                if (mListener != null) {
                    mListener.onDismiss();
                }
            }
        });

        View view = mWindow.getContentView();
        view.setOnTouchListener(new View.OnTouchListener() {
            boolean ret = true;
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                case MotionEvent.ACTION_OUTSIDE:
                    mWindow.dismiss();
                    ret = true;
                    break;
                default:
                    // Other events go to the content view's own onTouchEvent, whose result decides
                    // whether the event counts as consumed.
                    ret = view.onTouchEvent(event);
                    break;
                }
                return ret;
            }
        });
    }

    private void setContentView(View root) {
        // The container holds only the latest content; a view from an earlier show is removed
        // first.
        mContainer.removeAllViews();
        mContainer.addView(root);
    }

    public void dismiss() {
        mWindow.dismiss();
    }

    public boolean isShowing() {
        return mWindow.isShowing();
    }

    /**
     * Listener that is called when this window is dismissed.
     */
    public interface OnWindowDismissListener {
        /**
         * Called when this popup window is dismissed.
         */
        public void onDismiss();
    }

    public void setOnWindowDismissListener(OnWindowDismissListener listener) {
        mListener = listener;
    }
}
