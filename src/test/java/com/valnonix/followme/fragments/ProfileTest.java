/*
 * Runs one end-to-end profile scenario against the live signup and profile API. A fresh account
 * gets a birth date stored on the server, and the app starts signed in with it. The test answers
 * the photo picker twice, first with a result that yields no cursor and then with a red image
 * written into the media store. It then edits the mobile number and gender and saves. After the
 * save it checks the current user, the local ProfileTable row and the server copy. Finally it
 * reopens the screen in the same activity and in a newly started one, waiting each time for the
 * red photo.
 */
package com.valnonix.followme.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.valnonix.followme.FollowMe;
import com.valnonix.followme.R;
import com.valnonix.followme.TestApp;
import com.valnonix.followme.activities.AccountTest;
import com.valnonix.followme.activities.MainActivity;
import com.valnonix.followme.caching.ProfileTable;
import com.valnonix.followme.models.User;
import com.valnonix.followme.parsing.ProfileParser;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;


@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest {

    @Test
    public void savedProfileAndPhotoShowAgainAfterARestart() throws Exception {
        // nanoTime keeps every run's address unique, so signup never meets an existing account.
        // The address stays URL-encoded because it goes straight into the form body, and is
        // decoded with replace for the on-screen check.
        String email = "profile" + System.nanoTime() + "%40example.com";
        String token = new JSONObject(TestApp.http("http://signup-host.example/api/auth/signup",
                "name=Profile+Tester&password=secret123&device_token=&email=" + email)).getString("token");
        // The birth date is set only here, on the server, so the check after saving can show that
        // an unpicked date is left as it was.
        TestApp.http("https://appserver.example/api/profile/store?token=" + token, "birth_date=1990-01-02");
        // The user for this token is cached before the activity starts, so drawer item 5 shows the
        // profile fields checked next.
        AccountTest.cacheUser(token);
        MainActivity main = TestApp.start();
        TestApp.drawer(main, 5);
        View profile = AccountTest.shown(main).getView();
        assertEquals("Profile Tester", text(profile, R.id.profile_user_name));
        assertEquals(email.replace("%40", "@"), text(profile, R.id.profile_email));

        // A photo in the device's gallery, which the picker hands back as its media URI.
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DISPLAY_NAME, "picked.png");
        row.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // The inserted row only reserves an entry; its DATA column gives the file path that must
        // then hold real PNG bytes for the URI to load as an image.
        Uri picked = main.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        Bitmap red = Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        Cursor file = main.getContentResolver().query(picked, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        file.moveToFirst();
        // Parent directories are created first because FileOutputStream fails when the folder on
        // the path does not exist yet.
        new File(file.getString(0)).getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file.getString(0))) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        file.close();
        // A provider that answers with no cursor first: the profile stays on screen.
        TestApp.click(profile, R.id.change_photo);
        // This first result names an authority with no provider behind it. The clicks that follow
        // still work, which shows the screen survived the failed lookup.
        shadowOf(main).receiveResult(TestApp.next(main), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://nothing.example/photo/1")));
        TestApp.click(profile, R.id.change_photo);
        Intent pick = TestApp.next(main);
        // The second click's next started intent must be a pick request, and its result carries
        // the real media URI.
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));

        ((EditText) profile.findViewById(R.id.profile_mobile)).setText("01112223334");
        ((RadioGroup) profile.findViewById(R.id.radioGender)).getChildAt(1).performClick();
        TestApp.click(profile, R.id.save_btn);
        // Saving finishes asynchronously, so state is read only once the success toast text
        // appears.
        TestApp.until(() -> main.getString(R.string.data_saved_success_message).equals(TestApp.toastText()));
        User user = FollowMe.getInstance().getCurrentUser();
        // The URL is passed as the assertion message, so a failure prints the value that was
        // actually stored.
        assertTrue(user.getUrl(), user.getUrl().startsWith("http://appserver.example/public/upload/users/"));
        // read(null) returns all cached profiles, and the single signed-in user is the first row.
        User cached = (User) new ProfileTable(main).read(null).get(0);
        assertEquals(user.getUrl(), cached.getUrl());
        assertEquals("01112223334", cached.getMobile());
        assertEquals(1, cached.getGender());
        // The birth date was not picked again, so the one on the server stays.
        assertEquals("1990-01-02", ((User) new ProfileParser().parse(
                TestApp.http("http://shop.example/api/profile?token=" + token, null)).get(0)).getBirthDate());
        // Switching to item 0 and back to 5 gives a new profile view. The image check then runs on
        // that new view rather than on the one the picker filled.
        TestApp.drawer(main, 0);
        TestApp.drawer(main, 5);
        ImageView image = (ImageView) AccountTest.shown(main).getView().findViewById(R.id.profile_image);
        // Image loading is asynchronous, so this polls until the drawable turns into the red
        // bitmap.
        TestApp.until(() -> isRed(image.getDrawable()));

        // A second start stands for a restart, and its mobile number and photo must come back from
        // saved data.
        MainActivity restarted = TestApp.start();
        TestApp.drawer(restarted, 5);
        View again = AccountTest.shown(restarted).getView();
        assertEquals("01112223334", text(again, R.id.profile_mobile));
        ImageView shown = (ImageView) again.findViewById(R.id.profile_image);
        TestApp.until(() -> isRed(shown.getDrawable()));
    }

    private static String text(View root, int id) {
        return ((EditText) root.findViewById(id)).getText().toString();
    }

    /**
     * Returns false for null or non-bitmap drawables, so a wait keeps polling while a placeholder
     * is showing.
     */
    private static boolean isRed(Drawable drawable) {
        if (!(drawable instanceof BitmapDrawable)) {
            return false;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        // Sampling the centre works at any scale; for the 24×24 source that is pixel (12, 12).
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2) == Color.RED;
    }
}
