package com.valnonix.followme;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.valnonix.followme.activities.MainActivity;
import com.valnonix.followme.activities.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.net.Socket;
import java.time.Duration;
import java.util.concurrent.Callable;

/** Drives the app as a user would: starts it, waits for the stand-in server's answers, follows intents. */
public final class TestApp {

    /** Frames come at a real pace, so views that ask for a new layout on every pass can't spin forever. */
    private static final Duration FRAME = Duration.ofMillis(16);

    static {
        ShadowChoreographer.setFrameDelay(FRAME);
    }

    private TestApp() {
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    public static void until(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 20000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idleFor(FRAME);
                if (condition.call()) {
                    return;
                }
                assertTrue("timed out", System.currentTimeMillis() < end);
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Lets queued requests finish and their answers be handled. */
    public static void settle() {
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static void waitForServer() {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            try (Socket socket = new Socket("127.0.0.1", 80)) {
                return;
            } catch (Exception e) {
                assertTrue("backend stand-in not running", System.currentTimeMillis() < end);
                try {
                    Thread.sleep(200);
                } catch (InterruptedException ignored) {
                }
            }
        }
    }

    /** Starts the launcher, lets it open MainActivity and returns it, with Home loaded. */
    public static MainActivity start() {
        waitForServer();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        Intent main = next(splash.get());
        splash.pause().stop().destroy();
        MainActivity activity = launch(MainActivity.class, main);
        return activity;
    }

    /** The activity the given one started last. */
    public static Intent next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        return intent;
    }

    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent intent = next(from);
        assertTrue(intent.getComponent().getClassName(), intent.getComponent().getClassName().equals(type.getName()));
        return launch(type, intent);
    }

    public static void click(View root, int id) {
        View view = root.findViewById(id);
        assertNotNull("no view", view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
