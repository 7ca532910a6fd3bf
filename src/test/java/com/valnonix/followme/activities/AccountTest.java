/*
 * Drives MainActivity's drawer through TestApp against the local server. One test caches a
 * logged-in user, opens the profile item and then logs out. The other picks each language in
 * SettingsActivity and checks the MainActivity that replaces the old one.
 */
package com.valnonix.followme.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valnonix.followme.FollowMe;
import com.valnonix.followme.R;
import com.valnonix.followme.TestApp;
import com.valnonix.followme.caching.ProfileTable;
import com.valnonix.followme.fragments.HomeFragment;
import com.valnonix.followme.fragments.ProfileFragment;
import com.valnonix.followme.models.User;
import com.valnonix.followme.parsing.ProfileParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Locale;

/** Logout and language, from the drawer; also the account helpers the login, sign-up and profile tests share. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Test
    public void logoutFromProfileClearsTheUserAndReturnsHome() throws Exception {
        // The user has to be in the profile table before start, so MainActivity comes up already
        // logged in.
        cacheUser(TestApp.token());
        MainActivity main = TestApp.start();
        RecyclerView drawer = (RecyclerView) main.findViewById(R.id.list_slider_menu);
        // With a user, the drawer has 8 items: position 5 opens the profile and 7 logs out, after
        // which the count drops to 7.
        assertEquals(8, drawer.getAdapter().getItemCount());
        TestApp.drawer(main, 5);
        assertTrue(shown(main) instanceof ProfileFragment);

        TestApp.drawer(main, 7);
        assertNull(FollowMe.getInstance().getCurrentUser());
        // Logout must clear both the in-memory user and the table row that cacheUser wrote.
        assertTrue(new ProfileTable(main).read(null).isEmpty());
        assertEquals(main.getString(R.string.logout), TestApp.toastText());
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

    /**
     * Opens SettingsActivity from drawer item 6, picks a language and leaves with back. The
     * settings result is fed to main by hand, with the very intent that started settings. Main
     * must then finish and start a new MainActivity, which is launched and returned, so each call
     * works on the latest instance.
     */
    private MainActivity chooseLanguage(MainActivity main, int language) {
        TestApp.drawer(main, 6);
        Intent intent = TestApp.next(main);
        SettingsActivity settings = TestApp.launch(SettingsActivity.class, intent);
        TestApp.click(settings.getWindow().getDecorView(), language);
        settings.onBackPressed();
        shadowOf(main).receiveResult(intent, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
        assertTrue(main.isFinishing());
        return TestApp.follow(main, MainActivity.class);
    }


    /**
     * The fragment now in the main content container, or null when there is none.
     */
    public static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }



    /** A user who logged in on an earlier run: the profile table holds him as the login screen leaves it. */
    public static void cacheUser(String token) throws Exception {
        // The user is parsed from the profile answer for that token, and the token is set on it so
        // the cached row carries it.
        User user = (User) new ProfileParser().parse(TestApp.http("http://shop.example/api/profile?token=" + token, null)).get(0);
        user.setAccessToken(token);
        ArrayList<User> users = new ArrayList<>();
        users.add(user);
        new ProfileTable(RuntimeEnvironment.getApplication()).insert(users);
    }
}
