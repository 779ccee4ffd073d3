/*
 * Draws one day cell of a month calendar on a canvas: borders, a filled top band for flag 1, the
 * day number, a lunar or festival label, event icons, a today corner mark and, under Simplified
 * Chinese, workday and holiday corner marks. setCell supplies the day data and background and asks
 * for a redraw; setIcons supplies icon ids for the next draw. Cells with flag 8 or 16 are drawn
 * dimmed and skip the icons and corner marks. The locale checks run once, at construction.
 */
package com.torvonix.android.pad.zdclock.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.TextView;

import com.torvonix.android.calendartable.model.DayCell;
import com.torvonix.android.common.util.DisplayLocale;
import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.StyleableIds;
import com.torvonix.android.pad.zdclock.util.IconUtils;
import com.torvonix.android.pad.zdclock.util.ScreenThemes;

import java.util.Calendar;
import java.util.List;

public class CalendarElementView extends TextView {
	/**
	 * Own copy of the cell's date; setDate copies the millis rather than keeping the caller's
	 * Calendar.
	 */
	private Calendar calendar;
	/**
	 * Pixel text sizes come from styled attributes with a default of 15; the one-argument and
	 * Calendar constructors leave both at 0.
	 */
	private int solarTextSize;
	private int lunarTextSize;
	/**
	 * Recomputed on each draw; true when festival text replaces the lunar date.
	 */
	private boolean lunarHighlighted;
	private int[] iconIds;
	private Paint paint;
	/**
	 * Both display switches are read once from the display locale at construction.
	 */
	private boolean showWorkFlags;
	private boolean showLunarText;
	private Path path;
	/**
	 * Must be set through setCell before the first draw, because onDraw and isDimmed read it
	 * without a null check.
	 */
	private DayCell cell;

	public CalendarElementView(Context context) {
		super(context);
		this.calendar = Calendar.getInstance();
		this.lunarHighlighted = false;
		this.showWorkFlags = DisplayLocale.isSimplifiedChinese();
		this.showLunarText = DisplayLocale.isChineseLocale();
		initPaint();
	}

	public CalendarElementView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.calendar = Calendar.getInstance();
		this.lunarHighlighted = false;
		this.showWorkFlags = DisplayLocale.isSimplifiedChinese();
		this.showLunarText = DisplayLocale.isChineseLocale();

		// Index 0 is the solar text size and 1 the lunar one; both fall back to 15 px when unset,
		// and the array is recycled right after reading.
		TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.CALENDAR_ELEMENT_VIEW);
		this.solarTextSize = a.getDimensionPixelSize(0, 15);
		this.lunarTextSize = a.getDimensionPixelSize(1, 15);
		a.recycle();
		initPaint();
	}

	/**
	 * Delegates to the one-argument constructor, so the text sizes stay 0, then copies the given
	 * date's millis.
	 */
	public CalendarElementView(Context context, Calendar calendar) {
		this(context);
		this.calendar.setTimeInMillis(calendar.getTimeInMillis());
		initPaint();
	}

	/**
	 * Creates the paint and path only once, so repeated calls keep the existing objects.
	 */
	private void initPaint() {
		if (this.paint == null) {
			this.paint = new Paint();
			this.paint.setAntiAlias(true);
		}
		if (this.path == null)
			this.path = new Path();
	}

	/**
	 * Either flag 8 or flag 16 puts the cell in the dimmed style.
	 */
	private boolean isDimmed() {
		return (this.cell.hasFlag(8)) || (this.cell.hasFlag(16));
	}

	/**
	 * Stores the cell, picks a flat colour background when dimmed or the drawable background
	 * otherwise, copies the cell's date and asks for a redraw.
	 */
	public final void setCell(DayCell cell) {
		this.cell = cell;

		if (isDimmed()) {
			setBackgroundColor(getResources().getColor(
					R.color.last_element_view));
		} else {
			setBackgroundResource(R.drawable.element_view_bg);
		}

		setDate(cell.date);

		invalidate();
	}

	public final void setDate(Calendar calendar) {
		this.calendar.setTimeInMillis(calendar.getTimeInMillis());
	}

	/**
	 * Copies the ids into an int array, and null clears them; nothing is invalidated here, so the
	 * icons appear on the next draw.
	 */
	public final void setIcons(List<Integer> icons) {
		if (icons == null) {
			this.iconIds = null;
		} else {
			this.iconIds = new int[icons.size()];
			for (int i = 0; i < icons.size(); i++)
				this.iconIds[i] = icons.get(i).intValue();
		}
	}

	@Override
	public void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();

		this.paint.setStyle(Style.STROKE);
		this.paint.setColor(getResources().getColor(
				R.color.edge_paint_hard_color));

		this.path.reset();
		// Column 0 also gets a left edge at x = 1, while other columns draw only right and bottom
		// edges, so neighbouring cells do not double their shared border.
		if (cell.column == 0) {
			this.path.moveTo(width - 1, 0.0F);
			this.path.lineTo(width - 1, height - 1);
			this.path.lineTo(1.0F, height - 1);
			this.path.lineTo(1.0F, 0.0F);
		} else {
			this.path.moveTo(width - 1, 0.0F);
			this.path.lineTo(width - 1, height - 1);
			this.path.lineTo(0.0F, height - 1);
		}
		canvas.drawPath(this.path, this.paint);

		// Flag 1 fills a top band 1.5 times the solar text size high, using integer division; for
		// example, size 20 gives a 30 px band and size 15 gives 22.
		if (this.cell.hasFlag(1)) {
			this.paint.setStyle(Style.FILL);
			this.paint.setColor(getResources().getColor(
					R.color.calendar_common_blue));
			this.path.reset();
			if (cell.column == 0) {
				this.path.moveTo(2.0F, 0.0F);
				this.path.lineTo(width - 2, 0.0F);
				this.path.lineTo(width - 2, this.solarTextSize * 3 / 2);
				this.path.lineTo(2.0F, this.solarTextSize * 3 / 2);
				this.path.lineTo(2.0F, 0.0F);
				this.path.close();
			} else {
				this.path.moveTo(0.0F, 0.0F);
				this.path.lineTo(width - 2, 0.0F);
				this.path.lineTo(width - 2, this.solarTextSize * 3 / 2);
				this.path.lineTo(0.0F, this.solarTextSize * 3 / 2);
				this.path.lineTo(0.0F, 0.0F);
				this.path.close();
			}
			canvas.drawPath(this.path, this.paint);
		}

		String solarDate = String.valueOf(this.calendar.get(Calendar.DAY_OF_MONTH));
		if (solarDate != null) {
			// Colour precedence: dimmed first, then white for flag 1 over its band, then the
			// festival colour for flag 32 in Chinese locales, else the normal colour.
			if (isDimmed())
				this.paint.setColor(getResources().getColor(
						R.color.not_cur_month_color));
			else if (cell.hasFlag(1))
				this.paint.setColor(getResources().getColor(R.color.white));
			else if (cell.hasFlag(32))
				this.paint.setColor(getResources().getColor(
						DisplayLocale.isChineseLocale() ? R.color.festival_color
								: R.color.normal_solar_color));
			else {
				this.paint.setColor(getResources().getColor(
						R.color.normal_solar_color));
			}

			this.paint.setTextSize(this.solarTextSize);
			// Roughly right-aligns the number by taking each digit as half the text size wide; for
			// example, width 100, size 20 and day "15" give 100 - 20 - 7 = 73, with the baseline 2
			// px below the text size.
			canvas.drawText(solarDate, getWidth()
					- this.solarTextSize * solarDate.length() / 2 - 7,
					this.solarTextSize + 2, this.paint);
		}

		// A minor festival takes priority over a lunar minor festival, and that over a lunar
		// festival; any of them is highlighted.
		String lunarDate = this.cell.lunar.getDisplayText(getContext());
		// Reset on every draw so a highlight from the previous draw does not carry over.
		this.lunarHighlighted = false;
		if (this.cell.minorFestival != null) {
			lunarDate = this.cell.minorFestival;
			this.lunarHighlighted = true;
		} else if (this.cell.lunarMinorFestival != null) {
			lunarDate = this.cell.lunarMinorFestival;
			this.lunarHighlighted = true;
		} else if (this.cell.lunarFestival != null) {
			lunarDate = this.cell.lunarFestival;
			this.lunarHighlighted = true;
		}

		// The label is right-aligned by taking each character as the full lunar size wide and
		// drawn just below the band; for example, width 100, size 12 and two characters give x =
		// 100 - 24 - 6 = 70.
		if ((lunarDate != null) && (this.showLunarText)) {
			this.paint
					.setColor(getResources().getColor(
							isDimmed() ? R.color.not_cur_month_color
									: this.lunarHighlighted ? R.color.festival_color
											: R.color.normal_lunar_color));

			this.paint.setTextSize(this.lunarTextSize);
			canvas.drawText(lunarDate, getWidth() - this.lunarTextSize
					* lunarDate.length() - 6, this.solarTextSize * 3 / 2
					+ this.lunarTextSize, this.paint);
		}

		// Dimmed cells stop here, skipping the icons, the today mark and the workday and holiday
		// marks.
		if (isDimmed())
			return;
		if (this.iconIds != null) {
			for (int i = 0; i < this.iconIds.length; i++) {
				int iconId = this.iconIds[i];
				Bitmap bitmap = IconUtils.getCalendarIconBitmapByTid(getContext(),
						iconId);

				// The icon size is read from the theme and each bitmap is rescaled on every draw;
				// icons run left to right with a 2 px gap, 5 px above the bottom.
				int iconSize = (int) ScreenThemes.getThemeDimension(
						getContext(), R.attr.calendar_template_icon_size);
				bitmap = Bitmap.createScaledBitmap(bitmap, iconSize, iconSize,
						true);
				// Column 0 starts 4 px in to clear its extra left border, other columns 2 px; for
				// example, with 24 px icons the second icon sits at 1 * 26 + 4 = 30.
				if (this.cell.column == 0)
					canvas.drawBitmap(
							bitmap,
							i * (bitmap.getWidth() + 2) + 4,
							height - bitmap.getHeight() - 5, this.paint);
				else {
					canvas.drawBitmap(
							bitmap,
							i * (bitmap.getWidth() + 2) + 2,
							height - bitmap.getHeight() - 5, this.paint);
				}
			}
		}

		// Flag 2 draws a triangle in the top-left corner with legs twice the solar text size and
		// writes the today label over it in white (-1 is opaque white).
		if (this.cell.hasFlag(2)) {
			this.paint.setColor(getResources().getColor(R.color.today_color));
			this.paint.setTextSize(this.solarTextSize);
			this.paint.setStyle(Style.FILL);
			this.path.reset();
			this.path.moveTo(0.0F, 0.0F);
			this.path.lineTo(0.0F, 2 * this.solarTextSize);
			this.path.lineTo(2 * this.solarTextSize, 0.0F);
			this.path.lineTo(0.0F, 0.0F);
			this.path.close();
			canvas.drawPath(this.path, this.paint);

			this.paint.setColor(-1);
			this.paint.setStyle(Style.STROKE);
			canvas.drawText(getResources().getString(R.string.single_today), 1.0F,
					1 + this.solarTextSize, this.paint);
		}

		// Flags 64 and 32 draw the same bottom-right triangle with legs twice the lunar size; when
		// both are set, the holiday mark is drawn last, over the workday mark.
		if (this.showWorkFlags) {
			if (this.cell.hasFlag(64)) {
				this.paint.setColor(getResources().getColor(
						R.color.workday_color));
				this.paint.setTextSize(this.lunarTextSize);
				this.paint.setStyle(Style.FILL);
				this.path.reset();
				this.path.moveTo(width - 2, height - 2);
				this.path.lineTo(width - 2, height - 2 - 2 * this.lunarTextSize);

				this.path.lineTo(width - 2 - 2 * this.lunarTextSize, height - 2);

				this.path.lineTo(width - 2, height - 2);
				this.path.close();
				canvas.drawPath(this.path, this.paint);
				this.paint.setColor(-1);
				this.paint.setStyle(Style.STROKE);
				canvas.drawText(getResources().getString(R.string.single_workday),
						width - this.lunarTextSize - 2, height - 5, this.paint);
			}
			if (this.cell.hasFlag(32)) {
				this.paint.setColor(getResources().getColor(
						R.color.festival_color));
				this.paint.setTextSize(this.lunarTextSize);
				this.paint.setStyle(Style.FILL);
				this.path.reset();
				this.path.moveTo(width - 2, height - 2);
				this.path.lineTo(width - 2, height - 2 - 2 * this.lunarTextSize);

				this.path.lineTo(width - 2 - 2 * this.lunarTextSize, height - 2);

				this.path.lineTo(width - 2, height - 2);
				this.path.close();
				canvas.drawPath(this.path, this.paint);
				this.paint.setColor(-1);
				this.paint.setStyle(Style.STROKE);
				canvas.drawText(getResources().getString(R.string.single_holiday),
						width - this.lunarTextSize - 2, height - 5, this.paint);
			}
		}
	}
}
