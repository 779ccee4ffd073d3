/*
 * Shows a number as digit images. The constructors inflate year_view into this layout, and
 * setYearView turns each decimal digit into a drawable and sets it as the background of the view
 * at that digit's position.
 */
package com.torvonix.android.pad.zdclock.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.torvonix.android.pad.zdclock.R;

public class YearView extends RelativeLayout {
	public YearView(Context context) {
		super(context);
		initView();
	}

	public YearView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.year_view, this);
	}

	public void setYearView(int year) {
		String yStr = Integer.toString(year);
		// Digits fill positions from the left, one per character, so a four-digit value fills
		// year_view0 through year_view3.
		for (int i = 0; i < yStr.length(); i++) {
			findViewById(getImgId(i))
					.setBackgroundResource(getNumberViewImg(yStr.charAt(i)));
		}
	}

	/**
	 * Maps positions 0 to 3 to view ids; any other position yields 0.
	 */
	private int getImgId(int pos) {
		int drawable = 0;
		switch (pos) {
		case 0:
			drawable = R.id.year_view0;
			break;
		case 1:
			drawable = R.id.year_view1;
			break;
		case 2:
			drawable = R.id.year_view2;
			break;
		case 3:
			drawable = R.id.year_view3;
			break;
		}
		return drawable;
	}

	/**
	 * Maps '0' through '9' to digit drawables; any other character, such as a minus sign, yields
	 * 0.
	 */
	private int getNumberViewImg(char n) {
		int img = 0;
		switch (n) {
		case '0':
			img = R.drawable.d_0;
			break;
		case '1':
			img = R.drawable.d_1;
			break;
		case '2':
			img = R.drawable.d_2;
			break;
		case '3':
			img = R.drawable.d_3;
			break;
		case '4':
			img = R.drawable.d_4;
			break;
		case '5':
			img = R.drawable.d_5;
			break;
		case '6':
			img = R.drawable.d_6;
			break;
		case '7':
			img = R.drawable.d_7;
			break;
		case '8':
			img = R.drawable.d_8;
			break;
		case '9':
			img = R.drawable.d_9;
			break;
		}
		return img;
	}
}
