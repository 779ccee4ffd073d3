/*
 * Builds the sign-in activity twice: once in web mode, and once with neither a mode nor a usable
 * delegate. It then resolves and sends a single sign-on broadcast for this package. The delegate
 * is handed over as a class-name extra, and the content view's children show which screen was
 * built.
 */
package com.torvonix.android.common.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.torvonix.android.common.share.provider.tencentweibo.TencentSsoAuthReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The sign-in screen (a full-screen WebView in web mode) and the single sign-on answer for this app. */
@RunWith(RobolectricTestRunner.class)
public class AuthorizeActivityTest {
    /**
     * An empty delegate whose name goes into the intent. It declares nothing of its own, and the
     * web screen is still built.
     */
    public static class Delegate implements ActivityDelegate {
    }

    @Test
    public void webModeShowsAWebViewAndTheSsoAnswerIsTakenForThisApp() {
        Application app = RuntimeEnvironment.getApplication();
        Intent web = new Intent(app, AuthorizeActivity.class).putExtra("mode", AuthorizeActivity.INTENT_MODE_WEBVIEW)
                .putExtra("providerName", "tencentweibo").putExtra("activityDelegate", Delegate.class.getName());
        ViewGroup content = Robolectric.buildActivity(AuthorizeActivity.class, web).setup().get().findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof WebView);
        // String is not an ActivityDelegate and no mode is set, so nothing is added to the content
        // view.
        Intent plain = new Intent(app, AuthorizeActivity.class).putExtra("activityDelegate", String.class.getName());
        content = Robolectric.buildActivity(AuthorizeActivity.class, plain).setup().get().findViewById(android.R.id.content);
        assertEquals(0, content.getChildCount());

        Intent sso = new Intent("com.tencent.sso.AUTH").putExtra("com.tencent.sso.PACKAGE_NAME", app.getPackageName())
                .putExtra("com.tencent.sso.AUTH_RESULT", true).putExtra("com.tencent.sso.ACCESS_TOKEN", new byte[] {0, 1, 'x'});
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(sso, 0);
        // The manifest must route this action to TencentSsoAuthReceiver, and it must be the first
        // match.
        assertEquals(TencentSsoAuthReceiver.class.getName(), receivers.get(0).activityInfo.name);
        app.sendBroadcast(sso);
        // Idling the main looper delivers the broadcast; the test passes as long as handling it
        // does not throw.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
