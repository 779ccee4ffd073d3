/*
 * Lays out a list of user labels as tappable text chips in rows inside a given LinearLayout,
 * wrapping to a new row when the next chip would not fit the usable width. refresh clears the
 * parent and feeds each label to createLabelItem, which picks a chip width through getWidth, opens
 * a new row if needed, then calls getLayoutParams and addView. The current row and the width it
 * has used are fields shared across these calls, so refresh resets them before each rebuild. Taps
 * and long presses on a chip go to the LabelListener with the label's id and text.
 */
package com.torvonix.android.pad.zdclock.ui.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils.TruncateAt;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.torvonix.android.common.ctrl.OurContext;
import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.util.DPIUtils;
import com.torvonix.android.pad.zdclock.util.ThemeUtils;
import com.torvonix.android.pad.zdclock.util.Utils;
import com.torvonix.android.zdclock.model.UsrData;

import java.util.List;

public class UsrDataLabelView implements OnClickListener, OnLongClickListener {

	private int mTextSize;
	/**
	 * Static, so each new instance overwrites the density seen by every other instance.
	 */
	private static float mDensity;
	private static final int WC = LayoutParams.WRAP_CONTENT;
	/**
	 * Length thresholds for getWidth: a label longer than MAX_2 gets a full-row chip, and one of
	 * length MAX_5 or less gets a quarter-row chip.
	 */
	private static final int MAX_2 = 16, MAX_3 = 12, MAX_4 = 8, MAX_5 = 6;
	private LinearLayout mParent;
	private RelativeLayout mLastLineLayout;
	/**
	 * Width already used in the current row: each chip's width plus both of its side margins.
	 */
	private int mLastLineWidth;
	private int mParentPadding;
	/**
	 * Chip widths for a full, three-quarter, half, third and quarter row, each minus a fixed
	 * allowance.
	 */
	private int mW1, mW2, mW3, mW4, mW5;
	private int mWidth;
	private AnimationDrawable mAnim;
	private LabelListener mLabelListener;

	public UsrDataLabelView(Activity ctx, LinearLayout parent,
			List<UsrData> lables, LabelListener labelListener) {
		setLabelListener(labelListener);
		mDensity = OurContext.getDensity(ctx);
		mParent = parent;
		mTextSize = DPIUtils.getDpiDimension(
				mParent.getContext(),
				(int) ThemeUtils.getAttributeDimension(mParent.getContext(),
						R.attr.app_main_nomal_size));
		mParentPadding = (int) (mDensity * 5);
		// Usable row width is the themed frame width less four paddings. At density 2 the padding
		// is 10px, so 40px is taken off.
		mWidth = (int) ThemeUtils.getAttributeDimension(mParent.getContext(),
				R.attr.tpl_frame_right_layout_width)
				- mParentPadding * 4;
		mParent.setPadding(mParentPadding, mParentPadding, mParentPadding,
				mParentPadding);
		// Example: with mWidth 400 at density 1, occupyWidth is 10, which gives chip widths of
		// 390, 290, 190, 123 and 90.
		int occupyWidth = (int) (mDensity * 10);
		mW1 = mWidth - occupyWidth;
		mW2 = mWidth * 3 / 4 - occupyWidth;
		mW3 = mWidth / 2 - occupyWidth;
		mW4 = mWidth / 3 - occupyWidth;
		mW5 = mWidth / 4 - occupyWidth;
		refresh(lables, null);
	}

	private void setLabelListener(LabelListener labelListener) {
		mLabelListener = labelListener;
	}

	private void createLabelItem(UsrData l, LinearLayout layout,
			String lastWord) {
		int width = getWidth(l.getValue());
		// A new row starts for the first label, or when this chip's width would push the row past
		// mWidth. Margins already count in mLastLineWidth but not in the new chip's width here.
		if (mLastLineLayout == null
				|| ((mLastLineWidth + width) > mWidth)) {

			// Before a full row is left behind, its last chip is pinned to the row's right edge.
			if ((mLastLineWidth + width) > mWidth && mLastLineLayout != null) {
				int lineCount = mLastLineLayout.getChildCount();
				TextView child = (TextView) mLastLineLayout
						.getChildAt(lineCount - 1);
				((LayoutParams) child.getLayoutParams())
						.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			}

			mLastLineWidth = 0;
			mLastLineLayout = (RelativeLayout) LayoutInflater.from(
					layout.getContext()).inflate(R.layout.usr_data_item, null);
			layout.addView(mLastLineLayout);
		}

		// getLayoutParams also adds this chip to mLastLineWidth, so it must run before the next
		// label's width check.
		LayoutParams lp = getLayoutParams(l, width);
		addView(mLastLineLayout, lp, l, lastWord);
	}

	private int getWidth(String str) {
		int width = 0;
		int len = Utils.getStringLen(str);

		// Example: a length of 10 is above MAX_4 (8) but not above MAX_3 (12), so the chip gets
		// mW3.
		if (len > MAX_2)
			width = mW1;
		else if (len > MAX_3)
			width = mW2;
		else if (len > MAX_4)
			width = mW3;
		else if (len > MAX_5)
			width = mW4;
		else
			width = mW5;

		return width;
	}

	private LayoutParams getLayoutParams(UsrData l, int width) {
		LayoutParams lp = new LayoutParams(width, WC);
		lp.bottomMargin = (int) (mDensity * 15);
		lp.topMargin = (int) (mDensity * 15);
		lp.leftMargin = (int) (mDensity * 5);
		lp.rightMargin = (int) (mDensity * 5);
		// The left and right margins are equal, so twice the left margin covers both. For width
		// 190 at density 1 this adds 200.
		mLastLineWidth += (lp.leftMargin * 2 + width);
		return lp;
	}

	private void addView(final RelativeLayout layout,
			final LayoutParams layoutParams, UsrData data, String lastWord) {
		int count = layout.getChildCount();

		TextView child = new TextView(layout.getContext());
		child.setSingleLine();
		child.setEllipsize(TruncateAt.MARQUEE);
		child.setTextSize(mTextSize);
		child.setGravity(Gravity.CENTER);
		child.setTextColor(Color.BLACK);
		child.setClickable(true);
		child.setOnClickListener(this);
		child.setLongClickable(true);
		child.setOnLongClickListener(this);
		child.setText(data.getValue());
		child.setTag(data.getId());
		child.setBackgroundResource(R.drawable.label_bg);

		// Chips are chained left to right within a row: the first gets id 1 and aligns left, and
		// each next one takes the previous id plus one and sits RIGHT_OF it. Ids restart at 1 in
		// each row, because each row is its own RelativeLayout.
		if (count > 0) {
			final View lastChild = layout.getChildAt(count - 1);
			layoutParams.addRule(RelativeLayout.RIGHT_OF, lastChild.getId());
			child.setId(lastChild.getId() + 1);
		} else {
			child.setId(1);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		}

		child.setLayoutParams(layoutParams);
		layout.addView(child);

		// The chip whose text equals lastWord gets the animated background. mAnim keeps only the
		// most recent such chip, and its start is posted to run after the chip has been added.
		if (data.getValue() != null && data.getValue().equals(lastWord)) {
			child.setBackgroundResource(R.drawable.usr_label_anim);
			mAnim = (AnimationDrawable) child.getBackground();
			child.post(new Starter());
		}
	}

	/**
	 * Row state is reset first so that the first label always opens a fresh row. A null list
	 * leaves the parent empty.
	 */
	public void refresh(List<UsrData> lables, String lastWord) {
		mLastLineLayout = null;
		mLastLineWidth = 0;

		mParent.removeAllViews();

		if (lables != null) {
			for (UsrData l : lables) {
				createLabelItem(l, mParent, lastWord);
			}
		}
	}

	private class Starter implements Runnable {
		@Override
		public void run() {
			if (mAnim != null)
				mAnim.start();
		}
	}

	public interface LabelListener {
		void onLabelClick(int id, String label);

		void onLabelLongClick(int id, String label);
	}

	@Override
	public void onClick(View v) {
		String word = ((TextView) v).getText().toString();
		if (mLabelListener != null) {
			// The tag holds the label's id, set in addView. Its string form must parse as an int,
			// or Integer.valueOf throws.
			mLabelListener.onLabelClick(
					Integer.valueOf(v.getTag().toString()), word);
		}
	}

	@Override
	public boolean onLongClick(View view) {
		if (mLabelListener != null) {
			String word = ((TextView) view).getText().toString();
			mLabelListener.onLabelLongClick(
					Integer.valueOf(view.getTag().toString()), word);
		}
		// Returning false tells the framework the long press was not consumed.
		return false;
	}
}
