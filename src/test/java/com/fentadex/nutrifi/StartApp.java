/*
 * Order matters here. The base URL is written before MainActivity starts, so the first request
 * already goes to the local server. Services are run before the looper is drained, so their
 * requests are queued by the time answers are pumped. It then reports what the server received and
 * renders the window.
 */
package com.fentadex.nutrifi;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.fentadex.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric, the Android host here, doing the host's part only: the
 * backend stand-in on 127.0.0.1, MainActivity, the services it starts and the main looper. Prints
 * the texts on screen and saves target/start.png. Run by README's start command; it asserts
 * nothing and the test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        BackendServer backend = new BackendServer("diet-tips", "events");
        Application app = RuntimeEnvironment.getApplication();
        // getBaseUrl reads this key on each request, so every call the app makes goes to the local
        // server.
        app.getSharedPreferences("Nutrition", Context.MODE_PRIVATE).edit()
                .putString("baseUrl", backend.getBaseUrl()).commit();

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent started;
        // Robolectric records startService calls instead of running them. Each recorded intent is
        // replayed by building that service class with the same intent and calling onStartCommand
        // with startId 1, until none remain.
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            Robolectric.buildService(Class.forName(started.getComponent().getClassName())
                    .asSubclass(android.app.Service.class), started).create().startCommand(0, 1);
        }
        // Volley answers arrive on background threads and are posted to the main looper, so 100
        // rounds of idling with 30 ms sleeps give about three seconds for answers and their
        // callbacks.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(30);
        }

        View root = activity.getWindow().getDecorView();
        // Reads the date the activity gave its first fragment, so the printed day matches the
        // screen.
        long date = activity.getSupportFragmentManager().getFragments().get(0).getArguments().getLong("date");
        System.out.println("MainActivity on " + android.text.format.DateFormat.format("EEEE yyyy-MM-dd", date) + ":");
        printTexts(root);
        System.out.println("Backend holds push registrations " + backend.registrations.keySet()
                + ", subscriptions " + backend.subscriptions.size());
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start.png");
        backend.stop();
    }

    private static void printTexts(View view) {
        // An invisible or gone view ends the walk for its whole subtree; visible views are visited
        // depth-first in child order.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
