/*
 * Receives a TimeDialog's confirm, together with its control, and its reset button.
 */
package kankan.wheel.widget.time;

public interface DialogCallback {

    public void onConfirm(Object ctrl);

    public void onReset();

}
