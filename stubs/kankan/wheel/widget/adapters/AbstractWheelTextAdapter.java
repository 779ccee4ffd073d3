package kankan.wheel.widget.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for the android-wheel library's AbstractWheelTextAdapter, which no registry serves:
 * rows are TextViews inflated from an item layout (a TextView root) and given the row's text.
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

	/** Text size in sp of every row made from now on; 0 or less keeps the item layout's size. */
	private static int textSize = -1;

	protected final Context context;
	private int itemResource;

	protected AbstractWheelTextAdapter(Context context) {
		this.context = context;
	}

	/** Sets the item layout. */
	public void setItemResource(int itemResource) {
		this.itemResource = itemResource;
	}

	public static void setTextSize(int size) {
		textSize = size;
	}

	protected abstract CharSequence getItemText(int index);

	@Override
	public View getItem(int index, View convertView) {
		TextView view = (TextView) convertView;
		if (view == null) {
			view = itemResource != 0
					? (TextView) LayoutInflater.from(context).inflate(itemResource, null)
					: new TextView(context);
			view.setGravity(Gravity.CENTER);
			view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			if (textSize > 0) {
				view.setTextSize(textSize);
			}
		}
		view.setText(getItemText(index));
		return view;
	}
}
