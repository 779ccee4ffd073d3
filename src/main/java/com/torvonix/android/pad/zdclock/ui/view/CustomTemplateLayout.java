/*
 * Drives a template picker: a controller button expands a set of template icons behind a cover
 * view, and collapses them again. Tapping an icon records its template number and collapses the
 * set. Expanding starts with the tryst layout animation. Collapsing fades the shadow and sends
 * four icon groups out in the reverse of expandIcons' order. Each group animation starts on its
 * first icon and hands the whole id list to a queue listener. The package-private flags,
 * currentTemplate and helpers such as expandIcons, fadeCover and createFastAnimation are open to
 * the listener classes in this package, and layoutAnimEnd gates both expanding and collapsing.
 */
package com.torvonix.android.pad.zdclock.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.logic.impl.TemplateLogicImpl;

import java.util.ArrayList;
import java.util.List;

public class CustomTemplateLayout extends RelativeLayout
        implements View.OnClickListener {
    
    /**
     * Ids of the twelve template icon views. initView sets this view as the click listener of each
     * one, so every id must exist in template_layout, or findViewById returns null and initView
     * throws.
     */
    private static final int[] templateIds = {
        R.id.template_tryst_layout,
        R.id.template_credit_layout,
        R.id.template_loan_layout,
        R.id.template_medicine_layout,
        R.id.template_monthly_layout,
        R.id.template_fast_layout,
        R.id.template_get_up_layout,
        R.id.template_blank_layout,
        R.id.template_backday_layout,
        R.id.template_count_down_layout,
        R.id.template_memorial_day_layout,
        R.id.template_birthday_layout
    };

    /**
     * While false, collapseTemplates returns at once and a controller tap will not expand, so a
     * new run can't start over one still playing. This class never writes it after initialization.
     */
    boolean layoutAnimEnd = true;
    boolean enabled = true;

    /**
     * Stays null until setTemplateListener is called; this class only stores it.
     */
    TemplateStateListener templateListener;

    int currentTemplate = -1; // if not -1, it means user has selected a template.

    /**
     * Supported templates, loaded once in initView from TemplateLogicImpl.
     */
    List templates;

    public CustomTemplateLayout(Context context) {
        super(context);
        initView();
    }

    public CustomTemplateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }
    
    /*------------------------------------------------------------------
     * public methods
     * ------------------------------------------------------------------*/

    /**
     * Collapses the template icons
     */
    public final void collapseTemplates() {
        // An animation is still running, so the request is dropped rather than starting the
        // out-animations on top of it.
        if (!layoutAnimEnd) {
            return;
        }

        // Puts the controller back to its "add" look and hides the cover, so the next controller
        // tap takes the expand branch of onClick, which tests the cover's visibility.
        findViewById(R.id.tpl_controller).setBackgroundResource(R.drawable.template_add);
        findViewById(R.id.template_cover_view).setVisibility(View.GONE);

        // Fades the shadow from opaque to clear; the icon groups below start at the same time.
        fadeCover(false);
        {
            // Each group lists its icons in the reverse of expandIcons: credit, loan, medicine
            // goes in, but medicine, loan, credit goes out, so the icon listed last on the way in
            // is the first to animate out.
            List<Integer> list = new ArrayList<Integer>();
            list.add(Integer.valueOf(R.id.template_medicine_layout));
            list.add(Integer.valueOf(R.id.template_loan_layout));
            list.add(Integer.valueOf(R.id.template_credit_layout));

            animateIcons(list, R.anim.template_icon_out_left2right);
        }

        {
            List<Integer> list = new ArrayList<Integer>();

            list.add(Integer.valueOf(R.id.template_memorial_day_layout));
            list.add(Integer.valueOf(R.id.template_backday_layout));
            list.add(Integer.valueOf(R.id.template_monthly_layout));

            animateIcons(list, R.anim.template_icon_out_top2bottom);
        }

        {
            List<Integer> list = new ArrayList<Integer>();
            list.add(Integer.valueOf(R.id.template_blank_layout));
            list.add(Integer.valueOf(R.id.template_get_up_layout));

            animateIcons(list, R.anim.template_icon_out_left2right_slower);
        }

        {
            List<Integer> list = new ArrayList<Integer>();
            list.add(Integer.valueOf(R.id.template_birthday_layout));
            list.add(Integer.valueOf(R.id.template_count_down_layout));

            animateIcons(list, R.anim.template_icon_out_top2bottom_slower);
        }
    }

    public final void setTemplateListener(TemplateStateListener listener) {
        this.templateListener = listener;
    }

    /*------------------------------------------------------------------
     * private methods
     * ------------------------------------------------------------------*/

    private void initView() {
        // Inflates the icons into this layout before any lookup below; every findViewById in the
        // class depends on these ids.
        LayoutInflater.from(getContext()).inflate(R.layout.template_layout, this);

        templates = TemplateLogicImpl.getInstance(getContext()).getSupportTemplateList(getContext());

        // The controller and every icon all route to onClick, which tells them apart by view id.
        findViewById(R.id.tpl_controller).setOnClickListener(this);

        for (int id : templateIds) {
            findViewById(id).setOnClickListener(this);
        }

        // Touches on the cover view go to TemplateTouchListener, which gets a reference back to
        // this layout.
        findViewById(R.id.template_cover_view).setOnTouchListener(new TemplateTouchListener(this));

        // Starts in the collapsed look, the same state collapseTemplates leaves behind.
        findViewById(R.id.tpl_controller).setBackgroundResource(R.drawable.template_add);
    }

    private void selectTemplate(int templateId) {
        // The pick is recorded even when collapseTemplates returns early because an animation is
        // running. collapseTemplates does not clear it; only resetTemplate or onTemplateLaunched
        // set it back to -1.
        currentTemplate = templateId;
        collapseTemplates();
    }

    /** The icons are about to fly in: no template is picked yet. */
    final void resetTemplate() {
        currentTemplate = -1;
    }

    /** The fast layout has come in: the other icons fly in next. */
    final void onFastLayoutHidden() {
        expandIcons();
    }

    /** The picked template's editor has been opened: the pick is spent. */
    final void onTemplateLaunched() {
        currentTemplate = -1;
    }

    final void animateIcons(List<Integer> tplList, int animResId) {
        // Loads a fresh Animation on each call, so groups started together never share one
        // instance.
        Animation anim = AnimationUtils.loadAnimation(getContext(), animResId);
        // Only the list's first icon is animated here. The list, the resource and whether that
        // icon was visible all go to TemplateQueueAnimationListener.
        View newView = findViewById(tplList.get(0).intValue());

        // isShown is true only if the view and all its ancestors are visible, so an icon inside a
        // hidden container counts as not shown.
        boolean isShow = newView.isShown();

        // For an icon that is not shown, the resource's interpolator is replaced by
        // TemplateInterpolator; an icon already shown keeps the one from the resource.
        if (!isShow) {
            anim.setInterpolator((new TemplateInterpolator(this)));
        }

        anim.setAnimationListener(
                new TemplateQueueAnimationListener(this, newView, isShow, tplList, animResId));

        findViewById(tplList.get(0).intValue()).startAnimation(anim);
    }

    final synchronized Animation createFastAnimation() {
        // The fast layout's current visibility picks the direction: shown gives
        // tpl_fast_layout_out, hidden gives tpl_fast_layout_in. The same flag goes to
        // TemplateFastOutListener.
        boolean isShow = findViewById(R.id.template_fast_layout).isShown();
        
        Animation anim = AnimationUtils.loadAnimation(getContext(),
                (isShow) ? R.anim.tpl_fast_layout_out : R.anim.tpl_fast_layout_in);
        
        anim.setAnimationListener(new TemplateFastOutListener(this, isShow));
        
        // Only builds the animation; the caller has to start it.
        return anim;
    }

    // shows or hides the list, sleep, setting and strike buttons
    final void showMenuButtons(boolean show) {
        // All four buttons are looked up on each call and set together; GONE also frees their
        // layout space.
        View listBtn = findViewById(R.id.list_btn);
        View sleepBtn = findViewById(R.id.to_sleep_btn);
        View settingBtn = findViewById(R.id.setting_btn);
        View strikeBtn = findViewById(R.id.strike_btn);

        listBtn.setVisibility(show ? View.VISIBLE : View.GONE);
        sleepBtn.setVisibility(show ? View.VISIBLE : View.GONE);
        settingBtn.setVisibility(show ? View.VISIBLE : View.GONE);
        strikeBtn.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    // plays the fly-in animations of the template icons
    final void expandIcons() {
        {
            // The four groups are started one after another on this thread, so the first icon of
            // each group begins together. The later icons in each list depend on the queue
            // listener.
            List<Integer> list = new ArrayList<Integer>();
            list.add(Integer.valueOf(R.id.template_credit_layout));
            list.add(Integer.valueOf(R.id.template_loan_layout));
            list.add(Integer.valueOf(R.id.template_medicine_layout));

            animateIcons(list, R.anim.template_icon_in_left2right);
        }

        {
            List<Integer> list = new ArrayList<Integer>();
            list.add(Integer.valueOf(R.id.template_monthly_layout));
            list.add(Integer.valueOf(R.id.template_backday_layout));
            list.add(Integer.valueOf(R.id.template_memorial_day_layout));

            animateIcons(list, R.anim.template_icon_in_top2bottom);
        }

        {
            List<Integer> list = new ArrayList<Integer>();
            list.add(Integer.valueOf(R.id.template_get_up_layout));
            list.add(Integer.valueOf(R.id.template_blank_layout));

            animateIcons(list, R.anim.template_icon_in_left2right_slower);
        }

        {
            List<Integer> list = new ArrayList<Integer>();
            list.add(Integer.valueOf(R.id.template_count_down_layout));
            list.add(Integer.valueOf(R.id.template_birthday_layout));

            animateIcons(list, R.anim.template_icon_in_top2bottom_slower);
        }
    }
    
    /**
     * 模板项图层效果动画
     * 
     * @param show
     */
    final void fadeCover(boolean show) {
        Animation anim;
        
        // True fades the shadow in (alpha 0 to 1); false fades it out (1 to 0).
        if (show) {
            anim = new AlphaAnimation(0.0f, 1.0f);
        } else {
            anim = new AlphaAnimation(1.0f, 0.0f);
        }
        
        // The tryst icon is made visible on every fade, in or out.
        findViewById(R.id.template_tryst_layout).setVisibility(View.VISIBLE);
        anim.setAnimationListener(new ShadowAnimationListener(this, show));
        // Runs for 370 ms. ShadowAnimationListener receives the same show flag.
        anim.setDuration(370L);
        findViewById(R.id.shadow).startAnimation(anim);
    }

    @Override
    public void onClick(View v) {
        // Template numbers are not the index in templateIds. Count-down maps to 9 and memorial day
        // to 10, while templateIds lists memorial day before count-down.
        switch (v.getId()) {
        case R.id.template_tryst_layout:
            selectTemplate(0);
            break;
            
        case R.id.template_credit_layout:
            selectTemplate(1);
            break;
            
        case R.id.template_loan_layout:
            selectTemplate(2);
            break;
            
        case R.id.template_medicine_layout:
            selectTemplate(3);
            break;
            
        case R.id.template_monthly_layout:
            selectTemplate(4);
            break;
            
        case R.id.template_fast_layout:
            selectTemplate(5);
            break;
            
        case R.id.template_get_up_layout:
            selectTemplate(6);
            break;
            
        case R.id.template_blank_layout:
            selectTemplate(7);
            break;
            
        case R.id.template_backday_layout:
            selectTemplate(8);
            break;
            
        case R.id.template_memorial_day_layout:
            selectTemplate(10);
            break;
            
        case R.id.template_count_down_layout:
            selectTemplate(9);
            break;
            
        case R.id.template_birthday_layout:
            selectTemplate(11);
            break;
        
        // Acts as a toggle: with the cover shown it collapses; otherwise it expands, but only if
        // no animation is running.
        case R.id.tpl_controller: {
            Log.i("tag", "isLayoutAnimEnd-------" + layoutAnimEnd);

            // The cover view's visibility serves as the expanded-or-collapsed flag for this
            // toggle.
            boolean isShow = findViewById(R.id.template_cover_view).isShown();

            Log.i("tag", "isShow-------" + isShow);

            if (isShow) {
                collapseTemplates();
            } else {
                {
                    // When layoutAnimEnd is false the tap is dropped; nothing is queued.
                    if (layoutAnimEnd) {
                        // The "more" look, the cover and the icon container are all set up before
                        // the tryst animation starts; collapseTemplates undoes the look and the
                        // cover.
                        findViewById(R.id.tpl_controller).setBackgroundResource(R.drawable.template_more);

                        findViewById(R.id.template_cover_view).setVisibility(View.VISIBLE);
                        findViewById(R.id.template_icon_layout).setVisibility(View.VISIBLE);

                        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.tpl_tryst_layout_in);
                        // TemplateFastInListener gets this layout; the other icon groups are not
                        // started here.
                        anim.setAnimationListener((new TemplateFastInListener(this)));

                        findViewById(R.id.template_tryst_layout).startAnimation(anim);
                    }
                }
            }
            
            break;
        }
        }
    }
}
