/*
 * Hour-and-minute picker built on HHMMCtrl that uses the hhmm_check_ctrl layout. Four arrow views
 * each step the hour or minute wheel by one item. It can also paint a tint color behind specially
 * tagged text views anywhere inside it.
 */
package kankan.wheel.widget.time;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import kankan.wheel.R;

public final class HHMMCheckCtrl extends HHMMCtrl {
    public HHMMCheckCtrl(Context context, int hour, int minute) {
        super(context, hour, minute);

    }

    @Override
    protected View createContentView() {
        // Inflated with a null root, so the view is returned without being attached to a parent.
        View contentView = inflate(getContext(), R.layout.hhmm_check_ctrl, null);
        return contentView;
    }

    @Override
    protected int[] getClickableIds() {
        // These are the four ids that onClick tests. A clicked view with any other id does nothing
        // there.
        return new int[] { R.id.hh_arrow_up, R.id.hh_arrow_down, R.id.mm_arrow_up, R.id.mm_arrow_down };
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.hh_arrow_up) {
            // true and false select the two opposite directions of scrollOneItem for the same
            // wheel.
            hourWheel.scrollOneItem(true);
        } else if (id == R.id.hh_arrow_down) {
            hourWheel.scrollOneItem(false);
        } else if (id == R.id.mm_arrow_up) {
            minuteWheel.scrollOneItem(true);
        } else if (id == R.id.mm_arrow_down) {
            minuteWheel.scrollOneItem(false);
        }
    }

    /**
     * Reaches every descendant of this control, for example a tagged label nested two layouts
     * deep.
     */
    public void setTintColor(int tintColor) {
        tintTextViews(this, tintColor);
    }
     /**
      * Walks the view tree depth first. Leaves that are not TextViews, and TextViews with no tag
      * or a tag other than "0", are left unchanged.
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
}
