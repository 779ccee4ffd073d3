/*
 * Declares no methods, so it serves only as a type.
 */
package kankan.wheel.widget.time;

public interface TimeSelectListener {
}
