/*
 * Launches the app the way a user would, against a local BackendServer, then records what the
 * launcher screen shows. start() gets the launch intent from the package manager and turns its
 * component into an Activity class. It builds that activity under Robolectric and lets pending
 * work run. It then forces a fixed layout so collectTexts can walk the view tree, and draws the
 * decor view into a PNG.
 */
package com.js.theatre;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import server.BackendServer;

import static org.junit.Assert.assertTrue;

/**
 * Starts the app as a user does: the backend stand-in, then the launcher activity under
 * Robolectric; prints the texts on screen and writes target/screenshots/start.png.
 * Run: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        BackendServer server = Backend.start();
        // Fails early if Robolectric did not create the app's own Application class from the
        // manifest.
        assertTrue(RuntimeEnvironment.getApplication() instanceof IASApplication);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launcher is found from the manifest rather than named here, so the test follows
        // whatever activity the manifest marks as launcher.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().visible().get();
        // The condition is already true, so each await only idles the main looper once. The sleep
        // between the two calls gives work off the main thread time to finish before the second
        // idle runs what it posted.
        Backend.await(() -> true);
        Thread.sleep(1500);
        Backend.await(() -> true);
        View root = activity.getWindow().getDecorView();
        // The 720x1280 px layout is 360x640 dp at the xhdpi density of 2 set in @Config, so it
        // matches the bitmap made below.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("[start] " + launcher.getSimpleName() + " shows:" + texts);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screenshots");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "start.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        server.stop();
    }

    private static void collectTexts(View view, StringBuilder out) {
        // A hidden or gone view cuts off its whole subtree, even children that are themselves
        // visible.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped. Each non-empty text is appended after " | " in depth-first
        // order, parents before children.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" | ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
