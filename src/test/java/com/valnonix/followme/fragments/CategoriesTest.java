/*
 * Exercises the categories grid in two hosts: MainActivity after the second drawer row is tapped,
 * and CategoriesActivity built directly with Robolectric. The search helper drives the toolbar
 * search as a user would, and both tests then check the grid's item count as Back steps out of the
 * search. The first test also follows a filtered tap to the Intent for CategoryPlacesActivity and
 * checks the toast VolleyErrorHandler shows for a timeout.
 */
package com.valnonix.followme.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.android.volley.TimeoutError;
import com.valnonix.followme.R;
import com.valnonix.followme.TestApp;
import com.valnonix.followme.utils.VolleyErrorHandler;
import com.valnonix.followme.activities.CategoriesActivity;
import com.valnonix.followme.activities.CategoryPlacesActivity;
import com.valnonix.followme.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Categories grid (drawer item 1, and CategoriesActivity): toolbar search filters it, Back restores it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CategoriesTest {

    /** Opens the toolbar search, types the text and presses the keyboard's search key. */
    private static void search(Activity activity, String text) {
        activity.findViewById(R.id.toolbar).findViewById(R.id.search).performClick();
        ViewGroup searchView = (ViewGroup) activity.findViewById(R.id.search_view);
        // The text field is reached by position, as the first child of search_view's first child,
        // so a change in that view's layout breaks this cast.
        EditText edit = (EditText) ((ViewGroup) searchView.getChildAt(0)).getChildAt(0);
        edit.setText(text);
        // onEditorAction with IME_ACTION_SEARCH submits the query the way the keyboard key does;
        // setText on its own only types it.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestApp.settle();
    }

    @Test
    public void drawerGridFiltersAndOpensTheTappedCategory() {
        MainActivity main = TestApp.start();
        // Position 1 of the drawer menu opens the categories grid.
        TestApp.tap((RecyclerView) main.findViewById(R.id.list_slider_menu), 1);
        final RecyclerView grid = (RecyclerView) main.findViewById(R.id.categories);
        TestApp.until(() -> grid.getAdapter() != null);
        // Eight is the full category count, the value Back has to restore.
        assertEquals(8, grid.getAdapter().getItemCount());
        View noItems = main.findViewById(R.id.no_items_text);

        // A query with no match empties the grid and must make the no-items text visible.
        search(main, "zzz");
        assertEquals(0, grid.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, noItems.getVisibility());
        // In MainActivity a single Back both restores all eight items and hides the no-items text
        // again.
        main.onBackPressed();
        assertEquals(8, grid.getAdapter().getItemCount());
        assertEquals(View.GONE, noItems.getVisibility());

        search(main, "Hotels");
        assertEquals(1, grid.getAdapter().getItemCount());
        TestApp.tap(grid, 0);
        // The Intent is only inspected, not launched; 2 and Hotels are the id and name of the
        // single match.
        Intent intent = TestApp.next(main);
        assertEquals(CategoryPlacesActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra(main.getString(R.string.id_arg), -1));
        assertEquals("Hotels", intent.getStringExtra(main.getString(R.string.category_name_arg)));

        // A load that times out, with no answer at all, still tells the user.
        new VolleyErrorHandler(main).onErrorResponse(new TimeoutError());
        assertEquals(main.getString(R.string.loading_data_error), TestApp.toastText());
    }

    @Test
    public void categoriesActivityKeepsTheSearchOpenAndBacksOutStepByStep() {
        // No screen of the app starts CategoriesActivity, so it is launched directly.
        TestApp.waitForServer();
        // setup() takes the activity through create, start and resume, so the grid begins loading.
        CategoriesActivity activity = Robolectric.buildActivity(CategoriesActivity.class).setup().get();
        final RecyclerView grid = (RecyclerView) activity.findViewById(R.id.categories);
        TestApp.until(() -> grid.getAdapter() != null);
        search(activity, "Gyms");
        assertEquals(1, grid.getAdapter().getItemCount());
        // Here Back needs three steps: the first leaves the filtered grid at one item, the second
        // restores all eight, and the third finishes the activity.
        activity.onBackPressed();
        assertEquals(1, grid.getAdapter().getItemCount());
        activity.onBackPressed();
        assertEquals(8, grid.getAdapter().getItemCount());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
