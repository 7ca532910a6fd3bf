/*
 * Covers a place's page in two ways. The first test walks from Home through the first category and
 * its first grid row into PlaceDetailsActivity. It checks the header, the seven section tabs, the
 * ads slider and the PlaceProfileFragment in tabs_content, then sends two ratings through rate.
 * The second test runs the details activity's lifecycle by hand with an ActivityController. It
 * stops the activity after a pause, restarts it, and expects the content fragment to be present
 * once it resumes.
 */
package com.valnonix.followme.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.valnonix.followme.R;
import com.valnonix.followme.TestApp;
import com.valnonix.followme.fragments.PlaceProfileFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** A place's page (Home -> Restaurants -> Pizza Roma): header, tabs by package and the profile tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PlaceDetailsTest {


    /**
     * rate sets the stars and requires submit_rate to be enabled, even at zero stars. It clicks
     * the button and waits until the latest toast reads message. ShadowToast.reset then clears it,
     * so the next call cannot match an earlier toast.
     */
    private static void rate(View profile, float stars, final String message) {
        ((RatingBar) profile.findViewById(R.id.rate_action)).setRating(stars);
        assertTrue(profile.findViewById(R.id.submit_rate).isEnabled());
        TestApp.click(profile, R.id.submit_rate);
        TestApp.until(() -> TestApp.toastText().equals(message));
        ShadowToast.reset();
    }

    @Test
    public void placePageShowsItsProfileTabsAndSendsARating() {
        MainActivity main = TestApp.start();
        final RecyclerView categories = (RecyclerView) main.findViewById(R.id.categories_list);
        TestApp.until(() -> categories.getAdapter() != null);
        TestApp.tap(categories, 0);
        CategoryPlacesActivity restaurants = TestApp.follow(main, CategoryPlacesActivity.class);
        final RecyclerView grid = (RecyclerView) restaurants.findViewById(R.id.places_list);
        TestApp.until(() -> grid.getAdapter() != null && grid.getLayoutManager().findViewByPosition(0) != null);
        grid.getLayoutManager().findViewByPosition(0).performClick();
        final PlaceDetailsActivity details = TestApp.follow(restaurants, PlaceDetailsActivity.class);

        // The profile fragment must be in tabs_content first. Every lookup of profile fields below
        // comes from that fragment's view.
        TestApp.until(() -> details.getSupportFragmentManager().findFragmentById(R.id.tabs_content) != null);
        assertEquals("Pizza Roma", ((TextView) details.findViewById(R.id.screen_title)).getText().toString());
        assertEquals(7, ((TabLayout) details.findViewById(R.id.place_sections)).getTabCount());
        // The pager is looked up inside slider_parent so that the ad slider is the one counted.
        ViewPager ads = (ViewPager) details.findViewById(R.id.slider_parent).findViewById(R.id.image_slider_pager);
        assertEquals(4, ads.getAdapter().getCount());

        PlaceProfileFragment fragment = (PlaceProfileFragment) details.getSupportFragmentManager()
                .findFragmentById(R.id.tabs_content);
        View profile = fragment.getView();
        assertEquals("Pizza Roma", ((TextView) profile.findViewById(R.id.place_name)).getText().toString());
        assertEquals("0227350001", ((TextView) profile.findViewById(R.id.phone_value)).getText().toString());
        assertEquals("info@roma.example", ((TextView) profile.findViewById(R.id.email_value)).getText().toString());
        assertEquals("From 10:00 To 23:30", ((TextView) profile.findViewById(R.id.work_value)).getText().toString());
        assertEquals(4, ((RecyclerView) profile.findViewById(R.id.contact_info)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.video).getVisibility());
        assertEquals(4, ((RecyclerView) profile.findViewById(R.id.gallery_list)).getAdapter().getItemCount());

        // Four stars must be accepted and bring the success message.
        rate(profile, 4, details.getString(R.string.send_success_message));
        // Stars set back to zero: the server refuses the rating.
        rate(profile, 0, details.getString(R.string.send_data_error));
    }

    @Test
    public void detailsAnsweringAfterTheAppWentToTheBackgroundShowThemOnReturn() throws Exception {
        MainActivity main = TestApp.start();
        final RecyclerView places = (RecyclerView) main.findViewById(R.id.places_list);
        TestApp.until(() -> places.getLayoutManager().findViewByPosition(0) != null);
        places.getLayoutManager().findViewByPosition(0).findViewById(R.id.top_actions_area).performClick();
        // Instead of using follow, the started intent is passed to buildActivity, so each
        // lifecycle step below is called explicitly.
        ActivityController<PlaceDetailsActivity> details =
                Robolectric.buildActivity(PlaceDetailsActivity.class, TestApp.next(main)).create().start().resume();
        // The one-second pause lets the details request be under way before the activity goes to
        // the background. This is the case the test name describes.
        Thread.sleep(1000);
        // After saveInstanceState, a plain fragment transaction commit throws
        // IllegalStateException. A late answer therefore has to be handled in this stopped state,
        // which TestApp.settle gives time for.
        details.pause().saveInstanceState(new Bundle()).stop();
        TestApp.settle();
        // After restart the content fragment must exist as soon as resume returns.
        details.restart().start().resume();
        assertTrue(details.get().getSupportFragmentManager().findFragmentById(R.id.tabs_content) != null);
    }
}
