package kankan.wheel.widget.time;

/**
 * 控件值改变监听
 */
public interface ChangeListener {

}
