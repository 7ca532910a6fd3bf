/*
 * Drives favourites end to end through Robolectric: it taps the heart on the first place row and
 * the first product row, then checks FollowMe's in-memory SparseArrays, the heart drawable and the
 * two tabs of the Favorites screen. restart gives both SparseArrays fresh empty instances before
 * starting MainActivity again, so anything the later assertions find must have been read back from
 * storage and not left in memory. The single test depends on this order of steps: heart, inspect,
 * restart, remove on the Favorites screen, then restart again.
 */
package com.valnonix.followme.caching;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnonix.followme.FollowMe;
import com.valnonix.followme.R;
import com.valnonix.followme.TestApp;
import com.valnonix.followme.activities.MainActivity;
import com.valnonix.followme.adapters.PlacesAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Favourites: hearts on place and product rows, the Favorites screen (drawer item 4), kept across a restart. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

    private static View row(RecyclerView list, int position) {
        // The lookup runs only after the adapter is attached and the position has a bound view
        // holder; without that check findViewHolderForAdapterPosition can return null and the next
        // line would throw.
        TestApp.until(() -> list.getAdapter() != null && list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A new process: FollowMe's lists start empty and Splash reads the tables back. */
    private static MainActivity restart() {
        // Both setters get new empty arrays; reusing the old ones would let the assertions after a
        // restart pass from memory alone.
        FollowMe.getInstance().setFavoritesPlaces(new SparseArray<>());
        FollowMe.getInstance().setFavoritesProducts(new SparseArray<>());
        return TestApp.start();
    }

    /**
     * Selects a tab by index and returns the single favorites_list; the test reads places from tab
     * 0 and products from tab 1.
     */
    private static RecyclerView favorites(MainActivity main, int tab) {
        TestApp.drawer(main, 4);
        ((TabLayout) main.findViewById(R.id.favorites_tabs)).getTabAt(tab).select();
        return (RecyclerView) main.findViewById(R.id.favorites_list);
    }

    @Test
    public void heartsFillTheFavoritesScreenAndSurviveARestart() {
        MainActivity main = TestApp.start();
        RecyclerView places = (RecyclerView) main.findViewById(R.id.places_list);
        row(places, 0).findViewById(R.id.favorite).performClick();
        // Id and name are read after the click from the adapter's first place, so they describe
        // the place that was just hearted.
        int placeId = ((PlacesAdapter) places.getAdapter()).getPlace(0).getId();
        String placeName = ((PlacesAdapter) places.getAdapter()).getPlace(0).getName();
        assertNotNull(FollowMe.getInstance().getFavoritesPlaces().get(placeId));
        // The row is looked up again after settling, so the assertion sees the row as rebound
        // after the click.
        TestApp.settle();
        ImageView placeHeart = (ImageView) row(places, 0).findViewById(R.id.favorite);
        // getCreatedFromResId is Robolectric's record of the resource the drawable came from,
        // which is how the selected heart is told apart.
        assertEquals(R.drawable.ic_favorite_selected, shadowOf(placeHeart.getDrawable()).getCreatedFromResId());

        TestApp.drawer(main, 2);
        final RecyclerView products = (RecyclerView) main.findViewById(R.id.products_list);
        // The products list fills after the drawer switch, so the row lookup waits for at least
        // one item.
        TestApp.until(() -> products.getAdapter().getItemCount() > 0);
        row(products, 0).findViewById(R.id.favorite).performClick();
        TestApp.settle();
        ImageView heart = (ImageView) row(products, 0).findViewById(R.id.favorite);
        assertEquals(R.drawable.ic_favorite_selected, shadowOf(heart.getDrawable()).getCreatedFromResId());

        RecyclerView list = favorites(main, 0);
        // Exactly one entry is expected on tab 0: the hearted place, with the hearted product kept
        // off this tab.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(placeName, ((TextView) row(list, 0).findViewById(R.id.name)).getText().toString());

        // After a restart both are read back; the product is removed on the Favorites screen.
        main = restart();
        // Reading the name through the place id shows the restart restored the whole place, not
        // only its key.
        assertEquals(placeName, FollowMe.getInstance().getFavoritesPlaces().get(placeId).getName());
        list = favorites(main, 1);
        assertEquals(1, list.getAdapter().getItemCount());
        // The product row shows the name and the price with its currency suffix as a single
        // string.
        assertEquals("Smart Phone X", ((TextView) row(list, 0).findViewById(R.id.name)).getText().toString());
        assertEquals("4500 EGP", ((TextView) row(list, 0).findViewById(R.id.price)).getText().toString());
        row(list, 0).findViewById(R.id.remove).performClick();
        assertEquals(0, list.getAdapter().getItemCount());

        restart();
        // The test looks the removed product up under key 1; its absence after the second restart
        // shows the removal was stored, while the place favourite is still there.
        assertNull(FollowMe.getInstance().getFavoritesProducts().get(1));
        assertNotNull(FollowMe.getInstance().getFavoritesPlaces().get(placeId));
    }
}
