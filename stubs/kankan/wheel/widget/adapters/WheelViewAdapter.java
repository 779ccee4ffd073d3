package kankan.wheel.widget.adapters;

import android.view.View;

/**
 * Stand-in for the android-wheel library's WheelViewAdapter, which no registry serves: the rows
 * of a WheelView.
 */
public interface WheelViewAdapter {

	/** Number of rows. */
	int getItemsCount();

	/** The view of row index; convertView is a view this adapter made before, or null. */
	View getItem(int index, View convertView);
}
