/*
 * A TextView that renders one calendar cell: makeContent writes the bold day number and, on a
 * second line, either the festival text or the lunar day name, coloured from the ColorStyles
 * picked by setColorStyles. onDraw then draws border lines chosen by the drawEdges bitmask and,
 * when marked, an event marker bitmap in the top-right area. The paints, marker bitmap, marker
 * size, Rect and Path are static, so every instance shares them: the first constructed view
 * creates them and later views reuse them. Colours are fixed into the span when makeContent runs,
 * so setColorStyles must be called before makeContent for a new style to show.
 */
package com.torvonix.android.calendartable.defaultimpl;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.torvonix.android.calendartable.R;
import com.torvonix.android.calendartable.logic.CellInfo;
import com.torvonix.android.calendartable.util.Util;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class CalendarElementView extends TextView {
    /**
     * Edge flags for drawEdges; each constant is a distinct bit (bits 0, 4, 8 and 12), so they can
     * be OR-ed together, e.g. TOP | BOTTOM = 0x0101.
     */
    public final static int TOP = 0x0001;
    public final static int RIGHT = 0x0010;
    public final static int BOTTOM = 0x0100;
    public final static int INNER_WHITE = 0x1000;

    /**
     * ARGB colours for the day number, the lunar text and the festival text of a cell.
     */
    public static class ColorStyles {

        private int textColor;
        private int lunartextColor;
        private int festivalColor;

        ColorStyles(int textColor, int lunartextColor, int festivalColor) {
            this.textColor = textColor;
            this.lunartextColor = lunartextColor;
            this.festivalColor = festivalColor;
        }

        public int getTextColor() {
            return textColor;
        }

        public int getLunartextColor() {
            return lunartextColor;
        }

        public int getFestivalColor() {
            return festivalColor;
        }
    }

    /**
     * Keys into colorStylesMap, passed to setColorStyles.
     */
    public static int STYLE_NO_CURMONTH = 1;
    
    public static int STYLE_CURMONTH = 2;
    
    public static int STYLE_TODAY = 3;
    
    public static int STYLE_FOUCUS = 4;

    /**
     * Scratch objects shared by every instance's onDraw, so drawing reuses them instead of
     * allocating on each frame.
     */
    private static final Rect RECT = new Rect();

    private static final Path PATH = new Path();

    /**
     * Filled once in the static block below; maps each STYLE_ key to its colour triple.
     */
    private static Map<Integer, ColorStyles> colorStylesMap = new HashMap<Integer, ColorStyles>();
    
    private Spannable span;

    static {

        colorStylesMap.put(STYLE_NO_CURMONTH, new ColorStyles(0xffd3d3d3, 0xffd3d3d3, 0xffd3d3d3));
        colorStylesMap.put(STYLE_CURMONTH, new ColorStyles(0xff393939, 0xff808080, 0xfff15b19));
        colorStylesMap.put(STYLE_TODAY, new ColorStyles(0xffe81e1e, 0xffe81e1e, 0xffe81e1e));
        colorStylesMap.put(STYLE_FOUCUS, new ColorStyles(0xff0b69b1, 0xff0b69b1, 0xff0b69b1));
    }

    /**
     * Created lazily by the first instance's initiate and shared by all later instances, so the
     * colour resources are read only once.
     */
    private static Paint EDGE_PAINT_1;

    private static Paint EDGE_PAINT_2;
    
    private static Paint MARKER_PAINT;
    
    private static Bitmap MARKER_BITMAP;
    
    /**
     * Side length in pixels of the square marker, converted from 8dp.
     */
    private static int MARKER_WIDTH;

    private Calendar calendar = Calendar.getInstance();

    /**
     * Until setColorStyles is called, the current-month colours apply.
     */
    private ColorStyles colorSytles = colorStylesMap.get(STYLE_CURMONTH);

    private int solarFontSize;
    
    private int lunarFontSize;
    
    private Context context;

    private int type = -1; //0:节日 -1:阴历

    public CalendarElementView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Font sizes come from indexes 0 and 1 of the styleable array; an attribute that is absent
        // gives 0.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CalendarElementView);
        solarFontSize = a.getDimensionPixelSize(0, 0);
        lunarFontSize = a.getDimensionPixelSize(1, 0);
        a.recycle();
        this.context = context;
        initiate();
    }

    /**
     * Builds the two-line text "day\nsecond" with spans. Example: day 5 with a four-character
     * festival gives dateLength 1 and a trimmed three-character second line, so totalLength = 1 +
     * 3 + 1 = 5; the day spans cover [0,1) and the second-line spans cover [2,5), skipping the
     * newline at index 1.
     */
    public void makeContent(CellInfo info) {
        
        String date = String.valueOf(info.date.get(Calendar.DAY_OF_MONTH));
        String lunar = info.getFestivalText();
        // Festival text takes precedence over the lunar name and is cut to its first three
        // characters; type records which kind was chosen, for the colour switch below.
        if (lunar != null) {
            type = 0;
            if (lunar.length() > 3)
                lunar = lunar.substring(0, 3);
        } else {
            type = -1;
            lunar = info.lunarDate.getNameInTable(getContext());
        }
        span = new SpannableString(date + "\n" + lunar);
        int dateLength = date.length();
        int lunarLength = lunar.length();
        // totalLength equals the full span length, so second-line spans run to the end of the
        // text.
        int totalLength = dateLength + lunarLength + 1;//date + '\n' + lunar
        span.setSpan(new ForegroundColorSpan(colorSytles.getTextColor()), 0, dateLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new AbsoluteSizeSpan(solarFontSize), 0, dateLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new StyleSpan(Typeface.BOLD), 0, dateLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        switch (type) {
            case 1:
                span.setSpan(new ForegroundColorSpan(0x000000), dateLength + 1 /*\n的位置*/, totalLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                break;
            case 0://节日颜色
                span.setSpan(new ForegroundColorSpan(colorSytles.getFestivalColor())
                        , dateLength + 1 /*\n的位置*/
                        , totalLength
                        , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                break;
            case -1://阴历颜色
                span.setSpan(new ForegroundColorSpan(colorSytles.getLunartextColor()), dateLength + 1 /*\n的位置*/, totalLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                break;
            default:
                break;
        }
        // The lunar font size applies to the second line whichever text was chosen.
        span.setSpan(new AbsoluteSizeSpan(lunarFontSize), dateLength + 1 /*\n的位置*/, totalLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(span);
    }

    /**
     * Copies the time of date into this view's own Calendar instead of keeping the caller's
     * object; initiate runs a second time here, but its null checks make the repeat do nothing.
     */
    public CalendarElementView(Context context, Calendar date) {
        this(context);
        this.context = context;
        calendar.setTimeInMillis(date.getTimeInMillis());
        initiate();
    }

    public CalendarElementView(Context context) {
        super(context);
        this.context = context;
        initiate();
    }

    /**
     * Each shared object is built only while it is still null. The context field must already be
     * set, because MARKER_WIDTH is derived from it, and every constructor assigns context before
     * calling this.
     */
    private void initiate() {
        if (EDGE_PAINT_1 == null) {
            EDGE_PAINT_1 = new Paint();
            EDGE_PAINT_1.setStyle(Paint.Style.STROKE);
            EDGE_PAINT_1.setStrokeWidth(1.0f);
            EDGE_PAINT_1.setColor(getResources().getColor(R.color.bk5));
        }

        if (EDGE_PAINT_2 == null) {
            EDGE_PAINT_2 = new Paint();
            EDGE_PAINT_2.setStyle(Paint.Style.STROKE);
            EDGE_PAINT_2.setStrokeWidth(2.0f);
            EDGE_PAINT_2.setColor(getResources().getColor(R.color.bk6));
        }
        
        if (MARKER_PAINT == null) {
            MARKER_PAINT = new Paint();
            MARKER_PAINT.setAntiAlias(true);
            MARKER_PAINT.setDither(true);
            MARKER_WIDTH = Util.dip2px(context, 8.0f);
        }
        
        if (MARKER_BITMAP == null) {
            MARKER_BITMAP = BitmapFactory.decodeResource(getResources(), R.drawable.event_marker);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Text is drawn first, so the edges and marker are painted over it.
        super.onDraw(canvas);
        Rect rect = RECT;
        // Only the width and height of this rectangle are used; every line below is drawn in
        // view-local coordinates starting at 0.
        super.getDrawingRect(rect);
        int width = rect.width();
        int height = rect.height();

        Path path = PATH;
        // Each edge bit is tested on its own; e.g. drawEdges = TOP | RIGHT (0x0011) draws the top
        // and right lines only.
        if (((drawEdges & TOP) > 0)) {
            path.reset();
            path.moveTo(0, 0);
            path.lineTo(width, 0);
            canvas.drawPath(path, EDGE_PAINT_1);
        }

        if (((drawEdges & RIGHT) > 0)) {
            path.reset();
            // Drawn at width - 1 so that the one-pixel stroke stays inside the view's bounds; the
            // bottom line uses height - 1 for the same reason.
            path.moveTo(width - 1, 0);
            path.lineTo(width - 1, height);
            canvas.drawPath(path, EDGE_PAINT_1);
        }

        if (((drawEdges & BOTTOM) > 0)) {
            path.reset();
            path.moveTo(0, height - 1);
            path.lineTo(width, height - 1);
            canvas.drawPath(path, EDGE_PAINT_1);
        }

        // Two-pixel lines inset by 2 along the top and right, skipped while the view is pressed.
        if (((drawEdges & INNER_WHITE) > 0) && !isPressed()) {
            path.reset();
            path.moveTo(0, 2);
            path.lineTo(width - 2, 2);
            path.moveTo(width - 2, 2);
            path.lineTo(width - 2, height - 1);
            canvas.drawPath(path, EDGE_PAINT_2);
        }
        
        // The marker's left and top both scale with the width; e.g. width 100 gives a square from
        // (75, 5) to (75 + MARKER_WIDTH, 5 + MARKER_WIDTH). RECT is reused here, overwriting the
        // drawing rect read above.
        if (marked) {
           int left = (int)(width * 0.75);
           int top = (int)(width * 0.05); 
           int w = MARKER_WIDTH;
           rect.set(left, top, left + w, top + w);
           canvas.drawBitmap(MARKER_BITMAP, null, rect, MARKER_PAINT);
        }
    }

    public Calendar getCalendar() {
        return calendar;
    }

    /**
     * Keeps the caller's object itself, unlike the Calendar constructor, which copies only the
     * time.
     */
    public void setCalendar(Calendar calendar) {
        this.calendar = calendar;
    }

    public int getDrawEdges() {
        return drawEdges;
    }

    public void setDrawEdges(int drawEdges) {
        this.drawEdges = drawEdges;
    }

    /**
     * Clears the given bits and keeps the rest; e.g. 0x0111 with RIGHT removed becomes 0x0101.
     * addOneEdge below sets bits the same way.
     */
    public void delOneEdge(int edge) {
        drawEdges = drawEdges & (~edge);
    }

    public void addOneEdge(int edge) {
        drawEdges = drawEdges | edge;
    }

    /**
     * 是否标记
     */
    public boolean isMarked() {
        return marked;
    }

    /**
     * 设置标记
     */
    public void setMarked(boolean marked) {
        this.marked = marked;
    }

    /**
     * Takes effect on the next makeContent call. A key that is not in the map yields null, and
     * makeContent then throws a NullPointerException when it reads the colours.
     */
    public void setColorStyles(int statu) {
        colorSytles = colorStylesMap.get(statu);
    }

    /**
     * Starts at 0, so a new view draws no edges.
     */
    private int drawEdges = 0;

    /**
     * Read by onDraw; changing it, directly or through setMarked, does not trigger a redraw by
     * itself.
     */
    public boolean marked = false;
}
