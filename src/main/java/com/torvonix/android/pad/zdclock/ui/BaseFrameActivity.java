/*
 * Base for screens built inside a BaseFrameView. The layout each subclass sets becomes the frame's
 * left view, and other code can open a right view of a given width and close it again. The
 * activity forwards its title to the frame, lets Back close an open right view, and tells the
 * application state when its window gains focus.
 */
package com.torvonix.android.pad.zdclock.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.ZDClockApplication;
import com.torvonix.android.pad.zdclock.ui.view.BaseFrameView;
import com.torvonix.android.pad.zdclock.ui.view.CustomTitleView;
import com.torvonix.android.pad.zdclock.ui.view.UpdateListener;

public class BaseFrameActivity extends BaseActivity implements UpdateListener {
    /**
     * Full width, wrap-content height; this one static instance is shared by every caller.
     */
    public static final ViewGroup.LayoutParams FULL_WIDTH_PARAMS = new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    private BaseFrameView frameView;

    /**
     * Makes the title's left text focusable and clickable and gives it a header background; a
     * TitleClickListener, built with this activity and the title view, handles the clicks.
     */
    protected final void setupTitleClick() {
        CustomTitleView titleView = (CustomTitleView) findViewById(R.id.custom_app_title_layout);

        if (titleView != null) {
            TextView left = titleView.getLeftContent();

            if (left != null) {
                left.setFocusable(true);
                left.setClickable(true);
                left.setBackgroundResource(R.drawable.tpl_header_title_bg);
                left.setOnClickListener(new TitleClickListener(this, titleView));
            }
        }
    }

    protected void onTitleViewReady(CustomTitleView customTitleView) {
    }

    protected final void setTitleIcon(Bitmap icon) {
        ImageView img = (ImageView) findViewById(R.id.custom_title_icon);

        if (img != null) {
            img.setVisibility(View.VISIBLE);
            img.setImageBitmap(icon);
        }
    }

    protected final Drawable getTitleIcon() {
        ImageView img = (ImageView) findViewById(R.id.custom_title_icon);
        return img != null ? img.getDrawable() : null;
    }

    public void onRefresh() {
        // Do nothing
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The window gets a template slide animation and a fully transparent background.
        getWindow().setWindowAnimations(R.style.Animations_Template_Left);

        getWindow().setBackgroundDrawableResource(R.drawable.transparent_full);

        // frameView is built here, so setContentView, setTitle and the frame methods work only
        // after onCreate; the title is re-applied right after so that the frame shows it.
        frameView = new BaseFrameView(this);
        this.setTitle(this.getTitle());
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With a right view open, Back closes it and consumes the key; otherwise the key goes to
        // the base handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && frameView.hasRightView()) {
            frameView.closeRightView();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Only gaining focus is reported to the application state; losing focus is not.
        if (hasFocus) {
            ((ZDClockApplication) getApplicationContext()).getAppState().onWindowFocused();
        }
    }

    public final void hideFrame() {
        frameView.closeRightView();
    }

    /**
     * Opens the given view as the right panel of the frame, with the given width.
     */
    public final void setFrameContent(int width, View view) {
        frameView.openRightView(width, view);
    }

    protected final void showFrame() {
        frameView.showBottomLayout();
    }

    @Override
    public void setContentView(int layoutResID) {
        // The layout is inflated without a parent and placed in the frame as its left view; the
        // frame itself becomes the content view.
        View contentView = getLayoutInflater().inflate(layoutResID, null);
        frameView.addLeftView(contentView);
        frameView.setListener(this);
        super.setContentView(frameView);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // frameView must exist here, which is why onCreate creates it before it calls setTitle.
        frameView.setTitle(title);
    }
}
