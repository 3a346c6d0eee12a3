/*
 * Runs as a single Robolectric test with native graphics, so the view tree can be drawn into a
 * real bitmap. It makes sure the evnoro.server property holds a backend URL, builds MainActivity,
 * then follows up to five started activities, letting the main looper run after each one. The last
 * screen reached is the one printed and drawn.
 */
package com.evnoro.evnoro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import backend.BackendServer;

/**
 * The README's start command: starts the backend replacement (unless -Devnoro.server names one),
 * launches MainActivity under Robolectric as the host, follows the screens it opens, prints the
 * visible texts of the screen in front and saves it as target/screenshot.png.
 * Not a test: surefire runs it only when named (-Dtest=StartApp).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        BackendServer server = null;
        if (System.getProperty("evnoro.server") == null) {
            // The port is 8765 unless evnoro.port is set. The server's URL is stored in the
            // property so the rest of the run uses this server.
            server = BackendServer.start(Integer.getInteger("evnoro.port", 8765));
            System.setProperty("evnoro.server", server.url());
        }
        System.out.println("Backend: " + System.getProperty("evnoro.server"));
        Activity front = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        // At most five hops, so screens that keep starting others cannot loop forever. The loop
        // stops early when nothing was started or the intent names no component.
        for (int hops = 0; hops < 5; hops++) {
            Intent next = shadowOf(front).getNextStartedActivity();
            if (next == null || next.getComponent() == null) break;
            // asSubclass throws if the named class is not an Activity.
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            front = Robolectric.buildActivity(type, next).setup().get();
            settle();
        }
        View root = front.getWindow().getDecorView();
        System.out.println("Screen: " + front.getClass().getName());
        printTexts(root);
        // The decor view is measured and laid out at exactly 1080 by 1920 before drawing, because
        // a view that was never laid out has no size to draw into the bitmap.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screenshot.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
        // The server is stopped only when this run started it; a server named by the property is
        // left alone.
        if (server != null) server.stop();
    }

    private static void settle() throws InterruptedException {
        // Twenty rounds of 100 ms give background requests about two seconds to answer, and each
        // round runs the main looper's pending messages.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void printTexts(View view) {
        // A hidden view skips its whole subtree, and TextViews with empty text print nothing.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}
