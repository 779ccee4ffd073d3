/*
 * Guards a DateCtrl's lunar switch. If the control refuses a change, the button is set back and a
 * long toast explains the refusal. An allowed change is applied with setLunar.
 */
package kankan.wheel.widget.time;

import android.widget.CompoundButton;
import android.widget.Toast;

import kankan.wheel.R;

final class LunarSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final DateCtrl ctrl;

    LunarSwitchListener(DateCtrl ctrl) {
        this.ctrl = ctrl;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        if(checked){
            if(!ctrl.canEnableLunar()){
                // setChecked(false) fires this listener again with checked false, so that nested
                // call consults canDisableLunar.
                button.setChecked(false);
                Toast.makeText(ctrl.getContext(), R.string.lunar_switch_refused,
                    Toast.LENGTH_LONG).show();
                return;
            }
        }else{
            if(!ctrl.canDisableLunar()){
                // Likewise, setChecked(true) re-enters with checked true, so canEnableLunar is
                // consulted on the nested call.
                button.setChecked(true);
                Toast.makeText(ctrl.getContext(), R.string.solar_switch_refused,
                    Toast.LENGTH_LONG).show();
                return;
            }
        }

        ctrl.setLunar(checked);
        if (ctrl.listener != null) {
            ctrl.getYear();
            ctrl.getMonth();
            ctrl.getDay();
        }
    }
}
