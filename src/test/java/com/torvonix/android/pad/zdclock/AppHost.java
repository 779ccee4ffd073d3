package com.torvonix.android.pad.zdclock;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import localserver.AccountSyncServer;
import localserver.ChimeCatalogueServer;
import localserver.LocalServer;
import localserver.ProgramServer;
import localserver.ReportServer;
import localserver.UpdateServer;
import localserver.WeatherServer;
import localserver.WebApiServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Does the host's part: under Robolectric it resolves the manifest's MAIN/LAUNCHER activity,
 * starts it, follows the screens it hands on to, prints the texts of the one shown last and
 * writes target/screen.png. The local server stand-in
 * (stubs/localserver) answers the app's requests meanwhile, from stubs/localserver/data.
 * Start: mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=com.torvonix.android.pad.zdclock.AppHost
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-xlarge-land-mdpi")
public class AppHost {

    public static void main(String[] args) {
        // Set before the runner is created, so it applies to this run.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(AppHost.class);
        // A missing class is printed as one line, any other failure as its full trace.
        result.getFailures().forEach(f -> System.out.println(report(f.getException(), f.getTrace())));
        // The exit code is 0 only when the run passed.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        // Requests from the screens need answers, so the server starts before the first screen.
        // The finally block stops it even when show throws.
        LocalServer server = LocalServer.start(new File("stubs/localserver/data"));
        new AccountSyncServer().register(server);
        // The chime catalogue registers against this API as well, so it is made and kept first.
        WebApiServer api = new WebApiServer();
        api.register(server);
        new ChimeCatalogueServer(new File("stubs/localserver/data/chimes.example")).register(server, api);
        new ProgramServer().register(server);
        new WeatherServer().register(server);
        new ReportServer().register(server);
        new UpdateServer().register(server);
        try {
            show();
        } finally {
            server.stop();
        }
    }

    private void show() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // get(0) throws when the manifest names no launcher activity.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0).get(0);
        // Makes the component explicit; follow reads its class name and would fail on a null
        // component.
        main.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        // Like a user: a launch that ends on no screen (the next one is not in the build yet) is
        // followed by a second tap on the icon.
        Activity activity = follow(main);
        if (activity == null) {
            activity = follow(main);
        }
        if (activity == null) {
            // A ClassNotFoundException is what report prints as one line.
            throw new ClassNotFoundException("no screen to show after two launches");
        }
        System.out.println("Shown: " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        print(root);
        // createBitmap rejects a zero width or height, so the decor view must already be laid out.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory; target has to exist.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Starts the intent's activity and, as a device does, each activity of the app that one
     * starts as it finishes (a few at most). Returns the screen that stays, or null when the next
     * one is not in the build (said in one line).
     */
    private static Activity follow(Intent intent) {
        // At most 5 screens; one more that finishes and starts another throws below.
        for (int i = 0; i < 5; i++) {
            String name = intent.getComponent().getClassName();
            Class<? extends Activity> activityClass;
            try {
                activityClass = Class.forName(name).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                System.out.println("Not in the build yet: " + name);
                return null;
            }
            System.out.println("Started: " + name);
            Activity activity = Robolectric.buildActivity(activityClass, intent).setup().visible().get();
            // Settles before checking, since a screen may finish and start the next one only after
            // its loads.
            settle();
            Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
            // Following stops unless the screen is finishing and started an activity with an
            // explicit component.
            if (!activity.isFinishing() || next == null || next.getComponent() == null) {
                return activity;
            }
            intent = next;
        }
        throw new IllegalStateException("more than 5 screens finish and start another");
    }

    /** Lets the screen's background loads finish and its opening animations run (2 s). */
    private static void settle() {
        // 20 rounds give 2 s of main looper time but only about 0.4 s of real sleep. The sleep
        // lets work on other threads post its results.
        for (int i = 0; i < 20; i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // On interrupt, the screen is kept as it stands.
                return;
            }
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    /** A class that the manifest names and the build does not hold yet is said in one line. */
    private static String report(Throwable failure, String trace) {
        // The ClassNotFoundException can sit anywhere down the cause chain.
        for (Throwable t = failure; t != null; t = t.getCause()) {
            if (t instanceof ClassNotFoundException) {
                return "Not in the build yet: " + t.getMessage();
            }
        }
        return trace;
    }

    private static void print(View view) {
        // Only texts on screen are printed; isShown is false under a hidden parent as well. The
        // tree is walked depth-first in child order.
        if (view instanceof TextView && view.isShown()) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
