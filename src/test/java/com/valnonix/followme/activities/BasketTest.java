/*
 * Runs a full checkout: two products from one store go into the cart, and quantities and removal
 * are checked against the invoice. The order is sent once the login flow hands its result back,
 * and a new BasketActivity then opens empty. The order's POST body is captured from the shared
 * Volley queue while it is sent.
 */
package com.valnonix.followme.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.valnonix.followme.FollowMe;
import com.valnonix.followme.R;
import com.valnonix.followme.TestApp;
import com.valnonix.followme.utils.VolleySingleton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/** Cart: quantities, removal and invoice; sending the order after logging in; an empty cart afterwards. */
@RunWith(RobolectricTestRunner.class)
public class BasketTest {

    /** Logs in the seeded user in the LoginActivity that {@code from} started for a result, and hands the result back. */
    public static void logIn(Activity from) {
        // Requires that the last activity started by from is LoginActivity. Its intent is reused
        // when the result is delivered, so from receives the result against the request it made.
        Intent intent = TestApp.next(from);
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        final LoginActivity login = TestApp.launch(LoginActivity.class, intent);
        ((EditText) login.findViewById(R.id.email_edit)).setText("user@example.com");
        ((EditText) login.findViewById(R.id.password_edit)).setText("secret123");
        TestApp.click(login.getWindow().getDecorView(), R.id.sign_in);
        // Signing in goes through the server, so the test waits until login finishes itself before
        // reading its result code and data.
        TestApp.until(login::isFinishing);
        shadowOf(from).receiveResult(intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
    }

    private static void setQuantity(RecyclerView rows, int position, String quantity) {
        // The row may not be bound yet. After the text is set, settle gives the change time to
        // reach the invoice.
        TestApp.until(() -> rows.findViewHolderForAdapterPosition(position) != null);
        ((EditText) rows.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.basket_row_quantity_value)).setText(quantity);
        TestApp.settle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void cartEditsInvoiceThenSendsTheOrderAfterLogin() throws Exception {
        ProductsActivity products = ProductDetailsTest.openPizzaRomaProducts();
        ProductDetailsActivity margherita = ProductDetailsTest.openProduct(products, 0);
        TestApp.click(margherita.getWindow().getDecorView(), R.id.add_to_cart);
        // Adding to the cart starts another activity, which is only consumed here, so the next
        // started activity read is the one from the second product.
        TestApp.next(margherita);
        ProductDetailsActivity pepperoni = ProductDetailsTest.openProduct(products, 1);
        TestApp.click(pepperoni.getWindow().getDecorView(), R.id.add_to_cart);
        final BasketActivity basket = TestApp.follow(pepperoni, BasketActivity.class);

        RecyclerView rows = (RecyclerView) basket.findViewById(R.id.basket_list);
        // The sums fit unit prices of 95 and 120 with no discount: 95 + 120 = 215, three of the
        // first give 3 × 95 + 120 = 405, removing it leaves 120, and two of the second give 2 ×
        // 120 = 240.
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("215 EGP", text(basket, R.id.invoice_total_item_value));
        assertEquals("0 EGP", text(basket, R.id.invoice_discount_value));
        setQuantity(rows, 0, "3");
        assertEquals("405 EGP", text(basket, R.id.invoice_total_value));
        // Removing the first row, then changing the quantity of the one that moved up.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.basket_row_remove).performClick();
        TestApp.settle();
        assertEquals("120 EGP", text(basket, R.id.invoice_total_value));
        setQuantity(rows, 0, "2");
        assertEquals("240 EGP", text(basket, R.id.invoice_total_item_value));
        assertEquals("240 EGP", text(basket, R.id.invoice_total_value));
        ((EditText) basket.findViewById(R.id.note)).setText("Ring twice");

        // No user yet: the login screen comes first.
        TestApp.click(basket.findViewById(R.id.content), R.id.order);
        // The first order tap starts the login instead of sending; only the second tap below sends
        // the order.
        logIn(basket);

        // The queue outlives this test: its listener is removed again.
        final List<String> bodies = new ArrayList<>();
        // The listener is added only after login, and the last POST body recorded before basket
        // finishes is taken as the order.
        RequestQueue queue = VolleySingleton.getInstance(basket).getRequestQueue();
        RequestQueue.RequestFinishedListener<Object> listener = request -> {
            try {
                if (request.getMethod() == Request.Method.POST)
                    bodies.add(URLDecoder.decode(new String(request.getBody(), "UTF-8"), "UTF-8"));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        };
        queue.addRequestFinishedListener(listener);
        try {
            TestApp.click(basket.findViewById(R.id.content), R.id.order);
            // The basket finishing itself is the signal that the order request has completed.
            TestApp.until(basket::isFinishing);
        } finally {
            queue.removeRequestFinishedListener(listener);
        }
        assertEquals("Your order is sent", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        String body = bodies.get(bodies.size() - 1);
        // The body is URL-decoded, so the note and the product JSON appear as plain text. The
        // product listed is the remaining item, at quantity 2 and price 120.
        assertTrue(body, body.contains("note=Ring twice") && body.contains("store_id=1")
                && body.contains("{\"id\":\"6\",\"amount\":\"2\",\"price\":\"120.0\""));

        // The next basket opens empty.
        BasketActivity again = TestApp.launch(BasketActivity.class, new Intent(products, BasketActivity.class));
        assertEquals(View.VISIBLE, again.findViewById(R.id.basket_empty_image).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.content).getVisibility());
        // Besides the empty view, the order held by the application object must be empty after
        // sending.
        assertEquals(0, FollowMe.getInstance().getOrder().getProductsSize());
    }
}
