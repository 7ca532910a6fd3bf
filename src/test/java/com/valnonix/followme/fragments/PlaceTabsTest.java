/*
 * Opens a place from Home's strip with openTab, then one of its tabs, before each check. Each test
 * waits with list for a tab's list to reach an exact item count, then taps or clicks a row and
 * follows or inspects the activity it starts. The two blog tests send a comment through
 * sendComment, which adds a listener to the shared Volley request queue to catch the finished
 * comment request, so its URL and body can be checked after the answer. row scrolls to a position
 * and waits for it to be bound; text reads a TextView found from an Activity or a View.
 */
package com.valnonix.followme.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.valnonix.followme.FollowMe;
import com.valnonix.followme.R;
import com.valnonix.followme.TestApp;
import com.valnonix.followme.activities.BranchesDetailsActivity;
import com.valnonix.followme.activities.EventDetailsActivity;
import com.valnonix.followme.activities.GalleryActivityPopUp;
import com.valnonix.followme.activities.LoginActivity;
import com.valnonix.followme.activities.MainActivity;
import com.valnonix.followme.activities.MapsActivity;
import com.valnonix.followme.activities.PlaceDetailsActivity;
import com.valnonix.followme.activities.PortfolioDetailsActivity;
import com.valnonix.followme.activities.PostDetailsActivity;
import com.valnonix.followme.activities.ProductDetailsActivity;
import com.valnonix.followme.models.Place;
import com.valnonix.followme.models.Product;
import com.valnonix.followme.models.User;
import com.valnonix.followme.utils.VolleySingleton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** A place opened from Home, then each of its package tabs and the screens they open. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PlaceTabsTest {

    @Test
    public void branchesTabOpensDetailsAndMap() {
        // Pizza Roma has two branches; the details screen fills its fields after loading, so the
        // name is waited for before the others are read.
        PlaceDetailsActivity place = openTab("Pizza Roma", R.string.branches_text);
        RecyclerView list = list(place, R.id.branches_list, 2);
        TestApp.click(row(list, 1), R.id.top_actions_area);
        final BranchesDetailsActivity details = TestApp.follow(place, BranchesDetailsActivity.class);
        TestApp.until(() -> text(details, R.id.place_name).equals("Pizza Roma Heliopolis"));
        assertEquals("0226900001", text(details, R.id.phone_value));
        assertEquals("helio@roma.example", text(details, R.id.email_value));
        assertEquals("Korba, Heliopolis", text(details, R.id.address_value));
        // Only 11:00 is checked, because the field's text holds more than that time.
        assertTrue(text(details, R.id.open_time_value).contains("11:00"));

        // The location button on row 0 starts MapsActivity with that branch as the first place;
        // launching it shows the screen starts with that extra.
        TestApp.click(row(list, 0), R.id.location);
        Intent map = TestApp.next(place);
        ArrayList<Place> places = map.getParcelableArrayListExtra(place.getString(R.string.places_arg));
        assertEquals("Pizza Roma Zamalek", places.get(0).getName());
        assertEquals(MapsActivity.class.getName(), map.getComponent().getClassName());
        TestApp.launch(MapsActivity.class, map);
    }

    @Test
    public void eventsTabOpensEventDetails() {
        PlaceDetailsActivity place = openTab("Pizza Roma", R.string.event_text);
        TestApp.tap(list(place, R.id.events_list, 2), 0);
        final EventDetailsActivity details = TestApp.follow(place, EventDetailsActivity.class);
        TestApp.until(() -> text(details, R.id.name).equals("Pizza Festival"));
        assertEquals("Taste ten new recipes.", text(details, R.id.details));
        // The event's gallery must hold three images.
        assertEquals(3, ((RecyclerView) details.findViewById(R.id.gallery)).getAdapter().getItemCount());
    }

    @Test
    public void galleryPhotoOpensPagerAtThatPhoto() {
        PlaceDetailsActivity place = openTab("Pizza Roma", R.string.gallery_text);
        // Clicking the third of four photos must open the pager at index 2, so the position is
        // passed through.
        TestApp.click(row(list(place, R.id.gallery_list, 4), 2), R.id.gallery_image);
        GalleryActivityPopUp popUp = TestApp.follow(place, GalleryActivityPopUp.class);
        ViewPager pager = (ViewPager) popUp.findViewById(R.id.zommed_images_pager);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void blogPostOpensDetailsAndCommentGoesWithTheUsersToken() throws Exception {
        PlaceDetailsActivity place = openTab("Pizza Roma", R.string.blog_text);
        RecyclerView list = list(place, R.id.blogs_list, 2);
        TestApp.tap(list, 1);
        PostDetailsActivity post = TestApp.follow(place, PostDetailsActivity.class);
        assertEquals("Secret dough", text(post, R.id.screen_title));

        // A user with a valid token is put straight into FollowMe in place of a login, so the
        // comment goes out with that token.
        User user = new User();
        user.setAccessToken(TestApp.token());
        FollowMe.getInstance().setUser(user);
        Request<?> sent = sendComment(place, list, "Great dough");
        // The token is the last query parameter, and the full URL is the failure message.
        assertTrue(sent.getUrl(), sent.getUrl().endsWith("?token=" + user.getAccessToken()));
        String body = new String(sent.getBody(), "UTF-8");
        // The body is form-encoded, which is why the space in the comment arrives as a plus sign.
        assertTrue(body, body.contains("blog_id=2") && body.contains("comment=Great+dough"));
        // hasHadResponseDelivered shows the server answered; no started activity means no login
        // pop-up was needed.
        assertTrue(sent.hasHadResponseDelivered());
        assertNull(shadowOf(place).getNextStartedActivity());
    }

    @Test
    public void blogCommentWithNoUserShowsTheLoginPopUp() throws Exception {
        PlaceDetailsActivity place = openTab("Pizza Roma", R.string.blog_text);
        // With no user set in FollowMe, sending a comment starts LoginActivity.
        sendComment(place, list(place, R.id.blogs_list, 2), "Hello");
        assertEquals(LoginActivity.class.getName(), TestApp.next(place).getComponent().getClassName());
    }

    @Test
    public void portfolioWorkOpensDetailsTitledWithItsName() {
        PlaceDetailsActivity place = openTab("Pizza Roma", R.string.portfolio_text);
        TestApp.tap(list(place, R.id.portfolio_works_list, 2), 0);
        final PortfolioDetailsActivity details = TestApp.follow(place, PortfolioDetailsActivity.class);
        // The title is set from the work's name at once, while portfolio_name is filled only after
        // loading, hence one assertion and one wait.
        assertEquals("Wedding catering", text(details, R.id.screen_title));
        TestApp.until(() -> text(details, R.id.portfolio_name).equals("Wedding catering"));
        assertEquals(2, ((RecyclerView) details.findViewById(R.id.portfolio_gallery)).getAdapter().getItemCount());
    }

    @Test
    public void productsTabOpensProductDetails() {
        PlaceDetailsActivity place = openTab("Burger Point", R.string.products_text);
        // Burger Point's tab lists two products; the click on row 1 sends the product as a
        // Parcelable along with place id 2.
        row(list(place, R.id.products_list, 2), 1).performClick();
        Intent intent = TestApp.next(place);
        Product product = intent.getParcelableExtra(place.getString(R.string.product_arg));
        assertEquals(2, intent.getIntExtra(place.getString(R.string.place_id_arg), -1));
        ProductDetailsActivity details = TestApp.launch(ProductDetailsActivity.class, intent);
        // The details screen must show the name of the product carried in the Intent.
        assertEquals(product.getName(), text(details, R.id.product_name));
    }

    @Test
    public void productsTabWithNoProductsShowsTheNoItemsText() {
        final PlaceDetailsActivity place = openTab("Smile Clinic", R.string.products_text);
        // A place with no products shows the no-items text, while the list still has an attached,
        // empty adapter.
        TestApp.until(() -> place.findViewById(R.id.no_items_text).getVisibility() == View.VISIBLE);
        assertEquals(0, ((RecyclerView) place.findViewById(R.id.products_list)).getAdapter().getItemCount());
    }

    /** From the app's start: taps the named place in Home's strip, then the tab with the given title. */
    private static PlaceDetailsActivity openTab(String name, int tabTitle) {
        MainActivity main = TestApp.start();
        final RecyclerView places = (RecyclerView) main.findViewById(R.id.places_list);
        TestApp.until(() -> places.getAdapter() != null && places.getAdapter().getItemCount() > 0);
        int i = 0;
        // Walks the strip until the name matches; once the end is reached the assertion fails with
        // the name as its message, so a place that is not there fails and does not loop.
        while (!name.equals(text(row(places, i), R.id.category_place_name)))
            assertTrue(name, ++i < places.getAdapter().getItemCount());
        TestApp.click(row(places, i), R.id.top_actions_area);
        final PlaceDetailsActivity place = TestApp.follow(main, PlaceDetailsActivity.class);
        final TabLayout tabs = (TabLayout) place.findViewById(R.id.place_sections);
        TestApp.until(() -> tabs.getTabCount() > 0);
        String title = place.getString(tabTitle);
        // Tabs carry custom TextViews, so titles are compared through getCustomView; the loop does
        // not stop at a match and selects each tab with that title.
        for (int t = 0; t < tabs.getTabCount(); t++) {
            if (title.equals(((TextView) tabs.getTabAt(t).getCustomView()).getText().toString()))
                tabs.getTabAt(t).select();
        }
        // Settling lets the chosen tab's fragment attach before the caller looks up its list.
        TestApp.settle();
        return place;
    }

    private static RecyclerView list(Activity activity, int id, final int count) {
        final RecyclerView list = (RecyclerView) activity.findViewById(id);
        // It waits for the exact count and not just for any items, so a partly loaded list cannot
        // pass.
        TestApp.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        return list;
    }

    private static View row(final RecyclerView list, final int position) {
        // Scrolling before the wait lets rows off the screen get a view holder as well.
        list.scrollToPosition(position);
        TestApp.until(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }


    private static String text(Object parent, int id) {
        // Takes an Activity or a View; any other type fails the cast to View.
        View view = parent instanceof Activity ? ((Activity) parent).findViewById(id) : ((View) parent).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    /** Types a comment in the second post's box, sends it and returns the request once answered. */
    private static Request<?> sendComment(PlaceDetailsActivity place, RecyclerView list, String comment) {
        // A one-slot array holds the caught request, because the anonymous listener can write to
        // an array element but cannot assign to a captured local.
        final Request<?>[] sent = new Request<?>[1];
        VolleySingleton.getInstance(place).getRequestQueue().addRequestEventListener(
                new RequestQueue.RequestEventListener() {
                    @Override
                    public void onRequestEvent(Request<?> request, int event) {
                        // Only finished requests whose URL contains comment/store are kept, so
                        // other traffic on the queue is ignored; the listener stays registered on
                        // the shared queue after this call.
                        if (event == RequestQueue.RequestEvent.REQUEST_FINISHED
                                && request.getUrl().contains("comment/store"))
                            sent[0] = request;
                    }
                });
        // The comment box of the second post is used, so the list needs at least two rows.
        View row = row(list, 1);
        ((EditText) row.findViewById(R.id.comment)).setText(comment);
        TestApp.click(row, R.id.send_comment);
        // It waits for the finished request, then settles so the response is handled before the
        // caller checks for started activities.
        TestApp.until(() -> sent[0] != null);
        TestApp.settle();
        return sent[0];
    }

}
