/*
 * Drives the category places screen under Robolectric in a fixed 360x640dp xhdpi configuration.
 * openFromHome starts MainActivity, requires the categories list to have an adapter, enters the
 * screen from a chosen Home view, and returns the activity that TestApp.follow gives back. The
 * restaurants test checks the tab count, the grid as sub-category tabs change, the sponsors strip,
 * and the map, dial and place-page intents. The real-estate test enters through the banner
 * instead. There the grid holds a ProductsListAdapter, and the sponsors strip and the map button
 * are gone.
 */
package com.valnonix.followme.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valnonix.followme.R;
import com.valnonix.followme.TestApp;
import com.valnonix.followme.adapters.CategoryPlacesListAdapter;
import com.valnonix.followme.adapters.ProductsListAdapter;
import com.valnonix.followme.models.Place;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** Category places: sub-category tabs, places grid (products in shopping mode), sponsors strip, map. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CategoryPlacesTest {

    /**
     * homeViewId picks the entry point. R.id.categories_list taps position 0 of that list. Any
     * other id is clicked inside frame_container, so it must be a view under Home's fragment
     * container.
     */
    private static CategoryPlacesActivity openFromHome(int homeViewId) {
        MainActivity main = TestApp.start();
        final RecyclerView categories = (RecyclerView) main.findViewById(R.id.categories_list);
        // Both entry paths first require the categories adapter, so each test starts from the same
        // loaded Home.
        TestApp.until(() -> categories.getAdapter() != null);
        if (homeViewId == R.id.categories_list)
            TestApp.tap(categories, 0);
        else
            TestApp.click(main.findViewById(R.id.frame_container), homeViewId);
        return TestApp.follow(main, CategoryPlacesActivity.class);
    }

    /**
     * The cast only holds while the grid shows places. In shopping mode the adapter is a
     * ProductsListAdapter and this throws ClassCastException. It also needs at least one place in
     * the grid.
     */
    private static String firstName(RecyclerView grid) {
        return ((CategoryPlacesListAdapter) grid.getAdapter()).getPlace(0).getName();
    }

    @Test
    public void tabsReloadThePlacesAndSponsorsOpenTheirProducts() {
        CategoryPlacesActivity activity = openFromHome(R.id.categories_list);
        final TabLayout tabs = (TabLayout) activity.findViewById(R.id.sub_categories_tab);
        final RecyclerView grid = (RecyclerView) activity.findViewById(R.id.places_list);
        final RecyclerView sponsors = (RecyclerView) activity.findViewById(R.id.sponsors);
        // Every assertion below reads an adapter, so both the grid and the sponsors strip must
        // have one first.
        TestApp.until(() -> grid.getAdapter() != null && sponsors.getAdapter() != null);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Pizza Roma", firstName(grid));
        assertEquals(2, sponsors.getAdapter().getItemCount());

        tabs.getTabAt(1).select();
        // The reload is detected by the first row's name turning into Burger Point. The count of 1
        // then shows it is the only place under the second tab.
        TestApp.until(() -> firstName(grid).equals("Burger Point"));
        assertEquals(1, grid.getAdapter().getItemCount());

        // The sponsors strip stays, and its first logo is still the first sponsor's.
        assertEquals(View.VISIBLE, sponsors.getVisibility());
        // The sponsor tap comes after the tab switch, yet it must still open ProductsActivity for
        // Pizza Roma, place id 1. That place is not in the current grid.
        TestApp.tap(sponsors, 0);
        Intent intent = TestApp.next(activity);
        assertEquals(ProductsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Pizza Roma", intent.getStringExtra(activity.getString(R.string.place_name_arg)));
        assertEquals(1, intent.getIntExtra(activity.getString(R.string.place_id_arg), -1));

        // The map receives the places listed at the moment, so after the tab switch its first
        // entry is Burger Point.
        TestApp.click(activity.getWindow().getDecorView(), R.id.show_map);
        ArrayList<Place> onMap = TestApp.next(activity).getParcelableArrayListExtra(activity.getString(R.string.places_arg));
        assertEquals("Burger Point", onMap.get(0).getName());

        // findViewByPosition returns null for a row that is not laid out, so this relies on row 0
        // being on screen. Its call button must build an ACTION_DIAL intent whose tel: URI is the
        // phone number shown.
        View row = grid.getLayoutManager().findViewByPosition(0);
        assertEquals("0224010203", ((TextView) row.findViewById(R.id.phone_value)).getText().toString());
        row.findViewById(R.id.call_button).performClick();
        intent = TestApp.next(activity);
        assertEquals(Intent.ACTION_DIAL, intent.getAction());
        assertEquals("tel:0224010203", intent.getData().toString());

        // Clicking the row itself opens PlaceDetailsActivity with the Burger Point place, whose id
        // is 2.
        grid.getLayoutManager().findViewByPosition(0).performClick();
        intent = TestApp.next(activity);
        assertEquals(PlaceDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, ((Place) intent.getParcelableExtra(activity.getString(R.string.place_arg))).getId());
    }

    @Test
    public void realEstateBannerShowsTheProductsOfTheSelectedSubCategory() {
        // Entering through real_state_banner puts the screen in product mode: two sub-category
        // tabs, two products, and no sponsors or map button.
        CategoryPlacesActivity activity = openFromHome(R.id.real_state_banner);
        final TabLayout tabs = (TabLayout) activity.findViewById(R.id.sub_categories_tab);
        final RecyclerView grid = (RecyclerView) activity.findViewById(R.id.places_list);
        TestApp.until(() -> grid.getAdapter() instanceof ProductsListAdapter);
        assertEquals(2, tabs.getTabCount());
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.sponsors).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.show_map).getVisibility());

        // The first tab's adapter is kept so the switch can be detected by a different adapter
        // object taking its place. The second sub-category then holds a single product.
        final RecyclerView.Adapter apartments = grid.getAdapter();
        tabs.getTabAt(1).select();
        TestApp.until(() -> grid.getAdapter() != apartments);
        assertEquals(1, grid.getAdapter().getItemCount());
    }
}
