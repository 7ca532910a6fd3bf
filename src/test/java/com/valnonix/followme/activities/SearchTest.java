/*
 * Exercises the toolbar search from the favourites entry and from shopping, the results screen,
 * and the advanced search dialog. search opens the MaterialSearchView, checks its hint, and
 * submits text through the IME search action. results returns once the list has an adapter or the
 * no-results view shows, and rowName reads the name of a laid-out row. pick selects a spinner
 * entry through the spinner's own drop-down, so its item listeners run. Each test follows the
 * activity started by the screen that searched.
 */
package com.valnonix.followme.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.test.platform.app.InstrumentationRegistry;

import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.valnonix.followme.R;
import com.valnonix.followme.TestApp;
import com.valnonix.followme.models.Place;
import com.valnonix.followme.models.Product;
import com.valnonix.followme.utils.AdvancedSearchDialog;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Toolbar search, search results and the advanced search dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SearchTest {


    /** Taps the toolbar's search icon, checks the hint, types the text and presses search. */
    private static void search(Activity activity, String hint, String text) {
        // The search icon must open the search view, and the view that holds focus afterwards is
        // taken as the text box.
        View toolbar = activity.findViewById(R.id.toolbar);
        TestApp.click(toolbar, R.id.search);
        MaterialSearchView searchView = (MaterialSearchView) toolbar.findViewById(R.id.search_view);
        assertTrue(searchView.isSearchOpen());
        EditText box = (EditText) searchView.findFocus();
        // The hint tells which mode the search runs in, places or products.
        assertEquals(hint, box.getHint().toString());
        box.setText(text);
        // onEditorAction with IME_ACTION_SEARCH submits the text the way the keyboard's search key
        // does.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static RecyclerView results(SearchResultsActivity activity) {
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.search_results_list);
        final View none = activity.findViewById(R.id.no_results_found);
        // Either outcome ends the wait, so the no-results case checked later returns here as well.
        TestApp.until(() -> list.getAdapter() != null || none.getVisibility() == View.VISIBLE);
        return list;
    }

    private static String rowName(RecyclerView list, int position) {
        // The row has to be laid out before its search_name text can be read.
        TestApp.until(() -> list.getLayoutManager().findViewByPosition(position) != null);
        return ((TextView) list.getLayoutManager().findViewByPosition(position).findViewById(R.id.search_name))
                .getText().toString();
    }

    @Test
    public void favoritesToolbarSearchListsPlacesAndOpensOne() {
        MainActivity main = TestApp.start();
        // Item 4 of list_slider_menu is the entry this test treats as favourites, and its search
        // hint must be the places one.
        TestApp.tap((RecyclerView) main.findViewById(R.id.list_slider_menu), 4);
        search(main, main.getString(R.string.search_places), "pizza");

        SearchResultsActivity results = TestApp.follow(main, SearchResultsActivity.class);
        RecyclerView list = results(results);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Pizza Roma", rowName(list, 0));
        TestApp.tap(list, 0);
        Intent details = TestApp.next(results);
        assertEquals(PlaceDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The result row opens PlaceDetailsActivity with place id 1, Pizza Roma.
        assertEquals(1, ((Place) details.getParcelableExtra(main.getString(R.string.place_arg))).getId());
    }

    @Test
    public void shoppingSearchListsProductsOrTheNoResultsText() {
        MainActivity main = TestApp.start();
        TestApp.click(main.findViewById(R.id.frame_container), R.id.shopping_image);
        ShoppingActivity shopping = TestApp.follow(main, ShoppingActivity.class);
        search(shopping, shopping.getString(R.string.search_products), "pizza");

        SearchResultsActivity results = TestApp.follow(shopping, SearchResultsActivity.class);
        RecyclerView list = results(results);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Margherita Pizza", rowName(list, 0));
        // Tapping row 1 opens the second match, Pepperoni Pizza, passed as a Product parcel.
        TestApp.tap(list, 1);
        Intent details = TestApp.next(results);
        assertEquals(ProductDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("Pepperoni Pizza",
                ((Product) details.getParcelableExtra(main.getString(R.string.product_arg))).getName());

        // A second search from the same ShoppingActivity starts a fresh results screen. With no
        // match, its list is GONE and no_results_found is VISIBLE.
        search(shopping, shopping.getString(R.string.search_products), "no such thing");
        results = TestApp.follow(shopping, SearchResultsActivity.class);
        list = results(results);
        assertEquals(View.VISIBLE, results.findViewById(R.id.no_results_found).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
    }

    /** Picks a spinner's entry the way its drop-down does. */
    private static void pick(MaterialBetterSpinner spinner, String name) {
        TestApp.until(() -> spinner.getAdapter() != null);
        // The index is found by comparing each item's toString with name. A name that is missing
        // keeps incrementing past the last item.
        int position = 0;
        while (!spinner.getAdapter().getItem(position).toString().equals(name)) {
            position++;
        }
        // The drop-down is shown and settled so its ListView has children. The item at that index
        // is then clicked in the private mPopup list, read with ReflectionHelpers, which is the
        // path a real tap takes.
        spinner.showDropDown();
        TestApp.settle();
        assertTrue("popup", spinner.isPopupShowing());
        ListView items = ((ListPopupWindow) ReflectionHelpers.getField(spinner, "mPopup")).getListView();
        items.performItemClick(items.getChildAt(position), position, position);
        // The spinner's text must show the picked entry afterwards.
        assertEquals(name, spinner.getText().toString());
    }

    @Test
    public void advancedSearchNeedsCityAndSubCategoryThenListsMatches() {
        MainActivity main = TestApp.start();
        // A finger drives the device: the dialog's window opens in touch mode.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        // navigate in Home opens the advanced search dialog, taken here as the most recently shown
        // dialog.
        TestApp.click(main.findViewById(R.id.frame_container), R.id.navigate);
        AdvancedSearchDialog dialog = (AdvancedSearchDialog) ShadowDialog.getLatestDialog();
        View searchButton = dialog.findViewById(R.id.search);
        View statesProgress = dialog.findViewById(R.id.states_progress);

        pick((MaterialBetterSpinner) dialog.findViewById(R.id.countries_spinner), "Egypt");
        // Picking a country starts loading its states, so states_progress is visible until a state
        // can be picked, and GONE once one is.
        assertEquals(View.VISIBLE, statesProgress.getVisibility());
        pick((MaterialBetterSpinner) dialog.findViewById(R.id.states_spinner), "Cairo");
        assertEquals(View.GONE, statesProgress.getVisibility());
        pick((MaterialBetterSpinner) dialog.findViewById(R.id.cities_spinner), "Cairo");
        // With a city picked but no sub-category, search is refused with
        // city_or_sucategories_error in a toast.
        searchButton.performClick();
        Toast toast = ShadowToast.getLatestToast();
        assertNotNull(toast);
        assertEquals(main.getString(R.string.city_or_sucategories_error),
                ((TextView) toast.getView()).getText().toString());
        pick((MaterialBetterSpinner) dialog.findViewById(R.id.categories_spinner), "Restaurants");
        pick((MaterialBetterSpinner) dialog.findViewById(R.id.sub_categories_spinner), "Pizza");
        ((EditText) dialog.findViewById(R.id.search_edit)).setText("roma");
        searchButton.performClick();

        Intent intent = TestApp.next(main);
        // The query travels as a Bundle under advanced_search, holding city 1, sub-category 31 and
        // the typed name.
        Bundle query = intent.getBundleExtra(main.getString(R.string.advanced_search));
        assertEquals("1", query.getString("city_id"));
        assertEquals("31", query.getString("subcat_id"));
        assertEquals("roma", query.getString("name"));
        // Launching the results screen with that intent must list only Pizza Roma.
        SearchResultsActivity results = TestApp.launch(SearchResultsActivity.class, intent);
        RecyclerView list = results(results);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Pizza Roma", rowName(list, 0));

        // Another state, then another category, drops the city or sub-category picked under the old one.
        pick((MaterialBetterSpinner) dialog.findViewById(R.id.states_spinner), "Alexandria");
        // Picking Alexandria as the state cleared the earlier city, so search starts no activity.
        searchButton.performClick();
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        pick((MaterialBetterSpinner) dialog.findViewById(R.id.cities_spinner), "Alexandria");
        pick((MaterialBetterSpinner) dialog.findViewById(R.id.categories_spinner), "Hotels");
        // Reset makes the toast below the only one counted. After Hotels replaced Restaurants, the
        // Pizza sub-category is gone, so search must fail with the same error even though a city
        // is picked.
        ShadowToast.reset();
        searchButton.performClick();
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        assertEquals(main.getString(R.string.city_or_sucategories_error), TestApp.toastText());
    }
}
