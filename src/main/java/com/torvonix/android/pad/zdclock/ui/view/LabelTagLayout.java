/*
 * Lays out user tags as rows of clickable labels inside a container. Each label's width bucket is
 * chosen from its text width, and a new row starts when the next label would overflow the current
 * one. Widths are derived once in the constructor from theme dimensions and screen density.
 * populateLabels clears and rebuilds every row, tracking the current row and how much of its width
 * is used. Clicks and long clicks are forwarded to a LabelTagListener with the label text, and a
 * label matching the selected value gets an animated background started through
 * LabelAnimationStarter.
 */
package com.torvonix.android.pad.zdclock.ui.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvonix.android.common.util.DisplayLocale;
import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.util.AppUtils;
import com.torvonix.android.pad.zdclock.util.DensityUtil;
import com.torvonix.android.pad.zdclock.util.ScreenThemes;
import com.torvonix.android.zdclock.model.UsrData;

import java.util.List;

/**
 * 标签视图
 */
public final class LabelTagLayout implements View.OnClickListener, View.OnLongClickListener {

	private LinearLayout container;
	/**
	 * The row currently receiving labels. When it is null, the next label starts a new row.
	 */
	private RelativeLayout currentRow;

	/**
	 * Width already used in currentRow, counting each label plus both of its side margins.
	 */
	private int rowWidth;

	private int textSize;

	/** 标签左右边距 */
	private int padding;
	/** 整行大小 */
	private int maxRowWidth;

	/** 设定各种标签宽度值 */
	private int shortItemWidth;
	private int narrowItemWidth;
	private int halfItemWidth;
	private int wideItemWidth;
	private int fullItemWidth;

	/**
	 * This field is static, so the density from the most recently constructed instance applies to
	 * all instances.
	 */
	private static float density;

	/**
	 * Background of the latest selected label. Each LabelAnimationStarter reads this field when it
	 * runs, not when it is posted.
	 */
	AnimationDrawable animation;

	private LabelTagListener listener;



	public LabelTagLayout(Activity activity, LinearLayout container, List<UsrData> tags, LabelTagListener listener) {
		this.listener = listener;
		density = DisplayLocale.getDensity(activity);

		this.container = container;

		textSize = (int) ScreenThemes.getThemeDimension(this.container.getContext(), R.attr.app_main_nomal_size);
		// Stored in dp because TextView.setTextSize treats its argument as sp.
		textSize = DensityUtil.pxToDp(this.container.getContext(), textSize);
		padding = (int) (5 * density);
		// 减去左右padding值、以及labels的外间距
		maxRowWidth = (int) ScreenThemes.getThemeDimension(this.container.getContext(), R.attr.tpl_frame_right_layout_width) - 4 * padding;
		this.container.setPadding(padding, padding, padding, padding);
		final int margin = (int) (10 * density);
		// Example with maxRowWidth 400 px at density 1, so margin is 10: full 390, wide 290, half
		// 190, narrow 123, short 90.
		fullItemWidth = maxRowWidth - margin;
		wideItemWidth = maxRowWidth * 3 / 4 - margin;
		halfItemWidth = maxRowWidth / 2 - margin;
		narrowItemWidth = maxRowWidth / 3 - margin;
		shortItemWidth = maxRowWidth / 4 - margin;

		populateLabels(tags, null);
	}

	/**
	 * 重新填充标签
	 * @param tags
	 */
	public void populateLabels(List<UsrData> tags, String selectedTag) {
		// Reset before rebuilding so that the first label always opens a fresh row.
		currentRow = null;
		rowWidth = 0;
		container.removeAllViews();
		if (tags != null) {
			for (UsrData tag : tags) {
				addTag(container, tag, selectedTag);
			}
		}
	}

	/**
	 * 增加标签样式
	 * @param container
	 * @param tag
	 */
	private void addTag(LinearLayout container, UsrData tag, String selectedTag) {
		TextView view;
		int width;
		int length = AppUtils.getByteWidth(tag.getValue()); // 标签显示长度

		// Buckets by the value from AppUtils.getByteWidth. For example, 10 falls in the over-8
		// case and gets halfItemWidth, while 6 or less gets shortItemWidth.
		if (length > 16) {
			width = fullItemWidth;
		} else if (length > 12) {
			width = wideItemWidth;
		} else if (length > 8) {
			width = halfItemWidth;
		} else if (length > 6) {
			width = narrowItemWidth;
		} else {
			width = shortItemWidth;
		}

		// 换行处理
		if (currentRow == null || rowWidth + width > maxRowWidth) {
			// 将上一行最后一个标签变为右对齐
			if (rowWidth + width > maxRowWidth && currentRow != null) {
				// The label being right-aligned is the last one in the row now being closed. For
				// example, with maxRowWidth 400, rowWidth 300 plus a 120 label overflows, so the
				// row closes.
				int childCount = currentRow.getChildCount();
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ((TextView) currentRow.getChildAt(childCount - 1)).getLayoutParams();
				lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			}

			rowWidth = 0;
			// Each row is a fresh inflation of usr_data_item, added to the container below the
			// earlier rows.
			currentRow = (RelativeLayout) LayoutInflater.from(container.getContext()).inflate(R.layout.usr_data_item, null);
			container.addView(currentRow);
		}

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.bottomMargin = (int) (15 * density);
		lp.topMargin = (int) (15 * density);
		lp.leftMargin = (int) (5 * density); // 标签左外间距
		lp.rightMargin = (int) (5 * density); // 标签右外间距
		// leftMargin is counted twice because the left and right margins are equal. For example, a
		// 90 px label at density 1 adds 100.
		rowWidth += (lp.leftMargin * 2 + width);

		// 增加标签
		int index = currentRow.getChildCount();
		view = new TextView(currentRow.getContext());
		view.setSingleLine();
		view.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		view.setTextSize(textSize);
		view.setGravity(Gravity.CENTER);
		view.setTextColor(Color.BLACK);
		view.setClickable(true);
		view.setFocusable(true);
		view.setOnClickListener(this);
		view.setLongClickable(true);
		view.setOnLongClickListener(this);
		view.setText(tag.getValue());
		// The id stored in the tag is later parsed as an Integer in the click handlers.
		view.setTag(tag.getId());
		view.setBackgroundResource(R.drawable.label_bg);

		// Ids restart at 1 in each row and go up by one, so RIGHT_OF can chain each label to its
		// left neighbour within the same RelativeLayout.
		if (index > 0) {
			View v = currentRow.getChildAt(index - 1);
			lp.addRule(RelativeLayout.RIGHT_OF, v.getId());
			view.setId(v.getId() + 1);
		} else {
			view.setId(1);
			lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		}
		view.setLayoutParams(lp);
		currentRow.addView(view);

		// 标签选中添加动画
		if (tag.getValue() != null  && tag.getValue().equals(selectedTag)) {
			// Matching compares label text, not the id, and a null value never counts as selected.
			view.setBackgroundResource(R.drawable.usr_label_anim);
			animation = (AnimationDrawable) view.getBackground();
			view.post(new LabelAnimationStarter(this, (byte) 0));
		}
	}



	@Override
	public void onClick(View v) {
		// The listener receives the label's displayed text, not its id.
		String user = ((TextView)v).getText().toString();
		if(listener!=null) {
			// 标签值须为整数，否则抛出异常
			Integer.valueOf(v.getTag().toString());
			listener.onTagClick(user);
		}
	}

	@Override
	public boolean onLongClick(View v) {
		if(listener!=null) {
			String user = ((TextView)v).getText().toString();
			listener.onTagLongClick(Integer.valueOf(v.getTag().toString()),user);
		}
		// Returning false leaves the long click unconsumed, so a regular click may also be
		// delivered when the press is released.
		return false;
	}
}
