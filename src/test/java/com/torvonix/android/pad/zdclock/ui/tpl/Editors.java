package com.torvonix.android.pad.zdclock.ui.tpl;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.zdclock.logic.impl.LogicFactory;
import com.torvonix.android.zdclock.model.Clock;
import com.torvonix.android.zdclock.tpl.TemplateUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import kankan.wheel.widget.WheelView;

/**
 * Drives the template editors as the app starts them: the intent ActivityUtils builds (the editor
 * class, the template's default extras, the Clock to edit), taps, wheels and the right panel.
 */
final class Editors {
    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A new clock of template tid. */
    static <T extends Activity> T open(Class<T> editor, int tid) {
        return Robolectric.buildActivity(editor, new Intent(app(), editor)
                .putExtras(TemplateUtils.getDefaultInfo(app(), tid))).setup().get();
    }

    /** A stored clock, as the detail popup's edit opens it. */
    static <T extends Activity> T edit(Class<T> editor, Clock clock) {
        Intent intent = new Intent(app(), editor).putExtras(TemplateUtils.getDefaultInfo(app(), clock.getTid()))
                .putExtra("com.torvonix.android.zdclock.Clock", clock);
        return Robolectric.buildActivity(editor, intent).setup().get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    static void save(Activity a) {
        tap(a, R.id.template_btn_save);
    }

    /** The newest stored clock. */
    static Clock saved() {
        Clock last = null;
        for (Clock c : LogicFactory.getClockLogic(app()).getAllCLockList()) {
            if (last == null || c.getId() > last.getId()) {
                last = c;
            }
        }
        assertNotNull(last);
        return last;
    }

    static void wheel(View root, int id, int index) {
        ((WheelView) root.findViewById(id)).setCurrentItem(index);
    }

    /** Sets hour and minute on the open wheel dialog and presses the button given. */
    static void timeDialog(int hour, int minute, int button) {
        Dialog d = ShadowDialog.getLatestDialog();
        View root = d.getWindow().getDecorView();
        wheel(root, R.id.hh, hour);
        wheel(root, R.id.mm, minute);
        root.findViewById(button).performClick();
        idle();
    }

    /** The view shown in the right panel. */
    static View panel(Activity a) {
        return ((ViewGroup) a.findViewById(R.id.right_view_container)).getChildAt(0);
    }

    static void pick(ListView list, int position) {
        list.performItemClick(null, position, position);
        idle();
    }

    /** position of the list in the right panel, after a tap on the field that opens it. */
    static void pick(Activity a, int field, int position) {
        tap(a, field);
        View p = panel(a);
        ListView list = p instanceof ListView ? (ListView) p : (ListView) p.findViewById(R.id.listview);
        pick(list, position);
    }

    /** hour:minute on the day that is days from today. */
    static long at(int days, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    private Editors() {
    }
}
