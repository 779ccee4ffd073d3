/*
 * Wheel change listener built around a DDCtrl; the ctrl reference is only stored, and the click
 * sound depends solely on the new index.
 */
package kankan.wheel.widget.time;

import kankan.wheel.widget.WheelView;

/**
 * Calls playClickSound() whenever the wheel lands on index 0.
 */
final class DDCtrlListener implements kankan.wheel.widget.OnWheelChangedListener {

    final DDCtrl ctrl;
    
    DDCtrlListener(DDCtrl ctrl) {
        this.ctrl = ctrl;
    }
    
    @Override
    public final void onChanged(WheelView wheel, int oldValue, int newValue) {
        
        if (newValue == 0) {
            wheel.playClickSound();
        }
    }
}
