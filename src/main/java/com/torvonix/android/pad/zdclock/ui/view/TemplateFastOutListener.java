/*
 * Ends the fast-template animation on a CustomTemplateLayout. With show set, it hides the fast
 * layout and chains the tryst layout's animation, whose TemplateTrystEndListener reaches the
 * layout through this listener. Without show, it disables the layout and reports that the fast
 * layout is hidden.
 */
package com.torvonix.android.pad.zdclock.ui.view;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.torvonix.android.pad.zdclock.R;

final class TemplateFastOutListener implements Animation.AnimationListener {

    final CustomTemplateLayout layout;
    final boolean show;

    TemplateFastOutListener(final CustomTemplateLayout layout, final boolean show) {
        this.layout = layout;
        this.show = show;
    }

    @Override
    public final void onAnimationStart(final Animation animation) {
        // The layout is made visible at the start so the animation is drawn even if the layout was
        // hidden before.
        layout.findViewById(R.id.template_fast_layout).setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAnimationEnd(final Animation animation) {
        if (show) {  //快速模板隐藏后播放约会模板布局的动画
            layout.findViewById(R.id.template_fast_layout).setVisibility(View.INVISIBLE);
            final Animation trystInAnim = AnimationUtils.loadAnimation(layout.getContext(), R.anim.tpl_tryst_layout_out);
            trystInAnim.setAnimationListener(new TemplateTrystEndListener(this));
            layout.findViewById(R.id.template_tryst_layout).startAnimation(trystInAnim);
        } else {
            layout.enabled = false;
            layout.onFastLayoutHidden();
        }
    }

    @Override
    public final void onAnimationRepeat(final Animation animation) {

    }
}
