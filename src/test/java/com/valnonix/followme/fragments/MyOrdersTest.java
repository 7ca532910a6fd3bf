/*
 * Tests the orders screen behind drawer row 3, which first asks for a login. One test cancels that
 * login and checks the toolbar search and Back on the screen left behind. The other logs in
 * through BasketTest.logIn, adds an order with storeOrder, then checks the dates, search by order
 * number, the opened order and Back. storeOrder reads the current user's token, so it must run
 * after logIn.
 */
package com.valnonix.followme.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.valnonix.followme.FollowMe;
import com.valnonix.followme.R;
import com.valnonix.followme.TestApp;
import com.valnonix.followme.activities.BasketActivity;
import com.valnonix.followme.activities.BasketTest;
import com.valnonix.followme.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLEncoder;

/** My orders (drawer item 3): login first, history, search by number, an order's details in the read-only basket. */
@RunWith(RobolectricTestRunner.class)
public class MyOrdersTest {

    /** Stores an order for the logged-in user straight at the stand-in, so the history holds more than order 1. */
    private static void storeOrder() throws Exception {
        // The products field is URL-encoded JSON for one line, product 2 with amount 1, and the
        // token is sent as a query parameter.
        TestApp.http("http://shop.example/api/order/store?token=" + FollowMe.getInstance().getCurrentUser().getAccessToken(),
                "store_id=12&note=&products=" + URLEncoder.encode(
                        "{\"product\":[{\"id\":\"2\",\"amount\":\"1\",\"price\":\"150\",\"discount\":\"\",\"note\":\"\"}]}", "UTF-8"));
    }

    private static String text(RecyclerView list, int position, int id) {
        // It scrolls first because RecyclerView binds only rows near the screen; otherwise a far
        // position would have no view holder to find.
        list.scrollToPosition(position);
        TestApp.until(() -> list.findViewHolderForAdapterPosition(position) != null);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void cancelledLoginLeavesHomeToSearchAndBack() {
        MainActivity main = TestApp.start();
        TestApp.drawer(main, 3);
        // The login Intent is answered with RESULT_CANCELED, so MainActivity stays on the screen
        // it falls back to.
        shadowOf(main).receiveResult(TestApp.next(main), Activity.RESULT_CANCELED, null);
        main.findViewById(R.id.search).performClick();
        EditText query = (EditText) ((ViewGroup) ((ViewGroup) main.findViewById(R.id.search_view)).getChildAt(0)).getChildAt(0);
        query.setText("roma");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A search from that screen must start a places search, not an orders search.
        assertEquals(main.getString(R.string.places_arg),
                TestApp.next(main).getStringExtra(main.getString(R.string.search_query_type)));
        ((MaterialSearchView) main.findViewById(R.id.search_view)).closeSearch();
        // The search view is closed first so Back is not used up closing it; the next Back then
        // finishes MainActivity.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void ordersAfterLoginSearchAndDetails() throws Exception {
        MainActivity main = TestApp.start();
        TestApp.drawer(main, 3);
        BasketTest.logIn(main);
        storeOrder();
        TestApp.drawer(main, 3);
        final RecyclerView history = (RecyclerView) main.findViewById(R.id.history);
        // More than one order means the order just stored has joined order 1.
        TestApp.until(() -> history.getAdapter() != null && history.getAdapter().getItemCount() > 1);
        final int count = history.getAdapter().getItemCount();
        assertEquals("My orders", ((TextView) main.findViewById(R.id.screen_title)).getText().toString());
        // The last row holds order 1, the oldest, with its date and its time shown in two separate
        // fields.
        assertEquals("2017-05-01", text(history, count - 1, R.id.creation_at_value));
        assertEquals("10:20:30", text(history, count - 1, R.id.creation_time_value));

        // Search for order 1, the oldest, and open it.
        main.findViewById(R.id.search).performClick();
        EditText query = (EditText) ((ViewGroup) ((ViewGroup) main.findViewById(R.id.search_view)).getChildAt(0)).getChildAt(0);
        query.setText("1");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The filter on the query 1 must leave a single row, order 1.
        assertEquals(1, history.getAdapter().getItemCount());
        assertEquals("1", text(history, 0, R.id.order_number));
        TestApp.tap(history, 0);
        // The Intent may be started after the tap returns, so the test waits for it.
        TestApp.until(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent intent = TestApp.next(main);
        BasketActivity order = TestApp.launch(BasketActivity.class, intent);
        assertEquals("Order 1", ((TextView) order.findViewById(R.id.screen_title)).getText().toString());
        // Order 1 has two lines totalling 225.5 EGP, and the order button is hidden on this
        // screen.
        assertEquals(2, ((RecyclerView) order.findViewById(R.id.basket_list)).getAdapter().getItemCount());
        assertEquals("225.5 EGP", ((TextView) order.findViewById(R.id.invoice_total_value)).getText().toString());
        assertEquals(View.GONE, order.findViewById(R.id.order).getVisibility());

        // Back restores the whole list.
        main.onBackPressed();
        // count was taken before the search, so equality shows Back cleared the filter.
        assertEquals(count, history.getAdapter().getItemCount());
    }
}
