/*
 * Before each test, a fake chat activity is registered for ACTION_SEND with image data.
 * shareFirstRow then takes a row's share through every step and returns the intent sent to that
 * app. The tests call it from the home list, ShoppingActivity, the drawer's shopping list and a
 * place's third details tab, so each host must pass the permission result on to its list.
 */
package com.valnonix.followme.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnonix.followme.R;
import com.valnonix.followme.TestApp;
import com.valnonix.followme.activities.MainActivity;
import com.valnonix.followme.activities.PlaceDetailsActivity;
import com.valnonix.followme.activities.ShoppingActivity;
import com.valnonix.followme.models.Place;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;

/** Sharing a row's image: storage permission, the saved image, ShareDialog and the chosen app. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShareTest {

    /**
     * The only registered share target; the sent intent's component is compared with it.
     */
    private static final ComponentName CHAT = new ComponentName("com.example.chat", "com.example.chat.ShareActivity");

    /** Another app on the device that takes shared images. */
    @Before
    public void installChatApp() throws Exception {
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("image/*");
        // The activity is registered first, so the filter added next has a component to attach to.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(CHAT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(CHAT, filter);
    }

    /**
     * Taps the share icon of the list's first row, answers the storage request as granted, picks the
     * chat app in ShareDialog and returns what it was sent.
     */
    private static Intent shareFirstRow(Activity host, final RecyclerView list, int imageId, int nameId) {
        // The adapter and a laid-out first row may both appear only after data loads.
        TestApp.until(() -> list.getAdapter() != null && list.getLayoutManager().findViewByPosition(0) != null);
        final View row = list.getLayoutManager().findViewByPosition(0);
        final ImageView image = (ImageView) row.findViewById(imageId);
        // Sharing waits for the row image to load, because the sent stream must point at a
        // non-empty saved file.
        TestApp.until(() -> image.getDrawable() != null);
        String name = ((TextView) row.findViewById(nameId)).getText().toString();
        final Dialog before = ShadowDialog.getLatestDialog();
        row.findViewById(R.id.share).performClick();
        TestApp.settle();
        // The same latest dialog after the tap means no dialog opened before storage permission
        // was answered.
        assertTrue(before == ShadowDialog.getLatestDialog());

        ShadowActivity.PermissionsRequest request = shadowOf(host).getLastRequestedPermission();
        assertNotNull(request);
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        // Answering as granted should let the share go on and bring up ShareDialog.
        host.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        TestApp.until(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog
                && ShadowDialog.getLatestDialog().isShowing());
        RecyclerView apps = (RecyclerView) ((ViewGroup) ShadowDialog.getLatestDialog()
                .findViewById(android.R.id.content)).getChildAt(0);
        // A count of 1 means the chat app registered before the test is the only match.
        assertEquals(1, apps.getAdapter().getItemCount());
        TestApp.tap(apps, 0);

        Intent sent = TestApp.next(host);
        assertEquals(CHAT, sent.getComponent());
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        // The shared text must equal the row's name as shown.
        assertEquals(name, sent.getStringExtra(Intent.EXTRA_TEXT));
        return sent;
    }

    @Test
    public void homePlaceShareSendsItsNameAndSavedImageToTheChosenApp() {
        MainActivity main = TestApp.start();
        Intent sent = shareFirstRow(main, (RecyclerView) main.findViewById(R.id.places_list),
                R.id.category_place_image, R.id.category_place_name);
        Uri image = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream URI's file path must exist with at least one byte written.
        assertTrue(new File(image.getPath()).length() > 0);
        assertEquals("image/*", sent.getType());
    }

    /** Every host that a sharing list asks through passes the granted result back to that list. */
    @Test
    public void aShareGrantedLaterGoesOnInEachHost() {
        MainActivity main = TestApp.start();
        TestApp.click(main.findViewById(R.id.frame_container), R.id.shopping_image);
        ShoppingActivity shopping = TestApp.follow(main, ShoppingActivity.class);
        shareFirstRow(shopping, (RecyclerView) shopping.findViewById(R.id.products_list), R.id.feed_image, R.id.feed_title);

        // Drawer position 2 opens the shopping fragment inside main, a second host for the same
        // products list.
        TestApp.tap((RecyclerView) main.findViewById(R.id.list_slider_menu), 2);
        shareFirstRow(main, (RecyclerView) main.findViewById(R.id.products_list), R.id.feed_image, R.id.feed_title);

        // Only the id is set; the details screen loads the rest itself.
        Place place = new Place();
        place.setId(2);
        PlaceDetailsActivity details = TestApp.launch(PlaceDetailsActivity.class,
                new Intent(main, PlaceDetailsActivity.class).putExtra(main.getString(R.string.place_arg), place));
        final TabLayout tabs = (TabLayout) details.findViewById(R.id.place_sections);
        // The details screen loads its sections asynchronously, so the wait ends at three tabs
        // before the third tab is picked.
        TestApp.until(() -> tabs.getTabCount() == 3);
        tabs.getTabAt(2).select();
        TestApp.settle();
        shareFirstRow(details, (RecyclerView) details.findViewById(R.id.products_list), R.id.product_image, R.id.product_name);
    }
}
