package com.valnonix.followme.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.valnonix.followme.FollowMe;
import com.valnonix.followme.R;
import com.valnonix.followme.TestApp;
import com.valnonix.followme.caching.ProfileTable;
import com.valnonix.followme.fragments.HomeFragment;
import com.valnonix.followme.fragments.ProfileFragment;
import com.valnonix.followme.models.User;
import com.valnonix.followme.parsing.ProfileParser;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Locale;

/** Logout and language, from the drawer; also the account helpers the login, sign-up and profile tests share. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Test
    public void logoutFromProfileClearsTheUserAndReturnsHome() throws Exception {
        cacheUser(new JSONObject(http("http://shop.example/api/auth/login/x",
                "email=user%40example.com&password=secret123")).getString("token"));
        MainActivity main = TestApp.start();
        RecyclerView drawer = (RecyclerView) main.findViewById(R.id.list_slider_menu);
        assertEquals(8, drawer.getAdapter().getItemCount());
        tapDrawer(main, 5);
        assertTrue(shown(main) instanceof ProfileFragment);

        tapDrawer(main, 7);
        assertNull(FollowMe.getInstance().getUser_2());
        assertTrue(new ProfileTable(main).read(null).isEmpty());
        assertEquals(main.getString(R.string.logout), toastText());
        assertEquals(7, drawer.getAdapter().getItemCount());
        assertTrue(shown(main) instanceof HomeFragment);
    }

    @Test
    public void languageChoiceRestartsMainInArabicThenEnglish() {
        MainActivity main = chooseLanguage(TestApp.start(), R.id.arabic_language);
        assertEquals(new Locale("ar", "EG"), main.getResources().getConfiguration().getLocales().get(0));
        assertEquals(View.LAYOUT_DIRECTION_RTL, main.getWindow().getDecorView().getLayoutDirection());

        main = chooseLanguage(main, R.id.english_language);
        assertEquals(Locale.US, main.getResources().getConfiguration().getLocales().get(0));
        assertEquals(View.LAYOUT_DIRECTION_LTR, main.getWindow().getDecorView().getLayoutDirection());
    }

    private MainActivity chooseLanguage(MainActivity main, int language) {
        tapDrawer(main, 6);
        Intent intent = TestApp.next(main);
        SettingsActivity settings = TestApp.launch(SettingsActivity.class, intent);
        TestApp.click(settings.getWindow().getDecorView(), language);
        settings.onBackPressed();
        shadowOf(main).receiveResult(intent, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
        assertTrue(main.isFinishing());
        return TestApp.follow(main, MainActivity.class);
    }

    /** Taps a row of the drawer list as a finger would. */
    public static void tapDrawer(MainActivity main, int position) {
        RecyclerView list = (RecyclerView) main.findViewById(R.id.list_slider_menu);
        // Home chains its loads, and an answer reaching it after it is replaced crashes it: let it finish.
        View home = main.findViewById(R.id.shopping_products_slider);
        if (home != null) {
            final ViewPager slider = (ViewPager) home.findViewById(R.id.image_slider_pager);
            TestApp.until(() -> slider.getAdapter() != null);
        }
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.getLayoutManager().findViewByPosition(position);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    /** Text of the last toast, plain or CustomToast. */
    public static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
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

    /** A user who logged in on an earlier run: the profile table holds him as the login screen leaves it. */
    public static void cacheUser(String token) throws Exception {
        User user = (User) new ProfileParser().parse(http("http://shop.example/api/profile?token=" + token, null)).get(0);
        user.setAccessToken(token);
        ArrayList<User> users = new ArrayList<>();
        users.add(user);
        new ProfileTable(RuntimeEnvironment.getApplication()).insert(users);
    }
}
