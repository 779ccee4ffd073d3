/*
 * Lets the user pick minutes and seconds on two wheels, with minutes running 0-30 and seconds
 * starting at 1 when minutes are 0 and at 0 otherwise. Both wheels report to onChanged, which
 * swaps the seconds adapter between a 59-item 1-59 range and a 60-item 0-59 range and shifts the
 * index so the shown value stays put. setCurrTime and getCurrItem read that item count to convert
 * between seconds values and wheel indexes. After each change, any registered listener gets the
 * converted pair.
 */
package kankan.wheel.widget.time;

import android.content.Context;
import android.view.View;

import kankan.wheel.R;
import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

public class MMSSCtrl extends TimeCtrl implements OnWheelChangedListener {
    private OnTimeChangedListener mListener;

    public interface OnTimeChangedListener {
        public void onChanged(int m, int s);
    }

    public MMSSCtrl(Context context) {
        super(context);

        WheelView wheelMM = (WheelView) findViewById(R.id.wheel_m);
        wheelMM.addChangingListener(this);
        setWheelViewGlobal(wheelMM, true);

        // The seconds wheel starts on the 1-59 range, the one that goes with minute 0.
        NumericWheelAdapter adapter = createViewAdapter(context, 0, 30);
        adapter.setItemResource(R.layout.picker_item);
        wheelMM.setViewAdapter(adapter);

        WheelView wheelSS = (WheelView) findViewById(R.id.wheel_s);
        wheelSS.addChangingListener(this);
        adapter = createViewAdapter(context, 1, 59);
        adapter.setItemResource(R.layout.picker_item);
        wheelSS.setViewAdapter(adapter);
        setWheelViewGlobal(wheelSS, true);
    }

    @Override
    protected int[] onGetTextIds() {
        // Label ids for the minute and second wheels.
        return new int[] {R.id.mm_text, R.id.ss_text};
    }

    @Override
    protected View onGetWheelLayout() {
        return inflate(getContext(), R.layout.mmss_ctrl, null);
    }

    public void setOnTimeChangedListener(OnTimeChangedListener listener) {
        mListener = listener;
    }

    /**
     * Creates a two-digit numeric adapter for a wheel
     */
    private NumericWheelAdapter createViewAdapter(Context context, int minValue, int maxValue) {
        // Values are zero-padded to two digits, so 5 shows as 05.
        NumericWheelAdapter adapter = new NumericWheelAdapter(context, minValue, maxValue, "%02d");
        adapter.setItemResource(R.layout.picker_item);
        return adapter;
    }

    /**
     * @see {@link OnWheelChangedListener#onChanged(WheelView, int, int)}
     */
    @Override
    public synchronized void onChanged(WheelView wheel, int oldValue, int newValue) {
        WheelView wheelMM = (WheelView) findViewById(R.id.wheel_m);
        WheelView wheelSS = (WheelView) findViewById(R.id.wheel_s);

        // seconds run 1-59 at minute 0, otherwise 0-59
        NumericWheelAdapter sAdapter = (NumericWheelAdapter) wheelSS.getViewAdapter();
        if (wheelMM.getCurrentItem() == 0) {
            if (sAdapter.getItemsCount() != 59) {
                wheelSS.setViewAdapter(createViewAdapter(getContext(), 1, 59));
                // At index 0 the shown value was 0, which has no slot in the 1-59 range, so the
                // index stays 0 and the value becomes 1.
                if (wheelSS.getCurrentItem() != 0) {
                    // keep the same seconds value after the index offset changes
                    wheelSS.setCurrentItem(wheelSS.getCurrentItem() - 1);
                }
            }
        } else {
            if (sAdapter.getItemsCount() != 60) {
                // Example: value 5 sits at index 4 in the 1-59 range and at index 5 in the 0-59
                // range, so the index is raised by one.
                wheelSS.setViewAdapter(createViewAdapter(getContext(), 0, 59));
                // keep the same seconds value after the index offset changes
                wheelSS.setCurrentItem(wheelSS.getCurrentItem() + 1);
            }

        }

        // The listener gets seconds values, not wheel indexes, converted by getCurrItem.
        if (mListener != null) {
            int[] ms = getCurrItem();
            mListener.onChanged(ms[0], ms[1]);
        }
    }

    public void setCurrTime(int m, int s) {
        WheelView wheelMM = (WheelView) findViewById(R.id.wheel_m);
        WheelView wheelSS = (WheelView) findViewById(R.id.wheel_s);
        // Minutes map straight to indexes because the minute range starts at 0.
        wheelMM.setCurrentItem(m);
        // the 1-59 adapter is offset by one from the seconds value
        if (wheelSS.getViewAdapter().getItemsCount() == 59) {
            wheelSS.setCurrentItem(s - 1);
        } else {
            wheelSS.setCurrentItem(s);
        }
    }

    public int[] getCurrItem() {
        WheelView wheelMM = (WheelView) findViewById(R.id.wheel_m);
        WheelView wheelSS = (WheelView) findViewById(R.id.wheel_s);
        int m = wheelMM.getCurrentItem();
        int s = wheelSS.getCurrentItem();
        if (wheelSS.getViewAdapter().getItemsCount() == 59) {
            // the 1-59 adapter is offset by one from the seconds value
            s++;
        }
        return new int[] {m, s};
    }

    @Override
    public int getWheelCount() {
        return 2;
    }

    @Override
    public void setMultipleColor(int color1, int color2) {
        // The same two colours go to both wheels.
        WheelView wheel = (WheelView) findViewById(R.id.wheel_m);
        wheel.setMutipleColor(color1, color2);

        wheel = (WheelView) findViewById(R.id.wheel_s);
        wheel.setMutipleColor(color1, color2);
    }
}
