/*
 * Two-pane frame: a left body takes content views, and a right container slides in or out with an
 * animation when a panel is opened or closed. Pane sizes and margins come from theme dimensions
 * and are recomputed on every configuration change, choosing a side-by-side or a right-pinned
 * layout by screen width. An optional listener is told to refresh before each switch. The right
 * container is tagged 99, the same tag that closing passes.
 */
package com.torvonix.android.pad.zdclock.ui.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.torvonix.android.common.DeviceUtils;
import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.util.ScreenThemes;

public class BaseFrameView extends LinearLayout {
  /**
   * Shared constant parameters: match parent width, wrap content height.
   */
  public static final ViewGroup.LayoutParams MATCH_WRAP_PARAMS;
  /**
   * Shared full-size parameters whose rules, added in the static block, keep a left-body child
   * below the title and above the bottom bar.
   */
  public static final RelativeLayout.LayoutParams MATCH_PARAMS_RELATIVE;
  /**
   * switchRightView returns at once while this is false; both constructors set it to true.
   */
  boolean animationEnabled;
  /**
   * hasRightView treats any child in this container as an open right pane.
   */
  CustomRightViewContainer rightViewContainer;
  /**
   * Optional; when set, it is told to refresh at the start of each right-pane switch.
   */
  private UpdateListener listener;

  public BaseFrameView(Context context)
  {
    super(context);
    this.animationEnabled = true;
    initView();
  }

  public BaseFrameView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.animationEnabled = true;
    initView();
  }

  /**
   * Loads the in or out slide animation and attaches a ViewAnimationListener carrying the
   * direction, the view and its tag, whose callbacks fire as the animation runs.
   */
  private Animation createSlideAnimation(int index, View view, boolean isOpen)
  {
    int animId = isOpen ? R.anim.tpl_right_layout_in : R.anim.tpl_right_layout_out;
    Animation slideAnim = AnimationUtils.loadAnimation(getContext(), animId);
    slideAnim.setAnimationListener(new ViewAnimationListener(this, isOpen, view, index));
    return slideAnim;
  }

  /**
   * Rebuilds both panes' layout parameters from theme dimensions. For example, widths 600 and 500
   * on a screen whose first size entry is 1024 give 1100 > 1024, so the right pane is pinned to
   * the parent's right edge; with 400 and 500 it sits right of the left body.
   */
  private void updateLayoutParams(Context context)
  {
    RelativeLayout leftLayout = this.getLeftBody();
    CustomRightViewContainer rightLayout = this.rightViewContainer;
    int layoutHeight = (int)ScreenThemes.getThemeDimension(context, R.attr.tpl_frame_layout_height);

    int layoutWidth = (int)ScreenThemes.getThemeDimension(context, R.attr.tpl_frame_layout_width);

    int layoutRightHeight = (int)ScreenThemes.getThemeDimension(context, R.attr.tpl_frame_right_layout_height);

    int layoutRightWidth = (int)ScreenThemes.getThemeDimension(context, R.attr.tpl_frame_right_layout_width);

    RelativeLayout.LayoutParams leftLayoutParams = new RelativeLayout.LayoutParams(layoutWidth, layoutHeight);
    RelativeLayout.LayoutParams rightLayoutParams = new RelativeLayout.LayoutParams(layoutRightWidth, layoutRightHeight);
    int[] deviceSize = DeviceUtils.getScreenSize(context);
    // when both panes do not fit side by side, the right one is aligned to the parent's right edge
    if (layoutWidth + layoutRightWidth > deviceSize[0]) {
      // Rule 9 is ALIGN_PARENT_LEFT, 11 is ALIGN_PARENT_RIGHT and 1 is RIGHT_OF.
      leftLayoutParams.addRule(9, R.id.left_base_body);
      rightLayoutParams.addRule(11, R.id.right_view_container);
    }
    else {
      leftLayoutParams.addRule(9, R.id.left_base_body);
      rightLayoutParams.addRule(1, R.id.left_base_body);
    }

    // Both panes share the same top margin, and only the left pane gets a bottom margin.
    leftLayoutParams.topMargin = ((int)ScreenThemes.getThemeDimension(context, R.attr.tpl_frame_margin_top));
    leftLayoutParams.bottomMargin = ((int)ScreenThemes.getThemeDimension(context, R.attr.tpl_frame_margin_bottom));
    rightLayoutParams.topMargin = ((int)ScreenThemes.getThemeDimension(context, R.attr.tpl_frame_margin_top));

    leftLayout.setLayoutParams(leftLayoutParams);
    rightLayout.setLayoutParams(rightLayoutParams);
  }

  /**
   * Starts the slide-in animation on the right container with the given tag and view.
   */
  final void slideInRightView(int viewId, View view) {
    Animation slideInAnim = createSlideAnimation(viewId, view, true);
    this.rightViewContainer.startAnimation(slideInAnim);
  }

  /**
   * Opens with the in animation when the container is empty. When a right view is already shown,
   * the out animation runs instead, still carrying the new view and tag.
   */
  private void switchRightView(int viewId, View view)
  {
    if (!this.animationEnabled) {
      return;
    }
    if (this.listener != null) {
      this.listener.onRefresh();
    }
    boolean isOpened = hasRightView();
    if (!isOpened) {
      slideInRightView(viewId, view);
    }
    else
      this.rightViewContainer.startAnimation(createSlideAnimation(viewId, view, false));
  }

  /**
   * Runs from both constructors after animationEnabled is set: it inflates the frame layout into
   * this view, tags the right container, sizes the panes and wires the back button.
   */
  private void initView()
  {
    LayoutInflater inflater = LayoutInflater.from(getContext());
    inflater.inflate(R.layout.base_frame, this);

    setGravity(Gravity.CENTER);

    this.rightViewContainer = ((CustomRightViewContainer)findViewById(R.id.right_view_container));
    // 99 is the same tag that closeRightView passes when it switches the pane shut.
    this.rightViewContainer.setTag(Integer.valueOf(99));
    updateLayoutParams(getContext());

    findViewById(R.id.btn_back_frame).setOnClickListener(new FrameBackClickListener(this));
  }

  private RelativeLayout getLeftBody()
  {
    RelativeLayout body = (RelativeLayout)findViewById(R.id.left_base_body);
    return body;
  }

  /**
   * Does nothing when the pane is already empty; otherwise it slides the pane out with tag 99 and
   * no view.
   */
  public final void closeRightView() {
    if (hasRightView())
      switchRightView(99, null);
  }

  /**
   * Slides the pane in if it is empty, or out if it already holds a view, as switchRightView
   * decides.
   */
  public final void openRightView(int tag, View view)
  {
    switchRightView(tag, view);
  }

  /**
   * Each child fills the left body between the title and the bottom bar, using the shared
   * parameters.
   */
  public final void addLeftView(View child) {
    RelativeLayout body = getLeftBody();
    body.addView(child, MATCH_PARAMS_RELATIVE);
  }

  public final void setListener(UpdateListener listener) {
    this.listener = listener;
  }

  /**
   * Does nothing when the title view is absent or the title is null.
   */
  public final void setTitle(CharSequence title)
  {
    CustomTitleView titleView = (CustomTitleView)findViewById(R.id.custom_app_title_layout);
    if ((titleView != null) &&
      (title != null))
      titleView.setLeftText(title.toString());
  }

  public final void clearTitle()
  {
    CustomTitleView titleView = (CustomTitleView)findViewById(R.id.custom_app_title_layout);
    if (titleView != null)
      titleView.hideRightContent();
  }

  /**
   * True when the right container has at least one child.
   */
  public final boolean hasRightView()
  {
    int childCount = this.rightViewContainer.getChildCount();
    return childCount > 0;
  }

  public final void showBottomLayout()
  {
    View bottomLayout = findViewById(R.id.bottom_layout_frame);
    bottomLayout.setVisibility(View.VISIBLE);
  }

  /**
   * Reports "cp" for portrait and "cl" for any other orientation, then recomputes pane sizes,
   * since the theme dimensions and the screen width can differ after a rotation.
   */
  @Override
  protected void onConfigurationChanged(Configuration newConfig)
  {
    super.onConfigurationChanged(newConfig);
    int orientation = newConfig.orientation;
    if (Configuration.ORIENTATION_PORTRAIT == orientation)
      com.torvonix.android.pad.zdclock.util.StatReporter.reportEvent("cp");
    else {
      com.torvonix.android.pad.zdclock.util.StatReporter.reportEvent("cl");
    }
    updateLayoutParams(getContext());
  }

  /**
   * Rule 3 is BELOW the title layout and 2 is ABOVE the bottom bar, so left-body children sit
   * between them; -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
   */
  static
  {
    MATCH_WRAP_PARAMS = new ViewGroup.LayoutParams(-1, -2);
    MATCH_PARAMS_RELATIVE = new RelativeLayout.LayoutParams(-1, -1);
    MATCH_PARAMS_RELATIVE.addRule(3, R.id.custom_app_title_layout);
    MATCH_PARAMS_RELATIVE.addRule(2, R.id.bottom_layout_frame);
  }
}
