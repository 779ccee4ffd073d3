/*
 * Removes a program's alarm clock by its uid in the background and then restores the add button on
 * the UI thread. A successful delete touches the program's cached image file. onPostExecute picks
 * the button background the opposite way from the add task, so success shows the not-added look
 * and failure keeps the added look. It then re-enables the button that ProgramItemView disabled
 * and shows a toast naming the clock's title.
 */
package com.torvonix.android.pad.zdclock.ui.view;

import android.os.AsyncTask;
import android.view.View;

import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.util.ImageCache;
import com.torvonix.android.zdclock.model.AlarmClock;

import java.io.File;

final class DeleteClockTask extends AsyncTask {
	final ProgramItemView owner;
	final AlarmClock clock;

	DeleteClockTask(ProgramItemView programItemView, AlarmClock ac) {
		super();
		this.owner = programItemView;
		clock = ac;
	}



	@Override
	protected final Object doInBackground(Object[] params) {
		// When the delete succeeds, the cached image's modified time is reset to now.
		boolean flag = owner.clockLogic.deleteByUid(clock.getUid());

		if (flag){
			String cachePath = ImageCache.getCachePath(owner.program.getImg()); 
			if(cachePath != null){
				File cacheFile = new File(cachePath);
				cacheFile.setLastModified(System.currentTimeMillis());
			}
		}
		return flag;		
	}
	
	@Override
	protected final void onPostExecute(Object flag) {
	     // The boxed boolean from doInBackground is never null, so unboxing here cannot fail.
	     boolean state = ((Boolean) flag).booleanValue();
	        
	        View addClockBtn = this.owner.findViewById(R.id.add_clock);
	        addClockBtn.setBackgroundResource(state ? 
		 		R.drawable.add_clock_tip : R.drawable.added_clock_tip); // 设置添加按钮背景
	        addClockBtn.setClickable(true);
	        
	        this.owner.showToast(this.owner.getFormattedString(state ? 
	            R.string.delete_sucessed : R.string.delete_fail, clock.getTitle()));
	}
}
