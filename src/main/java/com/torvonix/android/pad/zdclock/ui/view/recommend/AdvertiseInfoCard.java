/*
 * Shows one advertisement image from AdvertiseData. bindData asks ImageLoader to load the image
 * URL into the live cache with a callback bound to this card. A tap on the image records the click
 * through AdUtils and opens the link in AdvertiseWebViewActivity. Padding is disabled so the image
 * fills the card.
 */
package com.torvonix.android.pad.zdclock.ui.view.recommend;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import com.torvonix.android.common.utils.CacheUtils.CacheType;
import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.logic.cache.ImageLoader;
import com.torvonix.android.pad.zdclock.ui.view.RecyclableImageView;
import com.torvonix.android.pad.zdclock.ui.weburi.AdvertiseWebViewActivity;
import com.torvonix.android.zdclock.model.info.AdvertiseData;
import com.torvonix.android.zdclock.model.info.InfoCardData;
import com.torvonix.android.zdclock.util.AdUtils;
import com.torvonix.android.zdclock.util.StringUtils;

public class AdvertiseInfoCard extends AbsRecommendInfoCardView {

	private ImageLoader imageCache;
	RecyclableImageView adImage;
	
	public AdvertiseInfoCard(Context context, AttributeSet attrs) {
		super(context, attrs);
		imageCache = ImageLoader.getInstance(context);
		// Must be cleared before initViews, because addLayout reads it when inflating.
		paddingEnabled = false;
		initViews();
	}
	
	private void initViews() {
		initLayout(R.layout.info_card_ad_layout);
		adImage = (RecyclableImageView) findViewById(R.id.info_card_advertise_img);
		adImage.setImageStateListener(new AdImageStateListener(this));
		adImage.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				openAdvertise();
			}
		});
	}
	
	private void openAdvertise() {
		AdvertiseData adInfo = (AdvertiseData) cardInfo;
		// Nothing happens for an ad without a link; the click is reported only when a page will be
		// opened. The URL and the getWebViewTimes value travel as intent extras.
		if (StringUtils.isNotEmpty(adInfo.getLinkUrl())) {
			AdUtils.onAdClick(getContext(), adInfo);
			Context context = getContext();
			String url = adInfo.getLinkUrl();
			int viewTimes = adInfo.getWebViewTimes();
			Intent intent = new Intent(context, AdvertiseWebViewActivity.class);
			intent.putExtra("webview_url", url);
			intent.putExtra("web_view_times", viewTimes);
			context.startActivity(intent);
		}
	}
	
	public AdvertiseInfoCard(Context context, InfoCardData info) {
		super(context, info);
		imageCache = ImageLoader.getInstance(context);
		paddingEnabled = false;
		initViews();
		bindData();
	}

	@Override
	protected final void bindData() {
		AdvertiseData adInfo = (AdvertiseData)cardInfo;
		if (StringUtils.isNotEmpty(adInfo.getImageUrl())) {
			imageCache.load(adInfo.getImageUrl(), CacheType.LiveCache, new AdImageLoadCallback(this, adInfo));
		}
	}
}
