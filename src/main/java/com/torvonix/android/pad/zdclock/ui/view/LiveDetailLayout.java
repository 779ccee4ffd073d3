/*
 * Shows one live content entry as a full detail screen inside a ScrollView. showContent fills the
 * texts, binds the HandleClockLayout in the add mode given by clockHandleEnabled, and loads the
 * image. setDetailVisible switches between that content and the LoadingControlLayout overlay. The
 * image box is sized once, to the screen width, when the view is built. Lookup tries ImageCache's
 * getBitmap and then getBitmapFromDisk before fetching. The url is kept as detailImage's tag so
 * that late callbacks for an earlier entry are dropped. While a fetch is pending or has failed,
 * the placeholder doubles as a retry button.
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
import android.widget.ScrollView;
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

public class LiveDetailLayout extends LinearLayout {
    RecyclableImageView detailImage;
    RecyclableImageView animImage;
    TextView animText;
    private View imageLayout;
    private ImageCache imageCache;
    private String lastUrl = "";

    private LoadingControlLayout loadingLayout;

    private boolean mobileDataAllowed;

    public LiveDetailLayout(Context context) {
        super(context);
        init(context);
    }

    public LiveDetailLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void setTextById(int id, CharSequence text) {
        ((TextView) findViewById(id)).setText(text);
    }

    private TextView addCountText;

    private void init(Context context) {
        mobileDataAllowed = AppSettings.getInstance(context).isMobileDataAllowed();
        LayoutInflater.from(context).inflate(R.layout.live_content_detail_layout, this);
        imageCache = ImageCache.getInstance(context);
        loadingLayout = (LoadingControlLayout) findViewById(R.id.loading_control_layout);
        // The overlay spinner shows from construction until a caller makes the details visible.
        setDetailVisible(false);

        addCountText = (TextView) findViewById(R.id.add_count_text);

        imageLayout = findViewById(R.id.live_content_detail_image_layout);
        ViewGroup.LayoutParams imgLayoutParams = imageLayout.getLayoutParams();
        // Takes the screen width rather than the parent's. Height follows the 0.68333334 ratio,
        // truncated: 800 pixels wide gives 546 tall.
        imgLayoutParams.width = com.torvonix.android.common.display.DisplayUtils.getScreenWidth(getContext());
        imgLayoutParams.height = (int) (imgLayoutParams.width * 0.68333334f);
        imageLayout.setLayoutParams(imgLayoutParams);

        detailImage = (RecyclableImageView) findViewById(R.id.live_content_detail_image);

        animImage = (RecyclableImageView) findViewById(R.id.live_content_detail_image_anim);
        animImage.setImageResource(R.drawable.live_detail_img_defaut);
        animText = (TextView) findViewById(R.id.image_anim_text);
        // Retries only while loading is still true after a miss or a failed fetch, with the url
        // taken from the tag and the same Wi-Fi or permitted mobile data check as showContent.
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
     * True from a miss in showContent until showImage runs, and a failed fetch leaves it true.
     */
    boolean loading = false;
    /**
     * The animated path keeps both views visible while the placeholder fades out and the picture
     * fades in over 1000 ms each, hiding the placeholder and text at the end. The plain path, used
     * for cache or disk hits, swaps at once.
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
     * A result whose url no longer matches the tag has its bitmap recycled. A good bitmap fades
     * in, and a failure or an unusable bitmap switches the text to the reload prompt.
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
     * showContent does not scroll, so the position stays where it was unless this is called.
     */
    public final void scrollToTop() {
        ((ScrollView) findViewById(R.id.details_container)).scrollTo(0, 0);
    }

    /**
     * Read by showContent and passed to setAddMode, so it must be set before showContent to apply
     * to that entry.
     */
    public boolean clockHandleEnabled = true;

    public final void showContent(LiveContent content) {
        setDetailVisible(true);

        ((TextView) findViewById(R.id.live_content_details)).setText(content.getDetail());
        setTextById(R.id.clock_title, content.getTitle());
        setTextById(R.id.time_desc, content.getTimeDesc());

        HandleClockLayout handleLayout = (HandleClockLayout) findViewById(R.id.handle_clock);
        // Add mode and style (false, the non-item style) are applied before setLiveContent and
        // bind.
        handleLayout.setAddMode(clockHandleEnabled);
        handleLayout.setItemStyle(false);
        handleLayout.setLiveContent(content);
        handleLayout.bind(content);

        // 加载动画
        String url = content.getImageUrl();
        detailImage.clearAnimation();
        animImage.clearAnimation();
        animImage.setVisibility(View.VISIBLE);
        animText.setVisibility(View.VISIBLE);
        detailImage.setVisibility(View.GONE);

        // Set before any fetch, since the retry click and the load callback both rely on it as the
        // current url.
        detailImage.setTag(url);

        Bitmap bitmap = imageCache.getBitmap(url);
        // Falls back to the disk lookup when getBitmap returns null. A bitmap from either lookup
        // is shown without a fade.
        if (bitmap == null) {
            bitmap = imageCache.getBitmapFromDisk(url);
        }

        if (bitmap != null) {
            showImage(bitmap, false);
        } else {
            loading = true;
            // With neither Wi-Fi nor permitted mobile data, no fetch starts and the reload prompt
            // shows. A tap on the placeholder retries once the condition holds.
            if (NetworkUtils.isWifiConnected(getContext()) || (mobileDataAllowed && NetworkUtils.isNetworkAvailable(getContext()))) {
                animText.setText(R.string.detail_layout_loaddding);
                loadImage(url);
            } else {
                animText.setText(R.string.detail_layout_load_again);
            }
        }

        // Hidden for an empty value, so a count from a previous entry does not remain.
        if (StringUtils.isNotEmpty(content.getAddCount())) {
            addCountText.setText(content.getAddCount());
            addCountText.setVisibility(View.VISIBLE);
        } else {
            addCountText.setVisibility(View.GONE);
        }
    }

    /**
     * Exactly one of the detail area and the overlay is visible after either call.
     */
    public final void setDetailVisible(boolean visible) {
        if (visible) {
            findViewById(R.id.detail_layout).setVisibility(View.VISIBLE);
            loadingLayout.hide();
        } else {
            findViewById(R.id.detail_layout).setVisibility(View.GONE);
            loadingLayout.showLoading();
        }
    }

    /**
     * The null checks make this harmless for an image field not yet assigned.
     */
    public final void recycleImages() {
        if (detailImage != null) {
            detailImage.recycle();
        }
        if (animImage != null) {
            animImage.recycle();
        }
    }

    /**
     * Rebinds only the HandleClockLayout and leaves the texts and image untouched.
     */
    public final void bindHandleClock(LiveContent content) {
        ((HandleClockLayout) findViewById(R.id.handle_clock)).bind(content);
    }
}
