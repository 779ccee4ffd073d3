package kankan.wheel.widget.time;

import kankan.wheel.widget.WheelView;

/**
 * Makes the wheel call playClickSound() at either end of items, only when moving toward that end.
 */
final class TextCtrlWheelListener implements kankan.wheel.widget.OnWheelChangedListener {

    final TextCtrl ctrl;
    
    TextCtrlWheelListener(TextCtrl ctrl) {
        this.ctrl = ctrl;
    }
    
    @Override
    public final void onChanged(WheelView wheel, int oldValue, int newValue) {
        
        // This end check is used only when scrolling forward onto the last item.
        if ((newValue == ctrl.items.length - 1) && (newValue > oldValue)) {
            wheel.playClickSound();
        }

        // Only when scrolling backward onto the first item.
        if ((newValue == 0) && (newValue < oldValue)) {
            wheel.playClickSound();
        }
    }

}
