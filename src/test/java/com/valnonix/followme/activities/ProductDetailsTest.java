/*
 * Walks from Home's shopping products slider into Pizza Roma's products, then into the first
 * product's details. It checks the name, price and gallery size, the favourite toggle, and the
 * add-to-cart path into BasketActivity. openPizzaRomaProducts and openProduct are package-visible
 * helpers, and each returns the activity reached by its step. Unlike the other classes shown, this
 * one sets no screen qualifiers.
 */
package com.valnonix.followme.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnonix.followme.FollowMe;
import com.valnonix.followme.R;
import com.valnonix.followme.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A place's products (from Home's places slider) and a product's details: gallery, favourite, add to cart. */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailsTest {

    /** From the app's start, taps "Pizza Roma" (place 1: products 5, 6, 7) in Home's places slider. */
    static ProductsActivity openPizzaRomaProducts() {
        MainActivity main = TestApp.start();
        final ViewPager slider = (ViewPager) main.findViewById(R.id.shopping_products_slider)
                .findViewById(R.id.image_slider_pager);
        // The search below needs the slider to have an adapter with at least one page.
        TestApp.until(() -> slider.getAdapter() != null && slider.getAdapter().getCount() > 0);
        // A ViewPager only keeps views for pages near the current item. The loop therefore moves
        // to each page in turn and idles the main looper so the pager lays out its children. It
        // scans those children for a product_name of Pizza Roma and stops once one matches.
        View page = null;
        for (int i = 0; page == null && i < slider.getAdapter().getCount(); i++) {
            slider.setCurrentItem(i, false);
            shadowOf(Looper.getMainLooper()).idle();
            for (int c = 0; c < slider.getChildCount(); c++) {
                TextView name = (TextView) slider.getChildAt(c).findViewById(R.id.product_name);
                if (name.getText().toString().equals("Pizza Roma"))
                    page = slider.getChildAt(c);
            }
        }
        // The test fails here if no page of the slider carried that name.
        assertNotNull(page);
        page.performClick();
        return TestApp.follow(main, ProductsActivity.class);
    }

    /** Opens the details of the product at {@code position} in a place's products grid. */
    static ProductDetailsActivity openProduct(ProductsActivity products, int position) {
        final RecyclerView grid = (RecyclerView) products.findViewById(R.id.products_list);
        // The condition requires exactly 3 items, Pizza Roma's products, so this helper only
        // completes for that place.
        TestApp.until(() -> grid.getAdapter().getItemCount() == 3);
        TestApp.tap(grid, position);
        return TestApp.follow(products, ProductDetailsActivity.class);
    }

    @Test
    public void placeProductsOpenDetailsWithGalleryFavouriteAndCart() {
        ProductsActivity products = openPizzaRomaProducts();
        assertEquals("Pizza Roma", ((TextView) products.findViewById(R.id.screen_title)).getText().toString());
        final ProductDetailsActivity details = openProduct(products, 0);
        assertEquals("Margherita Pizza", ((TextView) details.findViewById(R.id.product_name)).getText().toString());
        assertEquals("95 EGP", ((TextView) details.findViewById(R.id.product_price)).getText().toString());
        // Main image plus its one gallery photo.
        final ViewPager gallery = (ViewPager) details.findViewById(R.id.slider_parent).findViewById(R.id.image_slider_pager);
        TestApp.until(() -> gallery.getAdapter() != null && gallery.getAdapter().getCount() == 2);

        // Favouriting shows twice: product 5 appears in the app-wide favourites, and the heart's
        // drawable now comes from ic_favorite_selected.
        ImageView heart = (ImageView) details.findViewById(R.id.favorite);
        heart.performClick();
        assertNotNull(FollowMe.getInstance().getFavoritesProducts().get(5));
        assertEquals(R.drawable.ic_favorite_selected, shadowOf(heart.getDrawable()).getCreatedFromResId());

        TestApp.click(details.getWindow().getDecorView(), R.id.add_to_cart);
        // The add-to-cart intent carries the place id under the literal key place_id_arg.
        // BasketActivity is launched with it directly and must show one row with a total equal to
        // the product's 95 EGP.
        Intent intent = TestApp.next(details);
        assertEquals(1, intent.getIntExtra("place_id_arg", -1));
        BasketActivity basket = TestApp.launch(BasketActivity.class, intent);
        RecyclerView rows = (RecyclerView) basket.findViewById(R.id.basket_list);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("95 EGP", ((TextView) basket.findViewById(R.id.invoice_total_value)).getText().toString());
    }
}
