/*
 * Two tests drive the shopping screen against live data. The first reaches it from the home tile,
 * as a separate ShoppingActivity, and again from the drawer. It then follows a product through its
 * details screen and back, switches tabs and opens a category. The second test switches fragments
 * right after shopping appears, before its loads can answer. Screens pass results as intents: the
 * details result intent is replayed into the main activity with receiveResult, and the next
 * started intent is read to see what a tap launches.
 */
package com.valnonix.followme.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.valnonix.followme.R;
import com.valnonix.followme.TestApp;
import com.valnonix.followme.activities.AccountTest;
import com.valnonix.followme.activities.CategoryPlacesActivity;
import com.valnonix.followme.activities.MainActivity;
import com.valnonix.followme.activities.ProductDetailsActivity;
import com.valnonix.followme.activities.ShoppingActivity;
import com.valnonix.followme.adapters.MostSellsAdapter;
import com.valnonix.followme.models.Product;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Shopping (drawer item 2): e-commerce categories, discounts and most-sold tabs, ad slider, rating a product. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingTest {



    @Test
    public void shoppingShowsCategoriesDiscountsMostSoldAndRatesAProduct() {
        MainActivity main = TestApp.start();
        // Home's shopping entry opens ShoppingActivity with the same screen.
        TestApp.click(main.findViewById(R.id.frame_container), R.id.shopping_image);
        ShoppingActivity shopping = TestApp.follow(main, ShoppingActivity.class);
        final RecyclerView shoppingProducts = (RecyclerView) shopping.findViewById(R.id.products_list);
        // Products arrive asynchronously, so the title check waits until the list has rows.
        TestApp.until(() -> shoppingProducts.getAdapter().getItemCount() > 0);
        assertEquals("Shopping", ((TextView) shopping.findViewById(R.id.screen_title)).getText().toString());

        TestApp.drawer(main, 2);
        final RecyclerView categories = (RecyclerView) main.findViewById(R.id.categories_list);
        final RecyclerView products = (RecyclerView) main.findViewById(R.id.products_list);
        TestApp.until(() -> products.getAdapter().getItemCount() > 0);
        assertEquals("Shopping", ((TextView) main.findViewById(R.id.screen_title)).getText().toString());
        // The expected counts come from the server data: 2 categories and 4 slider pages.
        assertEquals(2, categories.getAdapter().getItemCount());
        ViewPager slider = (ViewPager) main.findViewById(R.id.slider_parent).findViewById(R.id.image_slider_pager);
        assertEquals(4, slider.getAdapter().getCount());

        // Discounts: the first is product 1, 4500 with 10% off.
        TestApp.until(() -> products.findViewHolderForAdapterPosition(0) != null);
        View row = products.findViewHolderForAdapterPosition(0).itemView;
        // The row text joins price, currency and discount, for example 4500, EGP and 10% as shown.
        assertEquals("4500 EGP (10% off)", ((TextView) row.findViewById(R.id.fee_price)).getText().toString());

        // Rating it in its details comes back to the row.
        TestApp.tap(products, 0);
        Intent details = TestApp.next(main);
        // next only records the intent; launch builds the details activity from it so its rating
        // bar can be driven.
        ProductDetailsActivity detailsScreen = TestApp.launch(ProductDetailsActivity.class, details);
        ((RatingBar) detailsScreen.findViewById(R.id.rate_action)).setRating(1);
        TestApp.click(detailsScreen.getWindow().getDecorView(), R.id.submit_rate);
        TestApp.until(() -> shadowOf(detailsScreen).getResultIntent() != null);
        float rating = shadowOf(detailsScreen).getResultIntent().getFloatExtra("rating_args", 0);
        // The returned rating is only bounded, above 0 and below 4.5, rather than compared with
        // the 1 that was set.
        assertTrue(rating > 0 && rating < 4.5f);
        // The details result is replayed into main as if that screen had finished. The next tap's
        // product extra must then carry exactly that rating, with a delta of 0.
        shadowOf(main).receiveResult(details, Activity.RESULT_OK, shadowOf(detailsScreen).getResultIntent());
        TestApp.tap(products, 0);
        assertEquals(rating, ((Product) TestApp.next(main).getParcelableExtra("product")).getRating(), 0);

        // Most sold tab.
        ((TabLayout) main.findViewById(R.id.feeds_tab)).getTabAt(1).select();
        // Selecting tab 1 swaps in a different adapter, so the wait checks both the adapter type
        // and its 10 rows.
        TestApp.until(() -> products.getAdapter() instanceof MostSellsAdapter && products.getAdapter().getItemCount() == 10);

        // A category opens its places in shopping mode.
        TestApp.tap(categories, 0);
        Intent intent = TestApp.next(main);
        assertEquals(CategoryPlacesActivity.class.getName(), intent.getComponent().getClassName());
        // Category row 0 must open places for id 6 with the shopping flag set.
        assertEquals(6, intent.getIntExtra("id_arg", -1));
        assertTrue(intent.getBooleanExtra("is_shopping_args", false));
    }

    @Test
    public void leavingShoppingBeforeItsAnswersKeepsTheAppRunning() {
        MainActivity main = TestApp.start();
        main.replaceFragment(2);
        // executePendingTransactions applies the swap at once, so shopping is really shown before
        // it is replaced.
        main.getSupportFragmentManager().executePendingTransactions();
        assertTrue(AccountTest.shown(main) instanceof ShoppingFragment);
        main.replaceFragment(0);
        main.getSupportFragmentManager().executePendingTransactions();
        // settle lets shopping's outstanding answers arrive after it is gone. The test passes if
        // the app keeps running and home stays shown.
        TestApp.settle();
        assertTrue(AccountTest.shown(main) instanceof HomeFragment);
    }
}
