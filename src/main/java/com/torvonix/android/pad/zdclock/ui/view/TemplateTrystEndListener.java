/*
 * Completes the template opening sequence when the tryst layout's animation ends. It marks the
 * layout animation as done, hides the icon layout and the shadow, and calls fadeCover(true). If a
 * template is selected, it then opens that template's editor and tells the layout the template was
 * launched. It reaches the layout through the TemplateFastOutListener that created it.
 */
package com.torvonix.android.pad.zdclock.ui.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;

import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.util.ActivityUtils;
import com.torvonix.android.zdclock.model.Template;

final class TemplateTrystEndListener implements Animation.AnimationListener {

    final TemplateFastOutListener parent;

    TemplateTrystEndListener(final TemplateFastOutListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onAnimationStart(final Animation animation) {

    }

    @Override
    public final void onAnimationEnd(final Animation animation) {
        parent.layout.layoutAnimEnd = true;
        parent.layout.findViewById(R.id.template_icon_layout).setVisibility(View.GONE);
        parent.layout.findViewById(R.id.shadow).setVisibility(View.GONE);
        parent.layout.fadeCover(true);
        // A currentTemplate of -1 skips the launch; any other value is used as an index into
        // templates.
        if (parent.layout.currentTemplate != -1) {
            final Context appContext = parent.layout.getContext();
            final Intent intent = ActivityUtils.getTPLEditorIntent(appContext, (Template) parent.layout.templates.get(parent.layout.currentTemplate));
            if (intent != null) {
                // NEW_TASK is set because the layout's context may not be an Activity, and Android
                // requires this flag to start an activity from any other context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                appContext.startActivity(intent);
            }
            parent.layout.onTemplateLaunched();
        }
    }

    @Override
    public final void onAnimationRepeat(final Animation animation) {

    }
}
