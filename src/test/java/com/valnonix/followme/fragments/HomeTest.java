/*
 * Checks that the Home fragment, which MainActivity shows first, fills its category and place
 * strips, product slider and ad pager, and that each tappable part starts the right activity with
 * the right extras. Started Intents are read back with TestApp.next and not launched, so each
 * check looks only at the component class and the extras. The second test cuts FollowMe's shared
 * ad list to five and reopens Home through the drawer, so the ad pager is built from the shorter
 * list. The shorter list stays in FollowMe for the rest of that test, including the place page it
 * opens.
 */
package com.valnonix.followme.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.valnonix.followme.FollowMe;
import com.valnonix.followme.R;
import com.valnonix.followme.TestApp;
import com.valnonix.followme.activities.CategoryPlacesActivity;
import com.valnonix.followme.activities.MainActivity;
import com.valnonix.followme.activities.MapsActivity;
import com.valnonix.followme.activities.PlaceDetailsActivity;
import com.valnonix.followme.activities.ProductsActivity;
import com.valnonix.followme.activities.SearchResultsActivity;
import com.valnonix.followme.adapters.PlacesAdapter;
import com.valnonix.followme.models.Place;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** Home (drawer item 0): strips, sliders, banner, map and search, each opening its screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeTest {


    /**
     * Gives the fully qualified name of the Intent's target, for comparison with Class.getName().
     */
    private static String className(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void homeFillsItsStripsSlidersAndMapAndOpensTheirScreens() {
        final MainActivity main = TestApp.start();
        // All lookups below go through the view of the fragment in frame_container, so ids that
        // other screens also use resolve to Home's views.
        View home = main.getSupportFragmentManager().findFragmentById(R.id.frame_container).getView();
        final RecyclerView categories = (RecyclerView) home.findViewById(R.id.categories_list);
        final RecyclerView places = (RecyclerView) home.findViewById(R.id.places_list);
        final ViewPager slider = (ViewPager) home.findViewById(R.id.shopping_products_slider)
                .findViewById(R.id.image_slider_pager);
        // Each adapter is set after loading; the slider also needs a child page, because the test
        // later clicks getChildAt(0).
        TestApp.until(() -> categories.getAdapter() != null && places.getAdapter() != null
                && slider.getAdapter() != null && slider.getChildCount() > 0);
        ViewPager leftAds = (ViewPager) home.findViewById(R.id.left_ads_pager).findViewById(R.id.image_slider_pager);
        // With the full ad list the left pager has four pages; the second test expects one after
        // the list is cut to five ads.
        assertEquals(4, leftAds.getAdapter().getCount());

        TestApp.tap(categories, 0);
        Intent intent = TestApp.next(main);
        assertEquals(CategoryPlacesActivity.class.getName(), className(intent));
        assertEquals("Restaurants", intent.getStringExtra(main.getString(R.string.category_name_arg)));
        assertEquals(1, intent.getIntExtra(main.getString(R.string.id_arg), -1));

        PlacesAdapter placesAdapter = (PlacesAdapter) places.getAdapter();
        assertEquals(11, placesAdapter.getItemCount());
        // Every logo must be an absolute URL under the upload path; a bare relative path would
        // fail startsWith.
        for (Place place : placesAdapter.getPlaces())
            assertTrue(place.getLogo().startsWith("http://media-host.example/public/upload/store/logo/"));
        // findViewByPosition returns null until the first row is laid out, so the click waits for
        // it.
        TestApp.until(() -> places.getLayoutManager().findViewByPosition(0) != null);
        // The click goes to top_actions_area inside the row, not to the row itself.
        places.getLayoutManager().findViewByPosition(0).findViewById(R.id.top_actions_area).performClick();
        intent = TestApp.next(main);
        assertEquals(PlaceDetailsActivity.class.getName(), className(intent));
        Place tapped = intent.getParcelableExtra(main.getString(R.string.place_arg));
        // The Place sent as a Parcelable must carry the id of the adapter's first place.
        assertEquals(placesAdapter.getPlace(0).getId(), tapped.getId());

        // The same first page is clicked and also read for its shown name, which must match the
        // place_name_arg extra.
        View page = slider.getChildAt(0);
        page.performClick();
        intent = TestApp.next(main);
        assertEquals(ProductsActivity.class.getName(), className(intent));
        assertEquals(((TextView) page.findViewById(R.id.product_name)).getText().toString(),
                intent.getStringExtra(main.getString(R.string.place_name_arg)));

        // The banner opens the category screen with id 22 and the shopping flag set.
        TestApp.click(home, R.id.real_state_banner);
        intent = TestApp.next(main);
        assertEquals(CategoryPlacesActivity.class.getName(), className(intent));
        assertEquals(22, intent.getIntExtra(main.getString(R.string.id_arg), -1));
        assertTrue(intent.getBooleanExtra(main.getString(R.string.is_shopping_args), false));

        TestApp.click(home, R.id.show_map);
        intent = TestApp.next(main);
        assertEquals(MapsActivity.class.getName(), className(intent));
        ArrayList<Place> onMap = intent.getParcelableArrayListExtra(main.getString(R.string.places_arg));
        // The map screen receives all 11 home places, the same count as the strip.
        assertEquals(11, onMap.size());

        // The home map gets a marker per home place once each marker icon has loaded.
        final GoogleMap[] map = new GoogleMap[1];
        ((MapView) home.findViewById(R.id.map_view)).getMapAsync(googleMap -> map[0] = googleMap);
        // The map arrives through a callback into a one-element array, which a lambda may write to
        // although it cannot reassign a captured local; the wait needs both the map and all 11
        // markers.
        TestApp.until(() -> map[0] != null && map[0].getMarkers().size() == 11);
        // Its centre lies between the places' longitudes (the southernmost lies east of the northernmost).
        double centre = map[0].getCameraUpdate().getTarget().longitude;
        assertTrue(centre > 29.9 && centre < 46.7);

        EditText searchText = (EditText) home.findViewById(R.id.search_edit);
        // With the box still empty, a tap on search must not start any activity.
        TestApp.click(home, R.id.search);
        assertNull(shadowOf(main).getNextStartedActivity());
        searchText.setText("pizza");
        TestApp.click(home, R.id.search);
        intent = TestApp.next(main);
        assertEquals(SearchResultsActivity.class.getName(), className(intent));
        assertEquals("pizza", intent.getStringExtra(main.getString(R.string.search_query_text)));
        // Once a query has been sent the search box is cleared.
        assertFalse(searchText.getText().length() > 0);
    }

    @Test
    public void fewerAdsFillFewerSlidersOnHomeAndAPlacePage() {
        MainActivity main = TestApp.start();
        // The subList view is copied into a new ArrayList, so FollowMe holds its own five-item
        // list and not a view of the old one.
        FollowMe.getInstance().setAds(new ArrayList<>(FollowMe.getInstance().getAds().subList(0, 5)));
        // Reopening Home through the drawer makes the check below see pagers built from the
        // shorter list.
        TestApp.drawer(main, 0);
        View home = main.getSupportFragmentManager().findFragmentById(R.id.frame_container).getView();
        ViewPager leftAds = (ViewPager) home.findViewById(R.id.left_ads_pager).findViewById(R.id.image_slider_pager);
        TestApp.until(() -> leftAds.getAdapter() != null);
        // With five ads the left pager has one page, against four with the full list.
        assertEquals(1, leftAds.getAdapter().getCount());

        RecyclerView places = (RecyclerView) home.findViewById(R.id.places_list);
        TestApp.until(() -> places.getLayoutManager().findViewByPosition(0) != null);
        places.getLayoutManager().findViewByPosition(0).findViewById(R.id.top_actions_area).performClick();
        PlaceDetailsActivity details = TestApp.follow(main, PlaceDetailsActivity.class);
        // The test ends once the place page's tab content appears; getting there shows that a
        // short ad list does not stop that page from loading.
        TestApp.until(() -> details.getSupportFragmentManager().findFragmentById(R.id.tabs_content) != null);
    }
}
