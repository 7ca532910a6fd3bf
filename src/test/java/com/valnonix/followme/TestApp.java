package com.valnonix.followme;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.valnonix.followme.activities.MainActivity;
import com.valnonix.followme.activities.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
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
        homeLoaded(activity);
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

    /** A finger tap on a row of the list: its touch listeners and the row's own click both see it. */
    public static void tap(RecyclerView list, int position) {
        list.scrollToPosition(position);
        until(() -> list.findViewHolderForAdapterPosition(position) != null);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    /** Home chains its loads up to its ads: lets them finish, so the next screen starts from a loaded Home. */
    private static void homeLoaded(MainActivity main) {
        View home = main.findViewById(R.id.top_ads_pager);
        if (home != null) {
            ViewPager slider = (ViewPager) home.findViewById(R.id.image_slider_pager);
            until(() -> slider.getAdapter() != null);
        }
    }

    /** Opens a drawer item. */
    public static void drawer(MainActivity main, int position) {
        homeLoaded(main);
        tap((RecyclerView) main.findViewById(R.id.list_slider_menu), position);
    }

    /** Text of the last toast, plain or CustomToast; "" when none. */
    public static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return "";
        }
        return toast.getView() instanceof TextView ? ((TextView) toast.getView()).getText().toString()
                : ShadowToast.getTextOfLatestToast();
    }

    /** Calls the stand-in server directly (a POST when form is given). */
    public static String http(String url, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (form != null) {
            connection.setDoOutput(true);
            connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The seeded user's token, from the stand-in's login. */
    public static String token() throws Exception {
        return new JSONObject(http("http://shop.example/api/auth/login/x",
                "email=user%40example.com&password=secret123")).getString("token");
    }

    public static void click(View root, int id) {
        View view = root.findViewById(id);
        assertNotNull("no view", view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
