/*
 * Loads the owner item's program image in the background and puts it on screen on the UI thread.
 * doInBackground reads the image from the cache and falls back to a bundled default icon when
 * nothing is cached. onPostExecute shows the bitmap and stores it in the owner's image field, so
 * setProgram can recycle it later. It also hides the progress bar that setProgram made visible.
 */
package com.torvonix.android.pad.zdclock.ui.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.util.ImageCache;

final class LoadProgramImageTask extends AsyncTask {
	final ProgramItemView owner;
	LoadProgramImageTask(ProgramItemView progItemView) {
		super();
		owner = progItemView;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
	     Bitmap img = ImageCache.getCachedImage(this.owner.program.getImg());

	        return img != null ? img :
	            BitmapFactory.decodeResource(owner.getResources(), R.drawable.alarm_program_defaut_icon);
	}

	@Override
	protected final void onPostExecute(Object bitmap) {
		Bitmap bm = (Bitmap) bitmap;
		ImageView img = (ImageView) owner.findViewById(R.id.image_view);
		img.setImageBitmap(bm);
		// Kept on the owner so the next setProgram call can recycle this bitmap before it loads
		// another.
		owner.image = bm;
        img.setVisibility(View.VISIBLE);
        this.owner.findViewById(R.id.program_img_tip).setVisibility(View.VISIBLE);
        this.owner.findViewById(R.id.progress_bar).setVisibility(View.INVISIBLE);
	}
}
