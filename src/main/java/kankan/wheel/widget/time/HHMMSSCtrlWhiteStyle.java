/*
 * Gives the hour/minute/second wheel control a white style by overriding the hooks of HHMMSSCtrl.
 * It inflates a white main layout, puts the white content layout in place before the base class
 * builds its range, recolours each wheel after the base styling, and hides the separator on
 * request.
 */
package kankan.wheel.widget.time;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import kankan.wheel.Ids;
import kankan.wheel.Layouts;
import kankan.wheel.widget.WheelView;

public class HHMMSSCtrlWhiteStyle extends HHMMSSCtrl {

    /**
     * Constructor
     */
    public HHMMSSCtrlWhiteStyle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HHMMSSCtrlWhiteStyle(Context context, int type, int maxVal, int rangeDefault) {
        super(context, type, maxVal,rangeDefault);
    }

    @Override
    protected final View createContentView() {
        // With a null root, the inflated view is returned unattached, and the base class decides
        // where it goes.
        return inflate(getContext(), Layouts.hhmmss_white_style, null);
    }
    
    @Override
    protected final void setRange(int type, int maxVal,int rangeDefault) {
        // Assigned before the base call, so any use of contentLayout inside super.setRange sees
        // the white layout.
        contentLayout = Layouts.content_white_style;
        super.setRange(type, maxVal,rangeDefault);
    }
    
    @Override
    protected final void applyStyle(WheelView wv, boolean is12) {
        super.applyStyle(wv, is12);
        // Both colours are fully opaque ARGB values, a light grey and a red. Set after
        // super.applyStyle, they replace whatever colours the base style gave.
        wv.setColors(0xffb8b8b8, 0xffe30000);
    }
    
    @Override
    public final void hideSeparator() {
        findViewById(Ids.separator).setVisibility(View.GONE);
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
    
    
    
}
