/*
 * Shows one live content entry as a list item. The caller passes a LiveContent and a width to
 * showContent, which fills the texts, binds the HandleClockLayout and sizes the image box to that
 * width. Until showContent runs, the LoadingControlLayout spinner covers the hidden detail area.
 * The picture comes from ImageCache, and on a miss it is fetched through loadImage. The url stored
 * as detailImage's tag lets the async callback drop results for an entry the view no longer shows.
 * While a fetch is pending or has failed, the placeholder image acts as a retry button, and a
 * successful load cross-fades from placeholder to picture.
 */
package com.torvonix.android.pad.zdclock.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvonix.android.common.utils.BitmapDecoder;
import com.torvonix.android.common.utils.NetworkUtils;
import com.torvonix.android.common.utils.cache.CacheType;
import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.helper.image.ImageCache;
import com.torvonix.android.pad.zdclock.helper.image.ImageLoaderListener;
import com.torvonix.android.zdclock.settings.AppSettings;
import com.torvonix.android.zdclock.model.live.LiveContent;
import com.torvonix.android.zdclock.util.StringUtils;

public class LiveDetailItemLayout extends LinearLayout {
    private View imageLayout;
    RecyclableImageView detailImage;
    RecyclableImageView animImage;
    TextView animText;
    private int imageWidth;
    private ImageCache imageCache;

    private LoadingControlLayout loadingLayout;

    /**
     * Read once in init, so a later change to the setting does not reach this view. It decides
     * whether fetching may use a non-Wi-Fi network.
     */
    private boolean mobileDataAllowed;

    public LiveDetailItemLayout(Context context) {
        super(context);
        init(context);
    }

    public LiveDetailItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void setTextById(int id, CharSequence text) {
        ((TextView) findViewById(id)).setText(text);
    }

    private TextView addCountText;

    private void init(Context context) {
        mobileDataAllowed = AppSettings.getInstance(context).isMobileDataAllowed();
        LayoutInflater.from(context).inflate(R.layout.live_content_detail_item_layout, this);
        imageCache = ImageCache.getInstance(context);
        loadingLayout = (LoadingControlLayout) findViewById(R.id.loading_control_layout);
        // Hides the detail area and starts the spinner, which stays until showContent calls
        // setDetailVisible(true).
        setDetailVisible(false);

        detailImage = (RecyclableImageView) findViewById(R.id.live_content_detail_image);
        imageLayout = findViewById(R.id.live_content_detail_image_layout);

        animImage = (RecyclableImageView) findViewById(R.id.live_content_detail_image_anim);
        animImage.setImageResource(R.drawable.live_detail_img_defaut);
        animText = (TextView) findViewById(R.id.image_anim_text);
        addCountText = (TextView) findViewById(R.id.add_count_text);

        // Retries only while loading is true, that is, after a cache miss and before showImage
        // succeeds. It uses the url from the tag set by showContent and the same network rule as
        // showContent.
        animImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loading) {
                    if (NetworkUtils.isWifiConnected(getContext()) || (mobileDataAllowed && NetworkUtils.isNetworkAvailable(getContext()))) {
                        animText.setText(R.string.detail_layout_loaddding);
                        loadImage((String) detailImage.getTag());
                    }
                }
            }
        });
    }

    /**
     * Set on a cache miss in showContent and cleared only by showImage. A failed load leaves it
     * true, so the placeholder stays tappable.
     */
    boolean loading = false;

    /**
     * With animate, both views are made visible and the placeholder fades out while the picture
     * fades in, each over 1000 ms. The placeholder and its text are hidden only when the fade-in
     * ends. Without animate, as on a cache hit, the swap is immediate.
     */
    private void showImage(Bitmap bitmap, boolean animate) {
        loading = false;
        if (animate) {
            animImage.setVisibility(View.VISIBLE);
            detailImage.setVisibility(View.VISIBLE);
            bitmap = BitmapDecoder.decode(bitmap, false);
            detailImage.setImageBitmap(bitmap);
            Animation loadingDisappear = AnimationUtils.loadAnimation(getContext(), R.anim.alpha_1_to_0);
            Animation imageAppear = AnimationUtils.loadAnimation(getContext(), R.anim.alpha_0_to_1);
            loadingDisappear.setDuration(1000L);
            imageAppear.setDuration(1000L);
            imageAppear.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation animation) {
                }

                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationEnd(Animation animation) {
                    detailImage.clearAnimation();
                    animText.setVisibility(View.GONE);
                    animImage.setVisibility(View.GONE);
                }
            });
            animImage.startAnimation(loadingDisappear);
            detailImage.startAnimation(imageAppear);
        } else {
            bitmap = BitmapDecoder.decode(bitmap, false);
            detailImage.setImageBitmap(bitmap);
            detailImage.setVisibility(View.VISIBLE);
            animImage.setVisibility(View.GONE);
            animText.setVisibility(View.GONE);
        }
    }

    /**
     * The callback compares its url with the current tag. A stale result has its bitmap recycled
     * and a usable one is shown with the fade. Anything else (failure, a null bitmap or a recycled
     * bitmap) turns the text into the reload prompt.
     */
    private void loadImage(String url) {
        imageCache.loadBitmap(url, CacheType.LiveCache, new ImageLoaderListener() {
            @Override
            public void onLoadComplete(String url, Bitmap bitmap, boolean success) {
                // the view may have been rebound to another image meanwhile
                if (!url.equals(detailImage.getTag())) {
                    BitmapDecoder.recycle(bitmap);
                } else if (success && bitmap != null && !bitmap.isRecycled()) {
                    showImage(bitmap, true);
                } else {
                    animText.setText(R.string.detail_layout_load_again);
                }
            }
        });
    }

    /**
     * Swaps between the detail content and the loading overlay, so exactly one of them is visible
     * after either call.
     */
    private void setDetailVisible(boolean visible) {
        if (visible) {
            findViewById(R.id.detail_layout).setVisibility(View.VISIBLE);
            loadingLayout.hide();
        } else {
            findViewById(R.id.detail_layout).setVisibility(View.GONE);
            loadingLayout.showLoading();
        }
    }

    /**
     * Each image view recycles its own bitmap, and the null checks make the call harmless on a
     * field not yet assigned.
     */
    public final void recycleImages() {
        if (detailImage != null) {
            detailImage.recycle();
        }
        if (animImage != null) {
            animImage.recycle();
        }
    }

    public final void showContent(LiveContent content, int width) {
        setDetailVisible(true);
        this.imageWidth = width;

        // Height is the width times 0.68333334, truncated: a width of 600 gives a 410 pixel tall
        // box.
        ViewGroup.LayoutParams imgLayoutParams = imageLayout.getLayoutParams();
        imgLayoutParams.width = imageWidth;
        imgLayoutParams.height = (int) (imgLayoutParams.width * 0.68333334f);
        imageLayout.setLayoutParams(imgLayoutParams);
        ((TextView) findViewById(R.id.live_content_details)).setText(content.getDetail());
        setTextById(R.id.clock_title, content.getTitle());
        setTextById(R.id.time_desc, content.getTimeDesc());

        // The content is bound before the style is set, and true selects the item style, while
        // LiveDetailLayout passes false.
        HandleClockLayout handleLayout = (HandleClockLayout) findViewById(R.id.handle_clock);
        handleLayout.setLiveContent(content);
        handleLayout.bind(content);
        handleLayout.setItemStyle(true);

        // 加载动画
        String url = content.getImageUrl();
        // Cancels any fade still running from the previous entry before the views are reset to
        // show only the placeholder.
        detailImage.clearAnimation();
        animImage.clearAnimation();

        animImage.setVisibility(View.VISIBLE);
        animText.setVisibility(View.VISIBLE);
        detailImage.setVisibility(View.GONE);
        // Must be set before any load starts, because both the retry click and the load callback
        // read the tag to know which url is current.
        detailImage.setTag(url);

        // A hit shows the bitmap at once with no fade and leaves loading false.
        Bitmap bitmap = imageCache.getBitmap(url);
        if (bitmap != null) {
            showImage(bitmap, false);
        } else {
            loading = true;
            // Loads when Wi-Fi is connected, or when mobile data is allowed and any network is
            // available. Otherwise the reload text is shown.
            if (NetworkUtils.isWifiConnected(getContext()) || (mobileDataAllowed && NetworkUtils.isNetworkAvailable(getContext()))) {
                animText.setText(R.string.detail_layout_loaddding);
                loadImage(url);
            } else {
                animText.setText(R.string.detail_layout_load_again);
            }
        }

        // Shown only for a non-empty value and hidden otherwise, so an earlier entry's count does
        // not stay when showContent is called again.
        if (StringUtils.isNotEmpty(content.getAddCount())) {
            addCountText.setText(content.getAddCount());
            addCountText.setVisibility(View.VISIBLE);
        } else {
            addCountText.setVisibility(View.GONE);
        }
    }
}
