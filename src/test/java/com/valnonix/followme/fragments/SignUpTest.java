/*
 * Follows sign-up starting from drawer item 5 with no cached user, which launches the login
 * screen. The test runs the device registration service by hand and checks the stored token. It
 * then drives the sign-up form through empty input, invalid input, an address that gets the
 * email_token_message toast, and finally a unique address. A request listener captures the signup
 * body to confirm the device token went with it. The test then chains the results back from
 * sign-up to login to main and checks the profile fields. fill and error both use mScreen, which
 * must be set before either is called.
 */
package com.valnonix.followme.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;

import com.android.volley.RequestQueue;
import com.google.android.gms.iid.InstanceID;
import com.valnonix.followme.R;
import com.valnonix.followme.TestApp;
import com.valnonix.followme.activities.AccountTest;
import com.valnonix.followme.activities.LoginActivity;
import com.valnonix.followme.activities.MainActivity;
import com.valnonix.followme.activities.SignUpActivity;
import com.valnonix.followme.caching.ProfileTable;
import com.valnonix.followme.caching.SharedPreferencesHandler;
import com.valnonix.followme.models.User;
import com.valnonix.followme.notification.RegistrationIntentService;
import com.valnonix.followme.utils.VolleySingleton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    /**
     * Holds the sign-up activity's decor view, which both helpers search for their fields.
     */
    private View mScreen;

    @Test
    public void signUpFromLoginReturnsToTheProfile() throws Exception {
        MainActivity main = TestApp.start();
        TestApp.drawer(main, 5);
        Intent loginIntent = TestApp.next(main);
        LoginActivity login = TestApp.launch(LoginActivity.class, loginIntent);
        // The login screen starts the device registration; the system runs it.
        Robolectric.buildIntentService(RegistrationIntentService.class, shadowOf(login).getNextStartedService())
                .create().handleIntent();
        String deviceToken = new SharedPreferencesHandler(login).getData("device_token", "");
        // The stored value must equal the token for the app's sender id with scope "GCM".
        assertEquals(InstanceID.getInstance(login).getToken(login.getString(R.string.gcm_defaultSenderId), "GCM"),
                deviceToken);

        TestApp.click(login.getWindow().getDecorView(), R.id.sign_up);
        Intent signUpIntent = TestApp.next(login);
        SignUpActivity signUp = TestApp.launch(SignUpActivity.class, signUpIntent);
        mScreen = signUp.getWindow().getDecorView();
        // With every field empty, each input layout shows its own message; the name message joins
        // two strings with a space.
        fill("", "", "", "");
        assertEquals(signUp.getString(R.string.enter_your_message) + " " + signUp.getString(R.string.user_name_text),
                error(R.id.input_user_name));
        assertEquals(signUp.getString(R.string.enter_email_message), error(R.id.input_email));
        assertEquals(signUp.getString(R.string.enter_password_message), error(R.id.input_password));
        assertEquals(signUp.getString(R.string.confirm_field_message), error(R.id.input_confirm_password));
        // Each field fails a different rule: an address with no domain, a 5-character password,
        // and a confirmation that does not match.
        fill("New Member", "member@", "12345", "12346");
        assertEquals(signUp.getString(R.string.invalid_email_message), error(R.id.input_email));
        assertEquals(signUp.getString(R.string.password_limitation_message), error(R.id.input_password));
        assertEquals(signUp.getString(R.string.password_match_error_message), error(R.id.input_confirm_password));

        fill("New Member", "user@example.com", "secret12", "secret12");
        TestApp.until(() -> signUp.getString(R.string.email_token_message).equals(TestApp.toastText()));

        final List<String> bodies = new ArrayList<>();
        // Runs for every finished request in the shared queue and keeps only signup bodies. A
        // failure in getBody becomes an AssertionError so the test fails.
        RequestQueue.RequestFinishedListener<Object> sent = request -> {
            try {
                if (request.getUrl().endsWith("/api/auth/signup")) {
                    bodies.add(new String(request.getBody(), "UTF-8"));
                }
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        };
        VolleySingleton.getInstance(signUp).getRequestQueue().addRequestFinishedListener(sent);
        String email = "member" + System.nanoTime() + "@example.com";
        fill("New Member", email, "secret12", "secret12");
        // The sign-up screen finishing marks the end of the successful request.
        TestApp.until(signUp::isFinishing);
        // The listener is removed so later requests in the shared queue cannot add to bodies.
        VolleySingleton.getInstance(signUp).getRequestQueue().removeRequestFinishedListener(sent);
        // The token is URL-encoded the way a form body carries it. bodies.get(0) throws if no
        // signup request was captured.
        assertTrue(bodies.toString(), bodies.get(0).contains("device_token=" + URLEncoder.encode(deviceToken, "UTF-8")));
        assertEquals(Activity.RESULT_OK, shadowOf(signUp).getResultCode());
        assertEquals(email, ((User) new ProfileTable(main).read(null).get(0)).getEmail());

        // Results are passed on by hand: the sign-up result finishes login with OK, and login's OK
        // result then reaches main.
        shadowOf(login).receiveResult(signUpIntent, Activity.RESULT_OK, shadowOf(signUp).getResultIntent());
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        shadowOf(main).receiveResult(loginIntent, Activity.RESULT_OK, null);
        TestApp.settle();
        View profile = AccountTest.shown(main).getView();
        assertEquals("New Member", ((EditText) profile.findViewById(R.id.profile_user_name)).getText().toString());
        assertEquals(email, ((EditText) profile.findViewById(R.id.profile_email)).getText().toString());
    }

    private void fill(String name, String email, String password, String confirm) {
        ((EditText) mScreen.findViewById(R.id.user_name_edit)).setText(name);
        ((EditText) mScreen.findViewById(R.id.email_edit)).setText(email);
        ((EditText) mScreen.findViewById(R.id.password_edit)).setText(password);
        ((EditText) mScreen.findViewById(R.id.confirm_edit)).setText(confirm);
        TestApp.click(mScreen, R.id.sign_up);
    }

    private String error(int input) {
        CharSequence error = ((TextInputLayout) mScreen.findViewById(input)).getError();
        // Returns null when no error is set, so a mismatch fails as an assertion rather than a
        // NullPointerException.
        return error == null ? null : error.toString();
    }
}
