/*
 * Cyclic single-wheel text picker inflated from text_ctrl, with the wheel's background, shadows
 * and center frame stripped. items starts empty and is read by TextCtrlWheelListener through the
 * length of the array.
 */
package kankan.wheel.widget.time;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import kankan.wheel.R;
import kankan.wheel.widget.WheelView;

public class TextCtrl extends LinearLayout {

	private WheelView wheelView;

	private Context context;
	
	/**
	 * With the default empty array, the listener's end check compares against -1, which no index
	 * matches, so no end sound plays.
	 */
	String[] items = {};
	
	public TextCtrl(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		// 从资源初始化 wheel 实例
		LayoutInflater.from(this.context).inflate(R.layout.text_ctrl, this);
		wheelView = (WheelView) findViewById(R.id.text_wheel);
		WheelView wheel = wheelView;
		wheel.setBackgroundResource(android.R.color.transparent);
		wheel.removeWheelBackground();

		wheel.setTopShadowColors(new int[] { 0, 0, 0 });
		wheel.setBottomShadowColors(new int[] { 0, 0, 0 });
		wheel.removeCenterFrame();
		// 循环模式
		wheel.setCyclic(true);
		// 监听
		wheel.addChangingListener(new TextCtrlWheelListener(this));
		// 色彩
		wheel.setTextColors(getResources().getColor(R.color.wheel_text_disabled), getResources().getColor(R.color.wheel_text_enabled));
	}
}
