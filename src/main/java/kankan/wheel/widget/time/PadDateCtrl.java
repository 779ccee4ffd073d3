/*
 * Date picker for larger screens built on DateCtrl. It inflates the date_ctrl_pad frame and fills
 * its date_content area with a wheel layout whose order depends on the locale. Six arrow views
 * each step the year, month or day wheel by one item. A tint method colors text views tagged "0",
 * and initViews restyles two checkboxes. initViews looks its checkboxes up by id under this
 * control, so they must already be present, or setButtonDrawable throws NullPointerException.
 */
package kankan.wheel.widget.time;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.torvonix.android.common.util.DisplayLocale;
import com.torvonix.android.pad.zdclock.R;

public final class PadDateCtrl extends DateCtrl {
    public PadDateCtrl(Context context,
                       int year, int month, int day, boolean limitToToday,boolean lunar) {
        super(context, year, month, day, limitToToday,lunar);
    }
    /**
     * Walks every descendant depth first. Leaves that are not TextViews, and TextViews with no tag
     * or a tag other than "0", are skipped.
     */
    private void tintTextViews(View view, int tintColor) {
        if (view instanceof ViewGroup) {
            ViewGroup layout = (ViewGroup) view;
            for (int i = 0; i < layout.getChildCount(); i++) {
                tintTextViews(layout.getChildAt(i), tintColor);
            }
        } else if (view instanceof TextView) {
            if (view.getTag() != null) {
                // Any non-null tag on a TextView is cast to String, so a tag of another type
                // throws ClassCastException.
                if (((String) view.getTag()).equals("0")) {
                    ((TextView) view).setBackgroundColor(tintColor);
                    return;
                }
            }
        }
    }
    @Override
    protected View createContentView() {
        // The outer frame is inflated without a parent. Only the inner layout below is attached,
        // and it goes under date_content.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.date_ctrl_pad, null);
        ViewGroup layout = (ViewGroup) view.findViewById(R.id.date_content);
        int layoutResId;
        // Chinese locales get year-month-day order. Every other locale gets month-day-year, with
        // the month wheel first.
        if (DisplayLocale.isChineseLocale()) {
            layoutResId = R.layout.date_inner_ymd_pad;
        } else {
            layoutResId = R.layout.date_inner_mdy_pad;
        }
        // Passing layout as the root attaches the inflated wheels to date_content, so the returned
        // view already contains them.
        LayoutInflater.from(getContext()).inflate(layoutResId, layout);
        return view;
    }

    @Override
    protected int[] getClickableIds() {
        // There is one up id and one down id per wheel, in the order that onClick tests them.
        return new int[] { R.id.yy_arrow_up, R.id.yy_arrow_down, R.id.mm_arrow_up, R.id.mm_arrow_down,R.id.dd_arrow_up,R.id.dd_arrow_down};
    }

    /**
     * 设置标记为 "0" 的文字控件的背景色
     */
    public void setTintColor(int color) {
        tintTextViews(this, color);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // true and false select the two opposite directions of scrollOneItem. An id not listed
        // here is ignored.
        if(id == R.id.yy_arrow_up) {
            yearWheel.scrollOneItem(true);
        } else if(id == R.id.yy_arrow_down) {
            yearWheel.scrollOneItem(false);
        } else if(id==R.id.mm_arrow_up) {
            monthWheel.scrollOneItem(true);
        } else if(id==R.id.mm_arrow_down) {
            monthWheel.scrollOneItem(false);
        } else if(id == R.id.dd_arrow_up){
            dayWheel.scrollOneItem(true);
        }else if(id == R.id.dd_arrow_down){
            dayWheel.scrollOneItem(false);
        }
    }


    public void initViews(){
        // The ignore-year checkbox and the lunar checkbox both get the same check_box_pad button
        // drawable.
        CheckBox lunarChange = (CheckBox) findViewById(R.id.ignore_year_check);
        CheckBox lunarCBox = (CheckBox) findViewById(R.id.lunar_check);
        lunarChange.setButtonDrawable(getResources().getDrawable(R.drawable.check_box_pad));
        lunarCBox.setButtonDrawable(getResources().getDrawable(R.drawable.check_box_pad));
    }


}
