/*
 * Covers logging in through LoginActivity from two entry points: the drawer's profile row, and the
 * pop-up started when My orders is opened with an expired cached token. Each test takes the Intent
 * MainActivity starts, launches LoginActivity with it, fills the form and hands the result back
 * with receiveResult, as the framework would on return. The first test also checks the
 * ProfileTable cache, the shared preferences file on disk and the email suggestions after a
 * recreate. The second seeds ProfileTable before start, so the app begins with a user whose token
 * no longer works.
 */
package com.valnonix.followme.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListAdapter;

import com.valnonix.followme.FollowMe;
import com.valnonix.followme.R;
import com.valnonix.followme.TestApp;
import com.valnonix.followme.activities.AccountTest;
import com.valnonix.followme.activities.LoginActivity;
import com.valnonix.followme.activities.MainActivity;
import com.valnonix.followme.caching.ProfileTable;
import com.valnonix.followme.models.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void loginFromDrawerProfileOpensTheProfile() throws Exception {
        MainActivity main = TestApp.start();
        // With no user logged in, drawer row 5 starts LoginActivity in place of showing the
        // profile.
        TestApp.drawer(main, 5);
        Intent loginIntent = TestApp.next(main);
        LoginActivity login = TestApp.launch(LoginActivity.class, loginIntent);
        View screen = login.getWindow().getDecorView();
        AutoCompleteTextView email = (AutoCompleteTextView) login.findViewById(R.id.email_edit);
        EditText password = (EditText) login.findViewById(R.id.password_edit);

        // An empty form sets errors on both fields at once, not only on the first one.
        TestApp.click(screen, R.id.sign_in);
        assertEquals(login.getString(R.string.enter_email_message), email.getError().toString());
        assertEquals(login.getString(R.string.enter_password_message), password.getError().toString());
        // An address without a domain gets the invalid-email error, not the empty-field one.
        email.setText("nobody@");
        TestApp.click(screen, R.id.sign_in);
        assertEquals(login.getString(R.string.invalid_email_message), email.getError().toString());

        email.setText("nobody@example.com");
        password.setText("wrong-password");
        TestApp.click(screen, R.id.sign_in);
        // A wrong password is only rejected once the server answers, so the toast is waited for.
        TestApp.until(() -> login.getString(R.string.invalid_email_password_message).equals(TestApp.toastText()));

        email.setText("user@example.com");
        password.setText("secret123");
        TestApp.click(screen, R.id.sign_in);
        // A successful login finishes LoginActivity with RESULT_OK and caches the user, whose
        // token must equal the one FollowMe holds.
        TestApp.until(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // The first cached row must be the user who just logged in.
        User cached = (User) new ProfileTable(main).read(null).get(0);
        assertEquals("user@example.com", cached.getEmail());
        assertEquals(FollowMe.getInstance().getCurrentUser().getAccessToken(), cached.getAccessToken());

        // receiveResult delivers the login result to MainActivity, which then shows
        // ProfileFragment with the cached email.
        shadowOf(main).receiveResult(loginIntent, Activity.RESULT_OK, null);
        TestApp.settle();
        ProfileFragment profile = (ProfileFragment) AccountTest.shown(main);
        assertEquals("user@example.com", ((EditText) profile.getView().findViewById(R.id.profile_email)).getText().toString());
        // Once a user is logged in the drawer holds eight rows.
        assertEquals(8, ((RecyclerView) main.findViewById(R.id.list_slider_menu)).getAdapter().getItemCount());

        // Suggested next time, and kept on disk for the next run of the app.
        String stored = new String(Files.readAllBytes(new File(main.getDataDir(), "shared_prefs/FollowMe.xml").toPath()),
                StandardCharsets.UTF_8);
        // Both emails, the rejected one included, must be in the preferences file; the file's
        // content is the failure message, so a failing run shows it.
        assertTrue(stored, stored.contains("user@example.com") && stored.contains("nobody@example.com"));
        // Turned, the screen gets its one login form back.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().recreate().get();
        // recreate() rebuilds the activity as a rotation would; a single fragment afterwards means
        // the form was not added again on top of the restored one.
        assertEquals(1, again.getSupportFragmentManager().getFragments().size());
        ListAdapter suggestions = ((AutoCompleteTextView) again.findViewById(R.id.email_edit)).getAdapter();
        boolean suggested = false;
        // The adapter is scanned item by item because the suggestions' order is not checked.
        for (int i = 0; i < suggestions.getCount(); i++) {
            suggested |= "user@example.com".equals(suggestions.getItem(i));
        }
        assertTrue(suggested);
    }

    @Test
    public void loginPopUpOnA401ReloadsMyOrders() throws Exception {
        User stale = new User();
        stale.setEmail("user@example.com");
        stale.setAccessToken("expired");
        ArrayList<User> users = new ArrayList<>();
        users.add(stale);
        // The expired token is stored before TestApp.start, so the app begins as if the user were
        // logged in.
        new ProfileTable(RuntimeEnvironment.getApplication()).insert(users);
        MainActivity main = TestApp.start();
        TestApp.drawer(main, 3);
        // The pop-up starts only after the orders request fails, so the test waits for an activity
        // to be started before taking it.
        TestApp.until(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent popUp = TestApp.next(main);
        LoginActivity login = TestApp.launch(LoginActivity.class, popUp);
        ((EditText) login.findViewById(R.id.email_edit)).setText("user@example.com");
        ((EditText) login.findViewById(R.id.password_edit)).setText("secret123");
        TestApp.click(login.getWindow().getDecorView(), R.id.sign_in);
        TestApp.until(login::isFinishing);

        // The result code LoginActivity really set is passed on, so the reload depends on a
        // successful login.
        shadowOf(main).receiveResult(popUp, shadowOf(login).getResultCode(), null);
        RecyclerView orders = (RecyclerView) AccountTest.shown(main).getView().findViewById(R.id.history);
        // A non-empty history shows the orders were fetched again after the new login.
        TestApp.until(() -> orders.getAdapter() != null && orders.getAdapter().getItemCount() > 0);
    }
}
