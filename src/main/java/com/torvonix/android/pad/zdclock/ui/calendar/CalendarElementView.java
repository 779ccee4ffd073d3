/*
 * Draws one day cell of the calendar grid entirely in onDraw, from the CalendarDay given to
 * setDay(). setDay() must run before the first draw, because onDraw reads the day's flags and
 * texts without a null check. Numeric flags on the day choose colors and decorations. Flags 8 or
 * 16 make the cell out-of-month, which greys its texts and skips icons, badges and the frame. Flag
 * 2 replaces the date number with a red label. Flags 64 and 32 add top badges, and flag 1 adds an
 * inset blue frame.
 */
package com.torvonix.android.pad.zdclock.ui.calendar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.TextView;

import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.StyleAttrs;
import com.torvonix.android.pad.zdclock.utils.ImageUtils;
import com.torvonix.android.pad.zdclock.utils.ThemeUtils;

import java.util.Calendar;

public class CalendarElementView extends TextView {
	private com.torvonix.android.calendartable.model.CalendarDay day;
	private int solarTextSize;
	private int lunarTextSize;
	private boolean isFestival = false;
	private Paint paint;
	private Path path;
	private int[] iconIds;
	/**
	 * Both settings are read once when the view is built, so later config changes reach only cells
	 * created afterwards.
	 */
	private boolean showWorkdayHoliday = com.torvonix.android.common.config.AppConfig.showsHolidays();
	private boolean showLunar = com.torvonix.android.common.config.AppConfig.showsLunar();
	private boolean showIcons = false;

	@SuppressWarnings("unused")
	private boolean enabled = true;

	/**
	 * The cell keeps its own Calendar and copies millis into it, so the caller's Calendar objects
	 * are never aliased.
	 */
	private Calendar calendar = Calendar.getInstance();

	public CalendarElementView(Context context) {
		super(context);

		initPaint();
	}

	public CalendarElementView(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray arrays = context.obtainStyledAttributes(attrs,
				StyleAttrs.styleable);
		// Sizes come from positions 0 and 1 of StyleAttrs.styleable, each defaulting to 15 px when
		// absent.
		solarTextSize = arrays.getDimensionPixelSize(0, 15);
		lunarTextSize = arrays.getDimensionPixelSize(1, 15);
		arrays.recycle();

		initPaint();
	}

	public CalendarElementView(Context context, Calendar calendar) {
		this(context);

		this.calendar.setTimeInMillis(calendar.getTimeInMillis());

		// Repeating initPaint() after this(context) does nothing new, because both fields are
		// created only when null.
		initPaint();
	}

	/**
	 * Creates the shared anti-aliased Paint and Path at most once. onDraw reuses and resets them
	 * on every frame instead of allocating.
	 */
	private void initPaint() {
		if (paint == null) {
			paint = new Paint();
			paint.setAntiAlias(true);
		}

		if (path == null) {
			path = new Path();
		}
	}

	private boolean isOutOfMonth() {
		return day.hasFlag(8) || day.hasFlag(16);
	}

	public final void setDay(com.torvonix.android.calendartable.model.CalendarDay day) {
		this.day = day;
		isOutOfMonth();
		// Background is reset to transparent on every bind because all cell decoration is painted
		// in onDraw.
		setBackgroundResource(R.color.transparent);

		setCalendar(day.calendar);
		invalidate();
	}

	public final void setCalendar(Calendar date) {
		calendar.setTimeInMillis(date.getTimeInMillis());
	}

	@Override
	public void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();

		// A closed path from (0,0) to (w,0) yields a single stroke along the top edge, used as the
		// grid line between rows.
		paint.setStyle(Style.STROKE);
		paint.setColor(getResources().getColor(R.color.edge_paint_hard_color));
		path.reset();
		path.moveTo(0, 0);
		path.lineTo(w, 0);
		path.close();
		canvas.drawPath(path, paint);

		// 绘制公历日期
		String solarStr = String.valueOf(calendar.get(Calendar.DATE));
		if (solarStr != null) {
			// Cells with flag 2 skip the number here because the today label is drawn in its place
			// further down.
			if (!day.hasFlag(2)) {
				// Out-of-month cells get not_cur_month_color. Every other branch resolves to
				// normal_solar_color.
				paint.setColor(isOutOfMonth() ? getResources().getColor(
						R.color.not_cur_month_color) : day.hasFlag(1) ? getResources().getColor(
						R.color.normal_solar_color) : day.hasFlag(32) ? getResources().getColor(
						R.color.normal_solar_color) : getResources().getColor(
						R.color.normal_solar_color));

				paint.setTextSize(solarTextSize);
				// Centering treats each digit as half the text size wide. For w=100, size 20 and
				// "15", x = (100 - 20*2/2)/2 - 2 = 38, and the baseline sits 2 px above
				// mid-height.
				canvas.drawText(solarStr,
						(getWidth() - solarTextSize * solarStr.length() / 2)
								/ 2 - 2, h / 2 - 2, paint);

			}
		}

		// 绘制农历和节日
		String lunarStr = day.lunarDate.getDayText(getContext());
		// Reset on each draw so a previous day's festival state cannot carry over.
		isFestival = false;

		// Priority is solar festival, then lunar festival, then solar term, and only when none
		// exists the plain lunar day text.
		if (day.solarFestival != null) {
			lunarStr = day.solarFestival;
			isFestival = true;
		} else if (day.lunarFestival != null) {
			lunarStr = day.lunarFestival;
			isFestival = true;
		} else if (day.solarTerm != null) {
			lunarStr = day.solarTerm;
			isFestival = true;
		}

		if (lunarStr != null && showLunar) {
			paint.setColor((isOutOfMonth()) ? getResources().getColor(
					R.color.not_cur_month_color)
					: isFestival ? getResources().getColor(
							R.color.normal_lunar_color) : getResources()
							.getColor(R.color.normal_lunar_color));
			paint.setTextSize(lunarTextSize);
			// Each character is assumed to be a full text size wide. For w=100, size 14 and 3
			// chars, x = (100-42)/2 = 29, with the baseline size+2 below mid-height.
			canvas.drawText(lunarStr, (getWidth() - lunarTextSize
					* lunarStr.length())
					/ 2, h / 2 + lunarTextSize + 2, paint);
		}

		// Everything below applies only to cells whose day is in the displayed month.
		if (!isOutOfMonth()) {
			// 绘制下方图标
			if (iconIds != null) {
				if (showIcons) {
					for (int i = 0; i < iconIds.length; i++) {
						int id = iconIds[i];
						// Each icon is decoded and scaled to a square of the theme's icon size on
						// every draw.
						Bitmap bitmap = ImageUtils.loadBitmap(getContext(), id);

						int w2 = (int) ThemeUtils.getDimension(getContext(),
								R.attr.calendar_template_icon_size);
						int h2 = w2;

						bitmap = Bitmap.createScaledBitmap(bitmap, w2, h2,
								true);
						// Column 0 starts icons at x=4 instead of 2. Each later icon steps right
						// by its width plus 2, all 5 px above the bottom.
						if (day.column == 0) {
							canvas.drawBitmap(bitmap,
									4 + i * (bitmap.getWidth() + 2), h
											- bitmap.getHeight() - 5, paint);
						} else {
							canvas.drawBitmap(bitmap, 2 + i
									* (bitmap.getWidth() + 2), h
									- bitmap.getHeight() - 5, paint);
						}
					}
				}
			}

			// 今天
			if (day.hasFlag(2)) {
				// The color and style set here end as red stroke text. The label is centered as
				// two full-width characters, 5 px above where the number would sit.
				paint.setColor(getResources().getColor(R.color.today_color));
				paint.setTextSize(solarTextSize);
				paint.setStyle(Style.FILL);
				paint.setColor(Color.RED);
				paint.setStyle(Style.STROKE);
				canvas.drawText(
						getResources().getString(R.string.single_today),
						(getWidth() - solarTextSize * 2) / 2, h / 2 - 2 - 5,
						paint);// 绘制文字
			}

			// 节日放假或调班的背景
			if (showWorkdayHoliday) {
				// Flags 64 and 32 each draw a badge bitmap centered at the top with white text
				// over it. If both are set, the holiday badge is painted over the workday one.
				if (day.hasFlag(64)) {
					paint.setColor(getResources().getColor(
							R.color.calendar_common_blue));
					paint.setTextSize(lunarTextSize + 1);
					paint.setStyle(Style.FILL);
					Bitmap bitmap = BitmapFactory.decodeResource(
							getResources(), R.drawable.calendar_workday);

					canvas.drawBitmap(bitmap, (w - bitmap.getWidth()) / 2 - 1,
							1, paint);
					paint.setColor(Color.WHITE);
					paint.setStyle(Style.STROKE);
					canvas.drawText(
							getResources().getString(R.string.single_workday),
							(w - lunarTextSize - 2) / 2,
							lunarTextSize + 2,
							paint);// 画文字
				}
				if (day.hasFlag(32)) {
					paint.setColor(getResources().getColor(
							R.color.calendar_common_blue));
					paint.setTextSize(lunarTextSize + 1);
					paint.setStyle(Style.FILL);

					Bitmap bitmap = BitmapFactory.decodeResource(
							getResources(), R.drawable.calendar_holiday);

					canvas.drawBitmap(bitmap, (w - bitmap.getWidth()) / 2 - 1,
							1, paint);
					paint.setColor(Color.WHITE);
					paint.setStyle(Style.STROKE);
					canvas.drawText(
							getResources().getString(R.string.single_holiday),
							(w - lunarTextSize - 2) / 2 - 1,
							lunarTextSize + 2,
							paint);// 画文字
				}
			}

			// 画外框
			if (day.hasFlag(1)) {
				paint.setStyle(Style.STROKE);
				paint.setColor(getResources().getColor(
						R.color.calendar_common_blue));
				path.reset();
				path.moveTo(2, 2);
				path.lineTo(w - 2, 2);
				path.lineTo(w - 2, h - 2);
				path.lineTo(2, h - 2);
				path.lineTo(2, 2);
				path.close();
				canvas.drawPath(path, paint);
			}

		}
	}
}
