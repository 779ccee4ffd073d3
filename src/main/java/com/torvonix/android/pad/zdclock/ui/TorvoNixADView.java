/*
 * Ad banner that pages through a CustomViewflipper and loads each ad's thumbnail only when its
 * page becomes current. The view is the flipper's page listener; every page change that maps to an
 * ad restarts a 3-second timer on AutoFlipHandler. Thumbnails load in an AdThumbLoadTask, and
 * showLoadError swaps in an error view whose click calls retryLoad to start the load again.
 */
package com.torvonix.android.pad.zdclock.ui;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.ui.view.AdPageListener;
import com.torvonix.android.pad.zdclock.ui.view.CustomViewflipper;
import com.torvonix.android.zdclock.model.TorvoNixAD;

import java.util.List;

public class TorvoNixADView extends RelativeLayout implements AdPageListener {
	CustomViewflipper flipper;

	private LinearLayout navLayout;

	private int currentIndex;

	private List adItems;

	/**
	 * Ad index is page minus (startIndex + 1); with -1, page 0 maps to ad 0.
	 */
	private int startIndex = -1;
	boolean flipPaused = false;

	private boolean started = false;
	private boolean finished = false;

    private Handler autoFlipHandler = new AutoFlipHandler(this);

	public TorvoNixADView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.ad_layout, this);
		flipper = (CustomViewflipper)findViewById(R.id.flipper);
		navLayout = (LinearLayout)findViewById(R.id.nav);
		flipper.setFlipListener(this);
		// Manual flipping is locked once the listener is in place.
		flipper.lockFlip();
	}
	private void loadAdThumb(View view, TorvoNixAD adItem)
	{
		ImageView imageView = (ImageView)view.findViewById(R.id.ad_thumb);
		// An image view that already carries a tag is skipped, so a page is not loaded twice.
		if((imageView != null) && (imageView.getTag() == null))
		{
			View progressBar = view.findViewById(R.id.loading);
			progressBar.setVisibility(View.VISIBLE);
			view.findViewById(R.id.error).setVisibility(View.GONE);
			// The spinner is shown and the error view hidden before the task starts, so a retry
			// starts from the loading state.
			new AdThumbLoadTask(this, adItem, imageView, progressBar, view).execute(new Void[0]);
		}
	}

	static void showLoadError(TorvoNixADView adView, View view, TorvoNixAD adItem)
	{
		View errorView = view.findViewById(R.id.error);
		errorView.setVisibility(View.VISIBLE);
		view.findViewById(R.id.loading).setVisibility(View.GONE);
		errorView.setOnClickListener(new RetryClickListener(adView, view, adItem));
	}

	static void retryLoad(TorvoNixADView adView, View view, TorvoNixAD adItem)
	{
		adView.loadAdThumb(view, adItem);
	}
	
	public final void showNextAd()
	{
		flipper.showNext();
	}

	@Override
	public final void onPageChanged(View view, int page)
	{
		this.currentIndex = page;
		if(this.adItems != null)
		{
			int n;
			// Pages outside the ad range load nothing and leave the timer alone; with startIndex
			// -1 and 3 ads, page 3 gives n = 3 and is skipped.
			if(((n = page - (startIndex + 1)) >= 0) && (n < this.adItems.size()))
			{
				loadAdThumb(view, (TorvoNixAD)this.adItems.get(n));
				this.autoFlipHandler.removeMessages(0);
				this.scheduleNextFlip();
			}
		}
	}
	final void scheduleNextFlip()
	{
		autoFlipHandler.removeMessages(0);
		// Removing any pending message 0 first keeps at most one flip timer queued.
		autoFlipHandler.sendEmptyMessageDelayed(0, 3000L);
	}
}
