/*
 * Shows a PopupWindow beside an anchor view, on its left when side is 0 and on its right
 * otherwise, with an arrow aimed at the anchor's vertical centre. The constructor inflates the
 * frame for that side and loads its entry animation. Each showAt call fills the frame, sizes and
 * places the window, then positions the arrow. Any dismissal reaches dismissListener through a
 * separate forwarding class.
 */
package com.torvonix.android.pad.zdclock.ui.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

import com.torvonix.android.common.DeviceUtils;
import com.torvonix.android.pad.zdclock.R;

/**
 * 左侧或者右侧弹出的popup
 * 
 */
public final class AnchoredPopup {
    private PopupWindow popup;
    private View anchor;
    private LayoutInflater inflater;
    private ViewGroup container;
    private View popupView;
    private int[] screenSize;
    private boolean animated;
    private Animation animation;
    /**
     * After construction this is only 0 (left) or 1 (right); any side argument other than 0
     * becomes 1.
     */
    private int side = -1;
    OnPopupDismissListener dismissListener;

    public AnchoredPopup(View anchor, int side) {
        this.anchor = anchor;
        popup = new PopupWindow(anchor.getContext());
        screenSize = DeviceUtils.getScreenSize(anchor.getContext());
        inflater = (LayoutInflater) anchor.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (side == 0) {
            popupView = (ViewGroup) inflater.inflate(R.layout.pop_left, null);
            this.side = 0;
            animation = AnimationUtils.loadAnimation(anchor.getContext(), R.anim.clock_list_in);
        } else {
            popupView = (ViewGroup) inflater.inflate(R.layout.pop_right, null);
            this.side = 1;
            animation = AnimationUtils.loadAnimation(anchor.getContext(), R.anim.strike_setting_in);
        }

        this.container = (ViewGroup) popupView.findViewById(R.id.container);
        animated = true;// 默认需要动画
    }

    // 手动隐藏popup
    public final void dismiss() {
        popup.dismiss();
    }

    /**
     * 弹出popup,box的宽高
     * 
     * @param boxWidth
     *            box宽
     * @param boxHeight
     *            box高
     * @param view
     *            要显示的布局view
     */
    public final void showAt(int boxWidth, int boxHeight, View view) {
        // Replaces any earlier content; the view must not already have a parent, or addView
        // throws.
        container.removeAllViews();
        container.addView(view);

        // WRAP_CONTENT becomes a fixed 300 by 400 pixels, since the position math below needs real
        // sizes.
        if (boxWidth == ViewGroup.LayoutParams.WRAP_CONTENT) {
            boxWidth = 300;
        }
        if (boxHeight == ViewGroup.LayoutParams.WRAP_CONTENT) {
            boxHeight = 400;
        }

        // Older PopupWindow versions only close on outside touches or the back key when a
        // background is set.
        popup.setBackgroundDrawable(new BitmapDrawable());

        popup.setWidth(boxWidth);
        popup.setHeight(boxHeight);
        popup.setTouchable(true);
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
        popup.setContentView(popupView);

        popup.setAnimationStyle(side == 0 ? R.style.Animations_CustomAction_Left : R.style.Animations_CustomAction_Right);
        popup.setOnDismissListener(new AnchoredPopupDismissListener(this));

        int[] location = new int[2];
        anchor.getLocationOnScreen(location);

        int x = 0, y = 0;
        // The left side puts the window's right edge at the anchor's left edge; the right side
        // puts its left edge at the anchor's right edge.
        if (side == 0) {
            x = location[0] - boxWidth;
        } else {
            x = location[0] + anchor.getWidth();
        }
        // Centres the window on the anchor; getHeight returns the boxHeight set above. Example:
        // anchor top 500, height 100, box 400 gives 500 - 150 = 350.
        y = location[1] - (popup.getHeight() - anchor.getHeight()) / 2;

        int screenHeight = screenSize[1];
        int screenWidth = screenSize[0];
        if (y < 0) {
            // 顶部超出画面
            y = 0;
        } else if (y + boxHeight > screenHeight) {
            // 底部超出画面
            y = screenHeight - boxHeight;
        }

        if (x + boxWidth > screenWidth) {
            // 右边超出画面
            x = screenWidth - container.getWidth();
        }

        popup.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);

        //计算图标所在的中点位置
        View arrow = popupView.findViewById(R.id.arrow);
        int instanceY = (location[1] + anchor.getHeight() / 2);
        // This equals y + boxHeight - instanceY - arrowHeight / 2, so the arrow's centre meets the
        // anchor's centre. Example: y 350, box 400, anchor centre 550, arrow 20 gives 190.
        int arrowBottomMargin = screenHeight - instanceY - (screenHeight - (y + boxHeight)) - arrow.getHeight() / 2;

        // The arrow's parent must give margin layout params, or this cast fails.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) arrow.getLayoutParams();
        lp.bottomMargin = arrowBottomMargin;
        arrow.setLayoutParams(lp);

        if (animated) {
            // 显示动画
            popupView.startAnimation(animation);
        }
    }

    public final void setDismissListener(OnPopupDismissListener listener) {
        this.dismissListener = listener;
    }

    public final boolean isShowing() {
        return popup.isShowing();
    }
}
